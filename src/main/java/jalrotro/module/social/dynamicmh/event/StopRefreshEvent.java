package jalrotro.module.social.dynamicmh.event;

/**
 * Ends the pull-to-refresh animation of the screen named by tag.
 */
public class StopRefreshEvent {
    public String tag;

    public StopRefreshEvent(String tag) {
        this.tag = tag;
    }
}
