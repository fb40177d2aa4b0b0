package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Stand-in for FirebaseUI's phone sign-in screen: a number field and a button; the sign-in
 * completes with the number given (no SMS code) and returns RESULT_OK. Back cancels.
 */
public class PhoneSignInActivity extends Activity {
    static final String EXTRA_THEME = "extra_theme";
    static final String EXTRA_LOGO = "extra_logo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView image = new ImageView(this);
            image.setImageResource(logo);
            layout.addView(image);
        }
        final EditText phone = new EditText(this);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        layout.addView(phone);
        Button button = new Button(this);
        button.setText(android.R.string.ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phone.getText().toString().trim();
                if (number.matches(".*\\d.*")) {
                    FirebaseAuth.getInstance().signInWithPhoneNumber(number);
                    setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA_PHONE, number));
                    finish();
                }
            }
        });
        layout.addView(button);
        setContentView(layout);
    }
}
