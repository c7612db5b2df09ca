package notice

import status.ListStatus

/** The notices shown, newest first, and the list's status. */
data class NoticeState(val list: List<Notice>, val status: ListStatus)
