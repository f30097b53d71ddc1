/*
 * Builds one Koin module that tells the container how to construct the app's crash-reporting,
 * dialog-queue, preference and settings objects, plus four objects that exist only inside a
 * CrashReportingScope scope. Loading AppModule runs AppModuleDefinitions.defineModule once, which
 * registers 22 root definitions (four of Singleton kind, the rest of Factory kind) and attaches
 * ScopeDefinitions for the scoped ones. Each definition points at a stateless factory object. When
 * the container resolves a type it calls that factory's invoke, which casts its arguments and
 * calls create, and create asks the same Scope for every dependency by class, so one lookup can
 * run several factories in turn. Dependencies are looked up only at resolution time, so
 * registration order inside defineModule need not put a dependency before the types that use it.
 */
package app.di;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.ScopedInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.TypeQualifier;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.scope.Scope;
import org.koin.dsl.DefinitionBindingKt;
import org.koin.dsl.ModuleDSLKt;
import org.koin.dsl.ScopeDSL;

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

import org.koin.core.definition.Kind;
import org.koin.core.definition.KoinDefinition;

import dialogqueue.DialogQueueRepository;

import events.BatteryEventBus;

import kotlinx.coroutines.Dispatchers;

import kotlin.Unit;

import org.koin.core.qualifier.StringQualifier;

import preferences.ApplicationContextHolder;
import preferences.SettingsStore;
import preferences.SharedPreferencesStore;

import permissions.NotificationsPermissionManager;

import cache.Cache;

import dialogmanager.DialogQueueManager;
import dialogmanager.DialogQueueManagerWrapper;

import settings.NotificationsPermissionSettings;
import settings.SettingsRepository;

import servicestate.ServiceStateStore;

import usecase.UseCaseConfig;
import usecase.UseCaseErrorHandler;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import adapter.CrashReportingAdapter;

import tracking.EventSender;

/**
 * Root dependency definitions for the app. Every nested factory class is a stateless INSTANCE
 * whose create checks both arguments with Intrinsics.checkNotNullParameter, asks the scope for each dependency by class,
 * and builds one object.
 */
public abstract class AppModule {

    /**
     * Created while AppModule is loaded. ModuleDSLKt.module builds a Module with createdAtStart
     * set to false and runs AppModuleDefinitions.invoke on it straight away, so every definition
     * is already registered before getModule first returns. The field is static and final, so
     * every caller of getModule gets this same Module object.
     */
    private static final Module module = ModuleDSLKt.module(false, AppModuleDefinitions.INSTANCE);

    /**
     * Returns the one prebuilt Module. Calling it repeatedly registers nothing again, because the
     * definitions were added once when the field was initialised.
     */
    public static final Module getModule() {
        return module;
    }

    /**
     * Builds InitializeCrashReportingConfig from three Singleton-kind objects (CrashReporting,
     * CrashReportingRepository, DialogQueueRepository) and a fresh UseCaseConfig. Because this
     * definition is of Factory kind, two lookups return two configs that share the same three
     * singletons but hold different UseCaseConfig objects.
     */
    final static class InitializeConfigFactory extends Lambda implements Function2 {

        /**
         * Shared instance handed to the BeanDefinition in defineModule. The factory has no fields,
         * so one object serves every resolution.
         */
        public static final InitializeConfigFactory INSTANCE = new InitializeConfigFactory();

        InitializeConfigFactory() {
            // The 2 matches the two parameters of invoke. ScopeDefinitions and AppModuleDefinitions
            // pass 1 for their one-argument invoke.
            super(2);
        }

        /**
         * Each scope.get passes a null qualifier and null parameters, so it matches only the
         * unqualified definition for that class; a missing definition makes the lookup fail before
         * the constructor runs. Java evaluates the arguments left to right, so CrashReporting is
         * resolved before CrashReportingRepository, DialogQueueRepository and UseCaseConfig.
         */
        public final InitializeCrashReportingConfig create(Scope scope, ParametersHolder params) {
            // The string is only the parameter name placed in the error raised when scope is null.
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            // The parameters holder is only null-checked. No create method in this file reads it,
            // so parameters passed with a lookup have no effect on what is built.
            Intrinsics.checkNotNullParameter(params, "it");
            return new InitializeCrashReportingConfig((CrashReporting) scope.get(Reflection.getOrCreateKotlinClass(CrashReporting.class), null, null), (CrashReportingRepository) scope.get(Reflection.getOrCreateKotlinClass(CrashReportingRepository.class), null, null), (DialogQueueRepository) scope.get(Reflection.getOrCreateKotlinClass(DialogQueueRepository.class), null, null), (UseCaseConfig) scope.get(Reflection.getOrCreateKotlinClass(UseCaseConfig.class), null, null));
        }

        /**
         * Entry point the container calls through Function2. It casts the two untyped arguments to
         * Scope and ParametersHolder and hands them to create, so an argument of any other type
         * fails here with ClassCastException. Every factory in this file uses the same bridge.
         */
        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Wraps the Android Application that Koin was started with in a new ApplicationContextHolder.
     * The definition is of Factory kind, so each lookup creates another holder around the same
     * application object.
     */
    final static class ApplicationContextFactory extends Lambda implements Function2 {

        public static final ApplicationContextFactory INSTANCE = new ApplicationContextFactory();

        ApplicationContextFactory() {
            super(2);
        }

        /**
         * ModuleExtKt.androidApplication reads the application registered when Koin was started
         * with an Android context. If Koin was started without one, this lookup fails.
         */
        public final ApplicationContextHolder create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            return new ApplicationContextHolder(ModuleExtKt.androidApplication(scope));
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Supplies Cache objects built from the Android context held by Koin. A new Cache is made for
     * each lookup, including each first build of the scoped CrashReportingController in a new
     * scope.
     */
    final static class CacheFactory extends Lambda implements Function2 {

        public static final CacheFactory INSTANCE = new CacheFactory();

        CacheFactory() {
            super(2);
        }

