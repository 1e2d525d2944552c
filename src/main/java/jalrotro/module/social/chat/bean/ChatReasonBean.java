/*
 * Holds the text of one report reason; ChatReportBean lists these.
 */
package jalrotro.module.social.chat.bean;

public class ChatReasonBean {

    public String reason;

}
