/*
 * Tests the page behind the fourth tab and the feedback screen: the version label, the rows that
 * start the web, recommendation and feedback screens, the recommendation toggle, and sending
 * feedback. showMyPage builds a new MainActivity on each call, so calling it again shows what
 * state outlives one activity. The toggle's choice carries over to later activities, and a
 * different UMENG_CHANNEL value, set through AppStart.setChannel, hides the recommendations
 * regardless of the toggle.
 */
package com.lorreza.luxmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorreza.luxmeter.ui.AppRecommend;
import com.lorreza.luxmeter.ui.FeedbackActivity;
import com.lorreza.luxmeter.ui.MainActivity;
import com.lorreza.luxmeter.ui.SimpleWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private MainActivity showMyPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
        return main;
    }

    /**
     * Launches the recorded intent as a real activity and reads the URL loaded by the WebView,
     * which must be the first child of the content view.
     */
    private String loadedUrl(Intent intent) {
        Activity page = AppStart.startActivity(intent);
        return shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void versionAndRowsStartTheirScreens() {
        MainActivity main = showMyPage();
        assertEquals("V1.0.0", ((TextView) main.findViewById(R.id.my_version)).getText().toString());

        main.findViewById(R.id.protoco_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so each call gives the intent
        // started by the click just before it.
        Intent protocol = shadowOf(main).getNextStartedActivity();
        assertEquals(SimpleWebView.class.getName(), protocol.getComponent().getClassName());
        main.findViewById(R.id.secret_layout).performClick();
        Intent secret = shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.recommend_layout).performClick();
        Intent recommend = shadowOf(main).getNextStartedActivity();
        assertEquals(AppRecommend.class.getName(), recommend.getComponent().getClassName());
        main.findViewById(R.id.feedback_layout).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The URLs are checked only after all the clicks, by launching each recorded intent in
        // turn.
        assertEquals("http://docs.example/ql/luxmeter_user_opao.html", loadedUrl(protocol));
        assertEquals("http://docs.example/ql/luxmeter_secret_opao.html", loadedUrl(secret));
        assertEquals("http://docs.example/ql/luxmeter_recommend_opao.html", loadedUrl(recommend));
    }

    @Test
    public void recommendationsFollowTheToggleAndTheChannel() {
        MainActivity main = showMyPage();
        assertEquals(View.VISIBLE, main.findViewById(R.id.recommend_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.line5).getVisibility());
        TextView toggle = main.findViewById(R.id.show_dismiss_rec);
        assertEquals("Hide recommendations", toggle.getText().toString());

        // Hiding shows a toast, flips the label and sets both the row and its divider to GONE.
        toggle.performClick();
        assertEquals("Recommendations are hidden", ShadowToast.getTextOfLatestToast());
        assertEquals("Show recommendations", toggle.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.recommend_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.line5).getVisibility());

        // A new activity still hides the row, so the choice is stored outside the activity.
        MainActivity restarted = showMyPage();
        assertEquals(View.GONE, restarted.findViewById(R.id.recommend_layout).getVisibility());
        restarted.findViewById(R.id.show_dismiss_rec).performClick();
        assertEquals("Recommendations are shown", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.recommend_layout).getVisibility());

        // With the channel changed, the row and its divider are gone even though the toggle was
        // last set to show them, and the label reads "Hide recommendations".
        AppStart.setChannel("xiaomi");
        MainActivity other = showMyPage();
        assertEquals(View.GONE, other.findViewById(R.id.recommend_layout).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.line5).getVisibility());
        assertEquals("Hide recommendations", ((TextView) other.findViewById(R.id.show_dismiss_rec)).getText().toString());
    }

    @Test
    public void feedbackRefusesEmptyTextAndMailsFilledText() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Sending empty text is refused with a toast; the screen stays open and nothing is
        // started.
        feedback.findViewById(R.id.feedback_send).performClick();
        assertEquals("Write your feedback first", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(null, shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("The dial is great");
        feedback.findViewById(R.id.feedback_send).performClick();
        // Filled text goes out as a SENDTO mailto intent with the text as EXTRA_TEXT, and the
        // screen then finishes.
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        assertEquals("The dial is great", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }
}
