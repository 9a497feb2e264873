package ui.dlg.wizard.mig.model;

/**
 * A parameter of a custom memory part.
 */
public class PartParameter {
}
