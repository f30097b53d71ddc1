package cc;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.reflect.KClass;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;

public final class a_2 extends ParametersHolder {
    private final CreationExtras c;

    public a_2(Function0 parentSupplier, CreationExtras extras) {
        super(initialItems(parentSupplier, extras), null);
        this.c = extras;
    }

    /**
     * Copies the parent's items when the supplier, the parent and its list all exist. A null
     * anywhere in that chain gives a new empty ArrayList.
     */
    private static List initialItems(Function0 parentSupplier, CreationExtras extras) {
        Intrinsics.checkNotNullParameter(extras, "extras");

        ParametersHolder parent = parentSupplier == null
                ? null
                : (ParametersHolder) parentSupplier.invoke();

        List parentItems = parent == null
                ? null
                : parent.getValues();

        List mutable = parentItems == null
                ? null
                : CollectionsKt.toMutableList(parentItems);

        return mutable == null
                ? new ArrayList()
                : mutable;
    }

    @Override
    public Object getOrNull(KClass clazz) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");

        // Wraps the superclass lookup so it runs only when d does not match SavedStateHandle.
        class SuperLookup extends Lambda implements Function0 {
            SuperLookup() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return a_2.super.getOrNull(clazz);
            }
        }

        return d(clazz, new SuperLookup());
    }

    private final Object d(
            KClass clazz,
            Function0 parentSupplier) {

        // Requests for SavedStateHandle are built from the extras in c. Every other class goes to the parent
        // lookup.
        return Intrinsics.areEqual(clazz, Reflection.getOrCreateKotlinClass(SavedStateHandle.class))
                ? SavedStateHandleSupport.createSavedStateHandle(c)
                : parentSupplier.invoke();
    }
}
