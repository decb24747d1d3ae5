package com.dalvonex.livescoreline.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The database's REST form: a team is {"n": full name, "s": short name, optional "f": flag URL},
 * and a series name is a JSON string whose quotes stay in the body.
 */
public interface ApiService {
  @GET("teams/{tid}.json") Call<Object> getTeam(@Path("tid") String tid);

  @GET("series/{sid}.json") Call<String> getSeries(@Path("sid") String sid);
}
