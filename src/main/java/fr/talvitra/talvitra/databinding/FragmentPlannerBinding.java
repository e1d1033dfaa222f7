/*
 * Binds the planner layout to typed fields, with a FrameLayout as the root. The fields cover a
 * calendar, a paging view, a swipe-to-refresh container, a toolbar, a search button, a calendar
 * container, left and right navigation images and a date label. Both inflate methods create the
 * view and then call bind, which resolves nine children by ID in a fixed order. bind either throws
 * for the first one missing or builds the binding through the private constructor. The references
 * are final after construction, and getRoot returns the same root that bind received.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.applandeo.materialcalendarview.CalendarView;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.button.PrimaryFloatingActionButton;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

/**
 * All public fields are final and non-null, because bind only reaches the constructor once all
 * nine lookups have returned a view.
 */
public final class FragmentPlannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ViewPager2 infiniteViewPager;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PrimaryFloatingActionButton vFabSearch;

  /**
   * vFlCalendar is a separate FrameLayout found by ID inside the tree, distinct from the
   * FrameLayout root returned by getRoot.
   */
  @NonNull
  public final FrameLayout vFlCalendar;

  @NonNull
  public final ImageView vIvNavigateLeft;

  @NonNull
  public final ImageView vIvNavigateRight;

  @NonNull
  public final GrayTextView vTvDate;

  /**
   * Private, so bind is the only way to create an instance, and every argument has been checked
   * there first.
   */
  private FragmentPlannerBinding(@NonNull FrameLayout rootView, @NonNull CalendarView calendarView,
      @NonNull ViewPager2 infiniteViewPager, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Toolbar toolbar, @NonNull PrimaryFloatingActionButton vFabSearch,
      @NonNull FrameLayout vFlCalendar, @NonNull ImageView vIvNavigateLeft,
      @NonNull ImageView vIvNavigateRight, @NonNull GrayTextView vTvDate) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.infiniteViewPager = infiniteViewPager;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.vFabSearch = vFabSearch;
    this.vFlCalendar = vFlCalendar;
    this.vIvNavigateLeft = vIvNavigateLeft;
    this.vIvNavigateRight = vIvNavigateRight;
    this.vTvDate = vTvDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout root, not the parent,
    // while a supplied parent still provides layout params. The explicit addView needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_planner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must itself be a FrameLayout, or the final cast throws ClassCastException.
   * Its descendants must carry all nine IDs.
   */
  @NonNull
  public static FragmentPlannerBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out here with id still set to the ID being checked. For example,
    // if the first eight views exist but vTvDate does not, id is R.id.vTvDate when the error is
    // raised.
    missingId: {
      id = R.id.calendarView;
      // The generic lookup casts to CalendarView at this assignment, so a view of another class
      // under this ID throws ClassCastException instead of being reported as missing.
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.infiniteViewPager;
      ViewPager2 infiniteViewPager = ViewBindings.findChildViewById(rootView, id);
      if (infiniteViewPager == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vFabSearch;
      PrimaryFloatingActionButton vFabSearch = ViewBindings.findChildViewById(rootView, id);
      if (vFabSearch == null) {
        break missingId;
      }

      id = R.id.vFlCalendar;
      FrameLayout vFlCalendar = ViewBindings.findChildViewById(rootView, id);
      if (vFlCalendar == null) {
        break missingId;
      }

      id = R.id.vIvNavigateLeft;
      ImageView vIvNavigateLeft = ViewBindings.findChildViewById(rootView, id);
      if (vIvNavigateLeft == null) {
        break missingId;
      }

      id = R.id.vIvNavigateRight;
      ImageView vIvNavigateRight = ViewBindings.findChildViewById(rootView, id);
      if (vIvNavigateRight == null) {
        break missingId;
      }

      id = R.id.vTvDate;
      GrayTextView vTvDate = ViewBindings.findChildViewById(rootView, id);
      if (vTvDate == null) {
        break missingId;
      }

      return new FragmentPlannerBinding((FrameLayout) rootView, calendarView, infiniteViewPager,
          swipeRefreshLayout, toolbar, vFabSearch, vFlCalendar, vIvNavigateLeft, vIvNavigateRight,
          vTvDate);
    }
    // The numeric ID is turned into its resource name, so the exception message identifies the
    // absent view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
