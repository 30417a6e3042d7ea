/*
 * Supplies the Room pieces. It provides a DataLoadCallback as the database callback, and builds an
 * AppDatabase stored under the name QUITSY with that callback attached.
 */
package com.dravevel.quitsy.di;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dravevel.quitsy.persistence.AppDatabase;
import com.dravevel.quitsy.persistence.DataLoadCallback;

/**
 * Responsible for providing dependencies related to the Room Database.
 */
public class DatabaseModule {

  public RoomDatabase.Callback provideRoomCallback() {
    return new DataLoadCallback();
  }

  public AppDatabase provideDatabase(Context context,
                                     RoomDatabase.Callback callback) {
    // Each call returns a new AppDatabase built on the same file name.
    return Room.databaseBuilder(context, AppDatabase.class, "QUITSY")
      .addCallback(callback)
      .build();
  }
}
