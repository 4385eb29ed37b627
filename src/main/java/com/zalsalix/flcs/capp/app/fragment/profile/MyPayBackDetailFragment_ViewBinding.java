/*
 * Binds the pay-back detail fragment's EasyRecyclerView from the given root view when constructed
 * and sets it back to null in unbind. A second unbind throws IllegalStateException. Once the view
 * is cleared, the fragment's callbacks find null and skip their view updates.
 */
package com.zalsalix.flcs.capp.app.fragment.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.R;

public class MyPayBackDetailFragment_ViewBinding implements Unbinder {
  private MyPayBackDetailFragment target;

  @UiThread
  public MyPayBackDetailFragment_ViewBinding(MyPayBackDetailFragment target, View source) {
    this.target = target;

    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easyRecyclerView, "field 'easyRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPayBackDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.easyRecyclerView = null;
  }
}
