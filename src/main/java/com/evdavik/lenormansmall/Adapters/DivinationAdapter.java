/*
 * Lists MyLab's divinations as rows with an icon loaded by Glide and a name. Tapping the icon
 * forwards to the name's click handler, and that handler opens the divination's URL with an
 * ACTION_VIEW intent.
 */
package com.evdavik.lenormansmall.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdavik.lenormansmall.MyLab;
import com.evdavik.lenormansmall.Objects.Divination;
import com.evdavik.lenormansmall.R;
import com.evdavik.lenormansmall.TypeFaces;

import java.util.List;

public class DivinationAdapter extends RecyclerView.Adapter<DivinationAdapter.ViewHolder> {
    private Context ctx;
    private List<Divination> divinations;

    public DivinationAdapter(Context ctx) {
        this.ctx = ctx;
        divinations = MyLab.get(ctx).getDivinations();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_divination, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide loads the icon asynchronously into the recycled view, replacing whatever request
        // was previously aimed at it.
        Glide.with(ctx).load(divinations.get(position).getIcon()).into(holder.img);
        holder.txt.setText(divinations.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return divinations.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView img;
        private TextView txt;

        ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            txt = view.findViewById(R.id.txt);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon forwards to the text view's click, so both views share one path
                    // with v set to the text view.
                    if(v == img){txt.performClick(); return;}
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // getBindingAdapterPosition is read at tap time, so the URL comes from the row
                    // this holder is bound to when tapped.
                    intent.setData(Uri.parse(divinations.get(getBindingAdapterPosition()).getUrl()));
                    ctx.startActivity(intent);
                }
            };
            txt.setOnClickListener(listener);
            img.setOnClickListener(listener);
            // Typeface index 1 is set once per holder at creation, so binds only change the text.
            txt.setTypeface(TypeFaces.get(ctx, 1));
        }
    }
}
