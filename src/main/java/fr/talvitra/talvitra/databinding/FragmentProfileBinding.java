/*
 * Binds the views of the profile screen layout to typed, final fields so callers can reach them
 * without doing their own lookups. Callers start with one of the inflate methods, which inflate
 * R.layout.fragment_profile and pass the resulting root to bind, or they call bind directly on a
 * root they already hold. bind looks up each required id in a fixed order under that root, stops
 * at the first one it cannot find, and throws a NullPointerException naming it. Only when every
 * lookup succeeds does it pass the views to the private constructor. The object holds nothing but
 * these view references, each set once and never changed, so one binding belongs to one inflated
 * view tree.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.CircularImageView;
import fr.talvitra.talvitra.ui.customviews.SpiecesManagementView;
import fr.talvitra.talvitra.ui.customviews.darktheme.BlackTextInputLayout;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.WhiteMaterialButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayAutoCompleteTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.PrimaryTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;
import fr.talvitra.talvitra.ui.home.banners.BannerView;

import params.com.stepprogressview.StepProgressView;

/**
 * ViewBinding only requires getRoot; every other view is a public final field, so callers read
 * views straight from the fields rather than through getters. Instances can only come from bind,
 * because the constructor is private, and bind has already rejected every null lookup, so no field
 * of an instance is null.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Root of the inflated tree, typed as LinearLayout because bind casts the view it receives to
   * that class; getRoot is the only way to reach it from outside.
   */
  private final LinearLayout rootView;

  public final LinearLayout anonymous;

  public final LinearLayout anonymousPremium;

  public final AppBarLayout appbarlayout;

  /**
   * Type imported from the app's ui.home.banners package; bind only checks that a view with this
   * id exists and casts to BannerView.
   */
  public final BannerView bannerView;

  public final WhiteMaterialButton btnDelete;

  public final WhiteMaterialButton btnGetLifetime;

  public final WhiteMaterialButton btnLogout;

  public final WhiteMaterialButton btnManageSubscription;

  public final WhiteMaterialButton btnPremium;

  public final CircularImageView circularImageView;

  /**
   * One of the five click image views, all typed as plain ImageView, so any click handling has to
   * be attached by the code that uses the binding.
   */
  public final ImageView clickFacebook;

  public final ImageView clickIgtv;

  public final ImageView clickInstagram;

  public final ImageView clickTwitter;

  public final ImageView clickYoutube;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final CoordinatorLayout coordinator;

  public final AutoCompleteTextView country;

  /**
   * Paired by name with country but found through its own id; the two are independent references,
   * and bind fails if either one is missing.
   */
  public final BlackTextInputLayout countryTextInputLayout;

  public final AutoCompleteTextView currency;

  public final BlackTextInputLayout currencyTextInputLayout;

  public final WhiteMaterialButton emailUs;

  public final WhiteMaterialButton faqButton;

  public final GrayAutoCompleteTextView heightReference;

  public final BlackTextInputLayout heightReferenceTextInputLayout;

  public final LinearLayout layoutRateApp;

  public final LinearLayout layoutScannedItems;

  public final LinearLayout layoutSignUpAnonymous;

  public final LinearLayout mainRow;

  public final LinearLayout manageSubscription;

  public final ImageView manageSubscriptionTitleArrow;

  public final PrimaryTextView moneySaved;

  public final SpiecesManagementView numberOfPeopleCookFor;

  public final FrameLayout premiumLayout;

  public final WhiteTextView premiumTitle;

  public final PrimaryTextView productInKitchen;

  public final PrimaryTextView productThrow;

  public final RadioGroup radioGroupLanguage;

  public final RadioGroup radioGroupMeasurement;

  public final WhiteMaterialButton rateApp;

  /**
   * Found by the plain id R.id.recyclerView and distinct from the four recyclerView* fields below.
   * Its type is the RecyclerView imported from the app's customviews.darktheme package, so the
   * methods available on these fields come from that class.
   */
  public final RecyclerView recyclerView;

  public final RecyclerView recyclerViewAppCustomization;

  public final RecyclerView recyclerViewNotification;

  public final RecyclerView recyclerViewPreferences;

  public final RecyclerView recyclerViewSharedKitchen;

  public final WhiteMaterialButton shareApp;

  public final BlackTextView shareDesGuide;

  public final WhiteMaterialButton shareKitchen;

  public final WhiteMaterialButton signUpAnonymous;

  public final StepProgressView stepCounterProfile;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final Toolbar toolbar;

  public final TextInputEditText userDateOfBirth;

  public final BlackTextInputLayout userDateOfBirthTextInputLayout;

  public final GrayTextView userEmail;

  public final AutoCompleteTextView userGender;

  public final BlackTextInputLayout userGenderTextInputLayout;

  public final TextInputEditText userHeight;

  public final BlackTextInputLayout userHeightTextInputLayout;

  public final AutoCompleteTextView userLifeStyle;

  public final BlackTextInputLayout userLifeStyleTextInputLayout;

  public final GrayTextView userName;

  public final PrimaryTextView userTempPremium;

  public final TextInputEditText userWeight;

  public final BlackTextInputLayout userWeightTextInputLayout;

  /**
   * Separate from btnLogout and manageSubscription; each of these LinearLayouts has its own id and
   * its own lookup in bind.
   */
  public final LinearLayout vLnLtLogout;

  public final LinearLayout vLnLtManageSubscription;

  public final BlackTextView vTvManageDescription;

  public final BlackTextView vTvManageTitle;

  public final GrayAutoCompleteTextView weightReference;

  public final BlackTextInputLayout weightReferenceTextInputLayout;

  /**
   * Only bind calls this, after every view has been found. The parameters are positional and many
   * share a type, so the order here, the field order and the argument order in bind must stay in
   * step for each view to land on the right field.
   */
  private FragmentProfileBinding(LinearLayout rootView, LinearLayout anonymous,
      LinearLayout anonymousPremium, AppBarLayout appbarlayout, BannerView bannerView,
      WhiteMaterialButton btnDelete, WhiteMaterialButton btnGetLifetime,
      WhiteMaterialButton btnLogout, WhiteMaterialButton btnManageSubscription,
      WhiteMaterialButton btnPremium, CircularImageView circularImageView, ImageView clickFacebook,
      ImageView clickIgtv, ImageView clickInstagram, ImageView clickTwitter,
      ImageView clickYoutube, CollapsingToolbarLayout collapsingToolbar,
      CoordinatorLayout coordinator, AutoCompleteTextView country,
      BlackTextInputLayout countryTextInputLayout, AutoCompleteTextView currency,
      BlackTextInputLayout currencyTextInputLayout, WhiteMaterialButton emailUs,
      WhiteMaterialButton faqButton, GrayAutoCompleteTextView heightReference,
      BlackTextInputLayout heightReferenceTextInputLayout, LinearLayout layoutRateApp,
      LinearLayout layoutScannedItems, LinearLayout layoutSignUpAnonymous, LinearLayout mainRow,
      LinearLayout manageSubscription, ImageView manageSubscriptionTitleArrow,
      PrimaryTextView moneySaved, SpiecesManagementView numberOfPeopleCookFor,
      FrameLayout premiumLayout, WhiteTextView premiumTitle, PrimaryTextView productInKitchen,
      PrimaryTextView productThrow, RadioGroup radioGroupLanguage,
      RadioGroup radioGroupMeasurement, WhiteMaterialButton rateApp, RecyclerView recyclerView,
      RecyclerView recyclerViewAppCustomization, RecyclerView recyclerViewNotification,
      RecyclerView recyclerViewPreferences, RecyclerView recyclerViewSharedKitchen,
      WhiteMaterialButton shareApp, BlackTextView shareDesGuide, WhiteMaterialButton shareKitchen,
      WhiteMaterialButton signUpAnonymous, StepProgressView stepCounterProfile,
      SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar, TextInputEditText userDateOfBirth,
      BlackTextInputLayout userDateOfBirthTextInputLayout, GrayTextView userEmail,
      AutoCompleteTextView userGender, BlackTextInputLayout userGenderTextInputLayout,
      TextInputEditText userHeight, BlackTextInputLayout userHeightTextInputLayout,
      AutoCompleteTextView userLifeStyle, BlackTextInputLayout userLifeStyleTextInputLayout,
      GrayTextView userName, PrimaryTextView userTempPremium, TextInputEditText userWeight,
      BlackTextInputLayout userWeightTextInputLayout, LinearLayout vLnLtLogout,
      LinearLayout vLnLtManageSubscription, BlackTextView vTvManageDescription,
      BlackTextView vTvManageTitle, GrayAutoCompleteTextView weightReference,
      BlackTextInputLayout weightReferenceTextInputLayout) {
    // Plain stores with no checks, because bind has already ruled out null for every argument.
    this.rootView = rootView;
    this.anonymous = anonymous;
    this.anonymousPremium = anonymousPremium;
    this.appbarlayout = appbarlayout;
    this.bannerView = bannerView;
    this.btnDelete = btnDelete;
    this.btnGetLifetime = btnGetLifetime;
    this.btnLogout = btnLogout;
    this.btnManageSubscription = btnManageSubscription;
    this.btnPremium = btnPremium;
    this.circularImageView = circularImageView;
    this.clickFacebook = clickFacebook;
    this.clickIgtv = clickIgtv;
    this.clickInstagram = clickInstagram;
    this.clickTwitter = clickTwitter;
    this.clickYoutube = clickYoutube;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.country = country;
    this.countryTextInputLayout = countryTextInputLayout;
    this.currency = currency;
    this.currencyTextInputLayout = currencyTextInputLayout;
    this.emailUs = emailUs;
    this.faqButton = faqButton;
    this.heightReference = heightReference;
    this.heightReferenceTextInputLayout = heightReferenceTextInputLayout;
    this.layoutRateApp = layoutRateApp;
    this.layoutScannedItems = layoutScannedItems;
    this.layoutSignUpAnonymous = layoutSignUpAnonymous;
    this.mainRow = mainRow;
    this.manageSubscription = manageSubscription;
    this.manageSubscriptionTitleArrow = manageSubscriptionTitleArrow;
    this.moneySaved = moneySaved;
    this.numberOfPeopleCookFor = numberOfPeopleCookFor;
    this.premiumLayout = premiumLayout;
    this.premiumTitle = premiumTitle;
    this.productInKitchen = productInKitchen;
    this.productThrow = productThrow;
    this.radioGroupLanguage = radioGroupLanguage;
    this.radioGroupMeasurement = radioGroupMeasurement;
    this.rateApp = rateApp;
    this.recyclerView = recyclerView;
    this.recyclerViewAppCustomization = recyclerViewAppCustomization;
    this.recyclerViewNotification = recyclerViewNotification;
    this.recyclerViewPreferences = recyclerViewPreferences;
    this.recyclerViewSharedKitchen = recyclerViewSharedKitchen;
    this.shareApp = shareApp;
    this.shareDesGuide = shareDesGuide;
    this.shareKitchen = shareKitchen;
    this.signUpAnonymous = signUpAnonymous;
    this.stepCounterProfile = stepCounterProfile;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.userDateOfBirth = userDateOfBirth;
    this.userDateOfBirthTextInputLayout = userDateOfBirthTextInputLayout;
    this.userEmail = userEmail;
    this.userGender = userGender;
    this.userGenderTextInputLayout = userGenderTextInputLayout;
    this.userHeight = userHeight;
    this.userHeightTextInputLayout = userHeightTextInputLayout;
    this.userLifeStyle = userLifeStyle;
    this.userLifeStyleTextInputLayout = userLifeStyleTextInputLayout;
    this.userName = userName;
    this.userTempPremium = userTempPremium;
    this.userWeight = userWeight;
    this.userWeightTextInputLayout = userWeightTextInputLayout;
    this.vLnLtLogout = vLnLtLogout;
    this.vLnLtManageSubscription = vLnLtManageSubscription;
    this.vTvManageDescription = vTvManageDescription;
    this.vTvManageTitle = vTvManageTitle;
    this.weightReference = weightReference;
    this.weightReferenceTextInputLayout = weightReferenceTextInputLayout;
  }

  /**
   * Narrows the return type from View to LinearLayout, which Java allows for an interface
   * override, so callers can use LinearLayout methods on the root without a cast.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater builds no layout params from the root's layout_*
   * attributes and the view is not attached anywhere; the caller must place it in a container
   * itself.
   */
  public static FragmentProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent when one is given, then optionally attaches the view by hand before
   * binding it.
   */
  public static FragmentProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit the parent's type.
    // attachToRoot stays false whatever the caller asked for, because with true LayoutInflater
    // returns the parent instead of the inflated view, and bind would then receive the parent
    // rather than the layout's root.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // With attachToParent true, parent must not be null, or addView throws. The view is added
    // before bind runs, so if bind then throws for a missing id, the root stays in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the newly inflated root, so getRoot on the result returns that view whether or
    // not it was attached.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all the required ids, not only one produced by inflate. The
   * root must be a LinearLayout for the final cast. ViewBindings.findChildViewById searches only
   * the views below the root, so none of the required ids can sit on the root itself.
   */
  public static FragmentProfileBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this block, skips every remaining lookup and the constructor, and lands on
    // the error path below; the success path returns from inside the block.
    missingId: {
      // Lookups run in the order written. For example, if the layout lacked both anonymous and
      // toolbar, the break here fires first, only anonymous is reported, and toolbar is never
      // searched for.
      id = R.id.anonymous;
      // findChildViewById is generic, so the declared type of the local decides the cast. A view
      // that has this id but a different class fails here with ClassCastException instead of
      // taking the missing-id path.
      LinearLayout anonymous = ViewBindings.findChildViewById(rootView, id);
      if (anonymous == null) {
        break missingId;
      }

      id = R.id.anonymousPremium;
      LinearLayout anonymousPremium = ViewBindings.findChildViewById(rootView, id);
      if (anonymousPremium == null) {
        break missingId;
      }

      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.bannerView;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      WhiteMaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnGetLifetime;
      WhiteMaterialButton btnGetLifetime = ViewBindings.findChildViewById(rootView, id);
      if (btnGetLifetime == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      WhiteMaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnManageSubscription;
      WhiteMaterialButton btnManageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnManageSubscription == null) {
        break missingId;
      }

      id = R.id.btnPremium;
      WhiteMaterialButton btnPremium = ViewBindings.findChildViewById(rootView, id);
      if (btnPremium == null) {
        break missingId;
      }

      id = R.id.circularImageView;
      CircularImageView circularImageView = ViewBindings.findChildViewById(rootView, id);
      if (circularImageView == null) {
        break missingId;
      }

      id = R.id.clickFacebook;
      ImageView clickFacebook = ViewBindings.findChildViewById(rootView, id);
      if (clickFacebook == null) {
        break missingId;
      }

      id = R.id.clickIgtv;
      ImageView clickIgtv = ViewBindings.findChildViewById(rootView, id);
      if (clickIgtv == null) {
        break missingId;
      }

      id = R.id.clickInstagram;
      ImageView clickInstagram = ViewBindings.findChildViewById(rootView, id);
      if (clickInstagram == null) {
        break missingId;
      }

      id = R.id.clickTwitter;
      ImageView clickTwitter = ViewBindings.findChildViewById(rootView, id);
      if (clickTwitter == null) {
        break missingId;
      }

      id = R.id.clickYoutube;
      ImageView clickYoutube = ViewBindings.findChildViewById(rootView, id);
      if (clickYoutube == null) {
        break missingId;
      }

      // The field names are camelCase forms of ids written with underscores, as here and for
      // faq_button and main_row; the R.id constant keeps the layout's spelling.
      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.country;
      AutoCompleteTextView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      // The outer and inner input views are two separate lookups, so the layout must give them
      // distinct ids and include both.
      id = R.id.countryTextInputLayout;
      BlackTextInputLayout countryTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryTextInputLayout == null) {
        break missingId;
      }

      id = R.id.currency;
      AutoCompleteTextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.currencyTextInputLayout;
      BlackTextInputLayout currencyTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (currencyTextInputLayout == null) {
        break missingId;
      }

      id = R.id.emailUs;
      WhiteMaterialButton emailUs = ViewBindings.findChildViewById(rootView, id);
      if (emailUs == null) {
        break missingId;
      }

      id = R.id.faq_button;
      WhiteMaterialButton faqButton = ViewBindings.findChildViewById(rootView, id);
      if (faqButton == null) {
        break missingId;
      }

      id = R.id.heightReference;
      GrayAutoCompleteTextView heightReference = ViewBindings.findChildViewById(rootView, id);
      if (heightReference == null) {
        break missingId;
      }

      // heightReference and weightReference are GrayAutoCompleteTextView, a different class from
      // the plain AutoCompleteTextView used for country, currency, gender and lifestyle. Any
      // layout change must keep each id on a view of the class its local expects.
      id = R.id.heightReferenceTextInputLayout;
      BlackTextInputLayout heightReferenceTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (heightReferenceTextInputLayout == null) {
        break missingId;
      }

      id = R.id.layoutRateApp;
      LinearLayout layoutRateApp = ViewBindings.findChildViewById(rootView, id);
      if (layoutRateApp == null) {
        break missingId;
      }

      id = R.id.layoutScannedItems;
      LinearLayout layoutScannedItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutScannedItems == null) {
        break missingId;
      }

      id = R.id.layoutSignUpAnonymous;
      LinearLayout layoutSignUpAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignUpAnonymous == null) {
        break missingId;
      }

      id = R.id.main_row;
      LinearLayout mainRow = ViewBindings.findChildViewById(rootView, id);
      if (mainRow == null) {
        break missingId;
      }

      id = R.id.manageSubscription;
      LinearLayout manageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscription == null) {
        break missingId;
      }

      id = R.id.manageSubscriptionTitleArrow;
      ImageView manageSubscriptionTitleArrow = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptionTitleArrow == null) {
        break missingId;
      }

      id = R.id.moneySaved;
      PrimaryTextView moneySaved = ViewBindings.findChildViewById(rootView, id);
      if (moneySaved == null) {
        break missingId;
      }

      // Custom view type from the app's customviews package; bind checks only that a view with
      // this id exists and can be cast to SpiecesManagementView.
      id = R.id.numberOfPeopleCookFor;
      SpiecesManagementView numberOfPeopleCookFor = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPeopleCookFor == null) {
        break missingId;
      }

      // Visibility plays no part in the lookup, because findViewById also finds views that are
      // GONE. Every id must therefore stay in the layout even in states where its section is never
      // shown.
      id = R.id.premiumLayout;
      FrameLayout premiumLayout = ViewBindings.findChildViewById(rootView, id);
      if (premiumLayout == null) {
        break missingId;
      }

      id = R.id.premiumTitle;
      WhiteTextView premiumTitle = ViewBindings.findChildViewById(rootView, id);
      if (premiumTitle == null) {
        break missingId;
      }

      id = R.id.productInKitchen;
      PrimaryTextView productInKitchen = ViewBindings.findChildViewById(rootView, id);
      if (productInKitchen == null) {
        break missingId;
      }

      id = R.id.productThrow;
      PrimaryTextView productThrow = ViewBindings.findChildViewById(rootView, id);
      if (productThrow == null) {
        break missingId;
      }

      id = R.id.radioGroupLanguage;
      RadioGroup radioGroupLanguage = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupLanguage == null) {
        break missingId;
      }

      id = R.id.radioGroupMeasurement;
      RadioGroup radioGroupMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupMeasurement == null) {
        break missingId;
      }

      id = R.id.rateApp;
      WhiteMaterialButton rateApp = ViewBindings.findChildViewById(rootView, id);
      if (rateApp == null) {
        break missingId;
      }

      // The five RecyclerView lookups starting here share a type. Swapping ids between them would
      // still compile and bind without error, but the lists would end up on the wrong fields.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewAppCustomization;
      RecyclerView recyclerViewAppCustomization = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAppCustomization == null) {
        break missingId;
      }

      id = R.id.recyclerViewNotification;
      RecyclerView recyclerViewNotification = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNotification == null) {
        break missingId;
      }

      id = R.id.recyclerViewPreferences;
      RecyclerView recyclerViewPreferences = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPreferences == null) {
        break missingId;
      }

      id = R.id.recyclerViewSharedKitchen;
      RecyclerView recyclerViewSharedKitchen = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSharedKitchen == null) {
        break missingId;
      }

      id = R.id.shareApp;
      WhiteMaterialButton shareApp = ViewBindings.findChildViewById(rootView, id);
      if (shareApp == null) {
        break missingId;
      }

      id = R.id.shareDesGuide;
      BlackTextView shareDesGuide = ViewBindings.findChildViewById(rootView, id);
      if (shareDesGuide == null) {
        break missingId;
      }

      id = R.id.shareKitchen;
      WhiteMaterialButton shareKitchen = ViewBindings.findChildViewById(rootView, id);
      if (shareKitchen == null) {
        break missingId;
      }

      id = R.id.signUpAnonymous;
      WhiteMaterialButton signUpAnonymous = ViewBindings.findChildViewById(rootView, id);
      if (signUpAnonymous == null) {
        break missingId;
      }

      // Type from the imported params.com.stepprogressview library; the layout must declare that
      // class, or a subclass of it, under this id.
      id = R.id.stepCounterProfile;
      StepProgressView stepCounterProfile = ViewBindings.findChildViewById(rootView, id);
      if (stepCounterProfile == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // This is the androidx.appcompat Toolbar imported above, so a layout that put the platform
      // android.widget.Toolbar under this id would fail the cast.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Date of birth, height and weight are bound as TextInputEditText, while their neighbours
      // gender and lifestyle are AutoCompleteTextView; the element types in the layout must match
      // these locals.
      id = R.id.userDateOfBirth;
      TextInputEditText userDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (userDateOfBirth == null) {
        break missingId;
      }

      id = R.id.userDateOfBirthTextInputLayout;
      BlackTextInputLayout userDateOfBirthTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (userDateOfBirthTextInputLayout == null) {
        break missingId;
      }

      id = R.id.userEmail;
      GrayTextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.userGender;
      AutoCompleteTextView userGender = ViewBindings.findChildViewById(rootView, id);
      if (userGender == null) {
        break missingId;
      }

      id = R.id.userGenderTextInputLayout;
      BlackTextInputLayout userGenderTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (userGenderTextInputLayout == null) {
        break missingId;
      }

      id = R.id.userHeight;
      TextInputEditText userHeight = ViewBindings.findChildViewById(rootView, id);
      if (userHeight == null) {
        break missingId;
      }

      id = R.id.userHeightTextInputLayout;
      BlackTextInputLayout userHeightTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (userHeightTextInputLayout == null) {
        break missingId;
      }

      id = R.id.userLifeStyle;
      AutoCompleteTextView userLifeStyle = ViewBindings.findChildViewById(rootView, id);
      if (userLifeStyle == null) {
        break missingId;
      }

      id = R.id.userLifeStyleTextInputLayout;
      BlackTextInputLayout userLifeStyleTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLifeStyleTextInputLayout == null) {
        break missingId;
      }

      id = R.id.userName;
      GrayTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userTempPremium;
      PrimaryTextView userTempPremium = ViewBindings.findChildViewById(rootView, id);
      if (userTempPremium == null) {
        break missingId;
      }

      id = R.id.userWeight;
      TextInputEditText userWeight = ViewBindings.findChildViewById(rootView, id);
      if (userWeight == null) {
        break missingId;
      }

      id = R.id.userWeightTextInputLayout;
      BlackTextInputLayout userWeightTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (userWeightTextInputLayout == null) {
        break missingId;
      }

      id = R.id.vLnLtLogout;
      LinearLayout vLnLtLogout = ViewBindings.findChildViewById(rootView, id);
      if (vLnLtLogout == null) {
        break missingId;
      }

      id = R.id.vLnLtManageSubscription;
      LinearLayout vLnLtManageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (vLnLtManageSubscription == null) {
        break missingId;
      }

      id = R.id.vTvManageDescription;
      BlackTextView vTvManageDescription = ViewBindings.findChildViewById(rootView, id);
      if (vTvManageDescription == null) {
        break missingId;
      }

      id = R.id.vTvManageTitle;
      BlackTextView vTvManageTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTvManageTitle == null) {
        break missingId;
      }

      id = R.id.weightReference;
      GrayAutoCompleteTextView weightReference = ViewBindings.findChildViewById(rootView, id);
      if (weightReference == null) {
        break missingId;
      }

      // Last lookup. Control reaches the constructor call only when it succeeds, so a binding is
      // either complete or not created at all.
      id = R.id.weightReferenceTextInputLayout;
      BlackTextInputLayout weightReferenceTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightReferenceTextInputLayout == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's parameter order exactly.
      // Several adjacent ones share a type, such as the runs of WhiteMaterialButton and
      // BlackTextInputLayout, so a misordered pair would still compile. The cast of rootView to
      // LinearLayout runs only here, after every lookup has passed.
      return new FragmentProfileBinding((LinearLayout) rootView, anonymous, anonymousPremium,
          appbarlayout, bannerView, btnDelete, btnGetLifetime, btnLogout, btnManageSubscription,
          btnPremium, circularImageView, clickFacebook, clickIgtv, clickInstagram, clickTwitter,
          clickYoutube, collapsingToolbar, coordinator, country, countryTextInputLayout, currency,
          currencyTextInputLayout, emailUs, faqButton, heightReference,
          heightReferenceTextInputLayout, layoutRateApp, layoutScannedItems, layoutSignUpAnonymous,
          mainRow, manageSubscription, manageSubscriptionTitleArrow, moneySaved, numberOfPeopleCookFor, premiumLayout, premiumTitle,
          productInKitchen, productThrow, radioGroupLanguage, radioGroupMeasurement, rateApp,
          recyclerView, recyclerViewAppCustomization, recyclerViewNotification,
          recyclerViewPreferences, recyclerViewSharedKitchen, shareApp, shareDesGuide, shareKitchen,
          signUpAnonymous, stepCounterProfile, swipeRefreshLayout, toolbar, userDateOfBirth,
          userDateOfBirthTextInputLayout, userEmail, userGender, userGenderTextInputLayout,
          userHeight, userHeightTextInputLayout, userLifeStyle, userLifeStyleTextInputLayout,
          userName, userTempPremium, userWeight, userWeightTextInputLayout, vLnLtLogout,
          vLnLtManageSubscription, vTvManageDescription, vTvManageTitle, weightReference,
          weightReferenceTextInputLayout);
    }
    // The id always comes from R.id in this method, so the lookup resolves to a qualified name.
    // For example, a missing toolbar gives "fr.talvitra.talvitra:id/toolbar", which makes the
    // message point at the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. The exception is unchecked, so neither bind, the inflate
    // methods nor their callers need a throws clause for it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