        /**
         * Uses androidContext rather than androidApplication, so it receives the Context Koin was
         * started with and does not require that Context to be an Application.
         */
        public final Cache create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            return new Cache(ModuleExtKt.androidContext(scope));
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Produces CrashReportingDataSource by delegating to CrashReportingDataSourceFactory.instance
     * with the Koin Android context. CrashReportingRepository is of Singleton kind, so it is
     * constructed once and receives a single data source. CrashReportingInitializer, by contrast,
     * is handed a new data source each time it is built.
     */
    final static class DataSourceFactory extends Lambda implements Function2 {

        public static final DataSourceFactory INSTANCE = new DataSourceFactory();

        DataSourceFactory() {
            super(2);
        }

        /**
         * The construction itself happens in CrashReportingDataSourceFactory; this method only
         * supplies the context from the scope.
         */
        public final CrashReportingDataSource create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            return CrashReportingDataSourceFactory.instance.create(ModuleExtKt.androidContext(scope));
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Provides the CoroutineDispatcher that UseCaseConfigFactory looks up under the qualifier
     * named defaultDispatcher. An unqualified request for CoroutineDispatcher does not match this
     * definition.
     */
    final static class DefaultDispatcherFactory extends Lambda implements Function2 {

        public static final DefaultDispatcherFactory INSTANCE = new DefaultDispatcherFactory();

        DefaultDispatcherFactory() {
            super(2);
        }

        public final CoroutineDispatcher create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            // Returns Dispatchers.getDefault() unchanged. This is the only definition registered with a qualifier.
            return Dispatchers.getDefault();
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Assembles a UseCaseConfig from a new UseCaseErrorHandler and the qualified default
     * dispatcher. It is the most requested dependency in this module: six factories ask for it
     * (InitializeConfigFactory, DialogQueueManagerFactory, InitializerFactory, EventSenderFactory,
     * and the scoped coordinator and controller factories). Because it is of Factory kind, each of
     * those gets its own config.
     */
    final static class UseCaseConfigFactory extends Lambda implements Function2 {

        public static final UseCaseConfigFactory INSTANCE = new UseCaseConfigFactory();

        UseCaseConfigFactory() {
            super(2);
        }

        public final UseCaseConfig create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            // UseCaseErrorHandler is of Factory kind, so every UseCaseConfig holds a different
            // handler instance.
            UseCaseErrorHandler errorHandler = (UseCaseErrorHandler) scope.get(Reflection.getOrCreateKotlinClass(UseCaseErrorHandler.class), null, null);
            // This string must equal the one used when the dispatcher is registered in
            // defineModule. StringQualifier compares by value, so a changed spelling on either
            // side leaves the next lookup with no matching definition.
            StringQualifier defaultDispatcher = QualifierKt.named("defaultDispatcher");
            // Passing the qualifier is what matches the dispatcher definition. With null here the
            // unqualified CoroutineDispatcher key would be looked up, and the module registers
            // none.
            CoroutineDispatcher dispatcher = (CoroutineDispatcher) scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), defaultDispatcher, null);
            return new UseCaseConfig(errorHandler, dispatcher);
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Creates a DialogQueueManager on each lookup, combining the one shared DialogQueueRepository
     * with a new UseCaseConfig. DialogQueueManagerWrapperFactory depends on it, so every wrapper
     * lookup also builds a new manager.
     */
    final static class DialogQueueManagerFactory extends Lambda implements Function2 {

        public static final DialogQueueManagerFactory INSTANCE = new DialogQueueManagerFactory();

        DialogQueueManagerFactory() {
            super(2);
        }

        public final DialogQueueManager create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            // DialogQueueRepository is Singleton kind, while this manager, its wrapper and
            // BatteryEventBus are Factory kind.
            return new DialogQueueManager((DialogQueueRepository) scope.get(Reflection.getOrCreateKotlinClass(DialogQueueRepository.class), null, null), (UseCaseConfig) scope.get(Reflection.getOrCreateKotlinClass(UseCaseConfig.class), null, null));
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * A single wrapper lookup runs DialogQueueManagerFactory, UseCaseConfigFactory,
     * ErrorHandlerFactory and DefaultDispatcherFactory every time. DialogQueueRepositoryFactory
     * runs only on the first lookup of the repository.
     */
    final static class DialogQueueManagerWrapperFactory extends Lambda implements Function2 {

        public static final DialogQueueManagerWrapperFactory INSTANCE = new DialogQueueManagerWrapperFactory();

        DialogQueueManagerWrapperFactory() {
            super(2);
        }

        public final DialogQueueManagerWrapper create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            return new DialogQueueManagerWrapper((DialogQueueManager) scope.get(Reflection.getOrCreateKotlinClass(DialogQueueManager.class), null, null));
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Builds NotificationsPermissionManager with no dependencies; both arguments are only
     * null-checked. It is of Factory kind, so every lookup returns a new manager.
     */
    final static class PermissionManagerFactory extends Lambda implements Function2 {

        public static final PermissionManagerFactory INSTANCE = new PermissionManagerFactory();

        PermissionManagerFactory() {
            super(2);
        }

        public final NotificationsPermissionManager create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            return new NotificationsPermissionManager();
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Builds SharedPreferencesStore around a SharedPreferences object from
     * SharedPreferencesFactory. It can also be looked up as SettingsStore through the bind near
     * the end of defineModule, and both routes run this same factory.
     */
    final static class PreferencesStoreFactory extends Lambda implements Function2 {

        public static final PreferencesStoreFactory INSTANCE = new PreferencesStoreFactory();

        PreferencesStoreFactory() {
            super(2);
        }

        public final SharedPreferencesStore create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            return new SharedPreferencesStore((SharedPreferences) scope.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null));
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Wraps CrashReportingInitializer. Resolving this wrapper starts the longest chain of
     * factories among the root definitions, reaching six levels down to UseCaseErrorHandler or
     * CrashReportingDataSource.
     */
    final static class InitializerWrapperFactory extends Lambda implements Function2 {

        public static final InitializerWrapperFactory INSTANCE = new InitializerWrapperFactory();

        InitializerWrapperFactory() {
            super(2);
        }

