/*
 * Binds an ActionData list entry into an online-item row and, on click, launches the entry's
 * activity. onBind fills the online marker, icon and name. It then uses the list item's flag to
 * choose between a flush row with a divider and a row with a bottom gap and no divider.
 * onPostClick reads the same data back by position.
 */
package app.social.contact.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.OnlineItemBinding;
import image.picker.view.ImageUrlUtil;
import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;

import jalrotro.module.social.R;
import jalrotro.module.social.contact.bean.ActionData;

public class ActionHolder extends ItemViewHolder<OnlineItemBinding> {

    public ActionHolder(ListState adapter, OnlineItemBinding binding) {
        super(adapter, binding);
        binding.container.setOnClickListener(this);
    }

    @Override
    public void onBind(int position) {
        ListItem listItem = getItem(position);
        ActionData actionData = (ActionData) listItem.getData();
        if (actionData.showOnlineIv) {
            binding.onlineIcon.setVisibility(View.VISIBLE);
        }
        // A non-empty iconUrl takes priority: the image is loaded from that URL, with
        // default_avatar passed as the default drawable. Otherwise the local resource id in icon
        // is used.
        if (!TextUtils.isEmpty(actionData.iconUrl)) {
            ImageUrlUtil.loadImage(context, actionData.iconUrl, binding.iconImage, R.drawable.default_avatar);
        } else {
            binding.iconImage.setImageResource(actionData.icon);
        }
        binding.nameText.setText(actionData.name);

        // The root's existing margin params object is edited in place, and the cast requires the
        // parent to supply margin-capable params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();

        int flag = listItem.getFlag();

        // Flags -1, 0 and 1 give no bottom gap and a visible divider. Flag 2 replaces the divider
        // with a gap of divider_height_10px. Any other flag leaves the margin and divider as they
        // were.
        switch (flag) {
            case -1:
            case 0:
            case 1: {
                params.bottomMargin = 0;
                binding.divider.setVisibility(View.VISIBLE);
            }
            break;

            case 2: {
                params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.divider_height_10px);
                binding.divider.setVisibility(View.GONE);
            }
            break;
        }

    }

    @Override
    public void onPostClick(View view, int position) {
        ListItem listItem = getItem(position);
        ActionData actionData = (ActionData) listItem.getData();
        // Rows whose ActionData has no intent ignore the click.
        if (actionData.intent != null) {
            actionData.startActivity(context);
        }
    }
}
