/*
 * Edits the license features of a Component2 as rows of a two-column editable table, one row per
 * feature with its name and description. onLoad replaces the table model with rows built from the
 * component's features, and the Add and Remove buttons change only those rows. On any
 * non-selection change, onEvent commits the open cell edit and brings the component in line with
 * the table: features missing from the table are removed, new names are added, and changed
 * descriptions are written back. The Remove button is enabled only while a row is selected.
 */
package ui.dlg.portmapping;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import ui.data.coregen.Component2;
import ui.data.coregen.LicenseFeature;
import ui.dlg.hacgp.LicenseKeyProperties;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.busycursor.BaseComponentPanel;
import ui.dlg.busycursor.DialogHelper;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextArea;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public class ComponentSecurityPanel extends BaseComponentPanel {

    /**
     * Column 0 holds the feature name and column 1 the description; getFeatureNames and
     * getDescriptionFor read the rows by these positions.
     */
    private static final String[] FEATURE_COLUMNS = new String[]{"License Feature", "Description"};
    private FilterableTable2 table;
    private ResourceJButton removeButton;

    public ComponentSecurityPanel() {
        // Must run before the listener below is registered, because it creates the table.
        initComponents();
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent lse) {
                // Keeps the Remove button in step with the selection, so removeSelectedRow
                // normally sees a selected row.
                removeButton.setEnabled(!table.getSelectionModel().isSelectionEmpty());
            }
        });
    }

    /**
     * Called from onLoad right after the model is replaced, so each column of the new model gets
     * this renderer.
     */
    private void configureColumnRenderers() {
        TableColumnModel columnModel = table.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            columnModel.getColumn(i).setCellRenderer(new NumberCellRenderer2(false));
        }
    }

    /**
     * Reads column 0 of every model row in row order; blank and repeated names are kept here and
     * are filtered later by onEvent.
     */
    private String[] getFeatureNames() {
        ArrayList<String> nameList = new ArrayList<String>(getTableModel().getRowCount());
        for (Vector currentVector : getTableModel().getDataVector()) {
            nameList.add(currentVector.elementAt(0).toString());
        }
        return (nameList.toArray(new String[nameList.size()]));
    }

    /**
     * Linear search that returns the description of the first row whose name matches exactly and
     * case-sensitively, or "" when no row matches.
     */
    private String getDescriptionFor(String name) {
        for (Vector currentVector : getTableModel().getDataVector()) {
            if (currentVector.elementAt(0).toString().contentEquals(name)) {
                return currentVector.elementAt(1).toString();
            }
        }
        return "";
    }

    @Override
    public void onLoad(final Component2 component) {
        // With no component the previous rows stay in the table unchanged.
        if (component == null) {
            return;
        }

        // A new model on every load, so rows edited but not yet written back by onEvent are
        // dropped when another component loads.
        DefaultTableModel dtm = new DefaultTableModel(FEATURE_COLUMNS, 0) {

            // make cell editing enabled on both columns
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return true;
            }
        };
        for (LicenseFeature lf : component.getLicenseFeatures()) {
            String[] row = new String[]{lf.getName(), lf.getDescription()};
            dtm.addRow(row);
        }
        table.setModel(dtm);
        configureColumnRenderers();
        table.autoResizeColumns();
        // The new model starts without a selection, so Remove is disabled until the user picks a
        // row.
        removeButton.setEnabled(false);
    }

    @Override
    public void onEvent(DialogHelper.ChangeKind changeKind) {
        // A selection change only means another node was picked, so there is nothing to write
        // back.
        if (DialogHelper.ChangeKind.isSelectionChange(changeKind)) {
            return;
        }
        Component2 component = getDataSource();
        if (component == null) {
            return;
        }

        // commit any running edit actions
        TableCellEditor editor = table.getCellEditor();
        if (editor != null) {
            // Pushes the value still being typed into the model; without this the last edited cell
            // would be missed by getFeatureNames.
            editor.stopCellEditing();
        }

        String[] tableEntries = getFeatureNames();
        ArrayList<String> addList = new ArrayList<String>();
        // Blank names are skipped, so empty rows made by Add Feature never become features.
        for (String currentString : tableEntries) {
            if (currentString != null && !currentString.isEmpty()) {
                addList.add(currentString);
            }
        }
        // remove features that are old
        for (LicenseFeature lf : component.getLicenseFeatures()) {
            boolean found = false;
            for (int i = 0; i < addList.size(); i++) {
                if (addList.get(i).contentEquals(lf.getName())) {
                    addList.remove(i);
                    found = true;
                    break;
                }
            }
            if (!found) {
                PackagerActions.removeLicenseKey(component, lf.getName());
            }
        }
        // add new features
        for (String features : addList) {
            PackagerActions.addLicenseKey(component, features);
        }
        // put correct description on all fields
        for (String name : tableEntries) {
            LicenseFeature lf = component.getLicenseFeature(name);
            if (lf == null) {
                continue;
            }
            String originalDescription = lf.getDescription();
            String currentDescription = getDescriptionFor(name);
            // A null stored description is always overwritten; otherwise a write happens only when
            // the text differs.
            if (originalDescription == null || !originalDescription.contentEquals(currentDescription)) {
                LicenseKeyProperties.setDescription(lf, currentDescription);
            }
        }
    }

    private void addFeatureRow() {
        // The blank row changes the component only once it gets a name and onEvent runs.
        String[] row = new String[]{"", ""};
        getTableModel().addRow(row);
    }

    private void removeSelectedRow() {
        int row = table.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected; the row leaves only the model, and
        // the component loses the feature on the next onEvent.
        if (row != -1) {
            getTableModel().removeRow(row);
        }
    }

    private DefaultTableModel getTableModel() {
        // Unwraps the table's model down to the DefaultTableModel, which is the type onLoad
        // installs.
        return (DefaultTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel(), DefaultTableModel.class);
    }

    /**
     * Instructions go in the north, the scrollable table in the center and the buttons in the
     * south.
     */
    private void initComponents() {
        JPanel instructionsPanel;
        ResourceTextArea instructionsTextField;
        RecordableLabel exampleLabel;
        JideScrollPane licenseFeatureScrollPane;
        String tableName = "Component Security Table";
        table = new FilterableTable2(PaResource.ComponentSecurityPanel_COMPONENT_SECURITY_TABLE);
        JPanel buttonPanel;
        ResourceJButton addFeatureButton;
        {
            addFeatureButton = new ResourceJButton(PaResource.ComponentSecurityPanel_ADD_FEATURE);
            removeButton = new ResourceJButton(PaResource.ComponentSecurityPanel_REMOVE_FEATURE);
        }

        instructionsPanel = new TextPanel();
        instructionsTextField = new ResourceTextArea((Resource2) null);
        exampleLabel = new RecordableLabel();
        licenseFeatureScrollPane = new JideScrollPane();

        setLayout(new BorderLayout());

        instructionsPanel.setBorder(new CompoundBorder(new TitledBorder2(" Instructions "), new PaddingBorder(5, 5, 5, 5)));
        instructionsPanel.setBackground(UIManager.getColor("TextField.inactiveBackground"));
        // Column 1 and row 1 are 5-pixel gaps; the last column and row carry a tiny weight so any
        // spare space goes there.
        instructionsPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) instructionsPanel.getLayout()).columnWidths = new int[]{0, 5, 0, 0};
        ((GridBagLayout) instructionsPanel.getLayout()).rowHeights = new int[]{0, 5, 0, 0};
        ((GridBagLayout) instructionsPanel.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout) instructionsPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};

        instructionsTextField.setEditable(false);
        instructionsTextField.setLineWrap(true);
        Descriptions.componentSecurityInstructions = "Enter the same feature string that is embedded as an attribute in the top-level HDL of your IP. For more information, please refer to IP Core Entitlement Control Using FLEXlm Guide. The provided value is an example. To modify a cell, select it and begin typing or double click on the cell. Clicking away or hitting enter will save the value in the table.";
        instructionsTextField.setText("Enter the same feature string that is embedded as an attribute in the top-level HDL of your IP. For more information, please refer to IP Core Entitlement Control Using FLEXlm Guide. The provided value is an example. \n\nTo modify a cell, select it and begin typing or double click on the cell. Clicking away or hitting enter will save the value in the table. ",
                PaResource.ComponentSecurityPanel_ENTER_SAME_FEATURE_STRING_THAT);
        instructionsTextField.setBackground(UIManager.getColor("TextField.inactiveBackground"));
        // The text spans three columns in the first row.
        instructionsPanel.add(instructionsTextField, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        exampleLabel.setText("Example: vendor_ip_pkgr_test_core@2011.10");
        exampleLabel.setBackground(UIManager.getColor("TextField.inactiveBackground"));
        instructionsPanel.add(exampleLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        add(instructionsPanel, BorderLayout.NORTH);

        // Single selection lets removeSelectedRow remove exactly one row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        licenseFeatureScrollPane.setViewportView(table);

        add(licenseFeatureScrollPane, BorderLayout.CENTER);

        buttonPanel = new JPanel();
        buttonPanel.setBackground(UIManager.getColor("TextField.inactiveBackground"));
        buttonPanel.setLayout(new FlowLayout());

        addFeatureButton.setText("Add Feature", PaResource.ComponentSecurityPanel_ADD_FEATURE);
        addFeatureButton.setIcon(Icons.ADD.getIcon());
        addFeatureButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                addFeatureRow();
            }
        });
        buttonPanel.add(addFeatureButton);

        removeButton.setText("Remove Feature", PaResource.ComponentSecurityPanel_REMOVE_FEATURE);
        removeButton.setIcon(Icons.DELETE.getIcon());
        removeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                removeSelectedRow();
            }
        });
        buttonPanel.add(removeButton);

        add(buttonPanel, BorderLayout.SOUTH);
    }

}
