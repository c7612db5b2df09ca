/*
 * Builds one home-page module row from a SouYeMultipleEntry. The constructor turns the videos of
 * the entry's first block into child item view models and a comma-joined id string. The more
 * command opens a full list for that block. The load command passes the current children and the
 * id string to the list view model for refreshing. Only block_list[0] is ever read.
 */
package unnamed

import android.os.Bundle

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList

import com.bdc.chief.baseui.main.souye.content.SouYeContentListViewModel
import com.bdc.chief.baseui.main.souye.morelist.SouYeMoreListActivity
import com.bdc.chief.data.entry.souye.SouYeMultipleEntry
import com.bdc.chief.data.entry.videodetail.BlockListEntry
import com.bdc.chief.data.entry.videodetail.VideoDetailEntity
import com.jianji.xie.R

class SouYeContentItemViewModel(viewModel: SouYeContentListViewModel, val entry: SouYeMultipleEntry,multiType:String) :
    BaseSouYeItemViewModel<SouYeContentListViewModel>(viewModel) {
    var items: ObservableList<SouYeItemViewModel> = ObservableArrayList<SouYeItemViewModel>()

    var videoIds: String? = null

    init {
        this.multiType = multiType
        // If there is no block, or the first block has no videos, items stays empty and videoIds
        // stays null.
        if (entry.block_list != null && entry.block_list.isNotEmpty()) {
            if ((entry.block_list[0] as BlockListEntry).vod_list != null && (entry.block_list[0] as BlockListEntry).vod_list.isNotEmpty()) {
                 items.clear()
                 // The string must start empty: appending to a null String? in Kotlin would prefix
                 // the text "null".
                 videoIds = ""
                val size = (entry.block_list[0] as BlockListEntry).vod_list.size
                var i = 0
                while (i < size) {
                    // The last id gets no trailing comma, so ids 7, 9 and 12 give "7,9,12".
                    if (i == (entry.block_list[0] as BlockListEntry).vod_list.size - 1) {
                        val videoId: Int =
                            ((entry.block_list[0] as BlockListEntry).vod_list[i] as VideoDetailEntity).id
                        videoIds += "$videoId"
                    } else {
                        val videoId: Int =
                            ((entry.block_list[0] as BlockListEntry).vod_list[i] as VideoDetailEntity).id
                        videoIds += "$videoId,"
                    }
                    // Each child also receives this entry's module id.
                    items.add(
                        SouYeItemViewModel(
                            viewModel,
                            (entry.block_list[0] as BlockListEntry).vod_list[i] as VideoDetailEntity,
                            entry.module_id
                        )
                    )
                    i++
                }
            }
        }
    }

    val itemBinding: rk0<SouYeItemViewModel> = rk0.d<SouYeItemViewModel> { itemBinding, _, _ -> itemBinding.f(5, R.layout.item_souye_content_list_item_new) }
    val moreCommand = id<Any>(gd { openMoreList(entry, viewModel) })
    val loadCommand = id<Any>(gd { loadMoreItems(viewModel, this, entry) })

    companion object {
        @JvmStatic
        fun openMoreList(entry: SouYeMultipleEntry, viewModel: SouYeContentListViewModel) {
            val bundle = Bundle()
            bundle.putString("videoTitle", entry.module_name)
            // Requires a non-empty block_list, since the topic id comes from the first block.
            bundle.putInt("videoModuleId", (entry.block_list[0] as BlockListEntry).topic_id)
            viewModel.startActivity(SouYeMoreListActivity::class.java, bundle)
        }

        @JvmStatic
        fun loadMoreItems(viewModel: SouYeContentListViewModel, owner: SouYeContentItemViewModel, entry: SouYeMultipleEntry) {
            val topicId: Int = (entry.block_list[0] as BlockListEntry).topic_id
            val items = owner.items
            val videoIds = owner.videoIds
            // videoIds must be non-null here, which holds only when the first block had videos;
            // otherwise this throws.
            viewModel.reloadModuleItems(owner, topicId, items, videoIds!!, entry.module_id)
        }
    }
}
