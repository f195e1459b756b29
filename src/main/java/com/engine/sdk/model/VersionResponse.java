package com.engine.sdk.model;

import com.b.a.a.c;

public class VersionResponse {

    @c(a = "data")
    private VersionData data;

    public VersionData getData() {
        return data;
    }

    //Versiondata类用来存放版本信息的data部分
    public static class VersionData {
        @c(a = "accesstoken")
        private String accessToken;
        @c(a = "accesstype")
        private int accessType;
        @c(a = "versionInfo")
        private VersionInfo versionInfo;
        @c(a = "newsurl")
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
            @c(a = "force")
            private String force;
            @c(a = "verurl")
            private String verUrl;
            @c(a = "message")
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
