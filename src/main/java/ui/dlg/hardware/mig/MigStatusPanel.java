/*
 * Shows a read-only, four-tab property view of a MIG data sample: General, a Status tab built by
 * the base class, Configuration and Warning. initContent builds the widgets once. Each time a
 * sample is set or unset, it is stored in migData, and then the General fields, the base-class
 * panel content, the configuration table and the warning table are refilled in that order. The
 * Configuration and Warning containers start empty, and their contents are removed and rebuilt on
 * every fill. A button on the General tab selects the sample and runs the hardware dashboard
 * command. Editing and apply are both turned off.
 */
package ui.dlg.hardware.mig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import ui.data.SelectableObject;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.labtools.mig.DataSample;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.views.bits.MarginStyles;

/**
 * Property panels for a hardware MIG object.
 */
public class MigStatusPanel extends PropertyPanelsDialog {
    
    // Pane indexes
    private static final int TAB_GENERAL = 0;
    /**
     * Tab indexes double as the sub-panel ids the base dialog passes to createItemPanel,
     * getItemTitle and getItemLabelKey; TAB_COUNT must stay one past the highest index.
     */
    private static final int TAB_STATUS = 1;  
    private static final int TAB_CONFIGURATION = 2;    
    private static final int TAB_WARNING = 3;    
    private static final int TAB_COUNT = 4;
    
    /**
     * The sample currently shown; every refresh and fill method reads from it, so it must be set
     * before any of them runs.
     */
    private DataSample migData;
    
    private StatisticsTablePanel generalPanel;
    private ResourceTextField nameField;  
    private ResourceTextField startupStatusField;
    private ResourceTextField migStatusField;
    /**
     * Holds the sample's message; the separate messageLabel is kept so both can be hidden together
     * in emulation.
     */
    private MultilineBindingLabel messageArea;
    
    private TextPanel configPanel;
    private TextPanel warningPanel;       
    private RecordableLabel messageLabel;
    /**
     * Wraps the dashboard link so refreshView can hide it in emulation with one call.
     */
    private JPanel dashboardPanel; 
    
    
    /**
     * Creates a new property panel for a MIG object.
     * 
     * @param documentWindow The document window associated with this
     * panel.  
     * @param owner The GUI component which invoked this panel.
     */
    public MigStatusPanel(ProjectDesignWindow documentWindow, Component owner) {
        // Widgets are not built here; initContent builds them later, when ensureInitialized runs
        // from onObjectSet.
        super(documentWindow, owner);
    }
    

