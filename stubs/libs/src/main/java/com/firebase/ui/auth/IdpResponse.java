// Stand-in for FirebaseUI Auth's IdpResponse: what the sign-in screen hands back in its result Intent.
package com.firebase.ui.auth;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.auth.AuthCredential;

public class IdpResponse {
    private static final String EXTRA_EMAIL = "com.firebase.ui.auth.EMAIL";
    private static final String EXTRA_ERROR_CODE = "com.firebase.ui.auth.ERROR_CODE";

    private final String email;
    private final FirebaseUiException error;

    private IdpResponse(String email, FirebaseUiException error) {
        this.email = email;
        this.error = error;
    }

    /** Null when the screen was left without an answer (back pressed); platform-typed as the callers read it. */
    public static IdpResponse fromResultIntent(@Nullable Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_EMAIL)) return null;
        int errorCode = resultIntent.getIntExtra(EXTRA_ERROR_CODE, 0);
        return new IdpResponse(resultIntent.getStringExtra(EXTRA_EMAIL),
                errorCode == 0 ? null : new FirebaseUiException(errorCode));
    }

    static Intent toIntent(@NonNull String email, int errorCode) {
        return new Intent().putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_ERROR_CODE, errorCode);
    }

    @Nullable
    public FirebaseUiException getError() {
        return error;
    }

    /** On a merge conflict, the credential of the existing account that has the typed email. */
    @Nullable
    public AuthCredential getCredentialForLinking() {
        if (error == null || error.getErrorCode() != ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT) return null;
        return new AuthCredential(email);
    }
}
