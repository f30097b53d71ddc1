/*
 * Starts crash reporting when the repository reports it enabled and no consent question is
 * pending. Otherwise, if consent is pending and the params allow asking, it queues a dialog
 * request instead. run only casts its params and forwards them to execute. execute does all its
 * work synchronously and always returns a Success that carries whether initialization happened.
 */
package app.crashreport;

import app.dialog.DialogRequest;
import data.CrashReportingRepository;
import app.result.UseCaseOutput;
import usecase.UseCase;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class InitializeCrashReportingUseCase extends UseCase {
   private final InitializeCrashReportingConfig config;

   public InitializeCrashReportingUseCase(InitializeCrashReportingConfig config) {
      super(config.getCoroutineConfig());
      Intrinsics.checkNotNullParameter(config, "config");
      this.config = config;
   }

   private final boolean shouldInitialize() {
      CrashReportingRepository repository = this.config.getCrashReportingRepository();
      // A pending consent question blocks initialization even when reporting is enabled.
      return repository.isEnabled() && !repository.shouldAskForConsent();
   }

   private final boolean shouldAskForConsent(InitializeCrashReportingParams params) {
      CrashReportingRepository repository = this.config.getCrashReportingRepository();
      return params.getAllowAskForConsent() && repository.shouldAskForConsent();
   }

   @Override
   public Object run(Object params, Continuation continuation) {
      // A non-null params object of any other type fails here with a ClassCastException.
      return this.execute((InitializeCrashReportingParams)params, continuation);
   }

   /**
    * Example: enabled with no consent pending initializes and gives Success(true). Enabled,
    * consent pending and asking allowed queues the dialog and gives Success(false). The same case
    * with asking not allowed gives Success(false) and queues nothing.
    */
   public Object execute(InitializeCrashReportingParams params, Continuation continuation) {
      boolean initialized;
      if (this.shouldInitialize()) {
         this.config.getCrashReporting().initialize();
         initialized = true;
      } else {
         if (this.shouldAskForConsent(params)) {
            this.config.getDialogQueueRepository().enqueue(new DialogRequest());
         }

         initialized = false;
      }

      return new UseCaseOutput.Success(initialized);
   }
}
