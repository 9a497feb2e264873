package ui.dlg.settings.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.utils.debug.DebugLog;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.filter.CheckBox;

/**
 * Provides the Settings Dialog 'Miscellaneous' node.
 * <p>
 * The Settings Dialog allows for app-wide configuration settings.
 * The nodes represent pre-defined settings sections.
 */
public class MiscPage extends SectionDialogPanel {

    /* debug files checkbox */
    private CheckBox debugFilesCheckBox;
    
	/* settings model */
    private transient ColorScheme settings = ColorScheme.getInstance();
    
	/**
	 * Create a 'Miscellaneous' settings page
	 * @param dlg  the Settings Dialog
	 */
	public MiscPage(final SettingsDialog dlg) {
		// TITLE is passed to the base panel and is public, so other code can use the same page
		// name.
		super(dlg, TITLE);
	}

	/**
	 * Initialize page contents
	 */
	@Override protected void initContent() {
        
		StatisticsTablePanel container = new StatisticsTablePanel();    
        container.getScrollPane().setBorder(ComponentUtils.createEmptyBorder()); 
        
        FormPanel content = container.createFormPanel();
        int row = 0;
        
        JPanel debugPanel = buildDebugPanel();
        // The debug panel takes the first row, and row is left at 1 for any panel added after it.
        content.addComponentRow(0, row++, debugPanel, true);
        
        bodyPanel = container;
	}

	/**
	 * Return the page description
	 */
	@Override protected String getDescription() {
		return "Specify various miscellaneous settings.";
	}

	/**
	 * Store the settings
	 */
	@Override protected boolean isActive() {
	   if (debugFilesCheckBox != null) {
           // The checkbox exists only after initContent has built the debug panel. Before that
           // nothing is written, but the page still reports success.
           settings.setBoolSetting("REMOVE_STALE_DEBUG_FILES", debugFilesCheckBox.isSelected());
	   }
	   return true;
	}
	
	/**
	 * Update GUI
	 */
	@Override
    protected void refresh5() {
        // nothing to refresh
	}
	
	/**
	 * Build Debug Panel
	 *
	 * @return JPanel with debug files contents
	 */
	private JPanel buildDebugPanel() {
		
		FormPanel content = new TitledPanel("Debug Files");
    	int row = 0;

    	debugFilesCheckBox = content.addCheckBox(0, row++, "Remove debug files older than 14 days in your working directory", 
    	                ColorScheme.getDefaultDebugFilesSetting(), (Resource2) null, true, true);
    	// The tooltip reads the pattern from DebugLog, so it always shows the same pattern the log
    	// code uses.
    	String toolTip = String.format("Debug files matching the following regular expression will be removed: %s", DebugLog.getLogFilePattern());
    	debugFilesCheckBox.setToolTipText(toolTip);
    	// A toggle only reports a change through onOk. The setting itself is written in isActive.
    	debugFilesCheckBox.addActionListener(changeListener);
    	    	
    	return content;
	}

	/** action listener */
    private transient ActionListener changeListener = new ActionListener() {
        public void actionPerformed(final ActionEvent e) {
            onOk();
        }
    };

	/* title */
    public static final String TITLE = "Miscellaneous";
}
