/*
 * Holds one shop from the name search gsRepairshopAuth/search. SearchActivity turns the reply into
 * an array of these and passes it to SearchAdapter. Unlike RepairItem, it has no coordinates or
 * distance: it carries only the name, contact, address, image and VIP flag.
 */
package com.bellavan.gsdriver.bean;

/**
 * A repair shop found by name; isGuarantee "1" marks a VIP shop.
 */
public class RepairSearchBean {
    private String garageName;
    private String contactPeople;
    private String address;
    private String shopImage;
    /**
     * Compared as text, so the VIP mark is the string "1", not a number.
     */
    private String isGuarantee;

    public void setGarageName(String garageName) {
        this.garageName = garageName;
    }
    public String getGarageName() {
        return garageName;
    }

    public void setContactPeople(String contactPeople) {
        this.contactPeople = contactPeople;
    }
    public String getContactPeople() {
        return contactPeople;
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

    public void setIsGuarantee(String isGuarantee) {
        this.isGuarantee = isGuarantee;
    }
    public String getIsGuarantee() {
        return isGuarantee;
    }
}
