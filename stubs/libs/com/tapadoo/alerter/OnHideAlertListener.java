// Stand-in for com.tapadoo.alerter.OnHideAlertListener (library not served): told when an alert goes.
package com.tapadoo.alerter;

public interface OnHideAlertListener {
    void onHide();
}
