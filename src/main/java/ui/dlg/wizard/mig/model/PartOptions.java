package ui.dlg.wizard.mig.model;

/**
 * Options of a custom memory part.
 */
public class PartOptions {
}
