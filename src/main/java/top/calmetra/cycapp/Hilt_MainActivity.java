/*
 * Base activity that owns the activity's dependency component, supplies view models through a
 * HiltViewModelFactory and keeps creation extras on a retained holder. The component manager is
 * built once, on demand, under a lock. onCreate fetches the retained holder and fills its extras
 * when they are empty. onDestroy clears those extras, so the holder, which a ViewModelProvider
 * keeps across configuration changes, holds no extras from a destroyed instance.
 */
package top.calmetra.cycapp;

import app.ViewModelCBuilder;

import dagger.hilt.EntryPoints;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import java.util.Objects;

import entrypoint.ActivityEntryPoint;

import component.ActivityComponentManager;
import component.HiltViewModelHolder;
import component.HiltViewModelHolderFactory;
import component.RetainedComponentManager;
import component.ViewModelHolder;

import dagger.hilt.internal.GeneratedComponentManager;

import viewmodel.ViewModelComponentBuilder;

import app.ActivityEntryPointHolder;
import app.ContextAvailableInjector;

public abstract class Hilt_MainActivity extends ComponentActivity implements GeneratedComponentManager<Object> {
    /**
     * It is volatile so that the unlocked first null check in getComponentManager sees a fully
     * built manager that another thread published.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_MainActivity() {
        // The listener is registered in the constructor so it is already in place when
        // ComponentActivity reports the context as available during creation.
        addOnContextAvailableListener(new ContextAvailableInjector(this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public ViewModelHolder viewModelHolder;

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The platform default factory is passed into HiltViewModelFactory as the fallback, and
        // requireNonNull fails fast if it is null.
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        ActivityEntryPointHolder entryPoint = (ActivityEntryPointHolder) EntryPoints.get(this, ActivityEntryPoint.class);
        ViewModelComponentBuilder componentBuilder = entryPoint.viewModelComponentBuilder();
        ViewModelCBuilder viewModelCBuilder = new ViewModelCBuilder(entryPoint.activityRetainedComponent, entryPoint.savedStateOwner);
        return new HiltViewModelFactory(componentBuilder, Objects.requireNonNull(defaultViewModelProviderFactory), viewModelCBuilder);
    }

    public final ActivityComponentManager getComponentManager() {
        // This is double-checked locking: only the first caller builds the manager, and later
        // calls skip the lock.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained holder is looked up only when the application exposes a generated
        // component; otherwise viewModelHolder stays null and onDestroy does nothing.
        if (getApplication() instanceof GeneratedComponentManager) {
            RetainedComponentManager context = getComponentManager().context;
            ComponentActivity activity = context.activity;
            ComponentActivity owner = context.owner;
            ViewModelHolder holder = new ViewModelProvider(activity, new HiltViewModelHolderFactory(owner)).get(HiltViewModelHolder.class).holder;
            viewModelHolder = holder;
            if (holder.creationExtras == null) {
                holder.creationExtras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ViewModelHolder holder = viewModelHolder;
        if (holder != null) {
            holder.creationExtras = null;
        }
    }
}
