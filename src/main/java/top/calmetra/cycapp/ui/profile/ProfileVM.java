package top.calmetra.cycapp.ui.profile;

import A.RequestConfig;

import C0.Unit;

import D0.D_2;

import G0.Continuation;

import H0.CoroutineSingletons;

import a3.ObservePreferencesEffect;
import a3.ObserveSessionEffect;
import a3.ProfileState;
import a3.UpdateProfile;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import k2.b_2;

import m3.Defaults;

import o2.e;

import r3.DataRepository;

import top.calmetra.cycapp.BaseVM;

import u2.SponsorRepository;

/**
 * Screen state is ProfileState, and every intent is an UpdateProfile.
 */
@StabilityInferred(parameters = 0)
public final class ProfileVM extends BaseVM<ProfileState, UpdateProfile> {

    public final RequestConfig repository;

    public final DataRepository session;

    public final SponsorRepository preferences;

    public ProfileVM(RequestConfig repository, SavedStateHandle savedStateHandle, DataRepository dataRepository, SponsorRepository sponsorRepository) {
        super(savedStateHandle);
        this.repository = repository;
        this.session = dataRepository;
        this.preferences = sponsorRepository;
    }

    /**
     * Returns Unit when the call finished at once. Otherwise it passes the COROUTINE_SUSPENDED
     * marker back up so the caller suspends as well.
     */
    public static final Object postSideEffect(ProfileVM profileVM, b_2 coroutineScope, String str, Continuation continuation) {
        profileVM.getClass();
        Object result = e.z(coroutineScope, new UpdateProfile(str), continuation);
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
    }

    @Override
    public final Object createInitialState() {
        // Initial state before any data arrives: null first field, empty string, and the boolean
        // false.
        return new ProfileState(null, "", D_2.n, Defaults.INSTANCE, false);
    }

    @Override
    public final Object handleIntent(b_2 coroutineScope, Continuation continuation) {
        e.s(this, new ObservePreferencesEffect(this, null));
        e.s(this, new ObserveSessionEffect(this, null));
        return Unit.INSTANCE;
    }
}
