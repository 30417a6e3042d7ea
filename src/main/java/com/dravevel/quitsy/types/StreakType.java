package com.dravevel.quitsy.types;

/**
 * One streak kind, with code 1. fromValue returns STREAK for 1 and throws IllegalArgumentException
 * for any other code, and toString gives the constant name.
 */
public enum StreakType {
  STREAK(1);

  int value;

  StreakType(int value) {
    this.value = value;
  }

  public static StreakType fromValue(int value) {
    if(value == STREAK.getValue()) {
      return STREAK;
    }

    throw new IllegalArgumentException("No Type for provided value.");
  }

  public int getValue() {
    return value;
  }

  @Override
  public String toString() {
    return this.name();
  }
}
