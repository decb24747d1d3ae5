package com.dalvonex.livescoreline;

import com.dalvonex.livescoreline.model.LiveMatchDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the fields of a match node under liveMatches2, every value a string:
 * <ul>
 * <li>a: "start time in epoch ms,comment"; {1} and {2} in the comment stand for the teams' full
 * names.
 * <li>b, c: team ids, keys under teams/. d: the innings in progress, 1-based. e: the match number
 * in its series.
 * <li>f: the favourite side; g, h: its two rates (khai and lagai). i: the batting side, "0" for
 * team b, "1" for team c, or a text.
 * <li>j, k, l, m: innings 1 to 4 as "runs,wickets,overs", with ",d" after a declared one; empty
 * while not begun.
 * <li>n: (format - 1) * 12 + status; format 1 is T20, 2 ODI, 3 Test; status 1 is live.
 * <li>o: the target. p: the total balls where they differ from the format's.
 * <li>q: "^id" for a series named under series/id.json, else a name in which {1} and {2} stand for
 * the teams' full names.
 * </ul>
 */
public class StaticHelper {
  private static final String[] FORMATS = {"T20", "ODI", "Test"};
  public static ArrayList<LiveMatchDetails> liveMatchDetailsArrayList = new ArrayList<>();

  private static int getFormat(String n) {
    return Integer.parseInt(n) / 12 + 1;
  }

  public static Date getDate(String a) {
    return new Date(Long.parseLong(a.split(",", 2)[0]));
  }

  public static String getTimeString(Date date) {
    return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.ENGLISH).format(date);
  }

  public static String getComment(String a, String team1, String team2) {
    String[] parts = a.split(",", 2);
    return parts.length < 2 ? "" : getSeriesMain(parts[1], team1, team2);
  }

  /** Fills {1} and {2} with the teams' full names. */
  public static String getSeriesMain(String text, String team1, String team2) {
    return text.replace("{1}", team1).replace("{2}", team2);
  }

  /** "1" for a Test, which has four innings, else "0". */
  public static String getType(String n) {
    return getFormat(n) == 3 ? "1" : "0";
  }

  public static String getStatus(String n) {
    return "" + Integer.parseInt(n) % 12;
  }

  public static String getTotalBalls(String n) {
    int format = getFormat(n);
    return format == 1 ? "120" : format == 2 ? "300" : "";
  }

  /** The ordinal and the format, such as "3rd ODI"; the format alone when e is empty. */
  public static String getMatchNo(String e, String n) {
    String format = FORMATS[getFormat(n) - 1];
    if (e.isEmpty()) {
      return format;
    }
    int no = Integer.parseInt(e);
    String suffix = no % 100 / 10 == 1 ? "th"
        : no % 10 == 1 ? "st" : no % 10 == 2 ? "nd" : no % 10 == 3 ? "rd" : "th";
    return no + suffix + " " + format;
  }

  private static String getPart(String innings, int index, String empty) {
    String[] parts = innings.split(",");
    return parts.length > index && !parts[index].isEmpty() ? parts[index] : empty;
  }

  public static String getScore(String innings) {
    return getPart(innings, 0, "0");
  }

  public static int getWicket(String innings) {
    return Integer.parseInt(getPart(innings, 1, "0"));
  }

  public static String getOver(String innings) {
    return getPart(innings, 2, "0");
  }

  public static String getDeclared(String innings) {
    return getPart(innings, 3, "");
  }

  /** Overs such as "20.4" (20 overs and 4 balls) in balls: 124. */
  public static int toBalls(String over) {
    String[] parts = over.split("\\.");
    return Integer.parseInt(parts[0]) * 6 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
  }
}
