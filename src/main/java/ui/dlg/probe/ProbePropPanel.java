/*
 * Edits one DebugProbe's properties. The general page shows the probe's source, type, probe kind
 * and width, and lets the user choose whether its long, short or custom name is displayed; ILA
 * probes also get an enumeration page from ProbeEnumPanel. Radio clicks and custom-name applies
 * become a ProbeNameDisplayCommand that a ProgressDialog runs, which calls HwCommands and then
 * tells the ProbesView which nodes changed. Probe and probe-set events from the shared bus drop
 * the probe once it leaves the current device's probe set, and reload the fields when the event
 * points at the shown probe. The probe must be set before the UI is built, because buildPanel
 * reads its display-name type.
 */
package ui.dlg.probe;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.DebugProbe.DisplayNameType;
import ui.data.chipscope.DebugProbeIterator;
import ui.data.chipscope.DebugProbeManager;
import ui.data.chipscope.DebugPort.ProbeKindValue;
import ui.data.chipscope.ProbeList;
import ui.data.chipscope.ProbeSet;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.ProbesView;
import ui.views.messages.MessageDialogBase;

public class ProbePropPanel extends AbstractTargetEditor implements TclEventListener {
    
    private static final int PAGE_GENERAL     = 0;
    private static final int PAGE_SETTINGS    = 1;
    private static final int PAGE_ENUMERATION = 2;
    private static final int PAGE_STATUS      = 3;
    
    private StatisticsTablePanel configPanel;
    private ResourceTextField longNameField;
    private ResourceTextField shortNameField;
    private ResourceTextField customNameField;
    private ResourceRadioButton longRadio;
    private ResourceRadioButton shortRadio;
    private ResourceRadioButton customRadio;
    private ResourceTextField sourceField;
    private ResourceTextField typeField;
    private ResourceTextField probeTypeField;
    private ResourceTextField widthField;

    private ProbeEnumPanel enumPanel;
    /**
     * Probe being edited. It is null before onObjectSet and after an event shows it left the
     * current probe set. buildPanel, refreshFields and applyNameSelection dereference it without a
     * null check.
     */
    private DebugProbe probe;
    /**
     * Raised by refreshFields while it selects a radio from the probe's state, so the shared
     * action listener does not treat that selection as a user choice and rerun the name command.
     */
    private boolean suppressEvents = false;
    
    public ProbePropPanel(ProjectDesignWindow view, Component objectEditor) {
        super(view, objectEditor);
        EventBus.getInstance().register(EventType.DEBUG_PROBE_CHANGE, null, this);
        EventBus.getInstance().register(EventType.DEBUG_PROBE_SET_CHANGE, null, this);
    }
    
    @Override
	public void cleanup() {
        EventBus.getInstance().unregister(this);
        super.cleanup();
    }
    
    @Override protected void initContent() {
        buildPanel();
        // createEnumPanel builds the enumeration page that onObjectSet later fills through
        // setProbe.
        createPanel(PAGE_SETTINGS);
        createEnumPanel();
        super.initContent();
    }
    
    private void buildPanel() {
        this.configPanel = new StatisticsTablePanel();
        FormPanel table = configPanel.getTable();
        int row = 0;
        sourceField = table.addTextFieldWithLabel(0, row++, "Source: ", "", false);
        typeField = table.addTextFieldWithLabel(0, row++, "Type: ", "", false);
        probeTypeField = table.addTextFieldWithLabel(0, row++, "Probe type: ", "",
            false);
        widthField = table.addTextFieldWithLabel(0, row++, "Width: ", "", false);
        
        // The display-name block is its own form nested in one row of the main table: radios in
        // column 0, their name fields in column 1, one pair per row.
        FormPanel fieldWrapper = ComponentUtils.createLabelWithInsets(
            "Display Name", new Insets(0, 5, 0, 5));
        // The initial radio selection comes from the probe's current display-name type, so probe
        // must already be set when this runs.
        DisplayNameType type = probe.getDisplayNameType();
        int formRow = 0;
        // Sharing one ButtonGroup keeps at most one of the three radios selected.
        ButtonGroup group = new ButtonGroup();
        longRadio = fieldWrapper.addRadioButton(0, formRow, "Long name: ", PAResource3.ProbePropPanels_LONG_NAME, 
            group, true, type == DisplayNameType.LONG, false);
        longNameField = fieldWrapper.addTextFieldWithLabel(1, formRow++, "", "", true);
        shortRadio = fieldWrapper.addRadioButton(0, formRow, "Short name: ", PAResource3.ProbePropPanels_SHORT_NAME, 
            group, true, type == DisplayNameType.SHORT, false);
        shortNameField = fieldWrapper.addTextFieldWithLabel(1, formRow++, "", "", true);
        customRadio = fieldWrapper.addRadioButton(0, formRow, "Custom name: ", PAResource3.ProbePropPanels_CUSTOM_NAME, 
            group, true, type == DisplayNameType.CUSTOM, false);
        customNameField = fieldWrapper.addTextFieldWithLabel(1, formRow, "", "", PAResource3.ProbePropPanels_CUSTOM_NAME, 
            true, true);
        customNameField.setFocusable(true);
        customNameField.setSelectAllOnFocus(true);
        // installListeners needs customNameField and all three radios, so it runs after they are
        // created.
        installListeners();
        
        // After the four info rows, row is 4: the spacer takes row 4 and the name block takes row
        // 5.
        table.addSpacerRow(0, row++);
        table.addComponentRow(0, row, fieldWrapper, true);
    }
    
