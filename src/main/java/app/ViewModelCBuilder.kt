/*
 * Builds view model components from the graph. The builder keeps the saved state handle, and the
 * built component turns each graph factory into a Provider bound to that handle, for Hilt's view
 * model factory to look up by class.
 */
package app

import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/** Builds the component of one view model, with its saved state, from the graph. */
class ViewModelCBuilder(
    private val graph: ApplicationComponentImpl,
    private val owner: ComponentActivity,
) : ViewModelComponentBuilder {
    /**
     * Set by savedStateHandle; it stays null if that is never called.
     */
    private var handle: SavedStateHandle? = null

    override fun savedStateHandle(handle: SavedStateHandle) = apply { this.handle = handle }

    override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this

    /**
     * Without a handle, the view models get a new empty SavedStateHandle.
     */
    override fun build(): ViewModelComponent = ViewModelCImpl(graph, handle ?: SavedStateHandle())
}

/**
 * Exposes the graph's factories as Hilt's view model map for one saved state handle.
 */
class ViewModelCImpl(private val graph: ApplicationComponentImpl, private val handle: SavedStateHandle) :
    ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    /**
     * Each get() on a Provider builds a new view model, and all of them share this component's
     * handle.
     */
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
        graph.viewModelFactories.mapValues { (_, create) -> Provider { create(handle) } }

    /**
     * Empty, so no view model is created by assisted injection.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
}
