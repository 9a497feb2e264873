package ui.dlg.wizard.mig.model;

/**
 * A group of parameters of the memory wizard.
 */
public class ParamGroup {
}
