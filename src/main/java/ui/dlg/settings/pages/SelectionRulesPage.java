package ui.dlg.settings.pages;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.strategy.SelectionRulesPanel;

/**
 * Provides the Settings Dialog 'Selection Rules' node.
 * <p>
 * The Settings Dialog allows for app-wide configuration settings.
 * The nodes represent pre-defined settings sections.<br>
 */
public class SelectionRulesPage extends SectionDialogPanel {

	/* the selection rule panel */
    private SelectionRulesPanel rulesPanel = new SelectionRulesPanel(this);
        
    /** title */
    private static final String TITLE = "Selection Rules";
    
	/**
	 * Create a 'Selection Rules' settings page
	 * @param dlg  the Settings Dialog
	 */
	public SelectionRulesPage(final SettingsDialog dlg) {
		// rulesPanel is built when the page is constructed, not in initContent, so refresh and
		// refresh5 can be called before the page content exists.
		super(dlg, TITLE);
	}

	/**
	 * Initialize page contents
	 */
	@Override protected void initContent() {
	    JPanel container = new JPanel();
        container.setLayout(new BorderLayout());
        container.add(rulesPanel, BorderLayout.CENTER);
	    
	    bodyPanel = container;     
	}
	
	/**
	 * Return the page description
	 */
	@Override protected String getDescription() {
		return "Specify settings for selection rules.";
	}
	
	/**
	 * Update the panel's selection rules following 
	 * a load or configuration by a dependent control.
	 */
	public void refresh() {
	    // This does the same reset as refresh5 but is public.
	    rulesPanel.reset();
	}
    
    /**
     * Set the selection rules.
     * 
     * @return true to indicate OK button has been pressed
     */
	@Override protected boolean isActive() {
	    // The rules are applied unconditionally, so this page never reports failure.
	    rulesPanel.applyToOptions();
	    return true;
	}
	
	/**
	 * Update the GUI with latest values
	 */
	@Override
    protected void refresh5() {
        rulesPanel.reset();
    }

}
