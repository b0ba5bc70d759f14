/*
 * Builds a sign-in or registration form in code and talks to the account services. onCreate reads
 * MODE_PARAM, adds the fields and buttons to binding.content in display order, and wires each
 * button to signIn, register or resetPassword. Each service call delivers its result through a
 * ResultReceiver tied to the main looper, so the callbacks update views on the UI thread. On
 * success, signedIn stores the user, logs the login and returns to MainActivity; a failure fills
 * the error panel through showError.
 */
package com.melmetor.tv.app.android.christian.View;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.melmetor.cbntv.app.android.christian.familytv_3.Analyitcs.Events;
import com.melmetor.tv.app.android.christian.MainActivity;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.LoginService;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.RegistrationService;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.ResetPasswordService;
import com.melmetor.tv.app.android.christian.R;
import com.melmetor.tv.app.android.christian.Utils.AuthUtil;
import com.melmetor.tv.app.android.christian.databinding.AuthActivityBinding;

/**
 * Sign in (LOGIN_MODE) or register (REGISTER_MODE, the MODE_PARAM extra) with an email and a password.
 */
public class AuthenticationActivity extends FragmentActivity {
    public static final int LOGIN_MODE = 0;
    public static final int REGISTER_MODE = 1;

    private AuthActivityBinding binding;
    private EditText email;
    private EditText password;
    private EditText userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AuthActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Only an exact REGISTER_MODE value selects registration; a missing extra or any other
        // number, such as 5, gives the login form.
        boolean register = getIntent().getIntExtra("MODE_PARAM", LOGIN_MODE) == REGISTER_MODE;

        email = field(getString(R.string.email), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (register) {
            // userName stays null in login mode, and register() runs only from the registration
            // form, so it is never read while null.
            userName = field(getString(R.string.user_name), InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        }
        password = field(getString(R.string.password), InputType.TYPE_TEXT_VARIATION_PASSWORD);
        button(getString(register ? R.string.register_manually : R.string.sign_in), v -> {
            if (register)
                register();
            else
                signIn();
        });
        if (!register) {
            button(getString(R.string.reset_password), v -> resetPassword());
        }
        // The error panel's button only hides the panel; the typed field contents stay as they
        // were.
        binding.btnPositive.setOnClickListener(v -> binding.llError.setVisibility(View.GONE));
    }

    private EditText field(String hint, int variation) {
        EditText field = new EditText(this);
        field.setHint(hint);
        // The text class must be combined with the variation; a variation on its own would not
        // give a text field, and the password would not be masked.
        field.setInputType(InputType.TYPE_CLASS_TEXT | variation);
        binding.content.addView(field);
        return field;
    }

    private void button(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        binding.content.addView(button);
    }

    private String text(EditText field) {
        return field.getText().toString().trim();
    }

    private void signIn() {
        new LoginService(text(email), text(password), new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == LoginService.SUCCESS) {
                    // On success the Bundle is expected to hold a MyCBNUser under KEY_MYCBN_USER;
                    // the cast fails if some other Serializable is stored there.
                    signedIn(AuthenticationActivity.this, (MyCBNUser) resultData.getSerializable(LoginService.KEY_MYCBN_USER), "email");
                } else {
                    showError(resultData.getString(LoginService.KEY_ERROR));
                }
            }
        }).execute();
    }

    private void register() {
        new RegistrationService(text(email), text(password), text(userName), new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == RegistrationService.SUCCESS) {
                    // After a successful registration the user is signed in with the same email
                    // and password, read again from the fields, and the login method is logged as
                    // "email".
                    signIn();
                } else {
                    showError(resultData.getString(RegistrationService.KEY_ERROR));
                }
            }
        }).execute();
    }

    private void resetPassword() {
        new ResetPasswordService(text(email), new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == ResetPasswordService.SUCCESS) {
                    Toast.makeText(AuthenticationActivity.this, R.string.reset_password_sent, Toast.LENGTH_LONG).show();
                } else {
                    showError(resultData.getString(ResetPasswordService.KEY_ERROR));
                }
            }
        }).execute();
    }

    private void showError(String message) {
        // Old lines are cleared first, so the panel shows only the latest error.
        binding.llErrorList.removeAllViews();
        TextView line = new TextView(this);
        // A null message from the service is replaced by a generic error string.
        line.setText(message != null ? message : getString(R.string.error_sign));
        binding.llErrorList.addView(line);
        binding.llError.setVisibility(View.VISIBLE);
        // Moves D-pad focus to the dismiss button so the user can close the panel straight away.
        binding.btnPositive.requestFocus();
    }

    /**
     * Keeps the signed-in user, which reloads the feed for them, and returns to the home screen.
     */
    public static void signedIn(Activity activity, MyCBNUser user, String method) {
        AuthUtil.saveUser(activity, user);
        Events.Companion.onLogin(activity, method);
        Intent home = new Intent(activity, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, removes any activities above it
        // and delivers the intent to onNewIntent rather than creating a new instance.
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(home);
        // The calling activity is finished as well, so Back does not lead to the login screens.
        activity.finish();
    }
}
