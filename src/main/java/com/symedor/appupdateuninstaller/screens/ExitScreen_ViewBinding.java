/*
 * Connects an ExitScreen to the views of its layout. The constructor looks up each id under source
 * and stores the typed view in the matching ExitScreen field. For the seven clickable ids (tvYes,
 * tvNo, rlPolicy and llAds1 to llAds4), it also installs a listener that forwards to
 * target.onViewClicked. Those seven views are kept in private fields so that unbind can later
 * detach their listeners. unbind is meant to follow the constructor once; a second call throws
 * because target has already been cleared.
 */
package com.symedor.appupdateuninstaller.screens;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.appupdateuninstaller.R;

public class ExitScreen_ViewBinding implements Unbinder {
  /**
   * The screen whose fields are written. It is set in the constructor and cleared in unbind, where
   * null marks the bindings as already released.
   */
  private ExitScreen target;

  /**
   * Each viewX field keeps a clickable view only so that unbind can remove its listener; views
   * without a click handler get no such copy.
   */
  private View viewTvYes;

  private View viewTvNo;

  private View viewRlPolicy;

  private View viewLlAds1;

  private View viewLlAds2;

  private View viewLlAds3;

  private View viewLlAds4;

  /**
   * Every lookup is required. findRequiredView throws, naming the field from the quoted
   * description, when the id is missing under source, and castView throws when the view is not of
   * the given class. A failure partway leaves the earlier fields already assigned on target.
   */
  @UiThread
  public ExitScreen_ViewBinding(final ExitScreen target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvYes, "field 'tvYes' and method 'onViewClicked'");
    target.tvYes = Utils.castView(view, R.id.tvYes, "field 'tvYes'", AppCompatTextView.class);
    viewTvYes = view;
    // The debouncing listener drops a repeat click that arrives before its re-enable runs on the
    // main thread, so rapid taps reach onViewClicked once. All seven listeners call the same
    // method, which tells the views apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNo, "field 'tvNo' and method 'onViewClicked'");
    target.tvNo = Utils.castView(view, R.id.tvNo, "field 'tvNo'", AppCompatTextView.class);
    viewTvNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlContent and rlExitActivityRoot have no click handler, so the one-step typed lookup is used
    // and no copy is kept.
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.rlExitActivityRoot = Utils.findRequiredViewAsType(source, R.id.rlExitActivityRoot, "field 'rlExitActivityRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rlPolicy, "field 'rlPolicy' and method 'onViewClicked'");
    target.rlPolicy = Utils.castView(view, R.id.rlPolicy, "field 'rlPolicy'", RelativeLayout.class);
    viewRlPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // For n from 1 to 4, each ad slot binds an image ivAdsN, a label tvAdsN and a clickable
    // container llAdsN; only the container gets a listener.
    target.ivAds1 = Utils.findRequiredViewAsType(source, R.id.ivAds1, "field 'ivAds1'", ImageView.class);
    target.tvAds1 = Utils.findRequiredViewAsType(source, R.id.tvAds1, "field 'tvAds1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAds1, "field 'llAds1' and method 'onViewClicked'");
    target.llAds1 = Utils.castView(view, R.id.llAds1, "field 'llAds1'", LinearLayout.class);
    viewLlAds1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAds2 = Utils.findRequiredViewAsType(source, R.id.ivAds2, "field 'ivAds2'", ImageView.class);
    target.tvAds2 = Utils.findRequiredViewAsType(source, R.id.tvAds2, "field 'tvAds2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAds2, "field 'llAds2' and method 'onViewClicked'");
    target.llAds2 = Utils.castView(view, R.id.llAds2, "field 'llAds2'", LinearLayout.class);
    viewLlAds2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llHorizontal1 and llHorizontal2 are plain layout fields bound for the screen's own use, with
    // no listener.
    target.llHorizontal1 = Utils.findRequiredViewAsType(source, R.id.llHorizontal1, "field 'llHorizontal1'", LinearLayout.class);
    target.ivAds3 = Utils.findRequiredViewAsType(source, R.id.ivAds3, "field 'ivAds3'", ImageView.class);
    target.tvAds3 = Utils.findRequiredViewAsType(source, R.id.tvAds3, "field 'tvAds3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAds3, "field 'llAds3' and method 'onViewClicked'");
    target.llAds3 = Utils.castView(view, R.id.llAds3, "field 'llAds3'", LinearLayout.class);
    viewLlAds3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAds4 = Utils.findRequiredViewAsType(source, R.id.ivAds4, "field 'ivAds4'", ImageView.class);
    target.tvAds4 = Utils.findRequiredViewAsType(source, R.id.tvAds4, "field 'tvAds4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAds4, "field 'llAds4' and method 'onViewClicked'");
    target.llAds4 = Utils.castView(view, R.id.llAds4, "field 'llAds4'", LinearLayout.class);
    viewLlAds4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llHorizontal2 = Utils.findRequiredViewAsType(source, R.id.llHorizontal2, "field 'llHorizontal2'", LinearLayout.class);
    target.rlAdLayout = Utils.findRequiredViewAsType(source, R.id.rlAdLayout, "field 'rlAdLayout'", RelativeLayout.class);
  }

  /**
   * target is read into a local before the field is cleared, so the null check rejects a second
   * call while the rest of the method still has the screen to work on. Nulling the screen's fields
   * and then removing the seven listeners drops the links from the screen to its views, and from
   * the views to the anonymous listeners, each of which holds target.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExitScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYes = null;
    target.tvNo = null;
    target.rlContent = null;
    target.rlExitActivityRoot = null;
    target.rlPolicy = null;
    target.ivAds1 = null;
    target.tvAds1 = null;
    target.llAds1 = null;
    target.ivAds2 = null;
    target.tvAds2 = null;
    target.llAds2 = null;
    target.llHorizontal1 = null;
    target.ivAds3 = null;
    target.tvAds3 = null;
    target.llAds3 = null;
    target.ivAds4 = null;
    target.tvAds4 = null;
    target.llAds4 = null;
    target.llHorizontal2 = null;
    target.rlAdLayout = null;

    // Listener removal has to go through the saved viewX copies, because the screen's own fields
    // were nulled just above.
    viewTvYes.setOnClickListener(null);
    viewTvYes = null;
    viewTvNo.setOnClickListener(null);
    viewTvNo = null;
    viewRlPolicy.setOnClickListener(null);
    viewRlPolicy = null;
    viewLlAds1.setOnClickListener(null);
    viewLlAds1 = null;
    viewLlAds2.setOnClickListener(null);
    viewLlAds2 = null;
    viewLlAds3.setOnClickListener(null);
    viewLlAds3 = null;
    viewLlAds4.setOnClickListener(null);
    viewLlAds4 = null;
  }
}
