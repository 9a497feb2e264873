/*
 * Collects the settings for a new debug port on a configurable debug core and creates the port
 * through DebugCoreManager when the dialog is submitted. A core is taken from the current
 * selection, or else the first configurable core in the design. Picking a core, at startup or
 * through the browse field, fills the Type combo with the port types that core can still accept.
 * Choosing a type resets the width spinner's range and loads that type's option group into the
 * options table, whose edits collect as name and value strings in optionValues. On submit the
 * options are validated, the port is created, and then the options and a changed width are applied
 * to it.
 */
package ui.dlg.clockdomain;

import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import ui.bdcmd.DebugCoreManager;
import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.chipscope.DebugCoreInst;
import ui.data.chipscope.ProbeGroupIterator;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.DebugPortCursor;
import ui.data.chipscope.ProbeBit;
import ui.data.chipscope.ProbeState;
import ui.data.common.CommonOptionSet;
import ui.dlg.OptionPanel;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.CommandId;
import ui.resources.PaResource;
import ui.utils.hints.property.EnumProperty;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.views.ProjectDesignWindow;

public class CreateDebugPortDialog extends StandardDialog2 {

    private FormPanel mainPanel;
    private ResourceComboBox debugCoreCombo;
    private ProjectDesignWindow viewContext;
    private OptionPanel optionsTable;
    /**
     * Maps option name to value string as edited in the options table; it is cleared whenever a
     * new port type is chosen, so only options of the current type are sent.
     */
    private HashMap<String, String> optionValues;

    /**
     * Core the port will be created on; it must be non-null before a type is chosen or the dialog
     * is submitted, since both dereference it.
     */
    private DebugCoreInst debugCore;
    private DebugCoreSelector coreSelector;
    /**
     * Option group of the selected port type, used to fill the options table and to validate it on
     * submit; may be null when the type has none.
     */
    private CommonOptionSet portSettings;
    private ResourceSpinner widthSpinner;
    /**
     * Default width of the selected port type; submit compares the spinner against it so that a
     * width command is sent only when the user changed the width.
     */
    private int initialWidth;

    /**
     * Construct a dialog to create a new debug port.
     *
     * @param view the hosting view
     */

    public CreateDebugPortDialog(ProjectDesignWindow view) {

        super(view.getFrame(), CommandId.CREATE_DEBUG_PORT.getDisplayName(true));

        // First choice is the focused object, if it is a configurable debug core; otherwise fall
        // back to the core that owns the first selected debug port.
        SelectableObject obj = view.getSelectionModel().getFocusObject();
        if (obj instanceof DebugCoreInst) {
            DebugCoreInst core = ((DebugCoreInst) obj);
            if (core.isConfigurable())
                debugCore = core;
        }

        if (debugCore == null) {
            obj = view.getSelectionModel().getFirstOfType(ObjectType.DEBUG_PORT);
            if (obj != null) {
                DebugCoreInst core = ((DebugPort) obj).getDebugCore();
                if (core.isConfigurable())
                    debugCore = core;
            }
        }
        // createBodyComponent fills and returns mainPanel, so it is created before init() runs.
        optionValues = new HashMap<>();
        viewContext = view;
        mainPanel = new FormPanel();
        init();

        getContentPane().setPreferredSize(ComponentUtils.scaledDimension(450, 400));

    }

    /**
     * The text shown at the top of the dialog.
     */

    @Override
    protected String getTitleText() {
        return "Specify properties for the new debug port.";
    }

    /**
     * Creates the main panel in the dialog. It asks debug core, type, width and options attributes
     * from user.
     */

