/*
 * Stand-in for the ad service's AdRequest: not the real library, which is not served as a Java
 * package. It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
