package com.google.android.gms.common.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the sign-in service's sign-in screen: a player types a player id (view
 * android.R.id.input) and taps Sign in (android.R.id.button1), which ends it with RESULT_OK;
 * Back cancels it.
 */
public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText player = new EditText(this);
        player.setId(android.R.id.input);
        player.setHint("Player id");
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.length() == 0)
                    return;
                GoogleApiClient.account(SignInActivity.this).edit().putString("player", player.getText().toString()).commit();
                setResult(RESULT_OK);
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(player);
        layout.addView(signIn);
        setContentView(layout);
    }
}
