package com.evvalio.jiagallery.home.fragment.mine.events;

/**
 * Posted on EventBus after a login of an existing user, so a screen can ask a user who signed in
 * with QQ, WeChat or Weibo and has no phone yet to bind one.
 */
public class EventThirdLoginNoPhone {
}
