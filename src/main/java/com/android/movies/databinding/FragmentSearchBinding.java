/*
 * Binds the fragment_search layout: a list, a loading spinner and a loading-failed text under a
 * RelativeLayout root. inflate creates the tree, optionally adds it to a parent, and hands it to
 * bind. bind checks the three ids in order, so a missing spinner is reported even if the failed
 * text is missing too. On success it keeps the views as final fields. On failure it throws a
 * NullPointerException naming the first missing id.
 */
package com.android.movies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.movies.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView listMovies;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvLoadingFailed;

  private FragmentSearchBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView listMovies,
      @NonNull ProgressBar pbLoading, @NonNull TextView tvLoadingFailed) {
    this.rootView = rootView;
    this.listMovies = listMovies;
    this.pbLoading = pbLoading;
    this.tvLoadingFailed = tvLoadingFailed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent. With a null parent, addView throws.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a lookup returns null the error path knows which
    // view was missing.
    missingId: {
      id = R.id.list_movies;
      RecyclerView listMovies = ViewBindings.findChildViewById(rootView, id);
      if (listMovies == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_loading_failed;
      TextView tvLoadingFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingFailed == null) {
        break missingId;
      }

      return new FragmentSearchBinding((RelativeLayout) rootView, listMovies, pbLoading,
          tvLoadingFailed);
    }
    // getResourceName turns the numeric id into a package:type/name string for the message. It can
    // itself throw if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
