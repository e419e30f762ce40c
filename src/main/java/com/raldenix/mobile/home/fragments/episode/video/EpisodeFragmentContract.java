/*
 * Marker contract extending BaseFragmentContract without adding members of its own.
 */
package com.raldenix.mobile.home.fragments.episode.video;

import com.raldenix.mobile.home.fragments.mvp.BaseFragmentContract;

interface EpisodeFragmentContract extends BaseFragmentContract {

}
