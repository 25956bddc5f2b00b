/*
 * Wrapper that Gson maps to the stored favorites JSON. results stays null until set, or when the
 * JSON has no such key.
 */
package com.welriza.model;

import java.util.ArrayList;

/**
 * The favorites as stored in the prefs.
 */
public class ResultArray {

    private ArrayList<Result> results;

    public ArrayList<Result> getResults() {
        return results;
    }

    public void setResults(ArrayList<Result> results) {
        this.results = results;
    }
}
