/*
 * Checks strings against the mobile-number format; null input gives false.
 */
package com.w.mengbao.utils;

import java.util.regex.Pattern;

/**
 * 账号格式校验
 */
public class AccountValidatorUtil {
    //中国大陆手机号：1开头的11位数字
    public static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";

    /**
     * The second digit must be 3 to 9: "13912345678" matches, "12912345678" does not.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
    }
}
