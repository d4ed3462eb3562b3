/*
 * Builds the list of playable sounds once, when the first getInstance call runs the constructor.
 * initSounds reflects over the fields of R.raw and keeps those whose names start with three
 * underscores. It turns each stripped name into a display title, reads each duration through
 * MediaUtils and sorts by title. getSounds then returns that fixed collection.
 */
package sounds.robin.com.soundsfw3.manager;

import android.content.Context;

import com.lorberex.android.core.collections.ArrayQueryable;
import com.lorberex.android.core.collections.IQueryable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import sounds.robin.com.soundsfw3.R;
import sounds.robin.com.soundsfw3.model.Sound;
import sounds.robin.com.soundsfw3.utils.MediaUtils;

public class SoundManager {

    private static SoundManager mInstance;
    private IQueryable<Sound> mSounds;
    private Context mContext;

    public static SoundManager getInstance(Context context) {

        if(mInstance == null) {
            mInstance = new SoundManager(context);
        }

        return mInstance;
    }

    private SoundManager(Context context) {
        mContext = context;
        initSounds();

    }

    private void initSounds() {
        // Keyed by the stripped name; replace removes every run of three underscores, not only the
        // prefix, so names that differ only in such runs share a key and the first field seen
        // wins.
        Map<String, Integer> nameSoundMap = new HashMap<>();
        Field[] fields = R.raw.class.getFields();

        for (int count = 0; count < fields.length; count++) {
            String resourceName = fields[count].getName();

            // Sound resources are the raw files whose names start with '___'
            if (resourceName.startsWith("___")) {
                String formattedName = resourceName.replace("___", "");
                if (!nameSoundMap.containsKey(formattedName)) {
                    Integer id = null;
                    try {
                        // R.raw fields are static, so the object argument is ignored; a field that
                        // cannot be read is skipped.
                        id = fields[count].getInt(fields[count]);
                    } catch (IllegalAccessException e) {
                        continue;
                    }
                    nameSoundMap.put(formattedName, id);
                }
            }
        }
        // HashMap iteration order is arbitrary, which is why the list is sorted afterwards.
        ArrayList<Sound> sounds = new ArrayList<>(nameSoundMap.size());
        for (Map.Entry<String, Integer> stringIntegerEntry : nameSoundMap.entrySet()) {
            // The stripped name, e.g. "hello" for "___hello", is kept as the key, and its decoded
            // form becomes the title.
            sounds.add(new Sound(decodeFileName(stringIntegerEntry.getKey()), stringIntegerEntry.getValue(), stringIntegerEntry.getKey(),
                    MediaUtils.getInstance(mContext).getDurationMs(stringIntegerEntry.getValue())));
        }

        Collections.sort(sounds, new Comparator<Sound>() {
            @Override
            public int compare(Sound lhs, Sound rhs) {
                // String.compareTo is case-sensitive, so uppercase letters sort before lowercase
                // ones.
                return lhs.getTitle().compareTo(rhs.getTitle());
            }
        });

        mSounds = new ArrayQueryable<>(sounds);
    }

    /**
     * Replaces the tokens back to the spaces and punctuation
     */
    private String decodeFileName(String fileName) {
        // Expects a non-empty name; the first character is upper-cased before the tokens are
        // replaced.
        String decodedSoundName = fileName.substring(0, 1).toUpperCase() + fileName.substring(1);
        decodedSoundName = decodedSoundName.replace("_asterisk_", "*");
        decodedSoundName = decodedSoundName.replace("_questionmark_", "?");
        decodedSoundName = decodedSoundName.replace("_double_point_", ":");
        decodedSoundName = decodedSoundName.replace("_exclamation_", "!");
        decodedSoundName = decodedSoundName.replace("_tripple_points_", "...");
        decodedSoundName = decodedSoundName.replace("_comma_", ",");
        decodedSoundName = decodedSoundName.replace("_singlequote_", "'");
        decodedSoundName = decodedSoundName.replace("_bracket_right_", ")");
        decodedSoundName = decodedSoundName.replace("_bracket_left_", "(");
        // Runs last so the underscores inside the tokens above are consumed first:
        // "hello_comma__world" becomes "Hello,_world" and then "Hello, world".
        decodedSoundName = decodedSoundName.replace("_", " ");
        return decodedSoundName;
    }

    public IQueryable<Sound> getSounds() {
        return mSounds;
    }
}
