package core.component.common.panel;

/**
 * A panel that opens in place of the keyboard under a chat input (emotions, more actions).
 */
public interface PanelContent {

    /**
     * Whether a tap on the content above closes the panel.
     */
    boolean isDismissable();

    /**
     * Called as the panel opens, with the height it is given (the keyboard's last height).
     */
    void updateHeight(int type, int height);
}
