package com.dravevel.quitsy.persistence;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dravevel.quitsy.Quitsy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DataLoadCallback extends RoomDatabase.Callback {
    // Seeds a freshly created database with the statements of the bundled DATA.sql asset,
    // one statement per line; blank lines and lines starting with '#' are skipped.
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        super.onCreate(db);

        db.beginTransaction();

        try{
            InputStream inputStream = Quitsy.getAppComponent().getContext().getAssets().open("DATA.sql", android.content.res.AssetManager.ACCESS_BUFFER);
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String inLine;
            while((inLine = br.readLine()) != null){
                inLine = inLine.trim();
                if(inLine.startsWith("#") || inLine.isEmpty())
                    continue;
                // Each non-skipped line must be exactly one complete statement. A statement split
                // across lines fails to compile, and the exception propagates after the
                // transaction is rolled back.
                db.compileStatement(inLine).execute();
            }
            br.close();

            // Reached only after every line has executed. After an IOException, endTransaction
            // rolls back all rows seeded so far.
            db.setTransactionSuccessful();

        } catch (IOException e) {
            timber.log.Timber.e(e, "CRITICAL DATA LOADING ISSUE");
        }finally {
            db.endTransaction(); // End transaction
        }
    }
}
