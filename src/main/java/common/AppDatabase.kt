package common

/**
 * The app's local database, as the history screen is given it. Nothing in the app asks it anything
 * yet (the history comes from the server), so it has no tables.
 */
class AppDatabase
