/*
 * Gives typed access to the details screen's views: poster, play button, player view, loading bar,
 * release, story and error texts, and four flexbox rows. Both inflate methods build the
 * activity_details layout and hand its root to bind. bind looks up each view by ID and passes them
 * all to the private constructor, so a binding either holds every view or is never created. The
 * root must be a LinearLayout, and it is stored twice, as rootView and as rvlMain.
 */
package com.android.movies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.movies.R;
import com.android.movies.player.MyxoStyledPlayerView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarDetails;

  @NonNull
  public final FlexboxLayout fblGenres;

  @NonNull
  public final FlexboxLayout fblRelease;

  @NonNull
  public final FlexboxLayout fblStars;

  @NonNull
  public final FlexboxLayout fblStudios;

  @NonNull
  public final ImageButton ibPlay;

  @NonNull
  public final ImageView ivPoster;

  @NonNull
  public final LinearLayout lyContent;

  @NonNull
  public final MyxoStyledPlayerView myxoPlayerView;

  @NonNull
  public final ProgressBar pbVideoLoading;

  /**
   * This is the same object as rootView: bind casts the root rather than searching for it, so no
   * child lookup is made for this field.
   */
  @NonNull
  public final LinearLayout rvlMain;

  @NonNull
  public final Toolbar toolbarDetails;

  @NonNull
  public final TextView tvRelease;

  @NonNull
  public final TextView tvServerError;

  @NonNull
  public final TextView tvStory;

  @NonNull
  public final TextView tvVideoNotAvailable;

  /**
   * Takes views that bind has already found and does no checks of its own, which is why it is
   * private and reached only through bind.
   */
  private ActivityDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarDetails, @NonNull FlexboxLayout fblGenres,
      @NonNull FlexboxLayout fblRelease, @NonNull FlexboxLayout fblStars,
      @NonNull FlexboxLayout fblStudios, @NonNull ImageButton ibPlay, @NonNull ImageView ivPoster,
      @NonNull LinearLayout lyContent, @NonNull MyxoStyledPlayerView myxoPlayerView,
      @NonNull ProgressBar pbVideoLoading, @NonNull LinearLayout rvlMain,
      @NonNull Toolbar toolbarDetails, @NonNull TextView tvRelease, @NonNull TextView tvServerError,
      @NonNull TextView tvStory, @NonNull TextView tvVideoNotAvailable) {
    this.rootView = rootView;
    this.appbarDetails = appbarDetails;
    this.fblGenres = fblGenres;
    this.fblRelease = fblRelease;
    this.fblStars = fblStars;
    this.fblStudios = fblStudios;
    this.ibPlay = ibPlay;
    this.ivPoster = ivPoster;
    this.lyContent = lyContent;
    this.myxoPlayerView = myxoPlayerView;
    this.pbVideoLoading = pbVideoLoading;
    this.rvlMain = rvlMain;
    this.toolbarDetails = toolbarDetails;
    this.tvRelease = tvRelease;
    this.tvServerError = tvServerError;
    this.tvStory = tvStory;
    this.tvVideoNotAvailable = tvVideoNotAvailable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root gets no layout params from a container
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater size the root from the parent's layout
    // params without attaching it. The addView below attaches it only when asked, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id first, so a break out of this labeled block leaves id
    // holding the first view that was not found. For example, if fbl_stars is absent,
    // appbar_details, fbl_genres and fbl_release succeed and the message names fbl_stars.
    missingId: {
      id = R.id.appbar_details;
      // The assignment casts the result to the declared type, so a view with the right ID but a
      // different class raises ClassCastException instead of breaking to the error path.
      AppBarLayout appbarDetails = ViewBindings.findChildViewById(rootView, id);
      if (appbarDetails == null) {
        break missingId;
      }

      id = R.id.fbl_genres;
      FlexboxLayout fblGenres = ViewBindings.findChildViewById(rootView, id);
      if (fblGenres == null) {
        break missingId;
      }

      id = R.id.fbl_release;
      FlexboxLayout fblRelease = ViewBindings.findChildViewById(rootView, id);
      if (fblRelease == null) {
        break missingId;
      }

      id = R.id.fbl_stars;
      FlexboxLayout fblStars = ViewBindings.findChildViewById(rootView, id);
      if (fblStars == null) {
        break missingId;
      }

      id = R.id.fbl_studios;
      FlexboxLayout fblStudios = ViewBindings.findChildViewById(rootView, id);
      if (fblStudios == null) {
        break missingId;
      }

      id = R.id.ib_play;
      ImageButton ibPlay = ViewBindings.findChildViewById(rootView, id);
      if (ibPlay == null) {
        break missingId;
      }

      id = R.id.iv_poster;
      ImageView ivPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivPoster == null) {
        break missingId;
      }

      id = R.id.ly_content;
      LinearLayout lyContent = ViewBindings.findChildViewById(rootView, id);
      if (lyContent == null) {
        break missingId;
      }

      id = R.id.myxo_player_view;
      MyxoStyledPlayerView myxoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (myxoPlayerView == null) {
        break missingId;
      }

      id = R.id.pb_video_loading;
      ProgressBar pbVideoLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbVideoLoading == null) {
        break missingId;
      }

      // The root is not looked up by ID; it is cast and reused, so this field needs no null check.
      LinearLayout rvlMain = (LinearLayout) rootView;

      id = R.id.toolbar_details;
      Toolbar toolbarDetails = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDetails == null) {
        break missingId;
      }

      id = R.id.tv_release;
      TextView tvRelease = ViewBindings.findChildViewById(rootView, id);
      if (tvRelease == null) {
        break missingId;
      }

      id = R.id.tv_server_error;
      TextView tvServerError = ViewBindings.findChildViewById(rootView, id);
      if (tvServerError == null) {
        break missingId;
      }

      id = R.id.tv_story;
      TextView tvStory = ViewBindings.findChildViewById(rootView, id);
      if (tvStory == null) {
        break missingId;
      }

      id = R.id.tv_video_not_available;
      TextView tvVideoNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoNotAvailable == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. Since rvlMain already cast the root, a
      // root that is not a LinearLayout would have failed before this point.
      return new ActivityDetailsBinding((LinearLayout) rootView, appbarDetails, fblGenres,
          fblRelease, fblStars, fblStudios, ibPlay, ivPoster, lyContent, myxoPlayerView,
          pbVideoLoading, rvlMain, toolbarDetails, tvRelease, tvServerError, tvStory,
          tvVideoNotAvailable);
    }
    // getResourceName turns the numeric ID left in id into its package:type/name form for the
    // message, and the failure is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
