/*
 * A Badge that also tracks an integer progress. setProgress runs the ProgressTracker default first
 * and then stores the value; if that default throws, the stored progress stays unchanged.
 */
package com.dravevel.quitsy.model;

import com.dravevel.quitsy.ProgressTracker;
import com.dravevel.quitsy.persistence.entity.Badge;

/**
 * Stores Streak data which the user achieves.
 */
public class StreakCounter extends Badge implements ProgressTracker {
  private int progress = 0;

  @Override
  public int getProgress() {
    return progress;
  }

  @Override
  public void setProgress(int progress) {
    ProgressTracker.super.setProgress(progress);
    this.progress = progress;
  }
}
