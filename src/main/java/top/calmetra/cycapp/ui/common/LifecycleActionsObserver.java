/*
 * Adapts six Kotlin no-argument lambdas to a DefaultLifecycleObserver, so SubscribeLifecycle can
 * pass its optional callbacks straight to a lifecycle. Each observer callback invokes its matching
 * field. The instance is later handed to LifecycleObserverDisposable so it can be removed.
 */
package top.calmetra.cycapp.ui.common;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;

/**
 * Maps each lifecycle callback to exactly one action. The owner argument is ignored, so the same
 * observer behaves the same on any lifecycle.
 */
public final class LifecycleActionsObserver implements DefaultLifecycleObserver {
    /**
     * Invoked from onCreate. The other five fields pair one-to-one with their callbacks in the
     * same way.
     */
    public final Function0 createAction;
    public final Function0 startAction;
    public final Function0 resumeAction;
    public final Function0 pauseAction;
    public final Function0 stopAction;
    public final Function0 destroyAction;

    /**
     * All six actions must be non-null, because each callback invokes its action without a check.
     * Pass a no-op for unwanted events.
     */
    public LifecycleActionsObserver(Function0 createAction, Function0 startAction, Function0 resumeAction, Function0 pauseAction, Function0 stopAction, Function0 destroyAction) {
        this.createAction = createAction;
        this.startAction = startAction;
        this.resumeAction = resumeAction;
        this.pauseAction = pauseAction;
        this.stopAction = stopAction;
        this.destroyAction = destroyAction;
    }

    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
        // Also runs when the observer is added to a lifecycle that is already created, because the
        // lifecycle replays events up to its current state.
        this.createAction.invoke();
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        // Never runs for an owner if the observer is removed before that owner is destroyed.
        this.destroyAction.invoke();
    }

    @Override
    public void onPause(LifecycleOwner lifecycleOwner) {
        // On the way down, pause runs before stop, mirroring start and then resume on the way up.
        this.pauseAction.invoke();
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        this.resumeAction.invoke();
    }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        this.startAction.invoke();
    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        this.stopAction.invoke();
    }
}
