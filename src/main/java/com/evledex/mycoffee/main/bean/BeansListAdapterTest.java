/*
 * A RecyclerView adapter with its own holder type. getItemCount returns 0, so a RecyclerView using
 * it shows no rows and never calls onCreateViewHolder or onBindViewHolder.
 */
package com.evledex.mycoffee.main.bean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class BeansListAdapterTest extends RecyclerView.Adapter<BeansListAdapterTest.BeansListHolder> {


    @NonNull
    @Override
    public BeansListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BeansListHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }


    /**
     * The holder only wraps the item view passed to the superclass.
     */
    public static class BeansListHolder extends RecyclerView.ViewHolder {

        public BeansListHolder(View itemView) {
            super(itemView);
        }
    }
}
