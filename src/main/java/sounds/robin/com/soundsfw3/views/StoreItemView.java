/*
 * Renders one store entry as either an ad card or an app card. bind checks the model: ad entries
 * hide the app card, show the ad card and request a native ad, while other entries show the app
 * card and fill in its image, title and star rating. Because rows are reused, each bind sets both
 * cards' visibility, and app entries set every star, so the previous item's layout does not
 * linger.
 */
package sounds.robin.com.soundsfw3.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lorberex.android.core.bindable.IBindableListItemView;
import com.lorberex.android.core.ui.views.text.LorbeRexTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

import sounds.robin.com.soundsfw3.store.StoreItem;

public class StoreItemView extends FrameLayout implements IBindableListItemView<StoreItem> {

    ImageView mImgApp;
    LorbeRexTextView mTxtName;
    NativeExpressAdView nativeAd;

    CardView cardAd;

    CardView cardStoreitem;

    List<View> stars;

    public StoreItemView(Context context) {
        super(context);
    }

    public StoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the view fields from the layout; bind relies on them, so it may only run after
        // inflation finishes.
        ButterKnife.inject(this);
    }

    @Override
    public void bind(StoreItem model, int position) {

        if (model.isAd()) {
            loadAd();
            return;
        } else {
            hideAd();
        }
        // Picasso's fit() scales the image to mImgApp's measured size and defers the load until
        // that size is known.
        Picasso.with(getContext()).load(model.getImageUrl()).fit().into(mImgApp);
        mTxtName.setText(model.getTitle());
        for (int i = 0; i < stars.size(); i++) {
            // Star i is shown when its index is below the rating: a rating of 3 shows stars 1 to 3
            // and hides 4 and 5, and a rating of 5 or more shows all of them.
            boolean checked = i < model.getRating();
            stars.get(i).setVisibility(checked ? VISIBLE : GONE);
        }
    }

    private void loadAd() {

        // Swaps the cards so only the ad card is visible while the ad loads.
        cardStoreitem.setVisibility(GONE);
        cardAd.setVisibility(VISIBLE);

        // The devices listed with addTestDevice are served test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("C8AC205A4F62D7AC03347501BF1EE772")
                .addTestDevice("6D82ED018BE2678DA99F974ECAC2D8BE")
                .build();

        nativeAd.loadAd(adRequest);
    }

    private void hideAd() {
        cardStoreitem.setVisibility(VISIBLE);
        cardAd.setVisibility(GONE);
    }
}
