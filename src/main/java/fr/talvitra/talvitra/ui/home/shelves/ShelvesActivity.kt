/*
 * Screen for adding, deleting and reordering the user's shelves. Its list starts from the
 * repository's latest storages, and any local edit sets a flag so that later presenter data does
 * not overwrite it. Saving requires a premium user and no visible shelf with a blank name; it then
 * hands every adapter item to the presenter, which reports back through uploadFinished or
 * uploadFailed. A completed purchase marks the user premium, uploads the subscription on a worker
 * thread and retries the save. The nested touch callback supplies drag-to-reorder and swipe fading
 * for the list.
 */
package fr.talvitra.talvitra.ui.home.shelves

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.MenuItem
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.MaterialDialog
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.UploadSubscriptionRequest
import fr.talvitra.talvitra.databinding.ActivityShelvesBinding
import fr.talvitra.talvitra.domain.data.ShelveDomainModel
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.BaseFragment
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.eventtrack.EventTrackManager
import fr.talvitra.talvitra.ui.home.home.ItemTouchHelperAdapter
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.profile.premium.PremiumFragment
import fr.talvitra.talvitra.ui.home.shelves.data.ShelvePresentationModel
import fr.talvitra.talvitra.ui.home.shelves.data.ShelvePresentationProtocol
import fr.talvitra.talvitra.ui.home.shelves.data.toPresentationModel
import fr.talvitra.talvitra.utils.AppUtils
import fr.talvitra.talvitra.utils.setSafeOnClickListener
import javax.inject.Inject

/**
 * Implements the presenter's view contract, so the presenter drives it through setData,
 * uploadFinished and uploadFailed.
 */
class ShelvesActivity : BaseActivity(), ShelvesContract.View {
    @Inject
    lateinit var presenter: ShelvesPresenter
    @Inject
    lateinit var repo: ShelveRepository
    @Inject
    lateinit var feedRepository: FeedRepository
    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    /**
     * Read only after setContentView in onCreate, so the bound views come from activity_shelves.
     */
    private val binding by viewBinding(ActivityShelvesBinding::bind)

    lateinit var adapter: ShelvesAdapter

