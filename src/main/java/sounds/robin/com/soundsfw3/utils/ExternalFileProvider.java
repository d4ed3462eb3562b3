package sounds.robin.com.soundsfw3.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The manifest's FileProvider: shares the files under files/sounds/ through content Uris.
 */
public class ExternalFileProvider extends FileProvider {

    public static Uri createSharableUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
