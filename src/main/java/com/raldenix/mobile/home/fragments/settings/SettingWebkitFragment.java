/*
 * Shows a web page in a full-screen WebView, hiding the host activity's top and bottom bars and
 * showing a progress bar until the page draws. The URL and messages come from newInstance, held
 * both in fields and in the arguments, and onCreateView restores them from the arguments when the
 * fields are empty. A load error swaps in a dark blank page and opens a two-button dialog: the
 * left button retries while the right button leaves. The back key steps through the WebView's
 * history before leaving, and the Done button is routed to the presenter.
 */
package com.raldenix.mobile.home.fragments.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.raldenix.mobile.R;
import com.raldenix.mobile.data.models.AppMessages;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.DialogsUtil;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.UtilityClass;

public class SettingWebkitFragment extends Fragment implements SettingPresenter.SettingView {

    private SettingPresenter presenter;
    private WebView webview;
    private String TAG = "TAG";
    private ProgressBar progressBar;
    private String url;
    private MainActivity mainActivity;
    private AppMessages appMessages;
    private UtilityClass utilityClass;
    private DialogsUtil dialogsUtil;

    /**
     * Sets the fields directly for immediate use and also copies both values into the arguments
     * bundle under the keys "url" and "appMessages".
     */
    public static SettingWebkitFragment newInstance(String url, AppMessages msgs) {
        SettingWebkitFragment fragment = new SettingWebkitFragment();
        fragment.url = url;
        fragment.appMessages = msgs;
        // Kept in the arguments too, for an instance that the system re-creates.
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putSerializable("appMessages", msgs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_setting_webkit, container, false);
        // A null url means the fields were never set on this instance, so both values are read
        // back from the arguments; appMessages must be Serializable for the cast to work.
        if (url == null && getArguments() != null) {
            url = getArguments().getString("url");
            appMessages = (AppMessages) getArguments().getSerializable("appMessages");
        }

        // mainActivity is assigned only when the host is a MainActivity; dialogRightButtonPressed
        // checks it for null before use.
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }

        presenter = new SettingPresenter(this);

        utilityClass = new UtilityClass(getActivity());
        dialogsUtil = new DialogsUtil(getActivity());


        mainActivity.rlTopBarLayout.setVisibility(View.GONE);
        mainActivity.bottomBarLayout.setVisibility(View.GONE);

        webview = view.findViewById(R.id.web_view_page);

        if (getActivity() != null) {
            webview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.webview_background_color));
        }

        progressBar = view.findViewById(R.id.progress_bar);
        Button btnDone = view.findViewById(R.id.btn_done);

        // The page stays invisible until onLoadResource or onPageFinished makes it visible.
        webview.setVisibility(View.INVISIBLE);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().getAllowUniversalAccessFromFileURLs();
        webview.getSettings().setLoadWithOverviewMode(true);

        btnDone.setOnClickListener(v -> presenter.onDoneButtonClicked());

        webview.setWebViewClient(new WebViewClient() {
            // Replacement page with a dark background filling the whole view, loaded in place of a
            // page that failed.
            String errorData = "<html><head></head>" +
                    "<body style='" + " font-family:Avenir !important;" +
                    "font-weight:lighter !important; color:#1f2326; margin : 0px auto;" + "" + "'>" +
                    "<div style = 'width : 100% ; height : 100% ; background:#1f2326;'> </div></body></html>";

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                LogUtil.getInstance().e("WebUrl", "" + url);

                // Reveals the WebView as soon as any resource loads, before the page has finished.
                webview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);

                // The progress bar is hidden on whichever comes first: the first visible frame of
                // the new page or onPageFinished.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Page finished loading
                LogUtil.getInstance().i(TAG, "Finished loading URL: " + url);
                webview.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
                // Loading errorData replaces the failed page; the dialog's request code is not
                // read by either button handler.
                view.loadDataWithBaseURL(null, errorData, "text/html", "UTF-8", null);
                dialogsUtil.showDialogWithTwoButton(SettingWebkitFragment.this, AppConst.MAIN_ACTIVITY_INDEX_SETTING_SUB_PAGE, appMessages.getInternetConnectionErr());

            }
        });

        webview.loadUrl(url);

        webview.setOnKeyListener((v, keyCode, event) -> {

            // Every non-down event (for example, a key release) of any key is consumed here, so
            // only the key-down event acts and the release never reaches the WebView.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }

            // Back first steps through the WebView's history; only on the first page is it passed
            // to the activity. Returning true keeps the key from being handled again.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webview.canGoBack()) {
                    webview.goBack();
                    LogUtil.getInstance().i(TAG, "onKey: goBack" + keyCode);
                } else {
                    LogUtil.getInstance().i(TAG, "onKey: onBackPressed" + keyCode);
                    getActivity().onBackPressed();
                }

                return true;
            }
            // Down events of other keys go on to the WebView's default handling.
            return false;
        });
        return view;
    }

    /**
     * Retry button: closes the dialog, then reloads url and shows the progress bar if a connection
     * exists. Otherwise the same dialog is shown again, so the user stays in this loop until
     * connected or until pressing the right button.
     */
    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int requestCode) {
        dialog.dismiss();

        if (utilityClass.checkInternetConnection()) {
            webview.loadUrl(url);
            progressBar.setVisibility(View.VISIBLE);

        } else {
            dialogsUtil.showDialogWithTwoButton(this, AppConst.MAIN_ACTIVITY_INDEX_SETTING_SUB_PAGE, appMessages.getInternetConnectionErr());
        }
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int requestCode) {
        if (mainActivity != null) {
            mainActivity.onBackPressed();
        }
    }

    @Override
    public void buttonClicked() {
        mainActivity.onBackPressed();
    }
}
