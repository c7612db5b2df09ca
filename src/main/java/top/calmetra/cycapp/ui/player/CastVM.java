/*
 * Connects a CastController to a view model. castState exposes the controller's own state flow,
 * handleIntent launches the controller's connect task and waits for it, and onCleared stops the
 * cast player when the view model is discarded.
 */
package top.calmetra.cycapp.ui.player;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import playback.CastUiState;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.flow.StateFlow;

import org.orbitmvi.orbit.syntax.Syntax;

import top.calmetra.cycapp.BaseVM;

import cast.CastConnectTask;
import cast.CastController;

@StabilityInferred(parameters = 0)
public final class CastVM extends BaseVM<CastUiState, Object> {
    public final CastController castController;
    public final StateFlow castState;

    public CastVM(SavedStateHandle savedStateHandle, CastController castController) {
        super(savedStateHandle);
        this.castController = castController;
        this.castState = castController.state;
    }

    @Override
    public final Object createInitialState() {
        return new CastUiState(null, false);
    }

    @Override
    public final Object handleIntent(Syntax syntax, Continuation continuation) {
        // The job is launched in the controller's scope, not this view model's, and join waits
        // until the connect task finishes.
        Object result = BuildersKt.launch(this.castController.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CastConnectTask(this.castController, null)).join(continuation);
        // If join suspends, the COROUTINE_SUSPENDED marker must be passed back up so that the
        // caller is resumed later; otherwise join has already finished and Unit is returned.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public final void onCleared() {
        this.castController.castPlayer.stop();
    }
}
