/*
 * Lists the spreads of one sphere with an image and a name, the image variant picked by MyLab's
 * current style. Spreads that need the full version are greyed out while the app lacks it, and
 * tapping them only shows a toast. Tapping the name or row of an available spread stores it as
 * MyLab's current spread and opens ActivityDivination with its number. Tapping its image opens an
 * info dialog instead.
 */
package com.evdavik.lenormansmall.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.lenormansmall.ActivityDivination;
import com.evdavik.lenormansmall.DialogCustom;
import com.evdavik.lenormansmall.MyLab;
import com.evdavik.lenormansmall.Objects.Spread;
import com.evdavik.lenormansmall.R;
import com.evdavik.lenormansmall.StaticToaster;

import java.util.List;

public class ChooseSpreadAdapter extends RecyclerView.Adapter<ChooseSpreadAdapter.ViewHolder> {
    private final Context ctx;
    private final List<Spread> spreads;

    public ChooseSpreadAdapter(Context ctx, int sphere) {
        this.ctx = ctx;
        spreads = MyLab.get(ctx).getSphereSpreads(sphere);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_choose_spread, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The style number picks both the image variant of each spread and, below, the shade used
        // on odd rows.
        int n = MyLab.get(ctx).getCurrentStyle().getNumber();
        holder.img.setImageResource(spreads.get(position).getImg(n));
        holder.txt.setText(spreads.get(position).getName());
        // Grey text marks a spread locked behind the full version; the else branch restores the
        // normal colour, since a recycled holder may have been grey before.
        if (spreads.get(position).isFullVersion() && !(MyLab.get(ctx).isFullVersion())) {
            holder.txt.setTextColor(ctx.getResources().getColor(R.color.disable));
        }else{
            holder.txt.setTextColor(ctx.getResources().getColor(R.color.textColor));
        }
        // Even positions have no background. Odd positions (1, 3, 5…) are shaded, with
        // back_other_g for GREEN_STYLE and back_other_b for any other value.
        if(position%2 == 0){
            holder.ll.setBackgroundResource(0);
        }else if(n == MyLab.GREEN_STYLE){
            holder.ll.setBackgroundResource(R.color.back_other_g);
        }else{
            holder.ll.setBackgroundResource(R.color.back_other_b);
        }
    }

    @Override
    public int getItemCount() {
        return spreads.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img;
        private final TextView txt;
        LinearLayout ll;

        ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.spreadImg);
            txt = view.findViewById(R.id.spreadName);
            ll = view.findViewById(R.id.ll);
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same lock check as in onBindViewHolder is repeated at tap time, so a
                    // locked spread is never opened even though its row stays tappable.
                    if (spreads.get(getBindingAdapterPosition()).isFullVersion() && !(MyLab.get(ctx).isFullVersion())) {
                        StaticToaster.makeToaster(ctx, ctx.getString(R.string.needFulVersionForSpread), true, false);
                        return;
                    }
                    // The current spread is stored before the activity starts, so
                    // ActivityDivination can read it from MyLab as well as from the "number"
                    // extra.
                    MyLab.get(ctx).setCurrentSpread(spreads.get(getBindingAdapterPosition()));
                    Intent intent = new Intent(ctx, ActivityDivination.class);
                    intent.putExtra("number", spreads.get(getBindingAdapterPosition()).getNumber());
                    ctx.startActivity(intent);
                }
            };
            // Text and row share one listener; the image gets its own, so tapping the picture
            // shows details rather than opening the spread.
            txt.setOnClickListener(l);
            ll.setOnClickListener(l);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be an AppCompatActivity for this cast; the info dialog
                    // opens for locked spreads too.
                    DialogCustom.newInstance(DialogCustom.SPREAD_INFO, spreads.get(getBindingAdapterPosition()).getNumber()).show(((AppCompatActivity)ctx).getSupportFragmentManager(), "dialog");
                }
            });
        }
    }
}
