/*
 * Models one feed moment as flat text fields plus two nested types. imageList holds each picture's
 * URL and size as text. commentList holds each comment with its author and, for a reply, the name
 * it answers. imgList flattens the pictures into URLs for code that needs only the addresses. The
 * like state sits in likeFlag, likeId and likeCount, the same three values a LikeResult returns
 * after a like or unlike.
 */
package com.bellavan.gsdriver.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One moment of the feed with its images and comments. likeFlag "1" means this driver liked it,
 * and likeId is then the like to remove.
 */
public class momentListBean {
    private String momentId;
    private String realName;
    private String headImage;
    private String content;
    private String createTime;
    private String likeFlag;
    private String likeId;
    /**
     * Counts are text, such as "3", so any increment after a like must parse them first.
     */
    private String likeCount;
    private String commentCount;
    // Start empty, so a moment sent without images or comments still lists none.
    private List<imageList> list = new ArrayList<>();
    private List<commentList> commentList = new ArrayList<>();

    /** The images' URLs, in order. */
    public ArrayList<String> imgList() {
        // A new list is built on each call, so a caller may change it without touching the
        // moment's images.
        ArrayList<String> urls = new ArrayList<>();
        // Keeps the order of list, so index 0 is the first picture. An image without a URL adds a
        // null entry.
        for (imageList image : list) {
            urls.add(image.getMomentImageUrl());
        }
        return urls;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }
    public String getMomentId() {
        return momentId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
    public String getRealName() {
        return realName;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
    public String getHeadImage() {
        return headImage;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getCreateTime() {
        return createTime;
    }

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

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }
    public String getCommentCount() {
        return commentCount;
    }

    /**
     * Replaces the starting empty list with whatever is passed, including null.
     */
    public void setList(List<imageList> list) {
        this.list = list;
    }
    public List<imageList> getList() {
        return list;
    }

    public void setCommentList(List<commentList> commentList) {
        this.commentList = commentList;
    }
    public List<commentList> getCommentList() {
        return commentList;
    }

    /** A comment: its author, and the driver it answers when it is a reply. */
    public static class commentList {
        /**
         * Only the author has an id here; the driver being answered is known just by
         * secondUserName.
         */
        private String firstUserId;
        private String firstUserName;
        private String secondUserName;
        private String content;

        public void setFirstUserId(String firstUserId) {
            this.firstUserId = firstUserId;
        }
        public String getFirstUserId() {
            return firstUserId;
        }

        public void setFirstUserName(String firstUserName) {
            this.firstUserName = firstUserName;
        }
        public String getFirstUserName() {
            return firstUserName;
        }

        public void setSecondUserName(String secondUserName) {
            this.secondUserName = secondUserName;
        }
        public String getSecondUserName() {
            return secondUserName;
        }

        public void setContent(String content) {
            this.content = content;
        }
        public String getContent() {
            return content;
        }
    }

    /** An image of the moment and its size. */
    public static class imageList {
        private String momentImageUrl;
        /**
         * Width and height are text, for example "1080" and "720", and must be parsed before use
         * as numbers.
         */
        private String momentImageWidth;
        private String momentImageHeight;

        public void setMomentImageUrl(String momentImageUrl) {
            this.momentImageUrl = momentImageUrl;
        }
        public String getMomentImageUrl() {
            return momentImageUrl;
        }

        public void setMomentImageWidth(String momentImageWidth) {
            this.momentImageWidth = momentImageWidth;
        }
        public String getMomentImageWidth() {
            return momentImageWidth;
        }

        public void setMomentImageHeight(String momentImageHeight) {
            this.momentImageHeight = momentImageHeight;
        }
        public String getMomentImageHeight() {
            return momentImageHeight;
        }
    }
}
