/*
 * Holds public string constants so different parts of the app can refer to the same literal values
 * by name instead of repeating them.
 */
package com.dalvonex.livescoreline.util;

public class Constant {
    public static final String TIPS = "tips";

    public static final String LAST_TIPS = "last_tips";
    public final static String TEAMS = "teams";
    public final static String MATCH_DATA = "match_data";
    public final static String TEAM1 = "team1";
    public final static String TEAM2 = "team2";
    public final static String WINNER_TEAM = "winner_team";
    /**
     * Unlike the others, this value contains spaces and differs from its constant name, so
     * anything matching it must use this exact text.
     */
    public final static String KHAI_LAGAI_DATA = "khai lagai array";
    public static final String KEY = "key";
    public static final String TYPE = "type";
    public static final String FOLDER_NAME = "foldername";
    public static final String FB_URL = "fb_url";
    public static final String KHAI = "khai";
    public static final String LAGAI = "lagai";
}
