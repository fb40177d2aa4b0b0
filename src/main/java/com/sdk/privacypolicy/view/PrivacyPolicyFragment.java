/*
 * Shows the policy text with its link and agree and decline buttons, and passes the choice to the
 * hosting activity as a PolicyListener. onViewCreated finds the description view, wires both
 * buttons and then loads the provider's policy URL into the text. Button presses are ignored when
 * the activity does not implement the listener.
 */
package com.sdk.privacypolicy.view;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlavo.res.R;
import com.sdk.privacypolicy.PrivacyManager;
import com.sdk.privacypolicy.util.ViewHelper;

public class PrivacyPolicyFragment extends Fragment {

    public static final String TAG = "c";

    private TextView descriptionView;

    protected PolicyListener getListener() {
        FragmentActivity activity = getActivity();
        return activity instanceof PolicyListener ? (PolicyListener) activity : null;
    }

    protected void loadPolicy(String link) {
        // Does nothing before onViewCreated has found the description view.
        if (descriptionView != null) {
            String text = getString(R.string.cr_description);
            // Every "pp_link" token in the string resource becomes the URL, so a resource holding
            // <a href="pp_link">policy</a> would link to the provider's address. The same token is
            // held in ViewHelper.linkPlaceholder. A null link makes String.replace throw
            // NullPointerException.
            text = text.replace("pp_link", link);
            TextView tv = descriptionView;
            // LinkMovementMethod makes the HTML links in the text tappable.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            ViewHelper.setHtmlText(tv, text);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sdk_fragment_cr, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        descriptionView = view.findViewById(R.id.cr_description_text_view);

        Button agreeButton = view.findViewById(R.id.cr_agree_button);
        Button declineButton = view.findViewById(R.id.cr_decline_button);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PolicyListener listener = getListener();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PolicyListener listener = getListener();
                if (listener != null) {
                    listener.onDecline();
                }
            }
        });
        // Loaded last, after descriptionView is set, so loadPolicy's null check passes.
        loadPolicy(PrivacyManager.getInstance().getProvider().getPolicyUrl());
    }

    public interface PolicyListener {
        void onAgree();

        void onDecline();
    }
}
