/*
 * Binds a feed card whose shared message widgets all come from one MessageBaseBinding.
 * createWidgets gives the base holder an anonymous WidgetProvider that maps each widget slot to a
 * view in the binding. onBind only calls the base class, so all message data is bound there
 * through those widgets.
 */
package app.dynamic.holder;

import android.view.View;

import androidx.annotation.NonNull;

import app.list.ListState;
import social.databinding.MessageBaseBinding;

import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.dynamicmh.widget.MessageHotCommentWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageLocationWidget;
import jalrotro.module.social.dynamicmh.widget.MessageUserInfoWidget;
import jalrotro.module.social.dynamicmh.widget.MessageWardrobeDetailWidget;

public class DynamicCardHolder extends BaseMessageHolder<MessageBaseBinding> {

    public DynamicCardHolder(ListState listState, MessageBaseBinding binding, int requestIdentity, int viewType) {
        super(listState, binding, requestIdentity, viewType);
    }
    
    @Override
    public void onBind(int position) {
        // Overriding only to call super leaves binding identical to BaseMessageHolder's.
        super.onBind(position);
    }
    
    @Override
    @NonNull
    public WidgetProvider createWidgets() {
        // Slots not overridden here, such as the image list, content and relay widgets, keep
        // WidgetProvider's own behaviour.
        return new WidgetProvider() {
            
            @Override
            @NonNull
            public MessageActionWidget actionWidget() {
                return binding.actionWidget;
            }
            
            @Override
            @NonNull
            public MessageHotCommentWidget hotCommentWidget() {
                return binding.hotCommentWidget;
            }
            
            
            @Override
            @NonNull
            public MessageLikeWidget likeWidget() {
                return binding.likeWidget;
            }
            
            @Override
            @NonNull
            public MessageLocationWidget locationWidget() {
                return binding.locationWidget;
            }
            
            @Override
            @NonNull
            public MessageUserInfoWidget userInfoWidget() {
                return binding.userInfoWidget;
            }
            
            @Override
            @NonNull
            public MessageWardrobeDetailWidget wardrobeWidget() {
                return binding.wardrobeDetailWidget;
            }
            
            @Override
            @NonNull
            public View bottomView() {
                // The root layout serves as the bottom view for this card.
                return binding.rootLayout;
            }
        };
    }
}
