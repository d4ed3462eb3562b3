package sounds.robin.com.soundsfw3.fragments;

import android.support.v4.app.Fragment;

/**
 * Every feature of this app is represented by a DashboardFragment
 */
public abstract class DashboardFragment extends Fragment {
}
