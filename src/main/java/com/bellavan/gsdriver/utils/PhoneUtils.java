package com.bellavan.gsdriver.utils;

/**
 * Checks mobile numbers.
 */
public class PhoneUtils {

    /** True for an 11-digit mobile number starting with 1. */
    public static boolean check(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
