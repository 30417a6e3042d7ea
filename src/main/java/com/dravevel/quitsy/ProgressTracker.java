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

    Long getRowId();

    StreakType getCategory();

    Long getParentId();

    /**
     * Returns null unless overridden.
     */
    default Long getOptionalId() {
        return null;
    }
}
