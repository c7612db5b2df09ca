package top.calmetra.cycapp;

import lang.Lazy;

import lang.Unit;

import lambdas.ContainerFactory;

import util.Helpers;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import coroutines.Continuation;

import flow.StateFlow;

import state.StateHolder;

import scope.CoroutineScope;

import intent.ViewModelExtKt;

import app.DispatchIntentBlock;

@StabilityInferred(parameters = 0)
public abstract class BaseVM<STATE, SIDE_EFFECT> extends ViewModel {
    public final SavedStateHandle savedStateHandle;

    public BaseVM(SavedStateHandle savedStateHandle) {
        // Kept as a Lazy so createInitialState, which is abstract, is not reached while this
        // constructor runs and the subclass fields are still unset.
        this.savedStateHandle = savedStateHandle;
        stateHolder = Helpers.lazy(new ContainerFactory(this, 16));
    }

    public abstract Object createInitialState();

    /**
     * Default does nothing and returns Unit; subclasses override it to run their intent handling.
     */
    public Object handleIntent(CoroutineScope coroutineScope, Continuation continuation) {
        return Unit.INSTANCE;
    }

    /**
     * The first call here forces the lazy holder, which is when the initial state is built.
     */
    public final StateFlow getState() {
        return ((StateHolder) stateHolder.getValue()).state();
    }

    public final Lazy stateHolder;

    public final void dispatchIntent(Object obj) {
        ViewModelExtKt.intent(this, new DispatchIntentBlock(obj, null));
    }
}
