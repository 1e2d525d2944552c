/*
 * Opens a news item's link in the shared web screen. After the parent reads its extras, url is
 * replaced by the link of the FetchNewsItem that the intent must carry as ExtraFetchNewsItem.
 */
package jalrotro.module.news.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import jalrotro.component.common.bean.FetchNewsItem;
import jalrotro.component.common.web.activity.WebActivity;

/**
 * A news item's page: the web page of its link, with the web screen's own title and share extras.
 */
@Route(path = "/news/NewsDetailWeb")
public class NewsDetailWebActivity extends WebActivity {

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        url = ((FetchNewsItem) getIntent().getSerializableExtra("ExtraFetchNewsItem")).link;
    }
}
