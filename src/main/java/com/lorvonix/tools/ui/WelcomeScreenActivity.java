/*
 * Abstract activity that shows a welcome text with privacy policy and EULA links and gates it
 * behind acceptance. If the version stored under "accepted" is at least getAcceptedVersion, it
 * skips the UI. Otherwise it builds clickable, underline-free links and watches the scroll
 * position. The accept and decline buttons appear only once the text has been scrolled to within
 * about 10dp of its end; before that, a more button pages down. Accepting saves the app version
 * code and finishes only if the subclass allows it, while declining or pressing back calls
 * onDeclined and finishes.
 */
package com.lorvonix.tools.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.DeviceUtils;
import app.ui.ScreenUtils;

import app.base.IntegerIds;
import app.base.StringIds;
import app.base.ViewIds;
import app.base.AppVersion;

import app.activity.BaseActivity;

public abstract class WelcomeScreenActivity extends BaseActivity implements ScrollViewEx.ScrollViewListener {

    /**
     * Keeps the link's click handling and colour from URLSpan but turns off the underline after
     * the default styling.
     */
    private class UnderlinelessUrlSpan extends URLSpan {
        public UnderlinelessUrlSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            ds.setUnderlineText(false);
        }

    }

    /**
     * Set by setButtonsVisible whatever its argument, so checkScrollEnd reveals the buttons at
     * most once.
     */
    private boolean scrolledToEnd = false;
    private ScrollViewEx scrollView;
    private Button acceptButton;
    private Button declineButton;
    private Button moreButton;
    private View moreLayout;

    /**
     * Passing true shows accept and decline and hides the more button and its layout; passing
     * false reverses this.
     */
    private void setButtonsVisible(boolean visible) {
        acceptButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        declineButton.setVisibility(visible ? View.VISIBLE : View.GONE);

        moreButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        moreLayout.setVisibility(visible ? View.GONE : View.VISIBLE);

        scrolledToEnd = true;
    }

    private void finishIfAccepted() {
        if (isFinishOnAccept())
            finish();
    }

    protected abstract boolean isFinishOnAccept();

    /**
     * With the default of 0, a first launch reads -1, which is below 0, so the screen shows; after
     * any acceptance the stored version code is at least 0. A subclass returning 5 shows the
     * screen again to someone who accepted at version 4.
     */
    protected int getAcceptedVersion() {
        return 0;
    }

    private boolean isAccepted() {
        SharedPreferences pref = getSharedPreferences("spWelcomeScreen", MODE_PRIVATE);
        int acceptedVersion = pref.getInt("accepted", -1);

        return  acceptedVersion >= getAcceptedVersion();
    }

    private void saveAcceptance() {
        SharedPreferences.Editor editor = getSharedPreferences("spWelcomeScreen", MODE_PRIVATE).edit();

        // Stores the current version code, not getAcceptedVersion; commit writes synchronously, so
        // the value is saved before finishIfAccepted may finish.
        editor.putInt("accepted", AppVersion.getVersionCode(this));

        editor.commit();
    }

    /**
     * Copies the text, replaces each URLSpan with an UnderlinelessUrlSpan over the same range and
     * URL, and sets the copy back on the view.
     */
    private void linkifyUrls(TextView view) {
        SpannableString current = new SpannableString(view.getText());

        URLSpan[] spans = current.getSpans(0, current.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = current.getSpanStart(span);
            int end = current.getSpanEnd(span);

            current.removeSpan(span);
            current.setSpan(new UnderlinelessUrlSpan(span.getURL()), start, end, 0);
        }

        view.setText(current);
    }

    protected abstract void onDeclined();

    public void accept(View v) {
        saveAcceptance();

        finishIfAccepted();
    }

    public void close(View v) {
        onDeclined();

        finish();
    }

    public void more(View v) {
        // Scrolls by 95% of the visible height so a strip of the previous page stays on screen; a
        // 1000px view scrolls 950px.
        int stepVertical = (int) (scrollView.getHeight() * 0.95);
        scrollView.smoothScrollBy(0, stepVertical);
    }

    @Override
    public void onBackPressed() {
        // Back is treated as a decline, so onDeclined runs through close.
        super.onBackPressed();

        close(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Once accepted, no content view is set here, and the activity finishes only when
        // isFinishOnAccept is true.
        if (isAccepted()) {
            finishIfAccepted();
            return;
        }

        setContentView(IntegerIds.weclome_screen);
        TextView privacyTextView = findViewById(ViewIds.privacyPolicy);
        TextView eulaTextView  = findViewById(ViewIds.eula_notice);

        String privacyLink = "<a href=\"http://www.vendor.example/privacy-policy.html\">" + getResources().getString(StringIds.privacy_policy) + "</a>";
        String eulaLink = "<a href=\"http://www.vendor.example/eula.html\">" + getResources().getString(StringIds.eula) + "</a>";

        // The message format receives the link HTML as arguments, Html.fromHtml turns the anchors
        // into URLSpans, and LinkMovementMethod makes them respond to taps.
        privacyTextView.setText(Html.fromHtml(String.format(getResources().getString(StringIds.welcome_screen_message1), privacyLink)));
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        eulaTextView.setText(Html.fromHtml(String.format(getResources().getString(StringIds.welcome_screen_message2), eulaLink, privacyLink)));
        eulaTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs after setText, because it rewrites the spans already on the view.
        linkifyUrls(privacyTextView);
        linkifyUrls(eulaTextView);

        acceptButton = findViewById(ViewIds.welcome_screen_accept);
        acceptButton.setTextColor(Color.GREEN);

        declineButton = findViewById(ViewIds.welcome_screen_decline);
        declineButton.setTextColor(Color.RED);

        moreButton = findViewById(ViewIds.welcome_screen_more);
        moreLayout = findViewById(ViewIds.welcome_screen_more_layout);

        scrollView = findViewById(ViewIds.welcome_screen_scroll_view);
        scrollView.setScrollViewListener(this);

        final RelativeLayout rootLayout = findViewById(ViewIds.main_layout_id);
        // Runs once after the first layout, so text short enough to fit without scrolling reveals
        // the buttons at once; the listener then removes itself, using the older removal method
        // before Jelly Bean.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (DeviceUtils.hasJellyBean())
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                checkScrollEnd(scrollView);
            }
        });
    }

    private void checkScrollEnd(ScrollViewEx scrollView) {
        // diff is the distance from the last child's bottom to the bottom of the visible area. For
        // example, a bottom of 2000, a height of 800 and scrollY 1180 give 20, which with density
        // 2 meets the 20px threshold and shows the buttons.
        int diff = (scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom()
                -  (scrollView.getHeight() + scrollView.getScrollY()));

        if (diff <= 10 * ScreenUtils.getDisplayMetrics(this).density) {
            if (!scrolledToEnd)
                setButtonsVisible(true);
        }
    }

    @Override
    public void onScrollChanged(ScrollViewEx scrollView, int x, int y, int oldx, int oldy) {
        // Every scroll rechecks the end, and the scrolledToEnd flag stops any repeat reveal.
        checkScrollEnd(scrollView);
    }
}
