/*
 * Holds one nearby shop as ResueFragment receives it from gsRepairshopAuth/near. Every field,
 * coordinates included, is text. ResueFragment turns latitude and longitude into doubles to place
 * the shop's map marker. It also stores the whole object as JSON in that marker's snippet, and a
 * marker tap passes that JSON to ShopDetailBottom.
 */
package com.bellavan.gsdriver.bean;

/**
 * A repair shop near the driver; distance is in metres, isGuarantee "1" marks a VIP shop.
 */
public class RepairItem {
    private String authId;
    private String repairShopName;
    /**
     * Metres as text; for example "1250" means 1.25 km.
     */
    private String distance;
    private String isGuarantee;
    private String latitude;
    private String longitude;
    private String address;
    private String shopImage;
    private String majorModels;
    private String majorProject;

    public void setAuthId(String authId) {
        this.authId = authId;
    }
    public String getAuthId() {
        return authId;
    }

    public void setRepairShopName(String repairShopName) {
        this.repairShopName = repairShopName;
    }
    public String getRepairShopName() {
        return repairShopName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
    public String getDistance() {
        return distance;
    }

    public void setIsGuarantee(String isGuarantee) {
        this.isGuarantee = isGuarantee;
    }
    public String getIsGuarantee() {
        return isGuarantee;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public String getLatitude() {
        return latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getLongitude() {
        return longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    public String getAddress() {
        return address;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }
    public String getShopImage() {
        return shopImage;
    }

    public void setMajorModels(String majorModels) {
        this.majorModels = majorModels;
    }
    public String getMajorModels() {
        return majorModels;
    }

    public void setMajorProject(String majorProject) {
        this.majorProject = majorProject;
    }
    public String getMajorProject() {
        return majorProject;
    }
}
