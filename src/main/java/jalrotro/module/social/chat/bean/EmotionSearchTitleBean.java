/*
 * Holds one title string for an emotion search list.
 */
package jalrotro.module.social.chat.bean;

import java.io.Serializable;

/**
 * 表情搜索的标题
 */
public class EmotionSearchTitleBean implements Serializable {

    public String title;

    public EmotionSearchTitleBean(String title){
        this.title = title;
    }
}
