package com.evvalio.jiagallery.model;

/**
 * One entry of the diary stage drawer: the stage name, its day count and the list position the
 * entry scrolls to.
 */
public class DiaryDecoration {

    public String name;
    public int time;
    public int exact_position;

    public DiaryDecoration(String name, int time, int exactPosition) {
        this.name = name;
        this.time = time;
        this.exact_position = exactPosition;
    }
}
