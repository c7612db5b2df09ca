package load

import model.ListStatus

/** The weekly schedule has asked for nothing yet. */
data object Defaults : ListStatus
