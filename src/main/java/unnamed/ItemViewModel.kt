/*
 * Backs one selectable feedback-type row. Rows that share the same observable list act as a
 * single-choice group through selectItem.
 */
package unnamed

import androidx.databinding.ObservableField
import androidx.databinding.ObservableList

import com.bdc.chief.baseui.my.fankui.viewmodel.MyFanKuiViewModel
import com.bdc.chief.data.entry.wd.fankui.FBTypeEntry

class ItemViewModel(val viewModel: MyFanKuiViewModel, val entry: FBTypeEntry,var observableList: ObservableList<ItemViewModel>,val index:Int): BaseItemViewModel<MyFanKuiViewModel>(
    viewModel
) {
    val checked = ObservableField<Boolean>(false)
    init {
        // The starting state comes from the entry's flag, before any tap.
        checked.set(entry.flag)
    }
    val clickCommand = id<Any>(gd { selectItem(this, observableList, index) })

    companion object {
        // Checks the item at index and unchecks every other item in the list
        @JvmStatic
        fun selectItem(item: ItemViewModel, observableList: ObservableList<ItemViewModel>,index:Int) {
            // Tapping an already-checked row does nothing, so a choice can't be cleared. index
            // must be this row's position, or the loop unchecks it too: with three rows and index
            // 1, rows 0 and 2 are cleared.
            if(!item.checked.get()!!){
                item.checked.set(true)
                var size = observableList.size
                for (i in 0..size-1) {
                    if(i != index){
                        observableList.get(i).checked.set(false)
                    }
                }
            }
        }
    }

}
