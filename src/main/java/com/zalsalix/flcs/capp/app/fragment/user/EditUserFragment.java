/*
 * Shows and edits the user's profile: avatar, nickname, sex, birthday and signature. Each resume
 * fetches the profile again through profileCallback, which fills the labels on the UI thread. Each
 * field edit opens a dialog or picker, updates the label and sends one API call. On success, the
 * matching callback stores the label text in preferences, and the nickname, signature and avatar
 * callbacks also post an EventBus message. The avatar path runs in order: permission check,
 * Matisse pick, UCrop square crop, file upload, then editAvatar with the returned url; avatarUrl
 * carries that url between the last two callbacks.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.app.dialog.MatisseUtils;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.NetImageUtils;
import com.zalsalix.flcs.capp.http.api.SystemApiUtils;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.DateUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.RegUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.utils.UriUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.ContextUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 修改个人资料
* */

public class EditUserFragment extends BaseFragment {
    private static final String MANUFACTURER_XIAOMI = "Xiaomi";
    /**
     * Request code for the camera and storage prompt; onRequestPermissionsResult acts only when
     * this code comes back.
     */
    private static final int REQUEST_PERMISSIONS = 105;

    /**
     * Theme and button labels for the text dialogs; cancel and confirm are the two actions added
     * in createEditTextDialog.
     */
    private static int dialogThemeRes = R.style.QMUI_Dialog;
    private static int cancelButtonRes = R.string.btn_cancel;
    private static int confirmButtonRes = R.string.btn_confirm;
    private static int submitButtonRes = R.string.btn_submit;
    /**
     * Gates the nickname and signature dialogs in onClick; the sex, birthday and avatar rows do
     * not check it.
     */
    private Boolean editEnabled = true;
    /**
     * The same name goes to onPageStart in onResume and onPageEnd in onPause, so each start and
     * end pair up.
     */
    private String pageName = "android_Personal_Information_page";

    @BindView(R.id.img_user_avar)
    ImageView img_user_avar;

    @BindView(R.id.txt_nickname)
    TextView txt_nickname;

    @BindView(R.id.txt_sex)
    TextView txt_sex;

    @BindView(R.id.txt_brathday)
    TextView txt_brathday;

    @BindView(R.id.txt_sign)
    TextView txt_sign;

    /**
     * Passed to MatisseUtils.pick and matched in onActivityResult to start the crop step.
     */
    private static final int REQUEST_PICK_IMAGE = 2001;

    /**
     * Picker result; only the first Uri is cropped, which matches the count of 1 passed to pick.
     */
    private List<Uri> selectedUris;
    /**
     * Set by uploadCallback before editAvatar is sent, then read by avatarCallback to show and
     * store the new image.
     */
    String avatarUrl;//头像地址


    /**
     * The argument bundle is empty, and nothing in this class reads arguments.
     */
    public static EditUserFragment newInstance() {
        Bundle args = new Bundle();
        EditUserFragment fragment = new EditUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_edituser;
    }

    @Override
    public void initUI() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e("onResume    MobclickAgent.onPageStart-------" + pageName);
        MobclickAgent.onPageStart(pageName);
        // Fetching again on every resume refreshes the labels from the server after the user comes
        // back from the crop screen or settings.
        UserApiUtils.getProfileInfo(profileCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        L.e("onPause    MobclickAgent.onPageEnd------" + pageName);
    }

    /**
     * One handler serves all six rows; the tracking call at the end runs for every id, after the
     * switch.
     */
    @OnClick({R.id.btn_submit, R.id.layout_avar, R.id.layout_brathday, R.id.layout_nickname, R.id.layout_sex, R.id.layout_sign})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Submit only closes the page, because each field is already sent to the server as
                // soon as it is edited.
                finish();
                break;

            case R.id.layout_avar: {//头像

                // If camera and read storage are both granted, the picker opens at once. Otherwise
                // three permissions are requested, and the picker opens from
                // onRequestPermissionsResult.
                int hasCameraPermission = ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CAMERA);
                int checkStoragePermisssion = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

