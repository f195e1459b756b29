/*
 * Gson model of the version reply. The top-level data object carries the access token and type,
 * the news URL and a nested versionInfo with the force flag, download URL and message. JSON keys
 * come from the SerializedName values, so Java fields can be renamed as long as those values still
 * match the server's keys.
 */
package com.engine.sdk.model;

import com.google.gson.annotations.SerializedName;

public class VersionResponse {

    @SerializedName("data")
    private VersionData data;

    public VersionData getData() {
        return data;
    }

    //Versiondata类用来存放版本信息的data部分
    public static class VersionData {
        @SerializedName("accesstoken")
        private String accessToken;
        /**
         * When the key is missing from the JSON, this stays at the int default of 0.
         */
        @SerializedName("accesstype")
        private int accessType;
        @SerializedName("versionInfo")
        private VersionInfo versionInfo;
        @SerializedName("newsurl")
        private String newsUrl;

        public String getAccessToken() {
            return accessToken;
        }

        public int getAccessType() {
            return accessType;
        }

        public String getNewsUrl() {
            return newsUrl;
        }

        public VersionInfo getVersionInfo() {
            return versionInfo;
        }

        //versioninfo类用来存放更新信息
        public static class VersionInfo {
            /**
             * Kept as text. VersionController parses it with Integer.valueOf, so "0" makes the
             * update optional and a non-numeric value stops the dialog.
             */
            @SerializedName("force")
            private String force;
            @SerializedName("verurl")
            private String verUrl;
            @SerializedName("message")
            private String message;

            public String getForce() {
                return force;
            }

            public String getVerUrl() {
                return verUrl;
            }

            public String getMessage() {
                return message;
            }

        }
    }

}
