package com.dravevel.quitsy.activities;

import android.content.SharedPreferences;

import com.dravevel.quitsy.badges.ActDisplayHelper;

/**
 * Sets ActActivity's fields directly, so quoteHelper and preferences must stay visible to this
 * package.
 */
public final class ActActivityInjector {
  public static void injectQuoteHelper(ActActivity target, ActDisplayHelper quoteHelper) {
    target.quoteHelper = quoteHelper;
  }

  public static void injectPreferences(ActActivity target, SharedPreferences preferences) {
    target.preferences = preferences;
  }
}
