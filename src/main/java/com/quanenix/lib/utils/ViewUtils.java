/*
 * Static helpers for views and input: hiding the soft keyboard, moving an EditText cursor to the
 * end, checking a mainland mobile number, and stripping whitespace.
 */
package com.quanenix.lib.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ViewUtils {

    /**
     * 系统隐藏输入法
     *
     * @param view
     */
    public static void hideKeyboard(View view) {
        // Without a window token the view is not attached, so there is nothing to hide.
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 将游标移动到最后
     *
     * @param editText 要移动游标的EditText
     */
    public static void moveCursorToEnd(EditText editText) {
        Editable editable = editText.getText();
        // Setting the selection at the text length puts the cursor after the last character.
        Selection.setSelection(editable, editable.length());
    }

    /**
     * 是否是手机号
     *
     * @param phoneNumber
     * @return boolean
     */
    public static boolean isMobileNumber(String phoneNumber) {
        boolean isMobileNumber = false;
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Example: "+86 138 0000 0000" loses "+86", keeps its leading space so no "0" is
            // stripped, then becomes "13800000000" once whitespace is removed. A leading "0" is
            // removed only if it is the first character before the whitespace pass.
            if (phoneNumber.startsWith("+86")) {
                phoneNumber = phoneNumber.substring("+86".length(), phoneNumber.length());
            }
            if (phoneNumber.startsWith("0")) {
                phoneNumber = phoneNumber.substring(1, phoneNumber.length());
            }
            phoneNumber = removeWhitespace(phoneNumber);
            // Matches 11 digits starting with 1.
            isMobileNumber = phoneNumber.matches("^1\\d{10}$");
        }
        return isMobileNumber;
    }

    /**
     * 移除空格、回车、换行、制表符
     *
     * @param value
     * @return String
     */
    public static String removeWhitespace(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        result.append(value);
        // Walking backwards means deleting a character never shifts indices still to be checked.
        for (int i = result.length() - 1; i >= 0; i--) {
            if (' ' == result.charAt(i) || '\n' == result.charAt(i) || '\t' == result.charAt(i) || '\r' == result.charAt(i)) {
                result.deleteCharAt(i);
            }
        }
        return result.toString();
    }

}
