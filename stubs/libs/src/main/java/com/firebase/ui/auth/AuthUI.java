// Stand-in for FirebaseUI Auth's AuthUI: its sign-in Intent opens EmailSignInActivity, a plain
// email form (sign-in is a service and is not rebuilt); signOut clears the in-memory user.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

public final class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    @NonNull
    public static AuthUI getInstance() {
        return INSTANCE;
    }

    @NonNull
    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    @NonNull
    public Task<Void> signOut(@NonNull Context context) {
        // FirebaseUI also signs out of the identity providers and finishes later, but this Task is
        // already complete when returned.
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public static final class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        @NonNull
        @Override
        public String toString() {
            return "IdpConfig(" + providerId + ")";
        }

        public static final class EmailBuilder {
            @NonNull
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }

        public static final class GoogleBuilder {
            @NonNull
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static final class FacebookBuilder {
            @NonNull
            public IdpConfig build() {
                return new IdpConfig("facebook.com");
            }
        }
    }

    public final class SignInIntentBuilder {
        private boolean anonymousUpgrade;
        private int theme;
        private int logo;

        private SignInIntentBuilder() {
        }

        @NonNull
        public SignInIntentBuilder enableAnonymousUsersAutoUpgrade() {
            anonymousUpgrade = true;
            return this;
        }

        /** There is no Smart Lock here: accepted and ignored. */
        @NonNull
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        /** The stand-in screen signs in by email alone, whatever providers are listed. */
        @NonNull
        public SignInIntentBuilder setAvailableProviders(@NonNull List<IdpConfig> idpConfigs) {
            return this;
        }

        @NonNull
        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        @NonNull
        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        @NonNull
        public Intent build() {
            Intent intent = new Intent(EmailSignInActivity.ACTION);
            Context app = applicationContext();
            // If reflection finds no application, the Intent carries only the action and names no
            // activity; FirebaseUI's Intent always names its own activity.
            if (app != null) intent.setClassName(app, EmailSignInActivity.class.getName());
            return intent
                    .putExtra(EmailSignInActivity.EXTRA_UPGRADE, anonymousUpgrade)
                    .putExtra(EmailSignInActivity.EXTRA_THEME, theme)
                    .putExtra(EmailSignInActivity.EXTRA_LOGO, logo);
        }
    }

    // AuthUI.getInstance() takes no Context; the running application gives the Intent's package.
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