    /**
     * The general panel contains the name and status fields, a message,
     * and a button that opens the dashboard.
     */
    private void createGeneralPanel() {
       
        // The row counter places each labelled field in the next form row, so the order of the
        // calls below is the order on screen.
        generalPanel = new StatisticsTablePanel();
        FormPanel form = generalPanel.getTable();
        
        int row = 0;
        //Name
        nameField = form.addTextFieldWithLabel(0, row++, "Name: ",  
                                               "", false);

        //MIG state
        migStatusField = form.addTextFieldWithLabel(0, row++, "MIG status: ",
                                                             "", false);

        // The start-up field is third in the form, below the MIG status field.
        startupStatusField = form.addTextFieldWithLabel(0, row++,
                "MicroBlaze start-up status: ", "", false);
        
        // Message
        messageLabel = form.addLabel(0, row, "Message: ");
        // The message label and text share one row, label in column 0 and text in column 1, so row
        // is advanced only after the text is added.
        messageArea = form.addStaticText2(1, row++, null, "", false);
        messageArea.setColumns(20);
         
        // Dashboard
        dashboardPanel = new JPanel(new BorderLayout(0, 0));
        // Placing the link panel at WEST keeps it at its preferred width instead of stretching
        // across the row.
        dashboardPanel.add(new DashboardLinkPanel(), BorderLayout.WEST);
        form.addComponentRow(0, row, dashboardPanel, true);
    }

    
    /**
     * Copies the current sample into the General tab. The status fields, message and dashboard
     * link are hidden in emulation. Those fields are filled from the sample when it reports a
     * status, and cleared otherwise.
     */
    private void refreshView() {
        // The name is always shown, in emulation too.
        nameField.setText(migData.getName());
        
        boolean isEmulation = migData.isEmulation();
        
        migStatusField.setVisible(!isEmulation);
        startupStatusField.setVisible(!isEmulation);
        messageArea.setVisible(!isEmulation);
        messageLabel.setVisible(!isEmulation);
        dashboardPanel.setVisible(!isEmulation);
                
        // Status colours are chosen on the lower-cased text, checked in this order, so the first
        // match wins: "Cal FAIL" gives the warning colour, "MB Fail" the fail colour, "CAL
        // In-Progress" the in-progress colour, and any other text such as "Cal Pass" the pass
        // colour. A status containing both "cal fail" and "mb fail" shows as a warning.
        if(!isEmulation && migData.hasStatus()) {
            String status = migData.getMigStatus();
            
            migStatusField.setText(status);
            
            String statusLowerCase = status.toLowerCase();
            if(statusLowerCase.contains("cal fail")) {
                migStatusField.setForeground(MarginStyles.WARNING_COLOR);
            } else if(statusLowerCase.contains("mb fail")) {
                migStatusField.setForeground(MarginStyles.FAIL_COLOR);
            }  else if(statusLowerCase.contains("cal in-progress")) {
                migStatusField.setForeground(MarginStyles.IN_PROGRESS_COLOR);
            } else {
                migStatusField.setForeground(MarginStyles.PASS_COLOR);
            }
            
            // Start-up status is reduced to PASS or FAIL from a single boolean, with matching
            // colours.
            if(migData.isStartupPassed()) {
                startupStatusField.setText("PASS");
                startupStatusField.setForeground(MarginStyles.PASS_COLOR);
            } else {
                startupStatusField.setText("FAIL");
                startupStatusField.setForeground(MarginStyles.FAIL_COLOR);
            }
            
            messageArea.setText(migData.getMessage());
        } else {
            // Clearing the fields stops a previous sample's status from staying in hidden or
            // status-less fields.
            migStatusField.setText("");
            startupStatusField.setText("");
            messageArea.setText("");
        }
    }

    
    @Override
    protected boolean supportsEditing() {
        // The dialog is read-only, so the base class offers no editing controls.
        return false;
    }

    
    // Dialog methods
    @Override
    protected void initContent() {
        // The status tab is the only one built by the base class through createPanel; the other
        // three are built here and handed back by createItemPanel.
        createGeneralPanel();
        createPanel(TAB_STATUS);
        createConfigPanel();
        createWarningPanel();
    }

    
    @Override
    protected void onObjectSet(SelectableObject object) {
        // ensureInitialized must run before refreshView because the fields used there exist only
        // after initContent has run.
        migData = (DataSample) object;
        ensureInitialized();
        refreshView();
        updatePanelContent(migData);
        fillConfigPanel();
        fillWarningPanel();
    }
      
     
    @Override
    public void onObjectUnset(SelectableObject o) {
        // Repopulates every tab from the given object in the same order as onObjectSet, but
        // without ensureInitialized, so the widgets must already exist.
        migData = (DataSample) o;                                   
        refreshView();
        updatePanelContent(migData);
        fillConfigPanel();
        fillWarningPanel();
    } 
     
    
    /**
     * Creates an empty configuration panel
     */
    private void createConfigPanel() {
        // Created empty so createItemPanel has a container to return before any sample is set.
        configPanel = new TextPanel(new BorderLayout());
    }
    
    
    /**
     * Fills configuration panel
     */
    private void fillConfigPanel() {
        // Removing the old contents first means each fill replaces the previous table instead of
        // adding a second one below it.
        this.configPanel.removeAll();
        
        String[] columns = new String[] {"Property","Value"};
        
        int numOfRows = migData.getPropertyCount();
        // Properties are copied by index into name/value pairs, so the table shows a snapshot of
        // the sample at fill time.
        ArrayList<Pair2<String, String>> list = new ArrayList<>(numOfRows);
        
        for(int i = 0; i < numOfRows; i++) {
            list.add(new Pair2<>(migData.getPropertyName(i), migData.getPropertyValue(i)));
        }

        FilterableTable2 configTable = new FilterableTable2(new ConfigTableModel(columns, list), 
                                                PAResource.HardwareMigPropPanels_CONFIGURATION_INFORMATION_TABLE);
        
        // The anonymous SearchPanel adds the scroll pane in its instance initializer and returns
        // the table as its filter controller, so text typed in the search box filters this table.
        configPanel.add(new SearchPanel(PAResource.HardwareMigPropPanels_CONFIGURATION_INFORMATION_TABLE) {{
            add(new ScrollPane(configTable));
        }
        
        @Override
        public FilterController getFilterController() {
            return configTable;
        }
    });
        
        
        // Columns are sized after the table is placed, and revalidate makes the panel lay out its
        // new child.
        JTableUtils.fitAllColumnWidths(configTable);
        configPanel.revalidate();
        
    }
    
    
    /**
     * Read-only two-column model whose cells come from its own pair list and not from
     * DefaultTableModel's stored data.
     */
    private static class ConfigTableModel extends DefaultTableModel {
        private ArrayList<Pair2<String, String>> rows;
        
