/*
 * Turns the install_more raw JSON resource into store items. readStoreJson reads the whole
 * resource into a string, and getStoreItems parses it with GsonParser into StoreJsonResponse and
 * wraps one list of items in an Observable. The reading and parsing run when getStoreItems is
 * called, so they run on the caller's thread, and subscribeOn in the fragment only moves the
 * emission.
 */
package sounds.robin.com.soundsfw3.store;

import android.content.Context;
import android.content.res.Resources;

import com.lorberex.android.core.collections.ArrayQueryable;
import com.lorberex.android.core.util.GsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.annotation.Nullable;

import rx.Observable;

import sounds.robin.com.soundsfw3.R;

public class StoreViewModel {

    private static StoreViewModel mInstance;
    private Context context;

    public StoreViewModel(Context context) {
        this.context = context;
    }

    /**
     * Keeps the first context it is given for every later call.
     */
    public static StoreViewModel getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new StoreViewModel(context);
        }
        return mInstance;
    }

    public Observable<ArrayQueryable<StoreItem>> getStoreItems() {
        StoreJsonResponse response = GsonParser.get().parseFromJsonString(readStoreJson(), StoreJsonResponse.class);
        if (response == null) {
            // When parsing yields null, the observable completes without emitting, so the grid
            // stays empty.
            return Observable.empty();
        }
        ArrayList<StoreItem> apps = new ArrayList<>();
        for (StoreJsonResponse.Data.App app : response.data.apps) {
            // Every app gets rating 4, so the fragment's sort by rating keeps the JSON order.
            apps.add(new StoreItem(app.name,app.image,app.store_url,4));
        }
        // Emits the single list once and then completes.
        return Observable.just(new ArrayQueryable<StoreItem>(apps));
    }

    @Nullable
    private String readStoreJson() {
        // Copies the resource in 1024-byte chunks, and toString decodes it with the platform
        // default charset.
        InputStream in_s = null;
        try {
            Resources res = context.getResources();
            in_s = res.openRawResource(R.raw.install_more);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in_s.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            return byteArrayOutputStream.toString();

        } catch (Exception e) {
            // Any failure while reading gives null, which getStoreItems turns into an empty
            // result.
            return null;
        } finally {
            // Closes the stream on every path and ignores a failure while closing.
            try { if (in_s != null) in_s.close(); } catch (IOException e) { }
        }
    }
}
