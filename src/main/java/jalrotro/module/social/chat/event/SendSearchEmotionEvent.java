/*
 * Event carrying the id and address of a searched emotion that is to be sent.
 */
package jalrotro.module.social.chat.event;

/**
 * 发送搜索的表情
 */
public class SendSearchEmotionEvent {

    public String emotionId;
    public String emotionUrl;

    public SendSearchEmotionEvent(String emotionId, String emotionUrl) {
        this.emotionId = emotionId;
        this.emotionUrl = emotionUrl;
    }
}