                if (hasCameraPermission == PackageManager.PERMISSION_GRANTED && checkStoragePermisssion == PackageManager.PERMISSION_GRANTED) {

                    MatisseUtils.pick(this, 1, REQUEST_PICK_IMAGE);

                } else {
                    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(permissions, REQUEST_PERMISSIONS);
                }
                break;
            }
            case R.id.layout_brathday://生日
                showBirthdayPicker();
                break;

            case R.id.layout_nickname://昵称
                if (editEnabled) {
                    // Type 4 gives a text keyboard and skips format checks; tag "1" sends the
                    // confirmed text to editNickname, and any other tag goes to editSignature.
                    showEditDialog("昵称", "昵称", txt_nickname, 4, "", "1");
                }
                break;

            case R.id.layout_sex://性别
                showSexDialog();
                break;

            case R.id.layout_sign://签名
                if (editEnabled) {
                    // Tag "2" takes the signature branch in onEditConfirmed, and that title also
                    // caps the text at 30 characters.
                    showEditDialog("个性签名", "个性签名", txt_sign, 4, "", "2");
                }
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // Indexes 0, 1 and 2 follow the array order in onClick: camera, read storage, write
            // storage. Only three grants open the picker; for example, {GRANTED, GRANTED, DENIED}
            // falls to the else branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                MatisseUtils.pick(this, 1, REQUEST_PICK_IMAGE);
            } else if (grantResults.length > 0) {
                // Toasts by case: all three denied asks for both permissions; camera denied asks
                // for camera; otherwise a read-storage denial asks for storage. A denial of only
                // the write permission shows no toast.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED && grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                    L.showToast("请获取相机的权限和存储权限");
                } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    L.showToast("请获取相机的权限");
                } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    L.showToast("请获取存储权限");
                }

                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again, so a false for camera or read storage opens the settings page
                // instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0])
                        || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[1])) {
                    goToSetting();
                }
            }
        }
    }

    // Opens the MIUI permission editor, or the system app details page where it is not available
    public void goToSetting() {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            // The first screen reads the package name from an extra; the details screen in the
            // catch block reads it from a package: data Uri.
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", ContextUtil.getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }


    /*日期选择*/
    private void showBirthdayPicker() {
        // The current label text is the default, so the picker opens on the date already shown.
        MDialog.pickDate(
                txt_brathday.getText().toString(),//默认值
                getFragmentManager(),
                (datePickerDialog, year, month, day) -> {
                    onBirthdaySet(datePickerDialog, year, month, day);
                }
        );
    }

    private void onBirthdaySet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The label is written first; its text is what gets sent, and on success the same text is
        // stored under Constants.BIRTH.
        txt_brathday.setText(DateUtils.getFormatDate(year, month, day));

        UserApiUtils.editBrithday(txt_brathday.getText().toString(), birthdayCallback);
    }

    BaseJsonRes birthdayCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String response) {
            L.e("修改生日成功");
            // A page already left has no label to store; the profile tab reads it again.
            if (getActivity() == null) return;
            PreferenceUtils.putString(getContext(), Constants.BIRTH, txt_brathday.getText().toString());
            L.showToast("修改成功");
        }

        @Override
        public void onFailure(String msg) {
            L.e("修改生日失败msg=" + msg);
            // On failure the label keeps the picked date until the next resume fetches the profile
            // again.
            MDialog.showFailTipDialog(getActivity(), msg);
        }
    };

    /*性别修改*/
    private void showSexDialog() {
        // Index 0 is 男 and index 1 is 女; onSexSelected turns the chosen label into the code the
        // API takes.
        final String[] items = new String[]{"男", "女"};
        MDialog.showSingleChoiceDialog(getActivity(),
                "",
                items,
                0,
                (dialogInterface, i) -> {
                    onSexSelected(items, dialogInterface, i);
                });
    }

    private void onSexSelected(String[] items, DialogInterface dialogInterface, int which) {
                /* which: The position of the item that was clicked.*/
        txt_sex.setText(items[which]);

        // 男 gives "1" and 女 gives "0"; gender stays null only if the label holds neither, and the
        // two items offered here rule that out.
        String gender = null;
        if (txt_sex.getText().toString().equals("男")) {
            gender = "1";
        } else if (txt_sex.getText().toString().equals("女")) {
            gender = "0";
        }

        UserApiUtils.editSex(getActivity(), gender, genderCallback);

        // The dialog closes right after the request is sent, without waiting for the reply.
        dialogInterface.dismiss();
    }

    BaseJsonRes genderCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String response) {
            L.e("修改性别成功");
            if (getActivity() == null) return;

            // Stores the label text 男 or 女, not the "1" or "0" code sent to the server.
            PreferenceUtils.putString(getContext(), Constants.GENDER, txt_sex.getText().toString());

            L.showToast("修改成功");
        }

        @Override
        public void onFailure(String msg) {
            L.e("修改性别失败msg=" + msg);
            MDialog.showFailTipDialog(getActivity(), msg);
        }
    };

    /*弹窗输入字符*/
    private void showEditDialog(String title, String content, TextView txtView, int type, String unit, String tag) {
        // The current label text becomes the dialog message, which is used as the placeholder when
        // the label has no tag yet.
        String orginContent = txtView.getText().toString();//原始内容
        showEditTextDialog(getActivity(), title, orginContent, txtView, type, unit, tag);
    }

    public void showEditTextDialog(Activity activity, String title, String message, TextView textView, int type, String unit, String tag) {
        createEditTextDialog(activity, title, message, textView, type, unit, tag);
    }

    private void createEditTextDialog(Activity activity, String title, String message, TextView textView, int type, String unit, String tag) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(activity);
        // type doubles as a content type. 0 to 2 get a numeric keyboard and anything else
        // gets a text keyboard; callers here pass 4.
        if (type == 0 || type == 1 || type == 2) {
            builder.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            builder.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        String placeholder;
        // A tag is present only after an earlier confirm, because onEditConfirmed sets it. Then
        // the current text is prefilled and the tag becomes the placeholder. On a first edit, the
        // old text appears only as the placeholder.
        if (textView != null && textView.getTag() != null) {
            builder.setDefaultText(textView.getText().toString());
            placeholder = textView.getTag().toString();
        } else {
            placeholder = message;
        }

        builder
                .setTitle(title)
                .setPlaceholder(placeholder)
                .addAction(cancelButtonRes, (dialog, index) -> {
                    dismissDialog(dialog, index);
                })
                .addAction(confirmButtonRes, (dialog, index) -> {
                    onEditConfirmed(builder, title, tag, type, textView, unit, placeholder, dialog, index);
                })
                .create(dialogThemeRes).show();
    }

    private static void dismissDialog(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

    private void onEditConfirmed(QMUIDialog.EditTextDialogBuilder builder, String title, String tag, int type, TextView textView, String unit, String placeholder, QMUIDialog dialog, int index) {
        // The text is read from the builder when confirm is pressed, so it holds whatever the user
        // typed.
        CharSequence text = builder.getEditText().getText();

        String content = text.toString();

        // The limit applies by title: a 31-character signature shows a toast and leaves the dialog
        // open, while the nickname has no limit here.
        if (title.equals("个性签名") && content.length() > 30) {
            L.showToast("个性签名字数最多不能超多30个字哦");
            return;
        }
        // Empty text only closes the dialog, and no request is sent.
        if (text != null && text.length() > 0) {
            if (tag.equals("1")) {
                UserApiUtils.editNickname(content, nicknameCallback);
            } else {
                UserApiUtils.editSignature(content, signatureCallback);
            }

            // The type picks a check before the label updates. Types 0 and 4 accept any text;
            // types 1, 2 and 3 need a RegUtils card, mobile or email match. A failed check closes
            // the dialog and leaves the label unchanged.
            if (type == 0) {
                applyEditResult(dialog, textView, content, unit);
            } else if (type == 1 && RegUtils.isCard(content)) {
                applyEditResult(dialog, textView, content, unit);
            } else if (type == 2 && RegUtils.isMobileNumber(content)) {
                applyEditResult(dialog, textView, content, unit);
            } else if (type == 3 && RegUtils.isEmail(content)) {
                applyEditResult(dialog, textView, content, unit);
            } else if (type == 4) {
                applyEditResult(dialog, textView, content, unit);
            } else {
                dialog.dismiss();
            }

            // Storing the placeholder as the tag makes later dialogs on this label prefill its
            // text; on the first confirm, the placeholder is the label's previous text.
            textView.setTag(placeholder);

        } else {
            dialog.dismiss();
        }
    }

    BaseJsonRes signatureCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String response) {

            L.e("修改个性签名成功");
            if (getActivity() == null) return;

            PreferenceUtils.putString(getContext(), Constants.SIGNATURE, txt_sign.getText().toString());
            // Unlike birthday and sex, a signature or nickname success also posts this update
            // event to other subscribers.
            EventBus.getDefault().post(new MessageEvent("更新个人信息"));
            L.showToast("修改成功");
        }

        @Override
        public void onFailure(String msg) {
            L.e("修改个性签名失败msg=" + msg);
            MDialog.showFailTipDialog(getActivity(), msg);
        }
    };

    BaseJsonRes nicknameCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String response) {
            L.e("修改呢称成功");
            if (getActivity() == null) return;

            PreferenceUtils.putString(getContext(), Constants.NICKNAME, txt_nickname.getText().toString());
            EventBus.getDefault().post(new MessageEvent("更新个人信息"));
            L.showToast("修改成功");
        }

        @Override
        public void onFailure(String msg) {
            L.e("修改呢称失败msg=" + msg);
            MDialog.showFailTipDialog(getActivity(), msg);
        }
    };

    /**
     * A non-empty unit is appended for display; for example, "5" with unit "kg" shows "5kg".
     * Callers here pass an empty unit.
     */
    private void applyEditResult(QMUIDialog dialog, TextView textView, String result, String unit) {
        if (textView != null) {
            String showText = result;
            if (!StringUtils.isEmpty(unit)) {
                showText = result + unit;
            }
            textView.setText(showText);
        }

        dialog.dismiss();
    }

    BaseJsonRes avatarCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String response) {
            // Left before the reply: the profile screens read the avatar again when shown.
            if (getActivity() == null) return;
            // Touching the image view must happen on the UI thread; the event post and preference
            // write below do not wait for this runnable.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    L.showToast("修改成功");
                    L.e("修改图片成功----" + avatarUrl);
                    NetImageUtils.showImageViewToRound(avatarUrl, img_user_avar);
                }
            });

            EventBus.getDefault().post(new MessageEvent("更新个人信息"));
            // Stores the same uploaded url that the runnable above displays.
            PreferenceUtils.putString(getActivity(), Constants.AVATRA, avatarUrl);
        }

        @Override
        public void onFailure(String msg) {
            L.e("上传个人资料图片失败返回msg=" + msg);
            MDialog.showFailTipDialog(getActivity(), msg);
        }
    };

    BaseJsonRes profileCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String response) {

            // An empty body, or a page already left, leaves every label unchanged.
            if (StringUtils.isEmpty(response) || getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // getString throws when a key is missing, so one missing key skips every
                        // label set after that point; avatar comes first, so a missing avatar
                        // leaves all four labels as they were.
                        JSONObject json = new JSONObject(response);
                        String gender = json.getString("gender");
                        String sign = json.getString("signature");
                        String nickname = json.getString("nickname");
                        String birthday = json.getString("birth");
                        NetImageUtils.showImageViewToRound(json.getString("avatar"), img_user_avar);

                        // A JSON null comes back from getString as the text "null", so that value
                        // is skipped just like an empty one.
                        if (!StringUtils.isEmpty(nickname) && !nickname.equals("null")) {
                            txt_nickname.setText(nickname);
                        }

                        if (!StringUtils.isEmpty(birthday) && !birthday.equals("null")) {
                            txt_brathday.setText(birthday);
                        }

                        if (!StringUtils.isEmpty(sign) && !sign.equals("null")) {
                            txt_sign.setText(sign);
                        }

                        // The server reports MALE or FEMALE, while editSex sends "1" or "0"; any
                        // other value leaves the sex label unchanged.
                        if (gender.equals("MALE")) {
                            txt_sex.setText("男");
                        } else if (gender.equals("FEMALE")) {
                            txt_sex.setText("女");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onFailure(String msg) {
            L.e("获取个人信息失败msg=" + msg);
            MDialog.showFailTipDialog(getActivity(), msg);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or crop does nothing.
        if (resultCode == Activity.RESULT_OK) {
            // First step: crop the picked image to 1:1, at most 400x400, into one fixed file under
            // public Pictures that each crop overwrites. UCrop reports back to this fragment with
            // UCrop.REQUEST_CROP.
            if (requestCode == REQUEST_PICK_IMAGE) {
                selectedUris = Matisse.obtainResult(data);
                String pathRoot = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString();

                File file = new File(pathRoot, "myCroppedImage.jpg");
                Uri destinationUri = Uri.fromFile(file);

                UCrop uCrop = UCrop.of(selectedUris.get(0), destinationUri).withAspectRatio(1, 1);
                UCrop.Options options = new UCrop.Options();
                options.setHideBottomControls(true);
                options.setToolbarTitle("头像设置");
                options.setStatusBarColor(this.getContext().getResources().getColor(R.color.zhihu_primary2));
                options.setToolbarColor(this.getContext().getResources().getColor(R.color.zhihu_primary2));
                options.setToolbarWidgetColor(this.getContext().getResources().getColor(R.color.white));
                uCrop.withMaxResultSize(400, 400).withOptions(options).start(this.getContext(), this);

            } else if (requestCode == UCrop.REQUEST_CROP) {
                // Second step: show the local crop at once as a circle, then upload it. The server
                // url is applied later by uploadCallback and avatarCallback.
                Uri resultUri = UCrop.getOutput(data);
                Glide.with(App.getInstance()).load(resultUri).apply(RequestOptions.circleCropTransform()
                ).into(img_user_avar);
                uploadAvatar(resultUri);
            }
        }
    }

    /**
     * Tries light status bar modes in order and returns the one that worked: 1 and 2 for the two
     * QMUIStatusBarHelper vendor methods, 3 for the API 23 flag, and 0 when none applies or below
     * API 19.
     */
    public static int StatusBarLightMode(Activity activity) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (QMUIStatusBarHelper.MIUISetStatusBarLightMode(activity.getWindow(), true)) {
                result = 1;
            } else if (QMUIStatusBarHelper.FlymeSetStatusBarLightMode(activity.getWindow(), true)) {
                result = 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                result = 3;

            }
        }
        return result;

    }

    //设置图片
    private void uploadAvatar(Uri imageFile) {
        // The upload takes a list, but here it holds only the cropped file, turned from a Uri into
        // a File.
        List<File> files = new ArrayList<>();
        files.add(UriUtils.uriToFile(getActivity(), imageFile));
        SystemApiUtils.uploadFilesAvater(files, uploadCallback);
    }

    //上传图片回调
    BaseJsonRes uploadCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String response) {
            L.e("上传图片成功，图片地址：" + response);
            try {
                // The reply must carry "url". A parse failure is only logged, so editAvatar is not
                // sent and the local crop stays on screen until the next resume.
                JSONObject json = new JSONObject(response);
                avatarUrl = json.getString("url");
                UserApiUtils.editAvatar(avatarUrl, avatarCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String msg) {
            L.e("上传图片失败");
            if (getActivity() == null) return;
            // The failure dialog is posted to the UI thread; if the page was already left, nothing
            // is shown.
            getActivity().runOnUiThread(() -> showUploadFailTip());
        }

        private void showUploadFailTip() {
            MDialog.showFailTipDialog(getActivity(), "上传图片失败");
        }
    };
}