        /**
         * Worked trace of one lookup. This calls InitializerFactory, which resolves
         * InitializeCrashReportingUseCase (whose config pulls in CrashReporting,
         * CrashReportingRepository, DialogQueueRepository and a UseCaseConfig), then a
         * CrashReportingDataSource, then another UseCaseConfig. Each lookup therefore makes two
         * UseCaseConfig objects, two UseCaseErrorHandler objects and one new data source, plus a
         * second data source the first time CrashReportingRepository is created.
         */
        public final CrashReportingInitializerWrapper create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            return new CrashReportingInitializerWrapper(
                    (CrashReportingInitializer) scope.get(Reflection.getOrCreateKotlinClass(CrashReportingInitializer.class), null,
                            null));
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Combines the initialisation use case, a new CrashReportingDataSource and a new UseCaseConfig
     * into a CrashReportingInitializer. No code in this file calls a method on the objects it
     * builds; it only constructs them.
     */
    final static class InitializerFactory extends Lambda implements Function2 {

        public static final InitializerFactory INSTANCE = new InitializerFactory();

        InitializerFactory() {
            super(2);
        }

        /**
         * The arguments resolve in order: first the use case with its whole config chain, then the
         * data source, then the config.
         */
        public final CrashReportingInitializer create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            return new CrashReportingInitializer((InitializeCrashReportingUseCase) scope.get(Reflection.getOrCreateKotlinClass(InitializeCrashReportingUseCase.class), null, null), (CrashReportingDataSource) scope.get(Reflection.getOrCreateKotlinClass(CrashReportingDataSource.class), null, null), (UseCaseConfig) scope.get(Reflection.getOrCreateKotlinClass(UseCaseConfig.class), null, null));
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Creates a new UseCaseErrorHandler with no dependencies. Only UseCaseConfigFactory requests
     * this type in this module, so one handler is made per UseCaseConfig.
     */
    final static class ErrorHandlerFactory extends Lambda implements Function2 {

        public static final ErrorHandlerFactory INSTANCE = new ErrorHandlerFactory();

        ErrorHandlerFactory() {
            super(2);
        }

        public final UseCaseErrorHandler create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            return new UseCaseErrorHandler();
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Creates the CrashReportingRepository for the container. Because the definition is of
     * Singleton kind, the container keeps the first instance this create returns and reuses it for
     * later lookups, so the data source resolved inside is fetched only for that one build.
     */
    final static class CrashReportingRepositoryFactory extends Lambda implements Function2 {

        public static final CrashReportingRepositoryFactory INSTANCE = new CrashReportingRepositoryFactory();

        CrashReportingRepositoryFactory() {
            super(2);
        }

        public final CrashReportingRepository create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(params, "it");
            // Singleton kind, but its CrashReportingDataSource comes from a Factory-kind
            // definition built by DataSourceFactory.
            return new CrashReportingRepository(
                    (CrashReportingDataSource) scope.get(Reflection.getOrCreateKotlinClass(CrashReportingDataSource.class), null,
                            null));
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Builds SettingsRepository, which can also be looked up as NotificationsPermissionSettings
     * through the bind in defineModule. A lookup under either type runs this create and yields a
     * new repository.
     */
    final static class SettingsRepositoryFactory extends Lambda implements Function2 {

        public static final SettingsRepositoryFactory INSTANCE = new SettingsRepositoryFactory();

        SettingsRepositoryFactory() {
            super(2);
        }

        public final SettingsRepository create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            // Receives ApplicationContextHolder, the same SharedPreferences definition that
            // SharedPreferencesStore uses, and ModuleExtKt.androidApplication(scope) directly.
            return new SettingsRepository((ApplicationContextHolder) scope.get(Reflection.getOrCreateKotlinClass(ApplicationContextHolder.class), null, null), (SharedPreferences) scope.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null), ModuleExtKt.androidApplication(scope));
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Provides SharedPreferences to both SharedPreferencesStore and SettingsRepository, each of
     * which requests it by the Android SharedPreferences class.
     */
    final static class SharedPreferencesFactory extends Lambda implements Function2 {

        public static final SharedPreferencesFactory INSTANCE = new SharedPreferencesFactory();

        SharedPreferencesFactory() {
            super(2);
        }

        public final SharedPreferences create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            // Uses androidx PreferenceManager's default preferences file for the context from
            // ModuleExtKt.androidContext(scope). Because the definition is Factory kind, every run of this method
            // calls getDefaultSharedPreferences again.
            return PreferenceManager.getDefaultSharedPreferences(ModuleExtKt.androidContext(scope));
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Definitions that exist only inside CrashReportingScope. Each one follows the same steps:
     * build a BeanDefinition with the scope's qualifier, the class key, a null qualifier, the factory and
     * the Scoped kind. Then wrap it in ScopedInstanceFactory, pass it to scopeBuilder.getModule().indexPrimaryType, and construct a KoinDefinition
     * that is not kept.
     */
    final static class ScopeDefinitions extends Lambda implements Function1 {

        /**
         * The single instance passed to module.scope in defineModule. module.scope runs its invoke
         * with a ScopeDSL bound to the CrashReportingScope type qualifier.
         */
        public static final ScopeDefinitions INSTANCE = new ScopeDefinitions();

        ScopeDefinitions() {
            super(1);
        }

