// Stand-in for FirebaseUI Auth's sign-in screens: a plain form that signs in the typed email
// (sign-in is a service and is not rebuilt). With anonymous auto-upgrade, an anonymous user keeps
// its uid and gets the email, unless an account already has it: then a merge conflict comes back.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class EmailSignInActivity extends Activity {
    static final String ACTION = "com.firebase.ui.auth.SIGN_IN";
    static final String EXTRA_UPGRADE = "com.firebase.ui.auth.ANONYMOUS_UPGRADE";
    static final String EXTRA_THEME = "com.firebase.ui.auth.THEME";
    static final String EXTRA_LOGO = "com.firebase.ui.auth.LOGO";

    private EditText emailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView logoView = new ImageView(this);
            logoView.setImageResource(logo);
            root.addView(logoView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        emailView = new EditText(this);
        emailView.setHint("Email");
        emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        root.addView(emailView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn());
        root.addView(signIn, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private void signIn() {
        String email = emailView.getText().toString().trim();
        if (email.indexOf('@') <= 0 || email.indexOf(':') >= 0) {
            emailView.setError("Enter an email address");
            return;
        }
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser current = auth.getCurrentUser();
        AuthCredential credential = new AuthCredential(email);
        if (getIntent().getBooleanExtra(EXTRA_UPGRADE, false) && current != null && current.isAnonymous()) {
            if (!auth.linkCurrentUser(credential).isSuccessful()) {
                setResult(RESULT_CANCELED, IdpResponse.toIntent(email, ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT));
                finish();
                return;
            }
        } else {
            // The stub's Task is already complete when returned, so the user is set before
            // RESULT_OK goes back; FirebaseUI finishes only after its asynchronous sign-in
            // completes.
            auth.signInWithCredential(credential);
        }
        setResult(RESULT_OK, IdpResponse.toIntent(email, 0));
        finish();
    }
}
