/*
 * Connects MatchListActivity's list and pull-to-refresh fields to the views with matching ids
 * under a root view. unbind clears both fields.
 */
package com.dalvonex.livescoreline.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvonex.livescoreline.R;

public class MatchListActivity_ViewBinding implements Unbinder {
  private MatchListActivity target;

  @UiThread public MatchListActivity_ViewBinding(MatchListActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public MatchListActivity_ViewBinding(MatchListActivity target, View source) {
    this.target = target;

    // Fails at once if the id is missing or has the wrong view type, rather than leaving a null
    // field.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.listviewMatches, "field 'recyclerview'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override @CallSuper public void unbind() {
    MatchListActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.swipeRefreshLayout = null;
  }
}
