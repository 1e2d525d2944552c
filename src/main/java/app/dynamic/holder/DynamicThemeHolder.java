/*
 * Binds a theme item in the feed. onBind stores the item's ThemeBean in the theme field. It then
 * either fills the content layout with banner, title and info, or shows the placeholder, depending
 * on isContentType. The title's click handler later reads that same field, together with the
 * requestIdentity given at construction, to open DynamicThemeActivity.
 */
package app.dynamic.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import image.picker.view.ImageUrlUtil;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.util2.UrlUtils;
import social.databinding.ActivityBannerBinding;

import jalrotro.component.common.bean.dynamic.ThemeBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.DynamicThemeActivity;

public class DynamicThemeHolder extends ItemViewHolder<ActivityBannerBinding> {

    public final int requestIdentity;

    public DynamicThemeHolder(ListState listState, ActivityBannerBinding binding, int requestIdentity) {
        super(listState, binding);
        this.requestIdentity = requestIdentity;
    }

    public ThemeBean theme;

    @Override
    public void onBind(int position) {

        theme = getItem(position).getData();
        boolean contentType = theme.isContentType();
        if (contentType) {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.placeholderLayout.setVisibility(View.GONE);
            // The header shows only when the adapter holds at most one item, e.g. a list with just
            // this theme; two or more items hide it.
            binding.headerLayout.setVisibility(adapter.getItems().size() <= 1 ? View.VISIBLE : View.GONE);

            // A banner that UrlUtils rejects hides the image view instead of showing the default
            // drawable.
            if (UrlUtils.isValidUrl(theme.banner)) {
                binding.bannerImage.setVisibility(View.VISIBLE);
                ImageUrlUtil.loadImage(context, theme.banner, binding.bannerImage, R.drawable.default_img_720_220);
            } else {
                binding.bannerImage.setVisibility(View.GONE);
            }

            // The theme name fills the dynamic_theme_title_append format string.
            binding.titleText.setText(String.format(context.getString(R.string.dynamic_theme_title_append), theme.name));
            binding.titleText.setEnabled(true);
            binding.titleText.setOnClickListener(this::openThemeActivity);

            // Null or empty info hides the text view; setText still runs, so the view never keeps
            // an older theme's text.
            binding.infoText.setVisibility(TextUtils.isEmpty(theme.info) ? View.GONE : View.VISIBLE);
            binding.infoText.setText(theme.info);
        } else {
            binding.contentLayout.setVisibility(View.GONE);
            binding.placeholderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads theme from the latest onBind, so a click opens the theme this recycled holder
     * currently shows.
     */
    private void openThemeActivity(View view) {
        Intent intent = new Intent(context, DynamicThemeActivity.class);
        intent.putExtra("intentActivityName", theme.activityName);
        intent.putExtra("intentRequestIdentity", requestIdentity);
        context.startActivity(intent);
    }
}
