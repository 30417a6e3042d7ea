package com.dravevel.quitsy;

import com.dravevel.quitsy.types.StreakType;

public interface ProgressTracker {

    /**
     * Only checks the range 0 to 100 inclusive and stores nothing. An implementation that keeps
     * the value must override this.
     */
    default void setProgress(int progress) {
        if ((progress < 0) || (progress > 100)) {
            throw new IllegalArgumentException("Progress is not in range.");
        }
    }

    int getProgress();

    Long getBadgeId();

    StreakType getBadgeGroup();

    Long getValue();

    /**
     * The id of the act that has the badge; null unless overridden.
     */
    default Long getActId() {
        return null;
    }
}
