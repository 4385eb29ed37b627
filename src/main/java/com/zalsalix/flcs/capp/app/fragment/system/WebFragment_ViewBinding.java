/*
 * Binds WebFragment's views by id and routes the btn_error click to its onClick; unbind undoes all
 * of this.
 */
package com.zalsalix.flcs.capp.app.fragment.system;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsalix.flcs.capp.R;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  private View errorButton;

  @UiThread
  public WebFragment_ViewBinding(final WebFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, so the layout must contain all
    // four ids.
    target.layout_web = Utils.findRequiredView(source, R.id.layout_web, "field 'layout_web'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.layout_error = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error'");
    view = Utils.findRequiredView(source, R.id.btn_error, "method 'onClick'");
    errorButton = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession and passes only one
    // on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_web = null;
    target.webView = null;
    target.layout_error = null;

    // Detaching the listener drops the button's reference to the fragment.
    errorButton.setOnClickListener(null);
    errorButton = null;
  }
}
