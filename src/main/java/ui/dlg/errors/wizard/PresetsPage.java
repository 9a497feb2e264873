/*
 * A Swing page that lets the user pick a design flow, a board preset and seven sub-presets, each
 * stored as a parameter in the shared model, and shows a summary of the active presets underneath.
 * The constructor registers the page as a model listener and then builds the layout. From then on,
 * combo actions write values into the model with setParamValue, and the model's update callback
 * pulls values back into every combo. The callback then recomputes which fields are enabled and
 * rebuilds the summary. Flow changes into "2" and board preset changes ask for confirmation first;
 * when the user declines, the combo is reset from the model.
 */
package ui.dlg.errors.wizard;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JOptionPane;

import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCUserParameter;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.data.coregen.editors.PairItem;
import ui.data.coregen.presets.SubPresetComboBox;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.messages.MessageDialogBase;
import ui.resources.PAResource3;
import ui.e.icon.Icons;

/**
 * Both a view and a model listener, so every model change re-syncs the whole page through update.
 */
public class PresetsPage extends TextPanel implements HACGCJModel.HACGCJCustomizerListener {
    /**
     * Shared model: the combos write parameters to it, and its update callback drives every
     * refresh here.
     */
    HACGCJModel model;
    /**
     * Emptied and refilled by refreshSummary; it is also the parent component for the board-preset
     * progress dialog.
     */
    TextPanel summaryPanel;

    private final ProjectManager project;
    /**
     * Created by addModeRow. refreshSummary reads its selected item, so it must exist before the
     * first summary is built.
     */
    private ResourceComboBox subsystemCombo;
    /**
     * Created by addBoardPresetRow. updateEnablement reads its selected text, so it must be built
     * before updateEnablement first runs.
     */
    ResourceComboBox boardPresetCombo;

    /**
     * Shown or hidden together with boardPresetCombo, depending on whether the project has a
     * board.
     */
    private RecordableLabel boardPresetLabel;
    
    /**
     * These seven fields are refreshed in update and listed, in this order, as the rows of the
     * summary.
     */
    private SubPresetComboBox bootModeField;
    private SubPresetComboBox clockModeField;
    private SubPresetComboBox ddrModeField;
    private SubPresetComboBox ioModeField;
    private SubPresetComboBox debugModeField;
    private SubPresetComboBox integrityModeField;
    private SubPresetComboBox psPlField;
    /**
     * Model's design-flow value as of the last syncDesignMode call. The flow listener compares
     * against it to detect a switch into "2".
     */
    private String lastDesignMode;
    
    public enum ModeKey {
        /**
         * CIPS parameter names and their display labels.
         */
        DESIGN_MODE("DESIGN_MODE", "Design Flow"),
        /**
         * The only key whose parameter name differs from its constant name.
         */
        BOARD_INTERFACE("PS_BOARD_INTERFACE", "Board Interface"),
        BOOT_MODE("BOOT_MODE", "Boot Configuration"),
        IO_CONFIG_MODE("IO_CONFIG_MODE", "I/O Peripherals"),
        CLOCK_MODE("CLOCK_MODE", "Clock Settings"),
        DDR_MEMORY_MODE("DDR_MEMORY_MODE", "Connectivity to MC via NoC"),
        DEBUG_MODE("DEBUG_MODE", "Debug"),
        PS_PL_CONNECTIVITY_MODE("PS_PL_CONNECTIVITY_MODE", "PS PL Connectivity"),
        DEVICE_INTEGRITY_MODE("DEVICE_INTEGRITY_MODE", "Device Integrity");
        
        private String paramName;
        private String description;
        
        /**
         * Looks up by constant name, not by parameter name. For example "BOARD_INTERFACE"
         * resolves, but "PS_BOARD_INTERFACE" throws IllegalArgumentException, and null throws
         * NullPointerException.
         */
        public static ModeKey fromName(String name) {
            return ModeKey.valueOf(ModeKey.class, name);
        }
        
