package com.selsavex.android.data.entity.login;

/**
 * Sign-in with phone number and password.
 */
public class JiaLoginParams extends LoginParams {
    public JiaLoginParams() {
        super(Type.Jia);
    }
}
