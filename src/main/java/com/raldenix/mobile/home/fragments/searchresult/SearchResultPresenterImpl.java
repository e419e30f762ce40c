/*
 * Loads search results and routes the screen's clicks for the search result view. loadEpisode
 * sends the query through a Retrofit SearchService and reports to the view's onResponse with the
 * body, or to onFailure with a message text. Row taps go to the view's play or description
 * handler. It keeps only the view and the message texts from its constructor.
 */
package com.raldenix.mobile.home.fragments.searchresult;

import android.app.Dialog;
import android.view.View;

import com.raldenix.mobile.data.models.AppMessages;
import com.raldenix.mobile.data.models.CategoryItems;
import com.raldenix.mobile.data.models.MiCategory;
import com.raldenix.mobile.data.remote.API;
import com.raldenix.mobile.data.remote.SearchService;
import com.raldenix.mobile.home.fragments.mvp.BaseFragmentContract;
import com.raldenix.mobile.root.app.MyApplication;
import com.raldenix.mobile.utility.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultPresenterImpl implements BaseFragmentContract.FragmentPresenter {

    private static final String TAG = "SearchResultPresenterIm";
    private BaseFragmentContract.FragmentView fragmentViewEpisode;
    private AppMessages appMessages;

    SearchResultPresenterImpl(BaseFragmentContract.FragmentView fragmentView, AppMessages appMessages) {
        this.fragmentViewEpisode = fragmentView;
        this.appMessages = appMessages;
    }




    @Override
    public void dialogOKButtonPressed(Dialog dialog, int tag) {
        dialog.dismiss();
        fragmentViewEpisode.onOkButtonClicked();
        LogUtil.getInstance().i(TAG,tag+"=dialogOKButtonPressed: ");
    }

    @Override
    public void loadEpisode(String catId, final MiCategory miCategory, final boolean isRefreshed) {

        try {
            final SearchService searchService = API.getApi().create(SearchService.class);

            Call<CategoryItems> category = searchService.getSearchResultPage(catId, MyApplication.getVideoHeight());

            category.enqueue(new Callback<CategoryItems>() {
                @Override
                public void onResponse(Call<CategoryItems> call, Response<CategoryItems> response) {

                    if(response.body()!=null){
                        LogUtil.getInstance().d("==" + response.body().getMessage());
                    }

                    // A 2xx hands the body as is to onResponse; any other status shows the
                    // empty-search text.
                    if (response.isSuccessful()) {

                        fragmentViewEpisode.onResponse(response.body(), miCategory, isRefreshed);
                    } else { fragmentViewEpisode.onFailure(appMessages.getEmptySearchResult(), isRefreshed); }

                }

                @Override
                public void onFailure(Call<CategoryItems> call, Throwable t) {
                    t.printStackTrace();
                    fragmentViewEpisode.onFailure(appMessages.getDataParseErr(), isRefreshed);
                }
            });
        } catch (Exception e){
            fragmentViewEpisode.onFailure(appMessages.getDataParseErr(), isRefreshed);
            e.printStackTrace();
        }

    }

    @Override
    public void onEpisodeItemClicked(boolean isDescription, View view, int adapterPosition) {
        if(isDescription)
            fragmentViewEpisode.onClickToDescription(view, adapterPosition);
        else fragmentViewEpisode.onClickToPlay(view, adapterPosition);
    }

}
