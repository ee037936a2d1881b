/*
 * Lists MyLab's contacts as icon-and-name rows, reusing the divination item layout. A tap on
 * either view goes through the name's click handler. If the contact's URL contains "gmail", that
 * handler starts an email to it through a chooser, with the app name as subject. Any other URL is
 * opened with a viewing intent. A toast appears if no app can take the email.
 */
package com.evdavik.lenormansmall.Adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.lenormansmall.MyLab;
import com.evdavik.lenormansmall.Objects.Contact;
import com.evdavik.lenormansmall.R;
import com.evdavik.lenormansmall.TypeFaces;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder>{
    private Context ctx;
    private List<Contact> contacts;

    public ContactsAdapter(Context ctx) {
        this.ctx = ctx;
        contacts = MyLab.get(ctx).getContacts();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_divination, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.img.setImageResource(contacts.get(position).getIcon());
        holder.txt.setText(contacts.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return contacts.size();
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
                    // The icon forwards to the text view, so both taps reach the code below with v
                    // being the text view.
                    if(v == img){txt.performClick(); return;}
                    String url = contacts.get(getBindingAdapterPosition()).getUrl();
                    // Any URL containing "gmail" is treated as a mail address rather than a link
                    // to open.
                    if(!url.contains("gmail")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        ctx.startActivity(intent);
                    }else{
                        // fromParts builds a mailto URI from the stored string, so the whole
                        // string becomes the recipient address.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", url, null));
                        intent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_name));
                        try {
                            // createChooser wraps the intent so the user picks among installed
                            // mail apps; the catch covers the case where starting it finds no
                            // activity.
                            ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.sendEmail)));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(ctx, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            txt.setOnClickListener(listener);
            img.setOnClickListener(listener);
            // Typeface index 1 from TypeFaces is applied once, when the holder is created, not on
            // each bind.
            txt.setTypeface(TypeFaces.get(ctx, 1));
        }
    }
}
