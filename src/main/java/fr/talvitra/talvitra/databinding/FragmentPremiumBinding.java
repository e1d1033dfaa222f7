/*
 * Binds the premium screen layout, rooted at a ScrollView, to typed fields for its toolbar, tabs,
 * pager, list and several text views. These include the monthly, quarterly and yearly price
 * formats, a lifetime description and terms text. Inflating goes through the three-argument
 * inflate into bind. bind resolves eleven children by ID in a fixed order and either throws for
 * the first absent one or passes them all to the private constructor. Once built, the binding's
 * references are final and point into that one view tree.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.RecyclerView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.WhiteTextView;

/**
 * Every public field is final and non-null, since construction only follows eleven successful
 * lookups in bind.
 */
public final class FragmentPremiumBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BlackTextView lifeTimeFamilyDescription;

  @NonNull
  public final BlackTextView monthlyPackagePriceFormat;

  @NonNull
  public final BlackTextView quarterlyPackagePriceFormat;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The field is camelCase, but bind looks it up by the layout ID tab_layout. Renaming either one
   * means keeping the other in step.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final BlackTextView termAndPrivacy;

  /**
   * textView2 is a WhiteTextView while textView3 is a BlackTextView. The layout must declare
   * matching classes, or the lookup cast in bind throws ClassCastException.
   */
  @NonNull
  public final WhiteTextView textView2;

  @NonNull
  public final BlackTextView textView3;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Looked up by the layout ID view_pager, not by a camelCase ID matching this field name.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final BlackTextView yearlyPackagePriceFormat;

  /**
   * Private, so bind is the sole entry point, and all eleven arguments are already known to be
   * non-null there.
   */
  private FragmentPremiumBinding(@NonNull ScrollView rootView,
      @NonNull BlackTextView lifeTimeFamilyDescription,
      @NonNull BlackTextView monthlyPackagePriceFormat,
      @NonNull BlackTextView quarterlyPackagePriceFormat, @NonNull RecyclerView recyclerView,
      @NonNull TabLayout tabLayout, @NonNull BlackTextView termAndPrivacy,
      @NonNull WhiteTextView textView2, @NonNull BlackTextView textView3, @NonNull Toolbar toolbar,
      @NonNull ViewPager2 viewPager, @NonNull BlackTextView yearlyPackagePriceFormat) {
    this.rootView = rootView;
    this.lifeTimeFamilyDescription = lifeTimeFamilyDescription;
    this.monthlyPackagePriceFormat = monthlyPackagePriceFormat;
    this.quarterlyPackagePriceFormat = quarterlyPackagePriceFormat;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    this.termAndPrivacy = termAndPrivacy;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.yearlyPackagePriceFormat = yearlyPackagePriceFormat;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false as the attach flag makes the call return the layout root rather than the
    // parent, while a given parent still supplies layout params. The manual addView requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be a ScrollView, or the cast at the constructor call throws
   * ClassCastException after all lookups have passed.
   */
  @NonNull
  public static FragmentPremiumBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // A null lookup breaks out of this block with id set to the ID just tried. If every view but
    // yearlyPackagePriceFormat is present, for instance, id equals R.id.yearlyPackagePriceFormat
    // at the throw.
    missingId: {
      id = R.id.lifeTimeFamilyDescription;
      BlackTextView lifeTimeFamilyDescription = ViewBindings.findChildViewById(rootView, id);
      if (lifeTimeFamilyDescription == null) {
        break missingId;
      }

      id = R.id.monthlyPackagePriceFormat;
      BlackTextView monthlyPackagePriceFormat = ViewBindings.findChildViewById(rootView, id);
      if (monthlyPackagePriceFormat == null) {
        break missingId;
      }

      id = R.id.quarterlyPackagePriceFormat;
      BlackTextView quarterlyPackagePriceFormat = ViewBindings.findChildViewById(rootView, id);
      if (quarterlyPackagePriceFormat == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Snake-case ID, unlike most IDs in this layout, which share their field's camelCase name.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.termAndPrivacy;
      BlackTextView termAndPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (termAndPrivacy == null) {
        break missingId;
      }

      id = R.id.textView2;
      WhiteTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      BlackTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Also snake-case; the error message would report the view_pager resource name if this view
      // were absent.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.yearlyPackagePriceFormat;
      BlackTextView yearlyPackagePriceFormat = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPackagePriceFormat == null) {
        break missingId;
      }

      return new FragmentPremiumBinding((ScrollView) rootView, lifeTimeFamilyDescription,
          monthlyPackagePriceFormat, quarterlyPackagePriceFormat, recyclerView, tabLayout,
          termAndPrivacy, textView2, textView3, toolbar, viewPager, yearlyPackagePriceFormat);
    }
    // getResourceName converts the numeric ID into its package:type/entry form, so the message
    // shows which view is missing instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
