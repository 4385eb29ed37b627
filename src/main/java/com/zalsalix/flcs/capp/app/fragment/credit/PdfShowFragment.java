/*
 * Shows a PDF contract or document inside a PDFView and closes the screen when the submit button
 * is tapped. newInstance writes the action, URL and names straight into fields, and initData opens
 * a loading dialog and picks by action whether to load that URL. loadPdfFromUrl renders a cached
 * file or downloads it first, and loadPdf then renders it with this fragment as the load, page and
 * error listener. loadComplete closes the dialog and decides whether the submit button shows.
 * Three JSON callbacks can also feed a template address into the same load path, or hide the
 * button and show a failure tip.
 */
package com.zalsalix.flcs.capp.app.fragment.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.SystemApiUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three PDF listeners so that loadPdf can pass this fragment for page changes, load
 * completion and page errors.
 */
public class PdfShowFragment extends BaseFragment implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    private String contractName = "";

    private String contractType = "";
    private String remark = "";
    private String note = "";
    private String extraInfo = "";
    private String contractCode = "";
    private String supplyCode = "";
    /**
     * Compared against empty in loadComplete, so an empty URL given to newInstance is what lets
     * the submit button appear.
     */
    private String url = "";
    /**
     * Selects the branch in initData: 0 and 3 load the URL as given, 2 and 4 load it only when it
     * is non-empty, and 1, 5 or any other value start no load.
     */
    private int action = 0;

    /**
     * The arguments Bundle stays empty; every value goes straight into a field on the new
     * instance.
     */
    public static PdfShowFragment newInstance(int action,String contractType,String name, String url) {
        Bundle bundle = new Bundle();
        PdfShowFragment fragment = new PdfShowFragment();
        fragment.setArguments(bundle);
        fragment.action=action;
        fragment.contractName=name;
        fragment.contractType=contractType;
        fragment.url=url;
        return fragment;
    }

    /**
     * Sets only action and url, so contractName and contractType keep their empty defaults.
     */
    public static PdfShowFragment newInstance(int action, String url) {
        Bundle bundle = new Bundle();
        PdfShowFragment fragment = new PdfShowFragment();
        fragment.setArguments(bundle);
        fragment.action=action;
        fragment.url=url;
        L.e("合同url="+url);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_pdf;
    }

    /**
     * The cast needs the host to be a ContentActivity, or it throws ClassCastException; fling is
     * turned off there while the PDF is shown.
     */
    @Override
    public void initUI() {
        ((ContentActivity) getActivity()).setCanFling(false);
    }

    @Override
    public void initData() {
        // The loading dialog opened here is closed in loadComplete, in a callback's onFailure or
        // when the download fails.
        MDialog.showLoadingDialog(getActivity());
        L.e("action="+action);
        if(action==0){
            loadPdfFromUrl(url);
            L.e("查看合同");
        } else if(action==1){

        }else if(action==2){
            if(!StringUtils.isEmpty(url)){
                loadPdfFromUrl(url);
                L.e("查看合同2");
            }

        }else if(action==3){
            loadPdfFromUrl(url);
        }else if(action==4){
            if(!StringUtils.isEmpty(url)){
                L.e("查看获取交车确认单url"+url);
                loadPdfFromUrl(url);
            }

        }else if(action==5){

        }
    }

    /**
     * The analytics call runs for every click, after finish() when the view is the submit button.
     */
    @OnClick({R.id.btn_submit})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Parses a response holding a contract template address and code, keeps the code and loads
     * that address.
     */
    BaseJsonRes contractCallback = new BaseJsonRes() {

        @Override
        public void onSuccess(String response) {
            // A blank body or the literal text "null" skips parsing, so nothing is loaded.
            if (!StringUtils.isEmpty(response) && !response.equals("null")) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws JSONException when the key is missing; the catch only
                    // prints the trace and loads nothing. This local url shadows the field, so the
                    // field keeps its newInstance value for loadComplete.
                    String url = object.getString("contractTemplateAddress");
                    contractCode = object.getString("contractCode");
                    loadPdfFromUrl(url);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(String msg) {
            L.e(msg);
            // The button is hidden before the tip, so a failed create leaves nothing to submit.
            btn_submit.setVisibility(View.GONE);
            MDialog.hideLoading();
            MDialog.showFailTipDialog(getActivity(), "创建合同失败");
        }

    };

    /**
     * Same flow as the contract callback, but reads the supply template address and keeps the
     * supply code.
     */
    BaseJsonRes supplyCallback = new BaseJsonRes() {

        @Override
        public void onSuccess(String response) {
            if (!StringUtils.isEmpty(response) && !response.equals("null")) {
                try {
                    JSONObject object = new JSONObject(response);
                    String url = object.getString("supplyInfoTemplateAddress");
                    supplyCode = object.getString("supplyCode");
                    loadPdfFromUrl(url);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onFailure(String msg) {
            L.e(msg);
            btn_submit.setVisibility(View.GONE);
            MDialog.hideLoading();
            MDialog.showFailTipDialog(getActivity(), "创建失败");
        }

    };

    /**
     * Reads only the privacy clause template address; unlike the other two callbacks, it stores no
     * code.
     */
    BaseJsonRes privacyCallback = new BaseJsonRes() {

        @Override
        public void onSuccess(String response) {
            if (!StringUtils.isEmpty(response) && !response.equals("null")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String url = jsonObject.getString("privacyClauseFinalTemplateAddress");
                    loadPdfFromUrl(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(String msg) {
            L.e(msg);
            btn_submit.setVisibility(View.GONE);
            MDialog.hideLoading();
            MDialog.showFailTipDialog(getActivity(), "创建合同失败");
        }
    };

    String placeholder="";

    /**
     * The file name comes from the URL and is appended to the app's files directory path; an
     * existing file there is rendered at once, otherwise the directory and name are handed to the
     * download.
     */
    protected void loadPdfFromUrl(String tempUrl) {
        String fileName = StringUtils.getFileNameFromURL(tempUrl);
        String destFileDir = getApp().getFilesDir().getAbsolutePath();
        File file = new File(destFileDir + fileName);
        if (file.exists()) {
            loadPdf(file);
        } else {
            downloadFile(tempUrl, destFileDir, fileName);
        }
    }

    /**
     * FileCallBack receives the directory and name separately and saves the response there before
     * onResponse passes on the file.
     */
    private void downloadFile(String tempUrl, String destFileDir, String fileName) {
        SystemApiUtils.downFile(tempUrl, new FileCallBack(destFileDir, fileName) {

            @Override
            public void onResponse(File response, int id) {
                loadFile(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The PDF view stays empty; the spinner closes before the failure tip opens.
                L.e("downLoadPdf onError");
                MDialog.hideLoading();
                MDialog.showFailTipDialog(getActivity(), "下载失败");
            }

            public void loadFile(File response, int id) {
                // The view is null after unbind, so a file that arrives late is only kept.
                if (pdfView != null) {
                    loadPdf(response);
                }
            }
        });
    }

    /**
     * Opens on page 0, renders annotations, adds a scroll handle and 10 spacing between pages, and
     * reports back through this fragment's listener methods.
     */
    private void loadPdf(File file) {
        pdfView.fromFile(file).defaultPage(0).onPageChange(PdfShowFragment.this).enableAnnotationRendering(true).onLoad(PdfShowFragment.this)
                .scrollHandle(new DefaultScrollHandle(context)).spacing(10).onPageError(PdfShowFragment.this).load();
    }


    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    /**
     * nbPages is not read. Example: with url "" and action 5 the button is made VISIBLE and then
     * GONE; with a non-empty url it is left as it is.
     */
    @Override
    public void loadComplete(int nbPages) {
        MDialog.hideLoading();
        if(StringUtils.isEmpty(url)){
           btn_submit.setVisibility(View.VISIBLE);
            if(action==5){
               btn_submit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A page that fails to render is reported here and ignored; the loading dialog closes only
     * through loadComplete or a failure path.
     */
    @Override
    public void onPageError(int page, Throwable t) {

    }
}
