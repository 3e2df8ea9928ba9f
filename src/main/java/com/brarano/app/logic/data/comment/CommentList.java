package com.brarano.app.logic.data.comment;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the comments users wrote about a user.
 */
public class CommentList implements Serializable {
    private List<Comment> data;

    public List<Comment> getData() {
        return data;
    }

    public static class Comment implements Serializable {
        private String headImg;
        private String nickName;
        private String createTime;
        private String comment;

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getComment() {
            return comment;
        }
    }
}
