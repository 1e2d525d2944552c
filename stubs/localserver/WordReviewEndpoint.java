// Stand-in for the text-review server (POST env/words): hands out the banned words this server holds, which a
// test or the start command sets with words(server).add(...).
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WordReviewEndpoint {

    public static final String PATH = "env/words";
    /** state key: the banned words. */
    public static final String WORDS = "env.words";

    private WordReviewEndpoint() {
    }

    static void register(LocalServer server) {
        server.state.put(WORDS, new CopyOnWriteArrayList<String>());
        server.on(PATH, req -> new JSONObject().put("words", new JSONArray(words(server))).toString());
    }

    @SuppressWarnings("unchecked")
    public static List<String> words(LocalServer server) {
        return (List<String>) server.state.get(WORDS);
    }
}
