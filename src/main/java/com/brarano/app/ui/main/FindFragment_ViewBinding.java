/*
 * Connects FindFragment's views and click handlers to an inflated layout, as the ButterKnife
 * binding for its @BindView and @OnClick members. The constructor looks up each required view by
 * id, casting where a type is declared, and wires four debounced click listeners to the fragment's
 * handlers. unbind clears those same fields and listeners.
 */
package com.brarano.app.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class FindFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private FindFragment target;

  /**
   * Views with click listeners are kept so unbind can detach them.
   */
  private View viewIbMore;
  private View viewTabMatch;
  private View viewTabHot;
  private View viewTabNew;

  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout; the quoted text names the field in
    // that error.
    target.rlBar = Utils.findRequiredViewAsType(source, R.id.rlBar, "field 'rlBar'", RelativeLayout.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tvHot, "field 'tvHot'", TextView.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tvNew, "field 'tvNew'", TextView.class);
    target.tvMatch = Utils.findRequiredViewAsType(source, R.id.tvMatch, "field 'tvMatch'", TextView.class);
    // One lookup serves both the ibMore field and its click handler.
    view = Utils.findRequiredView(source, R.id.ibMore, "field 'ibMore' and method 'onIbMoreClick'");
    target.ibMore = Utils.castView(view, R.id.ibMore, "field 'ibMore'", ImageButton.class);
    viewIbMore = view;
    // Debounced listener, so a burst of taps does not run onIbMoreClick several times at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onIbMoreClick();
      }
    });
    target.headerRedDot = Utils.findRequiredView(source, R.id.header_red_dot, "field 'headerRedDot'");
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.new_bottom = Utils.findRequiredView(source, R.id.new_bottom, "field 'new_bottom'");
    target.hot_bottom = Utils.findRequiredView(source, R.id.hot_bottom, "field 'hot_bottom'");
    target.match_bottom = Utils.findRequiredView(source, R.id.match_bottom, "field 'match_bottom'");
    // tabMatch is a plain View field, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.tab_match, "field 'tabMatch' and method 'onClickMatch'");
    target.tabMatch = view;
    viewTabMatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickMatch();
      }
    });
    // tab_hot and tab_new have no fields, only click handlers; their views are kept solely for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tab_hot, "method 'onClickHot'");
    viewTabHot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHot();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_new, "method 'onClickNew'");
    viewTabNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickNew();
      }
    });
  }

  /**
   * A second call throws, because target is already null.
   */
  @Override public void unbind() {
    FindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBar = null;
    target.tvHot = null;
    target.tvNew = null;
    target.tvMatch = null;
    target.ibMore = null;
    target.headerRedDot = null;
    target.flContainer = null;
    target.viewpager = null;
    target.new_bottom = null;
    target.hot_bottom = null;
    target.match_bottom = null;
    target.tabMatch = null;

    // Detaching listeners stops the views from calling into the fragment after unbinding.
    viewIbMore.setOnClickListener(null);
    viewIbMore = null;
    viewTabMatch.setOnClickListener(null);
    viewTabMatch = null;
    viewTabHot.setOnClickListener(null);
    viewTabHot = null;
    viewTabNew.setOnClickListener(null);
    viewTabNew = null;
  }
}
