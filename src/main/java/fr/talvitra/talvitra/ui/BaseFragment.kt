/*
 * Shared fragment base that loads fonts in onCreate, inflates a default layout and hides the home
 * FAB and menu on pages other than the four home/shopping/kitchen fragments. Its recording methods
 * each start a background Thread that calls the matching FeedRepository method, then switch back
 * to the UI thread to log, refresh the user profile on an accepted status, or show errors through
 * HomeActivity. processSelectShoppingList builds a single-choice dialog from
 * ProfileFragment.shoppingLists and reports the chosen id through a callback. Vibration helpers
 * check the ringer mode first, and disposables are cleared in onDestroy.
 */
package fr.talvitra.talvitra.ui

import android.content.Context
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import fr.talvitra.talvitra.R
import fr.talvitra.talvitra.api.services.KitchenContentResponseV2
import fr.talvitra.talvitra.api.services.ShareAppRecordingRequest
import fr.talvitra.talvitra.api.services.SharingAppStatus
import fr.talvitra.talvitra.repository.CacheRepository
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.KitchenUsecase
import fr.talvitra.talvitra.repository.NetworkErrorCode
import fr.talvitra.talvitra.repository.models.ShoppingListItem
import fr.talvitra.talvitra.ui.home.HomeActivity
import fr.talvitra.talvitra.ui.home.home.HomeDragFragment
import fr.talvitra.talvitra.ui.home.home.kitchencollection.KitchenCollectionsFragment
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnFragment
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment
import fr.talvitra.talvitra.ui.home.shopping.ShoppingFragment
import fr.talvitra.talvitra.utils.LogUtils
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Has the same value as the id given to the "create new list" entry in processSelectShoppingList,
 * so a caller can compare the returned id against it.
 */
const val NEW_SHOPPING_LIST_DIALOG_ID = 777

open class BaseFragment : Fragment() {

    @Inject
    lateinit var repositoryParent: FeedRepository

    @Inject
    lateinit var cacheRepository: CacheRepository

    fun repositoryParentIsInitialized(): Boolean {
        // Lets callers check whether injection has happened, since reading a lateinit property
        // before it is assigned throws.
        return this::repositoryParent.isInitialized
    }

    /**
     * Read from ARGS_INSTANCE in onCreate and stays 0 until then.
     */
    internal var instanceNumber : Int = 0

    /**
     * Assigned in onAttach only when the host context implements FragmentNavigation; otherwise
     * reading it throws.
     */
    lateinit var mFragmentNavigation : BaseFragment.FragmentNavigation
    protected var disposables = CompositeDisposable()
    /**
     * Assigned by the default onCreateView; a subclass that inflates its own layout without
     * calling super leaves it unassigned.
     */
    lateinit var btn: Button

