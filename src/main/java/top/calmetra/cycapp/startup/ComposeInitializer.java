/*
 * Registers with androidx.startup an initializer that builds one ComposeView from the startup
 * context and returns Unit, since nothing from the view is kept.
 */
package top.calmetra.cycapp.startup;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.platform.ComposeView;
import androidx.startup.Initializer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@StabilityInferred(parameters = 1)
public final class ComposeInitializer implements Initializer {
    @Override
    public final Object create(Context context) {
        // Creates a throwaway ComposeView so Compose is set up during app startup.
        new ComposeView(context);
        return Unit.INSTANCE;
    }

    @Override
    public final List dependencies() {
        // An empty list means no other initializer has to run before this one.
        return new ArrayList();
    }
}
