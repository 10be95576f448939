/*
 * Binds Person rows into cards, each with two toggle buttons whose state is stored in the database
 * rather than in the rows. The first button adds or removes a Contact record and the second a Sent
 * record, both matched by the row's title. onBindViewHolder repeats the same title lookups, so a
 * recycled card shows the stored state. filter swaps in a new personsFiltered list, and binding
 * and clicks both index that list. FavorActivity builds the rows from stored Contact records and
 * passes search text to filter.
 */
package ru.ixrovex.smslyubimoi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AdapterFull extends RecyclerView.Adapter<AdapterFull.Holder> {

    /**
     * Full row list from the caller; filter reads it but never changes it.
     */
    List<Person> persons;
    /**
     * Rows currently shown; getItemCount, binding and both click branches all index this list,
     * never persons.
     */
    List<Person> personsFiltered;
    private final LayoutInflater mInflater;

    public AdapterFull(LayoutInflater mInflater,List<Person> persons) {
        this.mInflater = mInflater;
        this.persons = persons;
        // The list is shared with the caller until filter replaces personsFiltered with a new list.
        this.personsFiltered = persons;
    }



    /**
     * One card. The card root, fab and fab2 all use this holder as their click listener, and
     * onClick tells them apart by view id.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView cv;
        TextView text;
        FloatingActionButton fab;
        ImageView favorImg;
        Contact contact;
        SharedPreferences pref1;
        final String IN = "index";
        Sent sent;
        FloatingActionButton fab2;

        public Holder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            text = itemView.findViewById(R.id.text);
            fab =  itemView.findViewById(R.id.fab);
            fab.setOnClickListener(this);
            fab2 =  itemView.findViewById(R.id.fab2);
            fab2.setOnClickListener(this);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            int adapterPos = getAdapterPosition();
            // During a pending layout update the position is NO_POSITION, and the get calls below
            // would then throw.
            if (adapterPos != RecyclerView.NO_POSITION) {
                long id = personsFiltered.get(adapterPos).id;
                String ti = personsFiltered.get(adapterPos).title;

                // Only fab and fab2 have cases; a click on the card root reaches default and does
                // nothing.
                switch (v.getId()) {

                    case R.id.fab:
                        // State is keyed by title, not id, so rows with equal titles share one
                        // state. With no matching record the click adds one; otherwise it deletes
                        // every record with that title.
                        if (Contact.find(Contact.class, "title = ?", ti).isEmpty()) {

                            contact = new Contact(ti);
                            contact.save();
                            Toast.makeText(v.getContext(), R.string.add_fav, Toast.LENGTH_SHORT).show();
                            // Icon and tint are set directly because the card is not rebound after
                            // the click; onBindViewHolder paints the same states from the database
                            // later.
                            fab.setImageResource(R.drawable.ic_favorite_white_24dp);
                            fab.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red2)));

                        } else {
                            //delete
                            Contact.deleteAll(Contact.class, "title = ?", ti);
                            Toast.makeText(v.getContext(), R.string.delet_fav, Toast.LENGTH_SHORT).show();
                            fab.setImageResource(R.drawable.ic_favorite_border_white_24dp);
                            fab.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent)));
                        }
                        break;

                    case R.id.fab2:

                        // Same toggle as fab but on Sent records. Only the adding branch shares:
                        // it saves the record, then opens an ACTION_SEND chooser with the row
                        // title as plain text. A second press on a marked row only deletes the
                        // record and resets the tint, sending nothing.
                        if (Sent.find(Sent.class, "title = ?", ti).isEmpty()) {
                            sent = new Sent(ti);
                            sent.save();
                            Toast.makeText(v.getContext(), R.string.add_sent, Toast.LENGTH_SHORT).show();
                            fab2.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red2)));
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, personsFiltered.get(adapterPos).title);
                            context.startActivity(Intent.createChooser(sendIntent, "Отправить"));

                        } else {
                            //delete
                            Sent.deleteAll(Sent.class, "title = ?", ti);
                            Toast.makeText(v.getContext(), R.string.delet_sent, Toast.LENGTH_SHORT).show();
                            fab2.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent)));
                        }

                        break;

                    default:

                }
            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.item_layout,parent,false));

    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        Context context = holder.itemView.getContext();
        holder.text.setText(personsFiltered.get(position).title);
        // Two lookups run on every bind, one per table. Both branches set the tint, so a recycled
        // holder never keeps the previous row's colors.
        String ti1 = personsFiltered.get(position).title;

        // определяем, находится ли sms в избранном
        if (Contact.find(Contact.class, "title = ?", ti1).isEmpty()){

            holder.fab.setImageResource(R.drawable.ic_favorite_border_white_24dp);
            holder.fab.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent)));
        }else {
            holder.fab.setImageResource(R.drawable.ic_favorite_white_24dp);
            holder.fab.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red2)));
        }

        // определяем, был ли sms отправлен
        if (Sent.find(Sent.class, "title = ?", ti1).isEmpty()){


            // fab2 only changes tint and keeps the icon from the layout.
            holder.fab2.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent)));
        }else {

            holder.fab2.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red2)));
        }

    }

    @Override
    public int getItemCount() {
        return personsFiltered.size();
    }

    public void filter(String newText) {
        // A new list leaves persons untouched. Both sides are lowercased, so the query "Ab"
        // matches the title "xaby". An empty query keeps every row, since every string contains
        // "".
        personsFiltered = new ArrayList<>();
        for (Person person : persons){
            final String title = person.title.toLowerCase();
            if (title.contains(newText.toLowerCase())){
                // Copies carry only id and title; the click lookups use the title.
                personsFiltered.add(new Person(person.id,person.title));
            }
        }
        // A full refresh, since any number of rows may have been added or removed.
        notifyDataSetChanged();


    }
}
