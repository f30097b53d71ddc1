package app.di;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.crashreport.InitializeCrashReportingConfig;
import app.crashreport.InitializeCrashReportingUseCase;

import crashscope.CrashReportingScope;

import data.CrashReporting;
import data.CrashReportingDataSource;
import data.CrashReportingDataSourceFactory;
import data.CrashReportingRepository;

import coordinator.CrashReportingCoordinator;
import coordinator.CrashReportingCoordinatorWrapper;

import controller.CrashReportingController;
import controller.CrashReportingControllerWrapper;

import initializer.CrashReportingInitializer;
import initializer.CrashReportingInitializerWrapper;

import gc.d_2;
import gc.e_2;

import dialogqueue.DialogQueueRepository;
import dialogqueue.DialogQueueViewModel;

import jb.v0_2;

import ka.u_2;

import mc.c_2;

import preferences.ApplicationContextHolder;
import preferences.SharedPreferencesStore;

import cache.Cache;

import dialogmanager.DialogQueueManager;
import dialogmanager.DialogQueueManagerWrapper;

import settings.SettingsRepository;

import servicestate.ServiceStateStore;

import usecase.UseCaseConfig;
import usecase.UseCaseErrorHandler;

import xa.l_2;
import xa.p_2;

import ya.f0_2;
import ya.q_2;

import adapter.CrashReportingAdapter;

/**
 * Root dependency definitions for the app. Every nested factory class is a stateless INSTANCE
 * whose create checks both arguments with ya.p_2.f, asks the scope for each dependency by class,
 * and builds one object.
 */
public abstract class AppModule {

    /**
     * Built once when the class is initialized. getModule returns this same object on every call,
     * so every caller sees one set of definitions.
     */
    private static final kc.a_2 module = pc.b_2.b(false, AppModuleDefinitions.INSTANCE, 1, null);

    public static final kc.a_2 getModule() {
        return module;
    }

    /**
     * Builds InitializeCrashReportingConfig from four dependencies. CrashReporting,
     * CrashReportingRepository and DialogQueueRepository are declared with the Singleton kind in
     * defineModule, and UseCaseConfig with the Factory kind.
     */
    final static class AggregateFactory extends q_2 implements p_2 {

        public static final AggregateFactory INSTANCE = new AggregateFactory();

        AggregateFactory() {
            // The 2 matches the two parameters of X. ScopeDefinitions and AppModuleDefinitions
            // pass 1 for their one-argument b0.
            super(2);
        }

        public final InitializeCrashReportingConfig create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$factory");
            ya.p_2.f(params, "it");
            return new InitializeCrashReportingConfig((CrashReporting) scope.e(f0_2.b(CrashReporting.class), null, null), (CrashReportingRepository) scope.e(f0_2.b(CrashReportingRepository.class), null, null), (DialogQueueRepository) scope.e(f0_2.b(DialogQueueRepository.class), null, null), (UseCaseConfig) scope.e(f0_2.b(UseCaseConfig.class), null, null));
        }

