// Stand-in for the IMA SDK's ImaSdkSettings (com.google.ads.interactivemedia.v3, not served): the
// app only passes it on.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    ImaSdkSettings() {
    }
}