        // Registers the definitions that live only inside the CrashReportingScope scope.
        public final void defineScope(ScopeDSL scopeBuilder) {
            Intrinsics.checkNotNullParameter(scopeBuilder, "$this$scope");
            // The four scoped definitions go into the same Module as the root ones. They are kept
            // apart by the scope qualifier stored in each BeanDefinition, so they resolve only
            // from a scope created with the CrashReportingScope qualifier.
            ScopedCoordinatorFactory scopedCoordinatorFactory = ScopedCoordinatorFactory.INSTANCE;
            // Read once for the coordinator. The later definitions call scopeBuilder.getScopeQualifier() again
            // instead of reusing it.
            Qualifier scopeQualifier = scopeBuilder.getScopeQualifier();
            // Scoped kind: within one scope instance, the first lookup creates the object and
            // later lookups in that scope return it. Another CrashReportingScope scope builds its
            // own set.
            Kind scopedKind = Kind.Scoped;
            // scopeQualifier is the TypeQualifier over CrashReportingScope that defineModule
            // passed to module.scope, so this coordinator is indexed under that scope rather than
            // the root.
            BeanDefinition coordinatorDefinition = new BeanDefinition(scopeQualifier, Reflection.getOrCreateKotlinClass(CrashReportingCoordinator.class), null, scopedCoordinatorFactory, scopedKind,
                    CollectionsKt.emptyList());
            // ScopedInstanceFactory keeps one instance per scope. That is why the coordinator
            // wrapper in a given scope receives the same coordinator that scope already returned.
            ScopedInstanceFactory coordinatorInstanceFactory = new ScopedInstanceFactory(coordinatorDefinition);
            // indexPrimaryType is the actual registration. It keys the factory by class, null
            // qualifier and scope qualifier, so the KoinDefinition built next matters only if a
            // call such as bind is chained onto it.
            scopeBuilder.getModule().indexPrimaryType(coordinatorInstanceFactory);
            new KoinDefinition(scopeBuilder.getModule(), coordinatorInstanceFactory);
            // Coordinator wrapper: its factory asks the scope for CrashReportingCoordinator, which
            // resolves to the scoped coordinator above, because no root definition exists for that
            // class.
            ScopedCoordinatorWrapperFactory scopedCoordinatorWrapperFactory =
                    ScopedCoordinatorWrapperFactory.INSTANCE;
            BeanDefinition coordinatorWrapperDefinition = new BeanDefinition(scopeBuilder.getScopeQualifier(), Reflection.getOrCreateKotlinClass(CrashReportingCoordinatorWrapper.class),
                    null, scopedCoordinatorWrapperFactory, scopedKind, CollectionsKt.emptyList());
            ScopedInstanceFactory coordinatorWrapperInstanceFactory = new ScopedInstanceFactory(coordinatorWrapperDefinition);
            scopeBuilder.getModule().indexPrimaryType(coordinatorWrapperInstanceFactory);
            new KoinDefinition(scopeBuilder.getModule(), coordinatorWrapperInstanceFactory);
            // Controller: registered after the coordinator pair. The order carries no meaning,
            // because scoped factories run only when a CrashReportingScope scope is asked for
            // their types.
            ScopedControllerFactory scopedControllerFactory = ScopedControllerFactory.INSTANCE;
            BeanDefinition controllerDefinition = new BeanDefinition(scopeBuilder.getScopeQualifier(), Reflection.getOrCreateKotlinClass(CrashReportingController.class), null,
                    scopedControllerFactory, scopedKind, CollectionsKt.emptyList());
            ScopedInstanceFactory controllerInstanceFactory = new ScopedInstanceFactory(controllerDefinition);
            scopeBuilder.getModule().indexPrimaryType(controllerInstanceFactory);
            new KoinDefinition(scopeBuilder.getModule(), controllerInstanceFactory);
            // Controller wrapper: like the coordinator wrapper, it receives the controller already
            // cached in the same scope.
            ScopedControllerWrapperFactory scopedControllerWrapperFactory =
                    ScopedControllerWrapperFactory.INSTANCE;
            BeanDefinition controllerWrapperDefinition = new BeanDefinition(scopeBuilder.getScopeQualifier(), Reflection.getOrCreateKotlinClass(CrashReportingControllerWrapper.class),
                    null, scopedControllerWrapperFactory, scopedKind, CollectionsKt.emptyList());
            ScopedInstanceFactory controllerWrapperInstanceFactory = new ScopedInstanceFactory(controllerWrapperDefinition);
            scopeBuilder.getModule().indexPrimaryType(controllerWrapperInstanceFactory);
            new KoinDefinition(scopeBuilder.getModule(), controllerWrapperInstanceFactory);
        }

        /**
         * Bridge for Function1. It casts the argument to ScopeDSL and registers the four scoped
         * definitions; an argument of any other type throws ClassCastException.
         */
        @Override
        public Object invoke(Object scopeBuilder) {
            defineScope((ScopeDSL) scopeBuilder);
            // Returns Unit.INSTANCE rather than null for the one-argument call.
            return Unit.INSTANCE;
        }

        /**
         * Builds the scoped CrashReportingCoordinator from the Singleton-kind
         * CrashReportingRepository and CrashReporting plus a new UseCaseConfig. Scope.get checks
         * the scope's own definitions first and then falls back to the root scope, where these
         * three types live.
         */
        final static class ScopedCoordinatorFactory extends Lambda implements Function2 {

            public static final ScopedCoordinatorFactory INSTANCE = new ScopedCoordinatorFactory();

            ScopedCoordinatorFactory() {
                super(2);
            }

            /**
             * The repository and CrashReporting are of Singleton kind, so every scope's
             * coordinator shares those two objects, while each coordinator gets its own
             * UseCaseConfig.
             */
            public final CrashReportingCoordinator create(Scope scope, ParametersHolder params) {
                Intrinsics.checkNotNullParameter(scope, "$this$scoped");
                Intrinsics.checkNotNullParameter(params, "it");
                return new CrashReportingCoordinator((CrashReportingRepository) scope.get(Reflection.getOrCreateKotlinClass(CrashReportingRepository.class), null, null), (CrashReporting) scope.get(Reflection.getOrCreateKotlinClass(CrashReporting.class), null, null), (UseCaseConfig) scope.get(Reflection.getOrCreateKotlinClass(UseCaseConfig.class), null, null));
            }

            @Override
            public Object invoke(Object scope, Object params) {
                return create((Scope) scope, (ParametersHolder) params);
            }
        }

        /**
         * Wraps the coordinator of the same scope instance.
         */
        final static class ScopedCoordinatorWrapperFactory extends Lambda implements Function2 {

            public static final ScopedCoordinatorWrapperFactory INSTANCE = new ScopedCoordinatorWrapperFactory();

            ScopedCoordinatorWrapperFactory() {
                super(2);
            }

