/*
 * Wraps one momentListBean.commentList value in the commentDto field, with a plain getter and
 * setter.
 */
package com.bellavan.gsdriver.bean;

public class commentsResult {
    momentListBean.commentList commentDto;

    public  momentListBean.commentList getCommentDto() {
        return commentDto;
    }

    public void setCommentDto( momentListBean.commentList commentDto) {
        this.commentDto = commentDto;
    }
}
