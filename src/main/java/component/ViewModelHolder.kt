/*
 * A mutable slot for CreationExtras that stays null until a caller sets it.
 */
package component

import androidx.lifecycle.viewmodel.CreationExtras

/** Holds the creation extras of the activity instance that is alive now. */
class ViewModelHolder {
    @JvmField
    var creationExtras: CreationExtras? = null
}
