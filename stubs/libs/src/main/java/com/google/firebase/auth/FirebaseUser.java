// Stand-in for Firebase Auth's FirebaseUser: a signed-in user kept in memory (sign-in is not rebuilt).
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(@NonNull String uid, @Nullable String email) {
        this.uid = uid;
        this.email = email;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        // Firebase returns the profile's display name; this gives the part before the '@', or the
        // whole email when '@' is absent or first.
        if (email == null) return null;
        int at = email.indexOf('@');
        return at > 0 ? email.substring(0, at) : email;
    }

    @Nullable
    public String getPhoneNumber() {
        return null;
    }

    @Nullable
    public Uri getPhotoUrl() {
        return null;
    }

    public boolean isAnonymous() {
        return email == null;
    }

    /** The token is "stub-token:uid:email:anonymous(0/1)", which the backend replacement exchanges for its JWT. */
    @NonNull
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(
                "stub-token:" + uid + ":" + (email == null ? "" : email) + ":" + (isAnonymous() ? 1 : 0)));
    }

    @NonNull
    @Override
    public String toString() {
        return "FirebaseUser(" + uid + ", " + email + ")";
    }
}
