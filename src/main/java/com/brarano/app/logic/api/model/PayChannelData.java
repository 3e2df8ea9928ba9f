/*
 * The data is an array of PayChannel entries. Each entry is Serializable, so it can be put into a
 * Bundle or an Intent as one object.
 */
package com.brarano.app.logic.api.model;

import com.brarano.app.logic.api.BaseResponse;

/**
 * The server's pay channels for a package (payment/channel).
 */
public class PayChannelData extends BaseResponse {
    private PayChannel[] data;

    public PayChannel[] getData() {
        return data;
    }

    /**
     * One way to pay: type names the channel, eType its sub-type at that channel.
     */
    public static class PayChannel implements java.io.Serializable {
        private String type;
        private String eType;
        private String name;
        private String logo;

        public String getType() {
            return type;
        }

        /**
         * The getter's name follows the field eType as written, with its first letter kept lower
         * case.
         */
        public String geteType() {
            return eType;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
