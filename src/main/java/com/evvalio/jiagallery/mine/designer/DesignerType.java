package com.evvalio.jiagallery.mine.designer;

/**
 * The designer field an update request changes; it decides which listener callback reports the
 * answer.
 */
public enum DesignerType {
    AVATAR, NICKNAME, CITY, SERVECITY, FEE, REMOTEFEE, DESCRIPTION, IDEA, ADDRESS, STYLES, MOBILE
}
