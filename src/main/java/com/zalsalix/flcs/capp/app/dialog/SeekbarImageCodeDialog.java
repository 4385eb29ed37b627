/*
 * Shows a bottom-anchored slider-puzzle check. It fetches a background image, a puzzle piece,
 * their original pixel sizes and the piece's vertical offset, scales the piece to the displayed
 * background, and moves it as the seek bar moves. On release, the piece's on-screen offset is
 * converted back to original-image pixels and sent with stored cookie values to the send-code
 * call. Success shows a banner and closes after two seconds through the handler. Codes 7003 and
 * 7004 show a failure banner and rewind the bar after a delay, and 7003 also refetches the images;
 * any other failure reports and closes.
 */
package com.zalsalix.flcs.capp.app.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.Base64Utils;
import com.zalsalix.flcs.capp.utils.DensityUtil;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.widget.MySeekBarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片拼接验证码弹窗
 */
public class SeekbarImageCodeDialog extends Dialog {

    @BindView(R.id.seekbar_image_total)
    ImageView totalImage;
    @BindView(R.id.seekbar_image_one_of)
    ImageView oneOfImage;
    @BindView(R.id.seekbar_image_refush)
    ImageView refushImage;
    @BindView(R.id.seekbar_image_close)
    ImageView closeBtn;
    @BindView(R.id.seekbar_imgage_bar)
    MySeekBarView seekBar;
    @BindView(R.id.drag_seekbar_progress)
    View seekbarProgress;
    @BindView(R.id.drag_status_tips)
    RelativeLayout statusTips;
    @BindView(R.id.drag_tv_tips)
    TextView tvTips;
    @BindView(R.id.drag_image_tips)
    ImageView imageTips;

    /**
     * Wait after a 7003 or 7004 rejection before refreshRunnable hides the banner and rewinds the
     * bar.
     */
    private final int retryDelayMillis = 1500;
    /**
     * Shared duration for the banner slide and the slider rewind.
     */
    private final int animationDuration = 333;

    /**
     * Pixel size of the background bitmap as Glide delivered it; stays 0 until the image loads,
     * which sendVerifyCode checks before dividing by it.
     */
    private int displayWidth;
    private int displayHeight;
    private String bigImageData;
    private String smallImageData;
    /**
     * Original pixel sizes reported by the server; bigWidth is the denominator of every scale
     * factor, so it must be nonzero.
     */
    private int smallWidth;
    private int smallHeight;
    private int bigWidth;
    private int bigHeight;
    private int xPosition;
    /**
     * Vertical offset of the piece in original-image pixels, scaled into the piece view's top
     * margin.
     */
    private int yPosition;
    private String codeId;

    Context context;
    /**
     * Message codes for the handler; only success and failure are handled, and both end the
     * dialog.
     */
    private final int MSG_VERIFY_SUCCESS = 2003;
    private final int MSG_VERIFY_FAILURE = 2004;
    private final int MSG_DISMISS = 2005;

    int sendType;

