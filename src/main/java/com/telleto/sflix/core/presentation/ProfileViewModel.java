/*
 * Builds the profile screen's state in its constructor. Each preference gets a mutable flow and a
 * read-only view of that same flow for the UI. The flows are seeded from UserPreferences.INSTANCE,
 * except the app language, which comes from AppSettingsImpl. Two further values come from
 * AccessRepository: its snapshot flow is mapped twice and shared eagerly in the view model scope,
 * and each is seeded from the current snapshot so readers have a value before the first emission.
 * Last, one background task is launched in the same scope.
 */
package com.telleto.sflix.core.presentation;

import android.content.Context;

import com.telleto.sflix.core.model.user.AccessSnapshot;
import com.telleto.sflix.core.model.user.PlanSummary;
import com.telleto.sflix.core.preferences.UserPreferences;

import unnamed.AccessRepository;
import unnamed.AccessSnapshotMapping;
import unnamed.AppSettings;
import unnamed.AppSettingsImpl;
import unnamed.BaseViewModel;
import unnamed.CoroutineOps;
import unnamed.EagerSharing;
import unnamed.MutableStates;
import unnamed.MutableValueFlow;
import unnamed.ReadOnlyValueFlow;
import unnamed.SharingMode;
import unnamed.SharingModes;
import unnamed.StringChecks;
import unnamed.TaskScope;
import unnamed.ViewModelScopes;
import unnamed.ViewModelTask;

/**
 * State for the Profile screen: playback and display preferences, the stream proxy entitlement
 * and the current plan name.
 */
public final class ProfileViewModel extends BaseViewModel {

  public final AccessRepository accessRepository;

  public final AppSettings appSettings;

  public final Context context;

  /**
   * Writable source for the video timeout; the state field below wraps this same flow, so every
   * write here is what readers of that state see, and each later preference pair follows the same
   * pattern.
   */
  public final MutableValueFlow videoTimeoutSecondsFlow;

  public final ReadOnlyValueFlow videoTimeoutSecondsState;

  public final MutableValueFlow bufferStrategyFlow;

  public final ReadOnlyValueFlow bufferStrategyState;

  public final MutableValueFlow useStreamProxyFlow;

  public final ReadOnlyValueFlow useStreamProxyState;

  /** Whether the current access snapshot allows the stream proxy. */
  public final ReadOnlyValueFlow streamProxyEnabled;

  /** Plan name of the current access snapshot, or null when missing or blank. */
  public final ReadOnlyValueFlow planName;

  public final MutableValueFlow startupScreenFlow;

  public final ReadOnlyValueFlow startupScreenState;

  public final MutableValueFlow safeAreaPaddingFlow;

  public final ReadOnlyValueFlow safeAreaPaddingState;

  public final MutableValueFlow epgSyncIntervalHoursFlow;

  public final ReadOnlyValueFlow epgSyncIntervalHoursState;

  public final MutableValueFlow defaultAudioLanguageFlow;

  public final ReadOnlyValueFlow defaultAudioLanguageState;

  public final MutableValueFlow defaultSubtitleLanguageFlow;

  public final ReadOnlyValueFlow defaultSubtitleLanguageState;

  public final MutableValueFlow subtitleFontSizeFlow;

  public final ReadOnlyValueFlow subtitleFontSizeState;

  public final MutableValueFlow appLanguageFlow;

  public final ReadOnlyValueFlow appLanguageState;

