package viewmodel

/** The view model classes that the graph creates, the key set that HiltViewModelFactory asks. */
class ViewModelComponentBuilder(classes: Set<Class<*>>) : HashMap<Class<*>, Boolean>(classes.associateWith { false })
