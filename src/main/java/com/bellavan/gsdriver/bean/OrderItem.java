/*
 * Carries one rescue order as plain text fields, from its ids and status to the shop, address,
 * price and creation time. It implements Serializable with a fixed serialVersionUID, so an
 * instance can be put whole into an Intent or Bundle. Its repaired faults are not a typed list
 * here. They are JSON text that must be parsed into Malfunction objects before use.
 */
package com.bellavan.gsdriver.bean;

import java.io.Serializable;

/**
 * A rescue order of the driver. malfunctionCategory is a JSON array of Malfunction kept as text.
 */
public class OrderItem implements Serializable {
    /**
     * Fixed at 1 so that stored serialized copies keep matching this class. Without it, Java
     * computes an id from the class's shape, and any field change would make older copies fail to
     * load.
     */
    private static final long serialVersionUID = 1L;
    private String rescueId;
    private String code;
    private String status;
    private String statusName;
    private String garageName;
    private String garageContacts;
    private String address;
    private String price;
    private String createTime;
    /**
     * Stays a raw JSON string. Code that lists the faults must parse it, for example with Gson
     * into a Malfunction array.
     */
    private String malfunctionCategory;

    public void setRescueId(String rescueId) {
        this.rescueId = rescueId;
    }
    public String getRescueId() {
        return rescueId;
    }

    public void setCode(String code) {
        this.code = code;
    }
    public String getCode() {
        return code;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
    public String getStatusName() {
        return statusName;
    }

    public void setGarageName(String garageName) {
        this.garageName = garageName;
    }
    public String getGarageName() {
        return garageName;
    }

    public void setGarageContacts(String garageContacts) {
        this.garageContacts = garageContacts;
    }
    public String getGarageContacts() {
        return garageContacts;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    public String getAddress() {
        return address;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    public String getPrice() {
        return price;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getCreateTime() {
        return createTime;
    }

    public void setMalfunctionCategory(String malfunctionCategory) {
        this.malfunctionCategory = malfunctionCategory;
    }
    public String getMalfunctionCategory() {
        return malfunctionCategory;
    }
}
