/*
 * Feeds the picker a looping list of the provider's vendor choices, copied once at construction.
 * It reports Integer.MAX_VALUE items so the list can scroll without end. getRealItemCount gives
 * the true size, and a modulo maps any adapter position onto the real list.
 */
package com.sdk.privacypolicy.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlavo.res.R;
import com.sdk.privacypolicy.PrivacyManager;
import com.sdk.privacypolicy.view.widget.CircleRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CircularTextAdapter extends RecyclerView.Adapter<CircularTextAdapter.CircularViewHolder> implements CircleRecyclerView.ItemCountProvider {

    private final List<String> items = new ArrayList<>();

    public CircularTextAdapter() {
        // Later changes to the provider's list are not seen here, because the items are copied
        // into this adapter's own list.
        items.addAll(PrivacyManager.getInstance().getProvider().getVendorChoices());
    }

    @Override
    public int getItemCount() {
        // Positions therefore run far past the real list; bindItem and getItem wrap them.
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public CircularViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull CircularViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(CircularViewHolder holder, int position) {
        final String text = getItem(position);
        holder.textView.setText(text);
    }

    public CircularViewHolder createHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.sdk_item_ar, parent, false);
        return new CircularViewHolder(view);
    }

    @Override
    public int getRealItemCount() {
        return items.size();
    }

    public String getItem(int position) {
        // For 3 items, position 7 gives 7 % 3 = 1, the second item; an empty list makes the modulo
        // throw ArithmeticException.
        final int listPos = position % items.size();
        return items.get(listPos);
    }

    class CircularViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        CircularViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.ar_item_text_view);
        }
    }
}
