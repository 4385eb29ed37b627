/*
 * Static helpers that build and show the app's dialogs: QMUI message, menu, choice and text-input
 * dialogs, bottom sheets, Alerter banners, short-lived tip dialogs and date and time pickers.
 * Every QMUI dialog uses the shared theme and button-text ids declared near the end. The
 * text-input dialogs check the entry against an integer code and write it into a caller's
 * TextView. They keep a message on that view's tag between openings. The blocking loading dialog
 * lives in one static field, so hideLoading can reach only the most recent one.
 */
package com.zalsalix.flcs.capp.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.RegUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tapadoo.alerter.Alerter;
import com.tapadoo.alerter.OnHideAlertListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

/**
 * 基础对话框
 */
@SuppressWarnings("Duplicates")
public class MDialog {

  /**
   * Receives the non-empty text entered in the SubmitListener variant of showEditTextDialog.
   */
  public interface SubmitListener {
    void onClick(String text);
  }

  //使用 QMUIDialog.MessageDialogBuilder
  public static void showMessageDialog(final Activity activity, String title, String msg, String buttonText, QMUIDialogAction.ActionListener actionListener) {
    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
    // The cancel action is always added. The caller's action is added after create(dialogStyle),
    // and only when msg is non-empty and actionListener is set.
    builder.setTitle(title)
        .setMessage(msg)
        .addAction(cancelTextRes, (dialog, index) -> dismissMessageDialog(dialog, index));
    builder.create(dialogStyle);
    if (!StringUtils.isEmpty(msg) && actionListener != null) {
      builder.addAction(0, buttonText, QMUIDialogAction.ACTION_PROP_NEGATIVE, actionListener);
    }
    builder.show();
  }

  private static void dismissMessageDialog(QMUIDialog dialog, int index) {
    dialog.dismiss();
  }

  //弹出选择框
  public static void showMenuDialog(final Activity activity, String title, String[] selectArray, DialogInterface.OnClickListener listener) {
    QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(activity);
    // The listener receives the index of the tapped entry in selectArray.
    builder.setTitle(title)
        .addItems(selectArray, listener)
        .create(dialogStyle)
        .show();
  }


  //单列表单选框
  public static void showSingleChoiceDialog(Activity activity, String title, String[] selectArray, int defaultIndex, DialogInterface.OnClickListener listener) {
    QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(activity);
    // defaultIndex is the entry checked on opening; each tap reports its index to listener.
    builder.setTitle(title)
        .setCheckedIndex(defaultIndex)
        .addItems(selectArray, listener)
        .create(dialogStyle).show();
  }

  //多列表多选框
  @SuppressWarnings("Duplicates")
  public static void showMultiChoiceDialog(Activity activity, String title, String[] selectArray, int[] defaultIndexArray, DialogInterface.OnClickListener listener, QMUIDialogAction.ActionListener actionListener) {
    QMUIDialog.MultiCheckableDialogBuilder builder = new QMUIDialog.MultiCheckableDialogBuilder(activity)
        .addItems(selectArray, listener);
    // With a null array no entry starts checked. Cancel only dismisses, while the submit button
    // runs actionListener.
    if (defaultIndexArray != null) {
      builder.setCheckedItems(defaultIndexArray);
    }
    builder.setTitle(title)
        .addAction(cancelTextRes, (dialog, index) -> dismissMultiChoiceDialog(dialog, index))
        .addAction(submitTextRes, actionListener)
        .create(dialogStyle).show();
  }

  private static void dismissMultiChoiceDialog(QMUIDialog dialog, int index) {
    dialog.dismiss();
  }



  public static void showEditTextDialog(Activity activity, String title, String errorMessage, TextView textView) {
    // Code 4 accepts any non-empty text without a format check; see handleEditTextInput for the
    // other codes.
    int inputType = 4;//qmui和EditText对应关系混乱
    showEditTextDialogInternal(activity, title, errorMessage, textView, inputType, "");
  }

  public static void showEditTextDialog(Activity activity, String title, String errorMessage, TextView textView, int inputType) {
    showEditTextDialogInternal(activity, title, errorMessage, textView, inputType, "");
  }

  public static void showEditTextDialog(Activity activity, String title, String errorMessage, TextView textView, int inputType, String suffix) {
    showEditTextDialogInternal(activity, title, errorMessage, textView, inputType, suffix);
  }

