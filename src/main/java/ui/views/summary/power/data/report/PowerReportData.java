/*
 * Wraps one power report by its handle and answers every getter by calling the static method of
 * hapwrutilsi named PowerReportData_ plus the getter's name, passing the handle held through
 * NativeWrapper. An instance comes from getReport, which looks the report up by name, or from the
 * public constructor given a handle directly. Nothing is computed, checked or cached in Java: each
 * call asks hapwrutilsi again. Most power figures come as a pair of an absolute value and a
 * matching Percent getter, and the activity figures come as a Level and a Details string.
 */
package ui.views.summary.power.data.report;

import ui.data.common.NativeWrapper;
import ui.data.power.hapwrutilsi;

/**
 * The summary of one power report as the project summary shows it: the on-chip power and its
 * breakdown (each item in the report's unit and as a percentage of the total), the thermal
 * figures and the confidence of the estimate with the activity levels it rests on. The values
 * are read from the report the engine holds.
 */
public class PowerReportData extends NativeWrapper
{
  /**
   * The handle is stored without any check; only getReport turns a handle of 0 into null, so a
   * handle passed here directly reaches every getter as it is.
   */
  public PowerReportData(long handle)
  {
    super(handle);
  }

  /** The power report of the given name, or null when the engine holds no such report. */
  public static PowerReportData getReport(String reportName)
  {
    // Each call builds a new wrapper even for a name looked up before, so two lookups of the same
    // report give two distinct objects; compare them by their values, not by identity.
    long handle = hapwrutilsi.PowerReportData_getReport(reportName);
    return handle == 0 ? null : new PowerReportData(handle);
  }

  /**
   * Absolute value paired with getBramPowerPercent; like every float getter here it returns what
   * hapwrutilsi reports for the handle, with no range or sign check.
   */
  public float getBramPower()
  {
    return hapwrutilsi.PowerReportData_getBramPower(handle);
  }

