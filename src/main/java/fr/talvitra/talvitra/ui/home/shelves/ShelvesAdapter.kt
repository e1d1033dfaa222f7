/*
 * Shows an editable, reorderable list of shelves in a RecyclerView and hides any item flagged
 * deleted, while keeping it in items so the flag survives. Each row binds one model to an EditText
 * and attaches a TextWatcher only while that field has focus. The watcher is recorded in map so it
 * can be detached when focus moves or the data is replaced. Typing writes back into the model's
 * currentText and edited fields and fires editListener. The delete button passes the model and its
 * position to dialogListener, and deleteItem then marks it deleted; the drag handle reports its
 * holder to onDragListener, and onItemMove swaps entries in the backing list.
 */
package fr.talvitra.talvitra.ui.home.shelves

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.AdapterItemCustomShelveBinding
import fr.talvitra.talvitra.ui.home.home.ItemTouchHelperAdapter
import fr.talvitra.talvitra.ui.home.shelves.data.ShelvePresentationProtocol
import fr.talvitra.talvitra.utils.setSafeOnClickListener

import java.util.Collections

class ShelvesAdapter(
    var items: MutableList<ShelvePresentationProtocol> = mutableListOf(),
    var dialogListener: ((ShelvePresentationProtocol, adapterPosition: Int) -> Unit)? = null,
    var editListener: (() -> Unit)? = null
) : RecyclerView.Adapter<ShelvesAdapter.ViewHolder>(), ItemTouchHelperAdapter {

    /**
     * Holds the TextWatcher attached to each EditText, so it can be detached before rows are
     * rebound or the data changes.
     */
    val map = mutableMapOf<EditText, TextWatcher>()

    interface OnDragListener {
        fun onDrag(viewHolder: ViewHolder)
    }

    var onDragListener: OnDragListener? = null

    /**
     * Adapter positions index into this filtered list, not into items. Deleted items stay in items
     * with their flag set, and each call rebuilds the list with a full pass over items.
     */
    private fun filtered() = items.filter { !it.deleted }

    /**
     * Detaches every recorded watcher from its field and drops its entry from map.
     */
    private fun clearWatchers() {
        map.iterator().forEach {
            it.key.removeTextChangedListener(it.value)
            map.remove(it.key)
        }
    }

    fun addItem(protocol: ShelvePresentationProtocol) {
        // Watchers are detached before the rebind, because rebinding calls setText, and a watcher
        // left on a recycled field would otherwise write that text into the previous model.
        clearWatchers()
        items.add(protocol)
        notifyDataSetChanged()
    }

    fun deleteItem(item: ShelvePresentationProtocol, adapterPosition: Int) {
        clearWatchers()
        // The item is only flagged, so filtered() loses it and getItemCount drops by one, matching
        // notifyItemRemoved. adapterPosition must therefore be a position in the filtered list.
        item.deleted = true
        notifyItemRemoved(adapterPosition)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_item_custom_shelve,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return filtered().size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        filtered().let {
            holder.bind(it[position])
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(shelveList: List<ShelvePresentationProtocol>) {
        clearWatchers()
        // A new list is made, so adding rows does not change the caller's list, but the model
        // objects are shared and get mutated in place.
        items = shelveList.toMutableList()
        notifyDataSetChanged()
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Filtered positions are turned into indexes in items, and those two entries are swapped.
        // Example: with items [A, B(deleted), C], moving 0 to 1 swaps indexes 0 and 2, giving [C,
        // B, A]. indexOf resolves equal items to the first match.
        Collections.swap(items, items.indexOf(filtered()[fromPosition]), items.indexOf(filtered()[toPosition]))
        notifyItemMoved(fromPosition, toPosition)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = AdapterItemCustomShelveBinding.bind(itemView)


        @SuppressLint("ClickableViewAccessibility")
        fun bind(model: ShelvePresentationProtocol) {

            binding.apply {

                // Reset listener
                editShelve.onFocusChangeListener = null

                // The focus listener is nulled before focus is cleared, so clearing focus on a
                // recycled view fires no callback for the old model.
                editShelve.clearFocus()

                // Default shelves cannot be renamed.
                editLayoutShelve.isEnabled = !model.default

                if (model.canDelete) {
                    btnDelete.visibility = View.VISIBLE
                    btnDelete.setSafeOnClickListener {
                        dialogListener?.invoke(model, adapterPosition)
                    }
                } else {
                    // INVISIBLE keeps the button's space in the layout. The no-op listener stops a
                    // recycled view from opening the dialog for its previous model.
                    btnDelete.visibility = View.INVISIBLE
                    btnDelete.setSafeOnClickListener { }
                }

                if (model.new) {
                    // For a new row still holding the placeholder text (compared
                    // case-insensitively), the placeholder becomes the hint and the field starts
                    // empty.
                    if (model.currentText.equals(
                            editShelve.context.getString(R.string.new_storage_item),
                            ignoreCase = true
                        )
                    ) {
                        editShelve.hint = model.currentText
                        editShelve.setText("")
                    } else {
                        editShelve.setText(model.currentText)
                    }
                } else {
                    editShelve.setText(model.currentText)
                }

                // A new watcher is built on each bind and captures this model, so edits can only
                // reach the model of the row being bound.
                val textWatcher: TextWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        editListener?.invoke()
                        model.currentText = s.toString()
                        // Comparing against beforeText means that typing the original text back
                        // resets edited to false.
                        model.edited = model.currentText != model.beforeText
                    }
                }

                // On any focus change every recorded watcher is removed first. Gaining focus then
                // attaches this row's watcher, and losing focus leaves none attached, so only the
                // focused field writes into its model.
                editShelve.onFocusChangeListener = View.OnFocusChangeListener { view, isFocusable ->
                    clearWatchers()
                    if (isFocusable) {
                        if (map[editShelve] == null) {
                            editShelve.addTextChangedListener(textWatcher)
                            map[editShelve] = textWatcher
                        }
                    } else clearWatchers()
                }

                // A press on the handle starts a drag through onDragListener. Returning false
                // leaves the event unconsumed.
                dragHandler.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        onDragListener?.onDrag(this@ViewHolder)
                    }
                    false
                }
            }
        }
    }
}
