/*
 * Binds the dialog_title_message layout under a RelativeLayout root: a title, a message, a confirm
 * text, and a cancel text inside its own cancel group. Both inflate overloads end in bind, which
 * verifies each of the five ids before the constructor runs.
 */
package com.ae.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ae.portal.R;

/** View binding for layout/dialog_title_message.xml (written by hand: no generator runs in this build). */
public final class DialogTitleMessageBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout groupCancel;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtConfirm;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so bind is the only way in and no instance exists with a null view.
   */
  private DialogTitleMessageBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout groupCancel, @NonNull TextView txtCancel, @NonNull TextView txtConfirm, @NonNull TextView txtMessage, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.groupCancel = groupCancel;
    this.txtCancel = txtCancel;
    this.txtConfirm = txtConfirm;
    this.txtMessage = txtMessage;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTitleMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is made but not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTitleMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the root's layout params here, and addView below does the
    // attaching, so getRoot() is the dialog view either way. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_title_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTitleMessageBinding bind(@NonNull View rootView) {
    // The five lookups run in field order and stop at the first missing id, whose resource name
    // goes into the NullPointerException message.
    LinearLayout groupCancel = rootView.findViewById(R.id.groupCancel);
    if (groupCancel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.groupCancel));
    }
    TextView txtCancel = rootView.findViewById(R.id.txtCancel);
    if (txtCancel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txtCancel));
    }
    TextView txtConfirm = rootView.findViewById(R.id.txtConfirm);
    if (txtConfirm == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txtConfirm));
    }
    TextView txtMessage = rootView.findViewById(R.id.txtMessage);
    if (txtMessage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txtMessage));
    }
    TextView txtTitle = rootView.findViewById(R.id.txtTitle);
    if (txtTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.txtTitle));
    }
    // The root view must be a RelativeLayout for this cast to hold.
    return new DialogTitleMessageBinding((RelativeLayout) rootView, groupCancel, txtCancel, txtConfirm, txtMessage, txtTitle);
  }
}
