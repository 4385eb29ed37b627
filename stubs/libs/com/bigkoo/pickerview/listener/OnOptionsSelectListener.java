// Stand-in for Android-PickerView (com.bigkoo.pickerview), which is not served: only what the
// app's CityUtils uses.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Told the chosen index of each column when the picker is confirmed; v is the confirm button.
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
