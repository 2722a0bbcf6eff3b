package com.example.perfect_app.widget;

import android.view.View;
import android.widget.EditText;

public abstract class TextChangedWatcher implements View.OnFocusChangeListener {
    private String mBeforeText;
    private String mAfterText;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only EditText views are tracked; focus changes on other views are ignored.
        if (v instanceof EditText) {
            EditText editText = (EditText) v;
            if (hasFocus) {
                mBeforeText = editText.getText().toString().trim();
            } else {
                mAfterText = editText.getText().toString().trim();
                // Nothing is reported if focus is lost before it was ever gained, because there is
                // no before-text to compare. Comparison is on trimmed text, so whitespace-only edits count as kept.
                if (mBeforeText == null) {
                    return;
                }
                if (!mBeforeText.equals(mAfterText)) {
                    onTextChanged(mBeforeText, mAfterText);
                } else {
                    onTextKept(mBeforeText, mAfterText);
                }
            }
        }
    }

    /**
     * text遭到变更
     *
     * @param beforeText 变更前的text
     * @param afterText  变更后的text
     */
    public abstract void onTextChanged(String beforeText, String afterText);

    /**
     * text未变更
     *
     * @param beforeText 未变更前的text
     * @param afterText  未变更后的text
     */
    public abstract void onTextKept(String beforeText, String afterText);

}
