/*
 * Fetches an episode page with Retrofit for the audio episode screen and turns each outcome into a
 * call to the view's onResponse or onFailure. It also relays item taps, dialog OK presses and the
 * last played item's summary to the view. The view, the user-facing messages and the client IP
 * info are all fixed at construction.
 */
package com.raldenix.mobile.home.fragments.episode.audio;

import android.app.Dialog;
import android.view.View;

import com.raldenix.mobile.data.models.AppMessages;
import com.raldenix.mobile.data.models.CategoryItems;
import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.data.models.MyMedia;
import com.raldenix.mobile.data.remote.API;
import com.raldenix.mobile.data.remote.ClientIpInfo;
import com.raldenix.mobile.data.remote.EpisodeService;
import com.raldenix.mobile.root.app.MyApplication;
import com.raldenix.mobile.utility.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AFragmentPresenterImpl implements AEpisodeFragmentContract.FragmentPresenter {
    private static final String TAG = "PlFragmentPresenterImpl";
    private AEpisodeFragmentContract.EpisodeFragmentView fragmentViewEpisode;
    private AppMessages appMessages;
    private ClientIpInfo clientIpInfo;

    AFragmentPresenterImpl(AEpisodeFragmentContract.EpisodeFragmentView fragmentViewEpisode,
                          AppMessages appMessages, ClientIpInfo clientIpInfo) {
        this.fragmentViewEpisode = fragmentViewEpisode;
        this.appMessages = appMessages;
        this.clientIpInfo = clientIpInfo;
    }

    @Override
    public void loadEpisode(String pageId, final MiCategory category, final boolean isRefresh) {
        try {
            // The request sends the page id, the metro code from clientIpInfo and the app's video
            // height. A failure while building or enqueuing it is caught below and reported as a
            // data-parse error.
            Call<CategoryItems> call = API.getApi().create(EpisodeService.class).getEpisodePage(pageId,
                    clientIpInfo.getMetroCode(), MyApplication.getVideoHeight());
            call.enqueue(new Callback<CategoryItems>() {
                @Override
                public void onResponse(Call<CategoryItems> call, Response<CategoryItems> response) {
                    // Retrofit fills body() only for successful responses, so this log line runs
                    // only on 2xx replies.
                    if (response.body() != null)
                        LogUtil.getInstance().d("==" + response.body().getMessage());
                    if (response.isSuccessful()) {
                        // Any 2xx status counts as success; category and isRefresh pass through
                        // unchanged.
                        fragmentViewEpisode.onResponse(response.body(), category, isRefresh);
                    } else {
                        // Any non-2xx status is shown as the empty-list message rather than the
                        // server's own error.
                        fragmentViewEpisode.onFailure(appMessages.getEmptyPodList(), isRefresh);
                    }
                }

                @Override
                public void onFailure(Call<CategoryItems> call, Throwable t) {
                    // Network errors and body conversion failures both land here and get the
                    // data-parse message.
                    t.printStackTrace();
                    fragmentViewEpisode.onFailure(appMessages.getDataParseErr(), isRefresh);
                }
            });
        } catch (Exception e) {
            fragmentViewEpisode.onFailure(appMessages.getDataParseErr(), isRefresh);
            e.printStackTrace();
        }

    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int requestCode) {
        // The dialog is dismissed before the view is told, so the view reacts with it already
        // closed.
        dialog.dismiss();
        fragmentViewEpisode.onOkButtonClicked();
        LogUtil.getInstance().i(TAG, requestCode + "=dialogOKButtonPressed: ");
    }

    @Override
    public void loadLastItemPlayedInfo(MyMedia myMedia) {
        // Only the summary text reaches the view, and myMedia must be non-null.
        fragmentViewEpisode.loadLastItemPlayedInfo(myMedia.getSummary());
    }

    @Override
    public void onEpisodeItemClicked(View view, int adapterPosition) {
        fragmentViewEpisode.onClickToPlay(view, adapterPosition);
    }
}
