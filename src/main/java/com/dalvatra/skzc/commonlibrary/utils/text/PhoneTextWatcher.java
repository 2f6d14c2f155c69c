/*
 * Formats phone numbers typed into an EditText as groups of three, four and four digits, for
 * example 138 1234 5678. beforeTextChanged records the text length and space count, and
 * onTextChanged copies the new text into a shared buffer and decides whether to reformat.
 * afterTextChanged then rewrites the field and moves the cursor.
 */
package com.dalvatra.skzc.commonlibrary.utils.text;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneTextWatcher implements TextWatcher{
    private static final int DEFAULT_MAX_LENGTH = 13;
    private int maxLength = DEFAULT_MAX_LENGTH;//输入框的最大长度
    private int beforeTextLength = 0;//改变之前输入框中的长度
    private boolean isChanged = false;//改变后的输入框中的内容是否已改变
    private int space = 0;// 记录上次插入空格的数量
    private StringBuffer buffer = new StringBuffer();

    private EditText editText;

    public PhoneTextWatcher(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    public static void bind(EditText editText){
        new PhoneTextWatcher(editText);
    }

    @Override
    public void beforeTextChanged(CharSequence source, int start, int count,
                                  int after) {
        beforeTextLength = source.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        space = 0;
        for (int i = 0; i < source.length(); i++) {
            if (source.charAt(i) == ' ') {
                space++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence source, int start, int before,
                              int count) {
        int currentLength = source.length(); //得到当前editText中的最新长度
        buffer.append(source.toString());
        // Edits that leave the length unchanged, and texts of three characters or fewer, are
        // skipped. The isChanged test catches the nested callback triggered by setText in
        // afterTextChanged and clears the flag, so that nested pass does nothing.
        if (currentLength == beforeTextLength || currentLength <= 3
                || isChanged) {
            isChanged = false;
            return;
        }
        isChanged = true;
    }

    @Override
    public void afterTextChanged(Editable source) {

        if (isChanged) {
            int index = editText.getSelectionEnd();
            // 删除所有的空格
            int i = 0;
            while (i < buffer.length()) {
                if (buffer.charAt(i) == ' ') {
                    buffer.deleteCharAt(i);
                    continue;
                }
                i++;
            }
            int spaceCount = 0;
            // The buffer grows as spaces go in, so index 8 is counted after the first space:
            // 13812345678 becomes 138 1234 5678, which is exactly maxLength.
            for (int j = 0; j < buffer.length(); j++) {
                // 在第3位和第8位插入空格
                if (j == 3 || j == 8) {
                    buffer.insert(j, ' ');
                    spaceCount++;
                }
            }

            // Only newly added spaces shift the cursor; for example, typing a fourth digit with
            // the cursor at 4 moves it to 5, past the new space.
            if (spaceCount > space) {// 新增了空格
                index += (spaceCount - space);
            }

            String str = buffer.toString();
            if (index > str.length()) {
                index = str.length();
            } else if (index < 0) {
                index = 0;
            }
            editText.setText(str);
            Selection.setSelection(editText.getText(), index >= maxLength ? maxLength : index);
            isChanged = false;
        }
    }
}
