/*
 * Holds one inflated card row and gives the adapter access to its title text, flag image and
 * clickable card.
 */
package com.torsalin.driving.navigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class CarRecyclerViewItemHolder extends RecyclerView.ViewHolder {
    private TextView carTitleText = null;
    private ImageView carImageView = null;
    CardView card_view = null;

    public CarRecyclerViewItemHolder(View view) {
        super(view);
        // With a null view, all three references stay null and the getters return null.
        if(view != null)
        {
            carTitleText = view.findViewById(R.id.card_view_image_title);
            carImageView = view.findViewById(R.id.card_view_image);
            card_view = view.findViewById(R.id.card_view);
        }
    }

    public TextView getCarTitleText() {
        return carTitleText;
    }

    public ImageView getCarImageView() {
        return carImageView;
    }

    public CardView getCard_view() { return card_view; }
}
