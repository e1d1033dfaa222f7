// Stand-in for Firebase Auth's AuthCredential: the email an account is signed in with.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class AuthCredential {
    final String email;

    public AuthCredential(@NonNull String email) {
        this.email = email;
    }
}
