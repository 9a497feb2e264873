package ui.dlg.project.importwizard;

/**
 * Wizard page of the netlist sources.
 */
public class NetlistSourcesPage extends ProjectWizardPageBase {
}
