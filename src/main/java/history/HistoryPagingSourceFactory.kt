package history

import androidx.paging.PagingSource
import top.calmetra.cycapp.ui.common.page.HistoryPagingSource
import top.calmetra.cycapp.ui.history.HistoryVM

/**
 * The source factory of HistoryVM's Pager: each refresh gets a new HistoryPagingSource over the view
 * model's stored values ([HistoryVM.dataRepository]) and requests ([HistoryVM.requestConfig]). [kind] is the number
 * the view model passes with it (1, its history).
 */
class HistoryPagingSourceFactory(private val vm: HistoryVM, private val kind: Int) : () -> PagingSource<Int, Any> {
    override fun invoke(): PagingSource<Int, Any> = HistoryPagingSource(vm.dataRepository, vm.requestConfig)
}
