/*
 * Resolves a DialogQueueRepository from the Koin scope of the given ComponentCallbacks, using the
 * stored qualifier and parameter supplier; SettingsFragment wraps it in a lazy, so the lookup
 * happens on first access rather than when the fragment is built.
 */
package settings;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;

import android.content.ComponentCallbacks;

import dialogqueue.DialogQueueRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.qualifier.Qualifier;

public final class ReportingServiceProvider extends Lambda implements Function0 {

  /**
   * These fields are captured at construction and passed unchanged to the Koin lookup;
   * SettingsFragment passes null for the qualifier and parameters.
   */
  final ComponentCallbacks callbacks;
  final Qualifier qualifier;
  final Function0 parameters;

  public ReportingServiceProvider(
      ComponentCallbacks callbacks, Qualifier qualifier,
      Function0 parameters) {
    super(0);
    this.callbacks = callbacks;
    this.qualifier = qualifier;
    this.parameters = parameters;
  }

  @Override
  public final Object invoke() {
    // Called once through the SYNCHRONIZED lazy. Its result is typed as DialogQueueRepository.
    return AndroidKoinScopeExtKt.getKoinScope(this.callbacks).get(Reflection.getOrCreateKotlinClass(DialogQueueRepository.class), this.qualifier, this.parameters);
  }
}
