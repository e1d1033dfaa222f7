/*
 * Lists nutrition filters as rows, each with a name and a two-thumb range seek bar whose current
 * minimum and maximum are echoed in text labels. Binding loads a Nutrition's default bounds as the
 * bar's range and its timeStart and timeEnd as the thumbs, then attaches a fresh listener. Moving
 * a thumb updates the labels and reports the new whole-number range, with the row's position, to
 * IListener. The adapter never writes the range back into the Nutrition, so the listener's owner
 * must store it, or a rebind shows the old values.
 */
package fr.talvitra.talvitra.ui.home.recipes.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar

import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.databinding.ItemSeekbarFilterBinding
import fr.talvitra.talvitra.repository.models.Nutrition

class SeekBarFilterAdapter (
    private val data: List<Nutrition>,
    private val iListener: IListener? = null
) : RecyclerView.Adapter<SeekBarFilterAdapter.RecipeViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_seekbar_filter, parent, false)
        return RecipeViewHolder(
            view,
            iListener
        )
    }
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: RecipeViewHolder, position: Int) {
        val itemData = data[position]
        viewHolder.bind(itemData, position)
    }

    class RecipeViewHolder(itemView: View, private val iListener: IListener?) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemSeekbarFilterBinding.bind(itemView)
        fun bind(
            data: Nutrition,
            positionSelect: Int,
        ) {
            binding.tvName.text = data.name
            binding.seekBar.run {
                // A zero end bound is treated as unset and replaced with 100, which also changes
                // the Nutrition object itself.
                if(data.timeEndDefault == 0) {
                        data.timeEndDefault = 100
                }
                // Detaching first keeps a listener from an earlier bind, possibly for another
                // item, from reacting while the range and thumbs are reset below.
                setOnRangeChangedListener(null)
                setRange(data.timeStartDefault, data.timeEndDefault)
                setProgress(data.timeStart, data.timeEnd)
            }
            // Both branches show timeStart, since the else branch runs only when it equals
            // timeStartDefault; e.g. a start of 20 with a default of 0 shows 20.
            if(data.timeStart != data.timeStartDefault) {
                binding.tvMin.setText(data.timeStart.toString())
            }else {
                binding.tvMin.setText(data.timeStartDefault.toString())
            }
            if(data.timeEnd != data.timeEndDefault) {
                binding.tvMax.setText(data.timeEnd.toString())
            }else {
                binding.tvMax.setText(data.timeEndDefault.toString())
            }
            binding.seekBar?.run {
                setOnRangeChangedListener(object : OnRangeChangedListener {
                    override fun onRangeChanged(
                        rangeSeekBar: RangeSeekBar,
                        leftValue: Float,
                        rightValue: Float,
                        isFromUser: Boolean
                    ) {
                        // toInt truncates, so 37.8 is shown and reported as 37. isFromUser is not
                        // checked, so any change the bar reports is forwarded.
                        val max = rightValue.toInt()
                        binding.tvMax.setText(max.toString())
                        val min = leftValue.toInt()
                        binding.tvMin.setText(min.toString())
                        // positionSelect is the adapter position captured when this row was bound.
                        iListener?.onChangeRange(
                            min = min,
                            max = max,
                            position = positionSelect,
                        )
                    }
                    override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
                    override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
                })
            }
        }
    }
    interface IListener {
        fun onChangeRange(
            min: Int,
            max: Int,
            position: Int
        )
    }
}
