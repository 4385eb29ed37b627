/*
 * EditText with a clear button in the right compound drawable slot. init picks the icon, and
 * updateClearIcon, which runs on every focus and text change, puts it into the slot or takes it
 * out. onTouchEvent treats an up event over that slot as a tap on the icon. Whether the slot holds
 * a drawable is the only record of whether the icon is showing.
 */
package com.zalsalix.flcs.capp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.zalsalix.flcs.capp.R;

/**
 * 带清除按钮的输入框：the right compound drawable is a clear button, shown only while the field
 * has focus and text; tapping it empties the field. A drawableRight set in the layout is used as
 * the button, otherwise the placeholder ic_edit_clear.
 */
public class ClearWriteEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearWriteEditText(Context context) {
        super(context);
        init();
    }

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearWriteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right drawable; the order is left, top, right,
        // bottom.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_edit_clear);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they must be set before the
        // first call.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Called from the super constructor (through onTextChanged) before init has run.
        if (mClearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right one
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the up event is checked, and only while the icon is showing, that is, with focus
        // and text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The hit area is the icon's width just inside the right padding, over the full
            // height: a width of 600, padding of 20 and a 48 px icon give x from 532 to 580.
            int left = right - mClearDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                // Emptying the text calls onTextChanged, which hides the icon again. Returning
                // true keeps the up event from the EditText's own handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 晃动输入框，提示输入有误。
     */
    public void setShakeAnimation() {
        // The animation moves the view up to 10 px. CycleInterpolator(5) swings it between -10 and
        // +10 px five times over the second, and it ends where it started.
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(5));
        animation.setDuration(1000);
        startAnimation(animation);
    }
}
