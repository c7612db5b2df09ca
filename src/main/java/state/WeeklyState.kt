package state

import initial.InitialValues
import model.ListStatus

/** The weekly screen's state: the chosen day and its videos ([values]), and where their request stands. */
data class WeeklyState(val values: InitialValues, val status: ListStatus)
