/*
 * Holds a call answer in one of two shapes: room when the call goes ahead, or notice with
 * recommends when it does not. RoomInfo's getters read fields the server fills, and callType is
 * read only through isMatchTruthCall and isVirtalCall.
 */
package com.brarano.app.logic.protocol.bean;

import com.brarano.app.R;
import com.brarano.app.logic.videogame.model.GameUserInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The server's answer to a call: the room the call takes place in, or, when the host cannot
 * take it, a notice and other hosts to call instead.
 */
public class RoomData implements Serializable {
    public RoomInfo room;
    public RoomNotice notice;
    public ArrayList<GameUserInfo> recommends;

    /** One call room. */
    public static class RoomInfo implements Serializable {
        private String gameId;
        private String channelKey;
        private String hostUid;
        /** 0 a call, 1 a random-match call, 2 a virtual call (nobody on the other end). */
        private int callType;
        /** Paid seconds the call starts with. */
        private int seconds;
        /**
         * A plain string here, not the RoomNotice type of the outer class.
         */
        private String notice;
        /**
         * Kept as text rather than a number, so it is shown without parsing.
         */
        private String buyCardCnt;
        private String remoteStream;

        public String getGameId() {
            return gameId;
        }

        public String getChannelKey() {
            return channelKey;
        }

        public String getHostUid() {
            return hostUid;
        }

        public int getSeconds() {
            return seconds;
        }

        /** The line shown under the host while calling. */
        public String getNotice() {
            return notice;
        }

        /** The cards the caller lacks, shown in the buy panel. */
        public String getBuyCardCnt() {
            return buyCardCnt;
        }

        /** The host's stream, when one is playing already. */
        public String getRemoteStream() {
            return remoteStream;
        }

        public boolean isMatchTruthCall() {
            return callType == 1;
        }

        public boolean isVirtalCall() {
            return callType == 2;
        }
    }

    /** Why a call did not go through. */
    public static class RoomNotice implements Serializable {
        private String title;
        private String subTitle;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        /**
         * Always the same busy icon, whatever the title or subTitle say.
         */
        public int getExpressResId() {
            return R.drawable.cr_state_icon_busy;
        }
    }
}
