package com.evvalio.jiagallery.ad;

import com.selsavex.android.data.entity.BaseResult;
import java.util.List;

/**
 * The splash advertisements on offer; the first one is shown.
 */
public class AdvertisementResponse extends BaseResult {

    private List<AdvertisementItem> advertisementItems;

    public List<AdvertisementItem> getAdvertisementItems() {
        return advertisementItems;
    }

    public void setAdvertisementItems(List<AdvertisementItem> advertisementItems) {
        this.advertisementItems = advertisementItems;
    }
}
