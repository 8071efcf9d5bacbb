package org.a.a.a.b;

import android.content.Context;

/**
 * Settings of one database of the ORM (org.fenmevik.db.core): its file name, its schema version,
 * and whether each statement is logged. Built with {@link a_3}.
 */
public class a_2 {

    public final Context context;
    public String name;
    public int version = 1;
    public boolean debug;

    private a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Builder: a(String) name, a(int) version, a(boolean) debug, a() builds.
     */
    public static class a_3 {

        private final a_2 settings;

        public a_3(Context context) {
            settings = new a_2(context);
        }

        public a_3 a(String name) {
            settings.name = name;
            return this;
        }

        public a_3 a(int version) {
            settings.version = version;
            return this;
        }

        public a_3 a(boolean debug) {
            settings.debug = debug;
            return this;
        }

        public a_2 a() {
            return settings;
        }
    }
}