        private ModeKey(String paramName, String description) {
            this.paramName = paramName;
            this.description = description;
        }

        public String getParamName() {
            return paramName;
        }

        public String getDescription() {
            return description;
        }
    }
    
    public enum PresetValue {
        /**
         * CIPS preset titles with the descriptions shown in the summary.
         */
        BOOT_MASTER("Master Mode", "QSPI x4, SD0 3.0"),
        BOOT_SLAVE("Slave Mode", "Select Map Interface"),
        JTAG_BOOT("JTAG Boot", "Image Loaded over JTAG"),
        REF_CLK_33("REF CLK 33.33 MHz", "33.33 MHz Reference Clock Input to the Platform Management Controller (PMC)"),
        /**
         * The only preset with a separate detail: getDetailFor("Enable") gives "PMC to NoC", while
         * getDescriptionFor("Enable") gives the full interface list.
         */
        DDR_CONNECTIVITY("Enable", "PS to NoC Coherent Interface, RPU to NoC, PMC to NoC", "PMC to NoC"),
        IO_PERIPHERALS("LPD IO peripherals", "ENET0, CAN-0, UART0, SPI0, SPI1, TTC0, TTC1, TTC2, TTC3, WWDT0"),    
        HSDP("HSDP", "AURORA, HSDP0 GT, REFCLK0, GT Refclk Frequency 156.25 MHz"),
        JTAG("JTAG", "JTAG"),
        SYSMON("Sysmon temperature voltage and external IO monitoring", "Simple Temperature Voltage and External IO Monitoring Template Enabled"),
        PS_PL_CONNECTIVITY("Single FPD & LPD Master/Slave", "M_AXI_FPD, M_AXI_LPD, S_AXI_FPD, S_AXI_LPD");
        
        private String title;
        private String description;
        private String detail;
        
        /**
         * Looks up by constant name, not title. For example "JTAG_BOOT" resolves, but "JTAG Boot"
         * throws IllegalArgumentException.
         */
        public static PresetValue fromName(String name) {
            return PresetValue.valueOf(PresetValue.class, name);
        }
        
        /**
         * Detail copies the description, so for these presets both lookups return the same text.
         */
        private PresetValue(String title, String description) {
            this.title = title;
            this.description = description;
            detail = description;
        }
        
        private PresetValue(String title, String description, String descriptionDetail) {
            this.title = title;
            this.description = description;
            detail = descriptionDetail;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
        
        public String getDetail() {
            return detail;
        }
        
        /**
         * Linear scan comparing titles exactly and case-sensitively. A title with no matching
         * preset, including null or "Custom", gives an empty string rather than null.
         */
        public static String getDescriptionFor(String title) {
            for(PresetValue pv : PresetValue.values()) {
                if(pv.getTitle().equals(title))
                    return pv.getDescription();
            }
            
            return "";
        }
        
        /**
         * Same scan as getDescriptionFor, but returns the detail text; an unknown title gives an
         * empty string.
         */
        public static String getDetailFor(String title) {
            for(PresetValue pv : PresetValue.values()) {
                if(pv.getTitle().equals(title))
                    return pv.getDetail();
            }
            
            return "";
        }
    }

    /**
     * The model must already hold DESIGN_MODE and PS_BOARD_INTERFACE values, because building the
     * layout reads them through sync and updateEnablement.
     */
    protected PresetsPage(HACGCJModel model, ProjectManager project) {
        super(new BorderLayout());
    	
        this.model = model;
        model.addListener(this);
        
    	this.project = project;
    	
        buildLayout();
    }
    
