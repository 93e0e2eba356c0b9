/*
 * Carries a designer's profile between screens and server answers as a plain bean with one getter
 * and setter per field; nothing here computes or checks a value. It can travel as Serializable or
 * as Parcelable, and in the Parcelable form writeToParcel turns the whole object into one JSON
 * string that CREATOR parses back. Fields without a default start as null, 0 or false when the
 * server leaves them out.
 */
package com.selsavex.android.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.entity.designcase.detail.CaseSample;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A designer as the server describes one: profile, fees, counters and the viewer's follow state.
 * Follow type: 0 none, 1 following, 2 mutual.
 */
public class Designer implements Serializable, Parcelable {
    /**
     * id and userId are separate strings, and nothing here ties one to the other.
     */
    private String id;
    private String userId;
    private String userName;
    private String accountName;
    private String photo;
    private String portrait;
    private String phone;
    private String email;
    private String wechat;
    private String city;
    private String serveCity;
    /**
     * Starts as an empty string rather than null, so a fresh instance or an answer without status
     * reads "", though setStatus(null) can still make it null.
     */
    private String status = "";
    private String refuseReason;
    /**
     * Plain ints whose values the server sets; this class defines no names or checks for them.
     */
    private int identity;
    private int type;
    private String organizationId;
    private String companyName;
    private String description;
    private String designConcept;
    private String cardActivationTime;
    /**
     * The fee fields are text, not numbers: a value, a maximum and a separate range string, both
     * for on-site and for remote design. Any comparison or sum must parse them first, and the
     * range is not built from the other two here.
     */
    private String designFee;
    private String maxDesignFee;
    private String designFeeRange;
    private String remoteDesignFee;
    private String maxRemoteDesignFee;
    private String remoteDesignFeeRange;
    /**
     * Flags kept as ints, as they arrive, rather than as booleans; no constants for their values
     * exist here.
     */
    private int acceptRemoteDesign;
    private int isChargeConstruct;
    private int isGoldenDesigner;
    private int openAlipay;
    private int workYears;
    private int score;
    /**
     * Counters are stored as read from the answer; no setter here changes another, so a screen
     * that changes a follow must update the count itself if it shows it.
     */
    private int followCount;
    private int followingCount;
    /**
     * followType and followed both describe the follow state; setting one leaves the other
     * unchanged, so code that updates one should update both.
     */
    private int followType;
    private int caseCount;
    private int inspirationCount;
    private int strategyCount;
    private int showHomeCount;
    private int liveDiaryAmount;
    private int productionCount;
    private int reservationCount;
    /**
     * styles and designerLabel are single strings held beside goodAtStyleList and
     * designerLabelList; nothing here splits a string into a list or joins a list into a string.
     */
    private String styles;
    private String designerLabel;
    private List<String> designerLabelList;
    private List<String> goodAtStyleList;
    private List<String> awardList;
    /**
     * Declared as ArrayList rather than List, so the setter takes only an ArrayList.
     */
    private ArrayList<CaseSample> sampleCase;
    private boolean followed;
    private boolean registerDesigner;
    private boolean dataComplete;
    /**
     * The only public field, so callers may set it directly or through setHasChecked; both change
     * the same value.
     */
    public boolean hasChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getServeCity() {
        return serveCity;
    }

