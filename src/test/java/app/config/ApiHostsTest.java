/*
 * Checks that ApiHosts.initHosts derives every base URL from a single root. The root comes from
 * the system property ROOT_PROPERTY or, when that is absent, from the value stored under ROOT_KEY
 * in KvStore. Base URLs end in one slash; getHost does not.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.storage.KvStore;

/** Every host the app calls comes from the one root setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiHostsTest {

    @Before
    public void setUp() {
        KvStore.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The property is JVM-wide, so it is cleared after every test; otherwise its root would
        // carry over into the stored-root test.
        System.clearProperty(ApiHosts.ROOT_PROPERTY);
    }

    @Test
    public void systemPropertyPointsEveryHostAtTheRoot() {
        System.setProperty(ApiHosts.ROOT_PROPERTY, "http://127.0.0.1:4567");
        ApiHosts.initHosts();
        assertEquals("http://127.0.0.1:4567/", ApiHosts.getBaseUrl());
        assertEquals("http://127.0.0.1:4567/", ApiHosts.apiBaseUrl);
        assertEquals("http://127.0.0.1:4567/", ApiHosts.getXiaomeiBaseUrl());
        assertEquals("http://127.0.0.1:4567", ApiHosts.getHost());
        assertEquals("http://127.0.0.1:4567/chat_room/", ApiHosts.getHost() + "/chat_room/");
    }

    @Test
    public void storedRootIsUsedWithoutTheProperty() {
        // The stored root already ends in a slash, and the derived base URL still has exactly one.
        KvStore.put(ApiHosts.ROOT_KEY, "http://127.0.0.1:9999/");
        ApiHosts.initHosts();
        assertEquals("http://127.0.0.1:9999/", ApiHosts.getBaseUrl());
        assertEquals("http://127.0.0.1:9999/avatar/avatar_3.png",
                app.image.AvatarLoader.getAvatarUrl(3));
    }
}
