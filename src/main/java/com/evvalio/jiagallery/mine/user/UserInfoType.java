package com.evvalio.jiagallery.mine.user;

/**
 * The user field an update changes. The name of the constant is the "param_name" the server
 * expects.
 */
public enum UserInfoType {
    photo_url, nickname, mail, city, sex, phone
}