    public void setServeCity(String serveCity) {
        this.serveCity = serveCity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesignConcept() {
        return designConcept;
    }

    public void setDesignConcept(String designConcept) {
        this.designConcept = designConcept;
    }

    public String getCardActivationTime() {
        return cardActivationTime;
    }

    public void setCardActivationTime(String cardActivationTime) {
        this.cardActivationTime = cardActivationTime;
    }

    public String getDesignFee() {
        return designFee;
    }

    public void setDesignFee(String designFee) {
        this.designFee = designFee;
    }

    public String getMaxDesignFee() {
        return maxDesignFee;
    }

    public void setMaxDesignFee(String maxDesignFee) {
        this.maxDesignFee = maxDesignFee;
    }

    public String getDesignFeeRange() {
        return designFeeRange;
    }

    public void setDesignFeeRange(String designFeeRange) {
        this.designFeeRange = designFeeRange;
    }

    public String getRemoteDesignFee() {
        return remoteDesignFee;
    }

    public void setRemoteDesignFee(String remoteDesignFee) {
        this.remoteDesignFee = remoteDesignFee;
    }

    public String getMaxRemoteDesignFee() {
        return maxRemoteDesignFee;
    }

    public void setMaxRemoteDesignFee(String maxRemoteDesignFee) {
        this.maxRemoteDesignFee = maxRemoteDesignFee;
    }

    public String getRemoteDesignFeeRange() {
        return remoteDesignFeeRange;
    }

    public void setRemoteDesignFeeRange(String remoteDesignFeeRange) {
        this.remoteDesignFeeRange = remoteDesignFeeRange;
    }

    public int getAcceptRemoteDesign() {
        return acceptRemoteDesign;
    }

    public void setAcceptRemoteDesign(int acceptRemoteDesign) {
        this.acceptRemoteDesign = acceptRemoteDesign;
    }

    public int getIsChargeConstruct() {
        return isChargeConstruct;
    }

    public void setIsChargeConstruct(int isChargeConstruct) {
        this.isChargeConstruct = isChargeConstruct;
    }

    public int getIsGoldenDesigner() {
        return isGoldenDesigner;
    }

    public void setIsGoldenDesigner(int isGoldenDesigner) {
        this.isGoldenDesigner = isGoldenDesigner;
    }

    public int getOpenAlipay() {
        return openAlipay;
    }

    public void setOpenAlipay(int openAlipay) {
        this.openAlipay = openAlipay;
    }

    public int getWorkYears() {
        return workYears;
    }

    public void setWorkYears(int workYears) {
        this.workYears = workYears;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    /**
     * Returns the stored code unchanged; a value other than 0, 1 or 2 is passed on without any
     * check.
     */
    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public int getCaseCount() {
        return caseCount;
    }

    public void setCaseCount(int caseCount) {
        this.caseCount = caseCount;
    }

    public int getInspirationCount() {
        return inspirationCount;
    }

    public void setInspirationCount(int inspirationCount) {
        this.inspirationCount = inspirationCount;
    }

    public int getStrategyCount() {
        return strategyCount;
    }

    public void setStrategyCount(int strategyCount) {
        this.strategyCount = strategyCount;
    }

    public int getShowHomeCount() {
        return showHomeCount;
    }

    public void setShowHomeCount(int showHomeCount) {
        this.showHomeCount = showHomeCount;
    }

    public int getLiveDiaryAmount() {
        return liveDiaryAmount;
    }

    public void setLiveDiaryAmount(int liveDiaryAmount) {
        this.liveDiaryAmount = liveDiaryAmount;
    }

    public int getProductionCount() {
        return productionCount;
    }

    public void setProductionCount(int productionCount) {
        this.productionCount = productionCount;
    }

    public int getReservationCount() {
        return reservationCount;
    }

    public void setReservationCount(int reservationCount) {
        this.reservationCount = reservationCount;
    }

    public String getStyles() {
        return styles;
    }

    public void setStyles(String styles) {
        this.styles = styles;
    }

    public String getDesignerLabel() {
        return designerLabel;
    }

    public void setDesignerLabel(String designerLabel) {
        this.designerLabel = designerLabel;
    }

    public List<String> getDesignerLabelList() {
        return designerLabelList;
    }

    public void setDesignerLabelList(List<String> designerLabelList) {
        this.designerLabelList = designerLabelList;
    }

    public List<String> getGoodAtStyleList() {
        return goodAtStyleList;
    }

    public void setGoodAtStyleList(List<String> goodAtStyleList) {
        this.goodAtStyleList = goodAtStyleList;
    }

    public List<String> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<String> awardList) {
        this.awardList = awardList;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show in this
     * Designer.
     */
    public ArrayList<CaseSample> getSampleCase() {
        return sampleCase;
    }

    public void setSampleCase(ArrayList<CaseSample> sampleCase) {
        this.sampleCase = sampleCase;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isRegisterDesigner() {
        return registerDesigner;
    }

    public void setRegisterDesigner(boolean registerDesigner) {
        this.registerDesigner = registerDesigner;
    }

    public boolean isDataComplete() {
        return dataComplete;
    }

    public void setDataComplete(boolean dataComplete) {
        this.dataComplete = dataComplete;
    }

    /**
     * Named get rather than is, so JSON and bean tools see the property as hasChecked.
     */
    public boolean getHasChecked() {
        return hasChecked;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    /**
     * The designer travels through a Parcel as its JSON text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one string and nothing else, which is all createFromParcel reads; flags are
        // ignored. Every property the JSON library writes, lists and sampleCase included, travels
        // inside that string, so a new field survives the trip only if it has the getter and
        // setter the library binds.
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        // Only a string is written, with no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR. The receiver gets a separate Designer
     * built from the JSON, not the sent object.
     */
    public static final Creator<Designer> CREATOR = new Creator<Designer>() {
        @Override
        public Designer createFromParcel(Parcel in) {
            // Reads the single string written by writeToParcel; reading anything before it would
            // shift the parcel position.
            return JSON.parseObject(in.readString(), Designer.class);
        }

        @Override
        public Designer[] newArray(int size) {
            // The entries start as null until the platform fills them.
            return new Designer[size];
        }
    };
}
