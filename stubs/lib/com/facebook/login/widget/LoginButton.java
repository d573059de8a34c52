// Stand-in for the Facebook SDK's LoginButton: Facebook login is not rebuilt, so a click ends in the callback's onCancel.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, like the other setters; the SDK's button asks for these permissions at login.
     */
    public void setPermissions(String... permissions) {
    }

    public void setReadPermissions(List<String> permissions) {
    }

    public void setFragment(Fragment fragment) {
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
            }
        });
    }
}
