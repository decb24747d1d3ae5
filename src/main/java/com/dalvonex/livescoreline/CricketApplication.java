package com.dalvonex.livescoreline;

import android.app.Application;
import android.content.SharedPreferences;

import com.dalvonex.livescoreline.util.Constant;

/**
 * Holds the team and series name caches, and where the database and the flag images are.
 */
public class CricketApplication extends Application {

  /** The database URL: the setting firebase.url when given, else the project's own. */
  static String getDatabaseUrl() {
    return System.getProperty("firebase.url", "https://YOUR_PROJECT_ID.firebaseio.com/");
  }

  public SharedPreferences getTeamsPref() {
    return getSharedPreferences(Constant.TEAMS, MODE_PRIVATE);
  }

  public SharedPreferences getSeriesPref() {
    return getSharedPreferences("series", MODE_PRIVATE);
  }

  /** Flag images are served under flags/ of the database URL. */
  public String getFlagBase() {
    return getDatabaseUrl() + "flags/";
  }
}
