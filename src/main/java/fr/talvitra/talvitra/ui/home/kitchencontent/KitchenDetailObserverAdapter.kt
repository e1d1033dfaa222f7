/*
 * Adapts a lambda into a LiveData Observer whose equality and hash follow the wrapped lambda.
 */
package fr.talvitra.talvitra.ui.home.kitchencontent

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

private class KitchenDetailObserverAdapter (private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Two wrappers around the same lambda are equal, so a fresh wrapper matches one already
     * registered.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                this.functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
