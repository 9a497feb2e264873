package ui.views.slackhistogram;

import com.jidesoft.range.NumericRange;

import java.math.BigDecimal;
import java.math.RoundingMode;

import ui.data.timing.PathReportSettings;

/**
 * Model that stores configurable values for the histogram when computiong the Timing Report for Endpoint Slack Histogram.
 */
public class HistogramSettings {
  private NumericRange range;
  private int tickCount;
  private int significantDigits;
  private ScaleType scaleType;

  /**
   * The ids are 0 and 1. fromId maps every id other than 1 to LINEAR and, being an instance
   * method, needs a constant to call it on.
   */
  public static enum ScaleType {
    LINEAR(0), LOGARITHMIC(1);

    private int value;

    public static ScaleType fromName(String name) {
      // Enum.valueOf rejects unknown names with IllegalArgumentException and a null name with
      // NullPointerException.
      return Enum.valueOf(ScaleType.class, name);
    }

    ScaleType(int value) {
      this.value = value;
    }

    public int getId() {
      return value;
    }

    public ScaleType fromId(int id) {
      if (id == LOGARITHMIC.value) {
        return LOGARITHMIC;
      }
      return LINEAR;
    }
  }

  public HistogramSettings() {
    this(new NumericRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), 8, 3, ScaleType.LINEAR);
  }

  public HistogramSettings(ScaleType scaleType) {
    this(new NumericRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), 8, 3, scaleType);
  }

  public HistogramSettings(NumericRange range) {
    this(range, 8, 3, ScaleType.LINEAR);
  }

  public HistogramSettings(int tickCount, int significantDigits) {
    this(new NumericRange(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), tickCount, significantDigits, ScaleType.LINEAR);
  }

  public HistogramSettings(NumericRange range, int tickCount, int significantDigits, ScaleType scaleType) {
    this.range = range;
    this.tickCount = tickCount;
    this.significantDigits = significantDigits;
    this.scaleType = scaleType;
  }

  public HistogramSettings(boolean setDataRange, float min, float max, float minRangeOverride, float maxRangeOverride,
      int tickCount, int significantDigits) {
    this(setDataRange, min, max, minRangeOverride, maxRangeOverride, tickCount, significantDigits, ScaleType.LINEAR);
  }

  /**
   * Creates settings whose range is computed from the given data bounds and range overrides.
   * 
   * @param setDataRange
   *          whether the data bounds <code>min</code> and <code>max</code> are used for the range.
   * @param min
   *          the lowest data value.
   * @param max
   *          the highest data value.
   * @param minRangeOverride
   *          the requested lower bound.
   * @param maxRangeOverride
   *          the requested upper bound.
   * @param tickCount
   * @param significantDigits
   * @param scaleType
   */
  public HistogramSettings(boolean setDataRange, float min, float max, float minRangeOverride, float maxRangeOverride,
      int tickCount, int significantDigits, ScaleType scaleType) {
    // The range is rounded outward to significantDigits decimal places so that it covers the data.
    range = computeRange(setDataRange, min, max, minRangeOverride, maxRangeOverride, significantDigits);
    this.tickCount = tickCount;
    this.significantDigits = significantDigits;
    this.scaleType = scaleType;
  }

  protected NumericRange computeRange(boolean setDataRange, float min, float max, float minRangeOverride,
      float maxRangeOverride, int significantDigits) {
    double low = Double.NEGATIVE_INFINITY;
    double high = Double.POSITIVE_INFINITY;
    double rangeMin = 0;
    double rangeMax = 0;

    // With 3 digits, one step is 0.001. It widens a zero-width range and pads the data-derived
    // upper bound.
    double oneStep = BigDecimal.valueOf(Math.pow(10.0, (significantDigits * -1))).setScale(significantDigits,
        RoundingMode.UP).doubleValue();

    if (setDataRange) {
      // The data bounds are floored and ceiled, so with 3 digits a min of -1.23456 becomes -1.235
      // and a max of 0.4321 becomes 0.433.
      rangeMin = BigDecimal.valueOf(min).setScale(significantDigits, RoundingMode.FLOOR).doubleValue();
      rangeMax = BigDecimal.valueOf(max).setScale(significantDigits, RoundingMode.CEILING).doubleValue();
    }

    float pathRptLimit = PathReportSettings.getMinSlackLimit();
    // An override applies only if it differs from the path report limit and that limit is finite.
    // Otherwise the data bound is used, which is 0 when setDataRange is false, so low never stays
    // at negative infinity.
    if (Double.compare(minRangeOverride, pathRptLimit) != 0 && !Double.isInfinite(pathRptLimit)) {
      low = BigDecimal.valueOf(minRangeOverride).setScale(significantDigits, RoundingMode.FLOOR).doubleValue();
    }
    else if (!Double.isInfinite(rangeMin)) {
      low = rangeMin;
    }

    pathRptLimit = PathReportSettings.getMaxSlackLimit();
    if (Double.compare(maxRangeOverride, pathRptLimit) != 0 && !Double.isInfinite(pathRptLimit)) {
      high = BigDecimal.valueOf(maxRangeOverride).setScale(significantDigits, RoundingMode.CEILING).doubleValue();
    }
    else if (!Double.isInfinite(rangeMax)) {
      // The data-derived upper bound gets one extra step, for example 0.433 + 0.001 = 0.434, so
      // the maximum falls inside the range. An override gets no extra step.
      high = BigDecimal.valueOf(rangeMax + oneStep).setScale(significantDigits, RoundingMode.CEILING).doubleValue();
    }

    int c = Double.compare(high, low);
    // Reversed bounds are swapped, and identical bounds are widened by one step, so the range
    // always has a positive width.
    if (c < 0) {
      // swap the bounds if they are reversed
      double temp = high;
      high = low;
      low = temp;
    } else if (c == 0) {
      // identical bounds: widen the range by one step
      high = low + oneStep;
    }

    return new NumericRange(low, high);
  }

  /**
   * Copy constructor.
   */
  public HistogramSettings(HistogramSettings source) {
    // The copy shares the source's NumericRange, so setMinimum or setMaximum on either object
    // changes both.
    range = source.getRange();
    tickCount = source.getTickCount();
    significantDigits = source.getSignificantDigits();
    this.scaleType = source.getScaleType();
  }

  /**
   * @return Returns the range.
   */
  public NumericRange getRange() {
    return range;
  }

  /**
   * @param range
   *          The range to set.
   */
  public void setRange(NumericRange range) {
    this.range = range;
  }

  /**
   * @return minimum range ({@link NumericRange#minimum()}).
   */
  public double getMinimum() {
    return range.minimum();
  }

  public void setMinimum(double min) {
    // This mutates the shared range object in place rather than replacing it.
    range.setMin(min);
  }

  /**
   * @return maximum range ({@link NumericRange#maximum()}).
   */
  public double getMaximum() {
    return range.maximum();
  }

  public void setMaximum(double max) {
    range.setMax(max);
  }

  /**
   * @return Returns the tickCount.
   */
  public int getTickCount() {
    return tickCount;
  }

  /**
   * @param tickCount
   *          The tickCount to set.
   */
  public void setTickCount(int tickCount) {
    this.tickCount = tickCount;
  }

  /**
   * @return Returns the significantDigits.
   */
  public int getSignificantDigits() {
    return significantDigits;
  }

  /**
   * @param significantDigits
   *          The significantDigits to set.
   */
  public void setSignificantDigits(int significantDigits) {
    this.significantDigits = significantDigits;
  }

  /**
   * @return Returns the scaleType.
   */
  public ScaleType getScaleType() {
    return scaleType;
  }

  /**
   * @param scale
   *          The scaleType to set.
   */
  public void setScaleType(ScaleType scale) {
    this.scaleType = scale;
  }

  @Override
  public int hashCode() {
    int hash = 17;
    hash = 31 * hash + tickCount;
    hash = 31 * hash + significantDigits;
    // The hash uses the same four fields as equals, so equal settings hash alike. A null scale
    // type or range throws here.
    hash = 31 * hash + scaleType.hashCode();
    hash = 31 * hash + range.hashCode();
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    // A null argument fails instanceof, so it compares as unequal.
    if (!(obj instanceof HistogramSettings)) {
      return false;
    }
    HistogramSettings cfg = (HistogramSettings) obj;
    return range.equals(cfg.getRange()) && tickCount == cfg.getTickCount()
        && significantDigits == cfg.getSignificantDigits() && scaleType == cfg.getScaleType();
  }
}
