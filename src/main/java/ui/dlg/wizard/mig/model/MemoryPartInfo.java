package ui.dlg.wizard.mig.model;

/**
 * Memory part options of a memory controller.
 */
public class MemoryPartInfo {
}
