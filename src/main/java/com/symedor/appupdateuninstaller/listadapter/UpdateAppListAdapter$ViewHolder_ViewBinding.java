/*
 * Binds the view holder of UpdateAppListAdapter to its item layout. The constructor looks up each
 * view by id in the given root and assigns it to the holder's package-private fields. unbind nulls
 * those fields so the holder stops referencing its views. Construction must come before unbind,
 * and unbind may run only once.
 */
package com.symedor.appupdateuninstaller.listadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.symedor.appupdateuninstaller.R;

public class UpdateAppListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UpdateAppListAdapter.ViewHolder target;

  @UiThread
  public UpdateAppListAdapter$ViewHolder_ViewBinding(UpdateAppListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type; the quoted field name appears in that error message.
    target.tvLabelLastUpdate = Utils.findRequiredViewAsType(source, R.id.tvLabelLastUpdate, "field 'tvLabelLastUpdate'", AppCompatTextView.class);
    target.tvUpdateDate = Utils.findRequiredViewAsType(source, R.id.tvUpdateDate, "field 'tvUpdateDate'", AppCompatTextView.class);
    target.tvLabelVersiontext = Utils.findRequiredViewAsType(source, R.id.tvLabelVersiontext, "field 'tvLabelVersiontext'", AppCompatTextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", AppCompatTextView.class);
    target.llUpdateandversion = Utils.findRequiredViewAsType(source, R.id.llUpdateandversion, "field 'llUpdateandversion'", LinearLayout.class);
    target.cbAppUninstall = Utils.findRequiredViewAsType(source, R.id.cbAppUninstall, "field 'cbAppUninstall'", AppCompatCheckBox.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", AppCompatTextView.class);
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tvPackageName, "field 'tvPackageName'", AppCompatTextView.class);
    target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.ivAppIcon, "field 'ivAppIcon'", ImageView.class);
    target.llappDescrption = Utils.findRequiredViewAsType(source, R.id.llappDescrption, "field 'llappDescrption'", RelativeLayout.class);
    target.cvApp = Utils.findRequiredViewAsType(source, R.id.cvApp, "field 'cvApp'", CardView.class);
    target.rlitemmain = Utils.findRequiredViewAsType(source, R.id.rlitemmain, "field 'rlitemmain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateAppListAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing, since the target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means any later unbind hits the check above, even though the
    // field resets follow.
    this.target = null;

    target.tvLabelLastUpdate = null;
    target.tvUpdateDate = null;
    target.tvLabelVersiontext = null;
    target.tvVersion = null;
    target.llUpdateandversion = null;
    target.cbAppUninstall = null;
    target.tvAppName = null;
    target.tvPackageName = null;
    target.ivAppIcon = null;
    target.llappDescrption = null;
    target.cvApp = null;
    target.rlitemmain = null;
  }
}
