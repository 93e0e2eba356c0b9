package com.selsavex.android.data.entity.search;

/**
 * A suggestion for the typed text: its words and the kind of result it leads to (1 case, 15 diary, 14 show home, 19 designer, 4 strategy).
 */
public class SearchSuggestItem {
    private String title;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
