package ui.data.rtl;

import java.util.Comparator;

/**
 * The language versions of HDL sources, from the oldest to the newest.
 */
public enum HdlLanguageVersion
{
  VHDL_93,
  VHDL_2K,
  VHDL_2008,
  VHDL_2019;

  /** Orders versions from the oldest to the newest. */
  public static final Comparator<HdlLanguageVersion> ORDER =
      Comparator.comparingInt(HdlLanguageVersion::ordinal);

  /** The version of the engine's code; codes it does not know give VHDL_93. */
  public static HdlLanguageVersion fromCode(int code)
  {
    return (code >= 0 && code < values().length) ? values()[code] : VHDL_93;
  }
}
