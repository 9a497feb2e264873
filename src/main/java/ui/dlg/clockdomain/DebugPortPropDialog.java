package ui.dlg.clockdomain;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import ui.bdcmd.DebugCoreManager;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugPort;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.GroupLabel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.FormattedInputField;
import ui.utils.swing.textfield.LengthFilter;
import ui.utils.swing.textfield.RangeTextField;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * This provides a property dialog for a DebugPort.
 *
 */
public class DebugPortPropDialog extends PropertyPanelsDialog {

	/** the tab containing general info about the Debug Port */
	public static final int TAB_GENERAL = 0;

	/** the tab containing the properties of the Debug Port */
	public static final int TAB_PROPERTIES = 1;

	/** the tab containing information about the channels */
	public static final int TAB_CHANNEL = 2;

	/** total number of tabs in this dialog */
	public static final int TAB_COUNT = 3;

	/** the debug port being shown */
	private DebugPort port;

	/** table showing information about the debug port */
	private StatisticsTablePanel generalPanel;

	/** field that displays the port type */
    private ResourceTextField nameField;
    
    /** shows the debug core of the port */
    private GroupLabel coreChooser;

    /** field that displays and facilitates changing the width */
    private RangeTextField widthField;

    /** field that displays and facilitates changing the probe type */
    private ResourceComboBox probeTypeCombo;
    
    /** prevents listener events from firing while the dialog is updating */
    private boolean updating = false;
    
    /** panel listing the channels of the debug port */
    private DebugChannelTablePanel channelPanel;


    /**
     * Creates a new property dialog that shows information about a debug port.
     */
    public DebugPortPropDialog(ProjectDesignWindow pdWin, Component owner) {
        super(pdWin, owner);
    }

    /**
     * Creates the general page, the properties page if missing, and the channel page
     */
    @Override
    protected void initContent() {
        buildGeneralPanel();
        // The properties panel is created once and kept. The general and channel panels are
        // rebuilt on every call.
        if (propertiesPanel == null) {
            createPanel(TAB_PROPERTIES);
        }
        buildChannelPanel();
    }

    /**
     * Sets the data for the dialog.
     * @param object new object to show in the property dialog
     */
    @Override
    public void onObjectSet(SelectableObject object) {
        // Compared by identity. Only a different port rebuilds the panels, and port is assigned
        // first because buildChannelPanel reads it.
        boolean changed = (port != object);

        if (changed) {
            port = (DebugPort)object;
            initContent();
        }
        else {
            ensureInitialized();
        }
        // Runs for both new and reselected ports, so values changed elsewhere are picked up.
        refreshGeneralPanel();
        updatePanelContent(port);
        refreshChannelPanel();
    }

    /**
     * Builds the panel that shows the general information about the debug port
     */
    private void buildGeneralPanel() {
        generalPanel = new StatisticsTablePanel();

        FormPanel table = generalPanel.getTable();
        int row = 0;

        nameField = table.addTextFieldWithLabel(0, row++, "Port type: ", "", false);

        table.addLabel(0, row, "Debug core:");
        coreChooser = new GroupLabel(context2, parentComponent);
        table.addComponentRow(1, row++, coreChooser, false);

		RecordableLabel labelWidth = new RecordableLabel("Port width: ");
        table.addComponentRow(0, row, labelWidth, false);

        final String preference = "Port width";
        // The length filter allows at most four characters, so the largest typed width is 9999.
        // The minimum accepted value is 1.
        widthField = new RangeTextField(4, PaResource.DebugPortPropPanels_PORT_WIDTH);
        ((AbstractDocument)widthField.getDocument()).setDocumentFilter(new LengthFilter(4));
        widthField.addFocusListener(createFocusListener());
        widthField.addKeyListener(createWidthKeyListener());
        widthField.setMinValue(1);
        
        table.addComponentRow(1, row++, widthField, false);
        labelWidth.setLabelFor(widthField);

        probeTypeCombo = table.addComboBoxWithLabel(0, row, "Probe type:", 
        		PaResource.DebugPortPropPanels_PROBE_TYPE, null, true, false);
        probeTypeCombo.setEditable(false);
        probeTypeCombo.addActionListener(new ActionListener() {
           	@Override
           	public void actionPerformed(ActionEvent e) {
           		// Refreshing removes and adds items and sets the selection, and each of these
           		// fires action events. Without this guard, a refresh would apply changes to the
           		// port.
           		if (!updating) {
           			onItemSelected(TAB_GENERAL);
           		}
           	}
        });
    }

