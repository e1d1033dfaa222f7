package fr.talvitra.talvitra.ui.shopping

import android.content.ClipData
import android.view.DragEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.backend.BackendStub
import fr.talvitra.talvitra.backend.Store
import fr.talvitra.talvitra.ui.HomeSession
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.DragEventBuilder

/** J38: a suggestion held down and dragged onto the list joins it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ShoppingSuggestionDragTest {
    private lateinit var backend: BackendStub
    private var controller: ActivityController<HomeActivity>? = null
    private lateinit var home: HomeActivity
    private var me = 0

    @Before
    fun session() {
        backend = HomeSession.backend()
        me = HomeSession.save(backend)
        ShoppingFragment.disableShareShoppingList = false
        ShoppingFragment.currentShoppingListId = null
        val list = backend.store().user(me).shoppingListId!!
        Store.Item().apply {
            id = backend.store().newId(); userId = me; storageId = 1; ingredientId = 3
            name = backend.store().ingredient(3).name; shoppingListId = list; backend.store().items[id] = this
        }
    }

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    private fun names() = backend.store().shopping(backend.store().user(me).shoppingListId!!).map { it.name }.sorted()

    /** Opens the shopping tab and holds the Ketchup suggestion down, which starts its drag. */
    private fun holdKetchup(): View {
        controller = HomeSession.start()
        home = controller!!.get()
        HomeSession.idleUntil { home.supportFragmentManager.fragments.isNotEmpty() }
        home.bottomNavigationBar.selectedItemId = R.id.shopping_list
        val suggestions = { home.shoppingFragment.view?.findViewById<RecyclerView>(R.id.recycler_view_suggestions) }
        fun ketchup() = suggestions()?.let { r -> (0 until r.childCount).map { r.getChildAt(it) }.firstOrNull { "Ketchup" in HomeSession.texts(it) } }
        assertTrue(HomeSession.idleUntil { ketchup() != null && "Olive oil" in HomeSession.texts(home.shoppingFragment.requireView()) })
        val row = ketchup()!!
        row.findViewById<View>(R.id.main_row).performLongClick()
        HomeSession.idleUntil(300) { false }
        return row
    }

    /** What the system sends the window for a drag of [row] that ends at (x, y), dropped there when [drop]. */
    private fun drag(row: View, x: Float, y: Float, drop: Boolean) {
        val clip = ClipData.newPlainText("startDragDropShoppingSuggestion", """{"name":"Ketchup","type":"ingredient"}""")
        fun send(action: Int, result: Boolean = false) = home.window.decorView.dispatchDragEvent(DragEventBuilder.newBuilder()
            .setAction(action).setX(x).setY(y).setLocalState(row).setClipDescription(clip.description)
            .setClipData(if (action == DragEvent.ACTION_DROP) clip else null).setResult(result).build())
        send(DragEvent.ACTION_DRAG_STARTED)
        send(DragEvent.ACTION_DRAG_LOCATION)
        val dropped = drop && send(DragEvent.ACTION_DROP)
        send(DragEvent.ACTION_DRAG_ENDED, dropped)
        HomeSession.idleUntil(300) { false }
    }

    private fun centre(v: View): Pair<Float, Float> {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        return at[0] + v.width / 2f to at[1] + v.height / 2f
    }

    @Test
    fun aSuggestionDroppedOnTheListIsAdded() {
        val row = holdKetchup()
        val (x, y) = centre(home.shoppingFragment.requireView().findViewById(R.id.recyclerViewMyList))
        drag(row, x, y, drop = true)
        assertTrue(HomeSession.idleUntil { names() == listOf("Ketchup", "Olive oil") })
        assertEquals("suggested_list", backend.store().shopping(backend.store().user(me).shoppingListId!!).single { it.name == "Ketchup" }.source)
        val myList = home.shoppingFragment.requireView().findViewById<View>(R.id.recyclerViewMyList)
        assertTrue(HomeSession.idleUntil { "Ketchup" in HomeSession.texts(myList) })
    }

    @Test
    fun aSuggestionLetGoOutsideTheListIsNotAddedAndShowsAgain() {
        val row = holdKetchup()
        val (x, y) = centre(home.shoppingFragment.requireView().findViewById(R.id.viewAll))
        drag(row, x, y, drop = true)
        HomeSession.idleUntil(500) { false }
        assertEquals(listOf("Olive oil"), names())
        assertEquals(View.VISIBLE, row.visibility)
    }
}
