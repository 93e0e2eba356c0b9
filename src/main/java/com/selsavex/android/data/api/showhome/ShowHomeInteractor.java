package com.selsavex.android.data.api.showhome;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.selsavex.android.data.api.listener.AbsApiListenerInteractor;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.showhome.GoodHomeTeaDetailResult;
import com.selsavex.android.data.entity.showhome.GoodHomeTeaListResult;
import com.selsavex.android.data.entity.showhome.ShowHomeCollectActResult;
import com.selsavex.android.data.entity.showhome.ShowHomeDetailResult;
import com.selsavex.android.data.entity.showhome.ShowHomeOwnerListResult;
import com.selsavex.android.data.entity.showhome.ShowHomeOwnerResult;
import com.selsavex.android.data.entity.showhome.ShowHomeSearchResult;
import com.selsavex.android.data.entity.showhome.ShowHomeSpecialDetailResult;
import com.selsavex.android.data.entity.showhome.ShowHomeSpecialSampleResult;

/**
 * Requests of the show-home (晒家) screens. One listener serves every request of this instance:
 * each answer goes to onApiSuccess as its result class, each error to onApiFailed. Comments are
 * the exception and use their own typed listener.
 */
public class ShowHomeInteractor extends AbsApiListenerInteractor {

    /**
     * Show-home posts are collected as entity type 7, the same type their comments use.
     */
    private static final int ENTITY_TYPE = 7;

    public ShowHomeInteractor() {
        super(ENTITY_TYPE);
    }

    /**
     * Sends json as the whole body and hands the parsed answer, or the failure, to the listener.
     */
    private <T> void post(String url, Class<T> clazz, String json) {
        send(Request.Method.POST, url, clazz, json);
    }

    /**
     * The body is {"page_index":..,"page_size":..} as the caller builds it.
     */
    public void goodHomeTeaList(String json) {
        post(String.format("%s/hybrid/good-home-tea/list", WAP_HOST), GoodHomeTeaListResult.class, json);
    }

    public void goodHomeTeaDetail(String id, String userId) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("user_id", userId);
        post(String.format("%s/hybrid/good-home-tea/detail", WAP_HOST), GoodHomeTeaDetailResult.class, json.toJSONString());
    }

    /**
     * The feed: {"page_index","page_size","label_list"?,"user_id"}.
     */
    public void showHomeSearch(String json) {
        post(String.format("%s/hybrid/show-home/search", WAP_HOST), ShowHomeSearchResult.class, json);
    }

    /**
     * The first page of the feed, without labels.
     */
    public void showHomeIndex() {
        JSONObject json = new JSONObject();
        json.put("page_index", 0);
        json.put("page_size", 10);
        post(String.format("%s/hybrid/show-home/search", WAP_HOST), ShowHomeSearchResult.class, json.toJSONString());
    }

    /**
     * One user's posts: {"page_index","page_size","owner_id","user_id","sort_type"}.
     */
    public void showSomeOneHomeSearch(String json) {
        post(String.format("%s/hybrid/show-home/owner/search", WAP_HOST), ShowHomeSearchResult.class, json);
    }

    /**
     * An owner's own posts, with their review state, grouped under title rows:
     * {"owner_id","user_id","page_index","page_size"}.
     */
    public void showHomeSearchByOwner(String json) {
        post(String.format("%s/hybrid/show-home/owner/list", WAP_HOST), ShowHomeOwnerListResult.class, json);
    }

    /**
     * A user's profile with counts: {"owner_id","user_id"}.
     */
    public void showHomeIndexWithOwner(String json) {
        post(String.format("%s/hybrid/show-home/owner/index", WAP_HOST), ShowHomeOwnerResult.class, json);
    }

    public void showHomeDetail(String id, String userId) {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("user_id", userId);
        post(String.format("%s/hybrid/show-home/detail", WAP_HOST), ShowHomeDetailResult.class, json.toJSONString());
    }

    /**
     * Recommended posts under a detail: {"page_size","page_index","show_home_id","user_id","device_token"}.
     */
    public void getRecmdShowhomes(String json) {
        post(String.format("%s/hybrid/show-home/recommend", WAP_HOST), ShowHomeSearchResult.class, json);
    }

    /**
     * {"id","user_id"} of the post to delete.
     */
    public void deleteShowHome(String json) {
        post(String.format("%s/hybrid/show-home/delete", WAP_HOST), BaseResult.class, json);
    }

    public void updateShowHomeTitle(String json) {
        post(String.format("%s/hybrid/show-home/title/update", WAP_HOST), BaseResult.class, json);
    }

    /**
     * Albums (专辑) shown on the feed.
     */
    public void showHomeSpecilRecmd() {
        JSONObject json = new JSONObject();
        json.put("page_index", 0);
        json.put("page_size", 10);
        post(String.format("%s/hybrid/show-home/special/recommend", WAP_HOST), ShowHomeSpecialSampleResult.class, json.toJSONString());
    }

    /**
     * The collection campaign (征集) card of the feed.
     */
    public void showHomeCollectAct() {
        send(Request.Method.GET, String.format("%s/hybrid/show-home/campaign/recommend", WAP_HOST), ShowHomeCollectActResult.class, "");
    }

    /**
     * A campaign's header: {"campaign_id","page_index","page_size"}.
     */
    public void showHomeSpecialDetail(String json) {
        post(String.format("%s/hybrid/show-home/campaign/detail", WAP_HOST), ShowHomeSpecialDetailResult.class, json);
    }

    /**
     * A campaign's posts: {"campaign_id","filter_type","page_index","page_size","user_id"}.
     */
    public void showHomeCampaignSearch(String json) {
        post(String.format("%s/hybrid/show-home/campaign/show-home/search", WAP_HOST), ShowHomeSearchResult.class, json);
    }

    public void collectShowHome(String userId, String id) {
        collect(true, userId, id);
    }

    public void unCollectShowHome(String userId, String id) {
        collect(false, userId, id);
    }
}
