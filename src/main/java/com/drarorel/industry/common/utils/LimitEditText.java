/*
 * An EditText whose soft-keyboard input passes through a character filter. onCreateInputConnection
 * wraps the default connection in InputConnecttion, whose commitText passes a committed string on
 * only if it is made of allowed characters; otherwise it drops the whole string. Key events and
 * selection changes are passed through unchanged.
 */
package com.drarorel.industry.common.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class LimitEditText extends EditText {

    public LimitEditText(Context context) {
        super(context);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper is created with mutable set to false around the connection EditText would
        // normally return.
        return new InputConnecttion(super.onCreateInputConnection(outAttrs), false);
    }

    class InputConnecttion extends InputConnectionWrapper implements InputConnection {

        public InputConnecttion(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        /**
         * 对整个软键盘输入的文本做处理
         */
        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            //除中文、数字、英文字母以及 8种标点符号以外的字符不能输入(中英文标点符号)
            String unSupportedRegx = "[a-zA-Z_.@()*&#%|/?!？！，。,.;；:：（）~~《》<>'$]+";
            // Matches a string made only of ASCII digits.
            String unSupportedRegExemp = "^[0-9]*$+";
            String unSupportedExp = "[-]+";
            //输入汉字时软键盘可能含有汉字之外字符
            String unSupportedHanRegx = "[\u4E00-\u9FA5]+";

            // A string is accepted when it is made of the classes above, mixed or not, e.g. "Uni12345"
            // or "a中"; any other character drops the whole string.
            if (text.toString().matches("(" + unSupportedHanRegx + "|" + unSupportedRegx + "|[0-9]+|" + unSupportedExp + ")+")) {
                return super.commitText(text, newCursorPosition);
            }

            // A string made only of the listed letters and punctuation, or only of digits, is
            // accepted here.
            if (text.toString().matches(unSupportedRegx) || (text.toString().matches(unSupportedRegExemp))) {
                return super.commitText(text, newCursorPosition);
            }

            // A string made only of hyphens is accepted.
            if (text.toString().matches(unSupportedExp)) {
                return super.commitText(text, newCursorPosition);
            }

            // Returning false without calling super means the text is never inserted into the
            // field.
            return false;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Key events are not filtered, so characters that arrive as key events bypass the
            // commitText check.
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }


    }
}
