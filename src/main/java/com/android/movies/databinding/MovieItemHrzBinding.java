/*
 * Binds the movie_item_hrz row layout, which has the same three parts as movie_item: a poster
 * image, a title and the LinearLayout root, which also serves as the click target. inflate builds
 * the row and hands it to bind. bind finds the poster first and the title second. It throws a
 * NullPointerException naming whichever is missing first, and otherwise keeps both beside the
 * root.
 */
package com.android.movies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.movies.R;

public final class MovieItemHrzBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPoster;

  @NonNull
  public final LinearLayout movieItemClick;

  @NonNull
  public final TextView tvTitle;

  private MovieItemHrzBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPoster,
      @NonNull LinearLayout movieItemClick, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPoster = ivPoster;
    this.movieItemClick = movieItemClick;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieItemHrzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieItemHrzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view is not added to the parent unless attachToParent is true, and even then it
    // is added after inflation, so the returned binding always wraps this row.
    View root = inflater.inflate(R.layout.movie_item_hrz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieItemHrzBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_poster;
      ImageView ivPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivPoster == null) {
        break missingId;
      }

      // The root doubles as movieItemClick, so no lookup or null check is needed for it.
      LinearLayout movieItemClick = (LinearLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MovieItemHrzBinding((LinearLayout) rootView, ivPoster, movieItemClick, tvTitle);
    }
    // Only the poster or title id can reach this point, because the root is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
