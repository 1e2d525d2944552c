/*
 * Adds a banned word to the local review server and initialises TextChecker against that server.
 * It then checks that checkText returns false for text containing the word and true for text
 * without it. The last assert checks that requests really reached the review path.
 */
package app.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;
import localserver.WordReviewEndpoint;

/** Word review (TextChecker) against the banned words the review server holds. */
@RunWith(RobolectricTestRunner.class)
public class WordReviewTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.get();
    }

    @Test
    public void textWithABannedWordIsRejected() {
        LocalServer server = LocalServer.get();
        WordReviewEndpoint.words(server).add("外挂");
        TextChecker.initSdk(RuntimeEnvironment.getApplication());

        assertFalse(TextChecker.checkText("出售外挂，便宜"));
        assertTrue(TextChecker.checkText("今晚一起打副本"));
        assertFalse(server.receivedOn(WordReviewEndpoint.PATH).isEmpty());
    }
}
