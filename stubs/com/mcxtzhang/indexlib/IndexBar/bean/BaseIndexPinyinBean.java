// Stand-in for the IndexBar library's (com.mcxtzhang.indexlib, not served) row indexed by the
// pinyin of its target text.
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    public String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /**
     * Whether the target text is turned into pinyin to find its index letter.
     */
    public boolean isNeedToPinyin() {
        return true;
    }

    /**
     * The text this row is indexed and sorted by.
     */
    public abstract String getTarget();
}
