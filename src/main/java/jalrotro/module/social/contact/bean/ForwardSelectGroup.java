/*
 * A GroupData specialised to ChatConversationBean items, with no members of its own.
 */
package jalrotro.module.social.contact.bean;

import jalrotro.module.social.chat.bean.ChatConversationBean;

public class ForwardSelectGroup extends GroupData<ChatConversationBean> {
}
