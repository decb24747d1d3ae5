package com.dalvonex.livescoreline;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.dalvonex.livescoreline.api.ApiService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Gives its screens the REST service of the database, and makes the Up arrow go back.
 */
public class BaseActivity extends AppCompatActivity {
  private ApiService service;

  /**
   * Built once. Scalars comes before Gson so that a Call<String> keeps its raw body, and callbacks
   * are posted to the main thread, where they touch views.
   */
  public ApiService getService() {
    if (service == null) {
      service = new Retrofit.Builder().baseUrl(CricketApplication.getDatabaseUrl())
          .addConverterFactory(ScalarsConverterFactory.create())
          .addConverterFactory(GsonConverterFactory.create())
          .callbackExecutor(new Handler(Looper.getMainLooper())::post)
          .build().create(ApiService.class);
    }
    return service;
  }

  @Override public boolean onSupportNavigateUp() {
    finish();
    return true;
  }
}
