package com.dravevel.quitsy.types;

/**
 * Three period lengths. fromName matches DAY or WEEK ignoring case and returns MONTH for any other
 * non-empty string, so "year" gives MONTH. An empty name throws IllegalArgumentException.
 */
public enum PeriodType {
  DAY,
  WEEK,
  MONTH;

  public static PeriodType fromName(String name) {
    if(name.isEmpty()) {
      throw new IllegalArgumentException("Invalid Period Type value provided.");
    }

    return name.equalsIgnoreCase(DAY.name()) ? DAY
      : name.equalsIgnoreCase(WEEK.name()) ? WEEK : MONTH;
  }
}