    /**
     * Updates the general page when the selection has changed
     */
    private void refreshGeneralPanel() {
    	// Kept true until the end of the refresh so that combo events fired here are ignored.
    	updating = true;
        nameField.setText(port.getPortSource().getName());
        
        // update core instance connected to debug port
        coreChooser.setParentAndNode(context2.getPlanner(), port.getCoreInst().getCellInst());
        
        // update the width
        int portWidth = port.getWidth();

        // max width is the width of the port source, but never less than the current width
        int maxWidth = port.getPortSource().getMaxWidth();
        if (maxWidth < portWidth) {
            // For example, a source maximum of 8 with a current width of 16 gives a maximum of 16.
            maxWidth = portWidth;
        }

        // Length 1 ports cannot change, nor can ports of fixed cores or read-only projects.
        boolean canSetWidth = maxWidth > 1;
        boolean widthEditable = canSetWidth && !port.getCoreInst().isFixed();
        if (widthEditable && project.isReadOnly()) {
        	widthEditable = false;
        }
		widthField.setEditable(widthEditable);
		widthField.setText(String.valueOf(portWidth));
		
		// probe type combo
        probeTypeCombo.setVisible(port.isProbeTypeVisible());
        // The combo is enabled only when it is visible and the core is not fixed. applyChanges
        // writes the probe kind only in that state.
        probeTypeCombo.setEnabled(probeTypeCombo.isVisible() && !port.getCoreInst().isFixed());
        // The list is cleared and refilled on every refresh.
        probeTypeCombo.removeAllItems();
        
        if (probeTypeCombo.isVisible()) {
        	// add all probe types except NONE
        	for(DebugPort.ProbeKindValue probeKind : DebugPort.ProbeKindValue.values()) {
        		if (!probeKind.equals(DebugPort.ProbeKindValue.NONE)) {
        			probeTypeCombo.addItem(probeKind);
        		}
        	}
        	probeTypeCombo.setSelectedItem(port.getProbeKind());
        }
		updating = false;
    }

    /**
     * Initializes the panel listing the channels of the debug port.
     */
    private void buildChannelPanel() {
        channelPanel = new DebugChannelTablePanel(context2);
        channelPanel.loadChannels(port.getChannelList().iterator());
        channelPanel.setParentComponent(parentComponent);
    }

    /**
     * Updates the bit channel table when the selection has changed.
     */
    private void refreshChannelPanel() {
        channelPanel.loadChannels(port.getChannelList().iterator());
    }

    /**
     * Returns the number of tabs in this dialog.  This dialog has three tabs,
     * so return <code>TAB_COUNT</code>.
     * @return the number of tabs (<code>TAB_COUNT</code>)
     */
    @Override
    public int getItemCount() {
        return TAB_COUNT;
    }

    /**
     * Creates the appropriate panel for each tab in this dialog.
     * @param item the tab index
     * @return a panel for the requested tab
     */
    @Override
    public JPanel createItemPanel(int item) {
        // The properties tab and any other index fall through to the superclass.
        switch (item) {
            case TAB_GENERAL:
                return generalPanel;
            case TAB_CHANNEL:
                return channelPanel;
        }
        return super.createItemPanel(item);
    }

    /**
     * Gets the title for a tab in this dialog.  Tab titles for this dialog are
     * "General" and "Channel".
     * @param item the tab index
     * @return a title for the requested tab
     */
    @Override
    public String getItemTitle(int item) {
        switch (item) {
            case TAB_GENERAL:
                return "General";
            case TAB_CHANNEL:
                return "Channel";
        }
        return super.getItemTitle(item);
    }
    
   
    /**
     * Returns the resource key for the label of a tab.
     */
    @Override
    public Resource2 getItemLabelKey(int item) {
    	Resource2 key = null;
    	String title = "";
        switch (item) {
            case TAB_GENERAL:
            	title = "General";
      	        key =  PaResource.DebugPortPropPanels_GENERAL;
              break;
            case TAB_CHANNEL:
            	title = "Channel";
      	        key =  PaResource.DebugPortPropPanels_CHANNEL;
            	break;
            default:
            	key = super.getItemLabelKey(item);
            	break;
        }
        return key;
    }

    /**
     * Called when the tab for a selected panel should be shown.
     * @param tab the tab index
     */
    @Override
    public void onItemSelected(int tab) {
    	switch (tab) {
    	case TAB_GENERAL:
    		// Changes are applied to the port first, then the tab is marked changed, then the
    		// remaining properties are applied. The channel tab needs no handling here.
    		applyChanges();
    		onItemChanged(tab);
    		context2.getProjectDataJ().applyProperties(port, this);
    		break;
    		
    	case TAB_PROPERTIES:
    		super.onItemSelected(tab);
    		break;
    	}
    }
    
