package com.evvalio.jiagallery.mine.center;

/**
 * One row of a settings list: an optional icon and the string id of its title. isNew lights the
 * "new" marker of the row.
 */
public class Item {

    public Object icon;

    public int stringId;

    public boolean isNew;

    public Item(Object icon, int stringId) {
        this.icon = icon;
        this.stringId = stringId;
    }
}
