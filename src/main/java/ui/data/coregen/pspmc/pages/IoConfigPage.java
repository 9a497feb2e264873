/*
 * Shows the IO configuration in two views swapped by a CardLayout: a split pane with a read-only
 * parameter tree beside a MIO pin panel, and a MIO pin tree whose rows are filled from two
 * '#'-separated model parameters. createTreeView adds a toggle button to each tree's toolbar that
 * shows the other card of the shared pageCards. Editing a signal in the pin panel opens a popup
 * form of that signal's pad parameters at the pointer. refreshFor pushes changes to both trees and
 * the pin panel, and the error methods combine the superclass with both trees.
 */
package ui.data.coregen.pspmc.pages;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ui.data.coregen.peripheral.PsxParamsModel;
import ui.data.coregen.boardparams.MioPinPanel;
import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.boardparams.TreeNode2;
import ui.data.coregen.table.params.ParameterTable;
import ui.dlg.base.FormPanel;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.resources.PAResource3;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.popup.Popup2;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.e.icon.Icons;

public class IoConfigPage extends ui.data.coregen.pspmc.pages.ClockingBasePage {
    private static final String IO_CONFIG_TREE_KEY = "IOConfigTree";
    private static final String MIO_PIN_TREE_KEY = "MioPinTree";

    /**
     * Shared by createContent and the toggle actions built in createTreeView; the actions read
     * these fields at click time, so they must be assigned before any toolbar is created.
     */
    private CardLayout cardLayout;
    private TextPanel pageCards;
    private ParameterTable ioTree;
    private MioPinPanel peripheralPane;
    private ParameterTable mioPinTree;

    public IoConfigPage(String name, ModelContext model) {
        super(name, model);
    }

    @Override
    protected JComponent createContent() {
        TextPanel panel = new TextPanel(new BorderLayout());

        cardLayout = new CardLayout();
        pageCards = new TextPanel(cardLayout);

        ProportionalSplitPane split = new ProportionalSplitPane(1);
        TextPanel peripheralPanel = new TextPanel(new BorderLayout());
        // isIoTreeResizable and isEditingAllowed are forced false, and after each row load the
        // first column is set to a scaled width of 150.
        ioTree = new ParameterTable(design, IO_CONFIG_TREE_KEY,
                PAResource3.PsPmcIoConfigPage_IOCONFIGTREE) {
            @Override
            protected boolean isIoTreeResizable() {
                return false;
            }

            @Override
            protected void onRowsLoaded() {
                table3.getColumnModel().getColumn(0).setPreferredWidth(ComponentUtils.scaleFloat(150.0f));
            }

            @Override
            protected boolean isEditingAllowed() {
                return false;
            }
        };

        peripheralPanel.add(createTreeView(ioTree,IO_CONFIG_TREE_KEY),BorderLayout.NORTH);
        // Added without a constraint, so BorderLayout puts the tree in CENTER below its toolbar.
        peripheralPanel.add(ioTree);

        split.addPane(peripheralPanel);

        peripheralPane = new MioPinPanel(design) {
            @Override
            protected void onEditRequest(String signal) {
                // Each edit request builds a fresh signal form and shows it in a popup at the
                // current mouse position, passed to showClamped as screen coordinates.
                Popup2 popup = new Popup2(signal + " Properties", IoConfigPage.this);
                FormPanel panel = createSignalPage(signal);
                popup.setContent(panel);
                Point p = MouseInfo.getPointerInfo().getLocation();
                popup.showClamped(p.x,p.y);
            }
        };
        split.addPane(peripheralPane);
        split.setShowGripper(true);
        split.setProportionalLayout(true);
        // The split proportion depends on the model: 0.35 when isSelectedParamZero holds,
        // otherwise 0.3.
        if(model.isSelectedParamZero()) {
            split.setProportions(new double[]{0.35});
        }else {
            split.setProportions(new double[]{0.3});
        }

        pageCards.add(new ScrollPane(split),IO_CONFIG_TREE_KEY);

        mioPinTree = new ParameterTable(design, MIO_PIN_TREE_KEY, PAResource3.PsPmcIoConfigPage_MIOPINTREE) {
            @Override
            public void applyPinValues() {
                // Without a root node there are no pin rows to fill, so the method returns before
                // reading the model.
                if(getRootNode() == null) {
                    return;
                }
                // both parameters hold '#'-separated values, one per MIO pin
                String[] mioPeripherals = model.getParamValue(peripheralsParamName()).split("#");
                String[] mioSignals = model.getParamValue(signalsParamName()).split("#");
                // The cast requires getChildren to return an ArrayList. Each child's name must
                // parse as a decimal integer, or Integer.valueOf throws, and that number indexes
                // both arrays. Example: peripherals "A#B##" splits to ["A","B"] because split
                // drops trailing empty strings, so node "1" gets B in column 1 while nodes "2" and
                // "3" get an empty string.
                ArrayList<TreeNode2> children = (ArrayList<TreeNode2>) getRootNode().getChildren();
                for(int i = 0; i < children.size(); i++) {
                    TreeNode2 node = children.get(i);
                    int index = Integer.valueOf(node.getName());
                    if(index < mioPeripherals.length) {
                        node.putValue(1,mioPeripherals[index]);
                    }else {
                        node.putValue(1,"");
                    }
                    if(index < mioSignals.length) {
                        node.putValue(2,mioSignals[index]);
                    }else {
                        node.putValue(2,"");
                    }
                }
            }
        };
        // Fills values once before the first refreshRows, with an empty field list, so the tree
        // has pin values on first display.
        mioPinTree.applyPinValues();
        mioPinTree.refreshRows(new ArrayList<String>(),true);
        ToolBarPanel bar = createTreeView(mioPinTree, MIO_PIN_TREE_KEY);
        pageCards.add(ComponentUtils.wrapWithHeader(bar, mioPinTree), MIO_PIN_TREE_KEY);

        // The IO peripheral view is the first card shown, matching the initial toggle state set in
        // createTreeView.
        cardLayout.show(pageCards,IO_CONFIG_TREE_KEY);

        panel.add(pageCards,BorderLayout.CENTER);
        return panel;
    }

