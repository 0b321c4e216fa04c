/*
 * Gives MainActivity typed access to the main layout: the floating DraggableImageView, the WebView
 * and its ProgressBar, all taken from a FrameLayout root. inflate feeds bind, and bind refuses to
 * build a binding unless all three ids are present.
 */
package com.ae.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ae.portal.DraggableImageView;
import com.ae.portal.R;

/** View binding for layout/activity_main.xml (written by hand: no generator runs in this build). */
public final class ActivityMainBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DraggableImageView floatButton;

  @NonNull
  public final WebView webview;

  @NonNull
  public final ProgressBar webviewProgress;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull DraggableImageView floatButton, @NonNull WebView webview, @NonNull ProgressBar webviewProgress) {
    this.rootView = rootView;
    this.floatButton = floatButton;
    this.webview = webview;
    this.webviewProgress = webviewProgress;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // MainActivity calls this overload, then passes getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching, when asked for, is done next by hand, and that
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    DraggableImageView floatButton = rootView.findViewById(R.id.floatButton);
    // A missing id fails at once with a NullPointerException naming the resource, rather than
    // later at first use.
    if (floatButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.floatButton));
    }
    WebView webview = rootView.findViewById(R.id.webview);
    if (webview == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.webview));
    }
    ProgressBar webviewProgress = rootView.findViewById(R.id.webviewProgress);
    if (webviewProgress == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.webviewProgress));
    }
    // Throws ClassCastException unless the layout's root is a FrameLayout.
    return new ActivityMainBinding((FrameLayout) rootView, floatButton, webview, webviewProgress);
  }
}
