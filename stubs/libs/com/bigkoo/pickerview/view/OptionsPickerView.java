// Stand-in for Android-PickerView (com.bigkoo.pickerview), which is not served: only what the
// app's CityUtils uses. A plain AlertDialog with three NumberPickers; picking in a column resets
// the columns after it, and "确定" reports the three indices to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private List<T> items1 = new ArrayList<>();
    private List<List<T>> items2 = new ArrayList<>();
    private List<List<List<T>>> items3 = new ArrayList<>();
    private AlertDialog dialog;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items == null ? new ArrayList<>() : options1Items;
        items2 = options2Items == null ? new ArrayList<>() : options2Items;
        items3 = options3Items == null ? new ArrayList<>() : options3Items;
    }

    /**
     * This stub always shows all three columns, and an empty or missing list shows as one blank
     * entry. Android-PickerView instead hides the second and third wheels when their lists passed
     * to setPicker are null.
     */
    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker p1 = column(layout);
        final NumberPicker p2 = column(layout);
        final NumberPicker p3 = column(layout);
        fill(p1, items1);
        fill(p2, get(items2, 0));
        fill(p3, get(get(items3, 0), 0));
        // Picking in the first column here always resets the second and third columns to index 0.
        // In its default mode, Android-PickerView keeps the second column's current index, clamped
        // to the new list's last entry.
        p1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fill(p2, get(items2, newVal));
            fill(p3, get(get(items3, newVal), 0));
        });
        p2.setOnValueChangedListener((picker, oldVal, newVal) ->
                fill(p3, get(get(items3, p1.getValue()), newVal)));

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (DialogInterface d, int which) -> {
                    if (listener != null) {
                        listener.onOptionsSelect(p1.getValue(), p2.getValue(), p3.getValue(),
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE));
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private NumberPicker column(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void fill(NumberPicker picker, List<T> items) {
        String[] labels = new String[Math.max(items.size(), 1)];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            labels[i] = text == null ? "" : text;
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }

    private static <E> List<E> get(List<List<E>> lists, int index) {
        return index >= 0 && index < lists.size() && lists.get(index) != null ? lists.get(index) : new ArrayList<>();
    }
}