            /**
             * Within one scope, the coordinator is created by whichever lookup comes first: a
             * direct request for the coordinator or a request for this wrapper.
             */
            public final CrashReportingCoordinatorWrapper create(Scope scope, ParametersHolder params) {
                Intrinsics.checkNotNullParameter(scope, "$this$scoped");
                Intrinsics.checkNotNullParameter(params, "it");
                return new CrashReportingCoordinatorWrapper(
                        (CrashReportingCoordinator) scope.get(Reflection.getOrCreateKotlinClass(CrashReportingCoordinator.class), null,
                                null));
            }

            @Override
            public Object invoke(Object scope, Object params) {
                return create((Scope) scope, (ParametersHolder) params);
            }
        }

        /**
         * Builds the scoped CrashReportingController. Its dependencies mix three Singleton-kind
         * objects (CrashReporting, CrashReportingRepository, DialogQueueRepository) with two
         * Factory-kind ones (Cache, UseCaseConfig).
         */
        final static class ScopedControllerFactory extends Lambda implements Function2 {

            public static final ScopedControllerFactory INSTANCE = new ScopedControllerFactory();

            ScopedControllerFactory() {
                super(2);
            }

            /**
             * Example: opening two CrashReportingScope scopes and requesting the controller in
             * each gives two controllers. They share one CrashReporting, one
             * CrashReportingRepository and one DialogQueueRepository, but each holds its own Cache
             * and UseCaseConfig.
             */
            public final CrashReportingController create(Scope scope, ParametersHolder params) {
                Intrinsics.checkNotNullParameter(scope, "$this$scoped");
                Intrinsics.checkNotNullParameter(params, "it");
                // All five dependencies come from root definitions. Cache is Factory kind and is
                // built from ModuleExtKt.androidContext(scope).
                return new CrashReportingController((CrashReporting) scope.get(Reflection.getOrCreateKotlinClass(CrashReporting.class), null, null), (CrashReportingRepository) scope.get(Reflection.getOrCreateKotlinClass(CrashReportingRepository.class), null, null), (DialogQueueRepository) scope.get(Reflection.getOrCreateKotlinClass(DialogQueueRepository.class), null, null), (Cache) scope.get(Reflection.getOrCreateKotlinClass(Cache.class), null, null), (UseCaseConfig) scope.get(Reflection.getOrCreateKotlinClass(UseCaseConfig.class), null, null));
            }

            @Override
            public Object invoke(Object scope, Object params) {
                return create((Scope) scope, (ParametersHolder) params);
            }
        }

        /**
         * Wraps the controller cached in the same scope, so the wrapper and a direct controller
         * lookup in that scope see one controller.
         */
        final static class ScopedControllerWrapperFactory extends Lambda implements Function2 {

            public static final ScopedControllerWrapperFactory INSTANCE = new ScopedControllerWrapperFactory();

            ScopedControllerWrapperFactory() {
                super(2);
            }

            public final CrashReportingControllerWrapper create(Scope scope, ParametersHolder params) {
                Intrinsics.checkNotNullParameter(scope, "$this$scoped");
                Intrinsics.checkNotNullParameter(params, "it");
                return new CrashReportingControllerWrapper(
                        (CrashReportingController) scope.get(Reflection.getOrCreateKotlinClass(CrashReportingController.class), null, null));
            }

            @Override
            public Object invoke(Object scope, Object params) {
                return create((Scope) scope, (ParametersHolder) params);
            }
        }
    }

    /**
     * Supplies the DialogQueueRepository. It is of Singleton kind, so every consumer in the root
     * and in any CrashReportingScope scope receives the same repository object.
     */
    final static class DialogQueueRepositoryFactory extends Lambda implements Function2 {

        public static final DialogQueueRepositoryFactory INSTANCE = new DialogQueueRepositoryFactory();

        DialogQueueRepositoryFactory() {
            super(2);
        }

        public final DialogQueueRepository create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(params, "it");
            // Has no dependencies. It is declared with the Singleton kind, and DialogQueueManager,
            // BatteryEventBus, InitializeCrashReportingConfig and CrashReportingController
            // all request it by this class.
            return new DialogQueueRepository();
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Provides the CrashReporting type, backed by a CrashReportingAdapter built from the Android
     * context.
     */
    final static class CrashReportingFactory extends Lambda implements Function2 {

        public static final CrashReportingFactory INSTANCE = new CrashReportingFactory();

        CrashReportingFactory() {
            super(2);
        }

        /**
         * The definition is keyed by CrashReporting, so callers must ask for CrashReporting. A
         * lookup by CrashReportingAdapter finds nothing, because no binding for that class is
         * added.
         */
        public final CrashReporting create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(params, "it");
            return new CrashReportingAdapter(ModuleExtKt.androidContext(scope));
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Creates the ServiceStateStore with no dependencies. It is of Singleton kind, so all lookups
     * share one store.
     */
    final static class SingleStoreFactory extends Lambda implements Function2 {

        public static final SingleStoreFactory INSTANCE = new SingleStoreFactory();

        SingleStoreFactory() {
            super(2);
        }

        public final ServiceStateStore create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$single");
            Intrinsics.checkNotNullParameter(params, "it");
            return new ServiceStateStore();
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Produces a BatteryEventBus around the shared DialogQueueRepository. defineModule registers
     * it with Factory kind through FactoryInstanceFactory, so each lookup returns a new bus, and
     * all buses share one repository.
     */
    final static class ViewModelFactory extends Lambda implements Function2 {

        public static final ViewModelFactory INSTANCE = new ViewModelFactory();

        ViewModelFactory() {
            super(2);
        }

        public final BatteryEventBus create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
            Intrinsics.checkNotNullParameter(params, "it");
            return new BatteryEventBus((DialogQueueRepository) scope.get(Reflection.getOrCreateKotlinClass(DialogQueueRepository.class), null, null));
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Builds InitializeCrashReportingUseCase from a freshly resolved
     * InitializeCrashReportingConfig.
     */
    final static class InitializeUseCaseFactory extends Lambda implements Function2 {

