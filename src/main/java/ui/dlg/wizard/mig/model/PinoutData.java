package ui.dlg.wizard.mig.model;

/**
 * The pin-out of the memory controllers chosen in the memory wizard.
 */
public class PinoutData {
}
