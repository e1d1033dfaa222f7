// Stand-in for FirebaseUI Auth's ErrorCodes: the error codes a sign-in result can carry.
package com.firebase.ui.auth;

public final class ErrorCodes {
    public static final int ANONYMOUS_UPGRADE_MERGE_CONFLICT = 5;

    private ErrorCodes() {
    }
}
