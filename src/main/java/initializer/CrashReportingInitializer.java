package initializer;

import app.crashreport.InitializeCrashReportingParams;
import app.crashreport.InitializeCrashReportingUseCase;

import data.CrashReportingDataSource;

import kotlin.coroutines.Continuation;

import usecase.UseCase;
import usecase.UseCaseConfig;

/**
 * Lets the user change the crash-reporting consent: forgets the stored answer, then runs the
 * initialisation with asking allowed, which queues the consent dialog again.
 */
public final class CrashReportingInitializer extends UseCase {
    private final InitializeCrashReportingUseCase initializeUseCase;
    private final CrashReportingDataSource dataSource;

    public CrashReportingInitializer(InitializeCrashReportingUseCase initializeUseCase,
            CrashReportingDataSource dataSource, UseCaseConfig config) {
        super(config);
        this.initializeUseCase = initializeUseCase;
        this.dataSource = dataSource;
    }

    @Override
    public Object run(Object params, Continuation continuation) {
        dataSource.reset();
        return initializeUseCase.run(new InitializeCrashReportingParams(true), continuation);
    }
}
