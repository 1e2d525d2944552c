/*
 * Holds the user-center layout that Gson builds from JSON: a result code, a banner carousel and a
 * list of tabs, each mapped by its @SerializedName key. Server data fills the non-transient
 * fields. The transient tab fields (local resource id, report, checked and click flags) are
 * skipped by Gson and are set only in code after parsing. The two static factories build the
 * fallback shown before any config exists: createDefault wraps the single account tab from
 * createAccountTab in an otherwise empty bean.
 */
package com.kwai.sdk.subbus.account.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserCenterBean {
    /**
     * Parsed from JSON "result" and, having no getter, read only by toString.
     */
    @SerializedName("result")
    private int result;
    @SerializedName("banners")
    private BannersBean banners;
    /**
     * The JSON key is "tabs" while the field and getter are named tab. It stays null when the key
     * is absent, so callers check it before use.
     */
    @SerializedName("tabs")
    private TabsBean tab;

    public BannersBean getBanners() {
        return banners;
    }

    public TabsBean getTab() {
        return tab;
    }

    /**
     * Carousel data: the interval and the banner items stored under the JSON key "items".
     */
    public static class BannersBean {
        @SerializedName("carousel_interval")
        private int carousel_interval;
        /**
         * Banner items are exposed through getTabList even though they are banners. The presenter
         * removes picture-less entries from this same list in place.
         */
        @SerializedName("items")
        private List<BannerItemBean> tabList;

        public int getCarouselInterval() {
            return carousel_interval;
        }

        public List<BannerItemBean> getTabList() {
            return tabList;
        }

        @Override
        public String toString() {
            return "BannersBean{" +
                    "carousel_interval=" + carousel_interval +
                    ", tabList=" + tabList +
                    '}';
        }

        /**
         * One banner, with picture URLs, a link and a title. The presenter treats an item as empty
         * when pic is null or has no entries. A list holding only an empty string still counts as
         * non-empty.
         */
        public static class BannerItemBean {
            @SerializedName("pic")
            private List<String> pic;
            @SerializedName("link")
            private String link;
            @SerializedName("title")
            private String title;

            public String getLink() {
                return link;
            }

            public List<String> getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }

            @Override
            public String toString() {
                return "ItemsBean{" +
                        "pic=" + pic +
                        ", link='" + link + '\'' +
                        ", title='" + title + '\'' +
                        '}';
            }
        }
    }

    /**
     * Wraps the tab list stored under JSON "items". The presenter mutates this list in place,
     * inserting the account tab at index 0 and writing red-dot counts into its items.
     */
    public static class TabsBean {
        @SerializedName("items")
        private List<TabItemBean> tabList;

        @Override
        public String toString() {
            return "TabsBean{" +
                    "tabList=" + tabList +
                    '}';
        }

        public List<TabItemBean> getTabList() {
            return tabList;
        }

        /**
         * One user-center tab. Its key is matched against red-dot module types and against the
         * jump type. Its type, "half_h5" or "native", decides whether a jump target selects it in
         * processTabs.
         */
        public static class TabItemBean {
            @SerializedName("key")
            private String tab_key;
            @SerializedName("type")
            private String type;
            @SerializedName("link")
            private String link;
            @SerializedName("title")
            private String title;
            @SerializedName("sub_title")
            private String sub_title;
            @SerializedName("sub_link")
            private String sub_link;
            /**
             * JSON "reddot_count" lands here; setRedhotCount later overwrites it with the count
             * from the red-dot service.
             */
            @SerializedName("reddot_count")
            private int redhot_count;

            @SerializedName("hide_title")
            private boolean hide_title;


            /**
             * 本地加载的资源id
             */
            private transient String mLocalResId;


            /**
             * Like the other transient fields here, Gson does not touch it, so every parsed item
             * starts with false and only setReport changes it.
             */
            private transient boolean isReport;

            /**
             * processTabs sets this to true, together with isClick, on a matching jump tab once
             * the first match has already opened its panel.
             */
            private transient boolean isChecked;

            private transient boolean isClick;

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public void setClick(boolean click) {
                isClick = click;
            }


            /**
             * processTabs removes null and empty strings from this list in place before the tabs
             * are shown.
             */
            @SerializedName("icon_url")
            private List<String> icon_urls;

            /**
             * Builds the built-in account tab locally: type "native", a fixed key and a local
             * resource id. It has no link, icons or sub fields, so those getters return null and
             * its count is 0. processTabs compares its title with the server tabs so the tab is
             * not added twice.
             */
            public static TabItemBean createAccountTab() {
                TabItemBean kwaiItemsBean = new TabItemBean();
                kwaiItemsBean.setLocalResId("kwai_usercenter_account");
                kwaiItemsBean.title = "账号管理";
                kwaiItemsBean.type = "native";
                kwaiItemsBean.tab_key = "allin_sdk_account_mannagemen";

                return kwaiItemsBean;
            }

            public void setLocalResId(String localResId) {
                this.mLocalResId = localResId;
            }

            public String getLink() {
                return link;
            }

            public String getLocalResId() {
                return mLocalResId;
            }

            public int getRedhotCount() {
                return redhot_count;
            }

            public String getSubLink() {
                return sub_link;
            }

            public String getSubTitle() {
                return sub_title;
            }

            public String getTabKey() {
                return tab_key;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public boolean isChecked() {
                return isChecked;
            }

            public boolean isClick() {
                return isClick;
            }


            public boolean isHideTitle() {
                return hide_title;
            }

            public boolean isReport() {
                return isReport;
            }

            @Override
            public String toString() {
                return "ItemsBean{" +
                        "tab_key='" + tab_key + '\'' +
                        ", type='" + type + '\'' +
                        ", link='" + link + '\'' +
                        ", title='" + title + '\'' +
                        ", sub_title='" + sub_title + '\'' +
                        ", sub_link='" + sub_link + '\'' +
                        ", redhot_count=" + redhot_count +
                        ", icon_urls=" + icon_urls +
                        ", hide_title=" + hide_title +
                        ", mLocalResId='" + mLocalResId + '\'' +
                        ", isReport=" + isReport +
                        ", isChecked=" + isChecked +
                        ", isClick=" + isClick +
                        '}';
            }

            public void setRedhotCount(int redhot_count) {
                this.redhot_count = redhot_count;
            }

            public List<String> getIconUrls() {
                return icon_urls;
            }

            public void setReport(boolean isReport) {
                this.isReport = isReport;
            }
        }
    }

    /**
     * Fallback shown while the server config is still being fetched: result 0, banners null, and a
     * mutable tab list holding only the account tab at index 0.
     */
    public static UserCenterBean createDefault() {
        UserCenterBean mKwaiUserCenterBean = new UserCenterBean();
        mKwaiUserCenterBean.tab = new TabsBean();
        mKwaiUserCenterBean.tab.tabList = new ArrayList<>();
        mKwaiUserCenterBean.tab.tabList.add(0, TabsBean.TabItemBean.createAccountTab());
        return mKwaiUserCenterBean;
    }

    @Override
    public String toString() {
        return "KwaiUserCenterBean{" +
                "result=" + result +
                ", banners=" + banners +
                ", tab=" + tab +
                '}';
    }
}
