/*
 * Listens for drags over tab views and forwards enter, exit and drop events to a
 * TabItemDropListener, passing the tab's title and its Int tag. Drags labelled as suggestions, or
 * started from a view tagged "suggestionItem", are accepted but otherwise ignored. On a drop, the
 * clip description label carries the source tab position and the first clip item carries a
 * KitchenV2 as JSON, and both are decoded before notifying. Each view it is attached to must be a
 * LinearLayout whose first child is a TextView tagged with an Int.
 */
package fr.talvitra.talvitra.ui.home.home

import android.view.DragEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import fr.talvitra.talvitra.api.services.KitchenV2
import fr.talvitra.talvitra.utils.LogUtils

class TabLayoutDragListener(private val dropListener: TabItemDropListener) : View.OnDragListener {

    companion object {
        private const val TAG = "TabLayoutDragListener"
    }

    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        // A missing event or label becomes the string "null", which matches neither filter below.
        val label = event?.clipDescription?.label.toString()
        LogUtils.e(TAG, "onDrag onDrag $label")
        if (label == "startDragDropSuggestion") return true

        val dragSource = event?.localState as? View
        val tagName = dragSource?.tag?.toString()

        // Kotlin's nullable String equals returns false for a null tag, so drags from untagged
        // sources continue.
        if (tagName.equals("suggestionItem")) return true

        //Handle each drag event type
        val layout = v as LinearLayout

        // Every event type returns true, so the tab keeps receiving the rest of the drag whether
        // or not the action is handled here.
        when (event?.action) {
            DragEvent.ACTION_DRAG_ENTERED -> {
                // Each case reads the tab title and Int id from the first child; any other child
                // type or tag type throws ClassCastException.
                val textView = layout.getChildAt(0) as TextView
                val text = "${textView.text}"
                val id = textView.tag as Int
                dropListener.tabItemNotifyEntered(text, id)
            }

            DragEvent.ACTION_DRAG_EXITED -> {
                LogUtils.d("TabLayoutDragListener", "ACTION_DRAG_EXITED " + v.javaClass.name)
                val textView = layout.getChildAt(0) as TextView
                val text = "${textView.text}"
                val id = textView.tag as Int
                dropListener.tabItemNotifyExited(text, id)
            }

            DragEvent.ACTION_DROP -> {
                LogUtils.d("TabLayoutDragListener", "ACTION_DROP " + v.javaClass.name)

                LogUtils.d(
                    "TabLayoutDragListener",
                    "ACTION_DROP CLIP_DATA " + event.clipData?.description?.label
                )
                LogUtils.d(
                    "TabLayoutDragListener",
                    "ACTION_DROP CLIP_DATA " + event.clipData?.getItemAt(0)?.text
                )
                // The label must be a decimal integer, for example "2" gives 2; a missing label
                // becomes "null", and that or any other non-numeric text throws
                // NumberFormatException.
                val idTabSelected: Int = event.clipData?.description?.label.toString().toInt()
                // A missing first item is turned into the text "null" before parsing.
                val kitchenDragged: KitchenV2 = Gson().fromJson<KitchenV2>(
                    "${event.clipData?.getItemAt(0)?.text}",
                    KitchenV2::class.java
                )

                val textView = layout.getChildAt(0) as TextView
                val text = "${textView.text}"
                val id = (layout.getChildAt(0) as TextView).tag as Int
                dropListener.tabItemNotifyDropped(text, id, idTabSelected, kitchenDragged)
            }

            // The end of a drag is only logged and is not passed to the listener.
            DragEvent.ACTION_DRAG_ENDED -> {
                LogUtils.d("TabLayoutDragListener", "ACTION_DRAG_ENDED " + v.javaClass.name)
            }
        }
        //return true; if you want to consume the event.
        return true
    }

    /**
     * Implemented by the tab owner; positionTabDropped is the target tab's tag, and
     * sourceTabPosition is the value parsed from the clip label.
     */
    interface TabItemDropListener {
        //Item entered tab
        fun tabItemNotifyEntered(atTab: String?, positionTabDropped: Int)

        //Item exited tab
        fun tabItemNotifyExited(atTab: String?, positionTabDropped: Int)

        //Item dropped in tab
        fun tabItemNotifyDropped(
            atTab: String?,
            positionTabDropped: Int,
            sourceTabPosition: Int,
            sourceKitchenMoved: KitchenV2
        )
    }



}
