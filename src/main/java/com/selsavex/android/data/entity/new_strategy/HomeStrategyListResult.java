/*
 * Holds one page of designer articles parsed by fastjson. total and records map to JSON keys of
 * the same names, and each record is a DesignerAnalysisItem whose two counters are renamed through
 * @JSONField. The header flag lives only on the client: it is set through setHeader, and its
 * getter is annotated to keep it out of the JSON.
 */
package com.selsavex.android.data.entity.new_strategy;

import com.alibaba.fastjson.annotation.JSONField;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.Picture;
import java.util.List;

/**
 * One page of the "designer talking" articles of the strategy home.
 */
public class HomeStrategyListResult extends BaseResult {
    private int total;
    private List<DesignerAnalysisItem> records;

    /**
     * A designer article. header marks the list's title row, which the list adds itself.
     */
    public static class DesignerAnalysisItem {
        private String id;
        private String title;
        private String description;
        private Picture image;
        private Designer designer;
        /**
         * Held as a long, so a view count above 2147483647 still fits.
         */
        @JSONField(name = "page_view")
        private long pageView;
        @JSONField(name = "collect_count")
        private long collectCount;
        private boolean header;
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public String getDescription() {
            return description;
        }
        public void setDescription(String description) {
            this.description = description;
        }
        public Picture getImage() {
            return image;
        }
        public void setImage(Picture image) {
            this.image = image;
        }
        public Designer getDesigner() {
            return designer;
        }
        public void setDesigner(Designer designer) {
            this.designer = designer;
        }
        public long getPageView() {
            return pageView;
        }
        public void setPageView(long pageView) {
            this.pageView = pageView;
        }
        public long getCollectCount() {
            return collectCount;
        }
        public void setCollectCount(long collectCount) {
            this.collectCount = collectCount;
        }
        /**
         * Both flags set to false keep header out of fastjson's JSON handling, so a server field
         * of that name is not expected. A freshly parsed item has header false until setHeader
         * marks it as the title row.
         */
        @JSONField(serialize = false, deserialize = false)
        public boolean isHeader() {
            return header;
        }
        public void setHeader(boolean header) {
            this.header = header;
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DesignerAnalysisItem> getRecords() {
        return records;
    }

    public void setRecords(List<DesignerAnalysisItem> records) {
        this.records = records;
    }

}
