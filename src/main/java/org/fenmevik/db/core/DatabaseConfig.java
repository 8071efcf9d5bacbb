/*
 * Holds the settings Database.open reads: the context, the file name, the schema version and the
 * debug flag. Builder fills a single DatabaseConfig in place and build returns that same object,
 * with version 1 and debug off unless set.
 */
package org.fenmevik.db.core;

import android.content.Context;

/**
 * Settings of one database of the ORM (org.fenmevik.db.core): its file name, its schema version,
 * and whether each statement is logged. Built with {@link Builder}.
 */
public class DatabaseConfig {

    public final Context context;
    /**
     * Stays null unless the builder's name is called; SQLiteOpenHelper takes a null name as an
     * in-memory database.
     */
    public String name;
    /**
     * Starts at 1, the lowest version SQLiteOpenHelper accepts; a higher version on an existing
     * file makes the helper call onUpgrade, which Database leaves empty.
     */
    public int version = 1;
    public boolean debug;

    private DatabaseConfig(Context context) {
        // Keeps the application context so a config that is held on to does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Builder of the settings.
     */
    public static class Builder {

        private final DatabaseConfig settings;

        public Builder(Context context) {
            settings = new DatabaseConfig(context);
        }

        public Builder name(String name) {
            settings.name = name;
            return this;
        }

        public Builder version(int version) {
            settings.version = version;
            return this;
        }

        public Builder debug(boolean debug) {
            settings.debug = debug;
            return this;
        }

        public DatabaseConfig build() {
            return settings;
        }
    }
}
