/*
 * One row of a list adapter: a view type and bound data, plus a position, a row count and a layout
 * flag fixed at construction. The payload and view type can change later. Arguments left out by
 * the shorter constructors default to position 0, itemCount 0 and layoutFlag -1.
 */
package app.list;

public class ListItem {

    public final int position;

    public final int itemCount;
    /**
     * 列表项类型
     */
    public int viewType;

    /**
     * 绑定View内容的数据
     */
    public Object data;

    /**
     * Payload 对象
     */
    public Object payload;

    public int layoutFlag;


    public ListItem(int viewType, Object data) {
        this(viewType, data,0);
    }

    public ListItem(int viewType, Object data, int position) {
        this(viewType, data, position,-1);
    }

    public ListItem(int viewType, Object data, int position, int layoutFlag) {
        this(viewType, data, position,0, layoutFlag);
    }

    public ListItem(int viewType, Object data, int position, int itemCount, int layoutFlag) {
        this.viewType = viewType;
        this.data = data;
        this.position = position;
        this.itemCount = itemCount;
        this.layoutFlag = layoutFlag;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public int getFlag() {
        return layoutFlag;
    }

    /**
     * 位置类型: 0 第一个, 2 最后一个, 1 中间
     */
    public static int getPositionType(int position,int itemCount){
        // Position 0 is checked first, so a single-row list (itemCount 1) reports 0, not 2. With
        // itemCount 5, position 4 gives 2 and position 2 gives 1.
        if (position == 0){
            return 0;
        }
        if (position == itemCount - 1){
            return 2;
        }
        return 1;
    }


    public <T> T getPayload() {
        return (T) payload;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Rows built without an itemCount keep it at 0, so isLast is false for them at any
     * non-negative position.
     */
    public boolean isLast() {
        return position + 1 == itemCount;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