  /**
   * Codes 0 to 2 get a numeric keyboard; every other code gets a text keyboard with the email
   * variation.
   */
  private static void showEditTextDialogInternal(Activity activity, String title, String errorMessage,
                                                 TextView textView, int inputType, String suffix) {
    QMUIDialog.EditTextDialogBuilder inputDialog = new QMUIDialog.EditTextDialogBuilder(activity);
    if (inputType == 0 || inputType == 1 || inputType == 2) {
      inputDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
    } else {
      inputDialog.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
    // A tag marks a field that was confirmed before. Its current text is prefilled without the
    // suffix that confirm appends, and the stored message replaces the one passed in.
    if (textView != null && textView.getTag() != null) {
      String shown = textView.getText().toString();
      // Example: with suffix "km" and the field showing "120km", the prefill is "120"; with an
      // empty suffix the shown text is used as is.
      inputDialog.setDefaultText(!StringUtils.isEmpty(suffix) && shown.endsWith(suffix) ? shown.substring(0, shown.length() - suffix.length()) : shown);
      errorMessage = textView.getTag().toString();

    }
    // Copied into a new local because errorMessage may be reassigned above, and the lambda below
    // can capture only an effectively final variable.
    String finalErrorMessage = errorMessage;
    inputDialog.setTitle(title)
        .addAction(cancelTextRes, (dialog, index) -> dismissEditTextDialog(dialog, index))
        .addAction(confirmTextRes, (dialog, index) -> handleEditTextInput(inputDialog, inputType, textView, suffix, activity, finalErrorMessage, dialog, index))
        .create(dialogStyle)
        .show();
  }

  private static void dismissEditTextDialog(QMUIDialog dialog, int index) {
    dialog.dismiss();
  }

  /**
   * Runs when confirm is tapped, after all spaces are removed, so "a b c" is checked as "abc".
   * Codes 0 and 4 take any text, while 1, 2 and 3 must pass the RegUtils card, mobile and email
   * checks. Codes 5, 6 and 7 need fewer than 50, 100 and 200 characters. A failed format check or
   * unknown code shows the fail tip and a failed length shows a toast; either way the dialog stays
   * open.
   */
  private static void handleEditTextInput(QMUIDialog.EditTextDialogBuilder inputDialog,
                                          int inputType,
                                          TextView textView,
                                          String suffix,
                                          Activity activity,
                                          String finalErrorMessage,
                                          QMUIDialog dialog,
                                          int index) {
    String text = inputDialog.getEditText().getText().toString().replace(" ", "");
    L.e("去除空格获取text.length=" + text.length());
    L.e("去除空格获取text=" + text);
    if (text != null && text.length() > 0) {
      if (inputType == 0) {
        applyTextAndDismiss(dialog, textView, text, suffix);
      } else if (inputType == 1 && RegUtils.isCard(text)) {
        applyTextAndDismiss(dialog, textView, text, suffix);
      } else if (inputType == 2 && RegUtils.isMobileNumber(text)) {
        applyTextAndDismiss(dialog, textView, text, suffix);
      } else if (inputType == 3 && RegUtils.isEmail(text)) {
        applyTextAndDismiss(dialog, textView, text, suffix);
      } else if (inputType == 4) {
        applyTextAndDismiss(dialog, textView, text, suffix);
      } else if (inputType == 5) {
        L.e("inputType == 5" + text.length() + "");
        // Example: a 49-character entry is accepted and a 50-character one gets the toast.
        if (text.length() >= 50) {
          L.showToast("姓名最大限制字符50个");
        } else {
          applyTextAndDismiss(dialog, textView, text, suffix);
        }
      } else if (inputType == 6) {
        L.e("inputType == 65" + text.length() + "");
        if (text.length() >= 100) {
          L.showToast("单位地址最大限制字符100个");
        } else {
          applyTextAndDismiss(dialog, textView, text, suffix);
        }
      } else if (inputType == 7) {
        L.e("textView.getText().toString().length()=" + text.length() + "");
        if (text.length() >= 200) {
          L.showToast("地址最大限制字符200个");
        } else {
          applyTextAndDismiss(dialog, textView, text, suffix);
        }
      } else {
        showFailTipDialog(activity, finalErrorMessage);
      }
      // The tag is set for any non-empty entry, accepted or not, so the next opening prefills from
      // the field and reuses finalErrorMessage.
      if (textView != null) {
        textView.setTag(finalErrorMessage);
      }
    } else {
      // Empty or all-space input shows the fail tip and leaves the dialog open.
      showFailTipDialog(activity, finalErrorMessage);
    }
  }

  /**
   * The stored text includes the suffix, which the prefill in showEditTextDialogInternal strips
   * again.
   */
  private static void applyTextAndDismiss(QMUIDialog dialog, TextView textView, String text, String suffix) {
    if (textView != null) {
      textView.setText(StringUtils.isEmpty(suffix) ? text : text + suffix);
    }
    dialog.dismiss();
  }


  /**
   * Unlike the TextView variants, errorMessage serves as both the hint and the toast for empty
   * input, and spaces are not removed.
   */
  public static void showEditTextDialog(Activity activity, String title, String
      errorMessage, final SubmitListener submitListener) {
    QMUIDialog.EditTextDialogBuilder inputDialog = new QMUIDialog.EditTextDialogBuilder(activity);
    inputDialog.setTitle(title)
        .setPlaceholder(errorMessage)
        .setInputType(InputType.TYPE_CLASS_TEXT)
        .addAction(cancelTextRes, (dialog, index) -> dismissSubmitDialog(dialog, index))
        .addAction(confirmTextRes, (dialog, index) -> handleSubmit(inputDialog, submitListener, errorMessage, dialog, index))
        .create(dialogStyle)
        .show();
  }

  private static void dismissSubmitDialog(QMUIDialog dialog, int index) {
    dialog.dismiss();
  }

  private static void handleSubmit(QMUIDialog.EditTextDialogBuilder inputDialog,
                                   SubmitListener submitListener,
                                   String errorMessage,
                                   QMUIDialog dialog,
                                   int index) {
    String name = inputDialog.getEditText().getText().toString();
    // Only an empty string is rejected; text made only of spaces still reaches the listener.
    if (name != null && name.length() > 0) {
      if (submitListener != null) {
        submitListener.onClick(name);
      }
      dialog.dismiss();
    } else {
      L.showToast(errorMessage);
    }
  }


  //列表底部弹出菜单
  public static void showBottomSheetList(Activity activity, String title, String[] selectArray, QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener listener) {
    // The title is set only when non-empty and the listener only when given; selectArray must be
    // non-null because it is iterated.
    QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
    if (!StringUtils.isEmpty(title)) {
      builder.setTitle(title);
    }

    if (listener != null) {
      builder.setOnSheetItemClickListener(listener);
    }
    for (String item : selectArray) {
      builder.addItem(item);
    }
    builder.build().show();
  }

  //底部弹出自定义界面
  public static void showBottomView(Activity activity, View view) {
    QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
    // The view becomes the sheet's header and no items are added, so it is the only content.
    builder.addHeaderView(view);
    builder.build().show();
  }



  /**
   * Each showLoadingDialog(Activity) call replaces this reference, so only the last dialog shown
   * can be dismissed through hideLoading.
   */
  private static AlertDialog loadingDialog;

  public static void showLoadingDialog(Activity activity) {
    if (activity == null) return;
    // The content and background are set after show() because an AlertDialog builds its own layout
    // when first shown. A dim amount of 0 leaves the screen behind it undarkened.
    loadingDialog = new AlertDialog.Builder(activity).create();
    loadingDialog.show();
    Window window = loadingDialog.getWindow();
    window.setDimAmount(0);
    window.getDecorView().setPadding(0, 0, 0, 0);
    loadingDialog.getWindow().setContentView(R.layout.dialog_loading);
    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  public static void hideLoading() {
    // Also hides any Alerter banner, so it ends both the dialog form and the banner form of the
    // loading indicator.
    Alerter.hide();
    if (loadingDialog != null)
      loadingDialog.dismiss();
  }

  //顶部提示条形式的加载提示
  public static void showLoadingDialog(final Activity activity, String title, String message) throws
      Throwable {
    if (activity == null) return;

    // The banner lasts 60 * 1000 = 60000 ms unless hideLoading removes it sooner.
    Alerter.create(activity).setTitle(title).setText(message).setDuration(60 * 1000).setBackgroundColorRes(R.color.blue).enableProgress(true).show();


  }

  /**
   * isWaring is unboxed, so it must not be null: true gives orange and false gives blue. Outside
   * touches do not dismiss the banner, and the listener, if given, runs when it hides.
   */
  public static void showMsgDialog(final Activity activity, String title, String message, Boolean isWaring, OnHideAlertListener listener) throws Throwable {
    if (activity == null) return;
    Alerter alert = Alerter.create(activity);
    alert.disableOutsideTouch();
    alert.setTitle(title).setText(message);
    if (isWaring) {
      alert.setBackgroundColorRes(R.color.orange);
    } else {
      alert.setBackgroundColorRes(R.color.blue);
    }
    if (listener != null) {
      alert.setOnHideListener(listener);
    }
    alert.show();
  }


  //一秒钟自动关闭的提示
  private static void showShortTipDialog(Activity activity, int icon_type, String message) {
    if (activity == null) return;
    final QMUITipDialog tipDialog = new QMUITipDialog.Builder(activity).setIconType(icon_type)
        .setTipWord(message).create();
    tipDialog.show();
    new Handler().postDelayed(() -> dismissShortTipDialog(tipDialog), 1000); // 1秒
  }

  private static void dismissShortTipDialog(QMUITipDialog tipDialog) {
    tipDialog.dismiss();
  }

  //3秒钟自动关闭的提示
  private static void showLongTipDialog(Activity activity, int icon_type, String message) {
    if (activity == null) return;
    final QMUITipDialog tipDialog = new QMUITipDialog.Builder(activity).setIconType(icon_type)
        .setTipWord(message).create();
    tipDialog.show();
    new Handler().postDelayed(() -> dismissLongTipDialog(tipDialog), 3000); // 3秒
  }

  private static void dismissLongTipDialog(QMUITipDialog tipDialog) {
    tipDialog.dismiss();
  }

  //持续3秒钟提示
  private static void showPhoneTipDialog(Activity activity, int icon_type, String message) {
    if (activity == null) return;
    final QMUITipDialog tipDialog = new QMUITipDialog.Builder(activity).setIconType(icon_type)
        .setTipWord(message).create();
    tipDialog.show();
    new Handler().postDelayed(() -> dismissPhoneTipDialog(tipDialog), 3000); // 3秒
  }

  private static void dismissPhoneTipDialog(QMUITipDialog tipDialog) {
    tipDialog.dismiss();
  }

  /**
   * Success and info tips both close after one second.
   */
  public static void showSuccessTipDialog(Activity activity, String message) {
    showShortTipDialog(activity, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, message);
  }

  public static void showInfoTipDialog(Activity activity, String message) {
    showShortTipDialog(activity, QMUITipDialog.Builder.ICON_TYPE_INFO, message);
  }

  /**
   * Fail tips stay three seconds; handleEditTextInput uses this for rejected input.
   */
  public static void showFailTipDialog(Activity activity, String message) {
    showLongTipDialog(activity, QMUITipDialog.Builder.ICON_TYPE_FAIL, message);
  }

  public static void showFailTipPhoneDialog(Activity activity, String message) {
    showPhoneTipDialog(activity, QMUITipDialog.Builder.ICON_TYPE_FAIL, message);
  }

  /**
   * Shared by every QMUI builder here: the dialog theme and the cancel, confirm and submit button
   * texts.
   */
  private static int dialogStyle = R.style.QMUI_Dialog;
  private static int cancelTextRes = R.string.btn_cancel;
  private static int confirmTextRes = R.string.btn_confirm;
  private static int submitTextRes = R.string.btn_submit;

  //日期选择器
  public static void pickDate(String title, FragmentManager fragmentManager, DatePickerDialog.OnDateSetListener listener) {
    // Opens on the current date; the accent color is read through App.getInstance(), so the
    // application instance must exist.
    Calendar now = Calendar.getInstance();

    DatePickerDialog dpd = DatePickerDialog.newInstance(listener, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    dpd.setTitle(title);
    dpd.setAccentColor((App.getInstance().getResources().getColor(R.color.bg_red_color)));
    dpd.show(fragmentManager, "");
  }

  //时间选择器
  public static void pickTime(FragmentManager fragmentManager, TimePickerDialog.OnTimeSetListener listener) {
    Calendar now = Calendar.getInstance();
    // Opens at the current hour and minute in 24-hour mode.
    TimePickerDialog timeDialog = TimePickerDialog.newInstance(listener,
        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
    timeDialog.setAccentColor((App.getInstance().getResources().getColor(R.color.bg_red_color)));
    timeDialog.show(fragmentManager, "");
  }
}