        public static final InitializeUseCaseFactory INSTANCE = new InitializeUseCaseFactory();

        InitializeUseCaseFactory() {
            super(2);
        }

        public final InitializeCrashReportingUseCase create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            // InitializeCrashReportingConfig is Factory kind, so this use case resolves its config
            // through InitializeConfigFactory every time it is built.
            return new InitializeCrashReportingUseCase((InitializeCrashReportingConfig) scope.get(Reflection.getOrCreateKotlinClass(InitializeCrashReportingConfig.class), null, null));
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Builds an EventSender from a new UseCaseConfig. No other definition in this module requests
     * EventSender.
     */
    final static class EventSenderFactory extends Lambda implements Function2 {

        public static final EventSenderFactory INSTANCE = new EventSenderFactory();

        EventSenderFactory() {
            super(2);
        }

        public final EventSender create(Scope scope, ParametersHolder params) {
            Intrinsics.checkNotNullParameter(scope, "$this$factory");
            Intrinsics.checkNotNullParameter(params, "it");
            return new EventSender((UseCaseConfig) scope.get(Reflection.getOrCreateKotlinClass(UseCaseConfig.class), null, null));
        }

        @Override
        public Object invoke(Object scope, Object params) {
            return create((Scope) scope, (ParametersHolder) params);
        }
    }

    /**
     * Root definitions. Each entry builds a BeanDefinition with the root qualifier ScopeRegistry.Companion.getRootScopeQualifier(), the class
     * key, a qualifier, the factory INSTANCE, a kind and CollectionsKt.emptyList(). Factory-kind entries are
     * wrapped in FactoryInstanceFactory and Singleton-kind entries in SingleInstanceFactory. The wrapper is then passed to
     * module.indexPrimaryType, and a KoinDefinition that is not kept is constructed.
     */
    final static class AppModuleDefinitions extends Lambda implements Function1 {

        /**
         * Instance used by the static module field, which runs its invoke while AppModule is
         * loaded.
         */
        public static final AppModuleDefinitions INSTANCE = new AppModuleDefinitions();

        AppModuleDefinitions() {
            super(1);
        }

