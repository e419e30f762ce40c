/*
 * Retrofit interface that fetches one category's page of items by id, passing the user location
 * and the maximum video height as query strings.
 */
package com.raldenix.mobile.data.remote;

import com.raldenix.mobile.data.models.CategoryItems;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EpisodeService {

    @GET("category_search/")
    Call<CategoryItems> getEpisodePage(
            @Query("id") String catId,
            @Query("user_location") String location,
            @Query("max_height") String vHeight
    );

}