    // fragment tag is the fragment class name
    val TAG_FRAGMENT = toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // instanceNumber stays 0 when there are no arguments or the key is absent.
            instanceNumber = it.getInt(ARGS_INSTANCE)
        }

        // Both typefaces are lateinit, so subclasses may use them only after this onCreate has
        // run.
        tfRegular = Typeface.createFromAsset(requireContext().assets, "roboto_regular.ttf")
        tfLight = Typeface.createFromAsset(requireContext().assets, "roboto_light.ttf")


    }

    override fun toString(): String {
        return javaClass.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_base, container, false).apply {
            btn = findViewById(R.id.button)
        }
    }


    /**
     * Nothing here makes the FAB or menu visible again; a fragment that needs them back must
     * restore them itself.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Masque le bouton panier et le menu si la page en cours n'est pas le panier
        if(this !is HomeDragFragment
            && this !is ShoppingFragment
            && this !is KitchenCollectionsFragment
            && this !is KitchenColumnFragment){
            // The null checks guard views the activity may not have set yet; a host that is not a
            // HomeActivity is left alone.
            if(activity is HomeActivity){
                if((activity as HomeActivity).fabShopping!=null)(activity as HomeActivity).fabShopping.visibility=View.GONE
                if((activity as HomeActivity).menu!=null)(activity as HomeActivity).menu.visibility=View.GONE

            }

        }


    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // The listener consumes the back key on both down and up but calls onBackPressed only on
        // ACTION_UP, so one press triggers exactly one call; the Boolean it returns is ignored.
        requireView().setOnKeyListener { view, i, keyEvent ->

            if (i == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) onBackPressed()
            if (i == KeyEvent.KEYCODE_BACK) {
                true
            } else {
                false
            }
        }

    }

    /**
     * Default returns true; subclasses override it to react to back presses from the key listener.
     */
    open fun onBackPressed(): Boolean {
        return true
    }

    /**
     * Empty by default; subclasses override it to add their own back behaviour.
     */
    open fun handleExtraBackPressedAction() {}



    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentNavigation) {
            mFragmentNavigation = context
        }
    }

    /**
     * clear() disposes every subscription but leaves the container usable, unlike dispose().
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }


    /**
     * Implemented by the host activity to show a new fragment, optionally with a view for the
     * transition.
     */
    interface FragmentNavigation {
        fun pushFragment(fragment : Fragment, viewTransform: View? = null)
    }

    companion object {
        /**
         * Bundle key that onCreate reads into instanceNumber.
         */
        const val ARGS_INSTANCE = "fr.talvitra.talvitra.argsInstance"
    }


    /**
     * The repository call runs on a new Thread; each callback posts back with
     * activity?.runOnUiThread, so nothing runs once the fragment has no activity. Only the error
     * paths also check isAdded.
     */
    open fun shareAppRecording(shareAppRecordingRequest: ShareAppRecordingRequest) {
        Thread {
            repositoryParent.shareAppRecording(shareAppRecordingRequest,
                uploadSubscriptionResponse = {
                    activity?.runOnUiThread {
                        LogUtils.d("" + it.message)
                        if (conditionToGetUserProfile(shareAppRecordingRequest)) {
                            (activity as HomeActivity).getUserInfoSilently()
                        }
                    }
                },
                callback = { errorCode ->
                    activity?.runOnUiThread {
                        if(isAdded)(activity as HomeActivity).showErrors(errorCode)
                    }
                },
                callBackGeneralError = { networkError ->
                    activity?.runOnUiThread {
                        if(isAdded)(activity as HomeActivity).showGeneralNetworkError(networkError)
                    }
                })
        }.start()
    }
    /**
     * Same flow as shareAppRecording but goes through the feedback repository call.
     */
    open fun feedBackAppRecording(shareAppRecordingRequest: ShareAppRecordingRequest){
        Thread {
            repositoryParent.feedBackAppRecording(shareAppRecordingRequest,
                uploadSubscriptionResponse = {
                    activity?.runOnUiThread {
                        LogUtils.d("" + it.message)
                        if (conditionToGetUserProfile(shareAppRecordingRequest)) {
                            (activity as HomeActivity).getUserInfoSilently()
                        }
                    }
                },
                callback = { errorCode ->
                    activity?.runOnUiThread {
                        if(isAdded)(activity as HomeActivity).showErrors(errorCode)
                    }
                },
                callBackGeneralError = { networkError ->
                    activity?.runOnUiThread {
                        if(isAdded)(activity as HomeActivity).showGeneralNetworkError(networkError)
                    }
                })
        }.start()
    }

    /**
     * Same flow as shareAppRecording for the kitchen banner share request.
     */
    open fun shareKitchenBannerRecording(shareAppRecordingRequest: ShareAppRecordingRequest){
        Thread {
            repositoryParent.shareKitchenBannerRecording(shareAppRecordingRequest,
                uploadSubscriptionResponse = {
                    activity?.runOnUiThread {
                        LogUtils.d("" + it.message)
                        if (conditionToGetUserProfile(shareAppRecordingRequest)) {
                            (activity as HomeActivity).getUserInfoSilently()
                        }
                    }
                },
                callback = { errorCode ->
                    activity?.runOnUiThread {
                        if(isAdded)(activity as HomeActivity).showErrors(errorCode)
                    }
                },
                callBackGeneralError = { networkError ->
                    activity?.runOnUiThread {
                        if(isAdded)(activity as HomeActivity).showGeneralNetworkError(networkError)
                    }
                })
        }.start()
    }
    /**
     * Same flow, except that on an accepted status it refreshes through profileFragment when that
     * fragment is added, and silently through the activity otherwise.
     */
    open fun rateAppRecording(shareAppRecordingRequest: ShareAppRecordingRequest){
        Thread {
            repositoryParent.rateAppRecording(shareAppRecordingRequest,
                uploadSubscriptionResponse = {
                    activity?.runOnUiThread {
                        LogUtils.d("" + it.message)
                        if (conditionToGetUserProfile(shareAppRecordingRequest)) {
                            // Choosing the visible profile fragment lets its own getUserInfo
                            // update what is on screen.
                            if((activity as HomeActivity).profileFragment.isAdded){
                                (activity as HomeActivity).profileFragment.getUserInfo()
                            }else{
                                (activity as HomeActivity).getUserInfoSilently()
                            }
                        }


                    }
                },
                callback = { errorCode ->
                    activity?.runOnUiThread {
                        if(isAdded)(activity as HomeActivity).showErrors(errorCode)
                    }
                },
                callBackGeneralError = { networkError ->
                    activity?.runOnUiThread {
                        if(isAdded)(activity as HomeActivity).showGeneralNetworkError(networkError)
                    }
                })
        }.start()
    }



    /**
     * Same flow as shareAppRecording, routed through the repository's likekAppRecording.
     */
    open fun likeAppRecording(shareAppRecordingRequest: ShareAppRecordingRequest){
        Thread {
            repositoryParent.likekAppRecording(shareAppRecordingRequest,
                uploadSubscriptionResponse = {
                    activity?.runOnUiThread {
                        LogUtils.d("" + it.message)
                        if (conditionToGetUserProfile(shareAppRecordingRequest)) {
                            (activity as HomeActivity).getUserInfoSilently()
                        }
                    }
                },
                callback = { errorCode ->
                    activity?.runOnUiThread {
                        if(isAdded)(activity as HomeActivity).showErrors(errorCode)
                    }
                },
                callBackGeneralError = { networkError ->
                    activity?.runOnUiThread {
                        if(isAdded)(activity as HomeActivity).showGeneralNetworkError(networkError)
                    }
                })
        }.start()
    }

    /** Phone Status **/
    /** Vrai si le téléphone est en mode normal ou vibreur (pas silencieux) **/
    private fun statusphone(): Boolean {
        // A null context gives a null manager, and null never equals a ringer constant, so the
        // result is false and no vibration happens; silent mode also gives false.
        val m = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        return m?.ringerMode == AudioManager.RINGER_MODE_NORMAL || m?.ringerMode == AudioManager.RINGER_MODE_VIBRATE
    }

    /**VIBRATION PHONE **/
    private fun vibratePhone(time: Long, amplitute:Int) {
        if(statusphone()){
            // Only reached when statusphone found a context, so the non-null cast has a context
            // behind it.
            val v = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // From API 26 the amplitude is used (-1 is VibrationEffect.DEFAULT_AMPLITUDE); older
            // devices take only the duration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(
                    VibrationEffect.createOneShot(
                        time,
                        amplitute
                    )
                )
            } else {
                v.vibrate(time)
            }
        }

    }



    fun longPressVibrate() {
        // A single 150 ms pulse at default strength.
        vibratePhone(150, -1)
    }

    /**
     * Created with no looper argument, so it posts to the thread that constructs the fragment.
     */
    private val handlerVibrateSecondTimes = Handler()
    fun dragAndDropWrongLocationVibrate() {
        // Dropping any pending second pulse stops rapid repeated calls from stacking extra
        // vibrations.
        handlerVibrateSecondTimes.removeCallbacksAndMessages(null)
        vibratePhone(100, -1)
        // The delay runs from the first pulse's start: 100 ms on, about 50 ms off, then a second
        // 100 ms pulse.
        handlerVibrateSecondTimes.postDelayed({
            vibratePhone(100, -1)
        }, 150)
    }

    private fun conditionToGetUserProfile(shareAppRecordingRequest: ShareAppRecordingRequest): Boolean {
        // Compares the request's status with the status value of ACCEPTED; any other status skips
        // the profile refresh.
        return shareAppRecordingRequest.status==SharingAppStatus.ACCEPTED.status
    }

    /**
     * Calls back with the chosen list's shopping_list_id, or with -1 and no dialog when no list is
     * left after excluding excludeId.
     */
    fun processSelectShoppingList(showNewListAtTop: Boolean=false, excludeId:Int?=null, callback: (Int?)->Unit) {
        //Popup Choix liste
        var shoppinglistItems = ProfileFragment.shoppingLists.map {
            ShoppingListItem(
                shopping_list_id = it.shopping_list_id,
                name = it.name,
                user_id =  it.user_id,
                viewing = it.viewing == 1)
        }.toMutableList()
        if(excludeId!=null){
            // Only the first list whose id equals excludeId is removed.
            val excludedList = shoppinglistItems.firstOrNull { it.shopping_list_id == excludeId }
            if(excludedList!=null)shoppinglistItems.remove(excludedList)
        }

        // For example, with one stored list whose id equals excludeId, the list becomes empty and
        // the else branch calls back with -1.
        if(shoppinglistItems.size>=1){
            if(showNewListAtTop) {
                // Entrée spéciale "créer une nouvelle liste" placée en tête
                shoppinglistItems = mutableListOf<ShoppingListItem>().apply {
                    addAll(shoppinglistItems)
                    // The create entry goes at index 0 with id 777, so picking it makes the
                    // callback receive 777.
                    add(
                        0,ShoppingListItem(
                            shopping_list_id = 777,
                            name = getString(R.string.create_new_list),
                            user_id = ProfileFragment.user!!.id
                        )
                    )
                }
            }

            val titleArray = shoppinglistItems
                .map {
                        // Null or empty names both fall back to the "my list" string.
                        val name = it.name?.let { if(it.isNotEmpty())it else getString(R.string.my_list)}?:getString(R.string.my_list)
                        // Items owned by someone other than the current user get the "shared"
                        // suffix; if no user is loaded, every item with a non-null user_id gets
                        // it.
                        name + if(it.user_id !=ProfileFragment.user?.id)" "+getString(R.string.shared) else ""
                }.let {
                ArrayList(it)
            }


            // Throws if KitchenUsecase has no current shopping list id.
            var currentKitchenInCartId = KitchenUsecase.getCurrentShoppingListId()!!

            // With the create entry on top, index 0 preselects it; otherwise indexOfFirst gives -1
            // when the current list is not among the items, for example when it was excluded.
            var shoppingListIndexChecked =  if(!showNewListAtTop) shoppinglistItems.indexOfFirst { it.shopping_list_id == currentKitchenInCartId } else 0

            // waitForPositiveButton = false makes each tap update shoppingListIndexChecked at
            // once, and the positive button then reads that index.
            MaterialDialog(requireContext())
                .listItemsSingleChoice(
                    items = titleArray,
                    initialSelection = shoppingListIndexChecked,
                    waitForPositiveButton = false
                ) { dialog, index, _ ->
                    shoppingListIndexChecked = index
                }
                .title(R.string.title_choose_shopping_list)
                .negativeButton(R.string.back) {
                }
                .positiveButton(R.string.add_to_cart) {
                    // Reads the item at the last tapped or initial index; its shopping_list_id
                    // must be non-null because of the !!.
                    val shopping_list_id = shoppinglistItems.get(shoppingListIndexChecked).shopping_list_id
                    callback(shopping_list_id!!)

                }.show()

        }else{
            callback(-1)
        }
    }

    /**
     * The cache is updated even when the view is gone; only the snackbar depends on the view.
     */
    protected fun replaceKitchenIfExistedAndAddForNew(it: KitchenContentResponseV2) {
        cacheRepository.replaceKitchenIfExistedAndAddForNew(it)
        val kitchenCount = it.data.size
        if(view!=null){
            // For example, 3 kitchens show the multiple-items message formatted with 3, 1 shows
            // the single-item message, and 0 shows nothing.
            if(kitchenCount>1) (activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, String.format(getString(R.string.sms_add_multiple),kitchenCount))
            else if(kitchenCount==1)(activity as BaseActivity).showFastSnackMessage((activity as HomeActivity).snackbarPosition, String.format(getString(R.string.sms_add_single),kitchenCount))
        }


    }


    /**ERROR **/
    fun showErrors(errorCode: NetworkErrorCode?){
        if(errorCode==null)return
        when (errorCode) {
            NetworkErrorCode.SUCCESS -> { }
            NetworkErrorCode.DISCONNECTED -> { showNetworkErrorDetails(getString(R.string.net_error)) }
            NetworkErrorCode.BAD_URL -> { showNetworkErrorDetails(getString(R.string.url_error)) }
            NetworkErrorCode.NOT_A_FEED -> { showNetworkErrorDetails(getString(R.string.feed_error)) }
            NetworkErrorCode.UNKNOWN -> { showNetworkErrorDetails(getString(R.string.unknown_error)) }
        }
    }
    private fun showNetworkErrorDetails(message: String) {
        // requireActivity throws if the fragment is detached, so callers should check isAdded
        // first, as the recording callbacks do.
        MaterialDialog(requireActivity()).show {
            message(null,message)
            positiveButton(R.string.gen_ok_txt) {
            }
        }
    }



    /** Custom Font!  **/
    protected lateinit var tfRegular: Typeface
    /**
     * Set in onCreate from the app's assets for subclasses to apply to their text views.
     */
    protected lateinit var tfLight: Typeface



}