    @Override
    protected Component createBodyComponent() {
        int row = 0;
        FormPanel panel1 = new FormPanel(false);

        JLabel label = panel1.addLabel(0, row, "Debug core: ");
        String prompt = "Select debug core";

        coreSelector = new DebugCoreSelector(viewContext, this, PaResource.CreateDebugPortDialog_SELECT_DEBUG_CORE);
        // When browsing ends, selectDebugCore rebuilds the Type combo for the core now held by the
        // selector.
        coreSelector.setBrowseListener(new BrowsableTextField.BrowseListener() {
            @Override
            public void onBrowseStart(BrowsableTextField btf) {
            }

            @Override
            public void onBrowseEnd(BrowsableTextField btf) {
                selectDebugCore(coreSelector.getDebugCore());
            }
        });

        panel1.addComponentRow(1, row++, coreSelector, true);
        label.setLabelFor(coreSelector.getBrowseButton());

        // Starts empty; the combo is filled by selectDebugCore once a core is known.
        Collection probeTypes = new ArrayList();

        debugCoreCombo = panel1.addComboBoxWithLabel(0, row++,
                "Type: ",
                PaResource.CreateDebugPortDialog_TYPE,
                probeTypes.iterator(), false, false);

        widthSpinner = panel1.addSpinner(0, row, "Port width: ", null,
                PaResource.CreateDebugPortDialog_PORT_WIDTH,
                1, 8, 1, true, false);

        // Records each edit in optionValues under the property name. Enum properties report the
        // chosen index, so it is turned into the label text, e.g. a new value of 2 stores
        // getLabelAt(2). Null values are ignored, which leaves any earlier value for that option
        // in place.
        PropertyChangeListener optionListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                Object value = evt.getNewValue();
                Property curProp = ((PropertyTableModel) evt.getSource()).getProperty(evt.getPropertyName());
                if (curProp instanceof EnumProperty) {
            /*
             * Always save the label value, do not save the index!
             */
                    EnumProperty enumProp = (EnumProperty) curProp;
                    if (value != null) {
                        String labelValue = enumProp.getLabelAt(Integer.parseInt(value.toString()));
                        optionValues.put(evt.getPropertyName(), labelValue);
                    }
                } else {
                    if (value != null) {
                        String stringValue = evt.getNewValue().toString();
                        optionValues.put(evt.getPropertyName(), stringValue);
                    }
                }
            }
        };

        Border empty = ComponentUtils.createTopPaddedBorder(ComponentUtils.createLineBorderTitle("Options"));
        optionsTable = new OptionPanel(optionListener, null, PaResource.CreateDebugPortDialog_OPTIONS_TABLE);
        optionsTable.setBorder(empty);

        mainPanel.add(panel1, BorderLayout.NORTH);
        mainPanel.add(optionsTable, BorderLayout.CENTER);

        // When a port type is selected, looks up its ProbeState in the core definition by name,
        // then resets the width and options from it.
        ItemListener coreComboListener = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {

                // Swing fires DESELECTED for the old item as well as SELECTED for the new one;
                // only the latter is handled.
                if (e.getStateChange() == ItemEvent.DESELECTED)
                    return;

                String probeState = debugCoreCombo.getSelectedItem().toString();
                ProbeState curState = null;
                // Stops at the first port type whose name equals the selected combo text.
                for (DebugPortCursor listCursor = debugCore.getDefinition().getPortTypeCursor(); listCursor.hasNext(); ) {
                    curState = listCursor.nextProbeState();
                    if (probeState.equals(curState.getName()))
                        break;
                }

                if (curState != null) {
                    initialWidth = curState.getDefaultWidth();
                    int maxWidth = curState.getMaxWidth();

                    // The spinner starts at the type's default width with a range of 1 to
                    // maxWidth, e.g. default 8 and max 32 allow 1 through 32; SpinnerNumberModel
                    // throws IllegalArgumentException unless 1 <= default <= max.
                    widthSpinner.setModel(new SpinnerNumberModel(initialWidth, 1, maxWidth, 1));
                    // A maximum of 1 leaves only one possible width, so the spinner is disabled.
                    if (maxWidth <= 1) {
                        widthSpinner.setEnabled(false);
                    } else {
                        widthSpinner.setEnabled(true);
                    }

                    portSettings = curState.getOptionGroup();
                    // Options from a previous type are dropped so they are not applied to this
                    // one.
                    optionValues.clear();

                    if (portSettings != null) {
                        Iterator options = Collections.singletonList(portSettings).iterator();
                        optionsTable.loadOptions(options, true);
                    }
                }

            }

        };

        debugCoreCombo.addItemListener(coreComboListener);

        return mainPanel;
    }

    /**
     * Makes core the target, shows it in the selector and lists only the port types it can still
     * take: creatable, not excluded from this dialog, and below their maximum count. For example,
     * a type with a max count of 2 is left out on a core that already has 2 such ports.
     */
    private void selectDebugCore(DebugCoreInst core) {

        debugCore = core;
        coreSelector.setDebugCore(debugCore);

        Collection cores = core.getDefinition().getPortTypes();

        debugCoreCombo.removeAllItems();
        for (Iterator hIter = cores.iterator(); hIter.hasNext(); ) {
            ProbeState state = ((ProbeState) hIter.next());
            if (state.isCreatable() && !state.isExcludedFrom("CreateDebugPortDialog"))
                if (debugCore.countPorts(state) < state.getMaxCount())
                    debugCoreCombo.addItem(state.getName());
        }

        // Selecting the first entry lets the item listener load width and options for that type.
        // With no entries the user is warned and OK is disabled, because submit needs a selected
        // type.
        if (debugCoreCombo.getItemCount() > 0)
            debugCoreCombo.setSelectedIndex(0);
        else {
            HOptionPane.showTranslated(this, "Debug core '" + debugCore.getName() + "' "
                            + "has maximum number of Debug Ports",
                    CommandId.CREATE_DEBUG_PORT.getDisplayName(true),
                    JOptionPane.WARNING_MESSAGE);
        }
        okButton.setEnabled(debugCoreCombo.getItemCount() > 0);
    }

    /**
     * If the entered data is valid, create the specified Debug Port.
     */

    @Override
    public void submit() {

        // Commits a cell that is still being edited, so its value reaches optionValues through the
        // listener before validation.
        optionsTable.stopEditing();

        Iterator<CommonOptionSet> ranges = Collections.singletonList(portSettings).iterator();
        // An out-of-range option keeps the dialog open and creates nothing.
        if (optionsTable.validateRanges(ranges) == false)
            return;

        String cellName = viewContext.getHierarchyModel().getFullName(debugCore.getHierItem());
        String portType = debugCoreCombo.getSelectedItem().toString();

        // Flattened into alternating name and value entries, e.g. {A=1, B=2} becomes [A, 1, B, 2];
        // the order follows the HashMap and is unspecified.
        ArrayList portOptions = new ArrayList();
        for (Iterator i = optionValues.keySet().iterator(); i.hasNext(); ) {

            String key = (String) i.next();
            portOptions.add(key);
            portOptions.add(optionValues.get(key));

        }

        int currentWidth = ((SpinnerNumberModel) widthSpinner.getModel()).getNumber().intValue();

        DebugCoreManager debugManager = new DebugCoreManager();

        /* Create the debug port. */
        DebugPort curPort = debugManager.createDebugPort(viewContext.getProject(), viewContext.getProjectBase(), cellName, portType);
        // Options and width are applied as separate commands on the created port, only when
        // creation returned a port; the options command is skipped when no option was edited.
        if (curPort != null && portOptions.size() > 0) {
            debugManager.configDebugPort(viewContext.getProject(), viewContext.getProjectBase(), curPort, portOptions);
        }

        // Width is sent only when it differs from the type's default captured in initialWidth.
        if (curPort != null && initialWidth != currentWidth) {
            debugManager.setDebugPortWidth(viewContext.getProject(), viewContext.getProjectBase(), curPort, currentWidth);
        }

        super.submit();
    }

    /**
     * Preselect a debug core from the current selection, or else the first
     * configurable debug core of the design.
     */

    @Override
    protected void init() {

        // Deferred with invokeLater so it runs on the event thread after this method, including
        // super.init(), has returned; selectDebugCore then fills the selector and the Type combo.
        SwingUtilities.invokeLater(() -> {
            DebugCoreInst result = null;
            // Derives a core from the focused object according to its kind; with no usable focus
            // it takes the first selected core that has a core cell and is configurable.
            SelectableObject obj = viewContext.getSelectionModel().getFocusObject();
            if (obj instanceof DebugCoreInst) {
                result = ((DebugCoreInst) obj);
            } else if (obj instanceof CellInstance) {
                result = viewContext.getProject().getDebugNetManager(viewContext.getHierarchyModel()).
                        getDebugCore((CellInstance) obj);
            } else if (obj instanceof DebugPort) {
                result = ((DebugPort) obj).getDebugCore();
            } else if (obj instanceof ProbeBit) {
                result = ((ProbeBit) obj).getDebugPort().getDebugCore();
            } else {
                Collection selectedCores = viewContext.getSelectionModel().getSelection(ObjectType.DEBUG_CORE);
                for (Iterator iter = selectedCores.iterator(); iter.hasNext(); ) {
                    DebugCoreInst curCore = (DebugCoreInst) iter.next();
                    if (curCore.getCoreCell() != null && curCore.isConfigurable()) {
                        result = curCore;
                        break;
                    }
                }
            }

            // A core found through the focus must also have a core cell and be configurable, or it
            // is discarded.
            if (result != null && (result.getCoreCell() == null || !result.isConfigurable()))
                result = null;

            if (result == null) {
                ProbeGroupIterator coreIter = viewContext.getProject().
                        getDebugNetManager(viewContext.getHierarchyModel()).coreIterator();

                // Falls back to the first qualifying core in the design. If none qualifies, the
                // loop leaves the last core in result, so the check below clears it.
                while (coreIter.hasNext()) {
                    result = coreIter.nextCore();
                    if (result.getCoreCell() != null && result.isConfigurable())
                        break;
                }

                if (result != null && (result.getCoreCell() == null || !result.isConfigurable()))
                    result = null;

            }

            // If no core is found, nothing is selected: the Type combo stays empty and any core
            // chosen in the constructor is kept.
            if (result != null)
                selectDebugCore(result);

        });

        super.init();

    }

}
