/*
 * Binds the layout_courses layout: a LinearLayout root, also exposed as layoutCourses, with a
 * Material ChipGroup, a toggle image and a text view. The inflate overloads inflate the resource,
 * optionally attach it, and delegate to bind. bind looks up the three children by id inside a
 * labeled block and throws with the resource name of the first missing one.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

// Generated from layout_courses.xml
public final class LayoutCoursesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A Material Components ChipGroup; the binding only holds it and adds no chips.
   */
  @NonNull
  public final ChipGroup coursesChipGroup;

  @NonNull
  public final ImageView imvToggleCourses;

  @NonNull
  public final LinearLayout layoutCourses;

  @NonNull
  public final BlackTextView layoutCoursesText;

  private LayoutCoursesBinding(@NonNull LinearLayout rootView,
      @NonNull ChipGroup coursesChipGroup, @NonNull ImageView imvToggleCourses,
      @NonNull LinearLayout layoutCourses, @NonNull BlackTextView layoutCoursesText) {
    this.rootView = rootView;
    this.coursesChipGroup = coursesChipGroup;
    this.imvToggleCourses = imvToggleCourses;
    this.layoutCourses = layoutCourses;
    this.layoutCoursesText = layoutCoursesText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoursesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is inflated without container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoursesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_courses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoursesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.coursesChipGroup;
      ChipGroup coursesChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (coursesChipGroup == null) {
        break missingId;
      }

      id = R.id.imvToggleCourses;
      ImageView imvToggleCourses = ViewBindings.findChildViewById(rootView, id);
      if (imvToggleCourses == null) {
        break missingId;
      }

      // The root cast sits between the lookups and needs no id, since the root itself is never
      // looked up.
      LinearLayout layoutCourses = (LinearLayout) rootView;

      id = R.id.layoutCoursesText;
      BlackTextView layoutCoursesText = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoursesText == null) {
        break missingId;
      }

      return new LayoutCoursesBinding((LinearLayout) rootView, coursesChipGroup, imvToggleCourses,
          layoutCourses, layoutCoursesText);
    }
    // For instance, a layout lacking imvToggleCourses stops at that lookup with id equal to
    // R.id.imvToggleCourses, and the message ends with id/imvToggleCourses; layoutCoursesText is
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
