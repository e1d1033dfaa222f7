/*
 * Binds the transaction_line layout to typed view fields. The inflate overloads load the layout
 * without attaching it, add it to the parent only when asked, and always finish in bind. bind
 * looks up four child views by id, reuses the LinearLayout root itself as detailRow, and builds
 * the binding through the private constructor. If a child is missing, binding stops with a
 * NullPointerException that names the first id it could not find.
 */
package fr.talvitra.talvitra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.talvitra.talvitra.R;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.Black12TextView;
import fr.talvitra.talvitra.ui.customviews.darktheme.text.GrayTextView;

public final class TransactionLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout detailRow;

  @NonNull
  public final Black12TextView transactionAmount;

  @NonNull
  public final GrayTextView transactionDate;

  @NonNull
  public final Black12TextView transactionName;

  @NonNull
  public final GrayTextView transactionTime;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been found.
   */
  private TransactionLineBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout detailRow,
      @NonNull Black12TextView transactionAmount, @NonNull GrayTextView transactionDate,
      @NonNull Black12TextView transactionName, @NonNull GrayTextView transactionTime) {
    this.rootView = rootView;
    this.detailRow = detailRow;
    this.transactionAmount = transactionAmount;
    this.transactionDate = transactionDate;
    this.transactionName = transactionName;
    this.transactionTime = transactionTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a parent and is left unattached.
   */
  @NonNull
  public static TransactionLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so parent only supplies layout params. Attaching is
    // done by the explicit addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.transaction_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionLineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, skipping the return, with id still holding the
    // failing id. For example, if transactionDate is absent, the message names
    // R.id.transactionDate. Only the first missing view in lookup order is reported.
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view message.
      LinearLayout root = (LinearLayout) rootView;
      id = R.id.transactionAmount;
      Black12TextView transactionAmount = ViewBindings.findChildViewById(rootView, id);
      if (transactionAmount == null) {
        break missingId;
      }

      id = R.id.transactionDate;
      GrayTextView transactionDate = ViewBindings.findChildViewById(rootView, id);
      if (transactionDate == null) {
        break missingId;
      }

      id = R.id.transactionName;
      Black12TextView transactionName = ViewBindings.findChildViewById(rootView, id);
      if (transactionName == null) {
        break missingId;
      }

      id = R.id.transactionTime;
      GrayTextView transactionTime = ViewBindings.findChildViewById(rootView, id);
      if (transactionTime == null) {
        break missingId;
      }

      return new TransactionLineBinding((LinearLayout) rootView, root, transactionAmount,
          transactionDate, transactionName, transactionTime);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
