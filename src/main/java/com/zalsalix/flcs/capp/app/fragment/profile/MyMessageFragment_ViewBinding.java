/*
 * Assigns MyMessageFragment's four view fields from the inflated root by id, and unbind sets them
 * back to null. findRequiredViewAsType fails when a view is missing or has the wrong type.
 */
package com.zalsalix.flcs.capp.app.fragment.profile;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.R;

public class MyMessageFragment_ViewBinding implements Unbinder {
  private MyMessageFragment target;

  /**
   * The target and the root view must both belong to an inflated fragment_layout_recyclerview
   * layout.
   */
  @UiThread
  public MyMessageFragment_ViewBinding(MyMessageFragment target, View source) {
    this.target = target;

    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easyRecyclerView, "field 'easyRecyclerView'", EasyRecyclerView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.layout_message_edit, "field 'editLayout'", RelativeLayout.class);
    target.checkTotal = Utils.findRequiredViewAsType(source, R.id.message_edit_checkbox, "field 'checkTotal'", CheckBox.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.message_edit_detele, "field 'deleteBtn'", Button.class);
  }

  /**
   * After this call the fragment's view fields are null, and a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.easyRecyclerView = null;
    target.editLayout = null;
    target.checkTotal = null;
    target.deleteBtn = null;
  }
}
