package ui.data.store;

import ui.data.common.CommonSetup;

/**
 * The data stores of the program, set up once at start before any design opens.
 */
public final class DataStore
{
  private DataStore()
  {
  }

  public static void initialize()
  {
    CommonSetup.initialize();
  }
}
