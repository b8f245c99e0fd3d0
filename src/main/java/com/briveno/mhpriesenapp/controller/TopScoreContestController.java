package com.briveno.mhpriesenapp.controller;

import com.briveno.mhpriesenapp.entities.TopScoreContestForm;

public class TopScoreContestController {

    public static final String TAG = TopScoreContestController.class.getName();

    /**
     * Returns false for every form; the form argument is not read.
     */
    public static boolean sendForm(TopScoreContestForm form) {
        return false;
    }
}
