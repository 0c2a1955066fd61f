/*
 * Inflates the login layout and keeps its root LinearLayout and its two login buttons, found by
 * id, as fields, so the login screen reaches them without further lookups.
 */
package com.bralazo.crazy.up.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gfte.rtre.qsda13.R;

// What view binding generates for activity_login.xml.
public final class ActivityLoginBinding {
    private final LinearLayout rootView;
    public final Button wechatLoginButton;
    public final Button visitorLoginButton;

    private ActivityLoginBinding(LinearLayout rootView, Button wechatLoginButton, Button visitorLoginButton) {
        this.rootView = rootView;
        this.wechatLoginButton = wechatLoginButton;
        this.visitorLoginButton = visitorLoginButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's own root, which the caller
        // still has to set as content; no parent layout params are applied to it.
        View root = inflater.inflate(R.layout.activity_login, null, false);
        // A root that is not a LinearLayout throws ClassCastException here. A missing id does not
        // fail here; it only leaves that button field null.
        return new ActivityLoginBinding((LinearLayout) root, root.findViewById(R.id.wechat_login_button),
                root.findViewById(R.id.visitor_login_button));
    }
}
