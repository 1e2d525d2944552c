/*
 * Fills a post header with avatar, nickname, relative time, medal, follow button, pinned marker
 * and distance, plus the server name in one context. initViews looks up the child views once at
 * construction, then bind reads rootFrom to decide which parts appear. A rootFrom of 3 hides
 * follow and allows the pinned marker, 4 fetches server info, and both 3 and 6 skip profile tap
 * listeners. A follow tap does not act directly: it posts a UserEvent through EventBus carrying
 * the role and source. A profile tap navigates with the follow argument as intentFrom.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import app.chat.util.GameRoleHelper;
import app.util.ServerNameHelper;
import app.event.EventBus;
import app.location.LocationCache;
import app.rx.SchedulerTransformers;
import app.util2.DateUtils2;
import jalrotro.ui.events.ThrottledClickListener;
import social.login.LoginHelper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.ServerBean;
import jalrotro.component.common.event.UserEvent;
import jalrotro.component.common.widget.AvatarWidget;
import jalrotro.module.social.R;

public class MessageUserInfoWidget extends RelativeLayout {

    /**
     * These four views and rootView are assigned in initViews during construction and are non-null
     * from then on.
     */
    public AvatarWidget avatar;
    public TextView nick;
    public TextView time;
    public ImageView medal;

    public View rootView;

    public MessageUserInfoWidget(Context context) {
        this(context, null);
    }

    public MessageUserInfoWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MessageUserInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Read when the follow button is tapped, so the value from the latest bind is the one posted.
     */
    public int source;

    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_message_user_info_widget, this,
                true);
        avatar = rootView.findViewById(R.id.avatar);
        nick = rootView.findViewById(R.id.nick);
        time = rootView.findViewById(R.id.time);
        medal = rootView.findViewById(R.id.medal);
    }

    @SuppressLint("CheckResult")
    public void bind(final MessageBean message, int rootFrom, final int follow, int source, boolean isCache) {
        this.source = source;
        if (rootFrom == 4) {
            // Dereferences message.roleBean, so rootFrom 4 requires a role; showServerInfo runs
            // when the fetch emits.
            ServerNameHelper.fetchServerInfo(message.roleBean.server).compose(SchedulerTransformers.<ServerBean>getIoTransformer())
                    .subscribe(serverBean -> {
                        showServerInfo(serverBean);
                    });
        }

        FollowButton followBtn = rootView.findViewById(R.id.follow);
        // Hidden inside context 3 or when the message reports its role as already followed.
        if (rootFrom == 3 || message.followed()) {
            followBtn.setVisibility(View.GONE);
        } else {
            followBtn.setVisibility(View.VISIBLE);
            followBtn.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // The role rides in extras under the key "GameRoleBean", the class's simple
                    // name, for whoever handles REQUEST_FOLLOW.
                    UserEvent event = new UserEvent(UserEvent.REQUEST_FOLLOW);
                    Map<String, Object> map = new HashMap<>();
                    map.put(GameRoleBean.class.getSimpleName(), message.roleBean);
                    event.extras = map;
                    // Read from the field at tap time, so a later bind on a reused view changes
                    // the identity sent.
                    event.identity = MessageUserInfoWidget.this.source;
                    EventBus.post(event);
                }
            });
        }

        GameRoleBean bean = message.roleBean;

        if (bean != null) {
            // With isCache set the avatar is not reloaded and keeps what it already shows.
            if (!isCache) {
                avatar.loadAvatar(bean);
            }

            nick.setText(message.roleBean.getRoleName());
            time.setText(DateUtils2.formatTimeAgo(message.createTime));
            ThrottledClickListener openChat = new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    ARouter.getInstance().build("/social/dynamicmh/Zone")
                            .withSerializable("intentTargetBean", message.roleBean)
                            .withInt("intentFrom", follow)
                            .navigation();
                }
            };
            // Contexts 3 and 6 attach no profile navigation to nick, time or avatar.
            if (rootFrom != 3 && rootFrom != 6) {
                nick.setOnClickListener(openChat);
                time.setOnClickListener(openChat);
                avatar.setOnClickListener(openChat);
            }

        }

        //设置置顶标识
        if (rootFrom == 3
                && message.topData
                && message.roleBean != null
                && LoginHelper.isTopRole(message.roleBean.tpuid)) {
            // The pinned marker and its line show only in context 3, for a topData message whose
            // role LoginHelper.isTopRole accepts; every other case hides both.
            rootView.findViewById(R.id.zhiding_ll).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.zhiding_line).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.zhiding_ll).setVisibility(View.GONE);
            rootView.findViewById(R.id.zhiding_line).setVisibility(View.GONE);
        }

        // Distance views start hidden on every bind and are shown only once a distance is
        // computed.
        rootView.findViewById(R.id.distance_dot).setVisibility(View.GONE);
        rootView.findViewById(R.id.distance).setVisibility(View.GONE);
        LocationCache locationCache = null;
        if (locationCache.hasLocation() && message.getlocation() != null) {
            LatLng src = new LatLng(message.getlocation().second, message.getlocation().first);
            LatLng dest = locationCache.getGcj02LatLng();
            if (dest != null) {
                double distance = DistanceUtil.getDistance(dest, src);
                rootView.findViewById(R.id.distance_dot).setVisibility(View.VISIBLE);
                TextView distanceView = rootView.findViewById(R.id.distance);
                distanceView.setVisibility(View.VISIBLE);
                distanceView.setText(formatDistance(getContext(), (int) distance));
            }
        }
        // 用户等级 勋章展示
        GameRoleHelper.setMedalIcon(getContext(), bean, medal);

    }

    /**
     * Turns meters into kilometers with two decimals and puts them in the string resource. For
     * example, 1534 becomes "1.53" and 250 becomes "0.25".
     */
    public final String formatDistance(Context context, int distance) {
        DecimalFormat format = new DecimalFormat();
        format.applyPattern("######0.00");
        String distanceString = format.format(distance * 1.0f / 1000);
        return String.format(context.getString(R.string.chat_dynamic_nearby_distance_string), distanceString);
    }

    private void showServerInfo(ServerBean serverBean) {
        if (serverBean != null) {
            // Name is the region name followed by the formatted server id; these views are only
            // ever made visible here.
            String serverName = serverBean.regionName + ServerNameHelper.formatServerName(String.valueOf(serverBean.serverId));
            if (!TextUtils.isEmpty(serverName)) {
                rootView.findViewById(R.id.server_info_dot).setVisibility(View.VISIBLE);
                TextView info = rootView.findViewById(R.id.server_info);
                info.setVisibility(View.VISIBLE);
                info.setText(serverName);
            }
        }
    }

}
