/*
 * The data is an array of UserLevel rows, one per level number. Each row is Serializable, so it
 * can travel in a Bundle or an Intent.
 */
package com.brarano.app.logic.api.model;

import com.brarano.app.logic.api.BaseResponse;

/**
 * The server's table of user levels (videogame/lvconfig): what each level asks and gives.
 */
public class UserLevelData extends BaseResponse {
    private UserLevel[] data;

    public UserLevel[] getData() {
        return data;
    }

    public static class UserLevel implements java.io.Serializable {
        /**
         * lvNum is the only numeric field; the other three arrive as text and are returned
         * unparsed.
         */
        private int lvNum;
        private String diamondDesc;
        private String maxCard;
        private String rewardPercent;

        public int getLvNum() {
            return lvNum;
        }

        public String getDiamondDesc() {
            return diamondDesc;
        }

        public String getMaxCard() {
            return maxCard;
        }

        public String getRewardPercent() {
            return rewardPercent;
        }
    }
}
