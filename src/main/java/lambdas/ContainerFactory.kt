/*
 * Builds an orbit container in the view model's scope, starting from the view model's initial
 * state and running handleIntent once.
 */
package lambdas

import androidx.lifecycle.viewModelScope
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.container
import top.calmetra.cycapp.BaseVM

/** Builds a view model's orbit container from its initial state; handleIntent runs once, on creation. */
class ContainerFactory(vm: BaseVM<*, *>) : () -> Container<Any, Any> {
    /**
     * The cast erases the state and effect types, so createInitialState and handleIntent fit the
     * container's Any parameters.
     */
    @Suppress("UNCHECKED_CAST")
    private val vm = vm as BaseVM<Any, Any>

    override fun invoke(): Container<Any, Any> =
        vm.viewModelScope.container(vm.createInitialState()) { vm.handleIntent(this) }
}
