package ui.data.drc;

import java.io.File;

import ui.data.FloorplanSession;

/**
 * Makes the paths of the temporary rule decks a DRC run with chosen checks writes.
 */
public class RuleDeckFactory
{
  private static final RuleDeckFactory INSTANCE = new RuleDeckFactory();

  private int count;

  public static RuleDeckFactory getInstance()
  {
    return INSTANCE;
  }

  /** A fresh deck path in the working directory, such as "drc_deck_3.rd". */
  public synchronized String createRuleDeckPath(FloorplanSession design, String workingDirectory)
  {
    File file;
    do {
      count++;
      file = new File(workingDirectory, "drc_deck_" + count + ".rd");
    } while (file.exists());
    return file.getPath();
  }
}
