package ui.dlg.simulation;

/**
 * Dialog of the simulation settings.
 */
public class SimulationDialog extends ui.dlg.base.BaseDialog {
}
