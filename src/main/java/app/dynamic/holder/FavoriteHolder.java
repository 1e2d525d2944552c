/*
 * Shows one saved item from a favorites list and opens it when tapped. Only FavoriteBean items of
 * type 1 (wrapped as FetchNewsItem) and type 4 (wrapped as CollectArticleItem) that have a detail
 * payload are bound or clickable; any other data leaves the row untouched. Bind and click each
 * rebuild the wrapper from the same detail, and loadImage decides whether the cover is shown.
 */
package app.dynamic.holder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import app.databinding.NewsCollectionBinding;
import app.list.ListItem;
import app.list.ListState;
import app.list.view.ItemViewHolder;
import app.util.AppState;
import app.util2.UrlUtils;
import image.picker.view.ImageUrlUtil;

import jalrotro.component.common.bean.FavoriteBean;
import jalrotro.component.common.bean.FetchNewsItem;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.bean.CollectArticleItem;

public class FavoriteHolder extends ItemViewHolder<NewsCollectionBinding> {

    public FavoriteHolder(ListState listState, NewsCollectionBinding binding) {
        super(listState, binding);
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind(int position) {
        ListItem item = getItem(position);
        if (!(item.getData() instanceof FavoriteBean)) {
            return;
        }
        FavoriteBean favoriteBean = (FavoriteBean) item.getData();
        if (1 == favoriteBean.type && favoriteBean.detail != null) {
            FetchNewsItem data = new FetchNewsItem(favoriteBean.detail);
            binding.title.setText(data.title);
            loadImage(data.img);
            // An empty tag shows the default source text and returns early, so the maintenance
            // cover below is never applied in that case.
            if (TextUtils.isEmpty(data.tagSort)) {
                binding.source.setText("来自:官网");
                return;
            }
            binding.source.setText("来自:" + data.tagSort);
            // The 维护 tag replaces whatever cover loadImage chose with a fixed drawable and forces
            // the cover visible.
            if ("维护".equals(data.tagSort)){
                binding.cover.setVisibility(View.VISIBLE);
                binding.cover.setImageResource(R.drawable.gonggao);
            }
            return;
        }
        if (4 == favoriteBean.type && favoriteBean.detail != null) {
            CollectArticleItem data = new CollectArticleItem(favoriteBean.detail);
            binding.title.setText(data.title);
            loadImage(data.img);
            if (TextUtils.isEmpty(data.author)) {
                binding.source.setText("来自:官网");
            } else {
                binding.source.setText("来自:" + data.author);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reads the holder's item field rather than calling getItem(position).
        if (!(item.getData() instanceof FavoriteBean)) {
            return;
        }
        FavoriteBean favoriteBean = (FavoriteBean) item.getData();
        // 新闻跳转
        if (1 == favoriteBean.type && favoriteBean.detail != null) {
            FetchNewsItem news = new FetchNewsItem(favoriteBean.detail);
            // Items tagged 新品推荐 open the same web page with a forced title. Every news item opens
            // with sharing enabled.
            if("新品推荐".equals(news.tagSort)){
                ARouter.getInstance().build("/news/NewsDetailWeb")
                        .withSerializable("ExtraFetchNewsItem", news)
                        .withString("force_title","锦衣详情")
                        .withBoolean("show_share",true)
                        .navigation();
                return;
            }
            ARouter.getInstance().build("/news/NewsDetailWeb")
                    .withSerializable("ExtraFetchNewsItem", news)
                    .withBoolean("show_share",true)
                    .navigation();
            return;
        } else if (4 == favoriteBean.type && favoriteBean.detail != null) {
            // 文章跳转
            CollectArticleItem article = new CollectArticleItem(favoriteBean.detail);
            // Articles go to a separate route and pass only the string from getArticleInfo, not
            // the bean.
            ARouter.getInstance().build("/news/ArticleDetail")
                    .withString("articleInfo", article.getArticleInfo())
                    .navigation();
            return;
        }
    }

    /**
     * Hides the cover when the URL is empty or its first entry is not a valid URL. Otherwise it
     * loads that entry with a default placeholder.
     */
    public final void loadImage(final String url) {
        if (TextUtils.isEmpty(url)) {
            binding.cover.setVisibility(View.GONE);
            return;
        }
        String url1 = url;
        // A semicolon-separated list keeps only its first entry: "a.jpg;b.jpg" loads "a.jpg".
        // ";b.jpg" yields an empty first entry, which fails validation and hides the cover.
        if (url.contains(";")) {
            url1 = url.split(";")[0];
        }
        if (!UrlUtils.isValidUrl(url1)) {
            binding.cover.setVisibility(View.GONE);
            return;
        }
        binding.cover.setVisibility(View.VISIBLE);
        ImageUrlUtil.loadImage(AppState.getApplication(), url1, binding.cover, R.drawable.default_img_400_220);
    }


}
