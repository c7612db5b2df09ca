/*
 * Holds profile screen state in BaseVM, starting from a ProfileState built from null, an empty
 * string, an empty map, Defaults and false. When handleIntent runs, it registers two effects that
 * receive this view model and can read its request config, data repository and sponsor repository.
 * Messages leave as UpdateProfile side effects through postSideEffect.
 */
package top.calmetra.cycapp.ui.profile;

import request.RequestConfig;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import a3.ObservePreferencesEffect;
import a3.ObserveSessionEffect;
import a3.ProfileState;
import a3.UpdateProfile;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import org.orbitmvi.orbit.syntax.Syntax;

import m3.Defaults;

import data.DataRepository;

import top.calmetra.cycapp.BaseVM;

import repository.SponsorRepository;

@StabilityInferred(parameters = 0)
public final class ProfileVM extends BaseVM<ProfileState, UpdateProfile> {

    public final RequestConfig requestConfig;

    public final DataRepository dataRepository;

    public final SponsorRepository session;

    public ProfileVM(RequestConfig requestConfig, SavedStateHandle savedStateHandle, DataRepository dataRepository, SponsorRepository sponsorRepository) {
        super(savedStateHandle);
        this.requestConfig = requestConfig;
        this.dataRepository = dataRepository;
        this.session = sponsorRepository;
    }

    /**
     * Wraps the message in UpdateProfile and posts it. The result is Unit when posting finished at
     * once, or the COROUTINE_SUSPENDED marker when it suspended, so the calling coroutine resumes
     * correctly.
     */
    public static final Object postSideEffect(ProfileVM profileVM, Syntax syntax, String message, Continuation continuation) {
        Object result = syntax.postSideEffect(new UpdateProfile(message), continuation);
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
    }

    @Override
    public final Object createInitialState() {
        return new ProfileState(null, "", MapsKt.emptyMap(), Defaults.INSTANCE, false);
    }

    @Override
    public final Object handleIntent(Syntax syntax, Continuation continuation) {
        // Both effects are registered in turn, and the method returns Unit without suspending
        // here.
        intent(true, new ObservePreferencesEffect(this, null));
        intent(true, new ObserveSessionEffect(this, null));
        return Unit.INSTANCE;
    }
}
