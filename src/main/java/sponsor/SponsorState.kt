package sponsor

/**
 * The sponsor screen: how the signed-in user stands as a sponsor, whether a load is running, the
 * sponsors, why the last load failed (null when it did not), and how to sponsor (null until known).
 */
data class SponsorState(
    val mine: String,
    val loading: Boolean,
    val sponsors: List<Sponsor>,
    val error: String?,
    val info: SponsorInfo?,
)
