/*
 * An App Startup initializer that configures the Crisp chat client with the application context.
 * Its dependency list is empty, so no other initializer has to run before it.
 */
package top.calmetra.cycapp;

import kotlin.Unit;

import kotlin.collections.EmptyList;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.startup.Initializer;

import im.crisp.client.Crisp;

import java.util.List;

@StabilityInferred(parameters = 1)
public final class CrispInitializer implements Initializer {

    @Override
    public final Object create(Context context) {
        Crisp.configure(context, "YOUR_CRISP_WEBSITE_ID");
        return Unit.INSTANCE;
    }

    @Override
    public final List dependencies() {
        return EmptyList.INSTANCE;
    }
}
