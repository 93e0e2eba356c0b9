package com.selsavex.android.data.entity.mine;

import java.util.List;

/**
 * A page of a list: the total count and the entities of the page.
 */
public class ListEntity<Entity> {

    private int count;
    private List<Entity> entities;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void setEntities(List<Entity> entities) {
        this.entities = entities;
    }

}
