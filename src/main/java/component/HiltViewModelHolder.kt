package component

import androidx.lifecycle.ViewModel

/** The retained part of an activity's component: it outlives configuration changes. */
class HiltViewModelHolder(@JvmField val holder: ViewModelHolder) : ViewModel()
