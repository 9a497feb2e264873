package ui.dlg.clockdomain;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.resources.PaResource;
import ui.utils.hints.OverlayPanel;
import ui.views.ProjectDesignWindow;

/**
 * Shows the tree containing nets to add to the debugger and,
 * while the tree is empty, links for adding nets.
 */
class DebugWizardPanel extends DebugWizard.NetTreePanel {

	final DebugWizard.NetsToDebugPage netsPage;
	
	/**
	 * Creates a new panel
	 * @param page the page that owns this panel
	 * @param pdWin the ProjectDesignWindow to which this panel belongs
	 */
	DebugWizardPanel(DebugWizard.NetsToDebugPage page, ProjectDesignWindow pdWin) {
		// NetTreePanel is an inner class of DebugWizard, so the page's wizard supplies the
		// enclosing instance for the superclass constructor.
		page.wizard.super(pdWin);
		netsPage = page;
	}

    /**
     * Creates a panel containing links when the tree is empty
     * @return the panel to show
     */
    @Override
    protected JComponent createEmptyPlaceholder() {
        JPanel panel = OverlayPanel.createEmptyPanel();
        // Labels and link buttons are added in reading order to form one sentence. Reordering them
        // breaks the text.
        panel.add(OverlayPanel.createTextLabel("Drag and drop nets from "));
        panel.add(OverlayPanel.createEnabledButton("Netlist View", PaResource.DebugWizard_NETLIST_VIEW, false,
        		new NetlistWindowListener(this)));
        panel.add(OverlayPanel.createTextLabel(", "));
        panel.add(OverlayPanel.createEnabledButton("Find Results",  PaResource.DebugWizard_FIND_RESULTS, false,
        		new FindResultsListener(this)));
        panel.add(OverlayPanel.createTextLabel(", or use "));
        panel.add(OverlayPanel.createEnabledButton("Find Nets to Add", PaResource.DebugWizard_FIND_NETS_TO_ADD, false,
        		new FindNetsListener(this)));
        return panel;
    }
}
