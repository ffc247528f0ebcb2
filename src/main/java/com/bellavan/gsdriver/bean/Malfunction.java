/*
 * Holds one line of an order's repair list: a fault's name, the name kept under parentName, and
 * its price. OrderItem carries a JSON array of these as text.
 */
package com.bellavan.gsdriver.bean;

/**
 * One repaired fault of an order, with its price.
 */
public class Malfunction {
    private String parentName;
    private String malfunctionCategoryName;
    /**
     * The price is text as sent, so a total over several faults has to parse each price first.
     */
    private String price;

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
    public String getParentName() {
        return parentName;
    }

    public void setMalfunctionCategoryName(String malfunctionCategoryName) {
        this.malfunctionCategoryName = malfunctionCategoryName;
    }
    public String getMalfunctionCategoryName() {
        return malfunctionCategoryName;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    public String getPrice() {
        return price;
    }
}
