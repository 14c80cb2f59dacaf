/*
 * Gson model for a response that pairs a Head holding a numeric code and a message with a "data"
 * list of Game entries.
 */
package com.fenvaro.promotiongame.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RandomGameResult {

    @SerializedName("head")
    private Head mHead;

    /**
     * Gson leaves this null when the JSON has no "data" key, so callers must check for null as
     * well as an empty list.
     */
    @SerializedName("data")
    private List<Game> mGameList;

    public List<Game> getGameList() {
        return mGameList;
    }

    public Head getHead() {
        return mHead;
    }

    public void setGameList(List<Game> gameList) {
        mGameList = gameList;
    }

    public void setHead(Head head) {
        mHead = head;
    }

    /**
     * Only the code and message are held here; nothing in this class checks what a given code
     * means.
     */
    public static class Head {

        @SerializedName("code")
        private int mCode;

        @SerializedName("msg")
        private String mMsg;

        public Head(int code, String msg) {
            mCode = code;
            mMsg = msg;
        }

        public int getCode() {
            return mCode;
        }

        public String getMsg() {
            return mMsg;
        }

        public void setCode(int code) {
            mCode = code;
        }

        public void setMsg(String msg) {
            mMsg = msg;
        }
    }
}
