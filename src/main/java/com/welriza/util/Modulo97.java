/*
 * Computes the ISO 13616 remainder that IBAN check digits rest on; a valid IBAN gives 1.
 */
package com.welriza.util;

public class Modulo97 {

    /**
     * The IBAN remainder of ISO 13616: the first four characters move to the end, each letter
     * counts as 10..35, and the number is reduced mod 97 a digit or letter at a time.
     */
    public static int checksum(String iban) {
        // Input shorter than four characters makes substring throw.
        String rearranged = iban.substring(4) + iban.substring(0, 4);
        int remainder = 0;
        for (int i = 0; i < rearranged.length(); i++) {
            int value = Character.getNumericValue(rearranged.charAt(i));
            // A letter's value has two digits, so the running remainder shifts by 100. Because the
            // remainder stays below 97, nothing overflows. Rearranged, the test IBAN starts with
            // ABNA: A gives 10, B gives 1011 % 97 = 41, N gives 4123 % 97 = 49.
            remainder = ((value < 10 ? remainder * 10 : remainder * 100) + value) % 97;
        }
        return remainder;
    }

}
