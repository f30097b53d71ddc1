/*
 * Support screen with two expandable panels and a problem-report form. Expanding either panel
 * collapses the other. The open panel's view id is saved with instance state, restored into
 * pendingExpandedPanel and expanded again the next time the window gains focus. Sending a report
 * needs a non-blank description. Once the confirmation dialog is dismissed, the description is
 * sent together with the app name and a diagnostics text built from two flags in the spInternal
 * preferences.
 */
package com.lorvonix.batteryindicator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvonix.tools.ui.ExpandablePanel;

import app.base.BaseInfoActivity;
import app.base.DrawableIds;
import app.base.IntegerIds;
import app.base.MessageDialog;
import app.base.StringIds;
import app.base.ViewIds;

import util.Diagnostics;

public class SupportActivity extends BaseInfoActivity {

    /**
     * View id of a panel to expand once the window has focus; 0 means there is none.
     */
    private int pendingExpandedPanel = 0;

    /**
     * The problem panel is checked first, so if both panels were expanded its id wins; the method
     * returns 0 when neither is expanded.
     */
    private int findExpandedPanelId() {
        if (((ExpandablePanel) findViewById(ViewIds.problemPanel)).isExpanded()) {
            return ViewIds.problemPanel;
        } else if (((ExpandablePanel) findViewById(ViewIds.tipsPanel)).isExpanded()) {
            return ViewIds.tipsPanel;
        } else {
            return 0;
        }
    }

    private void showVersionHeader() {
        ((TextView) findViewById(ViewIds.versionView))
                .setText(String.format(getString(StringIds.reportTitleFormat),
                        getString(StringIds.appName)));
    }

    public String buildDiagnostics() {
        // Missing flags read as false.
        SharedPreferences preferences = getSharedPreferences("spInternal", MODE_PRIVATE);
        // Builds one line per flag, with the mode flag first, joined by a newline; formatFlag
        // decides how each boolean is shown.
        String diagnostics = "Moto mode: " + Diagnostics.formatFlag(preferences.getBoolean("moto_mode", false));

        diagnostics += "\nMoto hack failed: "
                + Diagnostics.formatFlag(preferences.getBoolean("moto_hack_failed", false));

        return diagnostics;
    }

    /**
     * Panels are compared by reference, so the passed panel is left alone and the other one
     * collapses; passing a panel that is neither of these two collapses both.
     */
    protected void collapseOtherPanels(final ExpandablePanel panel) {
        final ExpandablePanel problemPanel = findViewById(ViewIds.problemPanel);

        if (problemPanel != panel) {
            problemPanel.collapse();
        }

        final ExpandablePanel tipsPanel = findViewById(ViewIds.tipsPanel);

        if (tipsPanel != panel) {
            tipsPanel.collapse();
        }
    }

    /**
     * Both listeners ignore collapse and react only to expansion, so collapsing one panel never
     * changes the other.
     */
    protected void registerPanelListeners() {
        final ExpandablePanel problemPanel = findViewById(ViewIds.problemPanel);

        problemPanel.setOnExpandListener(new ExpandablePanel.OnExpandListener() {
            @Override
            public void onCollapse(View v, View target) {
            }

            @Override
            public void onExpand(View v, View target) {
                collapseOtherPanels(problemPanel);
            }
        });

        final ExpandablePanel tipsPanel = findViewById(ViewIds.tipsPanel);

        tipsPanel.setOnExpandListener(new ExpandablePanel.OnExpandListener() {
            @Override
            public void onCollapse(View v, View target) {
            }

            @Override
            public void onExpand(View v, View target) {
                findViewById(ViewIds.descriptionInput).requestFocus();
                collapseOtherPanels(tipsPanel);
            }
        });
    }

    public void btnSendProblemReportClick(View view) {
        EditText descriptionInput = findViewById(ViewIds.descriptionInput);

        // A description whose trimmed length is zero, such as one made only of spaces, takes the
        // else branch and asks for a description instead of sending.
        if (descriptionInput.getText().toString().trim().length() != 0) {
            MessageDialog messageDialog = new MessageDialog(SupportActivity.this, getString(StringIds.appName),
                    getString(StringIds.confirmSendMessage));

            // The send happens in the dismiss listener, so it runs after the dialog has closed.
            messageDialog.show(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The input is read again when the dialog is dismissed and is sent untrimmed.
                    String description = ((EditText) findViewById(ViewIds.descriptionInput))
                            .getText().toString();

                    Context context = SupportActivity.this;
                    Diagnostics.sendReport(context, description,
                            context.getString(StringIds.appName), null,
                            buildDiagnostics());
                }
            });
        } else {
            MessageDialog messageDialog = new MessageDialog(SupportActivity.this, getString(StringIds.appName),
                    getString(StringIds.enterDescriptionMessage));

            messageDialog.show(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Returns focus to the empty input so the missing description can be typed.
                    findViewById(ViewIds.descriptionInput).requestFocus();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        titleRes = StringIds.supportTitle;
        contentLayoutRes = IntegerIds.supportLayout;
        iconRes = DrawableIds.supportIcon;

        super.onCreate(savedInstanceState);

        // Both calls look up views in the layout, so they come after the inherited onCreate.
        showVersionHeader();
        registerPanelListeners();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key gives 0, which means there is no panel to reopen.
        this.pendingExpandedPanel = savedInstanceState.getInt("expandedPanelResId");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the open panel's view id, or 0 when none is open, under the key that
        // onRestoreInstanceState reads back.
        outState.putInt("expandedPanelResId", findExpandedPanelId());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Expansion waits for window focus, which arrives after the state is restored. Clearing
        // the field stops later focus changes from expanding the panel again.
        if (hasFocus && pendingExpandedPanel != 0) {
            ((ExpandablePanel) findViewById(pendingExpandedPanel)).expand();
            pendingExpandedPanel = 0;
        }
    }
}
