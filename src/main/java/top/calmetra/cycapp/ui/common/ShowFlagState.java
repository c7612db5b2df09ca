/*
 * Backs the showFlag extension. It wraps a MutableState holding a nullable value and presents it
 * as a MutableState of Boolean, so a message can be shown and dismissed through the flag while the
 * value carries what to show.
 */
package top.calmetra.cycapp.ui.common;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import state.SetterFunction;

// Boolean view of a nullable state: true while it holds a value, setting false clears it.
public final class ShowFlagState implements MutableState {
    public final MutableState state;

    public ShowFlagState(MutableState mutableState) {
        this.state = mutableState;
    }

    @Override
    public Object component1() {
        // Returns the same flag as getValue, so destructuring into value and setter reads the same
        // result.
        return Boolean.valueOf(this.state.getValue() != null);
    }

    @Override
    public Function1 component2() {
        // Builds the SetterFunction around this wrapper, not around the wrapped state.
        return new SetterFunction(this);
    }

    @Override
    public Object getValue() {
        return Boolean.valueOf(this.state.getValue() != null);
    }

    @Override
    public void setValue(Object value) {
        // Setting true does nothing, because a flag cannot create the underlying value. Only false
        // has an effect, and it clears the wrapped state.
        if (!((Boolean) value).booleanValue()) {
            this.state.setValue(null);
        }
    }
}
