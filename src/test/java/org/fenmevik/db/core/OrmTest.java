/*
 * Tests the ORM in org.fenmevik.db.core on a Database named orm from DatabaseProvider, using small
 * public-field classes for each rule. Rows are read back into new instances, so a field saved as
 * null returns with its initializer. A PrimaryKey field, or an int id field when there is none,
 * makes a repeated save replace the row. Static, final and @Ignore fields get no column. Two
 * PrimaryKey fields are refused, and listing a class that has no table returns null.
 */
package org.fenmevik.db.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dratevia.wallpaper.db.DatabaseProvider;

import org.fenmevik.db.core.annotation.Ignore;
import org.fenmevik.db.core.annotation.PrimaryKey;
import org.fenmevik.db.core.util.TableNames;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrmTest {

    /**
     * Covers every field type the round trip checks. note has an initializer, so a stored null can
     * be told apart when it is read back.
     */
    public static class Everything {
        @PrimaryKey
        public String code;
        public int count;
        public long big;
        public double ratio;
        public boolean flag;
        public Date when;
        public byte[] bytes;
        public ArrayList<String> tags;
        public String note = "own value";
    }

    public static class Named {
        @PrimaryKey(name = "key_column")
        public String key;
        public String label;
    }

    public static class ById {
        public static String shared = "static";
        public final String fixed = "final";
        public int id;
        @Ignore
        public String skipped = "own value";
    }

    public static class TwoKeys {
        @PrimaryKey
        public String a;
        @PrimaryKey
        public String b;
    }

    private final Database db = DatabaseProvider.createDatabase(RuntimeEnvironment.getApplication(), "orm");

    @Test
    public void saveListAndDeleteRoundTripEveryFieldType() throws Exception {
        Everything item = new Everything();
        item.code = "k1";
        item.count = 7;
        // 2^40 does not fit in an int, so it shows the long column keeps the full value.
        item.big = 1L << 40;
        item.ratio = 0.25;
        item.flag = true;
        item.when = new Date(1234567890123L);
        item.bytes = new byte[]{1, 2, 3};
        item.tags = new ArrayList<>(java.util.Arrays.asList("x", "y"));
        // The null note comes back as "own value", the initializer of the new instance, not as
        // null.
        item.note = null;
        db.save(item);

        List<Everything> rows = db.query(Everything.class).list();
        assertEquals(1, rows.size());
        Everything back = rows.get(0);
        assertEquals("k1", back.code);
        assertEquals(7, back.count);
        assertEquals(1L << 40, back.big);
        assertEquals(0.25, back.ratio, 0);
        assertTrue(back.flag);
        // Date equality compares milliseconds, so the stored date must keep full millisecond
        // precision.
        assertEquals(item.when, back.when);
        assertArrayEquals(item.bytes, back.bytes);
        assertEquals(item.tags, back.tags);
        assertEquals("own value", back.note);

        db.delete(item);
        assertTrue(db.query(Everything.class).list().isEmpty());
    }

    @Test
    public void keyRules() throws Exception {
        Named named = new Named();
        named.key = "n1";
        named.label = "first";
        // Saving the same key again updates the row instead of adding one, and the custom
        // key_column name still maps back to the key field.
        db.save(named);
        named.label = "second";
        db.save(named);
        List<Named> rows = db.query(Named.class).list();
        assertEquals(1, rows.size());
        assertEquals("n1", rows.get(0).key);
        assertEquals("second", rows.get(0).label);
        db.delete(named);
        assertTrue(db.query(Named.class).list().isEmpty());

        ById byId = new ById();
        byId.id = 5;
        // skipped is set before saving but read back as its initializer, because @Ignore keeps it
        // out of the table.
        byId.skipped = "stored?";
        db.save(byId);
        db.save(byId);
        List<ById> ids = db.query(ById.class).list();
        assertEquals(1, ids.size());
        assertEquals(5, ids.get(0).id);
        assertEquals("own value", ids.get(0).skipped);
        List<String> columns = new ArrayList<>();
        try (SQLiteDatabase file = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("orm.db").getPath(), null, 0);
             Cursor info = file.rawQuery("PRAGMA table_info(\"" + TableNames.getTableName(ById.class) + "\")", null)) {
            while (info.moveToNext()) {
                columns.add(info.getString(info.getColumnIndex("name")));
            }
        }
        assertEquals(java.util.Collections.singletonList("id"), columns);

        try {
            // Saving the two-key class must throw IllegalStateException; returning normally fails
            // the test.
            db.save(new TwoKeys());
            fail("two PrimaryKey fields");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void classWithoutTableListsAsNull() throws Exception {
        // Named was never saved in this test, and with no table the list is null rather than
        // empty.
        assertNull(db.query(Named.class).list());
    }
}
