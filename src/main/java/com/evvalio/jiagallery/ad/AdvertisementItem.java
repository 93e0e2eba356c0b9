/*
 * Holds one splash advertisement as plain get/set fields, with a nested record for the designer an
 * ad presents. Each getter returns the field as it was set, and unset fields keep Java defaults
 * (null, 0, false).
 */
package com.evvalio.jiagallery.ad;

/**
 * One splash advertisement: its picture, background colour ("#rrggbb"), link and overlay (type 1 case, 18 show-home, 19 designer). showAlways ads are shown on every start, others once.
 */
public class AdvertisementItem {

    private int id;
    /**
     * Overlay kind as a bare int, 0 when unset; no constants name its values here.
     */
    private int type;
    private String title;
    private String image;
    /**
     * Background colour kept as text exactly as given; this class neither parses nor checks the
     * "#rrggbb" form.
     */
    private String color;
    private String address;
    /**
     * Defaults to false, so an ad whose data lacks the flag is treated as a once-only ad.
     */
    private boolean showAlways;
    /**
     * Null until set; the nested record is described for type 19 ads, so other types may leave it
     * null and readers should expect that.
     */
    private AdDesigner designer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isShowAlways() {
        return showAlways;
    }

    public void setShowAlways(boolean showAlways) {
        this.showAlways = showAlways;
    }

    public AdDesigner getDesigner() {
        return designer;
    }

    public void setDesigner(AdDesigner designer) {
        this.designer = designer;
    }

    /**
     * The designer an ad of type 19 presents.
     */
    public static class AdDesigner {

        /**
         * Designer facts shown on the overlay, all text except the golden flag.
         */
        private String accountName;
        private String portrait;
        private String city;
        private String percent;
        private String companyName;
        /**
         * An int flag rather than a boolean, 0 when unset; any meaning of other values is left to
         * the readers of it.
         */
        private int isGoldenDesigner;

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        /**
         * Share of users of the city who chose this designer, e.g. "12%".
         */
        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public int getIsGoldenDesigner() {
            return isGoldenDesigner;
        }

        public void setIsGoldenDesigner(int isGoldenDesigner) {
            this.isGoldenDesigner = isGoldenDesigner;
        }
    }
}
