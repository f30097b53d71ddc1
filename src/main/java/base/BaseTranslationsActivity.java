/*
 * Fills the about screen with one sentence naming every registered language in sorted order,
 * followed by a second note from resources. Subclasses decide how settings are shown.
 */
package base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import app.base.BaseInfoActivity;
import app.base.DrawableIds;
import app.base.IntegerIds;
import app.base.StringIds;
import app.base.TranslationLauncher;
import app.base.ViewIds;

import translation.LanguageInfo;
import translation.LanguageRegistry;

abstract public class BaseTranslationsActivity extends BaseInfoActivity {
    /**
     * Joins sorted names with a comma and space, so three entries give "A, B, C", and an empty
     * registry yields an empty string. Arrays.sort needs LanguageInfo to be Comparable, and it
     * reorders the array returned by the registry.
     */
    private String buildLanguageList() {
        LanguageInfo [] infos = LanguageRegistry.instance().getLanguages();
        Arrays.sort(infos);
        StringBuilder langs = new StringBuilder();
        int i = 0;
        if (infos.length > 0) {
            langs.append(infos[0].getName());
            int n = infos.length;
            for (i = 1; i < n; i++) {
                langs.append(", ");
                langs.append(infos[i].getName());
            }
        }
        return langs.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title, layout and icon are assigned before super.onCreate runs.
        titleRes = StringIds.about_title;
        contentLayoutRes = IntegerIds.activity_about;
        iconRes = DrawableIds.about_icon;
        super.onCreate(savedInstanceState);

        // str Translation is available in languages
        TextView nativeTranslationsView = findViewById(ViewIds.native_translations);
        String activeLangs = buildLanguageList();
        String appName = getString(StringIds.app_name);
        String transl = getString(StringIds.str_translation_is_available_in_languages);
        // The format string takes the app name first and the language list second.
        transl = String.format(transl, appName, activeLangs);
        // Two newlines put a blank line between the language sentence and the second note.
        String nativeTranslations = transl + '\n' + '\n' + getString(StringIds.str_also_via_the_web_design_is_required_);
        nativeTranslationsView.setText(nativeTranslations);
    }

    abstract public void showSettings(View view);
    
    public void openTranslationSystem(View view) {
        TranslationLauncher.open(this);
    }
}