    /**
     * Apply changes to the Debug port
     */
	private void applyChanges() {
		// set the width
        DebugCoreManager manager = new DebugCoreManager();
		// The width is read with 1 as the fallback value. The manager is only called when the
		// width actually differs.
		int newWidth = widthField.getValueOr(1);
        if (port.getWidth() != newWidth) {
            manager.setDebugPortWidth(context2.getProject(), context2.getProjectBase(), port, newWidth);
        }
        
        // set the probe kind
        if (probeTypeCombo.isEnabled()) {
        	DebugPort.ProbeKindValue probeKind = (DebugPort.ProbeKindValue) probeTypeCombo.getSelectedItem();
        	if (port.getProbeKind() != probeKind) {
        		// The configuration is a flat name and value list: the key PROBE_TYPE followed by
        		// the enum constant name.
        		ArrayList configs = new ArrayList();
        		configs.add("PROBE_TYPE");
        		configs.add(probeKind.name());
        		manager.configDebugPort(context2.getProject(), context2.getProjectBase(), port, configs);
        	}
        }
	}
	

	/**
	 * Refreshes all data that can be modified
	 */
    @Override
    public void onItemClosed(int item) {
        // Guards against closing before any port has been set.
        if (port == null) {
        	return;
        }
    	refreshGeneralPanel();
    	updatePanelContent(port);
    	refreshChannelPanel();
    }

    @Override
    protected boolean supportsEditing() {
        return true;
    }

    /**
     * Tests whether a particular tab has been modified from its initial state.
     * @param item the tab of interest
     * @return true if the tab data has been changed, false otherwise
     */
    @Override
    public boolean isItemModified(int item) {
        switch (item) {
            case TAB_GENERAL:
                // Only the width is tracked for the general tab. Other tabs defer to the
                // superclass.
                return hasWidthChange();
        }
        return super.isItemModified(item);
    }

    boolean hasWidthChange() {
    	int new_width = widthField.getValueOr(1);
    	return (new_width != port.getWidth());
    }
    
    /**
     * Listens for return key press after entering the new port width value
     * @return pre-configured key adapter
     */
    protected KeyAdapter createWidthKeyListener() {
        return new KeyAdapter() {

            /** This function processes the key events when the user presses Enter key after entering the new width.*/
            @Override
            public void keyReleased(KeyEvent e) {
                if (!ComponentUtils.isEnterKeyCode(e)) {
                	return;
                }

                // The value is submitted only when Enter is pressed and the input validates.
                // Otherwise no notification is sent.
                if (!validateSource(e.getSource())) {
                	return;
                }
                
        		notifyParentModified();
            }
        };
    }

    /**
     * Listens to focus change from the text fields
     * @return pre-configured focus adapter
     */
    @Override
    protected FocusAdapter createFocusListener() {
        return new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
            	// don't check or perform anything if viewContext does not exists
            	if (viewContext == null) {
            		return;
            	}
                // apply a value that was typed without pressing Enter; an empty field counts as 1
                if ((e.getSource() instanceof ResourceTextField || e.getSource() instanceof FormattedInputField)
                		&& !AppEnvironment.isTaskRunning()) {
                    // Skipped while a background task runs. A blank field is set to 1 before the
                    // parent is notified.
                    if (!StringUtils2.isNotBlank(((JTextField)e.getSource()).getText())) {
                        ((JTextField)e.getSource()).setText("1");
                    }
            		notifyParentModified();
                }
            }

            @Override
            public void focusGained(FocusEvent e) {
            }
        };
    }
    
    /**
     * performs checking on the user input for each individual element.
     * we need to return false if we find any discrepancy to prevent the user from making any changes
     * @param source value to check
     */
    protected boolean validateSource(Object source) {
        boolean isValid = true;
        
        // Only the width field is checked. Every other source counts as valid.
        if (source instanceof FormattedInputField) {
        	if (source.equals(widthField)) {
            	int width = widthField.getValueOr(1);
                // check for incorrect value, like 0.
            	isValid =  (width >= 1 && width <= port.getPortSource().getMaxWidth()); 
            	if (!isValid) {
                    // incorrect input
                    Toolkit.getDefaultToolkit().beep();
            	}
            }
        }
        return isValid;
    }


    @Override
    public void clear() {
        // The channel panel is null until initContent has run.
        if (channelPanel != null) {
            channelPanel.onCleanup();
        }
        super.clear();
    }

    @Override
    public void cleanup() {
        if (channelPanel != null) {
            channelPanel.cleanup();
        }
        super.cleanup();
    }
}
