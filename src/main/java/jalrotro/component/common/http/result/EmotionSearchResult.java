/*
 * Nested holder for the search reply; data or hits stay null when the answer leaves them out.
 */
package jalrotro.component.common.http.result;

import java.util.List;

/**
 * The emotion search's item: data.hits are the stickers found.
 */
public class EmotionSearchResult {
    public Data data;

    public static class Data {
        public List<EmotionSearchData> hits;
    }
}
