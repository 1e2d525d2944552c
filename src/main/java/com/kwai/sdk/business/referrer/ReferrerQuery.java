/*
 * Declares a source of referrer records and a holder that hands out one shared
 * MiReferrerQueryImpl. getInstance is synchronized, so the lazily created instance is built only
 * once. It returns null whenever KwaiUtils.isChannelValid() is false, so callers must check the
 * result.
 */
package com.kwai.sdk.business.referrer;

import android.util.SparseArray;

import com.kwai.sdk.business.referrer.mi.MiReferrerQueryImpl;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.KwaiUtils;

import java.util.List;

/**
 * MIUI referrer 工具
 */
public interface ReferrerQuery {
    /**
     * 获取推广数据
     * @return 所有经过过滤条件的数据
     */
    List<ReferrerBean> queryReferrers();


    class ReferrerQueryHolder {
        private final static SparseArray<ReferrerQuery> instances = new SparseArray<>();

        public synchronized static ReferrerQuery getInstance() {
            if (KwaiUtils.isChannelValid()) {
                Logger2.d("MiReferrerQuery", "is mi referrerQuery");
                if(instances.get(0) == null) {
                    instances.put(0, new MiReferrerQueryImpl());
                }
                return instances.get(0);
            }

            Logger2.d("MiReferrerQuery", " is not mi referrer");
            return null;
        }
    }
}
