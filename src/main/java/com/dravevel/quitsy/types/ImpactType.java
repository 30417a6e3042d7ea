/*
 * Two impact kinds, each with a fixed int code (TIME is 1, MONEY is 2) and a unit label. fromValue
 * maps a code back to its constant, and fromName matches a name ignoring case, so "money" gives
 * MONEY. Both throw IllegalArgumentException for anything else, and fromName also throws on a null
 * or empty name.
 */
package com.dravevel.quitsy.types;

public enum ImpactType {
  TIME(1),
  MONEY(2);

  int value;

  ImpactType(int value) {
    this.value = value;
  }

  public static ImpactType fromValue(int value) {
    switch(value) {
      case 1:
        return TIME;
      case 2:
        return MONEY;
      default:
        throw new IllegalArgumentException("No Type for provided value.");
    }
  }

  public static ImpactType fromName(String name) {
    if(name == null || name.isEmpty()) {
      throw new IllegalArgumentException("Invalid name provided for ImpactType");
    }

    if(TIME.name().equalsIgnoreCase(name)) {
      return TIME;
    } else if(MONEY.name().equalsIgnoreCase(name)) {
      return MONEY;
    }

    throw new IllegalArgumentException("No type for provided Enum name");
  }

  public int getValue() {
    return value;
  }

  public String getUnit() {
    // Switches on the int code, so a new constant needs a case here and in fromValue; without it
    // getUnit throws IllegalStateException.
    switch(value) {
      case 1:
        return "MINUTE(S)";
      case 2:
        return "USD";
      default:
        throw new IllegalStateException("Unknown Impact Type");
    }
  }

  @Override
  public String toString() {
    return this.name();
  }
}
