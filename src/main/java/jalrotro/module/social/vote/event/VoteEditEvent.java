/*
 * Event wrapping one VoteBean; the constructor keeps the reference as given and the field stays
 * public.
 */
package jalrotro.module.social.vote.event;

import jalrotro.component.common.bean.VoteBean;

/**
 * The vote created or edited in VoteCreateActivity, to attach to the post being written.
 */
public class VoteEditEvent {
    public VoteBean data;

    public VoteEditEvent(VoteBean data) {
        this.data = data;
    }
}
