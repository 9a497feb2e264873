package ui.dlg.ioBanks;

/**
 * A message about a planned signal.
 */
public class SignalMessage {

  public ui.frmwork.metadata.Message2.MessageLevel getLevel() {
    return null;
  }
  public String getText() {
    return null;
  }
}
