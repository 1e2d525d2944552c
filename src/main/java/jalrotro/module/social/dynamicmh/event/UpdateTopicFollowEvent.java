package jalrotro.module.social.dynamicmh.event;

/**
 * The count of followed topics has changed; type 1 carries the new total.
 */
public class UpdateTopicFollowEvent {
    public int type;
    public int count;

    public UpdateTopicFollowEvent(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