  public float getBramPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getBramPowerPercent(handle);
  }

  /**
   * One of five Level and Details string pairs (characterization data, clock activity, design
   * state, internal activity and I/O activity); each string is passed on unchanged, so handling
   * null or empty text is left to the caller.
   */
  public String getCharacterizationDataDetails()
  {
    return hapwrutilsi.PowerReportData_getCharacterizationDataDetails(handle);
  }

  public String getCharacterizationDataLevel()
  {
    return hapwrutilsi.PowerReportData_getCharacterizationDataLevel(handle);
  }

  public String getClockActivityDetails()
  {
    return hapwrutilsi.PowerReportData_getClockActivityDetails(handle);
  }

  public String getClockActivityLevel()
  {
    return hapwrutilsi.PowerReportData_getClockActivityLevel(handle);
  }

  public float getClockPower()
  {
    return hapwrutilsi.PowerReportData_getClockPower(handle);
  }

  public float getClockPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getClockPowerPercent(handle);
  }

  /** The confidence level of the estimate ("Low", "Medium" or "High"). */
  public String getConfidenceLevel()
  {
    // Returned as hapwrutilsi gives it, with no check against the listed values, so a caller that
    // switches on the text should keep a default branch.
    return hapwrutilsi.PowerReportData_getConfidenceLevel(handle);
  }

  public String getDesignStateDetails()
  {
    return hapwrutilsi.PowerReportData_getDesignStateDetails(handle);
  }

  public String getDesignStateLevel()
  {
    return hapwrutilsi.PowerReportData_getDesignStateLevel(handle);
  }

  public float getDspPower()
  {
    return hapwrutilsi.PowerReportData_getDspPower(handle);
  }

  public float getDspPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getDspPowerPercent(handle);
  }

  /**
   * No relation between this value, getStaticPower and the component getters such as logic,
   * signal, clock or I/O is enforced here; each number is read separately, so any sum check must
   * be done by the caller.
   */
  public float getDynamicPower()
  {
    return hapwrutilsi.PowerReportData_getDynamicPower(handle);
  }

  public float getDynamicPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getDynamicPowerPercent(handle);
  }

  /** Effective junction-to-ambient thermal resistance, in degrees C per watt. */
  public float getEffectiveThetaJa()
  {
    return hapwrutilsi.PowerReportData_getEffectiveThetaJa(handle);
  }

  /**
   * The GT families Gth, Gtp, Gtx and Gtz each have their own pair; getTransceiverPower is read on
   * its own, and this class does not add the families up.
   */
  public float getGthPower()
  {
    return hapwrutilsi.PowerReportData_getGthPower(handle);
  }

  public float getGthPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getGthPowerPercent(handle);
  }

  public float getGtpPower()
  {
    return hapwrutilsi.PowerReportData_getGtpPower(handle);
  }

  public float getGtpPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getGtpPowerPercent(handle);
  }

  public float getGtxPower()
  {
    return hapwrutilsi.PowerReportData_getGtxPower(handle);
  }

  public float getGtxPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getGtxPowerPercent(handle);
  }

  public float getGtzPower()
  {
    return hapwrutilsi.PowerReportData_getGtzPower(handle);
  }

  public float getGtzPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getGtzPowerPercent(handle);
  }

  public String getInternalActivityDetails()
  {
    return hapwrutilsi.PowerReportData_getInternalActivityDetails(handle);
  }

  public String getInternalActivityLevel()
  {
    return hapwrutilsi.PowerReportData_getInternalActivityLevel(handle);
  }

  public String getIoActivityDetails()
  {
    return hapwrutilsi.PowerReportData_getIoActivityDetails(handle);
  }

  public String getIoActivityLevel()
  {
    return hapwrutilsi.PowerReportData_getIoActivityLevel(handle);
  }

  public float getIoPower()
  {
    return hapwrutilsi.PowerReportData_getIoPower(handle);
  }

  public float getIoPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getIoPowerPercent(handle);
  }

  /** Junction temperature in degrees C. */
  public float getJunctionTemperature()
  {
    return hapwrutilsi.PowerReportData_getJunctionTemperature(handle);
  }

  public float getLogicPower()
  {
    return hapwrutilsi.PowerReportData_getLogicPower(handle);
  }

  public float getLogicPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getLogicPowerPercent(handle);
  }

  public float getMmcmPower()
  {
    return hapwrutilsi.PowerReportData_getMmcmPower(handle);
  }

  public float getMmcmPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getMmcmPowerPercent(handle);
  }

  /** Power supplied to off-chip devices. */
  public float getOffChipPower()
  {
    return hapwrutilsi.PowerReportData_getOffChipPower(handle);
  }

  public float getPciePower()
  {
    return hapwrutilsi.PowerReportData_getPciePower(handle);
  }

  public float getPciePowerPercent()
  {
    return hapwrutilsi.PowerReportData_getPciePowerPercent(handle);
  }

  public float getPhaserPower()
  {
    return hapwrutilsi.PowerReportData_getPhaserPower(handle);
  }

  public float getPhaserPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getPhaserPowerPercent(handle);
  }

  /**
   * Static power has three separate getters here, for PL, for PS and overall; none is derived from
   * the others in Java.
   */
  public float getPlStaticPower()
  {
    return hapwrutilsi.PowerReportData_getPlStaticPower(handle);
  }

  public float getPlStaticPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getPlStaticPowerPercent(handle);
  }

  public float getPllPower()
  {
    return hapwrutilsi.PowerReportData_getPllPower(handle);
  }

  public float getPllPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getPllPowerPercent(handle);
  }

  /** The power the thermal margin is computed against. */
  public float getPower()
  {
    // Unlike most power getters it has no Percent partner, as is also the case for getPowerMargin,
    // getOffChipPower and getTotalOnChipPower.
    return hapwrutilsi.PowerReportData_getPower(handle);
  }

  /** Watts left before the maximum junction temperature. */
  public float getPowerMargin()
  {
    return hapwrutilsi.PowerReportData_getPowerMargin(handle);
  }

  /** The unit every power value is given in ("W" or "mW"). */
  public String getPowerUnit()
  {
    return hapwrutilsi.PowerReportData_getPowerUnit(handle);
  }

  public float getPs7Power()
  {
    return hapwrutilsi.PowerReportData_getPs7Power(handle);
  }

  public float getPs7PowerPercent()
  {
    return hapwrutilsi.PowerReportData_getPs7PowerPercent(handle);
  }

  public float getPsPower()
  {
    return hapwrutilsi.PowerReportData_getPsPower(handle);
  }

  public float getPsPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getPsPowerPercent(handle);
  }

  public float getPsStaticPower()
  {
    return hapwrutilsi.PowerReportData_getPsStaticPower(handle);
  }

  public float getPsStaticPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getPsStaticPowerPercent(handle);
  }

  public float getSignalPower()
  {
    return hapwrutilsi.PowerReportData_getSignalPower(handle);
  }

  public float getSignalPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getSignalPowerPercent(handle);
  }

  public float getStaticPower()
  {
    return hapwrutilsi.PowerReportData_getStaticPower(handle);
  }

  public float getStaticPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getStaticPowerPercent(handle);
  }

  /** Degrees C left before the maximum junction temperature. */
  public float getThermalMargin()
  {
    // Together with getJunctionTemperature, getEffectiveThetaJa and getPowerMargin this makes up
    // the thermal figures; each is fetched by its own call, so none of them is recomputed from
    // another here.
    return hapwrutilsi.PowerReportData_getThermalMargin(handle);
  }

  /** Total on-chip power: dynamic plus static. */
  public float getTotalOnChipPower()
  {
    return hapwrutilsi.PowerReportData_getTotalOnChipPower(handle);
  }

  public float getTransceiverPower()
  {
    return hapwrutilsi.PowerReportData_getTransceiverPower(handle);
  }

  public float getTransceiverPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getTransceiverPowerPercent(handle);
  }

  public float getXadcPower()
  {
    return hapwrutilsi.PowerReportData_getXadcPower(handle);
  }

  public float getXadcPowerPercent()
  {
    return hapwrutilsi.PowerReportData_getXadcPowerPercent(handle);
  }

  /**
   * The three boolean flags at the end are decided by hapwrutilsi and only read here;
   * isMaxJunctionTemperatureExceeded, for example, is not worked out from getThermalMargin in
   * Java.
   */
  public boolean isJunctionTemperatureHighlighted()
  {
    return hapwrutilsi.PowerReportData_isJunctionTemperatureHighlighted(handle);
  }

  public boolean isMaxJunctionTemperatureExceeded()
  {
    return hapwrutilsi.PowerReportData_isMaxJunctionTemperatureExceeded(handle);
  }

  public boolean isThetaJaHighlighted()
  {
    return hapwrutilsi.PowerReportData_isThetaJaHighlighted(handle);
  }
}
