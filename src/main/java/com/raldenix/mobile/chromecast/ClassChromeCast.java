/*
 * Plays content on a Cast receiver, either one item or a list, optionally preceded by ad videos
 * whose URLs are fetched from an ad URL. setupCastListener stores the active session in
 * MainActivity's static field and refreshes the options menu; the play methods then read that
 * session's RemoteMediaClient. Single-item calls load one queue holding the ads followed by the
 * item. List calls with an ad URL post a self-rescheduling runnable on mHandler that, every 9000
 * ms, builds a batch of fresh ads plus up to adIntervalMain items into newItemArray and messages
 * queueHandler, which loads the first batch and appends later ones. Each play call removes any
 * pending batch runnable first and registers a callback that opens ExpandedActivity on the next
 * status update.
 */
package com.raldenix.mobile.chromecast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.raldenix.mobile.R;
import com.raldenix.mobile.chromecast.activity.ExpandedActivity;
import com.raldenix.mobile.chromecast.lib.ParseVWAdUrl;
import com.raldenix.mobile.chromecast.models.AdInformation;
import com.raldenix.mobile.data.models.AppMessages;
import com.raldenix.mobile.data.models.MyMedia;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.utility.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The batch fields below are shared by both list methods and reset by each of them, so only one
 * list playback can progress at a time.
 */
public class ClassChromeCast {

    /**
     * Content types passed to buildMediaInfo; VIDEO_TYPE also selects movie metadata, and any
     * other type selects music-track metadata.
     */
    private static final String AUDIO_TYPE = "audio/mpeg";
    private static final String VIDEO_TYPE = "video/mp4";
    /**
     * Seconds before the end of the current queue item at which the receiver may start preloading
     * the next one; applied to almost every item built here.
     */
    private static final int PRELOAD_TIME_S = 10;
    /**
     * Message codes for queueHandler: FIRST replaces the receiver queue with newItemArray, SECOND
     * appends its items to the queue already loaded.
     */
    private static final int HANDLER_MESSAGE_WHAT_FIRST = 10;
    private static final int HANDLER_MESSAGE_WHAT_SECOND = 100;
    /**
     * Zero is used three ways: as a post delay (run as soon as the looper is free), as the
     * absolute uptime for sendEmptyMessageAtTime (already past, so delivered at once), and as the
     * preload time in the no-ad list branches.
     */
    private static final int TIME_IN_MILLIS = 0;
    private final String TAG = "ClassCCast";
    /**
     * mHandler and queueHandler are both created on the constructing thread. The batch runnable
     * and the queue messages therefore run on the same looper and never overlap.
     */
    private final Handler mHandler = new Handler();
    /**
     * Batch-building runnable of the most recent list call, kept in a field so every play call can
     * remove it from mHandler before starting over.
     */
    private Runnable myRunnableUpdateItems;
    private AppCompatDelegate mDelegate;
    private Activity activity;
    /**
     * True until the first batch of a list playback is handed off; it decides between a queue load
     * (replace) and queue appends in MyHandler.
     */
    private boolean isFirstBatch = true;
    /**
     * Index into the media list of the next item to place in a batch; each batch advances it by up
     * to adIntervalMain, and the runnable stops rescheduling once it reaches the list size.
     */
    private int nextMediaIndex = 0;
    /**
     * Media items per batch, copied from the caller's interval and raised to 1 when 0.
     */
    private int adIntervalMain = 0;
    /**
     * Latest batch, written by the runnable and read by MyHandler; the message is queued right
     * after the array is built and the next build is 9000 ms away, so the handler always reads the
     * batch just made.
     */
    private MediaQueueItem[] newItemArray;
    private android.os.Handler queueHandler;
    /**
     * Client captured when the first batch is sent; append messages for later batches reuse it.
     */
    private RemoteMediaClient remoteMediaClientParent;

    /**
     * Both handlers bind to the calling thread's looper, so the constructor must run on a thread
     * that has one, such as the main thread.
     */
    public ClassChromeCast(Activity activity) {
        this.activity = activity;
        queueHandler = new android.os.Handler(new MyHandler());
    }