    private void createEnumPanel() {
        enumPanel = new ProbeEnumPanel(context2);
    }
    
    @Override
	protected KeyAdapter createKeyListener(final int pageId) {
        return new KeyAdapter() {
            @Override
			public void keyReleased(KeyEvent e) {
                // Enter turns focusability off and back on, which moves focus away from the field
                // so focusLost can report the change. Escape passes the page id to onItemClosed,
                // which reloads the fields from the probe and drops unsaved text.
                if (ComponentUtils.isEnterKeyCode(e)) {
                    if (e.getSource() instanceof ResourceTextField) {
                        ResourceTextField field = (ResourceTextField) e.getSource();
                        field.setFocusable(false);
                        field.setFocusable(true);
                    }
                } else if (ComponentUtils.isEscapeKey(e)) {
                    onItemClosed(pageId);
                }
            }
        };
    }
    
    @Override
	protected FocusAdapter createFocusListener() {
        return new FocusAdapter() {

            @Override
			public void focusLost(FocusEvent e) {
                // Nothing is reported without a view context. While a background task runs, losing
                // focus does not mark the parent modified either.
                if (viewContext == null) {
                    return ;
                }
                if (e.getSource() instanceof ResourceTextField) {
                    if (!AppEnvironment.isTaskRunning()) {
                        notifyParentModified();
                    }
                }
            }

            @Override
			public void focusGained(FocusEvent e) {

            }   
        };
    }
    
