/*
 * Holds the driver's six text fields and moves them through a Parcel. writeToParcel writes the
 * fields in a fixed order, and the protected constructor reads them back in that same order.
 * CREATOR calls that constructor when Android rebuilds the object. The public no-argument
 * constructor leaves every field null; PreferencesUtil.getUserInfo returns such an empty instance
 * when nothing is saved.
 */
package com.bellavan.gsdriver.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The driver as login and register answer it, and as the app keeps it. Parcelable so that it can
 * travel in an Intent.
 */
public class LoginRes implements Parcelable {
    private String token;
    private String realName;
    private String carNo;
    private String mobile;
    private String carType;
    private String headImage;

    public LoginRes() {
    }

    /**
     * These reads must follow writeToParcel's order exactly, token first and headImage last. A
     * Parcel keeps no field names, so swapping two lines here would put, for example, the mobile
     * into carNo.
     */
    protected LoginRes(Parcel in) {
        token = in.readString();
        realName = in.readString();
        carNo = in.readString();
        mobile = in.readString();
        carType = in.readString();
        headImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(realName);
        dest.writeString(carNo);
        dest.writeString(mobile);
        dest.writeString(carType);
        dest.writeString(headImage);
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginRes> CREATOR = new Creator<LoginRes>() {
        @Override
        public LoginRes createFromParcel(Parcel in) {
            return new LoginRes(in);
        }

        @Override
        public LoginRes[] newArray(int size) {
            return new LoginRes[size];
        }
    };

    public void setToken(String token) {
        this.token = token;
    }
    public String getToken() {
        return token;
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
