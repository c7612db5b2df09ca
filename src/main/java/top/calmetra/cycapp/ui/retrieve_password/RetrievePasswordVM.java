/*
 * Tracks password retrieval through BaseVM, starting from a RetrievePasswordState of Idle and an
 * empty string. Messages are sent out as RetrievePasswordIntent side effects.
 */
package top.calmetra.cycapp.ui.retrieve_password;

import request.RequestConfig;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import e3.RetrievePasswordIntent;
import e3.RetrievePasswordState;

import org.orbitmvi.orbit.syntax.Syntax;

import m3.Idle;

import top.calmetra.cycapp.BaseVM;

@StabilityInferred(parameters = 0)
public final class RetrievePasswordVM extends BaseVM<RetrievePasswordState, RetrievePasswordIntent> {

    public final RequestConfig requestConfig;

    public RetrievePasswordVM(SavedStateHandle savedStateHandle, RequestConfig requestConfig) {
        super(savedStateHandle);
        this.requestConfig = requestConfig;
    }

    /**
     * Posts the message wrapped in RetrievePasswordIntent. It returns Unit if posting completed
     * without suspending, and otherwise the suspension marker, so the coroutine machinery resumes
     * the caller later.
     */
    public static final Object postSideEffect(RetrievePasswordVM retrievePasswordVM, Syntax syntax, String message, Continuation continuation) {
        Object result = syntax.postSideEffect(new RetrievePasswordIntent(message), continuation);
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
    }

    @Override
    public final Object createInitialState() {
        return new RetrievePasswordState(Idle.INSTANCE, "");
    }
}
