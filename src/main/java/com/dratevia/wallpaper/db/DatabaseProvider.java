package com.dratevia.wallpaper.db;

import android.content.Context;

import org.a.a.a.b_2;

/**
 * A helper class to set up the {@link b_2} instance.
 */
public class DatabaseProvider{
    /**
     * Create {@link b_2} object.
     * @param context The app context.
     * @param databaseName The database name.
     * @return {@link b_2} object.
     */
    public static b_2 createDatabase(Context context, String databaseName) {

        // The .db suffix is appended here, so callers pass the bare name: "collect" becomes
        // "collect.db".
        return b_2.a(new org.a.a.a.b.a_2.a_3(context)
                .a(databaseName + ".db")
                .a(1)
                .a(true)
                .a());

    }

}
