/*
 * Supplies the retained holder view model to an activity.
 */
package component

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HiltViewModelHolderFactory(private val owner: ComponentActivity) : ViewModelProvider.Factory {
    /**
     * Every request returns a HiltViewModelHolder wrapping a new ViewModelHolder, whatever class
     * is asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HiltViewModelHolder(ViewModelHolder()) as T
}
