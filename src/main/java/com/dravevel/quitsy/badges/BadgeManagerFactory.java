package com.dravevel.quitsy.badges;

import android.content.Context;

import com.dravevel.quitsy.persistence.AppDatabase;

/**
 * Factory for {@link BadgeManager} instances.
 */
public final class BadgeManagerFactory implements a.a.b_2<BadgeManager> {
    private javax.a.a_2<Context> contextProvider;
    private javax.a.a_2<AppDatabase> databaseProvider;
    private javax.a.a_2<ActDisplayHelper> helperProvider;

    /**
     * Reads every provider again on each call, so each call returns a new BadgeManager.
     */
    public BadgeManager createInstance() {
        return createBadgeManagerFromProviders(contextProvider, databaseProvider, helperProvider);
    }

    @Override
    public BadgeManager b() {
        return createInstance();
    }

    /**
     * Creates a {@link BadgeManager} directly from its dependencies.
     */
    public static BadgeManager newInstance(Context context,
                                           AppDatabase database, ActDisplayHelper helper) {
        return new BadgeManager(context, database, helper);
    }

    /**
     * Creates a {@link BadgeManager} from the values of the given providers.
     */
    public static BadgeManager createBadgeManagerFromProviders(
            javax.a.a_2<Context> contextProvider,
            javax.a.a_2<AppDatabase> databaseProvider,
            javax.a.a_2<ActDisplayHelper> helperProvider) {
        return newInstance(contextProvider.b(), databaseProvider.b(), helperProvider.b());
    }
}
