/*
 * Shows an endless horizontal picker of the provider's choices and reports the centred value as an
 * integer to the hosting activity. onViewCreated sets up the CircleRecyclerView for centring and
 * looping, binds a CircularTextAdapter and shakes the list once as a hint. The continue button
 * reads the current position, maps it to an item, parses it and calls the activity's
 * SelectionListener. A value that is not a whole number shakes the list instead.
 */
package com.sdk.privacypolicy.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenlavo.res.R;
import com.sdk.privacypolicy.util.ViewHelper;
import com.sdk.privacypolicy.view.widget.CircleRecyclerView;
import com.sdk.privacypolicy.view.widget.ScaleAlphaTransformer;

public class CircularPickerFragment extends Fragment {

    public static final String TAG = "b";

    private CircleRecyclerView recyclerView;
    private Button continueButton;

    protected SelectionListener getListener() {
        FragmentActivity activity = getActivity();
        // Returns null when the host activity does not implement SelectionListener; the continue
        // button then does nothing.
        return activity instanceof SelectionListener ? (SelectionListener) activity : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sdk_fragment_ar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.ar_recycler_view);
        continueButton = view.findViewById(R.id.ar_continue_button);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        final ScaleAlphaTransformer viewMode = new ScaleAlphaTransformer();
        recyclerView.setViewMode(viewMode);

        recyclerView.setNeedCenterForce(true);
        recyclerView.setNeedLoop(true);

        final CircularTextAdapter adapter = new CircularTextAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnCenterItemClickListener(new CircleRecyclerView.OnCenterItemClickListener() {
            @Override
            public void onCenterItemClick(View view) {
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position can exceed the real item count because the adapter reports
                // Integer.MAX_VALUE items; getItem wraps it.
                final int position = recyclerView.getPosition();
                final SelectionListener listener = getListener();
                final String selection = adapter.getItem(position);
                if (listener != null) {
                    try {
                        // For example, the item "18" passes 18, while "18+" throws and triggers
                        // the shake below.
                        int age = Integer.valueOf(selection);
                        listener.onItemSelected(age);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                        ViewHelper.shake(recyclerView);
                    }
                }
            }
        });

        // A longer 1500 ms shake than the default 1000 ms, run each time the view is created.
        ViewHelper.shake(recyclerView, 1500);
    }

    public interface SelectionListener {
        void onItemSelected(int position);
    }
}
