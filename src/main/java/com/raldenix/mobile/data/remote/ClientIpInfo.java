/*
 * Value holder for a client IP lookup reply. Gson fills it from the ip, lat, long and metrocode
 * JSON keys, or the constructor sets all four at once. Every value stays a string, so the
 * coordinates are not parsed into numbers.
 */
package com.raldenix.mobile.data.remote;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClientIpInfo implements Serializable {

    @SerializedName("ip")
    private String ipAddress;
    @SerializedName("lat")
    private String latitude;
    @SerializedName("long")
    private String longitude;
    @SerializedName("metrocode")
    private String metroCode;

    public String getIpAddress() {
        return ipAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMetroCode() {
        return metroCode;
    }

    public ClientIpInfo(String ipAddress, String latitude, String longitude, String metroCode) {
        this.ipAddress = ipAddress;
        this.latitude = latitude;
        this.longitude = longitude;
        this.metroCode = metroCode;
    }

    @Override
    public String toString() {
        // Starts with Object's default class-name-and-hash text, then lists all four fields in
        // brackets. A null field prints as null.
        return super.toString() + "\n\nClientIpInfo() called with: ipAddress = [" + ipAddress + "], latitude = [" + latitude + "], longitude = [" + longitude + "], metroCode = [" + metroCode + "]";
    }
}