    /**
     * Step order matters here. The design-flow row creates subsystemCombo before refreshSummary
     * reads it. Every sub-preset field and the board combo exist before updateEnablement runs.
     * summaryPanel is created just before refreshSummary fills it.
     */
    private void buildLayout() {
        FormPanel ltPanel = new FormPanel();
       
        // Pre-increment puts the board preset on presets row 1 and the seven sub-presets on rows 2
        // through 8.
        int rowCount = 0;        
        FormPanel subSystemPanel = new FormPanel();
        addModeRow(ModeKey.DESIGN_MODE, subSystemPanel, 0);
        
        FormPanel presetsComboWrapPnl = new FormPanel();
        FormPanel presetsPanel = ComponentUtils.createDefaultLabel("Presets");
        
        int curRowCount = ++rowCount;
        addBoardPresetRow(ModeKey.BOARD_INTERFACE, presetsPanel, curRowCount);
        
        // Boot mode
        curRowCount = ++rowCount;
        bootModeField = addSubPresetRow(ModeKey.BOOT_MODE, presetsPanel, curRowCount);
        bootModeField.setResource(PAResource3.PresetsPage_VERSAL_ACAP_SUPPORTS_MULTIPLE_BOOT_MODE);
        this.bootModeField.setToolTipText("Versal ACAP supports multiple boot-mode options. \nMaster mode enables QSPI and SD0/eMMC0.\nSlave mode enables the SelectMap interface.\nJTAG does not set a boot mode");
        
        // Clock Mode
        curRowCount = ++rowCount;
        clockModeField = addSubPresetRow(ModeKey.CLOCK_MODE, presetsPanel, curRowCount);
        clockModeField.setResource(PAResource3.PresetsPage_REF_CLK_TYPICALLY_DRIVEN_BY);
        this.clockModeField.setToolTipText("The REF_CLK is typically driven by a 33.33 MHz external clock signal and drives the PLL clock generators.\n"
                + "Select REF_CLK 33.33 MHz or Custom to define an alternate reference clock.");

        // DDR CONNECTIVITY
        curRowCount = ++rowCount;
        ddrModeField = addSubPresetRow(ModeKey.DDR_MEMORY_MODE, presetsPanel, curRowCount);
        ddrModeField.setResource(PAResource3.PresetsPage_ENABLE_DEDICATED_NOC_AXI_INTERFACES);
        this.ddrModeField.setToolTipText("Enable dedicated NoC AXI interfaces for connectivity to the hardened memory controllers.");

        // IO Config Mode
        curRowCount = ++rowCount;        
        ioModeField = addSubPresetRow(ModeKey.IO_CONFIG_MODE, presetsPanel, curRowCount);  
        ioModeField.setResource(PAResource3.PresetsPage_ENABLE_ALL_LOW_POWER_DOMAIN);
        this.ioModeField.setToolTipText("Enable all Low Power Domain (LPD) I/O Peripherals.");

        // Debug Mode
        curRowCount = ++rowCount;
        debugModeField = addSubPresetRow(ModeKey.DEBUG_MODE, presetsPanel, curRowCount);
        debugModeField.setResource(PAResource3.PresetsPage_VERSAL_ACAP_SUPPORTS_MULTIPLE_LINK);
        this.debugModeField.setToolTipText("The Versal ACAP supports multiple link layer options to communicate to the Debug Packet Controller (DPC).\n"
                + "Choose High-Speed Debug Port (HSDP) to enable the hard Aurora interface or JTAG.");

        // Device Integrity Mode
        curRowCount = ++rowCount;        
        integrityModeField = addSubPresetRow(ModeKey.DEVICE_INTEGRITY_MODE, presetsPanel, curRowCount);
        integrityModeField.setResource(PAResource3.PresetsPage_ENABLE_TEMPERATURE_VOLTAGE_AND_EXTERNAL);
        this.integrityModeField.setToolTipText("Enable temperature, voltage and external supply monitoring.\n"
                + "Ensure default threshold values are configured appropriately");

        // PS PL Connectivity Mode
        curRowCount = ++rowCount;        
        psPlField = addSubPresetRow(ModeKey.PS_PL_CONNECTIVITY_MODE, presetsPanel, curRowCount);
        psPlField.setResource(PAResource3.PresetsPage_ENABLE_FULL_POWER_DOMAIN);
        this.psPlField.setToolTipText("Enable Full Power Domain (FPD) and Low Power Domain (LPD) AXI Master and Slave interfaces to/from the PL.");        
        
        // Must come after the last row is added, because it touches bootModeField, ioModeField,
        // psPlField and boardPresetCombo.
        updateEnablement();
                
        presetsComboWrapPnl.setBorder(BorderFactory.createEmptyBorder(7, 10, 20, 10)); // top, left, bottom, right
        presetsComboWrapPnl.addComponentRow(0, 0, presetsPanel, false);
        // Column 0 holds the design-flow panel at row 0 with the presets block below it at row 1.
        ltPanel.addComponentRow(0, 0, subSystemPanel, false);
        ltPanel.addComponentRow(0, 1, presetsComboWrapPnl, false);
        
        LookAndFeelFonts.initContainer(ltPanel);
        
        // The form scrolls in the center while the summary stays pinned to the south edge.
        add(new ScrollPane(ltPanel), BorderLayout.CENTER);
        
        // Summary panel
        summaryPanel = new TextPanel(new BorderLayout());
    	// Fills the summary once at construction; update rebuilds it after each model change.
    	refreshSummary();
        
        add(summaryPanel, BorderLayout.SOUTH);
    }
    
