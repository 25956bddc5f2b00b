/*
 * Declares IntroductionActivity as an empty class with no fields or methods.
 */
package com.welriza.activity;

public class IntroductionActivity {
}
