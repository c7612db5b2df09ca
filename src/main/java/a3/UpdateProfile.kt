package a3

/** What the profile screen says after a profile update: saved, or why it was refused. */
data class UpdateProfile(val message: String)
