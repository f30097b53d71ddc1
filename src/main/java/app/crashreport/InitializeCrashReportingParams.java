/*
 * Carries the single caller flag that decides whether InitializeCrashReportingUseCase may queue a
 * consent dialog while consent is still pending. It is an immutable value, and equality depends
 * only on that flag.
 */
package app.crashreport;

public final class InitializeCrashReportingParams {
   private final boolean allowAskForConsent;

   public InitializeCrashReportingParams(boolean allowAskForConsent) {
      this.allowAskForConsent = allowAskForConsent;
   }

   public final boolean getAllowAskForConsent() {
      return this.allowAskForConsent;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof InitializeCrashReportingParams)) {
         return false;
      } else {
         return this.allowAskForConsent == ((InitializeCrashReportingParams)other).allowAskForConsent;
      }
   }

   public int hashCode() {
      // Returns 1 for true and 0 for false, so params that are equal under equals always share a
      // hash.
      return this.allowAskForConsent ? 1 : 0;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("InitializeCrashReportingUseCaseParams(allowAskForConsent=");
      builder.append(this.allowAskForConsent);
      builder.append(")");
      return builder.toString();
   }
}
