/*
 * Shows a single zoomable image, whose path or URL comes from the Constants.DATA extra, loaded
 * with Glide into a PhotoView. A tap on the image closes the screen. Umeng session tracking is
 * paired across onResume and onPause.
 */
package com.zalsalix.flcs.capp.app.activity;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import uk.co.senab.photoview.PhotoView;

public class ShowPhotoActivity extends BaseActivity {
    @BindView(R.id.img_photo)
    PhotoView img_photo;

    @Override
    public void initView() {
        Intent extras = getIntent();
        String path = extras.getStringExtra(Constants.DATA);
        // Loading through the application context ties the Glide request to the application's
        // lifecycle rather than to this activity.
        Glide.with(App.getInstance()).load(path).into(img_photo);
        // Taps anywhere on the view, not only on the drawn image, reach onPhotoTap and close the
        // screen.
        img_photo.setOnViewTapListener((view, x, y) -> onPhotoTap(view, x, y));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng needs each onResume matched by the onPause below to count this screen's session
        // time.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void getData() {

    }

    private void onPhotoTap(View view, float x, float y) {
        finish();
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_photo;
    }

    @Override
    public void onLeftSwpe() {

    }

}
