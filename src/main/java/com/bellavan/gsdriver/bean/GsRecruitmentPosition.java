/*
 * Carries one job posting as plain strings: title, work nature, organisation, headcount,
 * experience, education, age, salary, place, dates, status, publisher, contact and record
 * metadata. It is Serializable with a fixed version id. Every getter and setter reads or writes
 * its own field directly, with no translation of codes, so whatever the server sends is what
 * callers display.
 */
package com.bellavan.gsdriver.bean;

import java.io.Serializable;

public class GsRecruitmentPosition implements Serializable {
    /**
     * Fixed at 1, so serialized forms stay compatible across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String recruitPositionId;//	招聘岗位主键
    private String positionName;//	职位名称
    private String workNature;//	工作性质
    private String organName;//	所属机构
    /**
     * A separate field from positionName, with its own accessors; setting one leaves the other as
     * it is.
     */
    private String recruitPosition;//	职业岗位
    private String recruitReason;//	招聘原因
    /**
     * The headcount is a string, so it is neither parsed nor range-checked here.
     */
    private String recruitsTotal;//	招聘人数
    /**
     * Shares its meaning with workExperienceRequirements, yet the two are independent fields, and
     * a caller must read whichever one the source actually fills.
     */
    private String recruitWorkExperience;//	工作经验要求
    private String workExperienceRequirements;//	工作经验要求
    /**
     * Education appears both here and in recruitDegree; nothing copies one into the other.
     */
    private String academicRequirements;//	学历要求
    /**
     * Entry and deadline times are strings with no date format or ordering enforced.
     */
    private String entryTime;//	入职时间
    private String lastHireStringTime;//	截止时间
    /**
     * Returned raw; unlike the freight bean, no getter in this class maps codes to labels.
     */
    private String status;//	状态
    private String operator;//	发布者
    private String recruitAge;//	年龄
    private String recruitDegree;//	学历
    /**
     * The salary range is one free-text string, with no minimum or maximum split out.
     */
    private String salaryRange;//	薪资范围
    private String positionDescription;//	岗位描述
    private String createUserId;//	创建者用户号
    private String createTime;//	创建时间
    private String upStringUserId;//	修改者用户号
    private String upStringTime;//	修改时间
    /**
     * Returned as stored; this bean does no filtering.
     */
    private String delFlag;//	是否删除
    /**
     * Contact phone and work place are declared after the others, and their accessors come first
     * in the class.
     */
    private String operatorTel;//联系电话
    private String workPlace;//工作地点

    public String getOperatorTel() {
        return operatorTel;
    }

    public void setOperatorTel(String operatorTel) {
        this.operatorTel = operatorTel;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    public void setRecruitPositionId(String recruitPositionId) {
        this.recruitPositionId = recruitPositionId;
    }


    public String getRecruitPositionId() {
        return recruitPositionId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }


    public String getPositionName() {
        return positionName;
    }

    public void setWorkNature(String workNature) {
        this.workNature = workNature;
    }


    public String getWorkNature() {
        return workNature;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getOrganName() {
        return organName;
    }

    public void setRecruitPosition(String recruitPosition) {
        this.recruitPosition = recruitPosition;
    }


    public String getRecruitPosition() {
        return recruitPosition;
    }

    public void setRecruitReason(String recruitReason) {
        this.recruitReason = recruitReason;
    }


    public String getRecruitReason() {
        return recruitReason;
    }

    public void setRecruitsTotal(String recruitsTotal) {
        this.recruitsTotal = recruitsTotal;
    }


    public String getRecruitsTotal() {
        return recruitsTotal;
    }

    public void setWorkExperienceRequirements(String workExperienceRequirements) {
        this.workExperienceRequirements = workExperienceRequirements;
    }


    public String getWorkExperienceRequirements() {
        return workExperienceRequirements;
    }

    public void setAcademicRequirements(String academicRequirements) {
        this.academicRequirements = academicRequirements;
    }


    public String getAcademicRequirements() {
        return academicRequirements;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }


    public String getEntryTime() {
        return entryTime;
    }

    public void setLastHireStringTime(String lastHireStringTime) {
        this.lastHireStringTime = lastHireStringTime;
    }


    public String getLastHireStringTime() {
        return lastHireStringTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getStatus() {
        return status;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }


    public String getOperator() {
        return operator;
    }

    public void setRecruitAge(String recruitAge) {
        this.recruitAge = recruitAge;
    }


    public String getRecruitAge() {
        return recruitAge;
    }

    public void setRecruitWorkExperience(String recruitWorkExperience) {
        this.recruitWorkExperience = recruitWorkExperience;
    }


    public String getRecruitWorkExperience() {
        return recruitWorkExperience;
    }

    public void setRecruitDegree(String recruitDegree) {
        this.recruitDegree = recruitDegree;
    }


    public String getRecruitDegree() {
        return recruitDegree;
    }

    public void setSalaryRange(String salaryRange) {
        this.salaryRange = salaryRange;
    }


    public String getSalaryRange() {
        return salaryRange;
    }

    public void setPositionDescription(String positionDescription) {
        this.positionDescription = positionDescription;
    }


    public String getPositionDescription() {
        return positionDescription;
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
