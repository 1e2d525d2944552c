/*
 * Vertical pair of a picture and a caption line, built in code rather than inflated. bindWardrobe
 * joins the non-empty names of the outfit's details into the caption and reports whether any were
 * found. loadWardrobe does the same and forwards that result to the registered listener.
 * showHeroImage loads a Glide URL into the picture and always empties the caption, so calling it
 * after bindWardrobe wipes the names.
 */
package jalrotro.module.social.wardrobe.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import jalrotro.component.common.bean.WardrobeBean;
import jalrotro.component.common.bean.WardrobeDetail;

/**
 * An outfit: the hero picture and the names of the suits it wears. The post screen captures this
 * view as the picture of an outfit post, once loadWardrobe reports it ready.
 */
public class WardrobeImagesWidget extends LinearLayout {
    public interface LoadResultListener {
        void onLoadResult(boolean isSuccess);
    }

    public final ImageView heroImage;
    public final TextView suitText;
    /**
     * Optional; loadWardrobe skips the callback when none is set.
     */
    public LoadResultListener loadResultListener;

    public WardrobeImagesWidget(Context context) {
        this(context, null);
    }

    public WardrobeImagesWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        heroImage = new ImageView(context);
        heroImage.setAdjustViewBounds(true);
        addView(heroImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        suitText = new TextView(context);
        addView(suitText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setLoadResultListener(LoadResultListener listener) {
        this.loadResultListener = listener;
    }

    /**
     * Shows the suit names of the outfit; false when it has none.
     */
    public boolean bindWardrobe(WardrobeBean wardrobeBean) {
        StringBuilder names = new StringBuilder();
        if (wardrobeBean != null && wardrobeBean.detail != null) {
            for (WardrobeDetail detail : wardrobeBean.detail) {
                // Null entries and blank names are skipped without adding a separator: names "A",
                // "", "B" give "A · B".
                if (detail != null && !TextUtils.isEmpty(detail.name)) {
                    if (names.length() > 0) {
                        names.append(" · ");
                    }
                    names.append(detail.name);
                }
            }
        }
        suitText.setText(names.toString());
        // A null bean or detail list gives an empty caption and false.
        return names.length() > 0;
    }

    public void loadWardrobe(WardrobeBean wardrobeBean) {
        // Success means only that at least one name was shown; nothing here waits for the picture.
        boolean loaded = bindWardrobe(wardrobeBean);
        if (loadResultListener != null) {
            loadResultListener.onLoadResult(loaded);
        }
    }

    /**
     * A null url clears the picture of an earlier bind.
     */
    public void showHeroImage(@Nullable GlideUrl url) {
        suitText.setText("");
        if (url == null) {
            heroImage.setImageDrawable(null);
            return;
        }
        // A later call on the same ImageView replaces Glide's earlier request for it.
        Glide.with(getContext()).load(url).into(heroImage);
    }
}
