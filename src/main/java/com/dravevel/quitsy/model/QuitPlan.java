package com.dravevel.quitsy.model;

import com.dravevel.quitsy.types.ImpactType;

import org.joda.time.DateTime;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Primary model class that carries the basic quit plan parameters like
 * Quit start date, health impact types that has to be monitored.
 */
public class QuitPlan {
  private DateTime startDate;
  private String title;
  /**
   * One entry per ImpactType, and putImpact replaces an existing value for the same type.
   */
  private Map<ImpactType, ImpactValue> impactValues;

  public QuitPlan() {
    // These defaults make isValid() true for a newly constructed plan.
    this.startDate = DateTime.now();
    this.title = "";
    impactValues = new HashMap<>();
  }

  public DateTime getStartDate() {
    return startDate;
  }

  /**
   * Add a health impact type that has to be monitored.
   *
   * @param impactType the type of impact
   * @param impactValue the value provided by the user for usual impact.
   */
  public void putImpact(ImpactType impactType, ImpactValue impactValue) {
    impactValues.put(impactType, impactValue);
  }

  public void setTitle(String title) { this.title = title; }

  public void setStartDate(DateTime startDate) {
    this.startDate = startDate;
  }

  public String getTitle() { return title; }

  public Map<ImpactType, ImpactValue> getImpactValues() {
    // Returns the plan's own map, so caller changes alter this plan.
    return impactValues;
  }

  public boolean isValid() {
    // Only null is rejected, so an empty title still passes.
    return this.startDate != null && title != null;
  }

  /**
   * Holds user input values for each Impact type.
   */
  public static class ImpactValue {
    /**
     * Boxed Float, so of(null) stores null. equals and hashCode tolerate that through Objects.
     */
    private Float amount = 0f;

    public static ImpactValue of(Float amount) {
      ImpactValue impactValue = new ImpactValue();
      impactValue.amount = amount;
      return impactValue;
    }


    public Float getAmount() {
      return amount;
    }

    public void setAmount(Float amount) {
      this.amount = amount;
    }

    @Override
    public boolean equals(Object o) {
      if(this == o) {
        return true;
      }

      if(o == null || getClass() != o.getClass()) {
        return false;
      }

      ImpactValue that = (ImpactValue) o;
      // Equality uses Float.equals, so 0f and -0f differ and NaN equals NaN.
      return Objects.equals(amount, that.amount);
    }

    @Override
    public int hashCode() {
      return Objects.hash(amount);
    }
  }
}
