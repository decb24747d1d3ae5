package com.dalvonex.livescoreline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonex.livescoreline.activity.MatchListActivity;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.DatabaseServer;

/**
 * The app's start on this machine: serves a data file (-Dfirebase.data=PATH, by default
 * stubs/sample.json) from the database server stand-in, points the app at it, launches the app
 * from the manifest's launcher intent, and prints the title and each row once the list has settled.
 * Run it with: mvn -q test -Dtest=Start -Dfirebase.data=stubs/sample.json
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test public void start() throws Exception {
    System.setProperty("firebase.url",
        DatabaseServer.start(Paths.get(System.getProperty("firebase.data", "stubs/sample.json"))));
    ActivityController<? extends MatchListActivity> app = launch();
    String rows = settle(app.get());
    System.out.print(app.get().getSupportActionBar().getTitle() + "\n" + rows);
  }

  /** Launches the activity that the manifest's launcher intent names, as the device does. */
  static ActivityController<? extends MatchListActivity> launch() throws ClassNotFoundException {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
        .asSubclass(MatchListActivity.class), intent).setup();
  }

  /**
   * Runs the main thread until the spinner is off and the laid-out rows have stayed the same for ten
   * rounds (15 s at most), and gives them, a line each.
   */
  static String settle(MatchListActivity activity) throws InterruptedException {
    String rows = null;
    for (int same = 0, round = 0; same < 10 && round < 150; round++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      RecyclerView list = activity.findViewById(R.id.listviewMatches);
      StringBuilder now = new StringBuilder();
      for (int i = 0; i < list.getChildCount(); i++) {
        now.append(describe(list.getChildAt(i))).append('\n');
      }
      SwipeRefreshLayout spinner = activity.findViewById(R.id.pullToRefresh);
      same = now.toString().equals(rows) && !spinner.isRefreshing() ? same + 1 : 0;
      rows = now.toString();
    }
    return rows;
  }

  /** A row's shown texts, and whether each image view has an image. */
  private static String describe(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return "";
    }
    if (view instanceof ImageView) {
      return ((ImageView) view).getDrawable() != null ? "[flag]" : "[no flag]";
    }
    if (view instanceof TextView) {
      return ((TextView) view).getText().toString();
    }
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
      String child = describe(((ViewGroup) view).getChildAt(i));
      text.append(text.length() > 0 && !child.isEmpty() ? " | " : "").append(child);
    }
    return text.toString();
  }
}
