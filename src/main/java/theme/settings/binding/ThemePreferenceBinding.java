/*
 * Holds fixed references to the views of a theme preference screen (seven radio buttons, a scroll
 * view, a switch and eight color views) together with two bindable variables, a theme state and
 * the preference activity. A concrete subclass passes the already-found views into the constructor
 * and implements the two abstract setters that supply the variables the layout's binding
 * expressions read.
 */
package theme.settings.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import theme.ThemeState;

import com.lorvonix.tools.themes.settings.preference.ThemePreferenceActivity;
import com.lorvonix.tools.ui.widgets.color.ColorView;

public abstract class ThemePreferenceBinding extends ViewDataBinding {

    /**
     * Every view field is final and set once in the constructor, so a reference stays valid for
     * the life of the binding.
     */
    @NonNull
    public final AppCompatRadioButton radioOption1;

    @NonNull
    public final AppCompatRadioButton radioOption2;

    @NonNull
    public final AppCompatRadioButton radioOption3;

    @NonNull
    public final AppCompatRadioButton radioOption4;

    @NonNull
    public final AppCompatRadioButton radioOption5;

    @NonNull
    public final AppCompatRadioButton radioOption6;

    @NonNull
    public final AppCompatRadioButton radioOption7;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final SwitchCompat switchToggle;

    @NonNull
    public final ColorView colorView1;

    @NonNull
    public final ColorView colorView2;

    @NonNull
    public final ColorView colorView3;

    @NonNull
    public final ColorView colorView4;

    @NonNull
    public final ColorView colorView5;

    @NonNull
    public final ColorView colorView6;

    @NonNull
    public final ColorView colorView7;

    @NonNull
    public final ColorView colorView8;

    @Bindable
    protected ThemeState themeState;

    /**
     * The screen's activity; stored like themeState, so bound views can reach it.
     */
    @Bindable
    protected ThemePreferenceActivity activity;

    protected ThemePreferenceBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatRadioButton radioOption1,
                                     AppCompatRadioButton radioOption2, AppCompatRadioButton radioOption3, AppCompatRadioButton radioOption4,
                                     AppCompatRadioButton radioOption5, AppCompatRadioButton radioOption6, AppCompatRadioButton radioOption7,
                                     NestedScrollView scrollView, SwitchCompat switchToggle, ColorView colorView1, ColorView colorView2,
                                     ColorView colorView3, ColorView colorView4, ColorView colorView5, ColorView colorView6, ColorView colorView7,
                                     ColorView colorView8) {
        // The binding component, root view and local field count go to ViewDataBinding first,
        // which uses the count to size its tracking of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.radioOption1 = radioOption1;
        this.radioOption2 = radioOption2;
        this.radioOption3 = radioOption3;
        this.radioOption4 = radioOption4;
        this.radioOption5 = radioOption5;
        this.radioOption6 = radioOption6;
        this.radioOption7 = radioOption7;
        this.scrollView = scrollView;
        this.switchToggle = switchToggle;
        this.colorView1 = colorView1;
        this.colorView2 = colorView2;
        this.colorView3 = colorView3;
        this.colorView4 = colorView4;
        this.colorView5 = colorView5;
        this.colorView6 = colorView6;
        this.colorView7 = colorView7;
        this.colorView8 = colorView8;
    }

    /**
     * Accepts null, so a subclass must allow for bound expressions reading a missing theme state.
     */
    public abstract void setThemeState(@Nullable ThemeState themeState);

    /**
     * Accepts null as well; setting it replaces any activity stored earlier.
     */
    public abstract void setActivity(@Nullable ThemePreferenceActivity activity);
}
