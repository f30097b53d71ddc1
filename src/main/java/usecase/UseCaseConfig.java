package usecase;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Where a use case runs and who turns its exceptions into an output.
 */
public final class UseCaseConfig {
    private final UseCaseErrorHandler errorHandler;
    private final CoroutineDispatcher dispatcher;

    public UseCaseConfig(UseCaseErrorHandler errorHandler, CoroutineDispatcher dispatcher) {
        this.errorHandler = errorHandler;
        this.dispatcher = dispatcher;
    }

    public UseCaseErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public CoroutineDispatcher getDispatcher() {
        return dispatcher;
    }
}
