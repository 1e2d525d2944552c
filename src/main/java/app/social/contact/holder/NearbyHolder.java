/*
 * Shows a nearby game role with a distance label, name, avatar, signature and server, and opens
 * that role's zone on click. distanceText turns the raw distance into the coarse bucketed label
 * that onBind displays.
 */
package app.social.contact.holder;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.base.common.databinding.NearbyItemBinding;
import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.image.AvatarLoader;
import app.util.ServerNameHelper;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.NearByInfo;

public class NearbyHolder extends ItemViewHolder<NearbyItemBinding> {
    public NearbyHolder(ListState adapter, NearbyItemBinding binding) {
        super(adapter, binding);
        binding.container.setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        ListItem listItem = getItem(position);
        NearByInfo data = (NearByInfo) listItem.getData();
        binding.distanceText.setText(distanceText(data));
        binding.nameText.setText(data.mGameRoleBean.getRoleName());
        AvatarLoader.loadAvatar(adapter.getFooterState(), binding.avatarImage, data.mGameRoleBean);

        GameRoleBean.SelfSign selfSign = data.mGameRoleBean.selfSign;

        // A missing signature clears the text, so no value from an earlier bind stays on the row.
        if (selfSign != null) {
            binding.selfSignText.setText(selfSign.content);
        } else {
            binding.selfSignText.setText(null);
        }

        // Hyphens in the server name are shown as spaces.
        String formatServerName = ServerNameHelper.getServerName(data.mGameRoleBean.getServer()).replace("-", " ");
        binding.serverText.setText(formatServerName);
    }

    @Override
    public void onPostClick(View view, int position) {
        // The zone is opened with intentFrom 6 for rows from this list.
        ListItem listItem = getItem(position);
        NearByInfo data = (NearByInfo) listItem.getData();
        // 打开动态
        ARouter.getInstance().build("/social/dynamicmh/Zone")
                .withSerializable("intentTargetBean", data.mGameRoleBean)
                .withInt("intentFrom", 6)
                .navigation();
    }

    /**
     * Buckets the distance into labels. Up to 100 reads "within 100 metres". Below 1000 it rounds
     * down to hundreds; for example, 350 gives "300米内" when distance is integral. Below 100000 it
     * uses whole kilometres; for example, 2500 gives "2公里内". Anything larger is capped at
     * "100公里内".
     */
    public final String distanceText(NearByInfo info) {
        if (info.distance <= 100) {
            return "100米内";
        } else if (info.distance < 1000) {
            return info.distance / 100 * 100 + "米内";
        } else if (info.distance < 100000) {
            return info.distance / 1000 + "公里内";
        } else {
            return "100公里内";
        }


    }

}