    /**
     * Rebuilds the summary from scratch each call, so rows for fields that became disabled or
     * "Custom" disappear.
     */
    private void refreshSummary() {
    	summaryPanel.removeAll();
    	// Becomes true once at least one row is added; if none are, summaryPanel is left empty.
    	boolean dirt = false;
    	
    	FormPanel summaryEntries = new FormPanel("Enabled Presets");
    	
    	ArrayList<SubPresetComboBox> entries = new ArrayList<SubPresetComboBox>();
    	
    	entries.add(bootModeField);
    	entries.add(clockModeField);
    	entries.add(ddrModeField);
    	entries.add(ioModeField);
    	entries.add(debugModeField);
    	entries.add(integrityModeField);
    	entries.add(psPlField);
    	
    	int rowCount = 0;
    	
    	for (SubPresetComboBox field : entries) {
    		// A field is skipped when it is disabled, has no selection, or its trimmed text equals
    		// "Custom" in any letter case.
    		if (field != null && field.isEnabled() && field.getSelectedText() != null && !field.getSelectedText().trim().equalsIgnoreCase("Custom")) {
    			dirt = true;
    			String label = field.getGroupName() + ":";
    			summaryEntries.addLabel(0, rowCount, label);

    			String value;
    			
    			// Flow "0" shows the detail text and any other flow shows the description. For
    			// example, DDR set to "Enable" reads "PMC to NoC" under flow "0" but the
    			// three-interface list otherwise.
    			if(((PairItem)subsystemCombo.getSelectedItem()).getPair().getFirst().equals("0"))
    				value = PresetValue.getDetailFor(field.getSelectedText());
    			else
    				value = PresetValue.getDescriptionFor(field.getSelectedText());
    			// The row index advances only when a row is written, so skipped fields leave no
    			// gaps.
    			summaryEntries.addLabel(1, rowCount++, value);     			
    		}
    	}
        
    	if (dirt) {
    		LookAndFeelFonts.initContainer(summaryPanel);
	        summaryPanel.add(summaryEntries, BorderLayout.WEST);
	        LookAndFeelFonts.initContainer(summaryEntries);
    	}
    	
    	// Revalidates the page so the layout is recomputed after summary components are swapped.
    	revalidate();
    }
    
