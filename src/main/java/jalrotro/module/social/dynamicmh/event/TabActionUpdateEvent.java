package jalrotro.module.social.dynamicmh.event;

/**
 * A tab's filter categories have loaded: type 1 the spirit categories, 2 the topic categories.
 */
public class TabActionUpdateEvent {
    public int type;

    public TabActionUpdateEvent(int type) {
        this.type = type;
    }
}
