package app

/** The application component's side that MainApplication is injected from. */
interface MainApplicationInjector
