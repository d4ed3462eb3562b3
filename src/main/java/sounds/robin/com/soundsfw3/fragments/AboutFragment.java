/*
 * About screen that inflates its layout, injects three buttons and wires each one to an action:
 * opening the store listing, composing a feedback email, or asking the host MainActivity to share.
 * Each action and each resume report to SoundAnalytics. The button fields are valid only between
 * onCreateView and onDestroyView.
 */
package sounds.robin.com.soundsfw3.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lorberex.android.core.ui.views.text.LorbeRexButton;

import sounds.robin.com.soundsfw3.MainActivity;
import sounds.robin.com.soundsfw3.R;
import sounds.robin.com.soundsfw3.utils.SoundAnalytics;

/**
 * About screen with contact, rate and share actions.
 */
public class AboutFragment extends DashboardFragment {

    LorbeRexButton mBtnRate;

    LorbeRexButton mBtnContact;

    LorbeRexButton mBtnShare;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.about_fragment, container, false);

        // Injection must come before loadListener, which dereferences the button fields.
        ButterKnife.inject(this, rootView);

        loadListener();

        return rootView;
    }

    private void loadListener() {
        mBtnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact();
            }
        });

        mBtnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate();
            }
        });

        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including when the user comes back from the store or an email
        // app.
        SoundAnalytics.getInstance(getContext()).sendView("about");
    }

    private void rate() {
        SoundAnalytics.getInstance(getContext()).sendEvent("about", "rate");

        Context context = getContext();
        // getContext is null once the fragment is detached; then nothing launches, although the
        // event above has already been sent.
        if (context != null) {
            final String appPackageName = context.getPackageName();
            // The market URI opens an installed store app; if none handles it,
            // ActivityNotFoundException falls back to the same listing as a web URL.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    }

    private void contact() {
        SoundAnalytics.getInstance(getContext()).sendEvent("about", "contact");

        // ACTION_SENDTO with a mailto URI matches only apps that handle email, and the chooser
        // lets the user pick one.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "feedback@app.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "I have a suggestion");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, "Send email..."));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected buttons so the destroyed view hierarchy can be released.
        ButterKnife.reset(this);
    }

    private void share() {
        Activity context = getActivity();

        // Share works only when the host is MainActivity; under any other host the tap does
        // nothing and no event is logged.
        if (context != null && context instanceof MainActivity) {
            SoundAnalytics.getInstance(context.getApplicationContext()).sendEvent("about", "share");
            ((MainActivity) context).openShare();
        }
    }
}
