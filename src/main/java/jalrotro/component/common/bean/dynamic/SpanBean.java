/*
 * Records a clickable text range: its title, link address, start and end offsets, and the
 * ClickableSpan applied there. The no-argument constructor leaves every field at its default.
 */
package jalrotro.component.common.bean.dynamic;

import android.text.style.ClickableSpan;

public class SpanBean {
    public String title;

    public String url;

    public int start;

    public int end;

    public ClickableSpan span;

    public SpanBean(){

    }

    public SpanBean(String title,String url,int start,int end,ClickableSpan span){
        this.title = title;
        this.url = url;
        this.start = start;
        this.end = end;
        this.span = span;
    }
}
