package ui.data.ibis;

/**
 * Texts of the IBIS export.
 */
public final class IbisStrings
{
  private IbisStrings()
  {
  }

  public static String outputFileLabel()
  {
    return "Output file:";
  }
}
