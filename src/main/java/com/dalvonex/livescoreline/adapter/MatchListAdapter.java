/*
 * Binds the shared match list to list rows: doRefresh takes the list that StaticHelper holds, and
 * each bind turns one LiveMatchDetails into the row's texts and two flag images. Until the first
 * doRefresh the adapter holds its own empty list and shows no rows. The adapter keeps the list
 * object itself, so rows reflect whatever that list holds when they are bound, and a newly
 * assigned static list is seen only at the next doRefresh.
 */
package com.dalvonex.livescoreline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvonex.livescoreline.R;
import com.dalvonex.livescoreline.StaticHelper;
import com.dalvonex.livescoreline.model.LiveMatchDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the matches that MatchListActivity last published in StaticHelper.liveMatchDetailsArrayList.
 */
public class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.ViewHolder> {
  private final Context context;
  private List<LiveMatchDetails> matches = new ArrayList<>();

  public MatchListAdapter(Context context) {
    this.context = context;
  }

  /** Takes the current list and redraws. */
  public void doRefresh() {
    // No copy is made; this is the same list object as the static field.
    matches = StaticHelper.liveMatchDetailsArrayList;
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return matches.size();
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_match, parent, false));
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    LiveMatchDetails match = matches.get(position);
    holder.series.setText(match.seriesName + " - " + match.matchNo);
    // Only a status of exactly "1" shows the LIVE label, and GONE rather than INVISIBLE lets the
    // row close up when it is hidden.
    holder.live.setVisibility(match.status.equals("1") ? View.VISIBLE : View.GONE);
    holder.time.setText(match.dateTime);
    // A Test shows both innings of each team; other formats the one innings with its balls.
    boolean test = match.type.equals("1");
    // For example, desc1 "350/7d" and desc3 "120/4" give "AUS  350/7d & 120/4", while an empty
    // second innings leaves just the first.
    holder.team1.setText(match.shortName1 + "  " + (test ? innings(match.desc1, match.desc3)
        : innings(match.score1, match.wickets1, match.balls1)));
    holder.team2.setText(match.shortName2 + "  " + (test ? innings(match.desc2, match.desc4)
        : innings(match.score2, match.wickets2, match.balls2)));
    // The target is appended only when it is not empty, as in "Australia  Target 151".
    holder.batting.setText(match.battingTeam + (match.target.isEmpty() ? "" : "  Target " + match.target));
    holder.comment.setText(match.comment);
    // The favourite and the two rates read like "India  45-47".
    holder.rates.setText(match.favourite + "  " + match.rate1 + "-" + match.rate2);
    // Picasso refuses an empty path; null clears the view, as for a team not fetched yet.
    Picasso.with(context).load(match.flag1.isEmpty() ? null : match.flag1).into(holder.flag1);
    Picasso.with(context).load(match.flag2.isEmpty() ? null : match.flag2).into(holder.flag2);
  }

  private static String innings(String first, String second) {
    return second.isEmpty() ? first : first + " & " + second;
  }

  /**
   * Builds text such as "150/3 (120 balls)".
   */
  private static String innings(String score, String wickets, String balls) {
    return score + "/" + wickets + " (" + balls + " balls)";
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    final TextView series, live, time, team1, team2, batting, comment, rates;
    final ImageView flag1, flag2;

    /**
     * Finds each view once per inflated row, so that binding only has to set values.
     */
    ViewHolder(View view) {
      super(view);
      series = view.findViewById(R.id.textSeries);
      live = view.findViewById(R.id.textLive);
      time = view.findViewById(R.id.textTime);
      team1 = view.findViewById(R.id.textTeam1);
      team2 = view.findViewById(R.id.textTeam2);
      batting = view.findViewById(R.id.textBatting);
      comment = view.findViewById(R.id.textComment);
      rates = view.findViewById(R.id.textRates);
      flag1 = view.findViewById(R.id.imageFlag1);
      flag2 = view.findViewById(R.id.imageFlag2);
    }
  }
}
