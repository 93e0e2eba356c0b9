package com.evvalio.jiagallery.model;

/**
 * A city of the city pickers. In a grouped list, a row with city_type 1 is the header of the
 * group named city_group (a pinyin initial or "热门").
 */
public class City {
    public static final int TYPE_CITY = 0;
    public static final int TYPE_GROUP = 1;

    public String city_id;
    public String city_name;
    public String city_pinyin;
    public String city_group;
    public int city_type;
    public boolean isChecked;
}