    private void installListeners() {
        // Page id 0 (general) is bound into the key listener, so Escape in this field closes the
        // general page.
        customNameField.addKeyListener(createKeyListener(0));
        customNameField.addFocusListener(createFocusListener());
        // One listener serves both kinds of source. Enter in the custom-name field marks the
        // parent modified, while a radio click applies the matching name type unless refreshFields
        // is setting the radios.
        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() instanceof ResourceTextField) {
                    if (!AppEnvironment.isTaskRunning()) {
                        notifyParentModified();
                    }
                } else if (!suppressEvents) {
                    applyNameSelection();
                }
            }
        };
        customNameField.addActionListener(listener);
        longRadio.addActionListener(listener);
        shortRadio.addActionListener(listener);
        customRadio.addActionListener(listener);
    }
    
    private void applyNameSelection() {
        // Choosing custom always requests focus for the field, but it switches the type only when
        // the probe is not already CUSTOM and has a stored custom name. Example: a LONG probe with
        // stored custom name "a" switches at once; with no stored name it stays LONG until
        // applyCustomName runs.
        if (customRadio.isSelected()) {
            // invokeLater defers the focus request until the current radio event has been handled.
            SwingUtilities.invokeLater(() -> customNameField.requestFocus());
            if (probe.getDisplayNameType() != DisplayNameType.CUSTOM &&
                    StringUtils2.hasText(probe.getCustomName())) {
                applyNameType(DisplayNameType.CUSTOM);
            }
        } else if (longRadio.isSelected()) {
            if (probe.getDisplayNameType() != DisplayNameType.LONG) {
                applyNameType(DisplayNameType.LONG);
            }
        } else {
            applyNameType(DisplayNameType.SHORT);
        }
    }
    
    private void applyNameType(DisplayNameType nameType) {
        applyNameTypeWithText(nameType, null);
    }
    
    private void applyNameTypeWithText(DisplayNameType nameType, String customName) {
        // The command takes a ProbeList, so the single probe is wrapped in one. A null customName
        // means only the display type is sent.
        ProbeList probeList = new ProbeList(probe);
        MessageDialogBase command = new ProbeNameDisplayCommand(probeList,
            nameType, customName);
        ProgressDialog progressDialog = new ProgressDialog(viewContext, command);
        progressDialog.start();
    }
    
    @Override
	protected void onObjectSet(SelectableObject object) {
        // The cast fails on anything but a DebugProbe, and a null object fails at getDisplayName.
        // The toolbar name field is updated before the pages are refreshed.
        this.probe = (DebugProbe) object;
        context2.getToolbar().getNameField().setText(probe.getDisplayName());
        ensureInitialized();
        refreshFields();
        updatePanelContent(probe);
        if (enumPanel != null) {
            enumPanel.setProbe(probe);
        }
    }
    
    @Override
    public int getItemCount() {
        // ILA probes report three items and all others two. PAGE_ENUMERATION is id 2, and
        // createItemPanel returns enumPanel for it.
        return probe != null && probe.isIla() ? 3 : 2;
    }
    
    @Override
    public JPanel createItemPanel(int pageId) {
        switch (pageId) {
            case PAGE_GENERAL:
                return configPanel;
            case PAGE_ENUMERATION:
                return enumPanel;
            default:
                return super.createItemPanel(pageId);
        }
    }
    
    @Override
    public String getItemTitle(int pageId) {
        switch (pageId) {
            case PAGE_GENERAL:
                return configPanel.getName();
            case PAGE_ENUMERATION:
                String title = "Enumeration";
                return title;
            default:
                return super.getItemTitle(pageId);
        }
    }
    
    @Override
    public Resource2 getItemLabelKey(int pageId) {
        // Only the general and enumeration pages have their own label keys. Other ids leave key
        // null and fall through to the superclass.
        Resource2 key = null;
        String title = null;
        switch (pageId) {
            case PAGE_GENERAL:
                title = "General";
                key = PAResource3.ProbePropPanels_GENERAL;
                break;
            case PAGE_ENUMERATION:
                title = "Enumeration";
                key = PAResource3.ProbePropPanels_ENUMERATION;
                break;
        }
        if (key != null) {
            return key;
        }
        return super.getItemLabelKey(pageId);
    }
    
    private void refreshFields() {
        longNameField.setText(probe.getLongName());
        shortNameField.setText(probe.getShortName());
        customNameField.setText(probe.getCustomName());
        sourceField.setText(probe.getSource().toString());
        typeField.setText(probe.getType().toString());
        // The probe-type row is shown only for ILA probes. Data plus trigger support gives
        // DATA_AND_TRIGGER, trigger alone gives TRIGGER, and every other case, including neither,
        // gives DATA.
        probeTypeField.setVisible(probe.isIla());
        if (probe.isIla()) {
            if(probe.supportsIlaData()&&probe.supportsIlaTrigger()){
                probeTypeField.setText(ProbeKindValue.DATA_AND_TRIGGER.toString());
            }else if(probe.supportsIlaTrigger()){
                probeTypeField.setText(ProbeKindValue.TRIGGER.toString());
            }else
                probeTypeField.setText(ProbeKindValue.DATA.toString());
           }
        widthField.setText(String.valueOf(probe.getWidth()));
        suppressEvents = true;
        // The radio selection mirrors the stored type, with LONG chosen for any type other than
        // SHORT or CUSTOM.
        DisplayNameType type = probe.getDisplayNameType();
        if (type == DisplayNameType.SHORT) {
            shortRadio.setSelected(true);
        } else if (type == DisplayNameType.CUSTOM) {
            customRadio.setSelected(true);
        } else {
            longRadio.setSelected(true);
        }
        suppressEvents = false;
    }

    @Override
	public boolean isItemModified(int itemId) {
        if (itemId == PAGE_GENERAL) {
            return checkNameChanged();
        }
        return super.isItemModified(itemId);
    }
    
    private boolean checkNameChanged() {
        // Compares the custom-name field with the probe's stored custom name. Examples: field "a"
        // with stored empty gives true; field "a" with stored "a" gives false; field empty with
        // stored "a" gives true; both empty gives false.
        String customName = probe.getCustomName();
        String newName = customNameField.getText();
        if (StringUtils2.hasText(newName)) {
            if (StringUtils2.isEmpty(customName)) {
                return true;
            }
            return newName.compareTo(customName) != 0;
        }
        return StringUtils2.hasText(customName);
    }
    
    @Override
	public void onItemClosed(int pageId) {
        // With no probe nothing is restored. Otherwise onObjectSet rewrites every field from the
        // probe, discarding edits, before the page change is reported.
        if (probe == null)
            return;
        onObjectSet(probe);
        onItemChanged(pageId);
    }
    
    @Override
	public void onItemSelected(int itemIndex) {
        if (probe == null)
            return;
        // PropertiesView applies through here, only for a modified page. Any page other than
        // settings applies the custom-name field.
        if (itemIndex == PAGE_SETTINGS) {
            super.onItemSelected(itemIndex);
        } else {
            applyCustomName();
        }
    }
    
    void applyCustomName() {
        String customName = customNameField.getText();
        // an empty custom name falls back to the long name
        if (StringUtils2.isEmpty(customName)) {
            // Because "" is not null, execute() calls setProbeCustomName here, and then
            // setProbeDisplayType because the name is empty.
            applyNameTypeWithText(DisplayNameType.LONG, "");
        } else {
            applyNameTypeWithText(DisplayNameType.CUSTOM, customName);
        }
        // Whichever branch ran, refreshFields then resets the radios and name fields from the
        // probe's current state.
        refreshFields();
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        // Returns early when there is no design, no current device, or no probe set whose name
        // equals the device's probes file name. Both event types depend on that set.
        if (project.getDesign() == null)
            return;
        DebugProbeManager probeManager
            = project.getChipScopeModel();
        assert (probeManager != null);
        HwDevice currentDevice = DeviceUtils.getCurrentDevice(context2);
        if(currentDevice == null)
        		return;
        String probesFile = currentDevice.getProbesFileName();
        ProbeSet currentProbeSet = null;
        // The first probe set whose name matches is used.
        for (ProbeSet probeSet : probeManager.getAllProbeSets()) {
            if (probeSet.getName().equals(probesFile)) {
                currentProbeSet = probeSet;
                break;
            }
        }

        if (currentProbeSet == null)
            return;
        EventType id = (EventType) event.getType();
        switch (id) {
            case DEBUG_PROBE_SET_CHANGE:
                clearProbeIfUnlisted(currentProbeSet);
                break;
            case DEBUG_PROBE_CHANGE:
                clearProbeIfUnlisted(currentProbeSet);
                // clearProbeIfUnlisted may have left probe null, hence the guard. The reload runs
                // only when the event's first data pointer matches this probe's pointer.
                if (probe != null &&
                        event.getFirstDataPtr() == probe.getPointer()) {
                    onObjectSet(probe);
                }
                break;
            default:
                break;
        }
    }
    
    private void clearProbeIfUnlisted(ProbeSet currentProbeSet) {
        // Membership is decided by contains. A probe no longer in the set is dropped, and
        // onItemClosed, onItemSelected and the event reload then do nothing until onObjectSet
        // runs.
        if (currentProbeSet == null ||
                !currentProbeSet.getAllProbes().contains(probe)) {
            this.probe = null;
        }
    }
    
    /**
     * Names the settings page as the default page id, boxed as an Integer.
     */
    public static Integer defaultPageId() {
        return PAGE_SETTINGS;
    }
    
    /**
     * Runs the name-display change for the probes it was built with, then refreshes their nodes in
     * the ProbesView.
     */
    private class ProbeNameDisplayCommand extends MessageDialogBase {
        
        private ProbeList probes;
        private DisplayNameType nameType;
        private String customName;
        
        public ProbeNameDisplayCommand(ProbeList probes, DisplayNameType nameType,
            String customName) {
            this.probes = probes;
            this.nameType = nameType;
            this.customName = customName;
        }
        
        @Override
		public String getCommandName() {
            String defaultName = "Set Probe Name Display Type";
            return defaultName;
        }
        
        @Override
		public String getCommandDescription() {
            String defaultDescription = "Set Probe Name Dispaly Type.";
            return defaultDescription;
        }
        
        @Override
		public void execute() {
            TclCommandManager.getCurrentStatus().setIndeterminate(false);
            // Nothing runs for a null or empty list. Only the first probe can receive a custom
            // name, while the display type goes to the whole list.
            if (probes != null && probes.size() > 0) {
                DebugProbe probe = null;
                DebugProbeIterator itr = probes.getProbeIterator();
                if (itr.hasNext()) {
                    probe = itr.nextProbe();
                }
                // A non-null customName sets the custom name and sends the display type only when
                // that name is empty; a null customName sends only the display type. Example:
                // applyCustomName with "a" sets the custom name to "a" and sends no display type,
                // while applyNameType(LONG) sends only LONG.
                if (probe != null && customName != null) {
                    HwCommands.setProbeCustomName(probe, customName);
                    if (StringUtils2.isEmpty(customName)) {
                        HwCommands.setProbeDisplayType(probes, nameType.getId());
                    }
                } else {
                    HwCommands.setProbeDisplayType(probes, nameType.getId());
                }
            }
        }
        
        @Override
		public void notifyChanged(int status) {
            // The probes view is taken from context2 at notify time. When either is missing, no
            // nodes are updated.
            ProbesView view = null;
            if (context2 != null) {
                view = context2.getProbesView();
            }
            if (view != null) {
                for (DebugProbe probe : probes) {
                    view.notifyNodeChanged(probe);
                }
            }
        }
        
    }
 
}
