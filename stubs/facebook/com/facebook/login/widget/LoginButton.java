// Stand-in for the Facebook SDK: LoginButton, a button whose click signs in the local account through LoginManager.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {

    private final List<String> mReadPermissions = new ArrayList<String>();

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click signs in again; the SDK's button offers to log out once an account is
                // signed in.
                LoginManager.getInstance().logIn(mReadPermissions);
            }
        });
    }

    public void setReadPermissions(String... permissions) {
        mReadPermissions.clear();
        mReadPermissions.addAll(Arrays.asList(permissions));
    }
}
