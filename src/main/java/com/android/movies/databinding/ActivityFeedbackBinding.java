/*
 * Gives typed access to the feedback screen's views: a text input with its wrapping layout, a send
 * button, a loading-mask frame, and an app bar with a toolbar. Both inflate paths build the
 * activity_feedback layout and end in bind. bind finds the six child views by ID and only then
 * calls the private constructor, so every field of a built binding is non-null. The root must be a
 * RelativeLayout.
 */
package com.android.movies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.movies.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbarFb;

  @NonNull
  public final TextInputEditText editTxtFeedback;

  @NonNull
  public final FrameLayout flLoadingMask;

  @NonNull
  public final TextInputLayout layoutTxtFeedback;

  @NonNull
  public final MaterialButton mdbSendFeedback;

  @NonNull
  public final Toolbar toolbarFb;

  private ActivityFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appbarFb, @NonNull TextInputEditText editTxtFeedback,
      @NonNull FrameLayout flLoadingMask, @NonNull TextInputLayout layoutTxtFeedback,
      @NonNull MaterialButton mdbSendFeedback, @NonNull Toolbar toolbarFb) {
    this.rootView = rootView;
    this.appbarFb = appbarFb;
    this.editTxtFeedback = editTxtFeedback;
    this.flLoadingMask = flLoadingMask;
    this.layoutTxtFeedback = layoutTxtFeedback;
    this.mdbSendFeedback = mdbSendFeedback;
    this.toolbarFb = toolbarFb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets matching layout params. Attaching is done by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup so that, after a break, it names the first missing view. For
    // example, if edit_txt_feedback is absent, appbar_fb is found, the block exits, and the error
    // names edit_txt_feedback.
    missingId: {
      id = R.id.appbar_fb;
      AppBarLayout appbarFb = ViewBindings.findChildViewById(rootView, id);
      if (appbarFb == null) {
        break missingId;
      }

      id = R.id.edit_txt_feedback;
      TextInputEditText editTxtFeedback = ViewBindings.findChildViewById(rootView, id);
      if (editTxtFeedback == null) {
        break missingId;
      }

      id = R.id.fl_loading_mask;
      FrameLayout flLoadingMask = ViewBindings.findChildViewById(rootView, id);
      if (flLoadingMask == null) {
        break missingId;
      }

      id = R.id.layout_txt_feedback;
      TextInputLayout layoutTxtFeedback = ViewBindings.findChildViewById(rootView, id);
      if (layoutTxtFeedback == null) {
        break missingId;
      }

      id = R.id.mdb_send_feedback;
      MaterialButton mdbSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (mdbSendFeedback == null) {
        break missingId;
      }

      id = R.id.toolbar_fb;
      Toolbar toolbarFb = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFb == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only here, after every child was found, so a root of
      // another type fails with ClassCastException at this point.
      return new ActivityFeedbackBinding((RelativeLayout) rootView, appbarFb, editTxtFeedback,
          flLoadingMask, layoutTxtFeedback, mdbSendFeedback, toolbarFb);
    }
    // A missing view shows up as a NullPointerException carrying the resource name of the ID, not
    // its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
