package com.telleto.sflix.core.presentation;

import timber.log.Timber;

import unnamed.AuthRepository;
import unnamed.AuthSession;
import unnamed.BaseViewModel;
import unnamed.InitialAuthState;
import unnamed.MutableValueFlow;
import unnamed.ReadOnlyValueFlow;
import unnamed.ValueFlowFactory;

/**
 * ViewModel for the authentication flow.
 *
 * <p>Holds the authentication state and the last error, and exposes the state
 * as a read-only flow for the UI layer.
 */
public final class AuthViewModel extends BaseViewModel {

    public final AuthRepository authRepository;

    public final AuthSession session;

    public final MutableValueFlow _state;

    public final ReadOnlyValueFlow stateFlow;

    public final MutableValueFlow _error;

    public AuthViewModel(AuthRepository authRepository, AuthSession session) {
        this.authRepository = authRepository;
        this.session = session;
        // The state starts at the initial auth state and the error starts as null, meaning no
        // error yet.
        this._state = ValueFlowFactory.create(InitialAuthState.INSTANCE);
        this.stateFlow = new ReadOnlyValueFlow(_state);
        this._error = ValueFlowFactory.create(null);

        // Logged once per instance, after the state flow exists, so the message shows the initial
        // state the UI will first observe.
        Timber.Forest.a("AuthViewModel initialized with state: " +
                _state.getValue());

    }

  }
