/*
 * Holds one playable sound: its display title, raw resource id, the stripped resource name as key,
 * and its length in milliseconds. The constructor takes these as title, resource id, key and
 * duration.
 */
package sounds.robin.com.soundsfw3.model;

public class Sound {

    private String key;
    private String title;
    private Integer resourceId;
    private int mDurationMS;

    public Sound(String title, Integer resourceId, String key, int durationMS) {
        this.title = title;
        this.resourceId = resourceId;
        this.key = key;
        mDurationMS = durationMS;
    }

    public String getTitle() {
        return title;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public int getDurationMS() {
        return mDurationMS;
    }
}
