// Stand-in for Firebase Auth's FirebaseAuth: keeps the current user in memory and tells listeners of changes
// (sign-in is a service and is not rebuilt: anonymous users and users made from a typed email).
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Map<String, String> uidsByEmail = new HashMap<>();
    private static FirebaseUser currentUser;

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();

    @NonNull
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    @NonNull
    public Task<AuthResult> signInAnonymously() {
        return Tasks.forResult(new AuthResult(setUser(new FirebaseUser("anon-" + UUID.randomUUID(), null))));
    }

    /** Signs in the account of the credential's email, made on first use with a uid derived from the email. */
    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        String email = credential.email.trim();
        String key = email.toLowerCase(Locale.ROOT);
        String uid;
        synchronized (uidsByEmail) {
            uid = uidsByEmail.get(key);
            if (uid == null) {
                uid = "uid-" + UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8));
                uidsByEmail.put(key, uid);
            }
        }
        return Tasks.forResult(new AuthResult(setUser(new FirebaseUser(uid, email))));
    }

    /** Gives the current anonymous user the email, keeping its uid; fails if an account has that email already. */
    @NonNull
    public Task<AuthResult> linkCurrentUser(@NonNull AuthCredential credential) {
        FirebaseUser user = currentUser;
        String email = credential.email.trim();
        String key = email.toLowerCase(Locale.ROOT);
        synchronized (uidsByEmail) {
            if (user == null || !user.isAnonymous() || uidsByEmail.containsKey(key)) {
                return Tasks.forException(new IllegalStateException("Cannot link " + email + " to " + user));
            }
            uidsByEmail.put(key, user.getUid());
        }
        return Tasks.forResult(new AuthResult(setUser(new FirebaseUser(user.getUid(), email))));
    }

    public void signOut() {
        setUser(null);
    }

    private FirebaseUser setUser(@Nullable FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : listeners) {
            listener.onAuthStateChanged(this);
        }
        return user;
    }

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }
}
