/*
 * Builds one Volley JsonRequest per album operation and queues it; each operation names its
 * method, address, body and the class its answer is parsed into. Every operation goes through
 * send. Every parsed answer reaches the view through the single setResponse method, so the view
 * tells the answers apart by class and, for TypeResult, by its type.
 */
package com.selsavex.android.domain.inspiration;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvalio.jiagallery.network.JsonRequest;
import com.selsavex.android.data.NetworkManager;
import com.selsavex.android.data.entity.DailyRecmdResult;
import com.selsavex.android.data.entity.TypeResult;
import com.selsavex.android.data.entity.inspiration.album.InspirationAlbumDetailResult;
import com.selsavex.android.data.entity.inspiration.album.InspirationAtlasEntity;
import com.selsavex.android.data.entity.inspiration.album.MeituListEntity;
import com.selsavex.android.data.entity.inspiration.album.SaveAtlasResult;

/**
 * Sends the album requests and hands each parsed answer to the view. A failed request reaches the
 * view as nothing, so the screen keeps what it shows.
 */
public class InspirationAlbumPresenter implements IinspirationAlbumPresenter {

    /**
     * Base address of the album operations; today's recommended pictures use a different host
     * given inline.
     */
    private static final String HOST = "http://api.example/v1.2.4";

    private IinspirationAlbumView view;

    public InspirationAlbumPresenter(IinspirationAlbumView view) {
        this.view = view;
    }

    @Override
    public void searchAlbum(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/album/search", HOST), InspirationAtlasEntity.class, json);
    }

    @Override
    public void getAlbumList(String userId) {
        // GET operations send an empty body and carry their values in the query, e.g. userId "42"
        // gives .../hybrid/album/list?userId=42.
        send(Request.Method.GET, String.format("%s/hybrid/album/list?userId=%s", HOST, userId), InspirationAtlasEntity.class, "");
    }

    @Override
    public void saveAlbum(String json) {
        // Creating and editing share this address; the only difference between them is whether
        // json holds an "id".
        send(Request.Method.POST, String.format("%s/hybrid/album/save", HOST), SaveAtlasResult.class, json);
    }

    /**
     * Answers a TypeResult of type 1.
     */
    @Override
    public void delAlbum(String id, String userId) {
        send(Request.Method.GET, String.format("%s/hybrid/album/delete?id=%s&userId=%s", HOST, id, userId), TypeResult.class, "");
    }

    @Override
    public void getAlbumDetail(String id) {
        send(Request.Method.GET, String.format("%s/hybrid/album/detail?id=%s", HOST, id), InspirationAlbumDetailResult.class, "");
    }

    @Override
    public void getAlbumPics(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/album/pictures", HOST), MeituListEntity.class, json);
    }

    /**
     * Answers a TypeResult of type 2.
     */
    @Override
    public void addPicToAlbum(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/album/picture/add", HOST), TypeResult.class, json);
    }

    /**
     * Answers a TypeResult of type 4.
     */
    @Override
    public void delPicFromAlbum(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/album/picture/delete", HOST), TypeResult.class, json);
    }

    /**
     * Answers a TypeResult of type 3.
     */
    @Override
    public void movePicToAlbum(String json) {
        send(Request.Method.POST, String.format("%s/hybrid/album/picture/move", HOST), TypeResult.class, json);
    }

    @Override
    public void getRecommendPictures() {
        // This one operation does not use HOST; it asks the wap host for today's pictures, and the
        // answer is parsed as a DailyRecmdResult.
        send(Request.Method.GET, String.format("%s/hybrid/inspiration/daily-recommend/today", "http://wap.example/v1.2.4"),
                DailyRecmdResult.class, "");
    }

    /**
     * Shared by all operations: wraps the call in a JsonRequest that parses into clazz and queues
     * it on the request queue from NetworkManager.
     */
    private <T> void send(int method, String url, Class<T> clazz, String json) {
        // A null body is sent as the empty string.
        JsonRequest<T> request = new JsonRequest<>(method, url, clazz, json == null ? "" : json,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }, new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        // Delivery stops here if the answer is null or there is no view.
                        if (view != null && response != null) {
                            view.setResponse(response);
                        }
                    }
                });
        NetworkManager.getRequestQueue().add(request);
    }
}
