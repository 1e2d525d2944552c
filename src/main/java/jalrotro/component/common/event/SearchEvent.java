/*
 * Carries a search keyword and what to search: none (-1), recommended video (0) or matched video
 * (1).
 */
package jalrotro.component.common.event;

public class SearchEvent {

    public static final int SEARCH_NONE = -1;
    public static final int SEARCH_RECOMMEND_VIDEO = 0;
    public static final int SEARCH_MATCH_VIDEO = 1;

    public String keyWord; //  搜索关键字
    public int searchWhat;

    public SearchEvent(String keyWord, int searchWhat) {
        this.keyWord = keyWord;
        this.searchWhat = searchWhat;
    }
}
