/*
 * Shows a live list of match scores kept in sync with the Firebase node "liveMatches2". Each
 * snapshot is read twice through the shared iterator. The first pass asks getTeam and getSeries
 * for every match's teams and series, and each name missing from the SharedPreferences caches
 * starts a network lookup and raises queueNum. The second pass, refreshMatches, runs once queueNum
 * is zero: either at once, or from the last lookupDone. It turns each child into a
 * LiveMatchDetails, fills both the local list and StaticHelper's static copy, then refreshes the
 * adapter. onResume registers the listener and onPause removes it, so updates arrive only while
 * the screen is visible.
 */
package com.dalvonex.livescoreline.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvonex.livescoreline.BaseActivity;
import com.dalvonex.livescoreline.CricketApplication;
import com.dalvonex.livescoreline.R;
import com.dalvonex.livescoreline.StaticHelper;
import com.dalvonex.livescoreline.adapter.MatchListAdapter;
import com.dalvonex.livescoreline.model.LiveMatchDetails;
import com.dalvonex.livescoreline.model.TeamData;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchListActivity extends BaseActivity {
  private String TAG = MatchListActivity.class.getName();
  private SharedPreferences seriesPref;
  private SharedPreferences teamsPref;
  private FirebaseDatabase firebaseDatabase;
  private DatabaseReference databaseReference;
  private ValueEventListener valueEventListener;
  private String connectionUrl;
  /**
   * Rebuilt from scratch on each refreshMatches. Matches with status "1" are kept at the front.
   */
  private ArrayList<LiveMatchDetails> liveMatchDetailsArrayList;
  /**
   * Shared by onDataChange, refreshMatches and lookupDone. Once refreshMatches has drained it,
   * hasNext is false, and lookupDone relies on that to avoid a second build from the same
   * snapshot.
   */
  private Iterator<DataSnapshot> iterator;
  // number of team / series lookups still pending before the list can be built
  private int queueNum = 0;
  @BindView(R.id.listviewMatches) RecyclerView recyclerview;
  @BindView(R.id.pullToRefresh) SwipeRefreshLayout swipeRefreshLayout;
  private MatchListAdapter adapter;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_live_match_list);
    ButterKnife.bind(this);
    getSupportActionBar().setTitle(getString(R.string.app_name));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    connectionUrl = "https://YOUR_PROJECT_ID.firebaseio.com/";
    liveMatchDetailsArrayList = new ArrayList<>();
    // Cleared here so readers of the static list see nothing stale before the first snapshot is
    // parsed.
    StaticHelper.liveMatchDetailsArrayList = new ArrayList<>();
    firebaseDatabase = FirebaseDatabase.getInstance(connectionUrl);
    recyclerview.setHasFixedSize(false);
    recyclerview.setLayoutManager(new LinearLayoutManager(this));
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // getLiveMatches swaps in a fresh listener, and Firebase answers a new listener with the
        // current data, so a pull always triggers a rebuild.
        getLiveMatches();
      }
    });
  }

  @Override public void onResume() {
    super.onResume();
    setAdapter();
    seriesPref = ((CricketApplication) getApplication()).getSeriesPref();
    teamsPref = ((CricketApplication) getApplication()).getTeamsPref();
    // Each visit starts its count of pending lookups afresh.
    queueNum = 0;
    swipeRefreshLayout.setRefreshing(true);
    getLiveMatches();
  }

  @Override public void onPause() {
    super.onPause();
    if (databaseReference != null) {
      // Without this the listener keeps firing, and rebuilding the list, while the activity is in
      // the background.
      databaseReference.removeEventListener(valueEventListener);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (databaseReference != null) {
      databaseReference.removeEventListener(valueEventListener);
    }
  }

  public void getLiveMatches() {
    if (databaseReference != null && valueEventListener != null) {
      // Removing the old listener first keeps a repeated call, from onResume or a pull, from
      // leaving two listeners that would each rebuild the list.
      databaseReference.removeEventListener(valueEventListener);
    }
    databaseReference = firebaseDatabase.getReference().child("liveMatches2");
    valueEventListener = new ValueEventListener() {
      @Override public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        // Each callback carries every match under the node, not just the changed one, so the whole
        // list is rebuilt each time.
        iterator = dataSnapshot.getChildren().iterator();
        // first pass: make sure team and series names are cached
        while (iterator.hasNext()) {
          // A missing "b", "c" or "q" makes getValue() return null and toString() throw. The catch
          // skips only the remaining lookups for that match. An empty "q" also throws, inside
          // getSeries.
          try {
            DataSnapshot matchSnapshot = iterator.next();
            String squad1 = matchSnapshot.child("b").getValue().toString();
            getTeam(squad1);
            String squad2 = matchSnapshot.child("c").getValue().toString();
            getTeam(squad2);
            String seriesKey = matchSnapshot.child("q").getValue().toString();
            getSeries(seriesKey);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // The first pass used up the previous iterator, so a new one is needed for refreshMatches
        // to see every match.
        iterator = dataSnapshot.getChildren().iterator();
        // Zero means every name was already cached. Otherwise, with for example two uncached
        // teams, queueNum is 2 and the second lookupDone starts the build.
        if (queueNum == 0) {
          refreshMatches();
        }
      }

      @Override public void onCancelled(@NonNull DatabaseError databaseError) {
        Log.e(TAG, databaseError.toString());
        // The spinner would otherwise keep turning, since no build follows a cancel.
        swipeRefreshLayout.setRefreshing(false);
      }
    };
    databaseReference.addValueEventListener(valueEventListener);
  }

  /**
   * Returns names from teamsPref only when the "_name" key exists. Otherwise it returns empty
   * strings at once and caches the fetched team under tid + "_name", "_short" and "_flag" for a
   * later build.
   */
  public TeamData getTeam(final String tid) {
    String flag = "";
    String fullname = "";
    String shortname = "";
    Log.d("teamurl", connectionUrl + "/teams/" + tid + ".json");
    if (teamsPref.contains(tid + "_name")) {
      fullname = teamsPref.getString(tid + "_name", "");
      shortname = teamsPref.getString(tid + "_short", "");
      flag = teamsPref.getString(tid + "_flag", "");
    } else {
      // Counted before the call is queued, so queueNum holds the lookups still pending when the
      // first pass ends.
      queueNum++;
      getService().getTeam(tid).enqueue(new Callback<Object>() {
        @Override public void onResponse(Call<Object> call, Response<Object> response) {
          if (response.isSuccessful()) {
            String teamJson = new Gson().toJson(response.body());
            try {
              String f = "";
              JSONObject jsonObject = new JSONObject(teamJson);
              Log.e(TAG, "Number of matches received: " + jsonObject.toString());
              if (jsonObject.has("f")) {
                f = jsonObject.getString("f");
              } else {
                // The fallback flag is the flag base, plus the team name with its spaces removed,
                // plus ".png". For example "New Zealand" becomes base + "NewZealand.png".
                f = ((CricketApplication) getApplication()).getFlagBase() + jsonObject.getString("n")
                    .replace(" ", "") + ".png";
              }
              SharedPreferences.Editor editor = teamsPref.edit();
              // A body without "n" or "s" throws before apply(), so nothing is cached and the team
              // is fetched again on the next change.
              editor.putString(tid + "_name", jsonObject.getString("n"));
              editor.putString(tid + "_short", jsonObject.getString("s"));
              editor.putString(tid + "_flag", f);
              editor.apply();
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          // Reached on any response, so a bad body or an unsuccessful answer still releases its
          // slot.
          lookupDone();
          swipeRefreshLayout.setRefreshing(false);
        }

        @Override public void onFailure(Call<Object> call, Throwable t) {
          Log.e(TAG, t.toString());
          lookupDone();
          swipeRefreshLayout.setRefreshing(false);
        }
      });
    }
    return new TeamData(fullname, shortname, flag);
  }

  /**
   * Only ids that start with '^' are looked up. The caret is stripped, so "^123" is cached under
   * "123". Like getTeam, it returns an empty string while a fetch is pending.
   */
  public String getSeries(String sid) {

    // An empty sid throws StringIndexOutOfBoundsException here.
    if (sid.charAt(0) != '^') {
      return "";
    }
    sid = sid.substring(1);
    if (seriesPref.contains(sid)) {
      return seriesPref.getString(sid, "");
    } else {
      queueNum++;
      final String finalSid = sid;
      getService().getSeries(finalSid).enqueue(new Callback<String>() {
        @Override public void onResponse(Call<String> call, Response<String> response) {
          if (response.isSuccessful()) {
            String seriesJson = response.body();
            Log.e(TAG, "Series Name " + seriesJson);
            SharedPreferences.Editor editor = seriesPref.edit();
            // Drops the first and last characters of the body, so a body of "\"Asia Cup\"" is
            // stored as Asia Cup.
            editor.putString(finalSid, seriesJson.substring(1, seriesJson.length() - 1));
            editor.apply();
          }
          lookupDone();
          swipeRefreshLayout.setRefreshing(false);
        }

        @Override public void onFailure(Call<String> call, Throwable t) {
          Log.e(TAG, t.toString());
          lookupDone();
          swipeRefreshLayout.setRefreshing(false);
        }
      });
    }
    return "";
  }

  /**
   * Ends one team or series lookup: the one that brings queueNum to zero builds the list. A used-up
   * iterator means refreshMatches has already run on this snapshot; a name that it started fetching
   * shows on the next change.
   */
  private void lookupDone() {
    queueNum--;
    if (queueNum == 0 && iterator.hasNext()) {
      refreshMatches();
    }
  }

  /**
   * Parses the matches still left in the iterator. It calls getTeam and getSeries again, and these
   * now normally read the caches filled by the lookups; any still missing are fetched and will
   * show on a later build.
   */
  public void refreshMatches() {
    liveMatchDetailsArrayList = new ArrayList<>();
    StaticHelper.liveMatchDetailsArrayList = new ArrayList<>();
    while (iterator.hasNext()) {
      DataSnapshot dataSnapshot = iterator.next();
      String matchKey = dataSnapshot.getKey();
      // raw match fields, named after their keys in the database
      String  a = "",b = "",c = "",d = "",e = "",f = "",g = "",h = "",o = "",i, j = "",k = "",l = "",m = "",n = "", p = "";
      if (dataSnapshot.hasChild("a")) {
        a = dataSnapshot.child("a").getValue().toString();
      }
      if (dataSnapshot.hasChild("b")) {
        b = dataSnapshot.child("b").getValue().toString();
      }
      if (dataSnapshot.hasChild("c")) {
        c = dataSnapshot.child("c").getValue().toString();
      }
      if (dataSnapshot.hasChild("d")) {
        d = dataSnapshot.child("d").getValue().toString();
      }
      if (dataSnapshot.hasChild("e")) {
        e = dataSnapshot.child("e").getValue().toString();
      }
      if (dataSnapshot.hasChild("f")) {
        f = dataSnapshot.child("f").getValue().toString();
      }
      String series = "";
      if (dataSnapshot.hasChild("g")) {
        g = dataSnapshot.child("g").getValue().toString();
      }
      if (dataSnapshot.hasChild("h")) {
        h = dataSnapshot.child("h").getValue().toString();
      }
      if (dataSnapshot.hasChild("i")) {
        i = dataSnapshot.child("i").getValue().toString();
      }else{
        i = "";
      }
      if (dataSnapshot.hasChild("j")) {
        j = dataSnapshot.child("j").getValue().toString();
      }else{
        j = "";
      }
      if (dataSnapshot.hasChild("k")) {
        k = dataSnapshot.child("k").getValue().toString();
      }else{
        k = "";
      }
      if (dataSnapshot.hasChild("l")) {
        l = dataSnapshot.child("l").getValue().toString();
      }else{
        l = "";
      }
      if (dataSnapshot.hasChild("m")) {
        m = dataSnapshot.child("m").getValue().toString();
      }else{
        m = "";
      }
      if (dataSnapshot.hasChild("n")) {
        n = dataSnapshot.child("n").getValue().toString();
      }else{
        n = "";
      }
      if (dataSnapshot.hasChild("o")) {
        o = dataSnapshot.child("o").getValue().toString();
      }else{
        o = "";
      }
      if (dataSnapshot.hasChild("p")) {
        p = dataSnapshot.child("p").getValue().toString();
      }else{
        p = "";
      }
      if (dataSnapshot.hasChild("q")) {
        series = dataSnapshot.child("q").getValue().toString();
      }
      TeamData team1 = getTeam(b);
      TeamData team2 = getTeam(c);
      // Any parse error, such as a non-numeric "n" or "d" or an empty series, drops just this
      // match and logs its key.
      try {
        // Integer division. For example n "25" gives 25/12 + 1 = 3, and n "11" gives 1.
        int format = Integer.parseInt(n) / 12 + 1;
        String s1FullName = "", s1ShortName = "", s2FullName = "", s2ShortName = "", s1Flag = "",
            s2Flag = "", balls1 = "", balls2 = "", score2 = "",
            wickets1 = "", wickets2 = "", currentTeam = "", comment = "", dateTime = "",
            totalBalls = "", tickerScore = "", desc1 = "", desc2 = "", desc3 = "", desc4 = "",
            inningsNo = "", score = "", seriesName = "";
        s1ShortName = team1.shortName;
        s2ShortName = team2.shortName;
        s1FullName = team1.fullName;
        s2FullName = team2.fullName;
        s1Flag = team1.flagURL;
        s2Flag = team2.flagURL;
        comment = StaticHelper.getComment(a, team1.fullName, team2.fullName);
        dateTime = StaticHelper.getTimeString(StaticHelper.getDate(a));
        // A non-empty "p" overrides the total computed from n.
        totalBalls = p.equals("") ? StaticHelper.getTotalBalls(n) : p;
        String type = StaticHelper.getType(n);
        tickerScore = StaticHelper.getMatchNo(e, n);
        // "0" and "1" pick a team's full name; any other value is shown as it is.
        if (i.equals("0")) {
          currentTeam = team1.fullName;
        } else if (i.equals("1")) {
          currentTeam = team2.fullName;
        } else {
          currentTeam = i;
        }
        // Type "0" reads one score each from j and k. Every other type reads up to four innings
        // from j to m and shows the one that d selects.
        if(type.equals("0")) {
          balls1 = "" + StaticHelper.toBalls(StaticHelper.getOver(j));
          balls2 = "" + StaticHelper.toBalls(StaticHelper.getOver(k));
          score = StaticHelper.getScore(j);
          score2 = StaticHelper.getScore(k);
          wickets1 = "" + StaticHelper.getWicket(j);
          wickets2 = "" + StaticHelper.getWicket(k);
          if(o.equals("") && d.equals("2")){
            // For example score "150" with d "2" gives o "151". This applies only when the
            // database gave no "o".
            o = "" + (Integer.parseInt(score) + 1);
          }
        }else{
          // For example d "3" gives inning 2, so the figures come from l.
          int inning = Integer.parseInt(d) - 1;
          if (!j.equals("")) {
            desc1 = StaticHelper.getScore(j) + "/" + StaticHelper.getWicket(j)
                + StaticHelper.getDeclared(j);
          }
          if (!k.equals("")) {
            desc2 = StaticHelper.getScore(k) + "/" + StaticHelper.getWicket(k)
                + StaticHelper.getDeclared(k);
          }
          if (!l.equals("")) {
            desc3 = StaticHelper.getScore(l) + "/" + StaticHelper.getWicket(l)
                + StaticHelper.getDeclared(l);
          }
          if (!m.equals("")) {
            desc4 = StaticHelper.getScore(m) + "/" + StaticHelper.getWicket(m)
                + StaticHelper.getDeclared(m);
          }
          // current score comes from the innings in progress
          if (inning > 2) {
            score = StaticHelper.getScore(m);
            wickets1 = "" + StaticHelper.getWicket(m);
            balls1 = "" + StaticHelper.toBalls(StaticHelper.getOver(m));
          } else if (inning > 1) {
            score = StaticHelper.getScore(l);
            wickets1 = "" + StaticHelper.getWicket(l);
            balls1 = "" + StaticHelper.toBalls(StaticHelper.getOver(l));
          } else if (inning > 0) {
            score = StaticHelper.getScore(k);
            wickets1 = "" + StaticHelper.getWicket(k);
            balls1 = "" + StaticHelper.toBalls(StaticHelper.getOver(k));
          } else {
            score = StaticHelper.getScore(j);
            wickets1 = "" + StaticHelper.getWicket(j);
            balls1 = "" + StaticHelper.toBalls(StaticHelper.getOver(j));
          }
          inningsNo = "" + (Integer.parseInt(d)-1);
        }
        // An empty "q" throws here and skips the match.
        char seriesType = series.charAt(0);
        if (seriesType == '^') {
          seriesName = getSeries(series);
        } else {
          seriesName = StaticHelper.getSeriesMain(series, team1.fullName, team2.fullName);
        }
        String status = StaticHelper.getStatus(n);
        LiveMatchDetails liveMatchDetails =
            new LiveMatchDetails(matchKey, balls1, balls2, comment, dateTime, s1Flag,
                s2Flag, d, tickerScore, g, h, currentTeam, score, score2, seriesName, status,
                s1ShortName, s2ShortName, s1FullName, s2FullName, tickerScore, type, "",
                wickets1, wickets2, o, totalBalls, f, desc1, desc2, desc3, desc4, inningsNo,
                format);
        if (StaticHelper.getStatus(n).equals("1")) {
          // Status "1" matches go to the front in reverse order of arrival. The rest keep snapshot
          // order.
          liveMatchDetailsArrayList.add(0, liveMatchDetails);
        } else {
          liveMatchDetailsArrayList.add(liveMatchDetails);
        }
        // The static list is replaced after every added match, so it always mirrors the local
        // list.
        StaticHelper.liveMatchDetailsArrayList = new ArrayList<>(liveMatchDetailsArrayList);
      } catch (Exception ex){
        Log.e("invalid_type_in", matchKey);
        ex.printStackTrace();
      }
    }
    // Runs even when no match parsed, which shows an empty list and stops the spinner.
    setAdapter();
  }

  /**
   * Creates the adapter once and attaches it once. Each call refreshes it and stops the spinner,
   * including the call from onResume that comes before any data.
   */
  public void setAdapter() {
    if (adapter == null) {
      adapter = new MatchListAdapter(this);
    }
    adapter.doRefresh();
    swipeRefreshLayout.setRefreshing(false);
    if (recyclerview.getAdapter() == null) {
      recyclerview.setAdapter(adapter);
    }
  }
}