        @Override
        public Object X(Object obj, Object obj2) {
            // These casts are unchecked, so an argument of any other type fails here with
            // ClassCastException before create runs. Every factory below repeats this pattern.
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class ApplicationContextFactory extends q_2 implements p_2 {

        public static final ApplicationContextFactory INSTANCE = new ApplicationContextFactory();

        ApplicationContextFactory() {
            super(2);
        }

        public final ApplicationContextHolder create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$factory");
            ya.p_2.f(params, "it");
            return new ApplicationContextHolder(wb.b_2.a(scope));
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class CacheFactory extends q_2 implements p_2 {

        public static final CacheFactory INSTANCE = new CacheFactory();

        CacheFactory() {
            super(2);
        }

        public final Cache create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$factory");
            ya.p_2.f(params, "it");
            return new Cache(wb.b_2.b(scope));
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class ClientFactory extends q_2 implements p_2 {

        public static final ClientFactory INSTANCE = new ClientFactory();

        ClientFactory() {
            super(2);
        }

        public final CrashReportingDataSource create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$factory");
            ya.p_2.f(params, "it");
            // The result is cast, so if create returns some other type, this fails with
            // ClassCastException when the data source is resolved.
            return (CrashReportingDataSource) CrashReportingDataSourceFactory.instance.create(wb.b_2.b(scope));
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class DefaultDispatcherFactory extends q_2 implements p_2 {

        public static final DefaultDispatcherFactory INSTANCE = new DefaultDispatcherFactory();

        DefaultDispatcherFactory() {
            super(2);
        }

        public final jb.f0_2 create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$factory");
            ya.p_2.f(params, "it");
            // Returns v0_2.a() unchanged. This is the only definition registered with a qualifier.
            return v0_2.a();
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class DispatcherBoundFactory extends q_2 implements p_2 {

        public static final DispatcherBoundFactory INSTANCE = new DispatcherBoundFactory();

        DispatcherBoundFactory() {
            super(2);
        }

        public final UseCaseConfig create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$factory");
            ya.p_2.f(params, "it");
            UseCaseErrorHandler errorHandler = (UseCaseErrorHandler) scope.e(f0_2.b(UseCaseErrorHandler.class), null, null);
            // This string must stay identical to the qualifier on the dispatcher definition in
            // defineModule. Changing one without the other breaks the pairing between this lookup
            // and that definition.
            c_2 defaultDispatcher = mc.b_2.b("defaultDispatcher");
            // The qualifier is passed as the second argument. Every other lookup in this file
            // passes null there.
            jb.f0_2 dispatcher = (jb.f0_2) scope.e(f0_2.b(jb.f0_2.class), defaultDispatcher, null);
            return new UseCaseConfig(errorHandler, dispatcher);
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class FactoryPairFactory extends q_2 implements p_2 {

        public static final FactoryPairFactory INSTANCE = new FactoryPairFactory();

        FactoryPairFactory() {
            super(2);
        }

        public final DialogQueueManager create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$factory");
            ya.p_2.f(params, "it");
            // DialogQueueRepository is Singleton kind, while this manager, its wrapper and
            // DialogQueueViewModel are Factory kind.
            return new DialogQueueManager((DialogQueueRepository) scope.e(f0_2.b(DialogQueueRepository.class), null, null), (UseCaseConfig) scope.e(f0_2.b(UseCaseConfig.class), null, null));
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class FactoryWrapperFactory extends q_2 implements p_2 {

        public static final FactoryWrapperFactory INSTANCE = new FactoryWrapperFactory();

        FactoryWrapperFactory() {
            super(2);
        }

        public final DialogQueueManagerWrapper create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$factory");
            ya.p_2.f(params, "it");
            return new DialogQueueManagerWrapper((DialogQueueManager) scope.e(f0_2.b(DialogQueueManager.class), null, null));
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class PreferencesStoreFactory extends q_2 implements p_2 {

        public static final PreferencesStoreFactory INSTANCE = new PreferencesStoreFactory();

        PreferencesStoreFactory() {
            super(2);
        }

        public final SharedPreferencesStore create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$factory");
            ya.p_2.f(params, "it");
            return new SharedPreferencesStore((SharedPreferences) scope.e(f0_2.b(SharedPreferences.class), null, null));
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class RepositoryFactory extends q_2 implements p_2 {

        public static final RepositoryFactory INSTANCE = new RepositoryFactory();

        RepositoryFactory() {
            super(2);
        }

        public final CrashReportingInitializerWrapper create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$factory");
            ya.p_2.f(params, "it");
            return new CrashReportingInitializerWrapper(
                    (CrashReportingInitializer) scope.e(f0_2.b(CrashReportingInitializer.class), null,
                            null));
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class RepositoryPairFactory extends q_2 implements p_2 {

        public static final RepositoryPairFactory INSTANCE = new RepositoryPairFactory();

        RepositoryPairFactory() {
            super(2);
        }

        public final CrashReportingInitializer create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$factory");
            ya.p_2.f(params, "it");
            return new CrashReportingInitializer((InitializeCrashReportingUseCase) scope.e(f0_2.b(InitializeCrashReportingUseCase.class), null, null), (CrashReportingDataSource) scope.e(f0_2.b(CrashReportingDataSource.class), null, null), (UseCaseConfig) scope.e(f0_2.b(UseCaseConfig.class), null, null));
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class ServiceInstanceFactory extends q_2 implements p_2 {

        public static final ServiceInstanceFactory INSTANCE = new ServiceInstanceFactory();

        ServiceInstanceFactory() {
            super(2);
        }

        public final UseCaseErrorHandler create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$factory");
            ya.p_2.f(params, "it");
            // Takes no dependencies, so it never waits on any other definition.
            return new UseCaseErrorHandler();
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class ServiceWrapperFactory extends q_2 implements p_2 {

        public static final ServiceWrapperFactory INSTANCE = new ServiceWrapperFactory();

        ServiceWrapperFactory() {
            super(2);
        }

        public final CrashReportingRepository create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$single");
            ya.p_2.f(params, "it");
            // Singleton kind, but its CrashReportingDataSource comes from a Factory-kind
            // definition built by ClientFactory.
            return new CrashReportingRepository(
                    (CrashReportingDataSource) scope.e(f0_2.b(CrashReportingDataSource.class), null,
                            null));
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class SettingsRepositoryFactory extends q_2 implements p_2 {

        public static final SettingsRepositoryFactory INSTANCE = new SettingsRepositoryFactory();

        SettingsRepositoryFactory() {
            super(2);
        }

        public final SettingsRepository create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$factory");
            ya.p_2.f(params, "it");
            // Receives ApplicationContextHolder, the same SharedPreferences definition that
            // SharedPreferencesStore uses, and wb.b_2.a(scope) directly.
            return new SettingsRepository((ApplicationContextHolder) scope.e(f0_2.b(ApplicationContextHolder.class), null, null), (SharedPreferences) scope.e(f0_2.b(SharedPreferences.class), null, null), wb.b_2.a(scope));
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class SharedPreferencesFactory extends q_2 implements p_2 {

        public static final SharedPreferencesFactory INSTANCE = new SharedPreferencesFactory();

        SharedPreferencesFactory() {
            super(2);
        }

        public final SharedPreferences create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$factory");
            ya.p_2.f(params, "it");
            // Uses androidx PreferenceManager's default preferences file for the context from
            // wb.b_2.b(scope). Because the definition is Factory kind, every run of this method
            // calls getDefaultSharedPreferences again.
            return PreferenceManager.getDefaultSharedPreferences(wb.b_2.b(scope));
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    /**
     * Definitions that exist only inside CrashReportingScope. Each one follows the same steps:
     * build a gc.a_2 with the scope's qualifier, the class key, a null qualifier, the factory and
     * the Scoped kind. Then wrap it in ic.d_2, pass it to scopeBuilder.a().f, and construct an e_2
     * that is not kept.
     */
    final static class ScopeDefinitions extends q_2 implements l_2 {

        public static final ScopeDefinitions INSTANCE = new ScopeDefinitions();

        ScopeDefinitions() {
            super(1);
        }

        // Registers the definitions that live only inside the CrashReportingScope scope.
        public final void defineScope(pc.c_2 scopeBuilder) {
            ya.p_2.f(scopeBuilder, "$this$scope");
            ScopedCoordinatorFactory scopedCoordinatorFactory = ScopedCoordinatorFactory.INSTANCE;
            // Read once for the coordinator. The later definitions call scopeBuilder.b() again
            // instead of reusing it.
            mc.a_2 scopeQualifier = scopeBuilder.b();
            d_2 scopedKind = d_2.Scoped;
            gc.a_2 coordinatorDefinition = new gc.a_2(scopeQualifier, f0_2.b(CrashReportingCoordinator.class), null, scopedCoordinatorFactory, scopedKind,
                    la.q_2.i());
            ic.d_2 coordinatorInstanceFactory = new ic.d_2(coordinatorDefinition);
            scopeBuilder.a().f(coordinatorInstanceFactory);
            new e_2(scopeBuilder.a(), coordinatorInstanceFactory);
            // The wrapper depends on the coordinator defined just above. CrashReportingCoordinator
            // has no definition outside this scope, so the two must stay together here.
            ScopedCoordinatorWrapperFactory scopedCoordinatorWrapperFactory =
                    ScopedCoordinatorWrapperFactory.INSTANCE;
            gc.a_2 coordinatorWrapperDefinition = new gc.a_2(scopeBuilder.b(), f0_2.b(CrashReportingCoordinatorWrapper.class),
                    null, scopedCoordinatorWrapperFactory, scopedKind, la.q_2.i());
            ic.d_2 coordinatorWrapperInstanceFactory = new ic.d_2(coordinatorWrapperDefinition);
            scopeBuilder.a().f(coordinatorWrapperInstanceFactory);
            new e_2(scopeBuilder.a(), coordinatorWrapperInstanceFactory);
            ScopedControllerFactory scopedControllerFactory = ScopedControllerFactory.INSTANCE;
            gc.a_2 controllerDefinition = new gc.a_2(scopeBuilder.b(), f0_2.b(CrashReportingController.class), null,
                    scopedControllerFactory, scopedKind, la.q_2.i());
            ic.d_2 controllerInstanceFactory = new ic.d_2(controllerDefinition);
            scopeBuilder.a().f(controllerInstanceFactory);
            new e_2(scopeBuilder.a(), controllerInstanceFactory);
            // The controller wrapper needs CrashReportingController, which is also defined only in
            // this scope.
            ScopedControllerWrapperFactory scopedControllerWrapperFactory =
                    ScopedControllerWrapperFactory.INSTANCE;
            gc.a_2 controllerWrapperDefinition = new gc.a_2(scopeBuilder.b(), f0_2.b(CrashReportingControllerWrapper.class),
                    null, scopedControllerWrapperFactory, scopedKind, la.q_2.i());
            ic.d_2 controllerWrapperInstanceFactory = new ic.d_2(controllerWrapperDefinition);
            scopeBuilder.a().f(controllerWrapperInstanceFactory);
            new e_2(scopeBuilder.a(), controllerWrapperInstanceFactory);
        }

        @Override
        public Object b0(Object obj) {
            defineScope((pc.c_2) obj);
            // Returns u_2.a rather than null for the one-argument call.
            return u_2.a;
        }

        final static class ScopedCoordinatorFactory extends q_2 implements p_2 {

            public static final ScopedCoordinatorFactory INSTANCE = new ScopedCoordinatorFactory();

            ScopedCoordinatorFactory() {
                super(2);
            }

            public final CrashReportingCoordinator create(oc.a_2 scope, lc.a_2 params) {
                ya.p_2.f(scope, "$this$scoped");
                ya.p_2.f(params, "it");
                // Mixes root definitions: CrashReportingRepository and CrashReporting are
                // Singleton kind, and UseCaseConfig is Factory kind.
                return new CrashReportingCoordinator((CrashReportingRepository) scope.e(f0_2.b(CrashReportingRepository.class), null, null), (CrashReporting) scope.e(f0_2.b(CrashReporting.class), null, null), (UseCaseConfig) scope.e(f0_2.b(UseCaseConfig.class), null, null));
            }

            @Override
            public Object X(Object obj, Object obj2) {
                return create((oc.a_2) obj, (lc.a_2) obj2);
            }
        }

        final static class ScopedCoordinatorWrapperFactory extends q_2 implements p_2 {

            public static final ScopedCoordinatorWrapperFactory INSTANCE = new ScopedCoordinatorWrapperFactory();

            ScopedCoordinatorWrapperFactory() {
                super(2);
            }

            public final CrashReportingCoordinatorWrapper create(oc.a_2 scope, lc.a_2 params) {
                ya.p_2.f(scope, "$this$scoped");
                ya.p_2.f(params, "it");
                return new CrashReportingCoordinatorWrapper(
                        (CrashReportingCoordinator) scope.e(f0_2.b(CrashReportingCoordinator.class), null,
                                null));
            }

            @Override
            public Object X(Object obj, Object obj2) {
                return create((oc.a_2) obj, (lc.a_2) obj2);
            }
        }

        final static class ScopedControllerFactory extends q_2 implements p_2 {

            public static final ScopedControllerFactory INSTANCE = new ScopedControllerFactory();

            ScopedControllerFactory() {
                super(2);
            }

            public final CrashReportingController create(oc.a_2 scope, lc.a_2 params) {
                ya.p_2.f(scope, "$this$scoped");
                ya.p_2.f(params, "it");
                // All five dependencies come from root definitions. Cache is Factory kind and is
                // built from wb.b_2.b(scope).
                return new CrashReportingController((CrashReporting) scope.e(f0_2.b(CrashReporting.class), null, null), (CrashReportingRepository) scope.e(f0_2.b(CrashReportingRepository.class), null, null), (DialogQueueRepository) scope.e(f0_2.b(DialogQueueRepository.class), null, null), (Cache) scope.e(f0_2.b(Cache.class), null, null), (UseCaseConfig) scope.e(f0_2.b(UseCaseConfig.class), null, null));
            }

            @Override
            public Object X(Object obj, Object obj2) {
                return create((oc.a_2) obj, (lc.a_2) obj2);
            }
        }

        final static class ScopedControllerWrapperFactory extends q_2 implements p_2 {

            public static final ScopedControllerWrapperFactory INSTANCE = new ScopedControllerWrapperFactory();

            ScopedControllerWrapperFactory() {
                super(2);
            }

            public final CrashReportingControllerWrapper create(oc.a_2 scope, lc.a_2 params) {
                ya.p_2.f(scope, "$this$scoped");
                ya.p_2.f(params, "it");
                // CrashReportingController has no definition outside CrashReportingScope, so this
                // wrapper depends on being created inside that scope.
                return new CrashReportingControllerWrapper(
                        (CrashReportingController) scope.e(f0_2.b(CrashReportingController.class), null, null));
            }

            @Override
            public Object X(Object obj, Object obj2) {
                return create((oc.a_2) obj, (lc.a_2) obj2);
            }
        }
    }

    final static class SingleHandlerFactory extends q_2 implements p_2 {

        public static final SingleHandlerFactory INSTANCE = new SingleHandlerFactory();

        SingleHandlerFactory() {
            super(2);
        }

        public final DialogQueueRepository create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$single");
            ya.p_2.f(params, "it");
            // Has no dependencies. It is declared with the Singleton kind, and DialogQueueManager,
            // DialogQueueViewModel, InitializeCrashReportingConfig and CrashReportingController
            // all request it by this class.
            return new DialogQueueRepository();
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class SingleRepositoryFactory extends q_2 implements p_2 {

        public static final SingleRepositoryFactory INSTANCE = new SingleRepositoryFactory();

        SingleRepositoryFactory() {
            super(2);
        }

        public final CrashReporting create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$single");
            ya.p_2.f(params, "it");
            // Registered under the CrashReporting type but builds a CrashReportingAdapter. Every
            // consumer asks for CrashReporting, so changing the implementation only touches this
            // line.
            return new CrashReportingAdapter(wb.b_2.b(scope));
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class SingleStoreFactory extends q_2 implements p_2 {

        public static final SingleStoreFactory INSTANCE = new SingleStoreFactory();

        SingleStoreFactory() {
            super(2);
        }

        public final ServiceStateStore create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$single");
            ya.p_2.f(params, "it");
            // Singleton kind. No other definition in this module requests ServiceStateStore.
            return new ServiceStateStore();
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class ViewModelFactory extends q_2 implements p_2 {

        public static final ViewModelFactory INSTANCE = new ViewModelFactory();

        ViewModelFactory() {
            super(2);
        }

        public final DialogQueueViewModel create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$viewModel");
            ya.p_2.f(params, "it");
            return new DialogQueueViewModel((DialogQueueRepository) scope.e(f0_2.b(DialogQueueRepository.class), null, null));
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    final static class WrapperAggregateFactory extends q_2 implements p_2 {

        public static final WrapperAggregateFactory INSTANCE = new WrapperAggregateFactory();

        WrapperAggregateFactory() {
            super(2);
        }

        public final InitializeCrashReportingUseCase create(oc.a_2 scope, lc.a_2 params) {
            ya.p_2.f(scope, "$this$factory");
            ya.p_2.f(params, "it");
            // InitializeCrashReportingConfig is Factory kind, so this use case resolves its config
            // through AggregateFactory every time it is built.
            return new InitializeCrashReportingUseCase((InitializeCrashReportingConfig) scope.e(f0_2.b(InitializeCrashReportingConfig.class), null, null));
        }

        @Override
        public Object X(Object obj, Object obj2) {
            return create((oc.a_2) obj, (lc.a_2) obj2);
        }
    }

    /**
     * Root definitions. Each entry builds a gc.a_2 with the root qualifier nc.c_2.e.a(), the class
     * key, a qualifier, the factory INSTANCE, a kind and la.q_2.i(). Factory-kind entries are
     * wrapped in ic.a_2 and Singleton-kind entries in ic.e_2. The wrapper is then passed to
     * module.f, and an e_2 that is not kept is constructed.
     */
    final static class AppModuleDefinitions extends q_2 implements l_2 {

        public static final AppModuleDefinitions INSTANCE = new AppModuleDefinitions();

        AppModuleDefinitions() {
            super(1);
        }

        public final void defineModule(kc.a_2 module) {
            ya.p_2.f(module, "$this$module");
            DefaultDispatcherFactory defaultDispatcherFactory = DefaultDispatcherFactory.INSTANCE;
            c_2 rootScopeQualifier = nc.c_2.e.a();
            // Most definitions use this Factory kind. Only CrashReporting,
            // CrashReportingRepository, DialogQueueRepository and ServiceStateStore use the
            // Singleton kind.
            d_2 factoryKind = d_2.Factory;
            // The dispatcher is registered under the "defaultDispatcher" qualifier.
            gc.a_2 dispatcherDefinition =
                    new gc.a_2(rootScopeQualifier, f0_2.b(jb.f0_2.class), mc.b_2.b("defaultDispatcher"),
                            defaultDispatcherFactory, factoryKind, la.q_2.i());
            ic.a_2 dispatcherInstanceFactory = new ic.a_2(dispatcherDefinition);
            module.f(dispatcherInstanceFactory);
            new e_2(module, dispatcherInstanceFactory);
            CacheFactory cacheFactory = CacheFactory.INSTANCE;
            // The third argument is null here and on every entry except the dispatcher, so these
            // are keyed by class alone. A second definition of the same class would need its own
            // qualifier to be told apart.
            gc.a_2 cacheDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(Cache.class), null, cacheFactory,
                    factoryKind, la.q_2.i());
            ic.a_2 cacheInstanceFactory = new ic.a_2(cacheDefinition);
            module.f(cacheInstanceFactory);
            new e_2(module, cacheInstanceFactory);
            ServiceInstanceFactory serviceInstanceFactory = ServiceInstanceFactory.INSTANCE;
            gc.a_2 errorHandlerDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(UseCaseErrorHandler.class), null,
                    serviceInstanceFactory, factoryKind, la.q_2.i());
            ic.a_2 errorHandlerInstanceFactory = new ic.a_2(errorHandlerDefinition);
            module.f(errorHandlerInstanceFactory);
            new e_2(module, errorHandlerInstanceFactory);
            // UseCaseConfig is requested by InitializeCrashReportingConfig, DialogQueueManager,
            // CrashReportingInitializer and the scoped coordinator and controller.
            // DispatcherBoundFactory pulls in both the error handler and the qualified dispatcher
            // for it.
            DispatcherBoundFactory dispatcherBoundFactory = DispatcherBoundFactory.INSTANCE;
            gc.a_2 useCaseConfigDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(UseCaseConfig.class), null,
                    dispatcherBoundFactory, factoryKind, la.q_2.i());
            ic.a_2 useCaseConfigInstanceFactory = new ic.a_2(useCaseConfigDefinition);
            module.f(useCaseConfigInstanceFactory);
            new e_2(module, useCaseConfigInstanceFactory);
            SingleRepositoryFactory singleRepositoryFactory = SingleRepositoryFactory.INSTANCE;
            // First Singleton-kind definition. Singleton entries use ic.e_2 instead of ic.a_2 and
            // get the extra module.e()/module.g step below, which Factory entries never do.
            d_2 singletonKind = d_2.Singleton;
            gc.a_2 crashReportingDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(CrashReporting.class), null,
                    singleRepositoryFactory, singletonKind, la.q_2.i());
            ic.e_2 crashReportingInstanceFactory = new ic.e_2(crashReportingDefinition);
            module.f(crashReportingInstanceFactory);
            // Only the four Singleton entries go through this check. A new singleton entry should
            // repeat it to match them.
            if (module.e()) {
                module.g(crashReportingInstanceFactory);
            }
            new e_2(module, crashReportingInstanceFactory);
            ClientFactory clientFactory = ClientFactory.INSTANCE;
            gc.a_2 dataSourceDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(CrashReportingDataSource.class), null,
                    clientFactory, factoryKind, la.q_2.i());
            ic.a_2 dataSourceInstanceFactory = new ic.a_2(dataSourceDefinition);
            module.f(dataSourceInstanceFactory);
            new e_2(module, dataSourceInstanceFactory);
            ServiceWrapperFactory serviceWrapperFactory = ServiceWrapperFactory.INSTANCE;
            gc.a_2 repositoryDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(CrashReportingRepository.class), null,
                    serviceWrapperFactory, singletonKind, la.q_2.i());
            ic.e_2 repositoryInstanceFactory = new ic.e_2(repositoryDefinition);
            module.f(repositoryInstanceFactory);
            if (module.e()) {
                module.g(repositoryInstanceFactory);
            }
            new e_2(module, repositoryInstanceFactory);
            // The next four definitions form a chain, all Factory kind: config, then use case,
            // then initializer, then initializer wrapper. The initializer also takes
            // CrashReportingDataSource and UseCaseConfig.
            AggregateFactory aggregateFactory = AggregateFactory.INSTANCE;
            gc.a_2 initializeConfigDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(InitializeCrashReportingConfig.class), null, aggregateFactory, factoryKind, la.q_2.i());
            ic.a_2 initializeConfigInstanceFactory = new ic.a_2(initializeConfigDefinition);
            module.f(initializeConfigInstanceFactory);
            new e_2(module, initializeConfigInstanceFactory);
            WrapperAggregateFactory wrapperAggregateFactory =
                    WrapperAggregateFactory.INSTANCE;
            gc.a_2 initializeUseCaseDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(InitializeCrashReportingUseCase.class), null,
                    wrapperAggregateFactory, factoryKind, la.q_2.i());
            ic.a_2 initializeUseCaseInstanceFactory = new ic.a_2(initializeUseCaseDefinition);
            module.f(initializeUseCaseInstanceFactory);
            new e_2(module, initializeUseCaseInstanceFactory);
            RepositoryPairFactory repositoryPairFactory = RepositoryPairFactory.INSTANCE;
            gc.a_2 initializerDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(CrashReportingInitializer.class), null, repositoryPairFactory, factoryKind, la.q_2.i());
            ic.a_2 initializerInstanceFactory = new ic.a_2(initializerDefinition);
            module.f(initializerInstanceFactory);
            new e_2(module, initializerInstanceFactory);
            RepositoryFactory repositoryFactory = RepositoryFactory.INSTANCE;
            gc.a_2 initializerWrapperDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(CrashReportingInitializerWrapper.class), null, repositoryFactory, factoryKind, la.q_2.i());
            ic.a_2 initializerWrapperInstanceFactory = new ic.a_2(initializerWrapperDefinition);
            module.f(initializerWrapperInstanceFactory);
            new e_2(module, initializerWrapperInstanceFactory);
            // Attaches the CrashReportingScope definitions, keyed by mc.d_2 over the
            // CrashReportingScope class. Its scoped factories request root types such as
            // CrashReportingRepository, DialogQueueRepository and Cache by class.
            module.i(new mc.d_2(f0_2.b(CrashReportingScope.class)), ScopeDefinitions.INSTANCE);
            SingleHandlerFactory singleHandlerFactory = SingleHandlerFactory.INSTANCE;
            gc.a_2 dialogQueueRepositoryDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(DialogQueueRepository.class), null,
                    singleHandlerFactory, singletonKind, la.q_2.i());
            ic.e_2 dialogQueueRepositoryInstanceFactory = new ic.e_2(dialogQueueRepositoryDefinition);
            module.f(dialogQueueRepositoryInstanceFactory);
            if (module.e()) {
                module.g(dialogQueueRepositoryInstanceFactory);
            }
            new e_2(module, dialogQueueRepositoryInstanceFactory);
            FactoryPairFactory factoryPairFactory = FactoryPairFactory.INSTANCE;
            gc.a_2 dialogQueueManagerDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(DialogQueueManager.class), null, factoryPairFactory, factoryKind, la.q_2.i());
            ic.a_2 dialogQueueManagerInstanceFactory = new ic.a_2(dialogQueueManagerDefinition);
            module.f(dialogQueueManagerInstanceFactory);
            new e_2(module, dialogQueueManagerInstanceFactory);
            FactoryWrapperFactory factoryWrapperFactory = FactoryWrapperFactory.INSTANCE;
            gc.a_2 dialogQueueManagerWrapperDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(DialogQueueManagerWrapper.class), null,
                    factoryWrapperFactory, factoryKind, la.q_2.i());
            ic.a_2 dialogQueueManagerWrapperInstanceFactory = new ic.a_2(dialogQueueManagerWrapperDefinition);
            module.f(dialogQueueManagerWrapperInstanceFactory);
            new e_2(module, dialogQueueManagerWrapperInstanceFactory);
            ViewModelFactory viewModelFactory = ViewModelFactory.INSTANCE;
            gc.a_2 viewModelDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(DialogQueueViewModel.class), null,
                    viewModelFactory, factoryKind, la.q_2.i());
            ic.a_2 viewModelInstanceFactory = new ic.a_2(viewModelDefinition);
            module.f(viewModelInstanceFactory);
            new e_2(module, viewModelInstanceFactory);
            SingleStoreFactory singleStoreFactory = SingleStoreFactory.INSTANCE;
            gc.a_2 serviceStateStoreDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(ServiceStateStore.class), null, singleStoreFactory, singletonKind, la.q_2.i());
            ic.e_2 serviceStateStoreInstanceFactory = new ic.e_2(serviceStateStoreDefinition);
            module.f(serviceStateStoreInstanceFactory);
            if (module.e()) {
                module.g(serviceStateStoreInstanceFactory);
            }
            new e_2(module, serviceStateStoreInstanceFactory);
            // SettingsRepository and SharedPreferencesStore both request this definition.
            SharedPreferencesFactory sharedPreferencesFactory = SharedPreferencesFactory.INSTANCE;
            gc.a_2 sharedPreferencesDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(SharedPreferences.class), null,
                    sharedPreferencesFactory, factoryKind, la.q_2.i());
            ic.a_2 sharedPreferencesInstanceFactory = new ic.a_2(sharedPreferencesDefinition);
            module.f(sharedPreferencesInstanceFactory);
            new e_2(module, sharedPreferencesInstanceFactory);
            ApplicationContextFactory applicationContextFactory = ApplicationContextFactory.INSTANCE;
            gc.a_2 applicationContextDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(ApplicationContextHolder.class), null,
                    applicationContextFactory, factoryKind, la.q_2.i());
            ic.a_2 applicationContextInstanceFactory = new ic.a_2(applicationContextDefinition);
            module.f(applicationContextInstanceFactory);
            new e_2(module, applicationContextInstanceFactory);
            SettingsRepositoryFactory settingsRepositoryFactory = SettingsRepositoryFactory.INSTANCE;
            // Needs ApplicationContextHolder and SharedPreferences, which are both defined just
            // above.
            gc.a_2 settingsRepositoryDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(SettingsRepository.class), null,
                    settingsRepositoryFactory, factoryKind, la.q_2.i());
            ic.a_2 settingsRepositoryInstanceFactory = new ic.a_2(settingsRepositoryDefinition);
            module.f(settingsRepositoryInstanceFactory);
            new e_2(module, settingsRepositoryInstanceFactory);
            PreferencesStoreFactory preferencesStoreFactory = PreferencesStoreFactory.INSTANCE;
            gc.a_2 preferencesStoreDefinition = new gc.a_2(nc.c_2.e.a(), f0_2.b(SharedPreferencesStore.class), null,
                    preferencesStoreFactory, factoryKind, la.q_2.i());
            ic.a_2 preferencesStoreInstanceFactory = new ic.a_2(preferencesStoreDefinition);
            module.f(preferencesStoreInstanceFactory);
            new e_2(module, preferencesStoreInstanceFactory);
        }

        @Override
        public Object b0(Object obj) {
            defineModule((kc.a_2) obj);
            return u_2.a;
        }
    }
}
