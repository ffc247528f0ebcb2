/*
 * Holds the signed-in driver's profile as gsDriver/detail sends it: names, car number, VIN,
 * mobile, car type and head image. Besides the fields LoginRes has, it carries userName and
 * vinCode. It has no token and is not Parcelable, so it cannot travel in an Intent the way
 * LoginRes does.
 */
package com.bellavan.gsdriver.bean;

/**
 * The signed-in driver as gsDriver/detail answers it; userName is the mobile.
 */
public class UserInfo {
    private String userName;
    private String realName;
    private String carNo;
    private String vinCode;
    private String mobile;
    private String carType;
    private String headImage;

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getUserName() {
        return userName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
    public String getRealName() {
        return realName;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }
    public String getCarNo() {
        return carNo;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }
    public String getVinCode() {
        return vinCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getMobile() {
        return mobile;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
    public String getCarType() {
        return carType;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
    public String getHeadImage() {
        return headImage;
    }
}
