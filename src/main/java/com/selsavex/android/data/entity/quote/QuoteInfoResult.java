/*
 * Holds a computed quote plus the answer envelope, filled by fastjson and passed between screens
 * as a Parcelable. Parcelling does not write the fields one by one: writeToParcel turns the whole
 * object into fastjson text and CREATOR parses it back, so only what fastjson reads and writes
 * through the getters, setters and public fields survives. QuoteInfo and HouseTypeInfo nest inside
 * that text, and the PriceItem rows go with them.
 */
package com.selsavex.android.data.entity.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * A computed decoration quote: the total, six price lines, the house it was computed for and the
 * cities offered; whether a consultant (装修顾问) was booked already. phone is the number the
 * quote was made for.
 */
public class QuoteInfoResult implements Parcelable {

    /**
     * "success" when the answer is usable. The envelope is kept here rather than inherited from
     * BaseResult, which is Serializable: an intent extra must be only Parcelable.
     */
    public String status;
    /**
     * A public field, so fastjson reads and writes it directly alongside its getter.
     */
    public String message;

    private String phone;
    /**
     * Holds the house, the price lines and the cities; it is null when the JSON has no quoteInfo
     * key.
     */
    private QuoteInfo quoteInfo;
    /**
     * Left as a raw JSONObject, so its keys are not mapped to typed fields here and go through the
     * Parcel as nested JSON.
     */
    private JSONObject zxdResposne;
    private boolean alreadyApplyZxd;

    public QuoteInfoResult() {
    }

    /**
     * Compares from the literal side, so a null status gives false instead of throwing. The match
     * is exact and case-sensitive, so "Success" gives false.
     */
    public boolean isSuccess() {
        return "success".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public QuoteInfo getQuoteInfo() {
        return quoteInfo;
    }

    public void setQuoteInfo(QuoteInfo quoteInfo) {
        this.quoteInfo = quoteInfo;
    }

    /**
     * The consultant section; null when consultants are not offered.
     */
    public JSONObject getZxdResposne() {
        return zxdResposne;
    }

    public void setZxdResposne(JSONObject zxdResposne) {
        this.zxdResposne = zxdResposne;
    }

    public boolean isAlreadyApplyZxd() {
        return alreadyApplyZxd;
    }

    public void setAlreadyApplyZxd(boolean alreadyApplyZxd) {
        this.alreadyApplyZxd = alreadyApplyZxd;
    }

    /**
     * A plain nested class with no Parcelable code of its own. It crosses a Parcel only inside its
     * parent's JSON text, so it needs its getters and setters for the round trip.
     */
    public static class QuoteInfo {

        /**
         * The total is text as sent, not a number; nothing here sums priceList to check it.
         */
        private String totalPrice;
        private List<PriceItem> priceList;
        private String area;
        private String houseType;
        private HouseTypeInfo houseTypeInfo;
        private String city;
        /**
         * cityId and city are separate strings, and nothing here ensures that city appears in
         * cityList.
         */
        private String cityId;
        private List<String> cityList;

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public List<PriceItem> getPriceList() {
            return priceList;
        }

        public void setPriceList(List<PriceItem> priceList) {
            this.priceList = priceList;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getHouseType() {
            return houseType;
        }

        public void setHouseType(String houseType) {
            this.houseType = houseType;
        }

        public HouseTypeInfo getHouseTypeInfo() {
            return houseTypeInfo;
        }

        public void setHouseTypeInfo(HouseTypeInfo houseTypeInfo) {
            this.houseTypeInfo = houseTypeInfo;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public List<String> getCityList() {
            return cityList;
        }

        public void setCityList(List<String> cityList) {
            this.cityList = cityList;
        }
    }

    /**
     * Rooms as the house-type wheel shows them ("3室", "2厅", "1厨", "2卫").
     */
    public static class HouseTypeInfo {

        /**
         * Kept as strings with the unit attached, so they are not numbers here.
         */
        private String bedroom;
        private String parlour;
        private String kitchen;
        private String toilet;

        public String getBedroom() {
            return bedroom;
        }

        public void setBedroom(String bedroom) {
            this.bedroom = bedroom;
        }

        public String getParlour() {
            return parlour;
        }

        public void setParlour(String parlour) {
            this.parlour = parlour;
        }

        public String getKitchen() {
            return kitchen;
        }

        public void setKitchen(String kitchen) {
            this.kitchen = kitchen;
        }

        public String getToilet() {
            return toilet;
        }

        public void setToilet(String toilet) {
            this.toilet = toilet;
        }
    }

    /**
     * The result travels through a Parcel as its JSON text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes through the getters, so isSuccess also adds a success entry to the text; when
        // parsing, that entry has no setter and is ignored.
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuoteInfoResult> CREATOR = new Creator<QuoteInfoResult>() {
        @Override
        public QuoteInfoResult createFromParcel(Parcel in) {
            // Reads back the single string written above. The result is a new instance built by
            // fastjson, not the object that was written.
            return JSON.parseObject(in.readString(), QuoteInfoResult.class);
        }

        @Override
        public QuoteInfoResult[] newArray(int size) {
            return new QuoteInfoResult[size];
        }
    };
}
