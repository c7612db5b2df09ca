package top.calmetra.cycapp.ui.retrieve_password;

import A.RequestConfig;

import C0.Unit;

import H0.CoroutineSingletons;

import I0.c;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import e3.RetrievePasswordIntent;
import e3.RetrievePasswordState;

import k2.b_2;

import m3.Idle;

import o2.e;

import top.calmetra.cycapp.BaseVM;

@StabilityInferred(parameters = 0)
public final class RetrievePasswordVM extends BaseVM<RetrievePasswordState, RetrievePasswordIntent> {

    public final RequestConfig repository;

    public RetrievePasswordVM(SavedStateHandle savedStateHandle, RequestConfig repository) {
        super(savedStateHandle);
        this.repository = repository;
    }

    /**
     * Wraps the string in a RetrievePasswordIntent. It returns Unit unless the call suspended, in
     * which case the suspend marker is passed up unchanged.
     */
    public static final Object retrievePassword(RetrievePasswordVM retrievePasswordVM, b_2 coroutineScope, String str, c continuation) {
        retrievePasswordVM.getClass();
        Object result = e.z(coroutineScope, new RetrievePasswordIntent(str), continuation);
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
    }

    @Override
    public final Object createInitialState() {
        // Starts in Idle with an empty string.
        return new RetrievePasswordState(Idle.INSTANCE, "");
    }
}
