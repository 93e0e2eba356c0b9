package com.selsavex.android.data.entity.home;

import java.util.List;

/**
 * Titles of the bottom tabs as the server names them. A tab the list does not mention keeps its
 * built-in title.
 */
public class NavigationResult {

    private List<NavigationItem> navigationList;

    public List<NavigationItem> getNavigationList() {
        return navigationList;
    }

    public void setNavigationList(List<NavigationItem> navigationList) {
        this.navigationList = navigationList;
    }

    public static class NavigationItem {
        /**
         * Tab index as in returnTab(n): 0 discover, 2 decoration, 3 designers, 4 mine.
         */
        private int index;
        private String title;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
