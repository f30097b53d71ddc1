package cb;

import java.util.Random;

import ya.p_2;

public final class b_2 extends cb.a_2 {
    private final b_2$a p = new b_2$a();

    @Override
    public Random d() {
        // The cast assumes p only holds a Random. Anything else throws ClassCastException.
        Random random = (Random) this.p.get();
        p_2.e(random, "implStorage.get()");
        return random;
    }
}
