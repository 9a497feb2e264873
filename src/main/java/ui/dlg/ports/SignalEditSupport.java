package ui.dlg.ports;

/**
 * Edit support of the port table.
 */
public class SignalEditSupport {
}
