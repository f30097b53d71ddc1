/*
 * Bundles the four collaborators that InitializeCrashReportingUseCase needs: the crash reporting
 * service, its settings repository, the dialog queue, and the coroutine config that the use case
 * passes to its superclass. An instance is built once and exposes each collaborator through a
 * getter. It behaves as a value, because equals, hashCode and toString all cover the same four
 * fields in the same order.
 */
package app.crashreport;

import data.CrashReporting;
import data.CrashReportingRepository;
import dialogqueue.DialogQueueRepository;
import usecase.UseCaseConfig;

import kotlin.jvm.internal.Intrinsics;

public final class InitializeCrashReportingConfig {
   private final UseCaseConfig coroutineConfig;
   private final CrashReporting crashReporting;
   private final CrashReportingRepository crashReportingRepository;
   private final DialogQueueRepository dialogQueueRepository;

   /**
    * Each argument is checked with checkNotNullParameter before any field is set. A null
    * collaborator throws at once, and every field is non-null afterwards. hashCode relies on this
    * by calling hashCode on each field with no null guard.
    */
   public InitializeCrashReportingConfig(CrashReporting crashReporting, CrashReportingRepository crashReportingRepository, DialogQueueRepository dialogQueueRepository, UseCaseConfig coroutineConfig) {
      Intrinsics.checkNotNullParameter(crashReporting, "crashReporting");
      Intrinsics.checkNotNullParameter(crashReportingRepository, "crashReportingRepository");
      Intrinsics.checkNotNullParameter(dialogQueueRepository, "dialogQueueRepository");
      Intrinsics.checkNotNullParameter(coroutineConfig, "coroutineConfig");
      this.crashReporting = crashReporting;
      this.crashReportingRepository = crashReportingRepository;
      this.dialogQueueRepository = dialogQueueRepository;
      this.coroutineConfig = coroutineConfig;
   }

   public final UseCaseConfig getCoroutineConfig() {
      return this.coroutineConfig;
   }

   public final CrashReporting getCrashReporting() {
      return this.crashReporting;
   }

   public final CrashReportingRepository getCrashReportingRepository() {
      return this.crashReportingRepository;
   }

   public final DialogQueueRepository getDialogQueueRepository() {
      return this.dialogQueueRepository;
   }

   /**
    * Compares the fields one by one in constructor order and stops at the first mismatch. areEqual
    * would also tolerate nulls, but the constructor never lets one in.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof InitializeCrashReportingConfig)) {
         return false;
      } else {
         InitializeCrashReportingConfig that = (InitializeCrashReportingConfig)other;
         if (!Intrinsics.areEqual(this.crashReporting, that.crashReporting)) {
            return false;
         } else if (!Intrinsics.areEqual(this.crashReportingRepository, that.crashReportingRepository)) {
            return false;
         } else if (!Intrinsics.areEqual(this.dialogQueueRepository, that.dialogQueueRepository)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.coroutineConfig, that.coroutineConfig);
         }
      }
   }

   /**
    * Folds the four field hashes with the multiplier 31, so configs that are equal under equals
    * always get the same hash. For field hashes a, b, c and d the result is ((a*31 + b)*31 + c)*31
    * + d, and int overflow simply wraps.
    */
   public int hashCode() {
      return ((this.crashReporting.hashCode() * 31 + this.crashReportingRepository.hashCode()) * 31 + this.dialogQueueRepository.hashCode()) * 31 + this.coroutineConfig.hashCode();
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // The printed label reads InitializeCrashReportingUseCaseConfig rather than the class name,
      // so anything matching this text in logs must use that label.
      builder.append("InitializeCrashReportingUseCaseConfig(crashReporting=");
      builder.append(this.crashReporting);
      builder.append(", crashReportingRepository=");
      builder.append(this.crashReportingRepository);
      builder.append(", dialogQueueRepository=");
      builder.append(this.dialogQueueRepository);
      builder.append(", coroutineConfig=");
      builder.append(this.coroutineConfig);
      builder.append(")");
      return builder.toString();
   }
}
