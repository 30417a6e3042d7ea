package com.dravevel.quitsy.activities;

import android.content.SharedPreferences;

import com.dravevel.quitsy.badges.ActDisplayHelper;

/**
 * Sets ActActivity's fields directly, so presenter and preferences2 must stay visible to this
 * package.
 */
public final class ActActivityInjector {
  public static void injectService(ActActivity target, ActDisplayHelper service) {
    target.presenter = service;
  }

  public static void injectPreferences(ActActivity target, SharedPreferences preferences) {
    target.preferences2 = preferences;
  }
}
