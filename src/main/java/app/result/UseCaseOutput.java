package app.result;

/**
 * Result of a use case: Success with its value, or Failure with the exception it threw.
 */
public abstract class UseCaseOutput {
    private UseCaseOutput() {
    }

    public static final class Success extends UseCaseOutput {
        private final Object value;

        public Success(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }

    public static final class Failure extends UseCaseOutput {
        private final Exception error;

        public Failure(Exception error) {
            this.error = error;
        }
    }
}
