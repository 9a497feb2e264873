package ui.dlg.wizard.mig.model;

/**
 * A widget editing a parameter of the memory wizard.
 */
public class ParamWidget {
}
