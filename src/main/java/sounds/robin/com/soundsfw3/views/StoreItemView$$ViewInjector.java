/*
 * Binds the views of a store list row onto StoreItemView's package-visible fields. inject resolves
 * the image, the title, the native ad, the ad and item cards and the five star views by id, and
 * reset sets all of them back to null. Every lookup is required, so a layout missing any of these
 * ids fails injection, naming the quoted field.
 */
package sounds.robin.com.soundsfw3.views;

import android.view.View;

import butterknife.ButterKnife;

import sounds.robin.com.soundsfw3.R;

public class StoreItemView$$ViewInjector<T extends StoreItemView> implements ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.img_app, "field 'mImgApp'");
		target.mImgApp = finder.castView(view, R.id.img_app, "field 'mImgApp'");
		view = finder.findRequiredView(source, R.id.txt_name, "field 'mTxtName'");
		target.mTxtName = finder.castView(view, R.id.txt_name, "field 'mTxtName'");
		view = finder.findRequiredView(source, R.id.native_ad, "field 'nativeAd'");
		target.nativeAd = finder.castView(view, R.id.native_ad, "field 'nativeAd'");
		view = finder.findRequiredView(source, R.id.card_ad, "field 'cardAd'");
		target.cardAd = finder.castView(view, R.id.card_ad, "field 'cardAd'");
		view = finder.findRequiredView(source, R.id.card_storeitem, "field 'cardStoreitem'");
		target.cardStoreitem = finder.castView(view, R.id.card_storeitem, "field 'cardStoreitem'");
		// The stars list keeps the layout ids in order from star_1 to star_5, which is the index
		// order StoreItemView uses when showing a rating.
		target.stars = ButterKnife.Finder.listOf(
			finder.findRequiredView(source, R.id.star_1, "field 'stars'"),
			finder.findRequiredView(source, R.id.star_2, "field 'stars'"),
			finder.findRequiredView(source, R.id.star_3, "field 'stars'"),
			finder.findRequiredView(source, R.id.star_4, "field 'stars'"),
			finder.findRequiredView(source, R.id.star_5, "field 'stars'")
		);
	}

	/**
	 * Drops every view reference, so the target no longer holds the views after reset.
	 */
	@Override public void reset(T target) {
		target.mImgApp = null;
		target.mTxtName = null;
		target.nativeAd = null;
		target.cardAd = null;
		target.cardStoreitem = null;
		target.stars = null;
	}
}
