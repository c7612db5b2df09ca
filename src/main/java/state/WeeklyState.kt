package state

import initial.InitialValues
import model.ListStatus

/** The weekly screen's state: the chosen day and its videos ([schedule]), and where their request stands. */
data class WeeklyState(val schedule: InitialValues, val status: ListStatus)
