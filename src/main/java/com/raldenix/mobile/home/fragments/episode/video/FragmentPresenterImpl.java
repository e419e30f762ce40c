/*
 * Loads an episode page over Retrofit and hands the result, or a message from AppMessages, to the
 * fragment view. It also routes dialog confirmations and episode item clicks back to that same
 * view. loadEpisode builds the request from the page id, the client's metro code and the app's
 * video height, then enqueues it. Every outcome, success or failure, passes isRefresh back
 * unchanged so the view can tell a refresh from a first load.
 */
package com.raldenix.mobile.home.fragments.episode.video;

import android.app.Dialog;
import android.view.View;

import com.raldenix.mobile.data.models.AppMessages;
import com.raldenix.mobile.data.models.CategoryItems;
import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.data.remote.API;
import com.raldenix.mobile.data.remote.ClientIpInfo;
import com.raldenix.mobile.data.remote.EpisodeService;
import com.raldenix.mobile.home.fragments.mvp.BaseFragmentContract;
import com.raldenix.mobile.root.app.MyApplication;
import com.raldenix.mobile.utility.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentPresenterImpl implements BaseFragmentContract.FragmentPresenter {
    private static final String TAG = "PlFragmentPresenterImpl";

    private BaseFragmentContract.FragmentView fragmentViewEpisode;

    private AppMessages appMessages ;
    private ClientIpInfo clientIpInfo;
    /**
     * All three collaborators are kept for the presenter's lifetime; loadEpisode reads
     * clientIpInfo and appMessages on each call.
     */
    FragmentPresenterImpl(BaseFragmentContract.FragmentView fragmentViewEpisode, AppMessages appMessages,ClientIpInfo clientIpInfo) {
        this.fragmentViewEpisode = fragmentViewEpisode;
        this.appMessages = appMessages;
        this.clientIpInfo = clientIpInfo;
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int requestCode) {
        dialog.dismiss();
        fragmentViewEpisode.onOkButtonClicked();
        LogUtil.getInstance().i(TAG, requestCode + "=dialogOKButtonPressed: ");
    }

    @Override
    public void loadEpisode(String pageId, final MiCategory miCategory, final boolean isRefresh) {
        try {

            // enqueue returns at once, so loadEpisode finishes before the view hears anything; the
            // result arrives later through one of the two callback methods.
            API.getApi()
                    .create(EpisodeService.class)
                    .getEpisodePage(pageId,
                            clientIpInfo.getMetroCode(),
                            MyApplication.getVideoHeight())
                    .enqueue(new Callback<CategoryItems>() {
                        @Override
                        public void onResponse(Call<CategoryItems> call, Response<CategoryItems> response) {
                            // Retrofit leaves body() null for non-2xx replies, so the message is
                            // only logged when the server sent a parsed body.
                            if (response.body() != null){
                                LogUtil.getInstance().d("=="+response.body().getMessage());
                            }
                            if (response.isSuccessful()){
                                // A successful reply with no content still reaches the view here,
                                // with a null body.
                                fragmentViewEpisode.onResponse(response.body(), miCategory, isRefresh);
                            }else {
                                // Any non-2xx HTTP status is reported as an empty list rather than
                                // as a parse error.
                                fragmentViewEpisode.onFailure(appMessages.getEmptyVodList(),isRefresh);
                            }
                        }
                        @Override
                        public void onFailure(Call<CategoryItems> call, Throwable t) {
                            t.printStackTrace();
                            // Retrofit calls this for network errors and for failures while
                            // converting the reply, and both get the data-parse message.
                            fragmentViewEpisode.onFailure(appMessages.getDataParseErr(),isRefresh);
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while building the call, before any callback
            // could fire, such as a null clientIpInfo.
            fragmentViewEpisode.onFailure(appMessages.getDataParseErr(),isRefresh);
            e.printStackTrace();
        }
    }

    @Override
    public void onEpisodeItemClicked(boolean isViewInfo, View view, int position) {
        // isViewInfo picks between opening the description and starting playback for the same
        // clicked position.
        if (isViewInfo) {
            fragmentViewEpisode.onClickToDescription(view, position);
        } else {
            fragmentViewEpisode.onClickToPlay(view, position);
        }
    }
}
