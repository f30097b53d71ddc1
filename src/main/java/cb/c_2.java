package cb;

import java.io.Serializable;

import ya.g_2;

public abstract class c_2 {
    /**
     * n forwards both methods to o, so it draws from the same source.
     */
    public static final a_2 n = new a_2(null);
    /**
     * Created once when the class loads. a() always returns this same instance.
     */
    private static final c_2 o = sa.b_2.a.b();

    public static final c_2 a() {
        return o;
    }

    public abstract int b();

    public abstract int c(int bound);

    public static final class a_2 extends c_2 implements Serializable {
        private a_2() {
        }

        public a_2(g_2 marker) {
            this();
        }

        @Override
        public int b() {
            return c_2.a().b();
        }

        @Override
        public int c(int bound) {
            return c_2.a().c(bound);
        }
    }
}
