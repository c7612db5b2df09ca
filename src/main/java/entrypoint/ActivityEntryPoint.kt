package entrypoint

/** The entry point into an activity's component. */
interface ActivityEntryPoint
