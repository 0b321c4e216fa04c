/*
 * Binds the views of the log layout once, so callers reach them as fields instead of looking up
 * ids. inflate builds the layout and passes its root to bind. bind finds every id under that root,
 * fails at once if any is absent, and hands all of them to the private constructor. getRoot
 * returns the top LinearLayout.
 */
package com.ae.portal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ae.portal.R;

/** View binding for layout/log.xml (written by hand: no generator runs in this build). */
public final class LogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView copyFCM;

  @NonNull
  public final TextView copyJpush;

  @NonNull
  public final TextView fcm;

  @NonNull
  public final LinearLayout fcmGroup;

  @NonNull
  public final TextView jpush;

  @NonNull
  public final LinearLayout jpushGroup;

  @NonNull
  public final TextView logTitle;

  /**
   * Private, so bind is the only way in, and every field is known to be non-null once a LogBinding
   * exists.
   */
  private LogBinding(@NonNull LinearLayout rootView, @NonNull TextView confirm, @NonNull TextView content, @NonNull TextView copyFCM, @NonNull TextView copyJpush, @NonNull TextView fcm, @NonNull LinearLayout fcmGroup, @NonNull TextView jpush, @NonNull LinearLayout jpushGroup, @NonNull TextView logTitle) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.content = content;
    this.copyFCM = copyFCM;
    this.copyJpush = copyJpush;
    this.fcm = fcm;
    this.fcmGroup = fcmGroup;
    this.jpush = jpush;
    this.jpushGroup = jpushGroup;
    this.logTitle = logTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the layout parameters on the XML root are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates with attachToRoot false and adds the view separately. With true,
    // inflate would return the parent instead of the layout's root, and bind would then search and
    // cast the wrong view. Passing parent still lets the XML's layout parameters be built for that
    // container.
    View root = inflater.inflate(R.layout.log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogBinding bind(@NonNull View rootView) {
    // Each id is looked up anywhere under rootView. The first missing one stops the bind with a
    // NullPointerException that names its resource, so a renamed or removed id in the layout fails
    // here and not later.
    TextView confirm = rootView.findViewById(R.id.confirm);
    if (confirm == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.confirm));
    }
    TextView content = rootView.findViewById(R.id.content);
    if (content == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.content));
    }
    TextView copyFCM = rootView.findViewById(R.id.copyFCM);
    if (copyFCM == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.copyFCM));
    }
    TextView copyJpush = rootView.findViewById(R.id.copyJpush);
    if (copyJpush == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.copyJpush));
    }
    TextView fcm = rootView.findViewById(R.id.fcm);
    if (fcm == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fcm));
    }
    LinearLayout fcmGroup = rootView.findViewById(R.id.fcmGroup);
    if (fcmGroup == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.fcmGroup));
    }
    TextView jpush = rootView.findViewById(R.id.jpush);
    if (jpush == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.jpush));
    }
    LinearLayout jpushGroup = rootView.findViewById(R.id.jpushGroup);
    if (jpushGroup == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.jpushGroup));
    }
    TextView logTitle = rootView.findViewById(R.id.logTitle);
    if (logTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.logTitle));
    }
    // rootView must itself be the LinearLayout; any other root type fails this cast.
    return new LogBinding((LinearLayout) rootView, confirm, content, copyFCM, copyJpush, fcm, fcmGroup, jpush, jpushGroup, logTitle);
  }
}
