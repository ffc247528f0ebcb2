package com.bellavan.gsdriver.bean;

/**
 * The answer to a like or unlike: likeFlag "1" when liked, the like's id and the new count.
 */
public class LikeResult {
    private String likeFlag;
    private String likeId;
    private String likeCount;

    public void setLikeFlag(String likeFlag) {
        this.likeFlag = likeFlag;
    }
    public String getLikeFlag() {
        return likeFlag;
    }

    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }
    public String getLikeId() {
        return likeId;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
    public String getLikeCount() {
        return likeCount;
    }
}
