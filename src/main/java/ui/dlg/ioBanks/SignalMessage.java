package ui.dlg.ioBanks;

/**
 * A message about a planned signal.
 */
public class SignalMessage {
}
