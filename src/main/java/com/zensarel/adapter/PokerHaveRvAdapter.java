/*
 * Binds each Poker face to a row showing its face and remaining count, coloured by whether any are
 * left. A tap on a face that still has cards decrements its count, brings haveNumber into step,
 * redraws every row, then hands the face and its row position to the listener. The list is held by
 * reference, so the caller sees every count change. OverlayTest shows the caller adds the tapped
 * face to the played list.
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
 * The held cards: each face with how many are left. Tapping a face that has some left plays one.
 */
public class PokerHaveRvAdapter extends RecyclerView.Adapter<PokerHaveRvAdapter.ViewHolder> {
    private List<Poker> pokerList;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void click(Poker poker, int position);
    }

    public PokerHaveRvAdapter(List<Poker> pokerList) {
        this.pokerList = pokerList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poker_have, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Poker poker = pokerList.get(position);
        holder.tv_par_value.setText(poker.getParValue());
        holder.tv_number.setText(String.valueOf(poker.getNumber()));
        // The colour follows haveNumber rather than number, so the two must be kept in step
        // wherever counts change.
        holder.itemView.setBackgroundResource(poker.isHaveNumber() ? R.color.card_available : R.color.card_used_up);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Used-up faces ignore the tap, so a count never drops below zero and the listener
                // is not called for them.
                if (!poker.isHaveNumber()) {
                    return;
                }
                poker.setNumber(poker.getNumber() - 1);
                // setNumber leaves the flag alone, so it is set here. For example, a K at 1 goes
                // to 0, haveNumber becomes false, and the row turns the used-up colour on redraw.
                poker.setHaveNumber(poker.getNumber() > 0);
                // Rebinds all rows so the new count and colour show at once.
                notifyDataSetChanged();

                // The listener is optional; without one, only the count changes.
                if (itemClickListener != null) {
                    itemClickListener.click(poker, position);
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
        TextView tv_number;

        ViewHolder(View itemView) {
            super(itemView);
            tv_par_value = itemView.findViewById(R.id.tv_par_value);
            tv_number = itemView.findViewById(R.id.tv_number);
        }
    }
}
