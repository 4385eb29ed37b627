// Stand-in for Android-PickerView (com.contrarywind / com.bigkoo.pickerview), which is not served:
// only what the app's CityUtils and ProvinceBean use.
package com.contrarywind.interfaces;

/**
 * An item of a picker column; the column shows getPickerViewText().
 */
public interface IPickerViewData {

    String getPickerViewText();
}
