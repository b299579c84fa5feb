// Stand-in for com.google.android.gms.common.ConnectionResult (play-services-basement): the status codes the
// code compares with.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
