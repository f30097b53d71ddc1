package tracking;

import android.util.Log;

import app.result.UseCaseOutput;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import translation.LanguageRegistry;

import usecase.UseCase;
import usecase.UseCaseConfig;

/**
 * Sends the first-run event, with the language the app shows, to the app's log (the app has no
 * analytics service). Parameter: Unit.
 */
public final class EventSender extends UseCase {
    private static final String TAG = "EventSender";

    public EventSender(UseCaseConfig config) {
        super(config);
    }

    @Override
    public Object run(Object params, Continuation continuation) {
        Log.i(TAG, "first run, language " + LanguageRegistry.currentLanguage());
        return new UseCaseOutput.Success(Unit.INSTANCE);
    }
}
