/*
 * Fills an about screen. Before the base onCreate runs, it sets the title, layout and icon
 * resource ids. It then writes the formatted about text and the version name, and turns the
 * website, email, privacy policy and EULA views into clickable links. Each link is built from an
 * HTML anchor, made clickable with LinkMovementMethod, then passed to linkifyUrls to drop its
 * underline. Subclasses supply onRateRequested and may override onContentLoaded, which runs after
 * all views are filled.
 */
package app.base;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public abstract class LinkActivity extends BaseInfoActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        // Assigned before super.onCreate so the base class's onCreate runs with these resource ids
        // already set.
        this.titleRes         = StringIds.aboutTitle;
        this.contentLayoutRes = IntegerIds.aboutLayout;
        this.iconRes          = DrawableIds.appIcon;

        super.onCreate(bundle);

        final TextView aboutTextView = findViewById(ViewIds.aboutText);
        String s = String.format(getString(StringIds.aboutFormat),
                getString(StringIds.aboutNamePart),
                getString(StringIds.aboutDetailPart)
        );
        aboutTextView.setText(s);

        final TextView versionText = findViewById(ViewIds.versionText);
        versionText.setText(AppVersion.getVersionName(this));

        final TextView websiteTextView = findViewById(ViewIds.websiteText);
        websiteTextView.setText(Html.fromHtml("<a href=\"" + getResources().getString(StringIds.websiteUrl) + "\">" + getResources().getString(StringIds.websiteUrl)
                + "</a>"));
        websiteTextView.setMovementMethod(LinkMovementMethod.getInstance());
        linkifyUrls(websiteTextView);

        final TextView emailTextView = findViewById(ViewIds.emailText);
        // The mailto: scheme makes the link address the contact email rather than a web page.
        emailTextView.setText(Html.fromHtml("<a href=\"mailto:" + getResources().getString(StringIds.contactEmail) + "\">" + getResources()
                .getString(StringIds.contactEmail) + "</a>"));
        emailTextView.setMovementMethod(LinkMovementMethod.getInstance());
        linkifyUrls(emailTextView);

        final TextView privacyTextView = findViewById(ViewIds.privacyText);
        privacyTextView.setText(Html.fromHtml("<a href=\"http://www.vendor.example/privacy-policy.html\">" + getResources()
                .getString(StringIds.privacyPolicy) + "</a>"));
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        linkifyUrls(privacyTextView);

		final TextView eulaTextView = findViewById(ViewIds.eulaText);
	    eulaTextView.setText(Html.fromHtml("<a href=\"http://www.vendor.example/eula.html\">" + getResources()
                .getString(StringIds.eula) + "</a>"));
		eulaTextView.setMovementMethod(LinkMovementMethod.getInstance());
		linkifyUrls(eulaTextView);

        onContentLoaded();
    }

    // Replaces the link spans with ones drawn without underline
    private void linkifyUrls(final TextView textView) {
        // Copies the shown text into a new SpannableString so spans can be swapped, then sets it
        // back. Each URL span is replaced over the same start and end with flags 0.
        final SpannableString s = new SpannableString(textView.getText());

        for (final URLSpan span : s.getSpans(0, s.length(), URLSpan.class)) {
            final int start = s.getSpanStart(span);
            final int end = s.getSpanEnd(span);

            s.removeSpan(span);
            s.setSpan(new NoUnderlineUrlSpan(span.getURL()), start, end, 0);
        }

        textView.setText(s);
    }

    /**
     * The View parameters are unused; both methods take the form of click handlers that delegate
     * elsewhere.
     */
    public void openTranslationSystem(final View button) {
        TranslationLauncher.open(this);
    }

    public void showRateApp(final View button) {
        onRateRequested();
    }

    protected abstract void onRateRequested();

    protected void onContentLoaded() {
    }

    /**
     * Keeps URLSpan's click handling and link styling but turns off the underline after the base
     * styling is applied.
     */
    private class NoUnderlineUrlSpan extends URLSpan {
        public NoUnderlineUrlSpan(final String url) {
            super(url);
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
