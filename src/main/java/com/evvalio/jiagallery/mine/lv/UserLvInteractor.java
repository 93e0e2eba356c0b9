/*
 * Fetches a user's task list with one GET per call and passes the answer to the listener given
 * with that call. No state is kept between calls. A null listener makes both outcomes silent.
 */
package com.evvalio.jiagallery.mine.lv;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsavex.android.data.NetworkManager;
import com.evvalio.jiagallery.model.TaskList;
import com.evvalio.jiagallery.network.JsonRequest;

/**
 * Sends one GET for the user's task list and hands the answer to the listener.
 */
public class UserLvInteractor implements IUserLvInteractor {

    @Override
    public void apiTask(String userId, final OnApiListener listener) {
        // The user id is placed into the query as given. For example, "42" gives
        // .../user/task/list?user_id=42.
        String url = String.format("%s/user/task/list?user_id=%s", "http://gallery.example/v1.2.4", userId);
        // A GET carries no body, so an empty string is passed as the body.
        JsonRequest<TaskList> request = new JsonRequest<>(Request.Method.GET, url, TaskList.class, "",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and parse errors reach the listener as a failure with no
                        // details.
                        if (listener != null) {
                            listener.onApiTaskFailure();
                        }
                    }
                }, new Response.Listener<TaskList>() {
            @Override
            public void onResponse(TaskList response) {
                if (listener == null) {
                    return;
                }
                // An answer without tasks counts as a failure.
                if (response != null && response.getTasks() != null) {
                    // The whole TaskList is passed on, so the caller reads the tasks from it.
                    listener.onApiTaskSuccess(response);
                } else {
                    listener.onApiTaskFailure();
                }
            }
        });
        NetworkManager.getRequestQueue().add(request);
    }
}
