package com.telleto.sflix.core.presentation;

import unnamed.BaseViewModel;
import unnamed.FlowUtils;
import unnamed.IptvRepository;
import unnamed.IptvSeriesInitialState;
import unnamed.MutableValueFlow;
import unnamed.PagedLoadBlock;
import unnamed.ReadOnlyValueFlow;
import unnamed.ValueFlowFactory;
import unnamed.ViewModelScopes;

/**
 * ViewModel responsible for managing and displaying TV series
 * in the SFlix app.
 *
 * <p>Starts loading the series when created.
 */
public final class IptvSeriesViewModel extends BaseViewModel {

    public final String genre;

    public final IptvRepository repository;

    public final MutableValueFlow _state;

    public final ReadOnlyValueFlow stateFlow;

    public IptvSeriesViewModel(String genre, IptvRepository repository) {
        this.genre = genre;
        this.repository = repository;
        this._state = ValueFlowFactory.create(IptvSeriesInitialState.INSTANCE);
        this.stateFlow = new ReadOnlyValueFlow(_state);

        // Mask 3 has bit 0 set, so the first load uses the null genre even though a genre field is
        // held.
        loadSeries(this, null, 3);
    }

    /**
     * Static helper taking a bit mask; for example, mask 3 ignores the genre argument, and mask 0
     * passes it through.
     */
    public static void loadSeries(IptvSeriesViewModel model, String genre, int mask) {
        // Bit 0 of the mask selects the default (null) genre
        String selectedGenre = (mask & 1) != 0 ? null : genre;
        // Loading starts from page 1 every time this helper runs.
        FlowUtils.launch(ViewModelScopes.scopeOf(model), null, null, new PagedLoadBlock(model, 1, selectedGenre, null, 2), 3);
    }
}