        private ConfigTableModel(String[] columns, ArrayList<Pair2<String, String>> rows) {
            // Passing rows.size() to the superclass sets the row count the table asks for, which
            // must match the list that getValueAt indexes.
            super(columns, rows.size());
            this.rows = rows;
        }
        
        @Override
        public Class<?> getColumnClass(int column) {
            return String.class;
        }
        
        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }
        
        @Override
        public Object getValueAt(int row, int col) {
            // Column 0 is the property name and column 1 its value; any other column yields null.
            switch(col) {
                case 0:
                    return rows.get(row).getFirst();
                case 1:
                    return rows.get(row).getSecond();
                default:
                    return null;
            }
        }
    }
    
    
    /**
     * Creates an empty warning panel
     */
    private void createWarningPanel() {
        // Created empty so the Warning tab exists before any sample is set.
        warningPanel = new TextPanel(new BorderLayout());
    }
    
    /**
     * Fills warning panel
     */
    private void fillWarningPanel() {
        // As with the configuration panel, old contents are removed so each fill shows only the
        // current sample.
        this.warningPanel.removeAll();
        
        if (migData.hasWarnings()) {
            String[] columns = new String[] {"Property", "Value"};

            StringList warningNames = migData.getWarningNames();
            HashMap<Integer, Pair2<String, String>> map
                    = new HashMap<>();

            // Names and values are read in step from two parallel iterators, the i-th name paired
            // with the i-th value and stored under row index i.
            NameIterator nameIt = warningNames.nameIterator();
            NameIterator valueIt = migData.getWarningValues().nameIterator();
            int i = 0;

            // Only the name iterator is checked, so the row count equals the number of warning
            // names.
            while (nameIt.hasNext()) {
                map.put(i, new Pair2<>(nameIt.nextName(), valueIt.nextName()));
                i++;
            }

            // The map's keys run from 0 upward, so WarningTableModel can look rows up by table row
            // index.
            FilterableTable2 warningTable = new FilterableTable2(
                    new WarningTableModel(columns, map),
                    PAResource.HardwareMigPropPanels_WARNINGS_TABLE
            );

            // Same search-panel wiring as the configuration table: the search box filters
            // warningTable.
            warningPanel.add(new SearchPanel(PAResource.HardwareMigPropPanels_WARNINGS_TABLE) {{
                add(new ScrollPane(warningTable));
            }

                @Override
                public FilterController getFilterController() {
                    return warningTable;
                }
            });

            JTableUtils.fitAllColumnWidths(warningTable);
            
        }
        else {
            // With no warnings a centred message replaces the table.
            warningPanel.add(new RecordableLabel("No warning has been generated" +
                    " during calibration", SwingConstants.CENTER));
        }
        warningPanel.revalidate();
    }

    /**
     * Same read-only two-column model as ConfigTableModel, backed by the map keyed by row index.
     */
    private class WarningTableModel extends DefaultTableModel {
        private HashMap<Integer, Pair2<String, String>> rows;

        private WarningTableModel(String[] columns, HashMap<Integer,
                Pair2<String, String>> rows) {
            // The superclass row count is taken from the map size so it matches the keys 0 to
            // size-1.
            super(columns, rows.size());
            this.rows = rows;
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Column 0 is the warning name and column 1 its value; any other column yields null.
            switch(col) {
                case 0:
                    return rows.get(row).getFirst();
                case 1:
                    return rows.get(row).getSecond();
                default:
                    return null;
            }
        }
    }

    
    // Item methods
    @Override
    public int getItemCount() {
        // Four tabs: general, status, configuration and warning.
        return TAB_COUNT;
    }

    @Override
    public JPanel createItemPanel(int subPanelId) {
        // The status tab has no case here and falls through to the base class, which built it in
        // initContent.
        switch (subPanelId) {
        case TAB_GENERAL:
            return generalPanel;        
        case  TAB_CONFIGURATION:
            return configPanel; 
        case  TAB_WARNING:
            return warningPanel;   
        default:
            return super.createItemPanel(subPanelId);
        }
    }

    @Override
    public String getItemTitle(int subPanelId) {
        switch (subPanelId) {
        case TAB_GENERAL:
            // The general tab's title comes from the StatisticsTablePanel's component name, not
            // from a literal.
            return generalPanel.getName();
        case  TAB_CONFIGURATION:
            return "Configuration";
        case  TAB_WARNING:
            return  "Warning";
        default:
            return super.getItemTitle(subPanelId);
        }
    }

    @Override
    public Resource2 getItemLabelKey(int subPanelId) {
        String label = null;
        PAResource resource = null;
        
        if (subPanelId == TAB_GENERAL) {
            label = "General";
            resource = PAResource.HardwareMigPropPanels_GENERAL;
        } else if (subPanelId == TAB_CONFIGURATION) {
            label = "Configuration";
            resource = PAResource.HardwareMigPropPanels_CONFIGURATION;
        } else if ( subPanelId == TAB_WARNING) {
            label = "Warning";
            resource = PAResource.HardwareMigPropPanels_WARNING;
        }

        // Tabs without a resource here, such as the status tab, use the base class's label key.
        return resource != null ? resource : super.getItemLabelKey(subPanelId);
    }
    
    @Override
    public boolean canApply() {
        // Nothing can be edited, so there is never anything to apply.
        return false;
    }
    
    
    /**
     * A link panel to open the data timing margins dashboard.
     */
    private class DashboardLinkPanel extends FormPanel {
    
        private DashboardLinkPanel() {
            // Zero form insets plus an empty border give the link panel its own padding of 7
            // pixels top and bottom and 9 left and right.
            super(false, new Insets(0, 0, 0, 0));
            this.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 9, 7, 9));
            
            addLabel(0, 0, "To view data timing margins:", false);
            addButton(0, 1, "Open MIG Dashboard", PAResource.HardwareMigPropPanels_OPEN_MIG_DASHBOARD,
                    new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    // The sample is made the current selection before the dashboard command is
                    // looked up, so the command is looked up and checked with this sample
                    // selected; if it is already selected, nothing is reselected.
                    if (!context2.getSelectionManager().isSelected(migData)) {
                        context2.getSelectionManager().select(migData, this);
                    }
                    CommandHandler openDashboard = context2.getCommand(
                                                             CommandId.OPEN_HARDWARE_DASHBOARD);
                    
                    // If the command is missing or not executable, the click does nothing.
                    if(openDashboard != null && openDashboard.isExecutable()) {
                        openDashboard.execute();
                    }
                }
            });
        }    
    }

}
