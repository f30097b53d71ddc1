package settings;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;

import android.content.ComponentCallbacks;

import initializer.CrashReportingInitializer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.qualifier.Qualifier;

/**
 * Provides the consent manager (the CrashReportingInitializer use case) for the lazy in
 * SettingsFragment. SYNCHRONIZED mode runs invoke at most once and caches the result.
 */
public final class ConsentManagerProvider extends Lambda implements Function0 {

  final ComponentCallbacks callbacks;
  final Qualifier qualifier;
  final Function0 parameters;

  public ConsentManagerProvider(
      ComponentCallbacks callbacks, Qualifier qualifier,
      Function0 parameters) {
    super(0);
    this.callbacks = callbacks;
    this.qualifier = qualifier;
    this.parameters = parameters;
  }

  @Override
  public final Object invoke() {
    return AndroidKoinScopeExtKt.getKoinScope(this.callbacks).get(Reflection.getOrCreateKotlinClass(CrashReportingInitializer.class), this.qualifier, this.parameters);
  }
}