    @Override
    protected boolean wrapsContent() {
        return false;
    }

    /**
     * Parameter names are the signal plus a fixed suffix; for a signal S the rows read S_USAGE,
     * S_OUTPUT_DATA, S_DRIVE_STRENGTH, S_SLEW, S_PULL, S_SCHMITT and S_DIRECTION, below a first
     * row showing the pin panel's pad setting label.
     */
    private FormPanel createSignalPage(String signal) {
        FormPanel panel = new FormPanel();
        int y = 0;

        String usageName = signal + "_USAGE";
        String outputDataName = signal + "_OUTPUT_DATA";
        String driveStrengthName = signal + "_DRIVE_STRENGTH";
        String slewName = signal + "_SLEW";
        String pullName = signal + "_PULL";
        String schmittName = signal + "_SCHMITT";
        String tristateName = signal + "_DIRECTION";

        addRowWithLabel(panel, y++, "Peripheral", new RecordableLabel(peripheralPane.getPadSettingLabel(signal)));

        String usageLabel = "External Usage";
        addRowWithLabel(panel,y++, usageLabel, createParamPanel(usageName,PAResource3.PsPmcIoConfigPage_EXTERNAL_USAGE));
        String outputDataLabel = "Output Data";
        addRowWithLabel(panel,y++, outputDataLabel, createParamPanel(outputDataName,PAResource3.PsPmcIoConfigPage_OUTPUT_DATA));
        String driveLabel = "Drive Strength";
        addRowWithLabel(panel,y++, driveLabel, createParamPanel(driveStrengthName,PAResource3.PsPmcIoConfigPage_DRIVE_STRENGTH));
        String slewLabel = "Slew";
        addRowWithLabel(panel,y++, slewLabel, createParamPanel(slewName,PAResource3.PsPmcIoConfigPage_SLEW));
        String pullLabel = "Pull";
        addRowWithLabel(panel,y++, pullLabel, createParamPanel(pullName,PAResource3.PsPmcIoConfigPage_PULL));
        String schmittLabel = "Schmitt";
        addRowWithLabel(panel,y++, schmittLabel, createParamPanel(schmittName,PAResource3.PsPmcIoConfigPage_SCHMITT));
        // The Direction row is backed by the _DIRECTION parameter held in tristateName.
        String tristateLabel = "Direction";
        addRowWithLabel(panel,y++, tristateLabel, createParamPanel(tristateName,PAResource3.PsPmcIoConfigPage_DIRECTION));

        return panel;
    }