        /**
         * Registers every root definition in a fixed sequence. Each entry repeats the same steps,
         * so adding a type means one more block with the right class key, factory and kind; a
         * Singleton-kind block also needs the get_createdAtStart check.
         */
        public final void defineModule(Module module) {
            Intrinsics.checkNotNullParameter(module, "$this$module");
            // The dispatcher is registered first and is the only root entry with a non-null
            // qualifier. UseCaseConfigFactory depends on that exact qualifier.
            DefaultDispatcherFactory defaultDispatcherFactory = DefaultDispatcherFactory.INSTANCE;
            // The root scope qualifier places these definitions in the root scope, which is where
            // CrashReportingScope lookups fall back to.
            StringQualifier rootScopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
            Kind factoryKind = Kind.Factory;
            // The dispatcher is registered under the "defaultDispatcher" qualifier.
            BeanDefinition dispatcherDefinition =
                    new BeanDefinition(rootScopeQualifier, Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), QualifierKt.named("defaultDispatcher"),
                            defaultDispatcherFactory, factoryKind, CollectionsKt.emptyList());
            // FactoryInstanceFactory keeps no instance: every resolution calls
            // DefaultDispatcherFactory.create again.
            FactoryInstanceFactory dispatcherInstanceFactory = new FactoryInstanceFactory(dispatcherDefinition);
            // Adds the factory under the key built from the class, the named qualifier and the
            // root scope qualifier. This step is what makes the type resolvable.
            module.indexPrimaryType(dispatcherInstanceFactory);
            // The KoinDefinition is only a handle for chaining calls such as bind. Dropping it
            // leaves the registration in place.
            new KoinDefinition(module, dispatcherInstanceFactory);
            // Cache is requested only by the scoped controller.
            CacheFactory cacheFactory = CacheFactory.INSTANCE;
            BeanDefinition cacheDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(Cache.class), null, cacheFactory,
                    factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory cacheInstanceFactory = new FactoryInstanceFactory(cacheDefinition);
            module.indexPrimaryType(cacheInstanceFactory);
            new KoinDefinition(module, cacheInstanceFactory);
            // This order is not required: UseCaseConfigFactory resolves the error handler only
            // when a UseCaseConfig is requested, after the whole module is loaded.
            ErrorHandlerFactory errorHandlerFactory = ErrorHandlerFactory.INSTANCE;
            BeanDefinition errorHandlerDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(UseCaseErrorHandler.class), null,
                    errorHandlerFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory errorHandlerInstanceFactory = new FactoryInstanceFactory(errorHandlerDefinition);
            module.indexPrimaryType(errorHandlerInstanceFactory);
            new KoinDefinition(module, errorHandlerInstanceFactory);
            // UseCaseConfig is requested by InitializeCrashReportingConfig, DialogQueueManager,
            // CrashReportingInitializer and the scoped coordinator and controller.
            // UseCaseConfigFactory pulls in both the error handler and the qualified dispatcher
            // for it.
            UseCaseConfigFactory useCaseConfigFactory = UseCaseConfigFactory.INSTANCE;
            BeanDefinition useCaseConfigDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(UseCaseConfig.class), null,
                    useCaseConfigFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory useCaseConfigInstanceFactory = new FactoryInstanceFactory(useCaseConfigDefinition);
            module.indexPrimaryType(useCaseConfigInstanceFactory);
            new KoinDefinition(module, useCaseConfigInstanceFactory);
            CrashReportingFactory crashReportingFactory = CrashReportingFactory.INSTANCE;
            // First Singleton-kind definition. Singleton entries use SingleInstanceFactory instead of FactoryInstanceFactory and
            // get the extra module.get_createdAtStart()/module.prepareForCreationAtStart step below, which Factory entries never do.
            Kind singletonKind = Kind.Singleton;
            BeanDefinition crashReportingDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CrashReporting.class), null,
                    crashReportingFactory, singletonKind, CollectionsKt.emptyList());
            SingleInstanceFactory crashReportingInstanceFactory = new SingleInstanceFactory(crashReportingDefinition);
            module.indexPrimaryType(crashReportingInstanceFactory);
            // get_createdAtStart returns the flag the Module was built with. The static field
            // passes false, so this branch does not run for this module, and CrashReporting is
            // created on its first lookup rather than when Koin starts.
            if (module.get_createdAtStart()) {
                module.prepareForCreationAtStart(crashReportingInstanceFactory);
            }
            new KoinDefinition(module, crashReportingInstanceFactory);
            // The data source is of Factory kind even though the Singleton repository registered
            // next depends on it. The repository receives one data source when it is first
            // created.
            DataSourceFactory dataSourceFactory = DataSourceFactory.INSTANCE;
            BeanDefinition dataSourceDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CrashReportingDataSource.class), null,
                    dataSourceFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory dataSourceInstanceFactory = new FactoryInstanceFactory(dataSourceDefinition);
            module.indexPrimaryType(dataSourceInstanceFactory);
            new KoinDefinition(module, dataSourceInstanceFactory);
            // Second Singleton entry. Its first lookup also runs DataSourceFactory, so creating
            // the repository needs the Android context to be available.
            CrashReportingRepositoryFactory crashReportingRepositoryFactory = CrashReportingRepositoryFactory.INSTANCE;
            BeanDefinition repositoryDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CrashReportingRepository.class), null,
                    crashReportingRepositoryFactory, singletonKind, CollectionsKt.emptyList());
            SingleInstanceFactory repositoryInstanceFactory = new SingleInstanceFactory(repositoryDefinition);
            module.indexPrimaryType(repositoryInstanceFactory);
            if (module.get_createdAtStart()) {
                module.prepareForCreationAtStart(repositoryInstanceFactory);
            }
            new KoinDefinition(module, repositoryInstanceFactory);
            // InitializeCrashReportingConfig is registered before DialogQueueRepository, one of
            // its dependencies. This works because the config's factory runs only when the config
            // is requested, after defineModule has finished.
            InitializeConfigFactory initializeConfigFactory = InitializeConfigFactory.INSTANCE;
            BeanDefinition initializeConfigDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(InitializeCrashReportingConfig.class), null, initializeConfigFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory initializeConfigInstanceFactory = new FactoryInstanceFactory(initializeConfigDefinition);
            module.indexPrimaryType(initializeConfigInstanceFactory);
            new KoinDefinition(module, initializeConfigInstanceFactory);
            // The use case, initializer and initializer wrapper follow; each depends on the one
            // registered just before it.
            InitializeUseCaseFactory initializeUseCaseFactory =
                    InitializeUseCaseFactory.INSTANCE;
            BeanDefinition initializeUseCaseDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(InitializeCrashReportingUseCase.class), null,
                    initializeUseCaseFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory initializeUseCaseInstanceFactory = new FactoryInstanceFactory(initializeUseCaseDefinition);
            module.indexPrimaryType(initializeUseCaseInstanceFactory);
            new KoinDefinition(module, initializeUseCaseInstanceFactory);
            InitializerFactory initializerFactory = InitializerFactory.INSTANCE;
            BeanDefinition initializerDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CrashReportingInitializer.class), null, initializerFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory initializerInstanceFactory = new FactoryInstanceFactory(initializerDefinition);
            module.indexPrimaryType(initializerInstanceFactory);
            new KoinDefinition(module, initializerInstanceFactory);
            InitializerWrapperFactory initializerWrapperFactory = InitializerWrapperFactory.INSTANCE;
            BeanDefinition initializerWrapperDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CrashReportingInitializerWrapper.class), null, initializerWrapperFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory initializerWrapperInstanceFactory = new FactoryInstanceFactory(initializerWrapperDefinition);
            module.indexPrimaryType(initializerWrapperInstanceFactory);
            new KoinDefinition(module, initializerWrapperInstanceFactory);
            // Attaches the CrashReportingScope definitions, keyed by TypeQualifier over the
            // CrashReportingScope class. Its scoped factories request root types such as
            // CrashReportingRepository, DialogQueueRepository and Cache by class.
            module.scope(new TypeQualifier(Reflection.getOrCreateKotlinClass(CrashReportingScope.class)), ScopeDefinitions.INSTANCE);
            // The repository is registered after the scope block. Scoped factories can still reach
            // it, because they resolve only after the whole module is loaded.
            DialogQueueRepositoryFactory dialogQueueRepositoryFactory = DialogQueueRepositoryFactory.INSTANCE;
            BeanDefinition dialogQueueRepositoryDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DialogQueueRepository.class), null,
                    dialogQueueRepositoryFactory, singletonKind, CollectionsKt.emptyList());
            SingleInstanceFactory dialogQueueRepositoryInstanceFactory = new SingleInstanceFactory(dialogQueueRepositoryDefinition);
            module.indexPrimaryType(dialogQueueRepositoryInstanceFactory);
            if (module.get_createdAtStart()) {
                module.prepareForCreationAtStart(dialogQueueRepositoryInstanceFactory);
            }
            new KoinDefinition(module, dialogQueueRepositoryInstanceFactory);
            // DialogQueueManager and its wrapper are both of Factory kind, so each wrapper lookup
            // creates a new manager too.
            DialogQueueManagerFactory dialogQueueManagerFactory = DialogQueueManagerFactory.INSTANCE;
            BeanDefinition dialogQueueManagerDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DialogQueueManager.class), null, dialogQueueManagerFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory dialogQueueManagerInstanceFactory = new FactoryInstanceFactory(dialogQueueManagerDefinition);
            module.indexPrimaryType(dialogQueueManagerInstanceFactory);
            new KoinDefinition(module, dialogQueueManagerInstanceFactory);
            DialogQueueManagerWrapperFactory dialogQueueManagerWrapperFactory = DialogQueueManagerWrapperFactory.INSTANCE;
            BeanDefinition dialogQueueManagerWrapperDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DialogQueueManagerWrapper.class), null,
                    dialogQueueManagerWrapperFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory dialogQueueManagerWrapperInstanceFactory = new FactoryInstanceFactory(dialogQueueManagerWrapperDefinition);
            module.indexPrimaryType(dialogQueueManagerWrapperInstanceFactory);
            new KoinDefinition(module, dialogQueueManagerWrapperInstanceFactory);
            // Registered with FactoryInstanceFactory like the other Factory entries; nothing in
            // this block gives BatteryEventBus any lifecycle handling beyond that.
            ViewModelFactory viewModelFactory = ViewModelFactory.INSTANCE;
            BeanDefinition viewModelDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(BatteryEventBus.class), null,
                    viewModelFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory viewModelInstanceFactory = new FactoryInstanceFactory(viewModelDefinition);
            module.indexPrimaryType(viewModelInstanceFactory);
            new KoinDefinition(module, viewModelInstanceFactory);
            // Fourth and last Singleton entry. Like the others it gets the created-at-start check,
            // which is skipped for this module.
            SingleStoreFactory singleStoreFactory = SingleStoreFactory.INSTANCE;
            BeanDefinition serviceStateStoreDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ServiceStateStore.class), null, singleStoreFactory, singletonKind, CollectionsKt.emptyList());
            SingleInstanceFactory serviceStateStoreInstanceFactory = new SingleInstanceFactory(serviceStateStoreDefinition);
            module.indexPrimaryType(serviceStateStoreInstanceFactory);
            if (module.get_createdAtStart()) {
                module.prepareForCreationAtStart(serviceStateStoreInstanceFactory);
            }
            new KoinDefinition(module, serviceStateStoreInstanceFactory);
            // Keyed by the Android SharedPreferences class itself, so any code that resolves
            // SharedPreferences from this container receives the default preferences file.
            SharedPreferencesFactory sharedPreferencesFactory = SharedPreferencesFactory.INSTANCE;
            BeanDefinition sharedPreferencesDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SharedPreferences.class), null,
                    sharedPreferencesFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory sharedPreferencesInstanceFactory = new FactoryInstanceFactory(sharedPreferencesDefinition);
            module.indexPrimaryType(sharedPreferencesInstanceFactory);
            new KoinDefinition(module, sharedPreferencesInstanceFactory);
            // ApplicationContextHolder has only one consumer in this module:
            // SettingsRepositoryFactory.
            ApplicationContextFactory applicationContextFactory = ApplicationContextFactory.INSTANCE;
            BeanDefinition applicationContextDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ApplicationContextHolder.class), null,
                    applicationContextFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory applicationContextInstanceFactory = new FactoryInstanceFactory(applicationContextDefinition);
            module.indexPrimaryType(applicationContextInstanceFactory);
            new KoinDefinition(module, applicationContextInstanceFactory);
            SettingsRepositoryFactory settingsRepositoryFactory = SettingsRepositoryFactory.INSTANCE;
            BeanDefinition settingsRepositoryDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SettingsRepository.class), null,
                    settingsRepositoryFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory settingsRepositoryInstanceFactory = new FactoryInstanceFactory(settingsRepositoryDefinition);
            module.indexPrimaryType(settingsRepositoryInstanceFactory);
            new KoinDefinition(module, settingsRepositoryInstanceFactory);
            // This instance factory is used again by the SettingsStore bind below, so renaming or
            // removing this local means updating that line too.
            PreferencesStoreFactory preferencesStoreFactory = PreferencesStoreFactory.INSTANCE;
            BeanDefinition preferencesStoreDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SharedPreferencesStore.class), null,
                    preferencesStoreFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory preferencesStoreInstanceFactory = new FactoryInstanceFactory(preferencesStoreDefinition);
            module.indexPrimaryType(preferencesStoreInstanceFactory);
            new KoinDefinition(module, preferencesStoreInstanceFactory);
            // NotificationsPermissionManager has no dependencies and is not bound to any other
            // type.
            PermissionManagerFactory permissionManagerFactory = PermissionManagerFactory.INSTANCE;
            BeanDefinition permissionManagerDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(NotificationsPermissionManager.class), null,
                    permissionManagerFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory permissionManagerInstanceFactory = new FactoryInstanceFactory(permissionManagerDefinition);
            module.indexPrimaryType(permissionManagerInstanceFactory);
            new KoinDefinition(module, permissionManagerInstanceFactory);
            // The welcome and permission screens look the two stores up by the types they implement
            // (Koin's bind).
            DefinitionBindingKt.bind(new KoinDefinition(module, preferencesStoreInstanceFactory), Reflection.getOrCreateKotlinClass(SettingsStore.class));
            // bind adds a secondary type to the same instance factory, held by a new
            // KoinDefinition; the earlier registration stays. So SettingsRepository resolves both
            // by its own class and as NotificationsPermissionSettings, and each lookup runs
            // SettingsRepositoryFactory. The SettingsStore binding just above works the same way
            // for SharedPreferencesStore.
            DefinitionBindingKt.bind(new KoinDefinition(module, settingsRepositoryInstanceFactory), Reflection.getOrCreateKotlinClass(NotificationsPermissionSettings.class));
            // The main screen's first-run event (BatteryInfoActivity.translator).
            EventSenderFactory eventSenderFactory = EventSenderFactory.INSTANCE;
            // EventSender is the last root entry. It is of Factory kind, so each lookup gets a new
            // sender holding its own UseCaseConfig.
            BeanDefinition eventSenderDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(EventSender.class), null,
                    eventSenderFactory, factoryKind, CollectionsKt.emptyList());
            FactoryInstanceFactory eventSenderInstanceFactory = new FactoryInstanceFactory(eventSenderDefinition);
            module.indexPrimaryType(eventSenderInstanceFactory);
            new KoinDefinition(module, eventSenderInstanceFactory);
        }

        /**
         * Bridge for Function1, called by ModuleDSLKt.module. It casts the argument to Module,
         * registers everything and returns Unit.INSTANCE.
         */
        @Override
        public Object invoke(Object module) {
            defineModule((Module) module);
            return Unit.INSTANCE;
        }
    }
}
