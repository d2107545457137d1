/*
 * Binds a list of InfoDrawer items to rows inflated from row_drawer, each showing the item's title
 * and image resource. A tap on a row passes the item's url and the adapter's context to
 * Utils.OtvoriStranicuAplikacije. The list is held by reference, so changes to it appear only
 * after the adapter is notified.
 */
package com.dalridex.classes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.helper.Utils;

import java.util.List;

/**
 * Drawer list of house-ad apps: one row with icon and title per app; a tap opens its store page.
 */
public class DrawerRecyclerAdapter extends RecyclerView.Adapter<DrawerRecyclerAdapter.MyViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<InfoDrawer> data;

    public DrawerRecyclerAdapter(Context context, List<InfoDrawer> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.row_drawer, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // final so the click listener captures this row's item; each bind of a recycled holder
        // replaces the listener.
        final InfoDrawer current = data.get(position);
        holder.title.setText(current.getTitle());
        holder.icon.setImageResource(current.getImageRID());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("DrawerAdapter", "klik na " + current.getUrl());
                Utils.OtvoriStranicuAplikacije(context, current.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        /**
         * Finds the two views once per holder, so binding does not search the layout again.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.drawer_row_icon);
            title = (TextView) itemView.findViewById(R.id.drawer_row_title);
        }
    }
}
