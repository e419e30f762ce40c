/*
 * Adds no members; it only extends the shared fragment contract BaseFragmentContract.
 */
package com.raldenix.mobile.home.fragments.searchresult;

import com.raldenix.mobile.home.fragments.mvp.BaseFragmentContract;

interface SearchResultContract extends BaseFragmentContract {

}
