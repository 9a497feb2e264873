package ui.data.design;

/**
 * How a file set imports sources: for real, or as a test run that only reports the conflicts.
 * value is the engine's code.
 */
public enum ImportMode
{
  IMPORT(dai.get_HDDATypes_IM_IMPORT()),
  TEST_RUN_ONLY(dai.get_HDDATypes_IM_TEST_RUN_ONLY());

  public final int value;

  private ImportMode(int value)
  {
    this.value = value;
  }
}
