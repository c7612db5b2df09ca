/*
 * Wraps one hot-search entry as a list item. The constructor picks an icon from the entry's type,
 * and the click command fills the page's search text and then fires its search event.
 */
package unnamed

import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.bdc.chief.baseui.find.SFindContentPageViewModel
import com.bdc.chief.data.entry.souye.HotSearchEntry
import com.jianji.xie.R

class HotSearchItemViewModel(viewModel: SFindContentPageViewModel, val entry: HotSearchEntry) :
    BaseItemViewModel<SFindContentPageViewModel>(
        viewModel
    ) {
    var icon: Drawable? = null

    companion object {
        @JvmStatic
        fun handleClick(viewModel: SFindContentPageViewModel, entry: HotSearchEntry) {
            // The text is set before the event fires, so it is already current when the event
            // runs.
            viewModel.searchText().set(entry.name)
            viewModel.searchEvent().call()
        }
    }

    /**
     * Types 1, 2 and 3 each map to their own drawable; any other value leaves icon null.
     */
    init {
        if (this.entry.hot_type == 1) {
            this.icon = ContextCompat.getDrawable(viewModel.getApplication(),R.drawable.ic_souye_search_hot)
        } else if (this.entry.hot_type == 2) {
            this.icon = ContextCompat.getDrawable(viewModel.getApplication(),R.drawable.ic_souye_search_new)
        } else if (this.entry.hot_type == 3) {
            this.icon = ContextCompat.getDrawable(viewModel.getApplication(),R.drawable.ic_souye_search_recommd)
        }
    }

    val clickCommand = id<Any>(gd { handleClick(viewModel, entry) })
}
