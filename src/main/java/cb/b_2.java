package cb;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class b_2 extends kotlin.random.AbstractPlatformRandom {
    private final ThreadLocal p = ThreadLocal.withInitial(Random::new);

    @Override
    public Random getImpl() {
        // The cast assumes p only holds a Random. Anything else throws ClassCastException.
        Random random = (Random) this.p.get();
        Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
        return random;
    }
}
