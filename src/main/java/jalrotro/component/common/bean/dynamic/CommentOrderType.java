/*
 * Pairs a comment ordering label with whether it is the selected choice.
 */
package jalrotro.component.common.bean.dynamic;

public class CommentOrderType {
    public String typeName;
    public boolean isSelected;

    public CommentOrderType(String typeName, boolean isSelected) {
        this.typeName = typeName;
        this.isSelected = isSelected;
    }
}
