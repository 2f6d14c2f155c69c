/*
 * Keeps a button enabled only while every registered EditText has text. The helper listens to all
 * the fields, so it checks again after each edit. addViews runs the check at once, so the button
 * starts in the right state.
 */
package com.dalvatra.skzc.commonlibrary.utils.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 只有所有输入框都有内容时按钮才可用；isAlpha 为 true 时不可用的按钮变半透明。
 */
public class EditTextInputHelper implements TextWatcher {
    private final View mButton;
    private final boolean isAlpha;
    private final List<EditText> mEditTexts = new ArrayList<>();

    public EditTextInputHelper(View button, boolean isAlpha) {
        this.mButton = button;
        this.isAlpha = isAlpha;
    }

    public void addViews(EditText... editTexts) {
        for (EditText editText : editTexts) {
            mEditTexts.add(editText);
            editText.addTextChangedListener(this);
        }
        // Null is fine because the check ignores the Editable and reads each field's length.
        afterTextChanged(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean enabled = true;
        // With no fields registered nothing counts as empty, so the button stays enabled.
        for (EditText editText : mEditTexts) {
            if (editText.length() == 0) {
                enabled = false;
            }
        }
        mButton.setEnabled(enabled);
        if (isAlpha) {
            mButton.setAlpha(enabled ? 1f : 0.5f);
        }
    }
}
