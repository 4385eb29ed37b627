/*
 * Shows locally picked image Uris as tiles, each with a delete button. Pressing the button removes
 * that Uri from the adapter's list, and its row leaves the list.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.R;

import java.util.List;

public class UpFileUriAdapter extends RecyclerArrayAdapter<Uri> {
    private Context context;
    private List<Uri> uris;

    public UpFileUriAdapter(Context context, List<Uri> list) {
        super(context, list);
        this.context = context;
        this.uris = list;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(parent);
    }

    public class LiveViewHolder extends BaseViewHolder<Uri> {
        ImageView delete;
        ImageView imageView;

        public LiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_income_item);

            imageView = $(R.id.img_photo);
            delete = $(R.id.img_del);
            // The list_income_item layout also holds the delete icon. This holder always shows it,
            // and sets that once per holder rather than on every bind.
            delete.setVisibility(View.VISIBLE);
        }

        @Override
        public void setData(final Uri data) {
            super.setData(data);
            Glide.with(App.getInstance()).load(data).into(imageView);
            // Rebound on each bind so the lambda captures the Uri now displayed, not one from
            // before the holder was recycled.
            delete.setOnClickListener(view -> removeUri(data , view));
        }

        private void removeUri(Uri uri , View view){
            // Removes by value through the adapter's own remove, so the position the row held at
            // bind time does not matter.
            UpFileUriAdapter.this.remove(uri);
        }
    }
}
