/*
 * Kotlin function object passed as the result callback to the consent use case; invoke casts its
 * argument to UseCaseOutput and hands it to handleEvent, which does nothing.
 */
package settings;

import app.result.UseCaseOutput;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ConsentHandler extends Lambda implements Function1 {

  public static final ConsentHandler INSTANCE = new ConsentHandler();

  ConsentHandler() {
    super(1);
  }

  @Override
  public Object invoke(Object output) {
    handleEvent((UseCaseOutput) output);
    return Unit.INSTANCE;
  }

  public final void handleEvent(UseCaseOutput useCaseOutput) {
  }
}
