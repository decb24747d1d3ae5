/*
 * Checks how StaticHelper decodes match fields from fixed strings, covering the boundaries of n,
 * English ordinals and innings that have not begun.
 */
package com.dalvonex.livescoreline;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

public class StaticHelperTest {

  @Test public void nGivesFormatStatusAndBalls() {
    assertEquals("0", StaticHelper.getType("1"));
    // 23 / 12 + 1 is 2, an ODI, while 24 gives 3, a Test.
    assertEquals("0", StaticHelper.getType("23"));
    assertEquals("1", StaticHelper.getType("24"));
    assertEquals("1", StaticHelper.getStatus("25"));
    // 12 % 12 is 0, so the status repeats every 12 values of n.
    assertEquals("0", StaticHelper.getStatus("12"));
    assertEquals("120", StaticHelper.getTotalBalls("11"));
    assertEquals("300", StaticHelper.getTotalBalls("12"));
    // 26 is a Test, which has no fixed ball count, so the text is empty.
    assertEquals("", StaticHelper.getTotalBalls("26"));
  }

  @Test public void matchNumberIsAnOrdinalAndTheFormat() {
    assertEquals("1st T20", StaticHelper.getMatchNo("1", "1"));
    assertEquals("3rd ODI", StaticHelper.getMatchNo("3", "12"));
    assertEquals("11th T20", StaticHelper.getMatchNo("11", "0"));
    assertEquals("22nd Test", StaticHelper.getMatchNo("22", "24"));
    // 112 % 100 is 12, whose tens digit of 1 forces th, as it does for 11.
    assertEquals("112th ODI", StaticHelper.getMatchNo("112", "13"));
    assertEquals("Test", StaticHelper.getMatchNo("", "25"));
  }

  @Test public void inningsGiveRunsWicketsOversAndDeclared() {
    assertEquals("150", StaticHelper.getScore("150,3,20.4"));
    assertEquals(3, StaticHelper.getWicket("150,3,20.4"));
    assertEquals("20.4", StaticHelper.getOver("150,3,20.4"));
    assertEquals(124, StaticHelper.toBalls("20.4"));
    assertEquals(120, StaticHelper.toBalls("20"));
    assertEquals("", StaticHelper.getDeclared("150,3,20.4"));
    assertEquals("d", StaticHelper.getDeclared("350,7,110.2,d"));
    // an innings not begun
    assertEquals("0", StaticHelper.getScore(""));
    // Splitting an empty string gives one empty part, so each getter falls back to its default.
    assertEquals(0, StaticHelper.getWicket(""));
    assertEquals(0, StaticHelper.toBalls(StaticHelper.getOver("")));
    assertEquals("", StaticHelper.getDeclared(""));
  }

  @Test public void textsNameTheTeamsAndTheTime() {
    assertEquals("India tour of Australia",
        StaticHelper.getSeriesMain("{1} tour of {2}", "India", "Australia"));
    assertEquals("Australia need 9, India", StaticHelper.getComment(
        "1797517800000,{2} need 9, {1}", "India", "Australia"));
    // With no comma after the time, there is no comment.
    assertEquals("", StaticHelper.getComment("1797517800000", "India", "Australia"));
    // This changes the default zone for the whole JVM, not just for this test.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    assertEquals("17 Dec 2026, 14:30",
        StaticHelper.getTimeString(StaticHelper.getDate("1797517800000,{1} won")));
  }
}