    /**
     * Builds the board combo from the parameter's choices and preselects the model's current
     * value. Its action listener asks for confirmation, applies the value in a progress dialog, or
     * restores the old selection.
     */
    private void addBoardPresetRow(ModeKey key, FormPanel panel, int row) {
        List<PairItem> choices = choicesOf(model.getCustomizer().getComponent().getUserParam(key.getParamName()));
        String resKey = "Board Preset Mode";
        boardPresetCombo = new ResourceComboBox(key.getDescription(), choices.iterator(), PAResource3.PresetsPage_BOARD_PRESET_MODE);
        boardPresetCombo.setPreferredWidth(ComponentUtils.scaleFloat(400));
        String curValue = model.getParamValue(ModeKey.BOARD_INTERFACE.getParamName());
        
        // Case-insensitive match with no break, so the last matching item wins; if nothing
        // matches, the combo's default selection stays.
        for(PairItem p : (Collection<PairItem>) (Collection) boardPresetCombo.getItemsSet()) {
            if (((PairItem)p).getPair().getFirst().equalsIgnoreCase(curValue))
                boardPresetCombo.setSelectedItem(p);
        }
        
        boardPresetCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Nothing happens when the selection already equals the model value. If the combo
                // fires an action when syncBoardPreset reselects the model value, this makes that
                // resync a no-op.
                final String oldValue = model.getParamValue(ModeKey.BOARD_INTERFACE.getParamName());
                final String value = ((PairItem)boardPresetCombo.getSelectedItem()).getPair().getFirst();                
                // Single-element array so the flag can be changed from within the inner code. It
                // starts true, so when the preference is off the preset is applied without asking.
                final boolean[] confirmed = new boolean[] {true};
                
                if(!oldValue.equals(value)) {
                    String msg = "Applying preset on a module will reset the parameters of that module to default. Do you want to continue?";
                    // The preference defaults to true when unset, so the dialog appears unless the
                    // preference is set to false.
                    boolean confirm = ColorScheme.getInstance().getBoolean("CIPS_SUBPRESETS_COFIRM", true);
                    if(confirm) {
                        PreferenceConfirmDialog validationDlg = new PreferenceConfirmDialog(model.getParentDialog(), 3, msg, "CIPS_SUBPRESETS_COFIRM", 
                                "Apply Preset", false, BaseDialog.OptionType.YES_NO_OPTION, (Resource2)null) {
                            @Override
                            public boolean hasBackgroundTask() {
                                return false;
                            }
                        };
                        validationDlg.showCentered();
                        // The apply step runs only when isHalted() reports true after the dialog
                        // closes; otherwise the flag is cleared.
                        if(!validationDlg.isHalted()) {
                        	confirmed[0] = false;
                        }
                    }
                    
                    if (confirmed[0]) {
	                    // Indeterminate progress job whose execute step makes the single model
	                    // write for the board interface parameter.
	                    MessageDialogBase md = new MessageDialogBase() {
	                        
	                        @Override
	                        public boolean isIndeterminate() {
	                        	return true;
	                        }
	
	                        @Override
	                        public String getMessage() {
	                            return "Applying board preset";
	                        }
	
	                        @Override
	                        public void execute() {
	                            model.setParamValue(key.getParamName(), value);
	                        }
	
	                        @Override
	                        public String getTitle() {
	                            return "Apply Board Preset";
	                        }
	                    };
	                    
	                    new ProgressDialog(summaryPanel, md).start();
                    } else {
                    	// Declined, so the combo is set back to the model's value and the screen
                    	// matches the model again.
                    	syncBoardPreset();
                    }
                }
            }
        });
        
        // Visibility is set only here, so a board added to the project later does not show this
        // row until the page is rebuilt.
        boardPresetLabel = panel.addLabel(0, row, key.getDescription());
        panel.addComponentRow(1, row, boardPresetCombo, false);
        
        boolean enabled = project != null && project.getBoard() != null;
        boardPresetLabel.setVisible(enabled);
        boardPresetCombo.setVisible(enabled);
    }
    
    /**
     * Creates the design-flow combo. The current model value is synced before the listener is
     * attached, so the initial selection is not written back to the model.
     */
    private void addModeRow(ModeKey key, FormPanel panel, int row) {
        List<PairItem> choices = choicesOf(model.getCustomizer().getComponent().getUserParam(key.getParamName()));
        subsystemCombo = new SubsystemCombo(key.getDescription(), choices.iterator(), PAResource3.PresetsPage_SELECT_PL_SUBSYSTEM);
        subsystemCombo.setToolTipText("Select PL Subsystem (PMC + PL) to configure essential functions. "
                + "\nSelect Full System (PMC + PS + CPM + PL) to enable all functions.");
        
        syncDesignMode();
        subsystemCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                final String value = ((PairItem)subsystemCombo.getSelectedItem()).getPair().getFirst();
                // The confirmation appears only when moving from a flow other than "2" into "2".
                // Every other change, including leaving "2", is written straight to the model.
                if(!lastDesignMode.equalsIgnoreCase("2") && value.equalsIgnoreCase("2")) {
                    int confirm = HOptionPane.showMessage(PresetsPage.this, "Switching to Board flow resets configuration and applies board preset. Do you want to continue?", "Board Flow", JOptionPane.YES_NO_OPTION);
                    if(confirm == JOptionPane.YES_OPTION) {
                        // Two separate writes, in this order: first the flow, then the board
                        // interface reset to "cips_fixed_io".
                        model.setParamValue(key.getParamName(), value);
                        model.setParamValue(ModeKey.BOARD_INTERFACE.getParamName(), "cips_fixed_io");
                    }else {
                        // Declined, so the selection returns to the model's flow and
                        // lastDesignMode is re-recorded.
                        syncDesignMode();
                    }
                }else {
                    model.setParamValue(key.getParamName(), value);
                }
            }
        });
        panel.addLabel(0, row, key.getDescription());
        panel.addComponentRow(1, row, subsystemCombo, true);
    }
    
    /**
     * Design-flow combo whose list renderer gives each item its own tooltip.
     */
    private class SubsystemCombo extends ResourceComboBox {

        public SubsystemCombo(String title, Iterator<PairItem> items, Resource2 resource) {
            super(title, items, resource);
            setRenderer(new SubsystemRenderer());
        }
        
        private class SubsystemRenderer extends ItemRenderer {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {

                // The default rendering runs first; the tooltip is then set on the renderer based
                // on the item's key.
                Component ret = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                String itemVal;
                if(value instanceof PairItem) {
                    itemVal = ((PairItem)value).getPair().getFirst();
                }else {
                    itemVal = value.toString();
                }
                
                // Keys "0" and "1" get subsystem tooltips. Any other key clears the tooltip, so a
                // reused renderer does not keep the previous item's text.
                if(itemVal.equals("0")) {
                    setToolTipText("PMC + PL");
                }else if(itemVal.equals("1")){
                    setToolTipText("PMC + PS + CPM + PL");
                }else {
                    setToolTipText(null);
                }
                return ret;
            }
        }
    }
    
    /**
     * Selects the item whose key matches the model's flow, ignoring case. lastDesignMode is
     * recorded even when no item matches.
     */
    private void syncDesignMode() {
        String curValue = model.getParamValue(ModeKey.DESIGN_MODE.getParamName());
        for(PairItem p : (Collection<PairItem>) (Collection) subsystemCombo.getItemsSet()) {
            if (((PairItem)p).getPair().getFirst().equalsIgnoreCase(curValue))
                subsystemCombo.setSelectedItem(p);
        }
        lastDesignMode = curValue;
    }
    
    /**
     * Same case-insensitive matching as syncDesignMode, but for the board interface parameter; no
     * previous value is kept.
     */
    final void syncBoardPreset() {
        String curValue = model.getParamValue(ModeKey.BOARD_INTERFACE.getParamName());
        for(PairItem p : (Collection<PairItem>) (Collection) boardPresetCombo.getItemsSet()) {
            if (((PairItem)p).getPair().getFirst().equalsIgnoreCase(curValue))
                boardPresetCombo.setSelectedItem(p);
        }
    }
    
    /**
     * Each row has a label in column 0, the combo in column 1 and a reset button in column 2. The
     * combo gets the parameter name and the model, so it reads and writes that parameter itself.
     */
    private SubPresetComboBox addSubPresetRow(ModeKey key, FormPanel panel, int row) {
        String resKey = "Cips Subpreset Combo";
        final SubPresetComboBox subPresetCombo = new SubPresetComboBox(key.getParamName(), key.getDescription(), model, PAResource3.PresetsPage_CIPS_SUBPRESET_COMBO);
        panel.addLabel(0, row, key.getDescription());
        subPresetCombo.setPreferredWidth(ComponentUtils.scaleFloat(400));
        panel.addComponentRow(1, row, subPresetCombo, false);
        JideButton configure_btn = new JideButton(Icons.REFRESH.getIcon());
        configure_btn.setToolTipText("Reset");
        configure_btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Hands the parameter name to the customizer's resetSubPreset; this page does no
                // other work on reset.
                model.getCustomizer().resetSubPreset(key.getParamName());
            }
        });
        panel.addComponentRow(2, row, configure_btn, true);
        return subPresetCombo;
    }

    /**
     * Copies each choice into a new pair and keeps the source order. Choices with an empty key are
     * dropped, so they never appear in a combo.
     */
    public List<PairItem> choicesOf(HACGCUserParameter param) {
        List<PairItem> result = new ArrayList<PairItem>();
        HACGCVectorPairStrStr vectorP = new HACGCVectorPairStrStr();
        param.getChoicesList(vectorP);
        HACGCVectorPairStrStrItr iter = vectorP.createIter();
        while (iter.hasNext()) {
            HACGCPairStrStr  p = (HACGCPairStrStr) iter.next();
            if (StringUtils2.isNotEmpty(p.getFirst())) {
                HACGCPairStrStr  pair =  new HACGCPairStrStr();
                pair.setSecond(p.getSecond());
                pair.setFirst(p.getFirst());
                result.add(new PairItem(pair));
            }
        }
        return result;
    }

    /**
     * Order matters here. The combos are synced and refreshed first. updateEnablement then reads
     * the flow and the board combo text. refreshSummary runs last, because it reads the isEnabled
     * state just set.
     */
    @Override
    public void update(HACGCJModel model) {
        // Sync design flow and board preset selections with the model
        syncDesignMode();
        syncBoardPreset();
        // Sync Subpreset Combos
        bootModeField.refresh();
        clockModeField.refresh();
        ddrModeField.refresh();
        ioModeField.refresh();
        debugModeField.refresh();
        integrityModeField.refresh();
        psPlField.refresh();
        
        updateEnablement();
        refreshSummary();
    }
    
    /**
     * No tooltip work on this page; tooltips are fixed when the rows are built.
     */
    @Override
    public void updateToolTip(HACGCJModel model) {
        
    }
    
    /**
     * Flow "0" enables boot and disables PS-PL, I/O and the board combo. Flow "1" enables PS-PL
     * and the board combo, and enables I/O and boot only while the board text is exactly "Custom".
     * Any other flow leaves the fields unchanged, and the clock, DDR, debug and integrity fields
     * are never touched here.
     */
    private void updateEnablement() {
        String curValue = model.getParamValue(ModeKey.DESIGN_MODE.getParamName());
        if(curValue.equals("0")) {
            bootModeField.setEnabled(true);
            
            psPlField.setEnabled(false);
            ioModeField.setEnabled(false);
            boardPresetCombo.setEnabled(false);
        }else if(curValue.equals("1")) {
            psPlField.setEnabled(true);
            boardPresetCombo.setEnabled(true);
            // Case-sensitive exact match, unlike the trimmed, case-insensitive "Custom" test in
            // refreshSummary.
            if(boardPresetCombo.getSelectedText().equals("Custom")) {
                ioModeField.setEnabled(true);
                bootModeField.setEnabled(true);
            }else {
                ioModeField.setEnabled(false);
                bootModeField.setEnabled(false);
            }
        }
    }
}
