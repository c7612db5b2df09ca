package g3

/** What the settings screen says after an action, such as signing out. */
data class SettingIntent(val message: String)
