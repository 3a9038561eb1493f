package com.google.android.gms.common.api;

/**
 * Stand-in for the Play services API that the location client (d_2) is built with. Without the
 * Play services app it only names the API; the client answers from the phone itself.
 */
public final class a {
    public final String name;

    public a(String name) {
        this.name = name;
    }
}
