package ui.dlg.wizard.mig.model;

/**
 * Memory type options of a memory controller.
 */
public class MemTypeInfo {
}
