package preferences;

import android.app.Application;

/**
 * Holds the Application for classes that need the app's context.
 */
public final class ApplicationContextHolder {
    private final Application application;

    public ApplicationContextHolder(Application application) {
        this.application = application;
    }
}
