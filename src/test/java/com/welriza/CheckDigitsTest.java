/*
 * Unit tests of the two check-digit helpers. Proef11 checks account numbers, with a flag that lets
 * short numbers pass. Modulo97 must give 1 for valid IBANs.
 */
package com.welriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welriza.util.Modulo97;
import com.welriza.util.Proef11;

import org.junit.Test;

public class CheckDigitsTest {

    @Test
    public void proef11RejectsEmptyAndFailingNumbersAndPassesShortIngNumbers() {
        assertFalse(Proef11.isBankAccountValid("", true));
        // 417164300 passes, and changing only its last digit makes it fail.
        assertTrue(Proef11.isBankAccountValid("417164300", false));
        assertFalse(Proef11.isBankAccountValid("417164301", false));
        // With the flag true, 5 and 8 digits pass and 4 digits fail; with it false, 12345 fails.
        assertTrue(Proef11.isBankAccountValid("12345", true));
        assertTrue(Proef11.isBankAccountValid("12345678", true));
        assertFalse(Proef11.isBankAccountValid("12345", false));
        assertFalse(Proef11.isBankAccountValid("1234", true));
    }

    @Test
    public void modulo97GivesTheIbanRemainder() {
        assertEquals(1, Modulo97.checksum("NL91ABNA0417164300"));
        assertEquals(1, Modulo97.checksum("GB82WEST12345698765432"));
    }
}
