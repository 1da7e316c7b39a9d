/*
 * Binds a RecyclerView of photo albums. Each row takes its name and count from items, and its
 * thumbnail from the path at the same index in a separate paths list supplied through setPaths.
 * Row taps go to an AlbumClickListener built with this adapter and the row position.
 */
package com.bratera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kestrel.dtmos.R;
import com.bratera.picker.model.AlbumItem;
import com.bratera.picker.model.PickerConfig;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    private List<String> paths = new ArrayList<String>();
    /**
     * Last path bound; rows past the end of paths leave it unchanged, but the placeholder branch
     * never uses it then.
     */
    private String currentPath;
    Context context;
    List<AlbumItem> items;
    ArrayList<String> selected;

    public AlbumAdapter(Context context, List<AlbumItem> items, ArrayList<String> selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item, parent, false);
        AlbumViewHolder avh = new AlbumViewHolder(view);
        return avh;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
        // Rebinds every row so thumbnails load for paths that were missing before.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        if (paths != null && paths.size() > position) {
            currentPath = paths.get(position);
        }

        // A null paths list leaves the thumbnail as it was. A shorter list shows the loading
        // drawable for rows past its end; for example, 3 paths and 5 albums give placeholders at
        // positions 3 and 4.
        if (paths != null) {
            if (paths.size() > position) {
                // Decoded as a bitmap at PickerConfig.imageSize square, the same size the holder
                // gives the ImageView.
                Glide.with(context).load(currentPath).asBitmap()
                        .override(PickerConfig.imageSize, PickerConfig.imageSize).placeholder(R.drawable.loading_img).into(holder.thumbnail);
            } else {
                Glide.with(context).load(R.drawable.loading_img).into(holder.thumbnail);
            }
        }

        holder.areaView.setTag(items.get(position));
        AlbumItem album = (AlbumItem) holder.areaView.getTag();
        holder.nameView.setText(items.get(position).name);
        holder.countView.setText(String.valueOf(album.count));
        holder.areaView.setOnClickListener(new AlbumClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // Row count follows items only, not paths.
        return items.size();
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;

        private TextView nameView;

        private TextView countView;
        private RelativeLayout areaView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_album);
            // Replaces the layout's params with a fixed square of PickerConfig.imageSize.
            thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(PickerConfig.imageSize, PickerConfig.imageSize));
            nameView = (TextView) itemView.findViewById(R.id.txt_album);
            countView = (TextView) itemView.findViewById(R.id.txt_album_count);
            areaView = (RelativeLayout) itemView.findViewById(R.id.area_album);
        }

    }
}
