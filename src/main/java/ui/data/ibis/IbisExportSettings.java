/*
 * Gives the IBIS export its fixed defaults, labels and choices through static methods only. The
 * signal name length choices are the enum's two constants, 20 and 40, with 40 as the default.
 * Empty strings stand for no updated models file and no package data file.
 */
package ui.data.ibis;

import ui.frmwork.Named;

/**
 * The defaults, labels and choices of the IBIS model export.
 */
public final class IbisExportSettings
{
  /** The longest signal name the model may hold. */
  public enum SignalNameLength
  {
    LENGTH_20(20),
    LENGTH_40(40);

    private final int length;

    SignalNameLength(int length)
    {
      this.length = length;
    }

    public int getLength()
    {
      return length;
    }

    /**
     * Shows only the number, so a list of choices reads "20" and "40".
     */
    @Override
    public String toString()
    {
      return Integer.toString(length);
    }
  }

  /**
   * The private constructor blocks instances, since every member is static.
   */
  private IbisExportSettings()
  {
  }

  public static String getOutputFileLabel()
  {
    return IbisStrings.outputFileLabel();
  }

  /** The design's name with the IBIS extension. */
  public static String getDefaultOutputFile(Object design)
  {
    // Anything not Named, null included, falls back to "design": a Named design "top" gives
    // "top.ibs", anything else "design.ibs".
    String name = design instanceof Named ? ((Named) design).getName() : "design";
    return name + ".ibs";
  }

  public static boolean isIncludeAllModels()
  {
    return false;
  }

  public static boolean isDisablePerPinModeling()
  {
    return false;
  }

  public static java.util.List<SignalNameLength> getSignalNameLengths()
  {
    // The list follows declaration order, so 20 comes before 40.
    return java.util.Arrays.asList(SignalNameLength.values());
  }

  public static SignalNameLength getSignalNameLength()
  {
    return SignalNameLength.LENGTH_40;
  }

  public static String getIbisFileLabel()
  {
    return "Updated generic IBIS models:";
  }

  /** No updated generic models by default. */
  public static String getIbisFile()
  {
    return "";
  }

  public static String getPackageDataFileLabel()
  {
    return "Per pin package data file:";
  }

  public static String getPackageDataFile()
  {
    return "";
  }

  public static String getNotesLabel()
  {
    return "Notes:";
  }

  public static String getNotesToolTip()
  {
    return "Text added to the notes section of the model";
  }
}
