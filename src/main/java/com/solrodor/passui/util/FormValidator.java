package com.solrodor.passui.util;

import android.content.Context;
import android.widget.EditText;

/**
 * Checks of the sign-in forms. With showToast the reason of a failed check is toasted.
 */
public class FormValidator {

    /**
     * A mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneInvalid(Context context, EditText phoneEdit, boolean showToast) {
        String phone = phoneEdit.getEditableText().toString();
        if (phone.matches("1\\d{10}")) return false;
        if (showToast) ToastUtil.show(context, phone.isEmpty() ? "请输入手机号" : "手机号格式不正确");
        return true;
    }

    public static boolean isPhoneValid(Context context, EditText phoneEdit, boolean showToast) {
        return !isPhoneInvalid(context, phoneEdit, showToast);
    }

    /**
     * An SMS code: 6 digits.
     */
    public static boolean isSmsCodeInvalid(Context context, EditText codeEdit, boolean showToast) {
        String code = codeEdit.getEditableText().toString();
        if (code.matches("\\d{6}")) return false;
        if (showToast) ToastUtil.show(context, code.isEmpty() ? "请输入验证码" : "验证码格式不正确");
        return true;
    }

    /**
     * Both passwords non-empty and equal.
     */
    public static boolean isPasswordPairValid(Context context, EditText pwdEdit, EditText confirmEdit, boolean showToast) {
        String pwd = pwdEdit.getEditableText().toString();
        String confirm = confirmEdit.getEditableText().toString();
        if (pwd.isEmpty() || confirm.isEmpty()) {
            if (showToast) ToastUtil.show(context, "请输入完整信息");
            return false;
        }
        if (!pwd.equals(confirm)) {
            if (showToast) ToastUtil.show(context, "两次输入不正确，请重新输入");
            return false;
        }
        return true;
    }
}
