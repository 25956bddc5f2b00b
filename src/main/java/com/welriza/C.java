/*
 * Preference key names for password state and the stored favorites list.
 */
package com.welriza;

public class C {
    public final static String PREF_PASSWORD = "pref_pw";
    public final static String PREF_PASSWORD_SET = "pref_pw_set";

    public final static String PREF_FAVORITES = "pref_favs";
}
