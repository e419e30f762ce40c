// Stand-in for the Cast framework's RemoteMediaClient (play-services-cast-framework needs Google
// Play services and a cast device), with the stand-in device's media receiver behind it. The
// receiver keeps the queue it is given, numbering its items as a receiver does, and reports the
// item at the start index as playing in a real MediaStatus built from the receiver's JSON status.
// Each change reaches the registered callbacks later on the main looper, as a status message
// from a device would.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> mCallbacks = new ArrayList<>();
    private final List<JSONObject> mItems = new ArrayList<>();
    private int mNextItemId = 1;
    private int mCurrentItemId;

    public String getNamespace() {
        return "urn:x-cast:com.google.cast.media";
    }

    public void registerCallback(Callback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, JSONObject customData) {
        List<JSONObject> loaded = new ArrayList<>();
        for (MediaQueueItem item : items) {
            loaded.add(numbered(item));
        }
        mItems.clear();
        mItems.addAll(loaded);
        mCurrentItemId = loaded.get(startIndex).optInt("itemId");
        statusChanged();
    }

    public void queueAppendItem(MediaQueueItem item, JSONObject customData) {
        mItems.add(numbered(item));
        statusChanged();
    }

    public MediaStatus getMediaStatus() {
        if (mItems.isEmpty()) {
            return null;
        }
        try {
            JSONObject status = new JSONObject()
                    .put("mediaSessionId", 1)
                    .put("playerState", "PLAYING")
                    .put("playbackRate", 1)
                    .put("currentTime", 0)
                    .put("currentItemId", mCurrentItemId)
                    .put("items", new JSONArray(mItems));
            for (JSONObject item : mItems) {
                if (item.getInt("itemId") == mCurrentItemId) {
                    status.put("media", item.getJSONObject("media"));
                }
            }
            return new MediaStatus(status);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public MediaInfo getMediaInfo() {
        MediaStatus status = getMediaStatus();
        return status == null ? null : status.getMediaInfo();
    }

    public MediaQueueItem getCurrentItem() {
        MediaStatus status = getMediaStatus();
        return status == null ? null : status.getQueueItemById(status.getCurrentItemId());
    }

    private JSONObject numbered(MediaQueueItem item) {
        try {
            return item.toJson().put("itemId", mNextItemId++);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void statusChanged() {
        mHandler.post(() -> {
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.onQueueStatusUpdated();
            }
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.onStatusUpdated();
            }
        });
    }

    public static class Callback {
        public void onStatusUpdated() {
        }

        public void onMetadataUpdated() {
        }

        public void onQueueStatusUpdated() {
        }

        public void onPreloadStatusUpdated() {
        }

        public void onSendingRemoteMediaRequest() {
        }

        public void onAdBreakStatusUpdated() {
        }
    }
}
