package com.selsavex.android.data.entity.login;

import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.User;

/**
 * Answer of the sign-in, register and password-reset calls: statusCode 200 with the user, or the
 * reason in msg.
 */
public class UserResult extends StatusResult {
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
