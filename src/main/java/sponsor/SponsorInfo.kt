package sponsor

import kotlinx.serialization.Serializable

/** How to sponsor the app: what to tell people, and the page where they pay. */
@Serializable
data class SponsorInfo(val text: String, val url: String)

/** Someone who sponsored the app, and how much. */
@Serializable
data class Sponsor(val name: String, val amount: String)

/** The server's sponsor answer; [until] is the end of the caller's sponsorship, blank when none. */
@Serializable
class SponsorAnswer(val info: SponsorInfo, val sponsors: List<Sponsor>, val until: String = "")
