/*
 * Carries the text to show in the top sort filter view.
 */
package jalrotro.component.common.event;

//更新顶部筛选的View
public class SortFilterViewUpdateEvent {
    public SortFilterViewUpdateEvent(String text) {
        this.text = text;

    }

    public String text;
}
