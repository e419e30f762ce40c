/*
 * Marker contract for favourites, extending BaseFragmentContract without adding any members.
 */
package com.raldenix.mobile.home.fragments.favorites;

import com.raldenix.mobile.home.fragments.mvp.BaseFragmentContract;

interface FavoritesContract extends BaseFragmentContract {

}
