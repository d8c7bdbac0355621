/*
 * Checks a password against REGEX_PASSWORD: null fails instead of throwing, and each call compiles
 * the pattern again.
 */
package com.w.mengbao.utils;

import java.util.regex.Pattern;

/**
 * 密码规则
 */
public class RegUtil {
    //6-16位字母和数字
    public static final String REGEX_PASSWORD = "^[A-Za-z0-9]{6,16}$";

    public static boolean checkPw(String pw) {
        return pw != null && Pattern.matches(REGEX_PASSWORD, pw);
    }
}
