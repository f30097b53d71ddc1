package c9;

import h9.b0_2;
import h9.d0_2;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

// Forwards calls to the native component once it becomes available; until then it answers with empty results.
public final class d_2 implements a_2 {

    /**
     * Shared placeholder returned while no native component is set. Every accessor on it returns
     * null, so callers must handle null files.
     */
    private static final g_2 c = new b_2();

    /**
     * Stays null until g runs. Every query method reads it without locking and falls back when it
     * is null.
     */
    private final AtomicReference b = new AtomicReference<>(null);
    private final x9.a_2 a;

    public d_2(x9.a_2 deferredProvider) {
        this.a = deferredProvider;
        // Passing g here is what fills b. Until g runs, queries are answered from the placeholder.
        deferredProvider.a(this::g);
    }

    private void g(x9.b_2 provider) {
        f_2.f().b("Crashlytics native component now available.");
        b.set((a_2) provider.get());
    }

    private static void h(
            String sessionId,
            String generator,
            long startTime,
            d0_2 sessionData,
            x9.b_2 nativeDeferredProvider) {
        ((a_2) nativeDeferredProvider.get())
                .c(sessionId, generator, startTime, sessionData);
    }

    @Override
    public g_2 a(String sessionId) {
        a_2 component = (a_2) b.get();
        // Before the component arrives, every session id gets the same placeholder.
        return component == null ? c : component.a(sessionId);
    }

    @Override
    public boolean b() {
        a_2 component = (a_2) b.get();
        // Reports false while no component is set.
        return component != null && component.b();
    }

    @Override
    public void c(
            String sessionId, String generator, long startedAtSeconds, d0_2 sessionData) {

        f_2.f().i("Deferring native open session: " + sessionId);

        // Unlike the queries, this does not consult b, so an open request made early is not
        // answered from the placeholder.
        a.a(
                nativeDeferredProvider ->
                        h(
                                sessionId,
                                generator,
                                startedAtSeconds,
                                sessionData,
                                nativeDeferredProvider));
    }

    @Override
    public boolean d(String sessionId) {
        a_2 component = (a_2) b.get();
        return component != null && component.d(sessionId);
    }

    private static final class b_2 implements g_2 {

        @Override
        public File a() {
            return null;
        }

        @Override
        public File b() {
            return null;
        }

        @Override
        public File c() {
            return null;
        }

        @Override
        public b0_2.a_2 d() {
            return null;
        }

        @Override
        public File e() {
            return null;
        }

        @Override
        public File f() {
            return null;
        }

        @Override
        public File g() {
            return null;
        }
    }
}
