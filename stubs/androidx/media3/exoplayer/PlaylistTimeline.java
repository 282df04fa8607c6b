// Stands for media3's PlaylistTimeline: a timeline over a snapshot of the playlist's media source
// holders, one window each; a window's uid is its holder.
package androidx.media3.exoplayer;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistTimeline {
    private final List<Object> holders;
    public final Object shuffleOrder;

    public PlaylistTimeline(List<?> holders, Object shuffleOrder) {
        this.holders = new ArrayList<>(holders);
        this.shuffleOrder = shuffleOrder;
    }

    public int getWindowCount() {
        return holders.size();
    }

    public Object getUid(int windowIndex) {
        return holders.get(windowIndex);
    }

    /** The window of the holder with this uid, or -1 (C.INDEX_UNSET) if the timeline has none. */
    public int getIndexOfUid(Object uid) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i) == uid) {
                return i;
            }
        }
        return -1;
    }
}
