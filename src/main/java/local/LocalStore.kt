package local

import java.io.File

/** A folder of the app's own files that the player keeps: its data ([dir] under files) or its cache. */
class LocalStore(val dir: File)
