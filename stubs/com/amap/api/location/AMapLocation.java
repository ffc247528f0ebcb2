// Stand-in for AMap's AMapLocation: one located fix (or its error) with the address parts Android's Geocoder gave.
package com.amap.api.location;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapLocation implements Parcelable {
    int errorCode;
    String errorInfo = "";
    double latitude;
    double longitude;
    String address = "";
    String city = "";
    String cityCode = "";
    String adCode = "";
    String province = "";
    String district = "";

    AMapLocation() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvince() {
        return province;
    }

    public String getDistrict() {
        return district;
    }

    public String toStr() {
        return "errorCode=" + errorCode + "#errorInfo=" + errorInfo + "#latitude=" + latitude
                + "#longitude=" + longitude + "#province=" + province + "#city=" + city
                + "#district=" + district + "#cityCode=" + cityCode + "#adCode=" + adCode
                + "#address=" + address;
    }

    /** The fix as JSON; type 1 (the one callers use) gives the address parts and coordinates. */
    public JSONObject toJson(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("address", address);
            json.put("adcode", adCode);
            json.put("citycode", cityCode);
            json.put("city", city);
            json.put("lat", latitude);
            json.put("lon", longitude);
            json.put("province", province);
            json.put("district", district);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorInfo);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(adCode);
        dest.writeString(province);
        dest.writeString(district);
    }

    public static final Creator<AMapLocation> CREATOR = new Creator<AMapLocation>() {
        @Override
        public AMapLocation createFromParcel(Parcel in) {
            AMapLocation location = new AMapLocation();
            location.errorCode = in.readInt();
            location.errorInfo = in.readString();
            location.latitude = in.readDouble();
            location.longitude = in.readDouble();
            location.address = in.readString();
            location.city = in.readString();
            location.cityCode = in.readString();
            location.adCode = in.readString();
            location.province = in.readString();
            location.district = in.readString();
            return location;
        }

        @Override
        public AMapLocation[] newArray(int size) {
            return new AMapLocation[size];
        }
    };
}
