// Stand-in for the IMA SDK's VideoStreamPlayer (com.google.ads.interactivemedia.v3, not served):
// the player that a loaded DAI stream's address is handed to.
package com.google.ads.interactivemedia.v3.api.player;

import java.util.HashMap;
import java.util.List;

public interface VideoStreamPlayer {

    void loadUrl(String url, List<HashMap<String, String>> subtitles);
}
