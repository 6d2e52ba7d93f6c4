/*
 * Validates trimmed email addresses against Android's email pattern and phone numbers against a
 * local pattern. The one-argument forms treat the value as mandatory, so there null or blank
 * fails.
 */
package com.privotra.support.form;

import android.util.Patterns;

/**
 * Checks typed values. An empty value is valid only where it is not mandatory.
 */
public class ZValidator {
    /**
     * An optional plus, a digit, then 5 to 19 digits, spaces, parentheses or hyphens. The whole
     * trimmed string must match: "+44 (20) 1234-5678" passes.
     */
    private static final String PHONE_NUMBER = "\\+?[0-9][0-9 ()-]{5,19}";

    public static boolean isValidEmail(String email) {
        return isValidEmail(email, true);
    }

    public static boolean isValidEmail(String email, boolean mandatory) {
        if (email == null || email.trim().isEmpty()) {
            return !mandatory;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        return isValidPhoneNumber(phoneNumber, true);
    }

    public static boolean isValidPhoneNumber(String phoneNumber, boolean mandatory) {
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            return !mandatory;
        }
        return phoneNumber.trim().matches(PHONE_NUMBER);
    }
}
