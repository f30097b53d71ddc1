package app.crashreport;

import app.dialog.DialogRequest;
import data.CrashReportingRepository;
import app.result.UseCaseOutput;
import usecase.UseCase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.jvm.internal.Intrinsics;

public final class InitializeCrashReportingUseCase extends UseCase {
   private final InitializeCrashReportingConfig config;

   public InitializeCrashReportingUseCase(InitializeCrashReportingConfig config) {
      super(config.getCoroutineConfig());
      Intrinsics.checkNotNullParameter(config, "config");
      this.config = config;
   }

   /**
    * True only when reporting is enabled and the repository does not ask for consent; only then
    * does execute initialize reporting.
    */
   private final boolean canAskForConsent() {
      CrashReportingRepository repository = this.config.getCrashReportingRepository();
      boolean result;
      if (repository.isEnabled() && !repository.shouldAskForConsent()) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * True only when the caller allows asking and the repository still asks for consent; execute
    * then queues a dialog.
    */
   private final boolean shouldReportCrash(InitializeCrashReportingParams params) {
      CrashReportingRepository repository = this.config.getCrashReportingRepository();
      boolean result;
      if (params.getAllowAskForConsent() && repository.shouldAskForConsent()) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public Object run(Object params, Continuation continuation) {
      return this.execute((InitializeCrashReportingParams)params, continuation);
   }

   /**
    * Returns Success(true) only after initialize ran; queuing the dialog, or doing nothing, still
    * returns Success(false).
    */
   public Object execute(InitializeCrashReportingParams params, Continuation continuation) {
      boolean initialized;
      if (this.canAskForConsent()) {
         this.config.getCrashReporting().initialize();
         initialized = true;
      } else {
         if (this.shouldReportCrash(params)) {
            this.config.getDialogQueueRepository().enqueue(new DialogRequest());
         }

         initialized = false;
      }

      return new UseCaseOutput.Success(Boxing.boxBoolean(initialized));
   }
}
