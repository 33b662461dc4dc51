/*
 * Builds movie detail state by combining three sources: the view model's own mutable state, the
 * repository's flow for movieId, and a mapLatest projection of that state. MovieStateBlock merges
 * them, and the result is shared eagerly in the view model scope, starting from the initial state.
 * Construction also logs the id and launches a LoadBlock on the IO dispatcher. mergeShow is a
 * static helper that uses caller-supplied key, check and merge functions to replace a show with a
 * merged version drawn from a list.
 */
package com.telleto.sflix.core.presentation;

import com.telleto.sflix.core.model.film.Show;

import java.util.List;

import timber.log.Timber;

import unnamed.BaseViewModel;
import unnamed.BinaryFunction;
import unnamed.DataFlow;
import unnamed.DispatcherHolder;
import unnamed.FilmRepositoryImpl;
import unnamed.FlowCombiner;
import unnamed.FlowUtils;
import unnamed.IoDispatcher;
import unnamed.LaunchScope;
import unnamed.LoadBlock;
import unnamed.LogTree;
import unnamed.MapLatestBlock;
import unnamed.MovieInitialState;
import unnamed.MovieStateBlock;
import unnamed.MutableValueFlow;
import unnamed.ReadOnlyValueFlow;
import unnamed.SharingPolicy;
import unnamed.SharingPolicyCompanion;
import unnamed.TaskDispatcher;
import unnamed.UnaryFunction;
import unnamed.ValueFlowFactory;
import unnamed.ViewModelScopes;

/**
 * ViewModel responsible for managing individual movie details and related content.
 */
public final class MovieViewModel extends BaseViewModel {

    public final String movieId;

    public final FilmRepositoryImpl repository;

    public final MutableValueFlow _state;

    public final ReadOnlyValueFlow stateFlow;

    public MovieViewModel(String movieId, FilmRepositoryImpl repository) {
        this.movieId = movieId;
        this.repository = repository;

        MovieInitialState initial = MovieInitialState.INSTANCE;
        this._state = ValueFlowFactory.create(initial);

        // The same _state feeds both directly and through the MapLatestBlock, so each _state
        // change re-runs that block and re-combines with the latest movie from
        // repository.movieFlow.
        DataFlow combined = FlowCombiner.combine(
                _state,
                repository.movieFlow(movieId),
                FlowUtils.mapLatest(_state, new MapLatestBlock(this, null, 6)),
                new MovieStateBlock(this, null)
        );

        LaunchScope scope = ViewModelScopes.scopeOf(this);
        SharingPolicyCompanion companion = SharingPolicy.Companion;
        // Eager sharing starts collecting the combined flow at construction, before any UI
        // subscribes; readers see MovieInitialState until the combiner produces a value.
        this.stateFlow = FlowUtils.stateIn(
                combined,
                scope,
                SharingPolicyCompanion.EAGERLY,
                initial
        );

        LogTree logger = Timber.Forest;
        logger.v("MovieViewModel");
        logger.a("init for id: " + movieId);
        LaunchScope loadingScope = ViewModelScopes.scopeOf(this);
        TaskDispatcher dispatcher = DispatcherHolder.DEFAULT;
        // The load runs on the IO dispatcher in the view model scope, so it is tied to the view
        // model's lifetime; its job is not kept.
        FlowUtils.launch(
                loadingScope,
                IoDispatcher.INSTANCE,
                null,
                new LoadBlock(
                        this,
                        null,
                        20
                ),
                2
        );
    }

    /**
     * Finds the entry of {@code listShows} with the same key as {@code show} and, unless the
     * check rejects the pair, returns the merged result; otherwise returns {@code show}.
     */
    public static Show mergeShow(
            Show show,
            List listShows,
            UnaryFunction uniqueKey,
            BinaryFunction isUserInList,
            UnaryFunction mergeKey,
            BinaryFunction merger
    ) {
        // Stays null when no list entry shares the show's key, in which case the show is returned
        // unchanged.
        Show otherShow = null;
        // Every list entry must be a Show; any other element type fails the cast with
        // ClassCastException.
        for (Object item : listShows) {
            Show match = (Show) item;
            // Keys are compared with FlowUtils.areEqual and the first match wins, so duplicate
            // keys later in the list are never seen.
            if (FlowUtils.areEqual(
                    uniqueKey.invoke(match),
                    uniqueKey.invoke(show)
            )) {
                otherShow = match;
                break;
            }
        }
        // The check must return a non-null Boolean, because unboxing null throws. A true result
        // keeps the original show. Example: show key 7, list [key 3, key 7], check false gives
        // merger(mergeKey(show), the key-7 entry).
        if (otherShow != null && !(Boolean) isUserInList.invoke(show, otherShow)) {
            Show merged = (Show) merger.invoke(
                    mergeKey.invoke(show),
                    otherShow
            );
            // If the merger returns null, the code falls through and the original show is returned
            // instead.
            if (merged != null) {
                return merged;
            }
        }
        return show;
    }
}
