/*
 * Checks KvStore's typed reads. Values keep their types after the store is opened again. Stored
 * values convert to the type that is asked for. A missing key, a value that cannot be converted,
 * or a key set to null gives back the caller's default.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The key-value store every area keeps its settings in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KvStoreTest {

    @Before
    public void setUp() {
        KvStore.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valuesSurviveAReopenWithTheirTypes() {
        KvStore.put("name", "role");
        KvStore.put("flag", Boolean.TRUE);
        KvStore.put("count", 7);
        // A long beyond the int range, so a value stored or read as an int would not match.
        KvStore.put("time", 1700000000123L);
        // Clearing the static prefs field before init makes the reads go through a newly
        // initialised store.
        KvStore.prefs = null;
        KvStore.init(RuntimeEnvironment.getApplication());
        assertEquals("role", KvStore.getString("name", ""));
        assertTrue(KvStore.getBoolean("flag", false));
        assertEquals(7, KvStore.getInt("count", 0));
        assertEquals(1700000000123L, KvStore.getLong("time", 0));
    }

    @Test
    public void initBoxValuesReadAsTheTypeAsked() {
        KvStore.put("port", "8080");
        KvStore.put("switch", 1);
        KvStore.put("ratio", 0.5d);
        assertEquals(8080, KvStore.getInt("port", 0));
        assertTrue(KvStore.getBoolean("switch", false));
        // Numbers read as strings in Java's plain form, so 0.5d gives "0.5".
        assertEquals("0.5", KvStore.getString("ratio", ""));
        assertEquals("1", KvStore.getString("switch", ""));
    }

    @Test
    public void missingOrUnreadableKeysGiveTheDefault() {
        KvStore.put("text", "abc");
        assertEquals("none", KvStore.getString("absent", "none"));
        assertEquals(-1, KvStore.getInt("text", -1));
        assertEquals(5L, KvStore.getLong("absent", 5L));
        assertFalse(KvStore.getBoolean("text", false));
        // Putting null leaves the key reading as absent.
        KvStore.put("text", null);
        assertEquals("gone", KvStore.getString("text", "gone"));
    }
}
