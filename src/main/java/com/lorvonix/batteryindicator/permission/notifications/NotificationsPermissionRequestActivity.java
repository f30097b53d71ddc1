/*
 * Shows a Compose screen that asks the user for the notifications permission, with text and an
 * icon or settings path chosen by the screen the permission manager picks. The settings store, the
 * permission manager and a MutableStateFlow of the current ScreenToShow are created lazily on
 * first use. The flow starts with the manager's choice. onCreate collects the flow as state,
 * buildState turns each value into localized texts, and showScreenContent lays them out with
 * contentUnderText below the text. Both onCreate and onResume finish to the battery screen once
 * the settings report the permission granted, and onResume otherwise refreshes the flow. Cancel
 * records the answer and finishes, while confirm records it and hands off to the permission
 * manager.
 */
package com.lorvonix.batteryindicator.permission.notifications;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.BackHandlerKt;
import androidx.activity.compose.ComponentActivityKt;

import com.lorvonix.batteryindicator.BatteryActivity;
import com.lorvonix.tools.localization.LocalizedActivityDelegateImpl;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import kotlin.NoWhenBranchMatchedException;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import permissionrequest.PermissionRequestScreenKt;
import permissionrequest.PermissionRequestState;

import permissions.NotificationsPermissionManager;
import permissions.NotificationsPermissionManager.ScreenToShow;

import app.base.DrawableIds;
import app.base.StringIds;

import settings.NotificationsPermissionSettings;

import settingspath.SettingsPathKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.material3.MaterialTheme;

import kotlin.jvm.internal.Lambda;

/**
 * Asks the user for the notifications permission. Once the permission is granted or the
 * request is cancelled, the activity finishes and opens the battery screen.
 */
public final class NotificationsPermissionRequestActivity extends ComponentActivity {
    /**
     * Holds createIntent for callers that need an Intent aimed at this activity. It keeps no
     * state.
     */
    public static final class Companion {
        private Companion() {}

