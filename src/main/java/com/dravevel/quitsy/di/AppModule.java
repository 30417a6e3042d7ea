/*
 * Holds the application Context and builds shared objects from it: Joda formatters for clock times
 * such as 03:05 PM in an English locale, short dates such as Mar 4, and day, hour and minute
 * durations. It also supplies private SharedPreferences under QUITSY_PREF and the FirebaseAuth
 * instance. Each provide method builds a new formatter on every call, and the factory classes in
 * this package call these methods.
 */
package com.dravevel.quitsy.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class AppModule {
  private Context context;

  public AppModule(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  public DateTimeFormatter provideTimeFormatter() {
    return DateTimeFormat.forPattern("hh:mm a");
  }

  public PeriodFormatter provideDurationFormatter() {
    // Every suffix ends in a space, so a period of 1 day, 2 hours and 5 minutes prints as "1d 2h
    // 5m " with a trailing space.
    return new PeriodFormatterBuilder().appendDays().appendSuffix("d ").appendHours().appendSuffix("h ").appendMinutes().appendSuffix("m ")
      .toFormatter();
  }

  public DateTimeFormatter provideDateFormatter() {
    return DateTimeFormat.forPattern("MMM d");
  }

  public SharedPreferences providePreferences() {
    return context.getSharedPreferences("QUITSY_PREF", Context.MODE_PRIVATE);
  }

  public FirebaseAuth provideFirebaseAuth() {
    return FirebaseAuth.getInstance();
  }
}
