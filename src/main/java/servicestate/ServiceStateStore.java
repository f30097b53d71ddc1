package servicestate;

/**
 * Whether the battery service is running in this process: the service sets it, the big widget
 * reads it before binding.
 */
public final class ServiceStateStore {
    private volatile boolean running;

    public void setServiceRunning(boolean running) {
        this.running = running;
    }

    public boolean isEnabled() {
        return running;
    }
}
