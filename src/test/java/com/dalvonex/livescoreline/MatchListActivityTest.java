/*
 * Runs the launched match list against a local copy of stubs/sample.json served by DatabaseServer,
 * and checks the rows that Start.settle reads off the screen. Each test gets a fresh temp copy, so
 * edit can rewrite it while the app runs and the server's next read sees the change. The tests
 * cover the first view, the cache of team and series names, lookups that fail, and how edits reach
 * the list while resumed, while paused and on pull to refresh.
 */
package com.dalvonex.livescoreline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;

import com.dalvonex.livescoreline.activity.MatchListActivity;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.DatabaseServer;

@RunWith(RobolectricTestRunner.class)
public class MatchListActivityTest {
  private Path data;
  private String url;

  @Before public void serveSample() throws Exception {
    // The expected rows give their times in UTC, and getTimeString formats in the default zone.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    data = Files.createTempFile("matches", ".json");
    // A temp copy keeps the edits away from the shared sample file.
    Files.copy(Paths.get("stubs/sample.json"), data, StandardCopyOption.REPLACE_EXISTING);
    url = DatabaseServer.start(data);
    // The app reads this when it builds its database and REST URLs, so it must be set before
    // launch.
    System.setProperty("firebase.url", url);
  }

  /** Edits the data file in one move, so that the server never reads half of it. */
  private void edit(String from, String to) throws Exception {
    String text = new String(Files.readAllBytes(data), "UTF-8");
    // A from text that is absent fails here instead of leaving the data unchanged.
    assertTrue(from, text.contains(from));
    Path next = Files.createTempFile("matches", ".json");
    Files.write(next, text.replace(from, to).getBytes("UTF-8"));
    Files.move(next, data, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
  }

  private static String[] rows(MatchListActivity activity) throws Exception {
    return Start.settle(activity).split("\n");
  }

  @Test public void launchShowsOneRowForEachGoodMatchLiveFirst() throws Exception {
    MatchListActivity activity = Start.launch().get();
    String[] rows = rows(activity);
    assertEquals("Live Score Line", activity.getSupportActionBar().getTitle());
    // The match whose n is not a number is dropped.
    assertEquals(3, rows.length);
    // AUS shows 61 balls because its innings is "82,2,10.1" in the data, and toBalls gives 10 * 6
    // + 1.
    assertEquals("Australia tour of India - 3rd T20 | LIVE | 17 Dec 2026, 14:30 | [flag] | "
        + "IND  150/3 (120 balls) | [flag] | AUS  82/2 (61 balls) | Australia  Target 151 | "
        + "Australia need 69 runs from 59 balls | India  45-47", rows[0]);
    assertEquals("New Zealand v England series - 1st ODI | 18 Dec 2026, 09:00 | [flag] | "
        + "NZ  0/0 (0 balls) | [flag] | ENG  0/0 (0 balls) | Toss at 08:30 | New Zealand  52-54",
        rows[1]);
    assertEquals("Trans-Tasman Trophy - 2nd Test | 16 Dec 2026, 04:00 | [flag] | "
        + "AUS  350/7d & 120/4 | [flag] | NZ  280/10 | Australia | Australia lead by 190 runs | "
        + "Australia  30-32", rows[2]);

    // The Up item must end the activity.
    shadowOf(activity).clickMenuItem(android.R.id.home);
    assertTrue(activity.isFinishing());
  }

  @Test public void namesAreFetchedOnceThenReadFromTheCache() throws Exception {
    edit("\"s\": \"ENG\"", "\"s\": \"ENG\", \"f\": \"" + url + "flags/Own.png\"");
    ActivityController<? extends MatchListActivity> first = Start.launch();
    rows(first.get());
    SharedPreferences teams = ((CricketApplication) first.get().getApplication()).getTeamsPref();
    // Flags are cached in the teams preferences under the team id plus _flag, and ENG keeps the
    // URL from its own f, set by the edit above.
    assertEquals(url + "flags/Own.png", teams.getString("eng_flag", null));
    assertEquals(url + "flags/NewZealand.png", teams.getString("nz_flag", null));
    first.pause().stop().destroy();

    // After the data renames India and the series, the second launch still shows the old names, so
    // those names came from the cache.
    edit("\"n\": \"India\"", "\"n\": \"Bharat\"");
    edit("Trans-Tasman Trophy", "Other");
    String[] rows = rows(Start.launch().get());
    assertTrue(rows[0], rows[0].startsWith("Australia tour of India"));
    assertTrue(rows[2], rows[2].startsWith("Trans-Tasman Trophy"));
  }

  @Test public void lookupsThatBringNoNameLeaveTheListBuiltAndLive() throws Exception {
    // A match with no first team looks up the empty key, whose answer holds no name.
    edit("\"b\": \"ind\", \"c\": \"nz\"", "\"c\": \"nz\"");
    ActivityController<? extends MatchListActivity> first = Start.launch();
    assertEquals(3, rows(first.get()).length);
    first.pause().stop().destroy();

    // Every lookup fails (404: the server has no such flag file), and edits still reach the list.
    ActivityController<MatchListActivity> app =
        Robolectric.buildActivity(MatchListActivity.class).create();
    // The property changes between create and start, so what reads it during create keeps the
    // served URL and what reads it later gets url + flags/, where the server answers 404 for any
    // path that is not a flag file.
    System.setProperty("firebase.url", url + "flags/");
    app.start().resume().visible();
    rows(app.get());
    edit("82,2,10.1", "90,2,11.0");
    assertTrue(rows(app.get())[0].contains("90/2"));
  }

  @Test public void editsReachTheShownListAndPullToRefreshReadsAgain() throws Exception {
    ActivityController<? extends MatchListActivity> app = Start.launch();
    rows(app.get());
    // The Test moves on to its fourth innings, which gives the current score.
    edit("\"d\": \"3\"", "\"d\": \"4\"");
    edit("\"l\": \"120,4,35.1\"", "\"l\": \"120,4,35.1\", \"m\": \"95,2,30.0\"");
    assertTrue(rows(app.get())[2].contains("NZ  280/10 & 95/2"));
    // The shared list's score1 for the Test now holds the runs of the fourth innings.
    assertEquals("95", StaticHelper.liveMatchDetailsArrayList.get(2).score1);

    app.pause();
    edit("82,2,10.1", "90,2,11.0");
    // While the activity is paused, the shown row keeps its old score.
    assertTrue(rows(app.get())[0].contains("AUS  82/2"));
    app.resume();
    // Resuming picks up the edit made during the pause.
    assertTrue(rows(app.get())[0].contains("AUS  90/2"));

    app.pause();
    edit("90,2,11.0", "101,3,12.0");
    assertTrue(rows(app.get())[0].contains("AUS  90/2"));
    // What the pull hands on once the spinner reaches its place (Robolectric runs no view animation).
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(app.get().findViewById(R.id.pullToRefresh)))
        .onRefresh();
    assertTrue(rows(app.get())[0].contains("AUS  101/3"));
  }
}
