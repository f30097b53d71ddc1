/*
 * Shows a message to the user, either as an alert dialog with one OK button or as the text of a
 * toast the caller supplies; the title appears only in the dialog.
 */
package app.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class MessageDialog {
    private final Context context;
    private final String title;
    private final String message;

    public MessageDialog(Context context, String title, String message) {
        this.context = context;
        this.title = title;
        this.message = message;
    }

    /**
     * The listener runs on any dismissal of the dialog.
     */
    public void show(DialogInterface.OnDismissListener dismissListener) {
        // The OK button has no click listener of its own, so pressing it just closes the dialog
        // and reaches the dismiss listener.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(StringIds.okButton), null)
                .create();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    public void showToast(Toast toast) {
        // The caller's toast is reused, so any earlier text is replaced.
        toast.setText(message);
        toast.show();
    }
}
