package events;

/**
 * The screen states the event bus is told about.
 */
public enum BatteryEventLifecycle {
    Paused,
    Resumed
}
