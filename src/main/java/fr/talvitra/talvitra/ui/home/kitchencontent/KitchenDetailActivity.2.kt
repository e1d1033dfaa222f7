package fr.talvitra.talvitra.ui.home.kitchencontent

import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository
import fr.talvitra.talvitra.repository.FeedRepository
import fr.talvitra.talvitra.repository.models.ImageLocal
import fr.talvitra.talvitra.ui.BaseActivity
import fr.talvitra.talvitra.ui.ProgressBarDialog
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView
import fr.talvitra.talvitra.ui.customviews.SupportDarkTheme
import fr.talvitra.talvitra.ui.home.home.BottomSheetReasonDeleteFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.BottomSheetTakePhotoFragment
import fr.talvitra.talvitra.ui.home.home.createproduct.SearchAssociatedIngredientFragment
import fr.talvitra.talvitra.ui.home.home.fragit.BottomSheetFlagItFragment
import fr.talvitra.talvitra.ui.home.home.fragit.ImagePreviewAdapter
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnDataRepository
import fr.talvitra.talvitra.ui.home.shopping.ShoppingHistoryAdapter
import javax.inject.Inject

/**
 * The activity is itself the listener for the date picker, SpiecesManagementView, delete-reason,
 * photo, ingredient-search and flag-it callbacks, so all of those callbacks land here.
 */
class KitchenDetailActivity : BaseActivity(), DatePickerFragment.DatePickerDialogListener,
    SpiecesManagementView.SpiecesManagementViewInterface, BottomSheetReasonDeleteFragment.BottomSheetDeleteReasonInterface,
    BottomSheetTakePhotoFragment.BottomSheetTakePhotoInterface, SearchAssociatedIngredientFragment.ItemSearchedClickedListenerInterface,
    BottomSheetFlagItFragment.FragProductListenter, SupportDarkTheme {

    var isDeleted = false

    /**
     * Injected lateinit fields; reading one before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var repository: FeedRepository

    @Inject
    lateinit var shelveRepository: ShelveRepository

    @Inject
    lateinit var progressBarDialog: ProgressBarDialog

    @Inject
    lateinit var kitchenColumnDataRepository: KitchenColumnDataRepository

    /**
     * No initial value here; reading any of these before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shoppingHistoryAdapter: ShoppingHistoryAdapter
    lateinit var adapterHistory: KitchenHistoryAdapter
    lateinit var imagePreviewAdapter: ImagePreviewAdapter
    lateinit var lastImagePosition: ImageLocal

    lateinit var images: ArrayList<ImageLocal>

    var settingUp = true

}
