/*
 * Lists the played faces, one row per card played, backed by a list shared with the caller. A tap
 * removes that entry, redraws, and then passes the removed Poker, the row it held and the
 * remaining size to the listener. OverlayTest shows the caller returns the card to its held count.
 */
package com.zensarel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensarel.R;
import com.zensarel.bean.Poker;

import java.util.List;

/**
 * The played cards. Tapping one takes it out of the played list.
 */
public class PokerOutRvAdapter extends RecyclerView.Adapter<PokerOutRvAdapter.ViewHolder> {
    private List<Poker> pokerList;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void click(Poker poker, int position, int outSize);
    }

    public PokerOutRvAdapter(List<Poker> pokerList) {
        this.pokerList = pokerList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poker_out, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Poker poker = pokerList.get(position);
        holder.tv_par_value.setText(poker.getParValue());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal comes before the redraw and the callback, so outSize is the size after
                // removal. For example, 3 played and one tapped gives 2.
                pokerList.remove(position);
                notifyDataSetChanged();

                if (itemClickListener != null) {
                    // Reaches the listener only after the list has shrunk, with the Poker kept
                    // from before the removal.
                    itemClickListener.click(poker, position, pokerList.size());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pokerList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_par_value;

        ViewHolder(View itemView) {
            super(itemView);
            tv_par_value = itemView.findViewById(R.id.tv_par_value);
        }
    }
}
