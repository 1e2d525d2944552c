/*
 * Carries one search keyword used to update the search history.
 */
package jalrotro.component.common.event;

/***
 * 搜索记录事件
 */
public class SearchHistoryUpdateEvent {

    public String keyWord; // 搜索关键字

    public SearchHistoryUpdateEvent(String keyWord) {
        this.keyWord = keyWord;
    }
}
