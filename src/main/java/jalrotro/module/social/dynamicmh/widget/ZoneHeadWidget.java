/*
 * Profile header of a zone page, with avatar, name, medal, signature, ID and server line,
 * follower, following and like counts, a like button and links to related pages. bind must run
 * first, because it stores roleBean, zonePresenter and isSelfZone, and every click handler and
 * count refresh reads them. bind also starts two async chains that may update the view later. One
 * looks up the server for another role's ID line. The other, when CXMDModel reports the entry icon
 * as shown, checks the role and fetches its details before revealing cxmdEnterButton. Clicks on
 * most child views come back through onClick and are dispatched by view id.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import app.chat.util.GameRoleHelper;
import app.util.ServerNameHelper;
import app.logging.AppLog;
import app.rx.SchedulerTransformers;
import app.social.cxmd.model.CXMDModel;
import app.social.message.popup.GoodPopup;
import app.ui.dialog.DialogNormal;
import app.util2.ScreenUtil;
import image.picker.view.ImageUrlUtil;
import app.config.ApiHosts;
import social.login.LoginHelper;
import social.contract.RoleListView;
import social.databinding.ZoneProfileBindingBase;
import social.dynamic.preview.SignEditDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.ServerBean;
import jalrotro.module.social.R;
import jalrotro.module.social.cxmd.http.result.UserDetailResult;
import jalrotro.module.social.dynamicmh.activity.GemBoxActivity;
import jalrotro.module.social.dynamicmh.activity.MyGrowthActivity;
import jalrotro.module.social.dynamicmh.activity.ZoneActivity;
import jalrotro.module.social.dynamicmh.activity.ZoneFollowAndFanActivity;
import jalrotro.module.social.dynamicmh.activity.ZoneNoteActivity;
import jalrotro.module.social.dynamicmh.activity.ZoneUserListActivity;

public class ZoneHeadWidget extends LinearLayout implements View.OnClickListener {

    public final ZoneProfileBindingBase binding;
    /**
     * Popup shown over the like button when a like is sent; created once per widget and reused.
     */
    public final GoodPopup likeEffect;
    /**
     * True when the bound role is the current user's own. It decides which counts are clickable,
     * which sections show and what the avatar preview passes as its change flag.
     */
    public boolean isSelfZone = false;
    public GameRoleBean roleBean;
    /**
     * Created lazily on the first edit and reused afterwards.
     */
    public SignEditDialog signDialog;
    public RoleListView zonePresenter;

    public ZoneHeadWidget(Context context) {
        this(context, null);
    }

    public ZoneHeadWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoneHeadWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.zone_head_layout, this, true);
        likeEffect = new GoodPopup(getContext());
        binding.statusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }


    private void onBackClicked(View v) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    private void openFans(View view) {
        Intent intent = new Intent(getContext(), ZoneFollowAndFanActivity.class);
        intent.putExtra("intentBean", roleBean);
        getContext().startActivity(intent);
    }

    private void openFollows(View view) {
        Intent intent = new Intent(getContext(), ZoneFollowAndFanActivity.class);
        intent.putExtra("intentLoadType", 1);
        intent.putExtra("intentBean", roleBean);
        getContext().startActivity(intent);
    }


    /**
     * Changes the follower count on roleBean by exactly one and rewrites both count lines.
     */
    public void setFollowed(boolean follow) {
        if (follow) {
            roleBean.fansNum++;
        } else {
            roleBean.fansNum--;
        }
        refreshCounts();
    }

    /**
     * Groups thousands in the default locale; for example, 1234567 becomes "1,234,567" where the
     * separator is a comma.
     */
    public final String formatCount(int count) {
        return new DecimalFormat("#,###").format(count);
    }

    /**
     * statType 0, 1 and 2 pick the fans, following and liked label; any other value returns an
     * empty string. Counts of 10000 or more are divided by 10000 and shown with two decimals and a
     * "w" suffix, so 25000 gives "2.50w", while 9999 stays "9999".
     */
    public final String formatStat(int count, int statType) {
        StringBuilder stringBuilder = new StringBuilder();
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        switch (statType) {
            case 0:
                stringBuilder.append("粉丝: ");
                if (count >= 10000) {
                    stringBuilder.append(decimalFormat.format(count / 10000.0)).append("w");
                } else {
                    stringBuilder.append(count);
                }
                break;
            case 1:
                stringBuilder.append("关注: ");
                if (count >= 10000) {
                    stringBuilder.append(decimalFormat.format(count / 10000.0)).append("w");
                } else {
                    stringBuilder.append(count);
                }
                break;
            case 2:
                stringBuilder.append("被赞: ");
                if (count >= 10000) {
                    stringBuilder.append(decimalFormat.format(count / 10000.0)).append("w");
                } else {
                    stringBuilder.append(count);
                }
                break;
        }
        return stringBuilder.toString();
    }

    public final void refreshCounts() {
        // The fans text always ends with a separator. The liked count is appended to the following
        // text only for other roles, because for the own role bind shows likes in the vote
        // section.
        String fansCount = formatStat(roleBean.fansNum, 0);
        fansCount += "  |  ";
        binding.fansCount.setText(fansCount);
        // The count lines open the follower and following lists only for the own role; for other
        // roles this method sets no listener.
        if (isSelfZone) {
            binding.fansCount.setOnClickListener(this::openFans);
        }

        String followCount = formatStat(roleBean.followNum, 1);
        if (!isSelfZone) {
            followCount += "  |  " + formatStat(roleBean.likedNum, 2);
        }
        binding.followCount.setText(followCount);
        if (isSelfZone) {
            binding.followCount.setOnClickListener(this::openFollows);
        }
    }

    /**
     * Navigates to the image pager route with a one-item list at index 0; supportChange is passed
     * through as the support_change flag.
     */
    public final void showImagePreview(String image, boolean supportChange) {
        ArrayList<String> images = new ArrayList<>(1);
        images.add(image);
        Postcard postcard = ARouter.getInstance()
                .build("/image/ImagePager")
                .withSerializable("image_urls", images)
                .withInt("image_index", 0);
        postcard.withBoolean("support_mh_image", true)
                .withBoolean("support_change", supportChange).navigation();
    }


    /**
     * Picks the first non-empty source among the custom avatar, the game avatar and the default
     * drawable. A default avatar for the own role gets the change flag only when the current role
     * is level 10 or above. A game avatar is previewed directly. A custom avatar is previewed only
     * after its review has passed; otherwise its cached review URL is used, and nothing opens when
     * neither exists.
     */
    public final void onAvatarClicked() {
        String avatarUrl = roleBean.getCustomAvatar();
        boolean game = false;
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = roleBean.getGameAvatar();
            game = true;
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = ImageUrlUtil.getDrawableUrl(roleBean.getDefaultAvatar());
            if (isSelfZone) {
                showImagePreview(avatarUrl, GameRoleHelper.getCurrentRoleOrEmpty().getLevel() >= 10);
            } else {
                showImagePreview(avatarUrl, false);
            }
        } else if (game) {
            showImagePreview(avatarUrl, isSelfZone);
        } else if (roleBean.isImageCheckOk()) {
            showImagePreview(avatarUrl, isSelfZone);
        } else if (!TextUtils.isEmpty(roleBean.getImageCheckTokenUrl())) {
            showImagePreview(roleBean.getImageCheckTokenUrl(), isSelfZone);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id not listed here has no effect.
        int i = v.getId();
        if (i == R.id.avatar) {
            onAvatarClicked();
        } else if (i == R.id.visit_layout) {
            Intent intent = new Intent(getContext(), ZoneUserListActivity.class);
            intent.putExtra("intentBean", roleBean);
            intent.putExtra("intentListType", 2);
            getContext().startActivity(intent);
        } else if (i == R.id.note_layout) {
            Intent intent = new Intent(getContext(), ZoneNoteActivity.class);
            intent.putExtra("intentBean", roleBean);
            getContext().startActivity(intent);
        } else if (i == R.id.like_layout) {
            // For the own role the like area opens the list of likers with list type 1. For
            // another role it sends a like only while the button is unselected, and setVoted is
            // what selects it.
            if (isSelfZone) {
                Intent intent = new Intent(getContext(), ZoneUserListActivity.class);
                intent.putExtra("intentBean", roleBean);
                intent.putExtra("intentListType", 1);
                getContext().startActivity(intent);
            } else if (!binding.likeButton.isSelected()) {
                // When needLogin returns true nothing else happens; the effect and onRoleSelected
                // run only when it returns false.
                if (!LoginHelper.needLogin(getContext(), 1)) {
                    likeEffect.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_zan_s));
                    likeEffect.showAt(binding.likeButton);
                    zonePresenter.onRoleSelected(roleBean);
                }
            }

        } else if (i == R.id.iv_edit_sign) {
            // With no signature object a notice dialog is shown instead of the editor.
            if (roleBean.selfSign == null) {
                showSignDisabled();
            } else {
                editSign();
            }
        } else if (i == R.id.growth_layout) {
            Intent intent = new Intent(getContext(), MyGrowthActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } else if (i == R.id.zhenbaoxia_layout) {
            Intent intent = new Intent(getContext(), GemBoxActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } else if (i == R.id.cxmd_enter3) {
            CXMDModel.enterLeaderboard(getContext(), roleBean);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setVoted() {
        // Increments the stored like count first so the label and roleBean agree; selecting the
        // button keeps onClick from sending a second like.
        int likeCount = ++roleBean.likedNum;
        binding.likeCount.setText(formatStat(likeCount, 2));
        binding.likeButton.setSelected(true);
        binding.voteText.setText(getContext().getString(R.string.dynamic_zone_vote_success_text));
    }

    @SuppressLint("CheckResult")
    public void bind(final GameRoleBean gameRoleBean, RoleListView zonePresenter, ZoneActivity.MoreMenuListener moreMenuListener) {
        this.roleBean = gameRoleBean;
        this.zonePresenter = zonePresenter;
        // Set before anything else, because the rest of bind, refreshCounts and the click handlers
        // all branch on it.
        isSelfZone = GameRoleHelper.isSameRole(gameRoleBean);
        if (isSelfZone) {
            binding.moreMenuButton.setVisibility(GONE);
        } else {
            binding.moreMenuButton.setOnClickListener(moreMenuListener);
        }

        if (!isSelfZone) {
            // For another role the entry button appears only if the async check returns true and
            // the fetched detail has a user item; for the own role it appears at once.
            if (CXMDModel.isEnterIconShown()) {
                CXMDModel.checkShowCXMDEnter(gameRoleBean.tpuid)
                        .compose(SchedulerTransformers.getIoTransformer())
                        .subscribe(bool -> onVisitCheck(gameRoleBean, bool),
                                e -> AppLog.logErrorTrace("ZoneHeadWidget", e));
            }
        } else {
            if (CXMDModel.isEnterIconShown()) {
                binding.cxmdEnterButton.setVisibility(VISIBLE);
                binding.cxmdEnterButton.setOnClickListener(this);
            }
        }


        binding.avatarView.loadAvatar(gameRoleBean);
        binding.roleName.setText(gameRoleBean.getRoleName());
        GameRoleHelper.setMedalIcon(getContext(), gameRoleBean, binding.medalIcon);
        if (isSelfZone) {
            binding.visitLayout.setVisibility(VISIBLE);
        } else {
            binding.visitLayout.setVisibility(GONE);
        }

        refreshHeader();

        // The ID and server line appear only for other roles that are neither official nor service
        // accounts. The server text is filled in when the lookup completes, and it is hidden if
        // the lookup fails or returns null.
        if (!(isSelfZone || LoginHelper.isOfficialAccount(gameRoleBean.tpuid) || ApiHosts.isServiceAccount(gameRoleBean.tpuid))) {
            binding.idText.setText(String.format(getContext().getString(R.string.dynamic_zone_id_text), gameRoleBean.roleId));
            ServerNameHelper.queryServer(gameRoleBean.server)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(this::showServer, e -> hideServer(e));
        } else {
            binding.idLayout.setVisibility(GONE);
        }


        // Runs after roleBean and isSelfZone are set, because it reads both.
        refreshCounts();

        // vote
        if (isSelfZone) {
            // For the own role the vote section shows the like count as a grouped number. For
            // other roles the whole vote section is hidden and the likes go into the following
            // line instead.
            binding.likeButton.setVisibility(GONE);
            binding.likeCount.setVisibility(VISIBLE);
            binding.likeCount.setText(formatCount(roleBean.likedNum));
            binding.voteText.setText(R.string.dynamic_zone_voted_text);
        } else {
            binding.voteLayout.setVisibility(GONE);

        }
        // These views report to onClick, which reads the fields stored at the top of bind.
        binding.avatarView.setOnClickListener(this);
        binding.growthLayout.setOnClickListener(this);
        binding.zhenbaoxiaLayout.setOnClickListener(this);
        binding.noteLayout.setOnClickListener(this);
        binding.editSignButton.setOnClickListener(this);
        binding.likeLayout.setOnClickListener(this);
        binding.visitLayout.setOnClickListener(this);
        binding.backButton.setOnClickListener(this::onBackClicked);

    }

    private void onVisitCheck(GameRoleBean gameRoleBean, Boolean bool) {
        // Only a true result triggers the user-detail fetch; false leaves the entry button as it
        // was.
        if (bool) {
            CXMDModel.fetchUserDetail(gameRoleBean.tpuid).
                    compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(userDetailResult -> showUserLink(userDetailResult),
                            e -> AppLog.logErrorTrace("ZoneHeadWidget", e));
        }
    }

    private void showUserLink(UserDetailResult userDetailResult) {
        // A null user item leaves the entry button unchanged.
        if (userDetailResult.mUserItem != null) {
            binding.cxmdEnterButton.setVisibility(VISIBLE);
            binding.cxmdEnterButton.setOnClickListener(this);
        }
    }

    private void hideServer(Throwable throwable) {
        binding.serverLayout.setVisibility(GONE);
        binding.serverText.setVisibility(GONE);
    }

    private void showServer(ServerBean serverBean) {
        if (serverBean != null) {
            binding.serverLayout.setVisibility(VISIBLE);
            binding.serverText.setVisibility(VISIBLE);
            // The region name and the server name looked up from the numeric server id fill the
            // two placeholders of the server string.
            binding.serverText.setText(String.format(getContext().getString(R.string.dynamic_zone_server_text), serverBean.regionName,
                    ServerNameHelper.getServerName(String.valueOf(serverBean.serverId))));
        } else {
            binding.serverLayout.setVisibility(GONE);
            binding.serverText.setVisibility(GONE);
        }
    }


    public void editSign() {
        // The dialog is built once with the roleBean of that moment and then reused; its text is
        // refreshed from selfSign each time it opens.
        if (signDialog == null) {
            signDialog = new SignEditDialog(getContext(), roleBean);
            signDialog.setCanceledOnTouchOutside(true);
        }
        signDialog.setSignText(roleBean.selfSign == null ? null : roleBean.selfSign.content);
        signDialog.show();
    }

    public void showSignDisabled() {
        DialogNormal dialog = new DialogNormal.Builder(getContext())
                .setMessageDetails(getResources().getString(R.string.intro_not_enable_tip), getResources().getString(R.string.intro_not_enable), null)
                .setLeftButton(getResources().getString(R.string.ok))
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    public void refreshHeader() {
        // Without a signature the tip depends on fromType, where 1 selects the zone-specific tip;
        // otherwise the signature content is shown as is.
        if (roleBean.selfSign == null) {
            if (roleBean.fromType == 1) {
                binding.signText.setText(getContext().getString(R.string.dynamic_zone_head_no_zone_sign_tip));
            } else {
                binding.signText.setText(getContext().getString(R.string.dynamic_zone_head_no_sign_tip));
            }
        } else {
            binding.signText.setText(roleBean.selfSign.content);
        }
    }
}
