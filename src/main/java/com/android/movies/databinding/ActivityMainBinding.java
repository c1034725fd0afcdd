/*
 * Binds the activity_main layout: a RelativeLayout root holding an app bar, a CenterTitleToolbar,
 * a title TextView, a TabLayout and a ViewPager2. Inflating always goes through bind, which checks
 * the five child IDs in order and builds the binding only when all are present, so a binding in
 * hand never has a null field.
 */
package com.android.movies.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.android.movies.R;
import com.android.movies.utils.CenterTitleToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appbarHome;

  @NonNull
  public final TabLayout navTabLayout;

  @NonNull
  public final ViewPager2 navViewPager;

  @NonNull
  public final CenterTitleToolbar toolbarHome;

  @NonNull
  public final TextView tvToolbarTitle;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbarHome,
      @NonNull TabLayout navTabLayout, @NonNull ViewPager2 navViewPager,
      @NonNull CenterTitleToolbar toolbarHome, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.appbarHome = appbarHome;
    this.navTabLayout = navTabLayout;
    this.navViewPager = navViewPager;
    this.toolbarHome = toolbarHome;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only shapes the layout params. The manual
    // addView attaches the root and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor to the error
    // path with id still set to that lookup's ID. For example, a missing nav_view_pager leaves id
    // at nav_view_pager after appbar_home and nav_tab_layout were found.
    missingId: {
      id = R.id.appbar_home;
      AppBarLayout appbarHome = ViewBindings.findChildViewById(rootView, id);
      if (appbarHome == null) {
        break missingId;
      }

      id = R.id.nav_tab_layout;
      TabLayout navTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (navTabLayout == null) {
        break missingId;
      }

      id = R.id.nav_view_pager;
      ViewPager2 navViewPager = ViewBindings.findChildViewById(rootView, id);
      if (navViewPager == null) {
        break missingId;
      }

      id = R.id.toolbar_home;
      // The declared type drives the cast on the returned view, so a view of another class under
      // toolbar_home raises ClassCastException rather than breaking to the error path.
      CenterTitleToolbar toolbarHome = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHome == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, appbarHome, navTabLayout,
          navViewPager, toolbarHome, tvToolbarTitle);
    }
    // The message carries the resource name instead of the raw ID, so the failing view can be read
    // straight off the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
