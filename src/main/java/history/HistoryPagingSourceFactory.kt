/*
 * Supplies the history Pager with its sources: each call builds a HistoryPagingSource from the
 * view model's repository and request config.
 */
package history

import androidx.paging.PagingSource
import top.calmetra.cycapp.ui.common.page.HistoryPagingSource
import top.calmetra.cycapp.ui.history.HistoryVM

/**
 * The source factory of HistoryVM's Pager: each refresh gets a new HistoryPagingSource over the view
 * model's stored values ([HistoryVM.dataRepository]) and requests ([HistoryVM.requestConfig]).
 */
class HistoryPagingSourceFactory(private val vm: HistoryVM) : () -> PagingSource<Int, Any> {
    /**
     * Builds a new source on every call, because a Pager cannot reuse a PagingSource once it has
     * been invalidated.
     */
    override fun invoke(): PagingSource<Int, Any> = HistoryPagingSource(vm.dataRepository, vm.requestConfig)
}
