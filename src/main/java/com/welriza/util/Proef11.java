/*
 * Checks a bank account number with two weighted digit sums, and both must be multiples of eleven.
 * An empty string fails. When the flag is set, numbers of five to eight digits pass with no sum at
 * all.
 */
package com.welriza.util;

public class Proef11 {

    private static final String TAG = "Proef11";

    public static boolean isBankAccountValid(String bank, boolean isING) {
        boolean result = true;
        boolean cw = false;
        boolean ccw = false;

        if (bank.length() == 0) {
            result = false;
        } else {
            if (bank.length() < 9 && bank.length() > 4 && isING) {
                // short ING account numbers are accepted without a check
            } else {
                int sum = 0;
                // Weights run from the length down to 1: "123456789" gives 9*1+8*2+...+1*9 = 165 =
                // 11*15.
                int step = bank.length();
                for (int i = 0; i < bank.length(); i++) {
                    sum += step * Integer.parseInt(bank.charAt(i) + "");
                    step--;
                }
                cw = sum % 11 == 0;

                // Left-pads to ten digits and weights them 1 to 10 from the left: "0123456789"
                // sums to 330 = 11*30. Input of ten or more digits gets no padding.
                int zeroCount = 10 - bank.length();
                String zeroes = "";
                for (int i = 0; i < zeroCount; i++) {
                    zeroes += "0";
                }
                String ccwCheck = zeroes + bank;
                sum = 0;
                for (int i = 0; i < ccwCheck.length(); i++) {
                    sum += (i + 1) * Integer.parseInt(ccwCheck.charAt(i) + "");

                }
                ccw = sum % 11 == 0;

                result = ccw && cw;
            }
        }
        return result;
    }

    public static boolean isValidING(String bank) {
        return true;
    }

}
