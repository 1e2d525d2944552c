/*
 * A process-wide cache of gifts keyed by id, filled from LiveApi.getGiftList. Any lookup miss
 * triggers a fetch, and mLoading keeps a second fetch from starting while one is pending. The
 * caller of a miss gets null and must ask again once the list has arrived.
 */
package com.kwai.opensdk.gamelive.live.gift;

import com.kwai.opensdk.gamelive.data.Gift;
import com.kwai.opensdk.gamelive.data.GiftListResponse;
import com.kwai.opensdk.gamelive.live.ApiListener;
import com.kwai.opensdk.gamelive.live.LiveApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live's gifts by id. The list is fetched from the server (gift/all) the first time a gift is
 * asked for, and again whenever an unknown id is asked for; until it arrives the gift is null.
 */
public class GiftStore {
    private static final GiftStore sInstance = new GiftStore();
    /**
     * A concurrent map, because the API callback fills it while other threads may be reading it.
     */
    private final Map<Integer, Gift> mGifts = new ConcurrentHashMap<>();
    /**
     * True while a fetch is pending; both the success and the error callback clear it.
     */
    private volatile boolean mLoading;

    public static GiftStore getInstance() {
        return sInstance;
    }

    public Gift getGift(Integer giftId) {
        // A null id never hits the map and is treated as a miss, so it also starts a fetch.
        Gift gift = giftId == null ? null : mGifts.get(giftId);
        if (gift == null) {
            // The fetch is asynchronous, so this call still returns null; a later call finds the
            // gift once it has arrived.
            load();
        }
        return gift;
    }

    private void load() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        LiveApi.getGiftList("", new ApiListener<GiftListResponse>() {
            @Override
            public void onSuccess(GiftListResponse data) {
                if (data.mGifts != null) {
                    for (Gift gift : data.mGifts) {
                        // Entries are only added or overwritten by id and never removed, so gifts
                        // from earlier fetches remain.
                        mGifts.put(gift.mId, gift);
                    }
                }
                mLoading = false;
            }

            @Override
            public void onError(String code, String msg) {
                // Clearing the flag on error lets the next miss try again.
                mLoading = false;
            }
        });
    }
}
