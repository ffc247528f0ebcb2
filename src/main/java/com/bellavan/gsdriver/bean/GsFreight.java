/*
 * Carries one freight listing as plain strings: load and unload locations at province, city and
 * town level, cargo details, vehicle needs, price, contact and record metadata. It is Serializable
 * with a fixed version id. Most getters return their field unchanged, but the getters for use
 * type, load type and load/unload count turn stored codes into display labels. Setters store
 * whatever they are given, so reading one of those three fields and writing it back replaces the
 * code with its label.
 */
package com.bellavan.gsdriver.bean;

import java.io.Serializable;

public class GsFreight implements Serializable{
    /**
     * Fixed at 1, so serialized forms stay readable across builds as long as later field changes
     * remain compatible.
     */
    private static final long serialVersionUID = 1L;
    private String freightId;//运输列表的主键
    /**
     * Each location is kept twice, as a code and as a name, and nothing here keeps the two in
     * step.
     */
    private String loadGoodsProvinceCode;//装货地址省CODE
    private String loadGoodsProvinceName;//装货地址省NAME
    private String loadGoodsCityCode;//装货地址市CODE
    private String loadGoodsCityName;//装货地址市NAME
    private String loadGoodsTownCode;//装货地址乡CODE
    private String loadGoodsTownName;//装货地址乡NAME
    /**
     * The free-text street address is separate from the coded province, city and town fields.
     */
    private String loadGoodsAddress;//装货地址
    private String unloadGoodsProvinceCode;//卸货地址省CODE
    private String unloadGoodsProvinceName;//卸货地址省NAME
    private String unloadGoodsCityCode;//卸货地址市CODE
    private String unloadGoodsCityName;//卸货地址市NAME
    private String unloadGoodsTownCode;//卸货地址乡CODE
    private String unloadGoodsTownName;//卸货地址乡NAME
    /**
     * Unload fields mirror the load fields one for one.
     */
    private String unloadGoodsAddress;//卸货地址
    private String goodsName;//货物名称
    private String goodsTypeRemark;//货物类型中文描述
    /**
     * Weight, volume and freight are strings, so nothing here parses, checks units or rejects
     * non-numeric text.
     */
    private String goodsWeight;//货物重量
    private String goodsVolume;//货物体积
    /**
     * Holds a raw code; getUseCarType returns a label for it.
     */
    private String useCarType;//用车类型
    private String carLength;//车长类型
    private String occupyCarLength;//占车长类型
    /**
     * Holds a raw code; getLoadCarType returns a label for it.
     */
    private String loadCarType;//装车类型
    /**
     * Holds a raw code; getFewLoadFewUnload returns a label for it.
     */
    private String fewLoadFewUnload;//几装几卸
    /**
     * Time values are strings with no format enforced here.
     */
    private String loadGoodsTime;//装货时间
    private String freight;//运费
    /**
     * Returned as stored; unlike the vehicle fields, no getter translates it.
     */
    private String status;//状态
    private String createUserId;//创建者用户号
    private String createTime;//创建时间
    private String upStringUserId;//修改者用户号
    private String upStringTime;//修改时间
    private String contact;//联系人
    private String contactTel;//联系人电话
    private String driverId;//接单司机
    /**
     * Returned as stored; nothing in this bean filters out records by this flag.
     */
    private String delFlag;//是否删除
    public void setContact(String contact) {
        this.contact = contact;
    }
    public String getContact() {
        return contact;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }
    public String getContactTel() {
        return contactTel;
    }

    public void setFreightId(String freightId) {
        this.freightId = freightId;
    }
    public String getFreightId() {
        return freightId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }
    public String getDriverId() {
        return driverId;
    }

    public void setLoadGoodsProvinceCode(String loadGoodsProvinceCode) {
        this.loadGoodsProvinceCode = loadGoodsProvinceCode;
    }
    public String getLoadGoodsProvinceCode() {
        return loadGoodsProvinceCode;
    }

    public void setLoadGoodsProvinceName(String loadGoodsProvinceName) {
        this.loadGoodsProvinceName = loadGoodsProvinceName;
    }
    public String getLoadGoodsProvinceName() {
        return loadGoodsProvinceName;
    }

    public void setLoadGoodsCityCode(String loadGoodsCityCode) {
        this.loadGoodsCityCode = loadGoodsCityCode;
    }
    public String getLoadGoodsCityCode() {
        return loadGoodsCityCode;
    }

    public void setLoadGoodsCityName(String loadGoodsCityName) {
        this.loadGoodsCityName = loadGoodsCityName;
    }
    public String getLoadGoodsCityName() {
        return loadGoodsCityName;
    }

    public void setLoadGoodsTownCode(String loadGoodsTownCode) {
        this.loadGoodsTownCode = loadGoodsTownCode;
    }
    public String getLoadGoodsTownCode() {
        return loadGoodsTownCode;
    }

    public void setLoadGoodsTownName(String loadGoodsTownName) {
        this.loadGoodsTownName = loadGoodsTownName;
    }
    public String getLoadGoodsTownName() {
        return loadGoodsTownName;
    }