    /**
     * Set by adding or deleting a shelf; once true, setData ignores presenter data so unsaved
     * local changes survive.
     */
    private var edited: Boolean = false

    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * The order matters: the layout must exist before setupView touches binding, and injection
     * must run before attachView and setupView use presenter and repo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shelves)
        activityComponent.inject(this)
        presenter.attachView(this)
        setupView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_save) {
            save()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupView() {
        setupToolbar()
        setupRecyclerView()
        binding.btnAddShelve.setSafeOnClickListener {
            edited = true
            adapter.addItem(ShelvePresentationModel.createNew(this))
        }
    }
    
    
    private fun setupToolbar() {
        binding.toolbar.menu.clear()
        binding.toolbar.title = getString(R.string.add_edit_shelves)
        binding.toolbar.inflateMenu(R.menu.shelves)
        binding.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.item_save) {
                save()
            }
            true
        }
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.toolbar.navigationIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back_white_24dp, theme)
        binding.toolbar.navigationContentDescription = getString(R.string.label_general_arrow_back_icon)
    }

    /**
     * Non-premium users get the premium dialog fragment instead of a save, and nothing is
     * uploaded.
     */
    private fun save() {
        if (ProfileFragment.user?.isPremiumUser() != true) {
            // show premium
            val eventTrackManager = EventTrackManager.eventTrackManager
            eventTrackManager.addEventId(113, sharedPreferenceUtilsParent)
            val dialogFragment = PremiumFragment.newInstance(PremiumFragment.SourcePage.CUSTOM_STORAGE)
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, dialogFragment)
                    .commit()
            
        } else {
            // Only shelves that are still visible count, so a blank-named shelf already marked
            // deleted does not block the save.
            val newStorageWithoutName: MutableList<ShelvePresentationProtocol> = adapter.items
                .filter { it.currentText.isBlank() }
                .filter { !it.deleted }
                .toMutableList()
            if (newStorageWithoutName.isNotEmpty()){
                val materialDialog = MaterialDialog(this)
                materialDialog.title(R.string.title_empty_shelve_name)
                materialDialog.message(R.string.message_empty_shelve)
                materialDialog.positiveButton(R.string.ok)
                materialDialog.negativeButton { it.dismiss() }
                materialDialog.show()
            } else {

                // The progress dialog stays up until the presenter calls uploadFinished or
                // uploadFailed, both of which dismiss it.
                progressBarDialog.show()
                presenter.uploadChanges(adapter.items)
            }
        }

    }

    /**
     * Updates the cached user to premium and flags the change for the profile screen before
     * calling save, so the premium check in save passes and the pending edits are uploaded.
     */
    override fun unLockFeatures(sku: String, purchaseToken: String) {
        super.unLockFeatures(sku, purchaseToken)
        ProfileFragment.user?.let { it.user_type = "PREMIUM" }
        ProfileFragment.userDataChanged = true
        uploadIAP(UploadSubscriptionRequest(purchaseToken, sku))
        save()
    }

    /**
     * Runs the upload on a plain thread; every callback switches back to the UI thread before
     * touching dialogs or views.
     */
    private fun uploadIAP(updateFCMTokenRequest: UploadSubscriptionRequest) {
        Thread {
            feedRepository.uploadSubscription(updateFCMTokenRequest,
                    {
                        this.runOnUiThread {
                            progressBarDialog.dismiss()
                            getUserInfoSilently()
                        }
                    },
                    { this.runOnUiThread { showErrors(it) } }
                    , { this.runOnUiThread { showGeneralNetworkError(it!!) } })
        }.start()
    }

    /**
     * Refreshes the cached profile user, analytics properties and the expiring-items popup setting
     * without showing a progress dialog.
     */
    private fun getUserInfoSilently() {
        Thread {
            // Prepares a Looper for this worker thread before the repository call.
            Looper.prepare()
            feedRepository.getUserInfo({
                this.runOnUiThread {
                    ProfileFragment.user = it.data
                    mFirebaseAnalytics?.setUserProperty("App_Language", it.data.languageCode)
                    mFirebaseAnalytics?.setUserProperty("User_Status", it.data.user_type)
                    AppUtils.setDisplayExpiredItemsPopupValue(this, it.data.display_expiring == 1)
                }
            }, { this.runOnUiThread { showErrors(it) } }
                    , { this.runOnUiThread { showGeneralNetworkError(it!!) } })

        }.start()
    }

    /**
     * Calls popBackStack once per count, so 3 queues three pops and 0 or a negative count pops
     * nothing.
     */
    fun popFragment(numOfFragmentNeedToPop: Int = 1) {
        for (i in 0 until numOfFragmentNeedToPop) {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Detaches before super so the presenter stops calling back into a dying view.
     */
    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun setupRecyclerView() {
        // The list is filled at once from the repository's stored shelves, before the presenter
        // sends any data.
        adapter = ShelvesAdapter(repo.getLatestStorages().map { it.toPresentationModel() }.toMutableList())
        // Default shelves get a separate warning dialog, but both confirmations delete the same
        // way and mark the screen edited.
        adapter.dialogListener = { model, pos ->
            if (model.default) {
                showRemoveDefaultStorageAlert(model, pos)
            } else {
                showRemoveStorageAlert(model, pos)
            }
        }
        binding.recyclerView.adapter = adapter

        val callback = SimpleItemTouchHelperCallback(adapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        // Drags begin only from this adapter callback, because long-press dragging is switched off
        // in the touch callback.
        adapter.onDragListener = object : ShelvesAdapter.OnDragListener {
            override fun onDrag(viewHolder: ShelvesAdapter.ViewHolder) {
                itemTouchHelper.startDrag(viewHolder)
            }
        }

    }

    private fun showRemoveStorageAlert(model: ShelvePresentationProtocol, pos: Int) {
        val materialDialog = MaterialDialog(this)
        materialDialog.title(R.string.title_delete_shelf)
        materialDialog.message(R.string.message_delete_shelf)
        materialDialog.positiveButton(R.string.delete) {
            edited = true
            adapter.deleteItem(model, pos)
        }
        materialDialog.negativeButton(R.string.cancel) { materialDialog.dismiss() }
        materialDialog.show()
    }

    private fun showRemoveDefaultStorageAlert(model: ShelvePresentationProtocol, pos: Int) {
        val materialDialog = MaterialDialog(this)
        materialDialog.title(R.string.delete_default_storage_title)
        materialDialog.message(R.string.delete_default_storage_message)
        materialDialog.positiveButton(R.string.delete) {
            edited = true
            adapter.deleteItem(model, pos)
        }
        materialDialog.negativeButton(R.string.cancel) { materialDialog.dismiss() }
        materialDialog.show()
    }

    /**
     * Skipped once the user has edited anything, so a late refresh cannot discard additions or
     * deletions.
     */
    override fun setData(shelveList: List<ShelveDomainModel>) {
        if (edited) return
        adapter.setData(shelveList.map{ it.toPresentationModel()})
    }

    /**
     * RESULT_OK tells the fragment that opened this screen with its request code that shelves were
     * saved.
     */
    override fun uploadFinished() {
        val eventTrackManager = EventTrackManager.eventTrackManager
        eventTrackManager.addEventId(115, sharedPreferenceUtilsParent)
        progressBarDialog.dismiss()
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun uploadFailed() {
        progressBarDialog.dismiss()
        showFastSnackMessage(getRootView(), getString(R.string.something_went_wrong))
    }

    companion object {
        /**
         * Launches for a result so the caller's onActivityResult learns whether the upload
         * finished.
         */
        fun startActivity(fragment: BaseFragment, reqCode: Int) {
            val intent = Intent(fragment.requireContext(), ShelvesActivity::class.java)
            fragment.startActivityForResult(
                    intent,
                    reqCode
            )
        }
    }

    /**
     * Drives drag and swipe for the list and forwards each accepted move to the adapter.
     */
    class SimpleItemTouchHelperCallback(private val mAdapter: ItemTouchHelperAdapter) : ItemTouchHelper.Callback() {

        /**
         * A grid layout may drag in all four directions and cannot swipe; any other layout drags
         * only vertically and swipes horizontally.
         */
        override fun getMovementFlags(recyclerView: androidx.recyclerview.widget.RecyclerView, viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder): Int {
            return if (recyclerView.layoutManager is GridLayoutManager){
                val dragFlags: Int = ItemTouchHelper.RIGHT or  ItemTouchHelper.LEFT or ItemTouchHelper.UP or ItemTouchHelper.DOWN
                val swipeFlags = 0
                ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            } else {
                val dragFlags: Int = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                val swipeFlags: Int = ItemTouchHelper.START or ItemTouchHelper.END
                ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            }
        }

        override fun onMove(recyclerView: androidx.recyclerview.widget.RecyclerView, source: androidx.recyclerview.widget.RecyclerView.ViewHolder, target: androidx.recyclerview.widget.RecyclerView.ViewHolder): Boolean {
            // Moves across view types are refused, so an item can only swap places with one of the
            // same type.
            if (source.itemViewType != target.itemViewType) {
                return false
            }
            // Returning true after notifying the adapter lets ItemTouchHelper treat the move as
            // done and keep dragging.
            mAdapter.onItemMove(source.adapterPosition, target.adapterPosition)
            return true
        }

        override fun onChildDraw(c: Canvas, recyclerView: androidx.recyclerview.widget.RecyclerView, viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {

            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                // Fades with distance, e.g. width 400 and dX -100 give 1 - 100/400 = 0.75, and a
                // full-width swipe gives 0.
                val alpha = ALPHA_FULL - Math.abs(dX) / viewHolder.itemView.width.toFloat()
                viewHolder.itemView.alpha = alpha
                viewHolder.itemView.translationX = dX

            } else {
                // Drags and idle states fall back to the default drawing.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
        }

        override fun onSelectedChanged(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: androidx.recyclerview.widget.RecyclerView, viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Restores full opacity after a swipe, so a recycled view does not keep the faded
            // alpha.
            viewHolder.itemView.alpha = ALPHA_FULL
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return true
        }

        /**
         * Disabled so that only the adapter's drag trigger can start a drag, through
         * onDragListener.
         */
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder, i: Int) {

        }

        companion object {
            /**
             * Opacity a row is restored to in clearView and the base from which the swipe fade is
             * subtracted.
             */
            const val ALPHA_FULL = 1.0f
        }
    }


}