  public ProfileViewModel(
      UserPreferences userPreferences,
      AccessRepository accessRepository,
      AppSettings appSettings,
      Context context) {
    super();
    this.accessRepository = accessRepository;
    this.appSettings = appSettings;
    this.context = context;
    // Initial values come from the shared preferences singleton.
    UserPreferences preferences = UserPreferences.INSTANCE;
    videoTimeoutSecondsFlow = MutableStates.create(preferences.getVideoTimeoutSeconds());
    videoTimeoutSecondsState = new ReadOnlyValueFlow(videoTimeoutSecondsFlow);
    bufferStrategyFlow = MutableStates.create(preferences.getBufferStrategy());
    bufferStrategyState = new ReadOnlyValueFlow(bufferStrategyFlow);
    MutableStates.create(preferences.getAutoplayNext());
    useStreamProxyFlow = MutableStates.create(preferences.getUseStreamProxy());
    useStreamProxyState = new ReadOnlyValueFlow(useStreamProxyFlow);
    ReadOnlyValueFlow accessFlow = accessRepository.snapshotFlow;
    // Mapping variant 0 of the snapshot flow feeds streamProxyEnabled, and variant 1 further down
    // feeds planName.
    AccessSnapshotMapping proxyAllowedFlow = new AccessSnapshotMapping(accessFlow, 0);
    TaskScope scope = ViewModelScopes.scopeOf(this);
    SharingMode.Companion.getClass();
    // The seed is taken from the snapshot as it stands now, because the shared state needs a value
    // before the mapping emits. With no snapshot yet, the proxy counts as disabled, and false is
    // passed to isAllowed as its default.
    AccessSnapshot snapshot = (AccessSnapshot) accessRepository.snapshotState.getValue();
    Boolean initialProxyEnabled = snapshot != null ? snapshot.isAllowed("playback.stream_proxy.enabled", false) : false;
    EagerSharing sharing = SharingModes.EAGERLY;
    streamProxyEnabled = CoroutineOps.toState(proxyAllowedFlow, scope, sharing, initialProxyEnabled);
    AccessSnapshotMapping planNameFlow = new AccessSnapshotMapping(accessFlow, 1);
    TaskScope planScope = ViewModelScopes.scopeOf(this);
    AccessSnapshot currentSnapshot = (AccessSnapshot) accessFlow.source.getValue();
    PlanSummary plan;
    String name;
    // Every missing link yields null rather than an empty label: no snapshot, no plan, no name, or
    // a blank name. For example, a name of three spaces gives null, while "Premium" is kept as it
    // is.
    if (currentSnapshot == null || (plan = currentSnapshot.getPlan()) == null || (name = plan.getName()) == null || StringChecks.isBlank(name)) {
      name = null;
    }
    planName = CoroutineOps.toState(planNameFlow, planScope, sharing, name);
    this.startupScreenFlow = MutableStates.create(preferences.getStartupScreen());
    startupScreenState = new ReadOnlyValueFlow(this.startupScreenFlow);
    safeAreaPaddingFlow = MutableStates.create(preferences.getSafeAreaPadding());
    safeAreaPaddingState = new ReadOnlyValueFlow(safeAreaPaddingFlow);
    epgSyncIntervalHoursFlow = MutableStates.create(preferences.getEpgSyncIntervalHours());
    epgSyncIntervalHoursState = new ReadOnlyValueFlow(epgSyncIntervalHoursFlow);
    defaultAudioLanguageFlow = MutableStates.create(preferences.getDefaultAudioLanguage());
    defaultAudioLanguageState = new ReadOnlyValueFlow(defaultAudioLanguageFlow);
    defaultSubtitleLanguageFlow = MutableStates.create(preferences.getDefaultSubtitleLanguage());
    defaultSubtitleLanguageState = new ReadOnlyValueFlow(defaultSubtitleLanguageFlow);
    subtitleFontSizeFlow = MutableStates.create(preferences.getSubtitleFontSize());
    subtitleFontSizeState = new ReadOnlyValueFlow(subtitleFontSizeFlow);
    // The cast requires the injected AppSettings to be an AppSettingsImpl; any other
    // implementation throws ClassCastException here, and the view model is never built.
    appLanguageFlow = MutableStates.create(((AppSettingsImpl) appSettings).getAppLanguage());
    appLanguageState = new ReadOnlyValueFlow(appLanguageFlow);

    // Launched only after every field is assigned, so the task, which receives this view model,
    // finds each flow already set.
    CoroutineOps.launch(
        ViewModelScopes.scopeOf(this),
        null,
        null,
        new ViewModelTask(this, null, 9),
        3);
  }
}