    /**
     * Each handled message posts the result text on the EventBus, dismisses the dialog, and then
     * drops every queued message, including a pending refreshRunnable.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case MSG_VERIFY_SUCCESS:
                    EventBus.getDefault().post(new MessageEvent("滑动验证完毕") );
                    dismiss();
                    handler.removeCallbacksAndMessages(null);
                    handler=null;
                    break;
                case MSG_VERIFY_FAILURE:
                    EventBus.getDefault().post(new MessageEvent("滑动验证失败") );
                    dismiss();
                    handler.removeCallbacksAndMessages(null);
                    handler=null;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The window is set up first: transparent background, zero decor padding, full width and
     * bottom gravity. Only then is the layout set and bound, and the image fetch starts at once,
     * so each new dialog issues one request.
     */
    public SeekbarImageCodeDialog(Context context, String  codeId,int sendTypes) {
        super(context, R.style.dialog);

        final Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View decor = dialogWindow.getDecorView();
        decor.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        this.context = context;
        this.codeId = codeId;
        this.sendType = sendTypes;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_dialog_image_seekbar_code);
        setCanceledOnTouchOutside(false);
        // Binding must come after setContentView, because the fields point at views from that
        // layout found under the decor view.
        ButterKnife.bind(this, decor);
        seekBar.interceptAction(true);
        loadImageCode();
        bindSeekBarListener();
    }


    /**
     * 加载图片验证码
     */
    private void loadImageCode() {
        // The callback may arrive off the UI thread, so parsing and view work are posted to the
        // Activity's UI thread; context must therefore be an Activity. Any exception while parsing
        // is printed and leaves the dialog without images. The refresh button and a 7003 rejection
        // also call this.
        UserApiUtils.getImageCode(codeId,new BaseJsonRes() {
            @Override
            public void onSuccess(String data) {
                L.e("获取滑动验证的图片详情data=" + data);
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json=JSONObject.parseObject(data);
                        try {
                            bigImageData=json.getString("bigImage");
                            smallImageData=json.getString("smallImage");
                            xPosition=json.getIntValue("xWidth");
                            yPosition=json.getIntValue("yHeight");
                            bigWidth=json.getIntValue("bigImageWidth");
                            bigHeight=json.getIntValue("bigImageHeight");
                            smallWidth=json.getIntValue("smallImageWidth");
                            smallHeight=json.getIntValue("smallImageHeight");

                            // Both images are decoded up front so the Glide listener can pass the
                            // piece bytes on once the background is ready.
                            final byte[] bigImageBytes = Base64.decode(bigImageData,Base64.DEFAULT);
                            final byte[] smallImageBytes = Base64.decode(smallImageData,Base64.DEFAULT);

                            Base64Utils.decodeImage(smallImageData);
                            // The background is loaded first, because its delivered size sets the
                            // scale used to lay out the piece.
                            Glide.with(context)
                                    .asBitmap()
                                    .load(bigImageBytes)
                                    .listener(new RequestListener() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                            return handleResourceReady((Bitmap)resource, model, target, dataSource, isFirstResource);
                                        }

                                        public boolean handleResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource){
                                            L.e(Thread.currentThread().getName());
                                            // These are the bitmap's dimensions, not the view's
                                            // measured size, and they become the display scale for
                                            // the piece and for sendVerifyCode.
                                            displayWidth = resource.getWidth();
                                            displayHeight = resource.getHeight();

                                            setupPuzzleImage(smallImageBytes);
                                            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                                    DensityUtil.dp2px(context,30));
                                            // Places the 30dp result banner over the bottom strip
                                            // of the background, then hides it until a result
                                            // arrives.
                                            p.topMargin = displayHeight-DensityUtil.dp2px(context,30);
                                            statusTips.setLayoutParams(p);
                                            statusTips.setVisibility(View.GONE);
                                            // Returning false lets Glide still put the bitmap into
                                            // totalImage.
                                            return false;
                                        }


                                    })
                                    .into(totalImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                L.e("获取滑动验证的图片详情msg="+msg);
            }
        });
    }

    /**
     * 设置拼图
     */
    private void setupPuzzleImage(byte[] smallImageBytes) {
        // The piece is decoded from the stored base64 string. Both of its sides are scaled by
        // displayWidth/bigWidth, plus 4dp of room for the edge. For example, with displayWidth 690
        // and bigWidth 345 the factor is 2, so a smallWidth of 50 gives 100px plus 4dp, and a
        // yPosition of 60 gives a topMargin of 120.
        Bitmap bitmap = Base64Utils.decodeImage(smallImageData);
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
                displayWidth*smallWidth/bigWidth+DensityUtil.dp2px(context,4),
                displayWidth*smallHeight/bigWidth+DensityUtil.dp2px(context,4));
        p1.topMargin = displayWidth*yPosition/bigWidth;
        oneOfImage.setLayoutParams(p1);
        Bitmap shadow = createShadowBitmap(bitmap, oneOfImage);
        Glide.with(context).asBitmap().load(shadow).into(oneOfImage);
    }


    /**
     * 创建要添加到目标View的阴影图片
     *
     * @param bitmap    图片
     * @param targetView 目标View
     * @return 阴影图片
     */
    private Bitmap createShadowBitmap(Bitmap bitmap, ImageView targetView) {
        // extractAlpha with a radius-1 blur gives a softened silhouette of the piece. Copying it
        // as a mutable ARGB_8888 bitmap allows a Canvas to draw on it, and the piece is then drawn
        // over it through the view's image matrix, leaving the piece with a soft outline.
        int radius = 1;
        BlurMaskFilter blurFilter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        Paint shadowPaint = new Paint();
        shadowPaint.setMaskFilter(blurFilter);
        Bitmap shadowImage = bitmap.extractAlpha(shadowPaint, null)
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas c = new Canvas(shadowImage);
        c.drawBitmap(bitmap, targetView.getImageMatrix(), null);
        return shadowImage;
    }

    private void bindSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps linearly onto the piece's left margin across the background width
                // minus the piece width. For example, a width of 700, a piece of 100, max 100 and
                // progress 50 give 300.
                int rightDistance = totalImage.getMeasuredWidth();
                int imageWidth = oneOfImage.getMeasuredWidth();
                RelativeLayout.MarginLayoutParams params = (RelativeLayout.MarginLayoutParams) oneOfImage.getLayoutParams();
                params.leftMargin = (rightDistance - imageWidth) * progress / seekBar.getMax();
                oneOfImage.setLayoutParams(params);

                // The filled track grows from 50dp to the background width plus 2dp as progress
                // goes from 0 to max.
                RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
                        (rightDistance -DensityUtil.dp2px(context,48))*progress / seekBar.getMax()
                                +DensityUtil.dp2px(context,50), RelativeLayout.LayoutParams.MATCH_PARENT);

                seekbarProgress.setLayoutParams(p1);

                // At zero progress the filled track is collapsed to nothing instead of keeping the
                // 50dp minimum; this also happens when refreshRunnable rewinds the bar.
                if (progress == 0) {
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                            0, RelativeLayout.LayoutParams.MATCH_PARENT);
                    seekbarProgress.setLayoutParams(p);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                L.e("onStartTrackingTouch");
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                L.e("onStopTrackingTouch");
                int rightDistance = totalImage.getMeasuredWidth();
                int imageWidth = oneOfImage.getMeasuredWidth();
                rightDistance = rightDistance - imageWidth;
                // Same formula as the piece's left margin, so the value sent equals the piece's
                // on-screen offset in view pixels.
                int position = rightDistance*seekBar.getProgress()/seekBar.getMax();
                sendVerifyCode(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    /**
     * 发送短信
     */
    private void sendVerifyCode(int position) {
        // The cookie values come from default preferences and are empty strings if nothing is
        // stored.
        SharedPreferences mySharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
        String cookieKey=mySharedPreferences.getString("cookieKey", "");
        String cookieValue=mySharedPreferences.getString("cookieValue", "");
        // Before the picture has loaded there is no scale to convert with, so nothing is sent.
        if (displayWidth == 0) return;
        // Converts the view offset to original-image pixels. For example, position 300, bigWidth
        // 345 and displayWidth 690 give 150.
        final int w=bigWidth*position/displayWidth;
        UserApiUtils.sendCode(codeId,sendType, cookieKey, cookieValue, w, imageCodeCallback);
    }

    /**
     * 7003 refetches the images, shows failure and schedules the rewind; 7004 does the same
     * without refetching. Any other failure posts the failure message, so the dialog closes after
     * this callback returns, and shows msg in a tip dialog, which again needs context to be an
     * Activity.
     */
    BaseJsonRes imageCodeCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String data) {
            onVerifySuccess();
        }

        @Override
        public void onFailure(String msg) {
            L.e("短信下发失败msg="+msg);
            if (msg.equals("7003")) {
                loadImageCode();
                onVerifyFailure();
                handler.postDelayed(refreshRunnable, retryDelayMillis);
            }else  if (msg.equals("7004")) {
                onVerifyFailure();
                handler.postDelayed(refreshRunnable, retryDelayMillis);
            }else {
                handler.sendEmptyMessage(MSG_VERIFY_FAILURE);
                MDialog.showSuccessTipDialog((Activity) context, msg);
            }
        }
    };

    /**
     * Hides the banner, re-enables the bar and animates progress from its value down to 0. For
     * example, from 80 at an animated value of 0.5 the progress is set to 40. Each setProgress
     * call fires onProgressChanged, so the piece slides back with the bar.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            setStatusVisible(false);
            seekBar.setEnabled(true);
            final int progress = seekBar.getProgress();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
            valueAnimator.setDuration(animationDuration).start();
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    seekBar.setProgress((int)(progress*value));
                }
            });
        }
    };

    /**
     * 发送成功
     */
    private void onVerifySuccess(){
        statusTips.setBackgroundColor(context.getResources().getColor(R.color.drag_seekbar_verification_yes));
        tvTips.setText("验证成功");
        imageTips.setImageResource(R.mipmap.verification_yes);
        setStatusVisible(true);
        // No further attempt while the success banner shows; the dialog closes after it.
        seekBar.setEnabled(false);
        // The two-second delay keeps the success banner visible before the handler posts the
        // result and closes the dialog.
        handler.sendEmptyMessageDelayed(MSG_VERIFY_SUCCESS, 2000);
    }

    /**
     * 发送失败
     */
    private void onVerifyFailure(){
        statusTips.setBackgroundColor(context.getResources().getColor(R.color.drag_seekbar_verification_no));
        tvTips.setText("验证失败,请重试");
        imageTips.setImageResource(R.mipmap.verification_no);
        setStatusVisible(true);
        // The bar stays disabled until refreshRunnable re-enables it.
        seekBar.setEnabled(false);
    }

    /**
     * 以平移动画显示或隐藏验证结果提示条
     */
    private void setStatusVisible(boolean visible){
        // Returns early when the banner is already in the requested state, so repeated calls don't
        // restart the slide.
        if ((statusTips.getVisibility() == View.VISIBLE) == visible) return;
        // Showing slides the banner up from one of its own heights below into place; hiding runs
        // the reverse.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, visible ? 1 : 0,
                TranslateAnimation.RELATIVE_TO_SELF, visible ? 0 : 1);
        translateAnimation.setDuration(animationDuration);
        statusTips.setAnimation(translateAnimation);
        statusTips.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Refresh only refetches the images; the slider position and the banner are left as they are.
     */
    @OnClick({R.id.seekbar_image_refush, R.id.seekbar_image_close })
    void onPickClick(View v) {
        switch (v.getId()) {
            case R.id.seekbar_image_refush:
                loadImageCode();
                break;
            case R.id.seekbar_image_close:
                // Reports the same failure text as the handler path, but dismisses directly. A
                // queued success or refresh is dropped, so only the failure is reported.
                handler.removeCallbacksAndMessages(null);
                EventBus.getDefault().post(new MessageEvent("滑动验证失败") );
                this.dismiss();
                break;
            default:
                break;
        }
    }

}
