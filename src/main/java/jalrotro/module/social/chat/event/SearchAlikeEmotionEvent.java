/*
 * Event carrying an emotion image address, used to search for similar emotions.
 */
package jalrotro.module.social.chat.event;

/**
 * 搜索相似表情包
 */
public class SearchAlikeEmotionEvent {
    public String emotionUrl;

    public SearchAlikeEmotionEvent(String emotionUrl) {
        this.emotionUrl = emotionUrl;
    }
}
