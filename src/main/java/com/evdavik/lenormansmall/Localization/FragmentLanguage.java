/*
 * Language picker fragment that shows one flag per supported locale in a two-column grid and
 * highlights the flag at LocaleManager.currentLanguage. A tap passes the flag's adapter position
 * up to the host activity through ChangeLanguage. The fragment keeps the inflated root so the host
 * can hide or show it. getImg gives the flag of the language in use. Flags and locales are matched
 * only by array position.
 */
package com.evdavik.lenormansmall.Localization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.lenormansmall.R;

public class FragmentLanguage extends Fragment {

    private RecyclerView recycler;
    private View view;
    /**
     * Order must match LocaleManager.LocaleDef.SUPPORTED_LOCALES, because both onBindViewHolder
     * and getImg index this array with locale positions; for example, index 2 must be the flag for
     * "de". The item count comes from that array, so this one needs at least as many entries.
     */
    private int[] langImgs={//Картинки флагов языков
            R.drawable.locale_ru,
            R.drawable.locale_eng,
            R.drawable.locale_german,
            R.drawable.locale_france,
            R.drawable.locale_spain,
            R.drawable.locale_portu,
            R.drawable.locale_turk,
            R.drawable.locale_hindi
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_language,container,false);
        recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(getActivity(),2));//ресайклер из двух столбцов
        recycler.setAdapter(new LanguageAdapter());
        return view;
    }
    /**
     * Only works after onCreateView has stored view; before that, view is null.
     */
    public void hide(){
        view.setVisibility(View.GONE);
    }
    public void show(){
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the flag for the language last applied by LocaleManager.updateResources, which is 0
     * (the first flag) until a listed language is applied.
     */
    public int getImg() {
        return langImgs[LocaleManager.currentLanguage];
    }

    private class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
        @NonNull
        @Override
        public LanguageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language,parent,false);
            return new LanguageAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LanguageAdapter.ViewHolder holder, int position) {
            // setSelected is set explicitly in both branches because recycled holders may still
            // carry the selected state from an earlier position.
            holder.img.setImageResource(langImgs[position]);
            if (position==LocaleManager.currentLanguage) holder.img.setSelected(true);
            else holder.img.setSelected(false);
        }

        @Override
        public int getItemCount() {
            // Counts supported locales rather than langImgs, so the grid shows one cell per locale
            // in the same order.
            return LocaleManager.LocaleDef.SUPPORTED_LOCALES.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView img;

            ViewHolder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.langImg);
                // The host activity must implement ChangeLanguage, because getActivity() is cast
                // to it on each tap. The position passed is the index into SUPPORTED_LOCALES.
                img.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ((FragmentLanguage.ChangeLanguage) getActivity()).changeLanguage(getAdapterPosition());//Передаем это дело активити
                    }
                });
            }
        }
    }
    /**
     * Callback the host activity implements; nomer is an index into
     * LocaleManager.LocaleDef.SUPPORTED_LOCALES.
     */
    public interface ChangeLanguage {
        void changeLanguage(int nomer);
    }
}