        /**
         * The marker argument is ignored and the call just delegates to the private constructor,
         * which lets the companion field below be built with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates an Intent with this activity set as the target of the intent.
         */
        public final Intent createIntent(Context context) {
            // A null context fails here with an exception, before any Intent is built.
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, NotificationsPermissionRequestActivity.class);
        }
    }
    /**
     * The single companion instance, built with a null marker.
     */
    public static final NotificationsPermissionRequestActivity.Companion companion
            = new NotificationsPermissionRequestActivity.Companion(null);

    public static final int CONTENT_SPACING = 8;
    /**
     * Attached to this activity by initLocalization, which runs first in onCreate, before
     * super.onCreate.
     */
    private final LocalizedActivityDelegateImpl localizedDelegate
            = new LocalizedActivityDelegateImpl();

    /**
     * The first call resolves the settings store through Koin, and later calls return the same
     * cached instance.
     */
    private final NotificationsPermissionSettings getSettings() {
        return (NotificationsPermissionSettings)settingsLazy.getValue();
    }
    /**
     * SYNCHRONIZED runs the Koin lookup once even if several threads ask at the same time. The two
     * nulls mean no qualifier and no parameters are passed.
     */
    private final Lazy settingsLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            new SettingsStoreProvider(this,null, null));

    /**
     * The first call resolves the permission manager through Koin, and later calls return the
     * cached one.
     */
    private final NotificationsPermissionManager getPermissionManager() {
        return (NotificationsPermissionManager)permissionManagerLazy.getValue();
    }
    /**
     * Same lazy setup as the settings store: synchronized, with no qualifier or parameters.
     */
    private final Lazy permissionManagerLazy
            = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            new PermissionManagerProvider(this,null, null));

    /**
     * The flow is created on first call, seeded with the manager's current choice, and later
     * overwritten by onResume.
     */
    private final MutableStateFlow getPermissionState() {
        return (MutableStateFlow)this.permissionStateLazy.getValue();
    }

    /**
     * Uses the one-argument lazy, whose default mode is also synchronized. The initializer goes
     * through the manager lazy, so reading this flow first also resolves the manager.
     */
    private final Lazy permissionStateLazy
            = LazyKt.lazy(new PermissionStateInitializer());

    // Creates the flow holding the screen to show, starting with the permission manager's current choice.
    private final class PermissionStateInitializer extends Lambda implements Function0 {
        PermissionStateInitializer() {
            super(0);
        }

        /**
         * Asks the manager which screen to show for this activity and wraps the answer in a new
         * MutableStateFlow. It runs only once, on the first getPermissionState call.
         */
        @Override
        public final MutableStateFlow invoke() {
            return StateFlowKt.MutableStateFlow(permissionManagerOf(NotificationsPermissionRequestActivity.this)
                    .getScreenToShow(NotificationsPermissionRequestActivity.this));
        }
    }

    /**
     * Composable helper that maps a ScreenToShow to a PermissionRequestState. PermissionDialog
     * gets no step list. ApplicationSettings and ApplicationNotificationsSettings get three steps,
     * and only the second step differs between them. Every string comes from stringResource with
     * $composer, so this must run inside composition.
     */
    private final PermissionRequestState buildState(ScreenToShow screenToShow, Composer $composer, int $changed) {
        // Each startReplaceableGroup on the normal path is closed by a matching
        // endReplaceableGroup before the return.
        $composer.startReplaceableGroup(-1575043253);
        // The tracing calls run only while a composition trace is being recorded, and they do not
        // change the result.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1575043253, $changed,
                    -1, "com.lorvonix.batteryindicator.permission.notifications.NotificationsPermissionRequestActivity.getState (NotificationsPermissionRequestActivity.kt:95)");
        }

        // The requestMessage format is filled with the requestMessageDetail string as its one
        // argument.
        String message = StringResources_androidKt.stringResource(StringIds.requestMessage,
                new Object[]{StringResources_androidKt.stringResource(StringIds.requestMessageDetail, $composer, 0)},
                $composer,64);
        // Stays null for the system dialog screen, so that state carries no steps.
        List bullets;
        $composer.startReplaceableGroup(-183226580);
        if (screenToShow == ScreenToShow.PermissionDialog) {
            bullets = null;
        } else if (screenToShow == ScreenToShow.ApplicationSettings
                || screenToShow == ScreenToShow.ApplicationNotificationsSettings) {
            // The first step embeds the confirm button label, so the text names the same button
            // the user sees.
            String firstBullet = StringResources_androidKt.stringResource(StringIds.firstStep,
                    new Object[] {StringResources_androidKt.stringResource(StringIds.confirmLabel, $composer,0)},
                    $composer, 64);
            String secondBullet;
            // Each form of the second step sits in its own replaceable group with its own key. The
            // two forms make a different number of stringResource calls, and the groups keep
            // Compose from matching one form's slots with the other's.
            if (screenToShow == ScreenToShow.ApplicationNotificationsSettings) {
                $composer.startReplaceableGroup(-183226133);
                // Two arguments fill this step: a reference phrase built around the settings
                // screen title, and the name of the notifications entry.
                secondBullet = StringResources_androidKt.stringResource(StringIds.secondStepNotificationsSettings,
                        new Object[]{
                                StringResources_androidKt.stringResource(StringIds.settingsScreenReference,
                                        new Object[] {StringResources_androidKt.stringResource(StringIds.settingsScreenTitle, $composer, 0)},
                                        $composer, 64),
                                StringResources_androidKt.stringResource(StringIds.notificationsSettingsEntry, $composer, 0)},
                        $composer, 64);
                $composer.endReplaceableGroup();
            } else {
                $composer.startReplaceableGroup(-183225746);
                // For the app settings screen, the second step takes no format arguments.
                secondBullet = StringResources_androidKt.stringResource(StringIds.secondStepApplicationSettings, $composer, 0);
                $composer.endReplaceableGroup();
            }

            // Three steps in fixed order. The third names the settings screen title.
            bullets = CollectionsKt.listOf(
                    firstBullet,
                    secondBullet,
                    StringResources_androidKt.stringResource(StringIds.thirdStep,
                            new Object[] {StringResources_androidKt.stringResource(StringIds.settingsScreenTitle, $composer, 0)},
                            $composer, 64)
            );
        } else {
            // Any value other than the three handled ones, including null, ends here with an
            // exception.
            throw new NoWhenBranchMatchedException();
        }
        $composer.endReplaceableGroup();

        // Arguments go in as title, message, steps (possibly null), cancel label and confirm
        // label.
        PermissionRequestState state = new PermissionRequestState(StringResources_androidKt.stringResource(StringIds.requestTitle, $composer, 0),
                message, bullets,
                StringResources_androidKt.stringResource(StringIds.cancelLabel, $composer,0),
                StringResources_androidKt.stringResource(StringIds.confirmLabel, $composer, 0));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        $composer.endReplaceableGroup();
        return state;
    }

    /**
     * Draws the part under the text. PermissionDialog and ApplicationSettings get a tinted
     * clickable icon. ApplicationNotificationsSettings gets a clickable settings path from the
     * settings screen title to the notifications entry. Both forward taps to onClick. The function
     * is restartable, so Compose can rerun it alone through the scope registered at its end.
     */
    private final void contentUnderText(ScreenToShow screenToShow,
                                     final Function0 onClick,
                                     Composer $composer,
                                     int $changed) {
        // Starts from the caller's flags. Bits are added below only for arguments whose state the
        // caller left unknown.
        int $dirty = $changed;
        Composer $composer2 = $composer.startRestartGroup(1709117745);
        // Mask 14 (binary 1110) holds screenToShow's bits. If the caller left them zero, the
        // composer is asked: 4 means changed, 2 means unchanged.
        if (($changed & 14) == 0) {
            $dirty |= $composer2.changed(screenToShow) ? 4 : 2;
        }

        // Mask 112 is the next three bits, for onClick. changedInstance decides between 32 for
        // changed and 16 for unchanged.
        if (($changed & 112) == 0) {
            $dirty |= $composer2.changedInstance(onClick) ? 32 : 16;
        }

        // 91 is 64+16+8+2+1 and 18 is 2|16, the values both checks above give on their second
        // answer. Only that case, with getSkipping() true, takes the else branch.
        if (($dirty & 91) != 18 || !$composer2.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1709117745, $dirty,
                        -1, "com.lorvonix.batteryindicator.permission.notifications.NotificationsPermissionRequestActivity.ContentUnderText (NotificationsPermissionRequestActivity.kt:137)");
            }

            // A Java switch on an enum reads the value's ordinal, so a null screenToShow would
            // throw here.
            switch (screenToShow) {
                // ApplicationSettings and PermissionDialog share the icon branch.
                case ApplicationSettings:
                case PermissionDialog: {
                    $composer2.startReplaceableGroup(1634283953);
                    Painter painter = PainterResources_androidKt.painterResource(DrawableIds.requestIcon,
                                    $composer2, 0);
                    // The tint is the onSurface color of the current MaterialTheme color scheme,
                    // passed to copy with 0.5F.
                    long tint = ComposeCallsKt.copy(ComposeCallsKt.onSurface(MaterialTheme.INSTANCE.getColorScheme($composer2,
                                            MaterialTheme.$stable)), 0.5F);
                    // Applies the DialogDimens padding (40) first and then a size of 96.
                    Modifier modifier = ComposeCallsKt.size(
                                    ComposeCallsKt.padding(Modifier.Companion,
                                            DialogDimens.INSTANCE.getHorizontalPadding()),
                                    96F);
                    $composer2.startReplaceableGroup(1157296644);
                    boolean changed = $composer2.changed(onClick);
                    // rememberedValue reads this group's slot. On the first composition it holds
                    // Composer.Companion.getEmpty(), which forces a wrapper to be built.
                    Object clickAction = $composer2.rememberedValue();
                    // The stored wrapper is reused. A new one is built and stored only when
                    // onClick changed or the slot holds Composer.Companion.getEmpty().
                    if (changed || clickAction == Composer.Companion.getEmpty()) {
                        clickAction = new ButtonClickWrapper(onClick);
                        $composer2.updateRememberedValue(clickAction);
                    }
                    $composer2.endReplaceableGroup();
                    // Reusing the remembered wrapper gives clickable the same function object on
                    // each recomposition while onClick stays the same.
                    ComposeCallsKt.Icon(painter,
                            null,
                            ComposeCallsKt.clickable(
                                    modifier,
                                    (Function0) clickAction),
                            tint, $composer2,
                            56);
                    $composer2.endReplaceableGroup();
                    break;
                }
                case ApplicationNotificationsSettings: {
                    $composer2.startReplaceableGroup(1634284488);
                    // The path has the settings screen title as its start and a single entry, the
                    // notifications settings item.
                    String settingsTitle = StringResources_androidKt.stringResource(StringIds.settingsScreenTitle, $composer2, 0);
                    List settingsPath = CollectionsKt.listOf(StringResources_androidKt.stringResource(StringIds.notificationsSettingsEntry, $composer2, 0));
                    // Only padding is applied here. Unlike the icon branch, no size is set.
                    Modifier modifier = ComposeCallsKt
                                            .padding(Modifier.Companion,
                                                    DialogDimens.INSTANCE.getHorizontalPadding());
                    $composer2.startReplaceableGroup(1157296644);
                    boolean changed = $composer2.changed(onClick);
                    Object clickAction = $composer2.rememberedValue();
                    // Same remember rule as the icon branch, but the wrapper stored in this group
                    // is a SettingsClickWrapper.
                    if (changed || clickAction == Composer.Companion.getEmpty()) {
                        clickAction = new SettingsClickWrapper(onClick);
                        $composer2.updateRememberedValue(clickAction);
                    }
                    $composer2.endReplaceableGroup();
                    SettingsPathKt.SettingsPath(settingsTitle,
                            settingsPath,
                            ComposeCallsKt.clickable(modifier,
                                    (Function0) clickAction), $composer2,
                            0, 0);
                    $composer2.endReplaceableGroup();
                    break;
                }
                // Any other value draws nothing but still opens and closes a group, so the slot
                // structure stays consistent.
                default:
                    $composer2.startReplaceableGroup(1634285000);
                    $composer2.endReplaceableGroup();
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed and skipping is allowed, so the previous output for this group is
            // kept.
            $composer2.skipToGroupEnd();
        }

        // When endRestartGroup() returns non-null, it gets a callback that calls contentUnderText again with the
        // captured arguments and the original $changed with its low bit set.
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // The arguments are copied into finals so the restart lambda can capture them.
            final ScreenToShow capturedScreen = screenToShow;
            final Function0 capturedOnClick = onClick;
            final class ContentUnderTextComposable
                    extends Lambda implements Function2
            {
                ContentUnderTextComposable()
                {
                    super(2);
                }

                @Override
                public Object invoke(Object composer, Object changed) {
                    // Unboxes the composer and flag values that Compose passes when it reruns this
                    // scope.
                    composeContent((Composer)composer, ((Number)changed).intValue());
                    return Unit.INSTANCE;
                }

                final public void composeContent(Composer composer,
                                  int changed)
                {
                    invokeContentUnderText(NotificationsPermissionRequestActivity.this,
                            capturedScreen, capturedOnClick, composer,
                            RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                }
            }

            // Registering the lambda lets Compose rerun only this function when state it read
            // changes.
            endRestartGroup.updateScope(new ContentUnderTextComposable());
        }
    }

    /**
     * Lays out the request screen. onCancelClick backs both the system back (BackHandler) and the navigation-back click,
     * so either route ends in the same cancel handling. onConfirmClick backs both the confirm
     * button and a tap on the content under the text.
     */
    public final void showScreenContent(PermissionRequestState state,
                                        ScreenToShow screenToShow,
                                        Function0 onCancelClick,
                                        Function0 onConfirmClick,
                                        Composer $composer,
                                        int $changed) {
        // All four arguments are checked for null before any group is opened, so a missing
        // callback fails up front.
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(screenToShow, "screenToShow");
        Intrinsics.checkNotNullParameter(onCancelClick, "onCancelClick");
        Intrinsics.checkNotNullParameter(onConfirmClick, "onConfirmClick");
        // This restart group is closed by endRestartGroup near the end of the method, after the
        // screen is emitted.
        Composer $composer2 = $composer.startRestartGroup(448634547);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(448634547, $changed, -1,
                    "com.lorvonix.batteryindicator.permission.notifications.NotificationsPermissionRequestActivity.ScreenContent (NotificationsPermissionRequestActivity.kt:78)");
        }

        // Each click wrapper follows the rule used in contentUnderText: it is rebuilt only when
        // its callback changed or the slot holds Composer.Companion.getEmpty().
        $composer2.startReplaceableGroup(1157296644);
        boolean backChanged = $composer2.changed(onCancelClick);
        Object backAction = $composer2.rememberedValue();
        if (backChanged || backAction == Composer.Companion.getEmpty()) {
            backAction = new DialogCancelClickWrapper(onCancelClick);
            $composer2.updateRememberedValue(backAction);
        }
        $composer2.endReplaceableGroup();
        // The final 1 marks the first parameter as defaulted, so the false passed for it is not
        // used and BackHandler applies its own default for enabled. The remembered backAction
        // receives the back presses.
        BackHandlerKt.BackHandler(
                false,
                (Function0) backAction,
                $composer2,
                0,
                1);
        // A second wrapper around the same onCancelClick, stored in its own slot, becomes the
        // screen's navigation-back click.
        $composer2.startReplaceableGroup(1157296644);
        boolean cancelChanged = $composer2.changed(onCancelClick);
        Object cancelAction = $composer2.rememberedValue();
        if (cancelChanged || cancelAction == Composer.Companion.getEmpty()) {
            cancelAction = new NavigationBackClickWrapper(onCancelClick);
            $composer2.updateRememberedValue(cancelAction);
        }
        $composer2.endReplaceableGroup();
        Function0 navigationBackClick = (Function0) cancelAction;
        $composer2.startReplaceableGroup(1157296644);
        // The confirm wrapper is tied to onConfirmClick and goes to PermissionRequestScreen as the
        // confirm action.
        boolean confirmChanged = $composer2.changed(onConfirmClick);
        Object confirmAction = $composer2.rememberedValue();
        if (confirmChanged || confirmAction == Composer.Companion.getEmpty()) {
            confirmAction = new ConfirmClickWrapper(onConfirmClick);
            $composer2.updateRememberedValue(confirmAction);
        }
        $composer2.endReplaceableGroup();
        // The content slot for PermissionRequestScreen. It draws contentUnderText with a confirm
        // wrapper remembered in the composer it is given.
        final class ScreenContentBody
                extends Lambda implements Function2
        {
            ScreenContentBody()
            {
                super(2);
            }

            @Override
            public Object invoke(Object composer, Object changed) {
                composeBody((Composer)composer, ((Number)changed).intValue());
                return Unit.INSTANCE;
            }

            public final void composeBody(Composer composer, int changed) {
                // (changed & 11) == 2 with getSkipping() true takes the skipToGroupEnd() path. Any
                // other bits draw the body.
                if ((changed & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-754774008, changed, -1,
                                "com.lorvonix.batteryindicator.permission.notifications.NotificationsPermissionRequestActivity.ScreenContent.<anonymous> (NotificationsPermissionRequestActivity.kt:87)");
                    }
                    // Another confirm wrapper is remembered here because this lambda runs in its
                    // own composition scope, separate from the one holding confirmAction.
                    composer.startReplaceableGroup(1157296644);
                    boolean clickChanged = composer.changed(onConfirmClick);
                    Object contentAction = composer.rememberedValue();
                    if (clickChanged || contentAction == Composer.Companion.getEmpty()) {
                        contentAction = new ContentClickWrapper(onConfirmClick);
                        composer.updateRememberedValue(contentAction);
                    }
                    composer.endReplaceableGroup();
                    // Shifting right by 3 and masking 0xe moves screenToShow's bits (mask 112
                    // here) down to mask 14, where contentUnderText reads them. For example, 32
                    // becomes 4, which that function treats as changed.
                    invokeContentUnderText(NotificationsPermissionRequestActivity.this, screenToShow, (Function0) contentAction, composer,
                            $changed >> 3 & 0xe | 0x200);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }
        }
        // The fourth argument is null, and the final 8 (binary 1000, the fourth bit) marks that
        // parameter as defaulted, so PermissionRequestScreen uses its own default. The caller's
        // state bits (mask 14) are passed through.
        PermissionRequestScreenKt.PermissionRequestScreen(state,
                navigationBackClick,
                (Function0) confirmAction,
                null,
                (Function2) ComposableLambdaKt.composableLambda($composer2, -754774008, true, new ScreenContentBody()),
                $composer2,
                PermissionRequestState.$stable | 0x6000 | ($changed & 14),
                8);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        // As in contentUnderText, a non-null endRestartGroup() result gets a callback that calls
        // showScreenContent again with the captured arguments and $changed | 1.
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // Captured as finals for the restart lambda, like in contentUnderText.
            final PermissionRequestState capturedState = state;
            final ScreenToShow capturedScreen = screenToShow;
            final Function0 capturedCancel = onCancelClick;
            final Function0 capturedConfirm = onConfirmClick;
            final class ScreenContentRecompose
                    extends Lambda implements Function2
            {
                ScreenContentRecompose()
                {
                    super(2);
                }

                @Override
                public Object invoke(Object composer, Object changed) {
                    composeScreen((Composer)composer, ((Number)changed).intValue());
                    return Unit.INSTANCE;
                }

                final public void composeScreen (Composer composer,
                                  int changed) {
                    showScreenContent(capturedState, capturedScreen, capturedCancel, capturedConfirm, composer,
                            RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                }
            }

            // Registering the lambda lets Compose rerun this function alone when something it read
            // changes.
            endRestartGroup.updateScope(new ScreenContentRecompose());
        }
    }

    /**
     * Attaches the localization delegate to the given activity. onCreate calls it before
     * super.onCreate, so it is in place before the base setup runs.
     */
    public void initLocalization(ComponentActivity activity)
    {
        localizedDelegate.attach(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLocalization(this);
        super.onCreate(savedInstanceState);

        // RESULT_OK is the default result, and only handleCancel replaces it with RESULT_CANCELED.
        setResult(Activity.RESULT_OK);

        // If the settings already report the permission as granted, no content is set: the
        // activity opens the battery screen and finishes.
        if (isPermissionGranted()) {
            finishToBattery();

            return;
        }

        // The root content. It reads the screen flow, builds the state and shows the screen.
        class OnCreateContent extends Lambda implements Function2
        {
            OnCreateContent()
            {
                super(2);
            }

            @Override
            public Object invoke(Object composer, Object changedValue)
            {
                composeActivityContent((Composer)composer,
                        ((Number)changedValue).intValue());
                return Unit.INSTANCE;
            }

            public final void composeActivityContent(Composer composer, int changedValue)
            {
                // The same skip rule as the body lambda. Only (changedValue & 11) == 2 together
                // with getSkipping() true reuses the previous output.
                if ((changedValue & 11) != 2
                        || !composer.getSkipping())
                {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-449991671,
                                changedValue, -1,
                                "com.lorvonix.batteryindicator.permission.notifications.NotificationsPermissionRequestActivity.onCreate.<anonymous> (NotificationsPermissionRequestActivity.kt:61)");
                    }

                    // Collecting the flow as Compose state means each new value set in onResume
                    // recomposes this block. The first read also creates the flow and the manager.
                    State screenToShow = SnapshotStateKt.collectAsState(permissionStateOf(
                            NotificationsPermissionRequestActivity.this), null,
                            composer, 8, 1);
                    // The state is rebuilt from the current screen value each time this block
                    // runs.
                    PermissionRequestState state = stateOf(
                            NotificationsPermissionRequestActivity.this,
                            (ScreenToShow)screenToShow.getValue(), composer, 64);
                    // New CancelHandler and ConfirmHandler objects are made on each run. They
                    // route to handleCancel and handleConfirm through the static bridges below.
                    showScreenContent(state,
                            (ScreenToShow)screenToShow.getValue(),
                            new CancelHandler(NotificationsPermissionRequestActivity.this),
                            new ConfirmHandler(NotificationsPermissionRequestActivity.this),
                            composer, PermissionRequestState.$stable | 0x8000);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
            }
        }

        // Null is passed for the parent composition. The lambda key -449991671 matches the one
        // used in the trace call above.
        ComponentActivityKt.setContent(this,
                null,
                (Function2) ComposableLambdaKt.composableLambdaInstance(-449991671, true, new OnCreateContent()));
    }

    /**
     * These static bridges let the nested lambda classes and the handler classes in their own
     * files reach this activity's private members.
     */
    public static final void invokeContentUnderText(NotificationsPermissionRequestActivity activity,
            ScreenToShow screenToShow, Function0 onClick, Composer composer, int changed) {
        activity.contentUnderText(screenToShow, onClick, composer, changed);
    }

    public static final NotificationsPermissionManager permissionManagerOf(NotificationsPermissionRequestActivity activity) {
        return activity.getPermissionManager();
    }

    public static final MutableStateFlow permissionStateOf(NotificationsPermissionRequestActivity activity) {
        return activity.getPermissionState();
    }

    public static final PermissionRequestState stateOf(NotificationsPermissionRequestActivity activity,
            ScreenToShow screenToShow, Composer composer, int changed) {
        return activity.buildState(screenToShow, composer, changed);
    }

    public static final void invokeHandleCancel(NotificationsPermissionRequestActivity activity) {
        activity.handleCancel();
    }

    public static final void invokeHandleConfirm(NotificationsPermissionRequestActivity activity) {
        activity.handleConfirm();
    }

    /**
     * Sets RESULT_CANCELED before finishToBattery calls finish, so the result is already in place
     * when the activity finishes. The answer is recorded in the settings before leaving.
     */
    private final void handleCancel() {
        setResult(Activity.RESULT_CANCELED);
        getSettings().onRequestAnswered();
        finishToBattery();
    }

    /**
     * Records the answer, then lets the permission manager start the request with this activity.
     * The activity stays open, and onResume checks the outcome when it comes back to the front.
     */
    private final void handleConfirm() {
        getSettings().onRequestAnswered();
        getPermissionManager().requestPermission(this);
    }

    /**
     * The battery screen is started first and then this activity finishes. Both the granted paths
     * and cancel use this.
     */
    private final void finishToBattery() {
        openBatteryScreen();
        finish();
    }

    /**
     * Asks the settings store, not the permission manager, whether the permission is granted.
     */
    private final boolean isPermissionGranted() {
        return getSettings().isPermissionGranted();
    }

    private final void openBatteryScreen()
    {
        Intent intent = new Intent(this, BatteryActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added to the launch of BatteryActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Runs on first start and again whenever the user returns, for example from the permission
     * dialog or the system settings.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Once the permission is granted, there is nothing left to ask, so the activity finishes
        // to the battery screen.
        if (isPermissionGranted()) {
            finishToBattery();
        }

        // isFinishing() is true right after finishToBattery, so the flow is refreshed only for a
        // screen that stays open. A new ScreenToShow value then recomposes the UI through
        // collectAsState.
        if (!isFinishing()) {
            getPermissionState().setValue(getPermissionManager().getScreenToShow(this));
        }
    }
}
