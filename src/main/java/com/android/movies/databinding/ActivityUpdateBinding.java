/*
 * Binds the activity_update layout: a LinearLayout root with a HorizontalNumberProgressBar, two
 * MaterialButtons and four TextViews. The inflate overloads create the layout and pass its root to
 * bind. bind resolves the seven children by ID in a fixed order and calls the private constructor
 * only when none is missing; otherwise it throws, naming the first absent ID.
 */
package com.android.movies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.movies.R;
import com.android.movies.utils.HorizontalNumberProgressBar;
import com.google.android.material.button.MaterialButton;

public final class ActivityUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalNumberProgressBar hnProgressBar;

  @NonNull
  public final MaterialButton mdbOpenBrowser;

  @NonNull
  public final MaterialButton mdbUpdateNow;

  @NonNull
  public final TextView tvAutoUpdateNotice;

  @NonNull
  public final TextView tvReleaseDate;

  @NonNull
  public final TextView tvUpdateLog;

  @NonNull
  public final TextView tvVerNameSize;

  /**
   * Stores views that bind has already found; it checks nothing itself, which is why only bind
   * calls it.
   */
  private ActivityUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalNumberProgressBar hnProgressBar,
      @NonNull MaterialButton mdbOpenBrowser, @NonNull MaterialButton mdbUpdateNow,
      @NonNull TextView tvAutoUpdateNotice, @NonNull TextView tvReleaseDate,
      @NonNull TextView tvUpdateLog, @NonNull TextView tvVerNameSize) {
    this.rootView = rootView;
    this.hnProgressBar = hnProgressBar;
    this.mdbOpenBrowser = mdbOpenBrowser;
    this.mdbUpdateNow = mdbUpdateNow;
    this.tvAutoUpdateNotice = tvAutoUpdateNotice;
    this.tvReleaseDate = tvReleaseDate;
    this.tvUpdateLog = tvUpdateLog;
    this.tvVerNameSize = tvVerNameSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is built without container layout params
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false, then calling addView, lets the parent set the layout params
    // while attaching stays optional. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order matters for the message. If both mdb_update_now and tv_update_log are absent,
    // hn_progress_bar and mdb_open_browser are found, the break happens at mdb_update_now, and
    // only that name is reported.
    missingId: {
      id = R.id.hn_progress_bar;
      HorizontalNumberProgressBar hnProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (hnProgressBar == null) {
        break missingId;
      }

      id = R.id.mdb_open_browser;
      MaterialButton mdbOpenBrowser = ViewBindings.findChildViewById(rootView, id);
      if (mdbOpenBrowser == null) {
        break missingId;
      }

      id = R.id.mdb_update_now;
      MaterialButton mdbUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (mdbUpdateNow == null) {
        break missingId;
      }

      id = R.id.tv_auto_update_notice;
      TextView tvAutoUpdateNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoUpdateNotice == null) {
        break missingId;
      }

      id = R.id.tv_release_date;
      TextView tvReleaseDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReleaseDate == null) {
        break missingId;
      }

      id = R.id.tv_update_log;
      TextView tvUpdateLog = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateLog == null) {
        break missingId;
      }

      id = R.id.tv_ver_name_size;
      TextView tvVerNameSize = ViewBindings.findChildViewById(rootView, id);
      if (tvVerNameSize == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven children resolve, so a root of
      // another type raises ClassCastException here rather than the missing-view error.
      return new ActivityUpdateBinding((LinearLayout) rootView, hnProgressBar, mdbOpenBrowser,
          mdbUpdateNow, tvAutoUpdateNotice, tvReleaseDate, tvUpdateLog, tvVerNameSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