    /**
     * Registers a new listener on the shared CastContext's session manager for CastSession events;
     * started or resumed sessions go to onApplicationConnected, ended sessions and failed starts
     * or resumes go to onApplicationDisconnected, and the remaining events only log.
     */
    public void setupCastListener() {
        CastContext.getSharedInstance(activity).getSessionManager().addSessionManagerListener(new SessionManagerListener<CastSession>() {

                    @Override
                    public void onSessionEnded(CastSession session, int error) {
                        onApplicationDisconnected();
                    }

                    @Override
                    public void onSessionResumed(CastSession session, boolean wasSuspended) {
                        onApplicationConnected(session);
                    }

                    @Override
                    public void onSessionResumeFailed(CastSession session, int error) {
                        onApplicationDisconnected();
                    }

                    @Override
                    public void onSessionStarted(CastSession session, String sessionId) {
                        onApplicationConnected(session);
                    }

                    @Override
                    public void onSessionStartFailed(CastSession session, int error) {
                        onApplicationDisconnected();
                    }

                    @Override
                    public void onSessionStarting(CastSession castSession) {
                        LogUtil.getInstance().d(TAG, "onSessionStarting() called with: session = [" + castSession + "]");

                    }

                    @Override
                    public void onSessionEnding(CastSession castSession) {
                        LogUtil.getInstance().d(TAG, "onSessionEnding() called with: session = [" + castSession + "]");
                    }

                    @Override
                    public void onSessionResuming(CastSession castSession, String sessionId) {
                        LogUtil.getInstance().d(TAG, "onSessionResuming() called with: session = [" + castSession + "], sessionId = [" + sessionId + "]");
                    }

                    @Override
                    public void onSessionSuspended(CastSession castSession, int reason) {
                        LogUtil.getInstance().d(TAG, "onSessionSuspended() called with: session = [" + castSession + "], reason = [" + reason + "]");
                    }

                    /**
                     * Called when a cast session has started or resumed.
                     */
                    private void onApplicationConnected(CastSession castSession) {
                        // The play methods read the RemoteMediaClient from this static field, so a
                        // session must be stored here before any of them is called.
                        MainActivity.mCastSession = castSession;
                        // Rebuilds the options menu through the AppCompat delegate so it reflects
                        // the new session state.
                        invalidateOptionsMenu();
                        LogUtil.getInstance().d(TAG, "onApplicationConnected() called with: castSession = [" + castSession + "]");
                    }

                    /**
                     * Called when a cast session has ended or failed to start or resume.
                     */
                    private void onApplicationDisconnected() {
                        // Clears the remote-playing flag that MainActivity exposes; the stored
                        // session field is not touched here.
                        MainActivity.playingRemotely = false;
                        invalidateOptionsMenu();
                        LogUtil.getInstance().d(TAG, "onApplicationDisconnected() called");
                    }
                }, CastSession.class);
    }

