/*
 * Hashes text for the password feature. md5 gives a plain hex digest, and hashPassword gives the
 * salted PBKDF2 form, or the MD5 form when the stored value is an older one without a salt. Both
 * end in the private hex encoder, and a missing algorithm surfaces as IllegalStateException.
 */
package com.welriza.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class StringUtils {

    /**
     * The MD5 of the text as lower-case hex.
     */
    public static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The password as a salted PBKDF2 hash, "salt:hash" in hex. With no stored hash a new random
     * salt is taken; else the stored hash's salt is used again, so that the result equals it only
     * for the same password. A stored hash with no salt is an older plain MD5, so the MD5 is
     * given to compare with it.
     */
    public static String hashPassword(String password, String stored) {
        // Checked first so that a value in the older format is compared in its own format, before
        // any salt is parsed.
        if (stored != null && stored.indexOf(':') < 0) {
            return md5(password);
        }
        String salt;
        if (stored == null) {
            byte[] random = new byte[16];
            // 16 random bytes give a 32-character hex salt.
            new SecureRandom().nextBytes(random);
            salt = hex(random);
        } else {
            salt = stored.substring(0, stored.indexOf(':'));
        }
        try {
            // The salt's hex text, not the random bytes, is the PBKDF2 salt, which is why the
            // stored prefix reproduces the same hash. 10000 iterations and 160 bits give 20 bytes,
            // which become 40 hex characters after the colon.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 160);
            return salt + ":" + hex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // %02x prints a negative byte as its unsigned value, so -1 becomes ff and every byte
            // takes exactly two characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

}
