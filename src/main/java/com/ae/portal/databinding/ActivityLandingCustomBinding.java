/*
 * Holds typed references to the four views of the landing layout, found once in bind. Both inflate
 * overloads end in bind. bind checks every required id and throws before any binding exists if one
 * is missing, so a binding object always has all its views non-null.
 */
package com.ae.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ae.portal.R;

/** View binding for layout/activity_landing_custom.xml (written by hand: no generator runs in this build). */
public final class ActivityLandingCustomBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView landingVersion;

  @NonNull
  public final TextView landingMessage;

  @NonNull
  public final ProgressBar landingProgress;

  @NonNull
  public final TextView landingProgressText;

  private ActivityLandingCustomBinding(@NonNull LinearLayout rootView, @NonNull TextView landingVersion, @NonNull TextView landingMessage, @NonNull ProgressBar landingProgress, @NonNull TextView landingProgressText) {
    this.rootView = rootView;
    this.landingVersion = landingVersion;
    this.landingMessage = landingMessage;
    this.landingProgress = landingProgress;
    this.landingProgressText = landingProgressText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLandingCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one, and the caller must set it as
    // content or add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself: the parent only supplies layout params, and adding is
    // done below, so the returned root is always the inflated view. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_landing_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandingCustomBinding bind(@NonNull View rootView) {
    TextView landingVersion = rootView.findViewById(R.id.landingVersion);
    // Views are checked in field order, and the first missing one puts its resource name in the
    // exception.
    if (landingVersion == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.landingVersion));
    }
    TextView landingMessage = rootView.findViewById(R.id.landingMessage);
    if (landingMessage == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.landingMessage));
    }
    ProgressBar landingProgress = rootView.findViewById(R.id.landingProgress);
    if (landingProgress == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.landingProgress));
    }
    TextView landingProgressText = rootView.findViewById(R.id.landingProgressText);
    if (landingProgressText == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.landingProgressText));
    }
    // The layout's root must be a LinearLayout or this cast throws.
    return new ActivityLandingCustomBinding((LinearLayout) rootView, landingVersion, landingMessage, landingProgress, landingProgressText);
  }
}
