/*
 * Finds RecordFragment's views in the source view by id, writes them into the fragment's fields
 * and attaches listeners that call the fragment's handler methods. Views that carry a listener are
 * also kept in this object's own fields. unbind needs them to detach the listeners after the
 * fragment's fields are cleared. The constructor runs against an already inflated layout, and
 * unbind reverses all of it.
 */
package com.brarano.app.ui.main;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarano.app.R;
import com.brarano.app.ui.widget.RecordProgressBar;
import com.brarano.app.ui.widget.recyclerview.CCRecyclerView;
import com.seu.magicfilter.widget.MagicCameraView;

/**
 * Binds RecordFragment's layout views to its fields and wires its click and touch handlers;
 * unbind() undoes both.
 */
public class RecordFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it stays non-null from construction until unbind.
   */
  private RecordFragment target;

  /**
   * Each view field below holds a view that got a listener, because some of them, like tvFilter,
   * have no fragment field to reach them through at unbind time.
   */
  private View viewRecord;

  private View viewClose;

  private View viewLomo;

  private View viewLight;

  private View viewSwitchCamera;

  private View viewBottomLeft;

  private View viewBottomRight;

  /**
   * Holds the camera view, whose touch listener rather than a click listener is detached at
   * unbind.
   */
  private View viewCamera;

  private View viewFilter;

  private View viewRandomFilter;

  /**
   * The lint suppression covers the touch listener on the camera view, which never calls
   * performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public RecordFragment_ViewBinding(final RecordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description in the message, when the id is missing from
    // the layout, so a renamed id fails at binding time, not later.
    view = Utils.findRequiredView(source, R.id.rlRecord, "field 'rlRecord' and method 'record'");
    target.rlRecord = view;
    viewRecord = view;
    // A debouncing listener drops a click that follows another too quickly, so a double tap runs
    // record once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.record(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'toChat'");
    // castView throws when the view found is not of the given type, here ImageView.
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // toChat takes no argument, so the clicked view is not passed on.
        target.toChat();
      }
    });
    // Views with no handler are only looked up and cast into the fragment's fields.
    target.recordDot0 = Utils.findRequiredViewAsType(source, R.id.recordDot0, "field 'recordDot0'", ImageView.class);
    target.pbRecord = Utils.findRequiredViewAsType(source, R.id.pbRecord, "field 'pbRecord'", RecordProgressBar.class);
    target.recordDot2 = Utils.findRequiredViewAsType(source, R.id.recordDot2, "field 'recordDot2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivLomo, "field 'ivLomo' and method 'lomo'");
    target.ivLomo = Utils.castView(view, R.id.ivLomo, "field 'ivLomo'", ImageView.class);
    viewLomo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lomo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLight, "field 'ivLight' and method 'switchLight'");
    target.ivLight = Utils.castView(view, R.id.ivLight, "field 'ivLight'", ImageView.class);
    viewLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchLight();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSwitchCamera, "field 'ivSwitchCamera' and method 'switchCamera'");
    target.ivSwitchCamera = Utils.castView(view, R.id.ivSwitchCamera, "field 'ivSwitchCamera'", ImageView.class);
    viewSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera(p0);
      }
    });
    // operationLayout stays a plain View, so no cast is done.
    target.operationLayout = Utils.findRequiredView(source, R.id.operationLayout, "field 'operationLayout'");
    view = Utils.findRequiredView(source, R.id.ivBottomLeft, "field 'ivBottomLeft' and method 'onBottomLeftClick'");
    target.ivBottomLeft = Utils.castView(view, R.id.ivBottomLeft, "field 'ivBottomLeft'", ImageView.class);
    viewBottomLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomLeftClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBottomRight, "field 'ivBottomRight' and method 'onBottomRightClick'");
    target.ivBottomRight = Utils.castView(view, R.id.ivBottomRight, "field 'ivBottomRight'", ImageView.class);
    viewBottomRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomRightClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.magicCameraView, "field 'magicCameraView' and method 'onMagicCameraViewTouch'");
    target.magicCameraView = Utils.castView(view, R.id.magicCameraView, "field 'magicCameraView'", MagicCameraView.class);
    viewCamera = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The fragment's return value is passed back, so true from onMagicCameraViewTouch consumes
        // the touch and false lets it go on.
        return target.onMagicCameraViewTouch(p0, p1);
      }
    });
    target.rlFilter = Utils.findRequiredView(source, R.id.rlFilter, "field 'rlFilter'");
    target.ccrv = Utils.findRequiredViewAsType(source, R.id.ccrv, "field 'ccrv'", CCRecyclerView.class);
    target.pbCenter = Utils.findRequiredViewAsType(source, R.id.pbCenter, "field 'pbCenter'", ProgressBar.class);
    // tvFilter and tvRandomFilter are bound for their methods only; nothing in the fragment holds
    // them, so viewFilter and viewRandomFilter are their only references here.
    view = Utils.findRequiredView(source, R.id.tvFilter, "method 'switchFilter'");
    viewFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchFilter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRandomFilter, "method 'randomFilter'");
    viewRandomFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.randomFilter(p0);
      }
    });
  }

  /**
   * unbind() works only once: target is cleared first, so a second call throws.
   */
  @Override
  public void unbind() {
    RecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled so it holds no views once its view is gone; any use of them
    // after unbind meets null.
    target.rlRecord = null;
    target.ivClose = null;
    target.recordDot0 = null;
    target.pbRecord = null;
    target.recordDot2 = null;
    target.ivLomo = null;
    target.ivLight = null;
    target.ivSwitchCamera = null;
    target.operationLayout = null;
    target.ivBottomLeft = null;
    target.ivBottomRight = null;
    target.magicCameraView = null;
    target.rlFilter = null;
    target.ccrv = null;
    target.pbCenter = null;

    // Detaching the listeners drops the views' references to the anonymous classes, which capture
    // the fragment.
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewLomo.setOnClickListener(null);
    viewLomo = null;
    viewLight.setOnClickListener(null);
    viewLight = null;
    viewSwitchCamera.setOnClickListener(null);
    viewSwitchCamera = null;
    viewBottomLeft.setOnClickListener(null);
    viewBottomLeft = null;
    viewBottomRight.setOnClickListener(null);
    viewBottomRight = null;
    // The camera view had a touch listener, so it is cleared with setOnTouchListener rather than
    // setOnClickListener.
    viewCamera.setOnTouchListener(null);
    viewCamera = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
    viewRandomFilter.setOnClickListener(null);
    viewRandomFilter = null;
  }
}
