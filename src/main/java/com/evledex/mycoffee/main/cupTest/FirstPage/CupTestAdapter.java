/*
 * Binds a list of CupTestSeekBarItem objects into rows, each with a label, an integer text, a
 * decimal text and a BubbleSeekBar. Each holder keeps the item it last bound. Moving the bar
 * writes the progress back into that item, then redraws both number texts from the item's own
 * getters. The list is held by reference, so item changes made by the owner show up once it calls
 * notifyDataSetChanged.
 */
package com.evledex.mycoffee.main.cupTest.FirstPage;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.utils.MyLog;
import com.xw.repo.BubbleSeekBar;

import java.util.List;

public class CupTestAdapter extends RecyclerView.Adapter<CupTestAdapter.CupTestViewHolder> {
    private static final String TAG = "BubbleSeekBar";
    /**
     * Stored as given, not copied; getItemCount reads its current size on every call.
     */
    private List<CupTestSeekBarItem> itemList;

    public CupTestAdapter(List<CupTestSeekBarItem> list) {
        this.itemList = list;
    }

    @NonNull
    @Override
    public CupTestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.cup_test_item_layout, parent, false);
        return new CupTestViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull CupTestViewHolder holder, int position) {
        // Row position maps one-to-one to list index.
        holder.bindData(itemList.get(position));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class CupTestViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLabelName;
        private TextView tvInteger;
        private TextView tvDecimal;
        private BubbleSeekBar seekBar;
        /**
         * Item currently shown by this holder; null until the first bindData call.
         */
        private CupTestSeekBarItem mItem;

        private onProgressChange callback;

        public interface onProgressChange {
            void onSeekBarChange(int progress);
        }


        public CupTestViewHolder(View inflate) {
            super(inflate);
            tvLabelName = inflate.findViewById(R.id.ct_item_label_name);
            tvInteger = inflate.findViewById(R.id.ct_item_et_num1);
            tvDecimal = inflate.findViewById(R.id.ct_item_et_num2);
            seekBar = inflate.findViewById(R.id.cup_test_item_seekBar);
            seekBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The listener is set once per holder but always writes into whichever item is bound
            // at that moment, so a recycled holder updates its new item.
            seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    // Guards progress events that arrive before any item is bound.
                    if (mItem != null) {
                        mItem.setSeekProgress(progress);
                        MyLog.i(TAG, "onProgressChanged: " + progress);
                        // The texts are read back from the item after setSeekProgress, so the item
                        // decides how progress becomes the integer and decimal parts.
                        tvInteger.setText(mItem.getIntegerNumString());
                        tvDecimal.setText(mItem.getDecimalNumString());
                    }
                }
            });

        }

        public void bindData(CupTestSeekBarItem mItem) {
            // Assigned before setProgress below, so if setProgress fires the listener, the
            // progress is written back into this same item rather than the previous one.
            this.mItem = mItem;
            tvLabelName.setText(mItem.getLabelName());
            tvInteger.setText(mItem.getIntegerNumString());
            tvDecimal.setText(mItem.getDecimalNumString());
            seekBar.setProgress(mItem.getSeekProgress());
            seekBar.setEnabled(mItem.getSeekBarEnable());
            // Only indexes 8 and up set start and end colors; for index 7 or below the bar keeps
            // whatever colors it already has.
            if (mItem.getIndex() > 7) {
                seekBar.setStartAndEndColor(Color.parseColor("#FFECE0CB"), Color.parseColor("#FFD6B580"));
            }
        }

        public void setOnProgressChange(onProgressChange callback) {
            this.callback = callback;
        }
    }
}