    /**
     * Selects only in the IO tree; the MIO pin tree is left as it is, even if its card is showing.
     */
    public void selectItem(ParamInfo item) {
        ioTree.selectRowFor(item);
    }

    @Override
    public void refreshFor(ArrayList<String> selectedFields) {
        // Order is superclass, IO tree, pin panel, then the MIO tree, where applyPinValues must
        // run before refreshRows so the rows pick up the newly split values.
        super.refreshFor(selectedFields);
        ioTree.refreshFor(selectedFields);
        // Expanding and resizing are queued with invokeLater so they run after the current event;
        // they happen only when isRowsChanged reports new rows, and column 1 is fitted to its rows
        // with a scaled 200 value.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if(ioTree.isRowsChanged()) {
                    ioTree.expandAll();
                    JTableUtils.setColumnWidthsForRows(
                            ioTree.getTable3(), 1,
                            ComponentUtils.scaleFloat(200.0f)
                    );
                }
            }
        });
        peripheralPane.onParamsChanged(selectedFields);
        mioPinTree.applyPinValues();
        mioPinTree.refreshRows(selectedFields, true);
    }

    @Override
    public boolean hasError() {
        if(super.hasError() || ioTree.hasErrors() || mioPinTree.hasErrors()) {
            return true;
        }
        return false;
    }

    @Override
    public HashSet<String> collectErrorFields() {
        // A HashSet, so a field reported by more than one source appears once.
        HashSet<String> errorFields = new HashSet<>();
        errorFields.addAll(super.collectErrorFields());
        errorFields.addAll(ioTree.getErrorMessages());
        errorFields.addAll(mioPinTree.getErrorMessages());

        return errorFields;
    }

    @Override
    protected ToolBarPanel createTreeView(AbstractTreeTablePanel tab, String name) {
        ToolBarPanel bar = super.createTreeView(tab, name);

        ResourceToggleButton viewMio = new ResourceToggleButton("MIO Pin View",PAResource3.PsPmcIoConfigPage_MIO_PIN_VIEW);
        viewMio.setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (name.equals(IO_CONFIG_TREE_KEY)) {
                    cardLayout.show(pageCards, MIO_PIN_TREE_KEY);
                    viewMio.setSelected(!viewMio.isSelected());
                    viewMio.setToolTipText("Switch to MIO Pin View");
                } else if (name.equals(MIO_PIN_TREE_KEY)) {
                    cardLayout.show(pageCards, IO_CONFIG_TREE_KEY);
                    viewMio.setSelected(!viewMio.isSelected());
                    viewMio.setToolTipText("Switch to IO Peripheral View");
                }
            }
        });
        // setAction reconfigures the button from an action that carries no icon or tooltip, so
        // both are set after it.
        viewMio.setIcon(Icons.DETAILED_VIEW.getIcon());
        viewMio.setSelected(name.equals(MIO_PIN_TREE_KEY));
        viewMio.setToolTipText(name.equals(IO_CONFIG_TREE_KEY) ? "Switch to MIO Pin View" : "Switch to IO Peripheral View");

        bar.addSeparator();
        bar.addButton(viewMio);
        bar.refreshSeparators();

        return bar;
    }

    /**
     * Both parameter names switch between the PMCX_ and PMC_ prefix on whether the model is a
     * PsxParamsModel.
     */
    private String peripheralsParamName() {
        return usesPmcxVariant() ? "PMCX_MIO_TREE_PERIPHERALS" : "PMC_MIO_TREE_PERIPHERALS";
    }

    private String signalsParamName() {
        return usesPmcxVariant() ? "PMCX_MIO_TREE_SIGNALS" : "PMC_MIO_TREE_SIGNALS";
    }

    private boolean usesPmcxVariant() {
        return model instanceof PsxParamsModel;
    }
}
