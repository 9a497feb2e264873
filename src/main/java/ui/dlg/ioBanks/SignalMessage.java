package ui.dlg.ioBanks;

import ui.frmwork.metadata.Message2;

/**
 * A message about a planned signal: its severity and text (see ui.data.signal.ErrorEntry).
 */
public abstract class SignalMessage {

  public abstract Message2.MessageLevel getLevel();

  public abstract String getText();
}
