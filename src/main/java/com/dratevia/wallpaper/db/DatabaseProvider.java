package com.dratevia.wallpaper.db;

import android.content.Context;

import org.fenmevik.db.core.Database;
import org.fenmevik.db.core.DatabaseConfig;

/**
 * A helper class to set up the {@link Database} instance.
 */
public class DatabaseProvider{
    /**
     * Create {@link Database} object.
     * @param context The app context.
     * @param databaseName The database name.
     * @return {@link Database} object.
     */
    public static Database createDatabase(Context context, String databaseName) {

        // The .db suffix is appended here, so callers pass the bare name: "collect" becomes
        // "collect.db".
        return Database.open(new DatabaseConfig.Builder(context)
                .name(databaseName + ".db")
                .version(1)
                .debug(true)
                .build());

    }

}
