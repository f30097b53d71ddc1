package usecase;

import android.util.Log;

import app.result.UseCaseOutput;

/**
 * Logs an exception thrown by a use case and turns it into a failure output.
 */
public final class UseCaseErrorHandler {
    public UseCaseOutput handle(Exception error) {
        Log.e("UseCase", "use case failed", error);
        return new UseCaseOutput.Failure(error);
    }
}
