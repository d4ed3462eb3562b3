package sounds.robin.com.soundsfw3;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sounds.robin.com.soundsfw3.AppTestSupport.idle;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=sounds.robin.com.soundsfw3";

    @Test
    public void rateContactAndShareStartTheirIntentsAndReachAnalytics() {
        MainActivity activity = aboutPage();

        activity.findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=sounds.robin.com.soundsfw3", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.btn_contact).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("feedback@app.example", mail.getData().getSchemeSpecificPart());
        assertEquals("I have a suggestion", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        String hits = ShadowLog.getLogsForTag("AnalyticsManager").toString();
        for (String hit : new String[]{"view about", "event about/rate", "event about/contact", "event about/share"}) {
            assertTrue(hit, hits.contains("UA-00000000-0 [laugh] " + hit));
        }
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        MainActivity activity = aboutPage();
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);

        activity.findViewById(R.id.btn_rate).performClick();
        assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theRatingPromptShowsOnTheSecondStartOnly() {
        AppTestSupport.startApp();
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(second.getString(R.string.rating_title),
                ((TextView) prompt.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("market://details?id=sounds.robin.com.soundsfw3", shadowOf(second).getNextStartedActivity().getDataString());

        Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private static MainActivity aboutPage() {
        MainActivity activity = AppTestSupport.startApp().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        idle(100);
        return activity;
    }
}
