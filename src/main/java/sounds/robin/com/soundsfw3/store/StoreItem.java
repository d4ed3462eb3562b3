/*
 * Holds one tile of the store grid. It is either an app entry with a title, image URL, store URL
 * and rating, or an ad placeholder from the Boolean constructor, which leaves every string null
 * and the rating 0.
 */
package sounds.robin.com.soundsfw3.store;

public class StoreItem {

    private String mTitle;
    private String mImageUrl;
    private String mStoreUrl;
    private int rating;

    private boolean isAd;

    /**
     * The argument is unboxed, so passing null throws a NullPointerException.
     */
    public StoreItem(Boolean isAd) {
        this.isAd = isAd;
    }

    public StoreItem(String mTitle, String mImageUrl, String mStoreUrl, int rating) {
        this.mTitle = mTitle;
        this.mImageUrl = mImageUrl;
        this.mStoreUrl = mStoreUrl;
        this.rating = rating;
        isAd = false;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getStoreUrl() {
        return mStoreUrl;
    }

    public int getRating() {
        return rating;
    }

    public boolean isAd() {
        return isAd;
    }

}
