/*
 * EditText whose right compound drawable becomes a clear icon while the field has focus and text.
 * Focus changes and text changes both call showClear, which keeps the other three drawables and
 * sets or removes only the right one. A touch released on the icon's strip empties the text, but
 * only while the icon is shown.
 */
package com.dalvatra.skzc.commonlibrary.utils.text;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除键的输入框：有焦点且有内容时右侧显示清除键，点它清空内容。
 */
public class ClearEditText extends EditText {
    private Drawable mClear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables uses bounds as given, so they must be set here. The icon is a
        // square the size of the text, so 42px text gives 42x42.
        mClear.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showClear();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        showClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showClear() {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right-side drawable; 0, 1 and 3 are left, top and bottom and pass through
        // unchanged.
        setCompoundDrawables(drawables[0], drawables[1], isFocused() && length() > 0 ? mClear : null, drawables[3]);
    }
}
