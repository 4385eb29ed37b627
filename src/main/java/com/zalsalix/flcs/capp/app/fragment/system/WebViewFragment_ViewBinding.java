/*
 * Binds WebViewFragment's two view fields to the views with those ids in its layout, and clears
 * them again. The constructor fails if the layout lacks either id. unbind may run only once and
 * throws if the bindings were already cleared.
 */
package com.zalsalix.flcs.capp.app.fragment.system;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zalsalix.flcs.capp.R;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    target.webView_load = Utils.findRequiredViewAsType(source, R.id.webView_load, "field 'webView_load'", BridgeWebView.class);
    target.layout_error = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView_load = null;
    target.layout_error = null;
  }
}
