/*
 * Disposal handle for HandleKeyEvent. It keeps the list the handler was added to and the handler
 * itself, so that on dispose key events stop reaching a composable that has left.
 */
package top.calmetra.cycapp.ui.common;

import androidx.compose.runtime.DisposableEffectResult;

import common.KeyEventHandler;

import java.util.List;

public final class KeyHandlerDisposable implements DisposableEffectResult {
    public final List listeners;
    public final KeyEventHandler listener;

    public KeyHandlerDisposable(List list, KeyEventHandler handler) {
        this.listeners = list;
        this.listener = handler;
    }

    @Override
    public void dispose() {
        // List.remove drops only the first equal entry. A handler added twice would stay
        // registered once.
        this.listeners.remove(this.listener);
    }
}
