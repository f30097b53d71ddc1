package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The like-it screen: share the app, rate it, or help translate it.
 */
public abstract class ShareActivity extends BaseInfoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which reads them.
        titleRes = StringIds.likeItTitle;
        contentLayoutRes = IntegerIds.activity_share;
        iconRes = DrawableIds.appIcon;
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends the share message, as it is, to the app the user picks.
     */
    public void showShare(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.appName));
        intent.putExtra(Intent.EXTRA_TEXT, getShareMessage());
        startActivity(Intent.createChooser(intent, getString(StringIds.shareChooserTitle)));
    }

    public void showRateApp(View view) {
        openRateApp();
    }

    protected abstract String getShareMessage();

    protected abstract void openRateApp();

    public abstract void showTranslate(View view);
}
