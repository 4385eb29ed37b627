/*
 * Binds the MyLetterTrailFragment list view: the constructor assigns the recycler view from the
 * layout, and unbind clears both the field and the target, so that a second call throws.
 */
package com.zalsalix.flcs.capp.app.fragment.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.R;

public class MyLetterTrailFragment_ViewBinding implements Unbinder {
  private MyLetterTrailFragment target;

  @UiThread
  public MyLetterTrailFragment_ViewBinding(MyLetterTrailFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an EasyRecyclerView.
    target.easyRecyclerView = Utils.findRequiredViewAsType(source, R.id.easyRecyclerView, "field 'easyRecyclerView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLetterTrailFragment target = this.target;
    // The target is null only after an earlier unbind, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.easyRecyclerView = null;
  }
}
