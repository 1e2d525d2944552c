/*
 * Holds final references to the twenty-eight views of a profile screen, including the title bar
 * and action buttons, a cover ViewPager with page indicator, name, id, rank, server and location
 * texts, a tag flexbox and a load widget. ProfileBinding finds these views in its slot array and
 * calls the constructor, which stores each argument in the field of the same name and passes the
 * rest to ViewDataBinding. Apart from these references the class keeps no state.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileBaseBinding extends ViewDataBinding {

    // views
                @NonNull
                public final android.widget.LinearLayout actionLayout;
                @NonNull
                public final android.widget.ImageView backIcon;
                /**
                 * ProfileBinding fills this from the view with id cover_pager; pageIndicator is a
                 * separate view, and nothing in this class links the two.
                 */
                @NonNull
                public final androidx.viewpager.widget.ViewPager coverPager;
                /**
                 * Filled from the view with id cxmd_mqtd_iv; rankIcon just below comes from
                 * cxmd_rank_iv.
                 */
                @NonNull
                public final android.widget.ImageView mqtdIcon;
                @NonNull
                public final android.widget.ImageView rankIcon;
                @NonNull
                public final jalrotro.component.common.widget.DividinglineView dividerLine;
                @NonNull
                public final android.widget.ImageView flowerLeftIcon;
                @NonNull
                public final android.widget.ImageView flowerRightIcon;
                @NonNull
                public final android.widget.ImageView flowerTopIcon;
                /**
                 * Filled from the view whose id is simply id, slot 18 in ProfileBinding.
                 */
                @NonNull
                public final android.widget.TextView idText;
                @NonNull
                public final android.widget.LinearLayout lbsLayout;
                @NonNull
                public final android.widget.TextView lbsText;
                @NonNull
                public final jalrotro.component.common.widget.ListItemLoadWidget loadWidget;
                @NonNull
                public final android.widget.LinearLayout matchTipLayout;
                @NonNull
                public final android.widget.TextView matchTipsText;
                @NonNull
                public final android.widget.TextView nickText;
                @NonNull
                public final com.rd.PageIndicatorView pageIndicator;
                @NonNull
                public final android.widget.TextView rankText;
                @NonNull
                public final android.widget.TextView serverText;
                @NonNull
                public final android.widget.ImageView settingIcon;
                @NonNull
                public final android.widget.RelativeLayout successLayout;
                /**
                 * tagsFlexbox is the view with id tags (slot 25), while tagsLayout below comes
                 * from tags_layout (slot 24); keep the two apart when editing the slot casts.
                 */
                @NonNull
                public final com.google.android.flexbox.FlexboxLayout tagsFlexbox;
                @NonNull
                public final android.widget.LinearLayout tagsLayout;
                @NonNull
                public final android.widget.RelativeLayout titleBar;
                @NonNull
                public final android.widget.TextView titleText;
                /**
                 * shareText and zoneText come from the ids to_share and to_zone, at slots 9 and 7.
                 */
                @NonNull
                public final android.widget.TextView shareText;
                @NonNull
                public final android.widget.TextView zoneText;
                /**
                 * Filled from the view with id vote, slot 19.
                 */
                @NonNull
                public final android.widget.TextView voteText;



    /**
     * Parameters are positional, and many share a type (seven ImageViews, ten TextViews, four
     * LinearLayouts, two RelativeLayouts), so two same-typed views passed in the wrong order still
     * compile and bind the wrong fields; ProfileBinding's casts must follow this order exactly.
     */
    public ProfileBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout actionLayout
        , android.widget.ImageView backIcon
        , androidx.viewpager.widget.ViewPager coverPager
        , android.widget.ImageView mqtdIcon
        , android.widget.ImageView rankIcon
        , jalrotro.component.common.widget.DividinglineView dividerLine
        , android.widget.ImageView flowerLeftIcon
        , android.widget.ImageView flowerRightIcon
        , android.widget.ImageView flowerTopIcon
        , android.widget.TextView idText
        , android.widget.LinearLayout lbsLayout
        , android.widget.TextView lbsText
        , jalrotro.component.common.widget.ListItemLoadWidget loadWidget
        , android.widget.LinearLayout matchTipLayout
        , android.widget.TextView matchTipsText
        , android.widget.TextView nickText
        , com.rd.PageIndicatorView pageIndicator
        , android.widget.TextView rankText
        , android.widget.TextView serverText
        , android.widget.ImageView settingIcon
        , android.widget.RelativeLayout successLayout
        , com.google.android.flexbox.FlexboxLayout tagsFlexbox
        , android.widget.LinearLayout tagsLayout
        , android.widget.RelativeLayout titleBar
        , android.widget.TextView titleText
        , android.widget.TextView shareText
        , android.widget.TextView zoneText
        , android.widget.TextView voteText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionLayout = actionLayout;
        this.backIcon = backIcon;
        this.coverPager = coverPager;
        this.mqtdIcon = mqtdIcon;
        this.rankIcon = rankIcon;
        this.dividerLine = dividerLine;
        this.flowerLeftIcon = flowerLeftIcon;
        this.flowerRightIcon = flowerRightIcon;
        this.flowerTopIcon = flowerTopIcon;
        this.idText = idText;
        this.lbsLayout = lbsLayout;
        this.lbsText = lbsText;
        this.loadWidget = loadWidget;
        this.matchTipLayout = matchTipLayout;
        this.matchTipsText = matchTipsText;
        this.nickText = nickText;
        this.pageIndicator = pageIndicator;
        this.rankText = rankText;
        this.serverText = serverText;
        this.settingIcon = settingIcon;
        this.successLayout = successLayout;
        this.tagsFlexbox = tagsFlexbox;
        this.tagsLayout = tagsLayout;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.shareText = shareText;
        this.zoneText = zoneText;
        this.voteText = voteText;
    }

}
