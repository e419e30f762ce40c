/*
 * Retrofit interface that sends the search text as q along with the maximum video height. It
 * parses the reply into the same CategoryItems type the episode request uses.
 */
package com.raldenix.mobile.data.remote;

import com.raldenix.mobile.data.models.CategoryItems;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {

    @GET("search/")
    Call<CategoryItems> getSearchResultPage(
            @Query("q") String query,
            @Query("max_height") String vHeight
    );

}
