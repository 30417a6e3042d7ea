package com.dravevel.quitsy.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;

import org.a.a.d.p;
import org.a.a.d.q;

public class AppModule {
  private Context context;

  /**
   * The context is kept for the module's lifetime and returned unchanged.
   */
  public AppModule(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  public org.a.a.d.b_2 provideTimeFormatter() {
    return org.a.a.d.a_2.a("hh:mm a");
  }

  public p provideDurationFormatter() {
    return new q().f().b("d ").g().b("h ").h().b("m ")
      .a();
  }

  public org.a.a.d.b_2 provideDateFormatter() {
    return org.a.a.d.a_2.a("MMM d");
  }

  public SharedPreferences providePreferences() {
    // All callers share the private "QUITSY_PREF" file. Renaming it leaves stored values behind.
    return context.getSharedPreferences("QUITSY_PREF", Context.MODE_PRIVATE);
  }

  public FirebaseAuth provideFirebaseAuth() {
    // Returns the shared instance for the default Firebase app.
    return FirebaseAuth.getInstance();
  }
}
