/*
 * Carries one text string to show as a toast.
 */
package jalrotro.component.common.event;

public class ToastEvent {
    public String toast;

    public ToastEvent(String toast) {
        this.toast = toast;
    }
}
