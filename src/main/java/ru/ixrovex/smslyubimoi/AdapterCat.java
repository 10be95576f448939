package ru.ixrovex.smslyubimoi;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for Cat rows with case-insensitive title search. cat is the full list; catFiltered is the
 * list actually shown and indexed by position.
 */
public class AdapterCat extends RecyclerView.Adapter<AdapterCat.Holder> {

    List<Cat> cat;
    List<Cat> catFiltered;
    private final LayoutInflater mInflater;

    public AdapterCat(LayoutInflater mInflater,List<Cat> cat) {
        this.mInflater = mInflater;
        this.cat = cat;
        // Both fields start as the same list object. filter later gives catFiltered a new list and
        // never modifies cat.
        this.catFiltered = cat;
    }



    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cv;
        TextView text;
        ImageView photo;


        public Holder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            text = itemView.findViewById(R.id.text);
            photo = itemView.findViewById(R.id.person_photo22);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // Clicks can arrive while an update is pending and the position is NO_POSITION;
            // indexing catFiltered then would fail.
            if (getAdapterPosition()!=RecyclerView.NO_POSITION){
                // Positions index catFiltered, the filtered list, so the clicked row matches what is
                // on screen.
                long id = catFiltered.get(getAdapterPosition()).id;
                String ti = catFiltered.get(getAdapterPosition()).title;
                if (v.getId()==R.id.cv){

                    Intent intent = new Intent(context, FullActivity.class);
                    // The id goes out as a decimal string, e.g. 7 becomes "7", so the receiver
                    // must read it as a string extra.
                    intent.putExtra("id", Long.toString(id));
                    intent.putExtra("ti",ti);
                    context.startActivity(intent);
                }
            }

        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_cat,parent,false));

    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        holder.text.setText(catFiltered.get(position).title);
        holder.photo.setImageResource(catFiltered.get(position).photoId);
    }

    @Override
    public int getItemCount() {
        return catFiltered.size();
    }

    public void filter(String newText) {
        // A fresh list is built because catFiltered may still be the same object as cat. An empty
        // query keeps every row, since contains("") is always true.
        catFiltered = new ArrayList<>();
        for (Cat category : cat){
            final String title = category.title.toLowerCase();
            if (title.contains(newText.toLowerCase())){
                catFiltered.add(new Cat(category.id,category.title,category.photoId));
            }
        }
        notifyDataSetChanged();
    }
}
