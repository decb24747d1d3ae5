/*
 * Carries one match row as plain public fields, set once by a constructor that copies each of its
 * parameters into the field of the same name. Every field but format is a String, so arguments
 * passed in the wrong order still compile and only show up as wrong text in the row.
 */
package com.dalvonex.livescoreline.model;

/**
 * One row of the match list, as MatchListActivity.refreshMatches builds it. Scores, wickets and
 * balls are strings; balls count those bowled in the innings.
 */
public class LiveMatchDetails {
  /**
   * MatchListAdapter reads a status of "1" as live and a type of "1" as a Test, and for a Test
   * shows desc1 to desc4 instead of scores, wickets and balls.
   */
  public String key, balls1, balls2, comment, dateTime, flag1, flag2, currentInnings, matchNo,
      rate1, rate2, battingTeam, score1, score2, seriesName, status, shortName1, shortName2,
      fullName1, fullName2, tickerScore, type, extra, wickets1, wickets2, target, totalBalls,
      favourite, desc1, desc2, desc3, desc4, inningsNo;
  /**
   * The only numeric field, and MatchListAdapter does not read it.
   */
  public int format;

  /**
   * Parameters run in the same order as the field list above.
   */
  public LiveMatchDetails(String key, String balls1, String balls2, String comment,
      String dateTime, String flag1, String flag2, String currentInnings, String matchNo,
      String rate1, String rate2, String battingTeam, String score1, String score2,
      String seriesName, String status, String shortName1, String shortName2, String fullName1,
      String fullName2, String tickerScore, String type, String extra, String wickets1,
      String wickets2, String target, String totalBalls, String favourite, String desc1,
      String desc2, String desc3, String desc4, String inningsNo, int format) {
    this.key = key;
    this.balls1 = balls1;
    this.balls2 = balls2;
    this.comment = comment;
    this.dateTime = dateTime;
    this.flag1 = flag1;
    this.flag2 = flag2;
    this.currentInnings = currentInnings;
    this.matchNo = matchNo;
    this.rate1 = rate1;
    this.rate2 = rate2;
    this.battingTeam = battingTeam;
    this.score1 = score1;
    this.score2 = score2;
    this.seriesName = seriesName;
    this.status = status;
    this.shortName1 = shortName1;
    this.shortName2 = shortName2;
    this.fullName1 = fullName1;
    this.fullName2 = fullName2;
    this.tickerScore = tickerScore;
    this.type = type;
    this.extra = extra;
    this.wickets1 = wickets1;
    this.wickets2 = wickets2;
    this.target = target;
    this.totalBalls = totalBalls;
    this.favourite = favourite;
    this.desc1 = desc1;
    this.desc2 = desc2;
    this.desc3 = desc3;
    this.desc4 = desc4;
    this.inningsNo = inningsNo;
    this.format = format;
  }
}
