package ui.dlg.wizard.mig.model;

/**
 * The parameters of the memory wizard.
 */
public class ParameterStore {
}
