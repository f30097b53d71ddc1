package app.dialog;

/**
 * A dialog waiting in the dialog queue: the crash-reporting consent question.
 */
public final class DialogRequest {
    /**
     * All requests ask the same question, so one queued request is enough.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof DialogRequest;
    }

    @Override
    public int hashCode() {
        return DialogRequest.class.hashCode();
    }
}
