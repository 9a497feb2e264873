package ui.dlg.wizard.mig.model;

/**
 * Data width options of a memory controller.
 */
public class DataWidthInfo {
}
