/*
 * Shows the consent screen: it inflates the layout and loads the vendor names and policy URL from
 * the provider held by the PrivacyManager singleton. The vendor names go into a list adapter, and
 * the URL goes into an HTML description. The Continue and Decline clicks are passed to the host
 * activity through ConsentListener. The adapter is created with the fragment, so items can be set
 * at any time. The description text can only be set once onViewCreated has bound its TextView.
 */
package com.sdk.privacypolicy.view;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlavo.privacypolicy.R;
import com.sdk.privacypolicy.PrivacyManager;
import com.sdk.privacypolicy.PrivacyProvider;
import com.sdk.privacypolicy.util.ViewHelper;

import java.util.List;

/**
 * Shows the policy description with its link and the vendor list. Continue and Decline clicks go
 * to the host activity, but only if it implements ConsentListener.
 */
public class ConsentFragment extends Fragment {

    public static final String TAG = "h";
    private TextView paragraphTextView;
    private RecyclerView recyclerView;
    private Button continueButton;
    private Button declineButton;

    /**
     * Created with the fragment rather than with the view, so setPolicyItems works before the view
     * exists; the same instance is attached to the RecyclerView in onViewCreated.
     */
    private TextListAdapter policyAdapter = new TextListAdapter();

    /**
     * Returns null when the fragment is detached or the host activity does not implement
     * ConsentListener, so callers must check.
     */
    protected ConsentListener getListener() {
        FragmentActivity activity = getActivity();
        return activity instanceof ConsentListener ? ((ConsentListener) activity) : null;
    }

    protected void showPolicyLink(String policyUrl) {
        // Before onViewCreated has bound the view, this does nothing, and the link is not stored
        // for later.
        if (paragraphTextView != null) {
            // The resource text must contain the literal token pp_link, because that token is
            // replaced by the URL. The movement method is set so that the resulting HTML link
            // reacts to taps.
            String link = getString(R.string.pp_description).replace("pp_link", policyUrl);
            paragraphTextView.setMovementMethod(LinkMovementMethod.getInstance());
            ViewHelper.setHtmlText(paragraphTextView, link);
        }
    }

    protected void setPolicyItems(List<String> items) {
        policyAdapter.setItems(items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sdk_fragment_pp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        paragraphTextView = view.findViewById(R.id.pp_paragraph_text_view);
        recyclerView = view.findViewById(R.id.pp_recycler_view);
        continueButton = view.findViewById(R.id.pp_continue_button);
        declineButton = view.findViewById(R.id.pp_decline_button);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(policyAdapter);
        // Each click looks up the listener again, so clicks are silently ignored while the
        // fragment is detached or when the activity does not implement ConsentListener.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsentListener listener = getListener();
                if (listener != null) {
                    listener.verifyCaller();
                }
            }
        });
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsentListener listener = getListener();
                if (listener != null) {
                    listener.declineConsent();
                }
            }
        });


        // Runs on every view creation, so a recreated view reloads both the vendor list and the
        // link from the provider as it is at that moment.
        PrivacyProvider provider = PrivacyManager.getInstance().getProvider();
        setPolicyItems(provider.getVendorNames());
        showPolicyLink(provider.getPolicyUrl());
    }

    /**
     * The host activity implements this: verifyCaller runs on Continue and declineConsent on
     * Decline.
     */
    public interface ConsentListener {
        void verifyCaller();

        void declineConsent();
    }

}
