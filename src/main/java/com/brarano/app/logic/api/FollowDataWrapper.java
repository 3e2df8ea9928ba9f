/*
 * Holds FollowRequest, the user record that FollowApi both sends and receives; it has public
 * fields plus a private age.
 */
package com.brarano.app.logic.api;

import java.io.Serializable;

/**
 * Follow data. FollowRequest is one followed (or to be followed) user as the follow lists show
 * it: gender "0" a woman, "1" a man; orderStatus "0"/"1" online, "2" busy.
 */
public class FollowDataWrapper {

    public static class FollowRequest implements Serializable {
        public String uid;
        public String nickName;
        public String headerUrl;
        public String gender;
        public String orderStatus;
        /**
         * Private with only a getter, so age is read-only to callers and is 0 unless the reply
         * parser sets it.
         */
        private int age;

        public int getAge() {
            return age;
        }

        /** This build ships no flag images, so there is no flag resource (0). */
        public int getFlagResId() {
            return 0;
        }
    }
}
