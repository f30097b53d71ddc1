package cc;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.b0_2;

import fb.b_2;

import java.util.ArrayList;
import java.util.List;

import la.q_2;

import ya.f0_2;
import ya.p_2;

public final class a_2 extends lc.a_2 {
    private final f3.a_2 c;

    public a_2(xa.a_2 parentSupplier, f3.a_2 extras) {
        super(initialItems(parentSupplier, extras));
        this.c = extras;
    }

    /**
     * Copies the parent's items when the supplier, the parent and its list all exist. A null
     * anywhere in that chain gives a new empty ArrayList.
     */
    private static List initialItems(xa.a_2 parentSupplier, f3.a_2 extras) {
        p_2.f(extras, "extras");

        lc.a_2 parent = parentSupplier == null
                ? null
                : (lc.a_2) parentSupplier.u();

        List parentItems = parent == null
                ? null
                : parent.b();

        List mutable = parentItems == null
                ? null
                : q_2.Z(parentItems);

        return mutable == null
                ? new ArrayList()
                : mutable;
    }

    @Override
    public Object a(b_2 clazz) {
        p_2.f(clazz, "clazz");

        // Wraps the superclass lookup so it runs only when d does not match a0_2.
        class SuperLookup extends ya.q_2 implements xa.a_2 {
            SuperLookup() {
                super(0);
            }

            @Override
            public final Object u() {
                return a_2.super.a(clazz);
            }
        }

        return d(clazz, new SuperLookup());
    }

    private final Object d(
            b_2 clazz,
            xa.a_2 parentSupplier) {

        // Requests for a0_2 are built from the extras in c. Every other class goes to the parent
        // lookup.
        return p_2.b(clazz, f0_2.b(a0_2.class))
                ? b0_2.a(c)
                : parentSupplier.u();
    }
}
