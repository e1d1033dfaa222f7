/*
 * Binds a cooking tool row: a LinearLayout root with an image and a text view, each matched by its
 * own ShimmerFrameLayout. All four children are required. bind looks them up by id in the order
 * toolImage, toolImageShimmerFrameLayout, toolsUsed, toolsUsedShimmerFrameLayout and stops at the
 * first one missing. Callers get a binding either through inflate, which builds the layout and
 * delegates to bind, or by handing an existing view to bind.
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

import com.facebook.shimmer.ShimmerFrameLayout;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.BlackTextView;

public final class RecipeCookingToolUsedItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView toolImage;

  @NonNull
  public final ShimmerFrameLayout toolImageShimmerFrameLayout;

  @NonNull
  public final BlackTextView toolsUsed;

  @NonNull
  public final ShimmerFrameLayout toolsUsedShimmerFrameLayout;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after all four
   * lookups succeeded.
   */
  private RecipeCookingToolUsedItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView toolImage, @NonNull ShimmerFrameLayout toolImageShimmerFrameLayout,
      @NonNull BlackTextView toolsUsed, @NonNull ShimmerFrameLayout toolsUsedShimmerFrameLayout) {
    this.rootView = rootView;
    this.toolImage = toolImage;
    this.toolImageShimmerFrameLayout = toolImageShimmerFrameLayout;
    this.toolsUsed = toolsUsed;
    this.toolsUsedShimmerFrameLayout = toolsUsedShimmerFrameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeCookingToolUsedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a view with no parent; attaching getRoot() is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeCookingToolUsedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps this row as the returned root instead of
    // the parent. When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.recipe_cooking_tool_used_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeCookingToolUsedItemBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds the first id, in lookup order, that
    // had no view.
    int id;
    missingId: {
      id = R.id.toolImage;
      ImageView toolImage = ViewBindings.findChildViewById(rootView, id);
      if (toolImage == null) {
        break missingId;
      }

      id = R.id.toolImageShimmerFrameLayout;
      ShimmerFrameLayout toolImageShimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolImageShimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.toolsUsed;
      BlackTextView toolsUsed = ViewBindings.findChildViewById(rootView, id);
      if (toolsUsed == null) {
        break missingId;
      }

      id = R.id.toolsUsedShimmerFrameLayout;
      ShimmerFrameLayout toolsUsedShimmerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolsUsedShimmerFrameLayout == null) {
        break missingId;
      }

      // The LinearLayout cast runs only here, after all four children were found, so a wrong root
      // type surfaces only when the ids themselves resolve.
      return new RecipeCookingToolUsedItemBinding((LinearLayout) rootView, toolImage,
          toolImageShimmerFrameLayout, toolsUsed, toolsUsedShimmerFrameLayout);
    }
    // The resource name of the first missing id, e.g. "fr.talvitra.talvitra:id/toolsUsed".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