    public void setLoadGoodsAddress(String loadGoodsAddress) {
        this.loadGoodsAddress = loadGoodsAddress;
    }
    public String getLoadGoodsAddress() {
        return loadGoodsAddress;
    }

    public void setUnloadGoodsProvinceCode(String unloadGoodsProvinceCode) {
        this.unloadGoodsProvinceCode = unloadGoodsProvinceCode;
    }
    public String getUnloadGoodsProvinceCode() {
        return unloadGoodsProvinceCode;
    }

    public void setUnloadGoodsProvinceName(String unloadGoodsProvinceName) {
        this.unloadGoodsProvinceName = unloadGoodsProvinceName;
    }
    public String getUnloadGoodsProvinceName() {
        return unloadGoodsProvinceName;
    }

    public void setUnloadGoodsCityCode(String unloadGoodsCityCode) {
        this.unloadGoodsCityCode = unloadGoodsCityCode;
    }
    public String getUnloadGoodsCityCode() {
        return unloadGoodsCityCode;
    }

    public void setUnloadGoodsCityName(String unloadGoodsCityName) {
        this.unloadGoodsCityName = unloadGoodsCityName;
    }
    public String getUnloadGoodsCityName() {
        return unloadGoodsCityName;
    }

    public void setUnloadGoodsTownCode(String unloadGoodsTownCode) {
        this.unloadGoodsTownCode = unloadGoodsTownCode;
    }
    public String getUnloadGoodsTownCode() {
        return unloadGoodsTownCode;
    }

    public void setUnloadGoodsTownName(String unloadGoodsTownName) {
        this.unloadGoodsTownName = unloadGoodsTownName;
    }
    public String getUnloadGoodsTownName() {
        return unloadGoodsTownName;
    }

    public void setUnloadGoodsAddress(String unloadGoodsAddress) {
        this.unloadGoodsAddress = unloadGoodsAddress;
    }
    public String getUnloadGoodsAddress() {
        return unloadGoodsAddress;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsTypeRemark(String goodsTypeRemark) {
        this.goodsTypeRemark = goodsTypeRemark;
    }
    public String getGoodsTypeRemark() {
        return goodsTypeRemark;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }
    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsVolume(String goodsVolume) {
        this.goodsVolume = goodsVolume;
    }
    public String getGoodsVolume() {
        return goodsVolume;
    }

    public void setUseCarType(String useCarType) {
        this.useCarType = useCarType;
    }
    public String getUseCarType() {
        // Codes "1" to "4" each map to a vehicle label; for example "3" returns the third label,
        // while "5" returns "5".
        if ("1".equals(useCarType)) {
            return "重型货车";
        } else if ("2".equals(useCarType)) {
            return "小型轿车";
        } else if ("3".equals(useCarType)) {
            return "工程机械车";
        } else if ("4".equals(useCarType)) {
            return "农业车";
        }
        // Unknown codes, null, and labels that are already translated come back unchanged, so
        // calling the getter on its own output has no further effect.
        return useCarType;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }
    public String getCarLength() {
        return carLength;
    }

    public void setOccupyCarLength(String occupyCarLength) {
        this.occupyCarLength = occupyCarLength;
    }
    public String getOccupyCarLength() {
        return occupyCarLength;
    }

    public void setLoadCarType(String loadCarType) {
        this.loadCarType = loadCarType;
    }
    public String getLoadCarType() {
        // Only "1" and "2" are translated, into the full-load and less-than-load labels; any other
        // value is returned as it is.
        if ("1".equals(loadCarType)) {
            return "整车";
        } else if ("2".equals(loadCarType)) {
            return "零担";
        }
        return loadCarType;

    }

    public void setFewLoadFewUnload(String fewLoadFewUnload) {
        this.fewLoadFewUnload = fewLoadFewUnload;
    }

    public String getFewLoadFewUnload() {
        // Codes "1" to "4" cover one or two loads with one or two unloads; for example "3" returns
        // the two-load, one-unload label.
        if ("1".equals(fewLoadFewUnload)) {
            return "一装一卸";
        } else if ("2".equals(fewLoadFewUnload)) {
            return "一装两卸";
        } else if ("3".equals(fewLoadFewUnload)) {
            return "两装一卸";
        } else if ("4".equals(fewLoadFewUnload)) {
            return "两装两卸";
        }
        // Any other value, null included, passes through without change.
        return fewLoadFewUnload;
    }

    public void setLoadGoodsTime(String loadGoodsTime) {
        this.loadGoodsTime = loadGoodsTime;
    }
    public String getLoadGoodsTime() {
        return loadGoodsTime;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }
    public String getFreight() {
        return freight;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }
    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getCreateTime() {
        return createTime;
    }

    public void setUpStringUserId(String upStringUserId) {
        this.upStringUserId = upStringUserId;
    }
    public String getUpStringUserId() {
        return upStringUserId;
    }

    public void setUpStringTime(String upStringTime) {
        this.upStringTime = upStringTime;
    }
    public String getUpStringTime() {
        return upStringTime;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }
    public String getDelFlag() {
        return delFlag;
    }

    /**
     * Static accessor for the constant; it needs no instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