    private void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    /**
     * Lazily creates one AppCompatDelegate bound to the activity with DelegateCallback and reuses
     * it for every later menu invalidation.
     */
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(activity, new DelegateCallback());
        }
        return mDelegate;
    }

    /**
     * Callback the delegate requires; it only logs action-mode events.
     */
    private class DelegateCallback implements AppCompatCallback {

        @Override
        public void onSupportActionModeStarted(ActionMode mode) {
            LogUtil.getInstance().i(TAG, "onSupportActionModeStarted: " + mode);
        }

        @Override
        public void onSupportActionModeFinished(ActionMode mode) {
            LogUtil.getInstance().d(TAG, "onSupportActionModeFinished() called with: mode = [" + mode + "]");
        }

        @Override
        public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
            LogUtil.getInstance().d(TAG, "onWindowStartingSupportActionMode() called with: callback = [" + callback + "]");
            // Returning null supplies no custom ActionMode for the window.
            return null;
        }
    }


    /**
     * Builds Cast media info for a content item; the stream URL always comes from getVideo(), even
     * when the content type is audio. getImage() must be non-null, because only its URL is
     * checked.
     */
    private MediaInfo buildMediaInfo(MyMedia mItem, String contentType) {
        MediaMetadata movieMetadata = null;
        if (contentType.equalsIgnoreCase(VIDEO_TYPE)) {
            movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        } else {
            movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        }
        // Every content item carries the app name as its subtitle, under the item's own title.
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, activity.getString(R.string.app_name));
        movieMetadata.putString(MediaMetadata.KEY_TITLE, mItem.getTitle());
        // An image is attached only for a non-null, non-empty URL; otherwise the metadata has no
        // images.
        if (mItem.getImage().getUrl() != null && mItem.getImage().getUrl().length() > 0) {
            movieMetadata.addImage(new WebImage(Uri.parse(mItem.getImage().getUrl())));
            movieMetadata.addImage(new WebImage(Uri.parse(mItem.getImage().getUrl())));
        }

        // Buffered stream type marks the URL as on-demand content rather than a live stream.
        return new MediaInfo.Builder(mItem.getVideo().getUrl())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType(contentType)
                .setMetadata(movieMetadata)
                .build();
    }

    /**
     * Builds media info for an ad clip: movie metadata and "video/mp4" content type regardless of
     * playback mode, so ads in audio playback are still sent as video.
     */
    private MediaInfo buildMediaInfo(String title, String url, String imageUrl, String subTitle) {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, subTitle);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
        if (imageUrl != null && imageUrl.length() > 0) {
            movieMetadata.addImage(new WebImage(Uri.parse(imageUrl)));
            movieMetadata.addImage(new WebImage(Uri.parse(imageUrl)));
        }
        return new MediaInfo.Builder(url).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType(VIDEO_TYPE)
                .setMetadata(movieMetadata).build();

    }

    /**
     * Plays one item as audio, preceded by any ads returned for adUrl. position is only logged. If
     * the ad request or parsing throws, the error is printed and the item plays without ads.
     */
    public void playOnRemoteAudioPlayer(MyMedia mSelectedMedia, String adUrl, String position, AppMessages appMessages) {
        // Stops any list batching still scheduled, so an earlier list cannot append items to this
        // new queue.
        mHandler.removeCallbacks(myRunnableUpdateItems);
        LogUtil.getInstance().i(TAG, "playOnRemoteAudioPlayer: "+position);

        List<String> videoUrlList = new ArrayList<>();
        try {
            // The current time in milliseconds is appended directly to adUrl, with no separator,
            // so each ad request URL differs from the last.
            ParseVWAdUrl parseVWAdUrl = new ParseVWAdUrl(adUrl + System.currentTimeMillis());
            List<AdInformation> list = parseVWAdUrl.getAdInformationList();
            for (AdInformation adInformation : list) {
                String videoUrl = adInformation.getAdVideoUrl();
                // Entries whose video URL is null, empty, or the literal "false" in any case are
                // dropped; only the rest become ad items.
                if (videoUrl != null && videoUrl.length() > 0 && !videoUrl.equalsIgnoreCase("false")) {
                    videoUrlList.add(videoUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No try surrounds this call, so a missing session makes the method throw here before
        // anything is loaded.
        RemoteMediaClient remoteMediaClient = MainActivity.mCastSession.getRemoteMediaClient();

        // Calls clearQueue on the QueueDataProvider instance before the new remote queue is
        // loaded.
        QueueDataProvider mQueueDataProvider = QueueDataProvider.getInstance(activity, null);
        mQueueDataProvider.clearQueue();


        if (videoUrlList.size() > 0) {
            // One slot per ad plus one for the content item: with 2 ads, slots 0 and 1 hold ads
            // and slot 2 the item.
            MediaQueueItem[] newItemArray = new MediaQueueItem[videoUrlList.size() + 1];

            for (int i = 0; i < videoUrlList.size(); i++) {
                // Ad items take the pre-ad message as title, the advertisement label as subtitle,
                // and an empty image URL, so no image is attached.
                MediaQueueItem mediaItem = new MediaQueueItem.Builder(buildMediaInfo(appMessages.getPreAdMsg(), videoUrlList.get(i), "",activity.getString(R.string.text_advertisement))).setAutoplay(true)
                        .setPreloadTime(PRELOAD_TIME_S)
                        .build();
                newItemArray[i] = mediaItem;
            }
            MediaQueueItem mediaItem = new MediaQueueItem.Builder(buildMediaInfo(mSelectedMedia, AUDIO_TYPE)).setAutoplay(true)
                    .setPreloadTime(PRELOAD_TIME_S)
                    .build();
            newItemArray[videoUrlList.size()] = mediaItem;
            // Either branch loads the same array from index 0 with repeat off, so the ads play
            // first and autoplay moves on to the item.
            if(mQueueDataProvider.getCount()==0) {
                remoteMediaClient.queueLoad(newItemArray, 0,
                        MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
            }else{
                remoteMediaClient.queueLoad(newItemArray, 0,
                        MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
            }
        } else {
            // Without ads the queue holds only the item.
            remoteMediaClient.queueLoad(new MediaQueueItem[]{new MediaQueueItem.Builder(buildMediaInfo(mSelectedMedia, AUDIO_TYPE)).setAutoplay(true)
                    .setPreloadTime(PRELOAD_TIME_S)
                    .build()}, 0,
                    MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
        }

        // Hooks the callback that opens the expanded controller screen on the next status update.
        setListener(remoteMediaClient);
    }

    /**
     * Plays a list as audio. With a non-empty adUrl, items are sent in timed batches, each led by
     * freshly fetched ads; without one, the whole list loads at once with no ads. position is only
     * logged, and every exception is printed and swallowed.
     */
    public void playOnRemoteAudioPlayer(ArrayList<MyMedia> mSelectedMedia, final String adUrl, final String position, int adInterval, AppMessages appMessages) {
        try {
            adIntervalMain = adInterval;
            mHandler.removeCallbacks(myRunnableUpdateItems);
            isFirstBatch = true;
            nextMediaIndex = 0;

            // Session and client are read once; the runnable captures this client for every later
            // batch.
            RemoteMediaClient remoteMediaClient = MainActivity.mCastSession.getRemoteMediaClient();
            QueueDataProvider mQueueDataProvider = QueueDataProvider.getInstance(activity, null);
            mQueueDataProvider.clearQueue();
            // Shared by every run of the runnable and cleared at the start of each, so a batch
            // sees only the ads fetched for it.
            final List<String> videoUrlList = new ArrayList<>();
            // With 0, an ad batch would hold only ads and never advance nextMediaIndex. The
            // runnable would then reschedule forever.
            if (adIntervalMain == 0)
                adIntervalMain = 1;
            LogUtil.getInstance().e(position + "===dfpTagUrl ",adUrl+"");
            if (adUrl != null && adUrl.length() > 0) {

                // Builds the next batch of ads and media, hands it to queueHandler, then reschedules itself.
                myRunnableUpdateItems = () -> {
                    try {
                            // Guards a run after the list is exhausted; nothing is built or sent.
                            if (nextMediaIndex >= mSelectedMedia.size()) {
                                return;
                            }
                            videoUrlList.clear();
                            try {
                                ParseVWAdUrl parseVWAdUrl = new ParseVWAdUrl(adUrl + System.currentTimeMillis());
                                List<AdInformation> list = parseVWAdUrl.getAdInformationList();
                                for (AdInformation adInformation : list) {
                                    String videoUrl = adInformation.getAdVideoUrl();
                                    if (videoUrl != null && videoUrl.length() > 0 && !videoUrl.equalsIgnoreCase("false")) {
                                        videoUrlList.add(videoUrl);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (videoUrlList.size() > 0) {
                                // Size is the ads plus the media still left, capped by the
                                // interval: interval 3, 7 items, 2 ads gives 5 slots on the first
                                // batch (next index 3), 5 on the second (next index 6), and 3 on
                                // the third (2 ads and 1 item, next index 7).
                                newItemArray = new MediaQueueItem[Math.min(adIntervalMain, mSelectedMedia.size() - nextMediaIndex) + videoUrlList.size()];

                                int k = 0;
                                for (int i = 0; i < videoUrlList.size(); i++) {
                                    // Every ad in the batch shows the image of the first media
                                    // item of that batch, because nextMediaIndex has not moved yet.
                                    MediaQueueItem mediaItem = new MediaQueueItem.Builder(buildMediaInfo(appMessages.getPreAdMsg(), videoUrlList.get(i), mSelectedMedia.get(nextMediaIndex).getImage().getUrl(),activity.getString(R.string.text_advertisement))).setAutoplay(true)
                                            .setPreloadTime(PRELOAD_TIME_S)
                                            .build();
                                    newItemArray[i] = mediaItem;
                                    // k ends on the last ad's slot, so the ++k below places the
                                    // first media item directly after the ads.
                                    k = i;
                                }

                                // The loop breaks when the list runs out, which the Math.min
                                // sizing above already allows for, so every slot is filled.
                                for (int i = 0; i < adIntervalMain; i++) {
                                    if (nextMediaIndex < mSelectedMedia.size()) {
                                        MediaQueueItem mediaItem = new MediaQueueItem.Builder(buildMediaInfo(mSelectedMedia.get(nextMediaIndex), AUDIO_TYPE)).setAutoplay(true)
                                                .setPreloadTime(PRELOAD_TIME_S)
                                                .build();
                                        newItemArray[++k] = mediaItem;
                                        nextMediaIndex++;
                                    } else {
                                        break;
                                    }
                                }

                            } else {
                                // Without ads, the batch length is the interval capped at the full
                                // list size, and the loop fills slots until the list runs out.
                                if (adIntervalMain > mSelectedMedia.size())
                                    newItemArray = new MediaQueueItem[mSelectedMedia.size()];
                                else
                                    newItemArray = new MediaQueueItem[adIntervalMain];

                                for (int i = 0; i < newItemArray.length; i++) {
                                    if (nextMediaIndex < mSelectedMedia.size()) {
                                        MediaQueueItem mediaItem = new MediaQueueItem.Builder(buildMediaInfo(mSelectedMedia.get(nextMediaIndex), AUDIO_TYPE)).setAutoplay(true)
                                                .setPreloadTime(PRELOAD_TIME_S)
                                                .build();
                                        newItemArray[i] = mediaItem;
                                        nextMediaIndex++;
                                    } else {
                                        break;
                                    }
                                }
                            }
                        // The first batch replaces the receiver queue and records the client;
                        // every later batch is appended to that queue.
                        if (isFirstBatch) {
                            try {
                                remoteMediaClientParent = remoteMediaClient;
                                // Uptime 0 is already past, so the message is handled as soon as
                                // this runnable returns on the same looper.
                                queueHandler.sendEmptyMessageAtTime(HANDLER_MESSAGE_WHAT_FIRST, TIME_IN_MILLIS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isFirstBatch = false;
                        } else {
                            queueHandler.sendEmptyMessageAtTime(HANDLER_MESSAGE_WHAT_SECOND, TIME_IN_MILLIS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                        // Removes any other pending post before scheduling one new run, so only a
                        // single chain of batches exists.
                        mHandler.removeCallbacks(myRunnableUpdateItems);

                        // The next batch is built 9000 ms later while items remain; once
                        // nextMediaIndex reaches the size, the chain ends.
                        if (mSelectedMedia != null && nextMediaIndex < mSelectedMedia.size()) {
                            mHandler.postDelayed(myRunnableUpdateItems, 9000);
                        } else {
                            LogUtil.getInstance().i(TAG, "playOnRemoteAudioPlayer1: ");

                        }

                    }
                };
                // The first batch is built when the looper runs the runnable, not during this
                // call, so setListener below is registered before the first queue load.
                mHandler.postDelayed(myRunnableUpdateItems, TIME_IN_MILLIS);
            }else{
                // No ad URL: the whole list goes into one queue, each item with preload time 0.
                MediaQueueItem[] newItemArray = new MediaQueueItem[mSelectedMedia.size()];
                for (int i = 0; i < mSelectedMedia.size(); i++) {
                    MediaQueueItem mediaItem = new MediaQueueItem.Builder(buildMediaInfo(mSelectedMedia.get(i), AUDIO_TYPE)).setAutoplay(true)
                            .setPreloadTime(TIME_IN_MILLIS)
                            .build();
                    newItemArray[i] = mediaItem;
                }
                // Starts at the first item with repeat off; autoplay carries playback through the
                // list.
                remoteMediaClient.queueLoad(newItemArray, 0,
                        MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
            }
            // Registered in both branches; in the batched branch it runs before the first batch
            // reaches the receiver.
            setListener(remoteMediaClient);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Video counterpart of the single-item audio method: same ad request and queue layout, but the
     * content item uses VIDEO_TYPE and therefore movie metadata.
     */
    public void playOnRemoteVideoPlayer(MyMedia mSelectedMedia, String adUrl, AppMessages appMessages) {
        mHandler.removeCallbacks(myRunnableUpdateItems);
        List<String> videoUrlList = new ArrayList<>();

        try {
            LogUtil.getInstance().i("videoUrl ",mSelectedMedia.getVideo().getUrl());
            ParseVWAdUrl parseVWAdUrl = new ParseVWAdUrl(adUrl + System.currentTimeMillis());
            List<AdInformation> list = parseVWAdUrl.getAdInformationList();
            for (AdInformation adInformation : list) {
                String videoUrl = adInformation.getAdVideoUrl();
                if (videoUrl != null && videoUrl.length() > 0 && !videoUrl.equalsIgnoreCase("false")) {
                    videoUrlList.add(videoUrl);
                    LogUtil.getInstance().i("Ad videoUrl ",videoUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // As in the audio version, a missing session makes the method throw here, outside any try.
        RemoteMediaClient remoteMediaClient = MainActivity.mCastSession.getRemoteMediaClient();

        QueueDataProvider mQueueDataProvider = QueueDataProvider.getInstance(activity, null);
        mQueueDataProvider.clearQueue();

        if (videoUrlList.size() > 0) {
            // Ads fill slots 0 to n-1 and the video takes slot n, so playback starts with the
            // first ad.
            MediaQueueItem[] newItemArray = new MediaQueueItem[videoUrlList.size() + 1];

            for (int i = 0; i < videoUrlList.size(); i++) {
                MediaQueueItem mediaItem = new MediaQueueItem.Builder(buildMediaInfo(appMessages.getPreAdMsg(), videoUrlList.get(i), "",activity.getString(R.string.text_advertisement))).setAutoplay(true)
                        .setPreloadTime(PRELOAD_TIME_S)
                        .build();
                newItemArray[i] = mediaItem;
            }
            MediaQueueItem mediaItem = new MediaQueueItem.Builder(buildMediaInfo(mSelectedMedia, VIDEO_TYPE)).setAutoplay(true)
                    .setPreloadTime(PRELOAD_TIME_S)
                    .build();
            newItemArray[videoUrlList.size()] = mediaItem;
            // Loaded from index 0 with repeat off; autoplay moves from the last ad to the video.
            remoteMediaClient.queueLoad(newItemArray, 0,
                    MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
            LogUtil.getInstance().i(TAG,adUrl+"\n==playOnRemoteVideoPlayer: "+mSelectedMedia.getVideo().getUrl());
        } else {
            remoteMediaClient.queueLoad(new MediaQueueItem[]{new MediaQueueItem.Builder(buildMediaInfo(mSelectedMedia, VIDEO_TYPE)).setAutoplay(true)
                    .setPreloadTime(PRELOAD_TIME_S)
                    .build()}, 0,
                    MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
        }

        setListener(remoteMediaClient);
    }

    /**
     * Video counterpart of the batched list method. It shares nextMediaIndex, isFirstBatch and
     * newItemArray with the audio version, so calling either resets the other's progress.
     */
    public void playOnRemoteVideoPlayer(ArrayList<MyMedia> mSelectedMedia, final String adUrl, int mAdInterval, AppMessages appMessages) {
        try {
            adIntervalMain = mAdInterval;
            mHandler.removeCallbacks(myRunnableUpdateItems);
            isFirstBatch = true;
            nextMediaIndex = 0;

            RemoteMediaClient remoteMediaClient = MainActivity.mCastSession.getRemoteMediaClient();
            QueueDataProvider mQueueDataProvider = QueueDataProvider.getInstance(activity, null);
            mQueueDataProvider.clearQueue();
            final List<String> videoUrlList = new ArrayList<>();
            // As in the audio list method, an interval of 0 is treated as 1 so every batch
            // advances through the list.
            if (adIntervalMain == 0)
                adIntervalMain = 1;
            LogUtil.getInstance().i("dfpTagUrl ",adUrl+"");

            if (adUrl != null && adUrl.length() > 0) {
                // Builds the next batch of ads and media, hands it to queueHandler, then reschedules itself.
                myRunnableUpdateItems = () -> {
                    try {
                        if (nextMediaIndex >= mSelectedMedia.size()) {
                            return;
                        }
                        // Ads are fetched again for every batch, with a new timestamp on the
                        // request URL.
                        videoUrlList.clear();
                        try {
                            ParseVWAdUrl parseVWAdUrl = new ParseVWAdUrl(adUrl + System.currentTimeMillis());
                            List<AdInformation> list = parseVWAdUrl.getAdInformationList();
                            for (AdInformation adInformation : list) {
                                String videoUrl = adInformation.getAdVideoUrl();
                                if (videoUrl != null && videoUrl.length() > 0 && !videoUrl.equalsIgnoreCase("false")) {
                                    videoUrlList.add(videoUrl);
                                    LogUtil.getInstance().i("videoUrl ",videoUrl);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (videoUrlList.size() > 0) {
                            // Example: interval 2, 3 videos, 1 ad gives 1 ad plus 2 videos first
                            // (next index 2), then 1 ad plus 1 video (next index 3), after which
                            // the chain stops.
                            newItemArray = new MediaQueueItem[Math.min(adIntervalMain, mSelectedMedia.size() - nextMediaIndex) + videoUrlList.size()];

                            int k = 0;
                            for (int i = 0; i < videoUrlList.size(); i++) {
                                // Each ad shows the image of the first video in this batch, since
                                // nextMediaIndex has not moved yet.
                                MediaQueueItem mediaItem = new MediaQueueItem.Builder(buildMediaInfo(appMessages.getPreAdMsg(), videoUrlList.get(i), mSelectedMedia.get(nextMediaIndex).getImage().getUrl(),activity.getString(R.string.text_advertisement))).setAutoplay(true)
                                        .setPreloadTime(PRELOAD_TIME_S)
                                        .build();
                                newItemArray[i] = mediaItem;
                                k = i;
                            }

                            for (int i = 0; i < adIntervalMain; i++) {
                                if (nextMediaIndex < mSelectedMedia.size()) {
                                    MediaQueueItem mediaItem = new MediaQueueItem.Builder(buildMediaInfo(mSelectedMedia.get(nextMediaIndex), VIDEO_TYPE)).setAutoplay(true)
                                            .setPreloadTime(PRELOAD_TIME_S)
                                            .build();
                                    // Starting from the last ad's slot, videos follow the ads with
                                    // no gap.
                                    newItemArray[++k] = mediaItem;
                                    nextMediaIndex++;
                                } else {
                                    break;
                                }
                            }

                        } else {
                            // No ads this round: the batch holds only content, capped at the full
                            // list size.
                            if (adIntervalMain > mSelectedMedia.size())
                                newItemArray = new MediaQueueItem[mSelectedMedia.size()];
                            else
                                newItemArray = new MediaQueueItem[adIntervalMain];

                            for (int i = 0; i < newItemArray.length; i++) {
                                if (nextMediaIndex < mSelectedMedia.size()) {
                                    MediaQueueItem mediaItem = new MediaQueueItem.Builder(buildMediaInfo(mSelectedMedia.get(nextMediaIndex), VIDEO_TYPE)).setAutoplay(true)
                                            .setPreloadTime(PRELOAD_TIME_S)
                                            .build();
                                    newItemArray[i] = mediaItem;
                                    nextMediaIndex++;
                                } else {
                                    break;
                                }
                            }
                        }

                        // The first batch loads a new queue and records the client; later batches
                        // are appended.
                        if (isFirstBatch) {
                            try {
                                remoteMediaClientParent = remoteMediaClient;
                                queueHandler.sendEmptyMessageAtTime(HANDLER_MESSAGE_WHAT_FIRST, TIME_IN_MILLIS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isFirstBatch = false;
                        } else {
                            queueHandler.sendEmptyMessageAtTime(HANDLER_MESSAGE_WHAT_SECOND, TIME_IN_MILLIS);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {

                        mHandler.removeCallbacks(myRunnableUpdateItems);

                        if (mSelectedMedia != null && nextMediaIndex < mSelectedMedia.size()) {
                            // Batches are spaced a fixed 9000 ms apart, independent of how long
                            // the previous batch takes to play.
                            mHandler.postDelayed(myRunnableUpdateItems, 9000);
                        } else {
                            LogUtil.getInstance().i(TAG, "playOnRemoteVideoPlayer1=>>: " + mSelectedMedia);

                        }

                    }
                };

                LogUtil.getInstance().i(TAG,"playOnRemoteVideoPlayer: "+adIntervalMain);
                mHandler.postDelayed(myRunnableUpdateItems, TIME_IN_MILLIS);
            } else {

                // No ad URL: every video goes into one queue at once, each with preload time 0.
                MediaQueueItem[] newItemArray = new MediaQueueItem[mSelectedMedia.size()];
                for (int i = 0; i < mSelectedMedia.size(); i++) {
                    MediaQueueItem mediaItem = new MediaQueueItem.Builder(buildMediaInfo(mSelectedMedia.get(i), VIDEO_TYPE)).setAutoplay(true)
                            .setPreloadTime(TIME_IN_MILLIS)
                            .build();
                    newItemArray[i] = mediaItem;
                }
                remoteMediaClient.queueLoad(newItemArray, 0,
                        MediaStatus.REPEAT_MODE_REPEAT_OFF, null);

            }
            // The status callback is attached whether the queue loads now or later through
            // queueHandler.
            setListener(remoteMediaClient);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on queueHandler's looper and consumes the batch the runnable left in newItemArray. It
     * returns true for every message, unknown codes included, so the Handler does no further
     * handling.
     */
    private class MyHandler implements android.os.Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == HANDLER_MESSAGE_WHAT_FIRST) {
                LogUtil.getInstance().i(TAG, "handleMessage: HANDLER_MESSAGE_WHAT_FIRST "+remoteMediaClientParent.getMediaInfo());
                try {
                    // Replaces the whole receiver queue with the first batch, starting at its
                    // first item with repeat off.
                    remoteMediaClientParent.queueLoad(newItemArray, 0,
                            MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == HANDLER_MESSAGE_WHAT_SECOND) {
                try {
                    LogUtil.getInstance().i(TAG, "handleMessage: HANDLER_MESSAGE_WHAT_SECOND "+remoteMediaClientParent.getNamespace());

                    // Appends items one at a time in array order, so ads stay ahead of the content
                    // they lead; an exception stops the remaining appends of this batch.
                    for (MediaQueueItem mediaQueueItem : newItemArray) {
                        LogUtil.getInstance().i(TAG, "handleMessage2==>: " + mediaQueueItem.getMedia().getEntity());

                        remoteMediaClientParent.queueAppendItem(mediaQueueItem, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * Registers a new RemoteMediaClient.Callback on each call. The first status update opens
     * ExpandedActivity and then unregisters this callback, and the other events only log.
     */
    private void setListener(RemoteMediaClient remoteMediaClient) {
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
            public void onStatusUpdated() {
                LogUtil.getInstance().i(TAG, "onStatusUpdated");
                Intent intent = new Intent(activity, ExpandedActivity.class);
                activity.startActivity(intent);
                remoteMediaClient.unregisterCallback(this);
            }

            public void onMetadataUpdated() {
                LogUtil.getInstance().i(TAG, "onMetadataUpdated");
            }

            public void onQueueStatusUpdated() {
                LogUtil.getInstance().e(TAG, "onQueueStatusUpdated");
            }

            public void onPreloadStatusUpdated() {
                LogUtil.getInstance().e(TAG, "onPreloadStatusUpdated");

            }

            public void onSendingRemoteMediaRequest() {
                LogUtil.getInstance().e(TAG, "onSendingRemoteMediaRequest");
                // Registers this same callback object again each time a request is about to be
                // sent while it is still registered.
                remoteMediaClient.registerCallback(this);
            }

            @Override
            public void onAdBreakStatusUpdated() {
                LogUtil.getInstance().i(TAG, "onAdBreakStatusUpdated: ");
            }
        });
    }

}
