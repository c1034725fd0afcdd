/*
 * Binds the fragment_new layout, which needs only a list and a loading spinner under a
 * RelativeLayout root. inflate builds the tree and hands it to bind. bind checks the list first,
 * then the spinner. It either returns a binding holding both or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.android.movies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.movies.R;

public final class FragmentNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView listMovies;

  @NonNull
  public final ProgressBar pbLoading;

  private FragmentNewBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView listMovies,
      @NonNull ProgressBar pbLoading) {
    this.rootView = rootView;
    this.listMovies = listMovies;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. Attaching is done separately
    // so the returned root is this layout's own.
    View root = inflater.inflate(R.layout.fragment_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block through break skips the constructor. The code after it turns the last id
    // tried into its resource name for the error message.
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

      // A root that is not a RelativeLayout fails this cast with ClassCastException, even though
      // both views were found.
      return new FragmentNewBinding((RelativeLayout) rootView, listMovies, pbLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
