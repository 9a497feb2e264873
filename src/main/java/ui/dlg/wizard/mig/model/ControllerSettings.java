package ui.dlg.wizard.mig.model;

/**
 * Settings of a memory controller.
 */
public class ControllerSettings {
}
