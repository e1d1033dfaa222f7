/*
 * Property delegate that passes each newly set multi-selection value to the listener, even when it
 * equals the old value.
 */
package fr.talvitra.talvitra.ui.home.home

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class MultiSelectionModeObservable(initialValue: Boolean, private val listener: HomeDragFragment. OnMultiSelectionModeInterface) : ObservableProperty<Boolean>(initialValue)
{
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        listener.onMultiSelectionModeInterfaceValueChange(newValue)
    }
}
