/*
 * Keeps a local copy of the remote Cast queue and of the preloaded upcoming item, and tells one
 * listener when either changes. The singleton is built on the first getInstance call. A session
 * listener resyncs when a session starts or resumes and empties the queue when it ends. A
 * RemoteMediaClient callback rebuilds the queue on status and queue updates. Every remote read
 * goes through getRemoteMediaClient, which yields a client only while a connected session exists.
 */
package com.raldenix.mobile.chromecast;

import android.content.Context;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.raldenix.mobile.utility.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QueueDataProvider {
    private static final String TAG = "ClassCCast =QDProvider";
    private static QueueDataProvider mInstance;

    /**
     * A copy-on-write list lets the queue be read while the Cast callbacks clear and refill it.
     */
    private final List<MediaQueueItem> mQueue = new CopyOnWriteArrayList<>();
    private final RemoteMediaClient.Callback mRemoteMediaClientListener =
            new MyRemoteMediaClientListener();
    private final Context mAppContext;
    private OnQueueDataChangedListener mListener;
    private MediaQueueItem mUpcomingItem;

    private QueueDataProvider(Context context, OnQueueDataChangedListener listener) {
        // Keeping only the application context stops the singleton from holding on to an Activity.
        mAppContext = context.getApplicationContext();
        mListener=listener;
        CastContext.getSharedInstance(mAppContext).getSessionManager()
                .addSessionManagerListener(new MySessionManagerListener(), CastSession.class);
        // The first sync picks up a session that was already connected before this object existed.
        syncWithRemoteQueue();
    }

    /**
     * The context and listener are used only on the first call. Later calls return the existing
     * instance with its original listener.
     */
    public static synchronized QueueDataProvider getInstance(Context context, OnQueueDataChangedListener listener) {
        if (mInstance == null) {
            mInstance = new QueueDataProvider(context, listener);
        }
        return mInstance;
    }

    int getCount() {
        return mQueue.size();
    }

    void clearQueue() {
        mQueue.clear();
    }

    private void syncWithRemoteQueue() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.registerCallback(mRemoteMediaClientListener);
            MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
            if (mediaStatus != null) {
                List<MediaQueueItem> queueItems = mediaStatus.getQueueItems();
                // A missing or empty remote queue leaves the local queue as it was, unlike
                // updateMediaQueue, which clears it.
                if (queueItems != null && !queueItems.isEmpty()) {
                    mQueue.clear();
                    mQueue.addAll(queueItems);
                    // Looks up the preloaded item by its id in the same status. The result is null
                    // when nothing is preloaded.
                    mUpcomingItem = mediaStatus.getQueueItemById(mediaStatus.getPreloadedItemId());
                }
            }
        }
    }

    private RemoteMediaClient getRemoteMediaClient() {
        CastSession session = CastContext.getSharedInstance(mAppContext).getSessionManager()
                .getCurrentCastSession();
        if (session != null && session.isConnected()) {
            RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
            // Logs the current item's custom data. Any exception thrown while reading it, such as
            // from null custom data, is ignored so the client is still returned.
            try {
                if(remoteMediaClient.getCurrentItem()!=null){
                    LogUtil.getInstance().i(TAG, "getRemoteMediaClient: " + remoteMediaClient.getCurrentItem().getCustomData().toString());
                }

            } catch (Exception e) {

            }
            return remoteMediaClient;
        }

        LogUtil.getInstance().w(TAG, "Trying to get a RemoteMediaClient when no CastSession is " +
                "started.");

        return null;
    }

    private class MySessionManagerListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionStarting(CastSession castSession) {
            LogUtil.getInstance().d(TAG, "onSessionStarting() called with: session = [" + castSession + "]");

        }

        @Override
        public void onSessionStarted(CastSession castSession, String sessionId) {
            LogUtil.getInstance().d(TAG, "onSessionStarted() called with: session = [" + castSession + "], sessionId = [" + sessionId + "]");
            syncWithRemoteQueue();
        }

        @Override
        public void onSessionStartFailed(CastSession castSession, int error) {

        }

        @Override
        public void onSessionEnding(CastSession castSession) {

        }

        /**
         * Ending a session empties the local queue and notifies the listener, so it sees an empty
         * queue.
         */
        @Override
        public void onSessionEnded(CastSession castSession, int error) {
            clearQueue();
            if (mListener != null) {
                mListener.onQueueDataChanged();
            }
        }

        @Override
        public void onSessionResuming(CastSession castSession, String sessionId) {

        }

        @Override
        public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
            LogUtil.getInstance().d(TAG, "onSessionResumed() called with: session = [" + castSession + "], wasSuspended = [" + wasSuspended + "]");
            syncWithRemoteQueue();
        }

        @Override
        public void onSessionResumeFailed(CastSession castSession, int error) {

        }

        @Override
        public void onSessionSuspended(CastSession castSession, int reason) {

        }
    }

    private class MyRemoteMediaClientListener extends RemoteMediaClient.Callback {

        /**
         * A status update rebuilds the whole queue from the remote status before the listener is
         * told.
         */
        @Override
        public void onStatusUpdated() {
            updateMediaQueue();
            if (mListener != null) {
                mListener.onQueueDataChanged();
            }
        }

        @Override
        public void onMetadataUpdated() {
        }

        @Override
        public void onQueueStatusUpdated() {
            updateMediaQueue();
            if (mListener != null) {
                mListener.onQueueDataChanged();
            }
            LogUtil.getInstance().d(TAG, "Queue was updated");
        }

        /**
         * Refreshes only the upcoming item, not the queue, and returns early without a connected
         * client or a media status.
         */
        @Override
        public void onPreloadStatusUpdated() {
            RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
            if (remoteMediaClient == null) { return; }
            MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
            if (mediaStatus == null) { return; }

            mUpcomingItem = mediaStatus.getQueueItemById(mediaStatus.getPreloadedItemId());
            LogUtil.getInstance().d(TAG, mediaStatus.getVideoInfo()+"onRemoteMediaPreloadStatusUpdated() with item="
                    + mUpcomingItem);
            if (mListener != null) {
                mListener.onQueueDataChanged();
            }
        }

        @Override
        public void onSendingRemoteMediaRequest() {

        }

        @Override
        public void onAdBreakStatusUpdated() {

        }

        /**
         * Clears first, then refills from the remote status. With no client, no status or no
         * items, the queue stays empty. For example, a remote list of 3 items gives getCount() ==
         * 3, and an empty list gives 0.
         */
        private void updateMediaQueue() {
            RemoteMediaClient client = getRemoteMediaClient();
            List<MediaQueueItem> items = null;
            if (client != null) {
                MediaStatus mediaStatus = client.getMediaStatus();
                if (mediaStatus != null) {
                    items = mediaStatus.getQueueItems();
                }
            }

            mQueue.clear();
            if (items == null) {
                LogUtil.getInstance().d(TAG, "Queue is cleared");
            } else {
                LogUtil.getInstance().d(TAG, "Queue is updated with a list of size: " + items.size());
                if (items.size() > 0) {
                    mQueue.addAll(items);
                } else {
                    LogUtil.getInstance().i(TAG, "updateMediaQueue: ");
                }
            }
        }
    }

    public interface OnQueueDataChangedListener {
        void onQueueDataChanged();
    }
}
