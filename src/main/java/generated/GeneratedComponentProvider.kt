package generated

import dagger.hilt.internal.GeneratedComponentManager

/** An Android object that holds a component of the app's graph. */
interface GeneratedComponentProvider : GeneratedComponentManager<Any>
