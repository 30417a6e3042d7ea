/*
 * Supplies BadgeManager instances from three providers. get delegates to createInstance, which
 * reads each provider once per call and passes the values to the package-visible constructor, so
 * every call builds a new manager.
 */
package com.dravevel.quitsy.badges;

import android.content.Context;

import com.dravevel.quitsy.persistence.AppDatabase;

/**
 * Factory for {@link BadgeManager} instances.
 */
public final class BadgeManagerFactory implements dagger.internal.Factory<BadgeManager> {
    private javax.inject.Provider<Context> contextProvider;
    private javax.inject.Provider<AppDatabase> databaseProvider;
    private javax.inject.Provider<ActDisplayHelper> helperProvider;

    public BadgeManager createInstance() {
        return createBadgeManagerFromProviders(contextProvider, databaseProvider, helperProvider);
    }

    @Override
    public BadgeManager get() {
        return createInstance();
    }

    /**
     * Creates a {@link BadgeManager} directly from its dependencies.
     */
    public static BadgeManager newInstance(Context context,
                                           AppDatabase database, ActDisplayHelper helper) {
        // This factory lives in BadgeManager's package, so it can reach the constructor that code
        // in other packages cannot.
        return new BadgeManager(context, database, helper);
    }

    /**
     * Creates a {@link BadgeManager} from the values of the given providers.
     */
    public static BadgeManager createBadgeManagerFromProviders(
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<AppDatabase> databaseProvider,
            javax.inject.Provider<ActDisplayHelper> helperProvider) {
        return newInstance(contextProvider.get(), databaseProvider.get(), helperProvider.get());
    }
}
