/*
 * Wraps the six required child views of a layout whose root is a CoordinatorLayout. inflate builds
 * the tree from the layout resource and passes the root to bind, which looks the views up by id in
 * a fixed order and keeps them in public final fields. A missing id ends bind with a
 * NullPointerException naming it, so a returned binding never has a null field.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wenchao.cardstack.CardStack;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.image.GrayImageView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

import params.com.stepprogressview.StepProgressView;

/**
 * A view binding.
 */
public final class FragmentTinderSelectionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A CardStack, the first view that bind looks up, so its absence is reported before any other.
   */
  @NonNull
  public final CardStack kitchenSuggestionCardStack;

  @NonNull
  public final GrayTextView skipTinderGame;

  @NonNull
  public final StepProgressView stepCounter;

  @NonNull
  public final GrayImageView swipeRightIcon;

  @NonNull
  public final GrayTextView tinderSelectionHeader;

  @NonNull
  public final LinearLayout tinderView;

  /**
   * Private, so views reach it only through bind, already checked for null and passed in lookup
   * order.
   */
  private FragmentTinderSelectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardStack kitchenSuggestionCardStack, @NonNull GrayTextView skipTinderGame,
      @NonNull StepProgressView stepCounter, @NonNull GrayImageView swipeRightIcon,
      @NonNull GrayTextView tinderSelectionHeader, @NonNull LinearLayout tinderView) {
    this.rootView = rootView;
    this.kitchenSuggestionCardStack = kitchenSuggestionCardStack;
    this.skipTinderGame = skipTinderGame;
    this.stepCounter = stepCounter;
    this.swipeRightIcon = swipeRightIcon;
    this.tinderSelectionHeader = tinderSelectionHeader;
    this.tinderView = tinderView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTinderSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTinderSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off in this call, so the parent only supplies layout params. attachToParent
    // true adds the root through addView and so needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tinder_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTinderSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed check breaks out of this labeled block with id still naming the view it sought.
    // Success returns from inside, so the lines after the block run only on failure. If
    // stepCounter is missing, for example, the first two lookups succeed, the third breaks, and
    // the message names stepCounter.
    missingId: {
      id = R.id.kitchenSuggestionCardStack;
      CardStack kitchenSuggestionCardStack = ViewBindings.findChildViewById(rootView, id);
      if (kitchenSuggestionCardStack == null) {
        break missingId;
      }

      id = R.id.skipTinderGame;
      GrayTextView skipTinderGame = ViewBindings.findChildViewById(rootView, id);
      if (skipTinderGame == null) {
        break missingId;
      }

      id = R.id.stepCounter;
      StepProgressView stepCounter = ViewBindings.findChildViewById(rootView, id);
      if (stepCounter == null) {
        break missingId;
      }

      id = R.id.swipeRightIcon;
      GrayImageView swipeRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (swipeRightIcon == null) {
        break missingId;
      }

      id = R.id.tinderSelectionHeader;
      GrayTextView tinderSelectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (tinderSelectionHeader == null) {
        break missingId;
      }

      id = R.id.tinderView;
      LinearLayout tinderView = ViewBindings.findChildViewById(rootView, id);
      if (tinderView == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; otherwise ClassCastException follows
      // even when all six views were found.
      return new FragmentTinderSelectionBinding((CoordinatorLayout) rootView,
          kitchenSuggestionCardStack, skipTinderGame, stepCounter, swipeRightIcon,
          tinderSelectionHeader, tinderView);
    }
    // getResourceName gives the id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
