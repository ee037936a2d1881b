/*
 * Shows every card from MyLab in the current card design, each with its name on MyLab's back
 * colour. Glide loads each image at the exact size of its image view. If the view has not been
 * laid out yet, loading waits for the first layout pass. Tapping the image or the name opens a
 * card description dialog for that position.
 */
package com.evdavik.lenormansmall.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdavik.lenormansmall.ActivityGallery;
import com.evdavik.lenormansmall.DialogCustom;
import com.evdavik.lenormansmall.MyLab;
import com.evdavik.lenormansmall.Objects.Card;
import com.evdavik.lenormansmall.R;
import com.evdavik.lenormansmall.TypeFaces;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private Context ctx;
    private List<Card> cards;

    public GalleryAdapter(Context ctx) {
        this.ctx = ctx;
        cards = MyLab.get(ctx).getCards();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_gallery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ImageView img = holder.img;
        // A width of 0 means the view has not been measured yet, so there is no size to pass to
        // override; this happens on binds that come before layout.
        if(img.getWidth() > 0){
            RequestOptions ro = new RequestOptions();
            ro.override(img.getWidth(), img.getHeight());
            Glide.with(ctx).load(cards.get(position).getImage(MyLab.get(ctx).getCurrentCardDesign())).apply(ro).into(img);
        }else {
            // Waits for layout so getWidth and getHeight hold real values when the load is built.
            ViewTreeObserver vto = img.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the image loads once rather than on
                    // every later layout pass.
                    img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    RequestOptions ro = new RequestOptions();
                    ro.override(img.getWidth(), img.getHeight());
                    Glide.with(ctx).load(cards.get(position).getImage(MyLab.get(ctx).getCurrentCardDesign())).apply(ro).into(img);
                }
            });
        }
        holder.txt.setText(cards.get(position).getName());
        // getBackColor supplies a colour resource id, which is resolved to a colour value here.
        holder.txt.setBackgroundColor(ctx.getResources().getColor(MyLab.get(ctx).getBackColor()));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView img;
        private TextView txt;

        ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.galleryImg);
            txt = view.findViewById(R.id.galleryTxt);
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image forwards to the text view, so one path handles both taps.
                    if(v == img){txt.performClick(); return;}
                    // Passes the binding position as the card index together with true; the
                    // context must be an ActivityGallery for this cast.
                    DialogCustom
                            .newInstance(DialogCustom.CARD_DESCRIPTION, getBindingAdapterPosition(), true)
                            .show(((ActivityGallery)ctx).getSupportFragmentManager(), "dialog");
                }
            };
            txt.setOnClickListener(l);
            img.setOnClickListener(l);
            txt.setTypeface(TypeFaces.get(ctx, 1));
        }

    }
}
