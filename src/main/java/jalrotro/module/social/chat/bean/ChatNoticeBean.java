/*
 * Carries a message sequence number and a forceFetch flag, along with string constants for notice
 * types. obtainForceNotice builds a notice with sequence 0 and forceFetch set to true.
 */
package jalrotro.module.social.chat.bean;

public class ChatNoticeBean {

    public long msgSeq;
    public static final String UNREAD_NOTICE = "UNREAD_NOTICE";
    public static final String CHAT_ROOM_MSG = "CHAT_ROOM_MSG";
    public static final String DING ="DING";
    public static final String LOGIN_DUPLICATE ="LOGIN_DUPLICATE";
    public static final String LOGIN_CALLBACK ="LOGIN_CALLBACK";
    public static final String UNBIND ="UNBIND";
    public boolean forceFetch;


    public ChatNoticeBean(long msgSeq) {
        this.msgSeq = msgSeq;
    }

    public static ChatNoticeBean obtainForceNotice(){
        ChatNoticeBean bean=new ChatNoticeBean(0);
        bean.forceFetch=true;
        return bean;
    }
}
