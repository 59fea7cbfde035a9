// Stand-in for the vivo ad SDK, which no registry serves: a loaded reward video, counting its plays.
package com.vivo.ad.video;

import android.app.Activity;

public class VideoAdResponse {
    public int plays = 0;

    public void playVideoAD(Activity activity) {
        plays++;
    }
}
