/*
 * Holds a text timestamp that starts as the creation time in "yyyy-MM-dd HH:mm:ss" form and can be
 * replaced through the setter.
 */
package com.engine.sdk.model;

import com.c.a.util.DateUtils;

import java.util.Date;

public class TimestampHolder {
    private String timestamp = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
