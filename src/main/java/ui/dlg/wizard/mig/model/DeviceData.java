package ui.dlg.wizard.mig.model;

/**
 * The device data the memory wizard plans the pins of the controllers on.
 */
public class DeviceData {
}
