/*
 * View model that starts from a DiscoverState built with null. Whenever handleIntent runs, it
 * launches one DiscoverInitIntent through BaseVM's intent and passes itself to that intent.
 */
package top.calmetra.cycapp.ui.discover;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import request.RequestConfig;

import discover.DiscoverInitIntent;
import discover.DiscoverSideEffect;
import discover.DiscoverState;

import org.orbitmvi.orbit.syntax.Syntax;

import kotlin.Unit;
import kotlin.coroutines.Continuation;


import top.calmetra.cycapp.BaseVM;

@StabilityInferred(parameters = 0)
public final class DiscoverVM extends BaseVM<DiscoverState, DiscoverSideEffect> {
    /**
     * Named repository, though it holds the RequestConfig given to the constructor.
     */
    public final RequestConfig repository;

    public DiscoverVM(SavedStateHandle savedStateHandle, RequestConfig requestConfig) {
        super(savedStateHandle);
        this.repository = requestConfig;
    }

    @Override
    public final Object createInitialState() {
        return new DiscoverState(null);
    }

    @Override
    public final Object handleIntent(Syntax<DiscoverState, DiscoverSideEffect> syntax, Continuation<? super Object> continuation) {
        intent(true, new DiscoverInitIntent(this, null));
        // Unit is returned directly, never COROUTINE_SUSPENDED, so this call completes without
        // suspending.
        return Unit.INSTANCE;
    }
}
