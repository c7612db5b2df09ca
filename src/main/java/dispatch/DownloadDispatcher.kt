package dispatch

/** The download part of the graph that the activity is injected with; its component does the work. */
class DownloadDispatcher(@JvmField val component: Any)
