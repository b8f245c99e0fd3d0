package com.briveno.mhpriesenapp.entities;

public enum Quarter {
    Q1, Q2, Q3, Q4, OT;

    /**
     * Converts string representation of the quarter received from the server into {@code Quarter}.
     * 
     * @param quarterFromApi String representation of the quarter received from the server.
     * @return {@code Quarter} or {@code null} if parsing wasn't successful.
     */
    public static Quarter getQuarter(String quarterFromApi) {
        // Q1 to Q4 need an exact, case-sensitive match. Any other value containing "X" counts as
        // overtime, and everything else gives null.
        return quarterFromApi.equals("Q1") ? Q1 : 
            quarterFromApi.equals("Q2") ? Q2 : 
            quarterFromApi.equals("Q3") ? Q3 : 
            quarterFromApi.equals("Q4") ? Q4 :
            quarterFromApi.contains("X") ? OT : null;
    }

}
