/*
 * Displays uploaded files as image tiles, loading each UpFileInfo's file address with Glide into
 * the img_photo view of list_income_item.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.bean.UpFileInfo;

import java.util.List;

public class UpFileImgUrlAdapter extends RecyclerArrayAdapter<UpFileInfo> {

    private Context context;
    public UpFileImgUrlAdapter(Context context, List<UpFileInfo> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(parent);
    }

    public class LiveViewHolder extends BaseViewHolder<UpFileInfo> {
        ImageView imageView;
        public LiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_income_item);
            imageView = $(R.id.img_photo);
        }

        @Override
        public void setData(UpFileInfo data) {
            super.setData(data);
            // The Glide request is bound to the application instance rather than this adapter's
            // context, so loads are not tied to an activity's lifecycle. Loading into the same
            // ImageView again on rebind replaces the earlier request.
            Glide.with(App.getInstance()).load(data.getFileAddress()).into(imageView);
        }
    }

}
