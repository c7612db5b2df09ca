/*
 * Backs the registration screen through BaseVM with Unit as its state, so createInitialState
 * returns Unit and the state carries no data. The view model keeps only the RequestConfig it was
 * given.
 */
package top.calmetra.cycapp.ui.register;

import request.RequestConfig;

import kotlin.Unit;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import c3.RegisterIntent;

import top.calmetra.cycapp.BaseVM;

@StabilityInferred(parameters = 0)
public final class RegisterVm extends BaseVM<Unit, RegisterIntent> {

    public final RequestConfig requestConfig;

    public RegisterVm(SavedStateHandle savedStateHandle, RequestConfig requestConfig) {
        super(savedStateHandle);
        this.requestConfig = requestConfig;
    }

    @Override
    public final Object createInitialState() {
        return Unit.INSTANCE;
    }
}
