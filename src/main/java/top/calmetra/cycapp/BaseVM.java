/*
 * Base view model that builds its orbit Container lazily and exposes that container's state flow
 * and an intent entry point to subclasses. The saved state handle is stored before the lazy holder
 * is set up. The container is created only when getContainer, getState or dispatchIntent first
 * reads it.
 */
package top.calmetra.cycapp;

import kotlin.Lazy;
import kotlin.LazyKt;

import lambdas.ContainerFactory;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import kotlinx.coroutines.flow.StateFlow;

import org.orbitmvi.orbit.Container;

import app.DispatchIntentBlock;

@StabilityInferred(parameters = 0)
public abstract class BaseVM<STATE, SIDE_EFFECT> extends BaseContainerHost<STATE, SIDE_EFFECT> {
    public final SavedStateHandle savedStateHandle;

    public BaseVM(SavedStateHandle savedStateHandle) {
        this.savedStateHandle = savedStateHandle;
        // LazyKt.lazy uses synchronized initialization by default, so threads that race on the
        // first read still get a single container.
        stateHolder = LazyKt.lazy(new ContainerFactory(this));
    }

    public abstract Object createInitialState();

    public final StateFlow getState() {
        return getContainer().getStateFlow();
    }

    public final Lazy stateHolder;

    @Override
    public final Container<STATE, SIDE_EFFECT> getContainer() {
        return (Container<STATE, SIDE_EFFECT>) stateHolder.getValue();
    }

    public final void dispatchIntent(Object obj) {
        intent(true, new DispatchIntentBlock(obj, null));
    }
}
