package com.bellavan.gsdriver.bean;

/**
 * What the VIN check answers: the VIN, its maker and its model year. toString() is the text shown
 * to the driver.
 */
public class VinResult {
    private String vin;
    private String maker;
    private String modelYear;

    public void setVin(String vin) {
        this.vin = vin;
    }
    public String getVin() {
        return vin;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }
    public String getMaker() {
        return maker;
    }

    public void setModelYear(String modelYear) {
        this.modelYear = modelYear;
    }
    public String getModelYear() {
        return modelYear;
    }

    @Override
    public String toString() {
        return "VIN:" + vin + "\n厂商:" + maker + "\n年款:" + modelYear;
    }
}
