/*
 * Binds the activity_search layout, a RelativeLayout root with a fragment container and a toolbar.
 * Its lookups and IDs match the genres binding; only the inflated layout differs.
 */
package com.android.movies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.movies.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FragmentContainerView frgContainer;

  @NonNull
  public final Toolbar toolbarSr;

  private ActivitySearchBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentContainerView frgContainer, @NonNull Toolbar toolbarSr) {
    this.rootView = rootView;
    this.frgContainer = frgContainer;
    this.toolbarSr = toolbarSr;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed here only supplies layout params. Attaching waits for addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so when the block is left early it holds the ID that was
    // not found. frgContainer is checked before toolbar_sr.
    missingId: {
      id = R.id.frgContainer;
      FragmentContainerView frgContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_sr;
      Toolbar toolbarSr = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSr == null) {
        break missingId;
      }

      return new ActivitySearchBinding((RelativeLayout) rootView, frgContainer, toolbarSr);
    }
    // Runs only after a break. getResourceName turns the stored ID into a readable name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
