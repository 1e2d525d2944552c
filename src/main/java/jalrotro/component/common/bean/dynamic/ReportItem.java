/*
 * Describes one selectable report option: a title, a reason text and whether that reason is used.
 * ReportBean copies the title into typedesc, and copies the reason into remark1 only when
 * isExtraReason is true.
 */
package jalrotro.component.common.bean.dynamic;

public class ReportItem {
    /**
     * 选项标题
     */
    public String title;

    /**
     * 补充原因
     */
    public String reason;

    /**
     * 是否需要补充备注
     */
    public boolean isExtraReason;

    public ReportItem(String title, String reason, boolean isExtraReason) {
        this.title = title;
        this.reason = reason;
        this.isExtraReason = isExtraReason;
    }

    public String getReason() {
        return reason;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExtraReason() {
        return isExtraReason;
    }
}
