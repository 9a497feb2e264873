/*
 * Shows and edits switching-activity values for the selected cell, net, signal or bus: clock
 * frequency, output toggle rate and static probability, per-input-bit static probability, and the
 * BRAM and GT port values. setObject takes a fresh PowerData snapshot and checks its status and
 * whether the target can be edited. It then fills the spinners and labels, rebuilds the pin, BRAM,
 * GT and clock-domain sections, and marks the legend categories it used. In read-only mode the
 * values appear as colored labels with Edit and Reset buttons, and Edit opens a dialog holding a
 * second, editable instance of this panel. SetActivityTask, ResetTask and LoadTask issue commands
 * or refresh powerData in the background, then call reset, which runs setObject again; the
 * applying flag blocks setObject while an apply is in flight.
 */
package ui.dlg.instterm;

import com.jidesoft.action.CommandBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.synth.SynthSpinnerUI;

import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.ahier.AHNetBundle;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.netlist.Net;
import ui.data.netlist.lists.CellEditCommand;
import ui.data.netlist.sets.DriverSet;
import ui.data.netlist.commands.HierarchyEditCommand;
import ui.data.netlist.model.NetList;
import ui.data.power.PowerData;
import ui.data.power.PowerData.PowerCategory;
import ui.data.power.PowerIOBitInfo;
import ui.data.power.PowerIOBitInfoIter;
import ui.data.power.PowerLoadInfo;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.StatisticsTablePanel;
import ui.sdc.objects.CommandExecutor;
import ui.frmwork.resource.Resource2;
import ui.utils.NumberUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.OverlayPanel;
import ui.utils.system.memory.HeapAnalyzer;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.HeaderLabel;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.FloatSpinner;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.time.Clock;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.resources.PAResource3;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * 
 * Displays power properties for an instance / terminal pair
 */
public class PowerPropPanel extends StatisticsTablePanel 
{
    /**
     * Spinners and labels for the power values.
     */
    private FloatSpinner clockRateSpinner;	
    /**
     * Editable toggle-rate percentage, range 0 to 100 in steps of 1; it is only placed in the
     * layout when the panel is editable and the toggle section is not in label-only mode.
     */
    private FloatSpinner toggleRateSpinner;
    private RecordableLabel clockRateLabel;
    private RecordableLabel toggleRateTitle;
    /**
     * Label form of the toggle rate, shown in read-only or label-only mode; it reads "Not
     * connected" for a -1 value and is blank for Float.MIN_VALUE.
     */
    private RecordableLabel toggleValueLabel;
    /**
     * Titled form that wraps toggleSection; updateOutputBorder renames its HeaderLabel border to
     * match the master of the selected cell.
     */
    private FormPanel outputsSection;
    private FloatSpinner unusedSpinner;
    private FloatSpinner staticProbSpinner;
    private RecordableLabel staticProbTitle;
    private RecordableLabel staticProbValueLabel;
    /**
     * Requests the hierarchical form of the set-activity command; it is only visible for
     * non-primitive cells in an editable panel, and SetActivityTask only honours it while it is
     * visible.
     */
    private CheckBox hierarchyCheckBox;

    /**
     * Object currently shown; only setObject assigns it, after the editability check, and the
     * background tasks read it to decide which command to build.
     */
    private Object target;

    private ProjectDesignWindow session;

    /**
     * Not used for layout here; it is only handed on to the editable panel created by EditDialog.
     */
    private ToolBarPanel context;

    /**
     * One listener shared by every spinner and the hierarchy checkbox; setObject detaches it
     * before setting values programmatically, so loading a target does not count as an edit.
     */
    private ChangeListener changeListener;

    /**
     * Replaced by a new PowerData at the start of every setObject call; the tasks call refresh on
     * whichever instance is current.
     */
    private PowerData powerData;

    /* 
     * List of pin input spinner widgets and associated IO data objects
     * Used to build the GUI for the selected signal and also when
     * applying it to determine which pin widgets were changed.
     */
    private ArrayList<Pair2<FloatSpinner,PowerIOBitInfo>> inputPairs = new ArrayList<Pair2<FloatSpinner,PowerIOBitInfo>>();

    private FormPanel pinRatesSection;

    /**
     * Width and height of a twelve-character label, given to every spinner so the value columns
     * line up.
     */
    private Dimension fieldSize;
    /**
     * Width of "Static probability: " plus 10 pixels, given to each row title so the spinners
     * start at the same x position.
     */
    private Dimension labelSize;
    /**
     * True from applyEdits until SetActivityTask.finished; while it is set, setObject returns at
     * once so that the values being applied are not overwritten.
     */
    private boolean applying;

    private FormPanel bramSection;

    private FormPanel gtSection;

    /**
     * Keyed by "bram_enable" and "bram_wr_enable"; in each list index 0 is the toggle-rate spinner
     * and index 1 the static-probability spinner, an order that hasBramChanges and SetActivityTask
     * depend on.
     */
    private HashMap<String, ArrayList<FloatSpinner>> bramSpinners = new HashMap<String, ArrayList<FloatSpinner>>();

    /**
     * Holds only the "gt_rxdata" key once buildGtSection has run visibly, with the same
     * toggle-then-static order as bramSpinners.
     */
    private HashMap<String, ArrayList<FloatSpinner>> gtSpinners = new HashMap<String, ArrayList<FloatSpinner>>();

    /**
     * One slot per PowerCategory plus one, indexed by group id; resetFlags reallocates it before
     * each target is shown.
     */
    private boolean[] legendFlags;

    /**
     * Only created in read-only mode by createLegendPanel, so it stays null in the editable panel
     * and refreshLegend then does nothing.
     */
    private ToolBarPanel legendPanel;

    private boolean readOnly;

    /**
     * editButton and resetButton exist only in read-only mode and stay null otherwise, which is
     * why setObject checks editButton for null.
     */
    private ResourceJButton editButton;

    private ResourceJButton resetButton;

    /**
     * Holds an OverlayPanel; showStatus casts it to fill in the load or refresh prompt.
     */
    private JPanel overlayPanel;

    private FormPanel mainSection;

    private FormPanel clockSection;

    private FormPanel toggleSection;

    private FormPanel clockDomainSection;


    /**
     * Power properties panel for an instance/terminal pair 
     * @param readOnly show values as labels with an edit button
     */
    public PowerPropPanel(ProjectDesignWindow session, ToolBarPanel context, boolean readOnly) 
    {
        super();

        this.session = session;
        this.context = context;
        this.readOnly = readOnly;

        // Initial snapshot used by buildLayout to decide what is visible; setObject replaces it
        // with a new one for each target.
        powerData = new PowerData(this.session.getProjectBase().getProjectData());

        // Sizes are measured from throwaway labels, so the field and label widths follow the
        // current font rather than fixed pixel counts.
        JLabel temp = new RecordableLabel("XXXXXXXXXXXX");
        this.fieldSize = new Dimension(temp.getPreferredSize().width, temp.getPreferredSize().height);
        JLabel l = new RecordableLabel("Static probability: ");
        this.labelSize = new Dimension(l.getPreferredSize().width + 10, l.getPreferredSize().height); 

        // legendFlags must exist before any markFlag or getLegendEntries call.
        resetFlags();
        buildLayout();
    }

    /**
     * Reset the flags controlling which is displayed in 
     * the legend.
     */
    private void resetFlags() 
    {
        // The extra slot lets a group id equal to the number of categories still fit; for example,
        // five categories give six slots, ids 0 to 5.
        this.legendFlags = new boolean[PowerData.PowerCategory.values().length + 1];	
    }

    /**
     * Tell if some property is editable.
     * Must be visible and leaf.
     */
    public boolean isEditable(Object target) 
    {
        // All four conditions are needed: a netlist or implemented design, a part PowerData
        // supports, activity present for the object, and a leaf object. Targets that are neither
        // cells nor nets pass the last two checks because isVisibleObject and isLeaf default to
        // true for them.
        if ((this.session.getProjectBase().isNetlistDesign() || this.session.getProjectBase().isImplementedDesign()) && this.powerData.isSupported(session.getProjectBase().getPart()) && isVisibleObject(target) && isLeaf(target))
            return true;

        return false;
    }


    @Override
    public String getName() 
    {
        return "Power";
    }

    /**
     * Tell if the given activity property of the cell is shown as a fixed label.
     */
    private boolean isEnabledFor(CellInstance cell, String property) 
    {
        // Returns true when the property is fixed; the BRAM builder then shows a label instead of
        // an editable spinner for that port.
        return this.powerData.isPropertyFixed(cell, property);
    }


    /**
     * Build the clockSection display panel.
     */
    private void buildClockSection() 
    {
        this.clockSection = new FormPanel(/* scrollBars = */false);
        int i = 0; 
        String title = "Clock Frequency: ";
        String tip = "Signal rate is the " +
        "number of times an element changes state " +
        "(high-to-low and low-to-high) per second. " +
        "Examplesoft tools express this as millions of " +
        "transitions per seconds (Mtr/s)";

        // The clock row is title, value label and "MHz". The clock spinner built next spans 0 to
        // Float.MAX_VALUE, but only clockRateLabel is added to the section, so the clock value is
        // always shown as text while setObject still keeps the spinner in step.
        this.clockSection.addLabel(0, i, title, false).setPreferredSize(this.labelSize);
        // NOTE: spinner value set in setObject
        this.clockRateSpinner = new RangedSpinner(0.f, 0.f,Float.MAX_VALUE, 
                1.f, PAResource3.PowerPropPanel_SIGNAL_RATE_NUMBER_OF_TIMES_AN);
        this.clockRateSpinner.setEditor(createEditor(this.clockRateSpinner));

        this.clockRateSpinner.setPreferredSize(this.fieldSize);
        this.clockRateSpinner.setEnabled(!this.readOnly);

        this.clockRateLabel = new RecordableLabel("", 0);

        this.clockRateSpinner.setUI(new NoButtonSpinnerUI());
        this.clockSection.addComponentRow(1, i, this.clockRateLabel, /* last = */ false);
        this.clockSection.addLabel(2, i, "MHz", /* last = */ true);
    }

    /**
     * Build the toggleSection display panel
     */
    private void buildToggleSection(boolean isOverlayDisplay) 
    {
        // isOverlayDisplay true forces labels instead of spinners even in an editable panel;
        // setObject uses it for cells whose values are missing or unconnected.
        this.toggleSection = new FormPanel(/* scrollBars = */false);

        int row = 0;

        String toggleRateTitleString = "  Toggle rate: ";
        String tip = "Toggle rate";

        toggleRateTitle = new RecordableLabel(toggleRateTitleString);
        toggleRateTitle.setPreferredSize(labelSize);
        toggleSection.addComponentRow(0, row, toggleRateTitle, /* last = */ false);

        toggleRateSpinner = new RangedSpinner(0.f, 0.f, 
                100.f, 1.f, PAResource3.PowerPropPanel_TOGGLE_RATE);
        toggleRateSpinner.setEditor(createEditor(toggleRateSpinner));
        toggleRateSpinner.setPreferredSize(fieldSize);
        toggleRateSpinner.setEnabled(!this.readOnly);

        toggleValueLabel = new RecordableLabel("", 0);				
        // A spinner is placed only when the panel is editable and not in label-only mode;
        // otherwise the spinner loses its arrow buttons and the value label takes its cell.
        if ((!this.readOnly) && (!isOverlayDisplay))
        {
            toggleSection.addComponentRow(1, row, toggleRateSpinner, /* last = */ false);
        }
        else
        {
            toggleRateSpinner.setUI(new NoButtonSpinnerUI());
            toggleSection.addComponentRow(1, row, toggleValueLabel, /* last = */false);
        }

        // The label-only form leaves the unit column empty instead of "%"; row is advanced here so
        // the static-probability row lands on row 1.
        if (isOverlayDisplay)
        {
            toggleSection.addLabel(2, row++, "", /* last = */ true);
        }
        else
        {
            toggleSection.addLabel(2, row++, "%", /* last = */ true);
        }

        String staticProbTitleString = "  Static probability: ";
        tip = "Static probability";

        staticProbTitle = new RecordableLabel(staticProbTitleString);
        staticProbTitle.setPreferredSize(labelSize);
        toggleSection.addComponentRow(0, row, staticProbTitle, /* last = */ false);

        // Static probability is bounded to 0..1 with a step of 0.01, so one arrow click moves it
        // from 0.50 to 0.51.
        staticProbSpinner = new RangedSpinner(0.f, 0.f, 
                1.f, .01f, PAResource3.PowerPropPanel_STATIC_PROBABILITY);
        staticProbSpinner.setEditor(this.createEditor(staticProbSpinner));
        staticProbSpinner.setPreferredSize(fieldSize);
        staticProbSpinner.setEnabled(!this.readOnly);

        staticProbValueLabel = new RecordableLabel("", 0);

        // Editable mode adds a 0.0–1.0 range hint in column 2; label mode has no third column on
        // this row.
        if ((!this.readOnly) && (!isOverlayDisplay))
        {
            this.toggleSection.addComponentRow(1, row, staticProbSpinner, /* last = */ false);
            RecordableLabel l = ComponentUtils.createDoubleRangeLabel(0.0, 1.0);
            this.toggleSection.addComponentRow(2, row, l, true);
        }
        else
        {
            this.toggleSection.addComponentRow(1, row, staticProbValueLabel, /* last = */ false);		
        }
    }


    /**
     * Build the main per-signal display panel 
     */

    private void buildLayout() 
    {
        this.getTable().setBorder(ComponentUtils.createEmptyBorder());
        int row = 0;
        int col = 0;

        // The layout regions are fixed: the overlay goes in CENTER, the main form in NORTH and the
        // read-only buttons in SOUTH.
        this.overlayPanel = new OverlayPanel(new JPanel());
        add(this.overlayPanel, BorderLayout.CENTER);

        // Fills the overlay for status 0 or 1 before any target is set, so an unloaded panel
        // already shows the load or refresh prompt.
        showStatus(powerData.getStatus());

        this.overlayPanel.setVisible(!this.powerData.isLoaded());

        this.mainSection = new FormPanel(/* scrollBars = */ false);

        buildClockSection();
        buildToggleSection(false);

        // clockSection and outputsSection both occupy row 0; setObject keeps only one of them
        // visible at a time. Row 1 is left free so that setObject can insert a label-only
        // toggleSection there.
        mainSection.addComponentRow(col, row, this.clockSection, /* last = */ true);	

        this.outputsSection = new FormPanel("Output");
        outputsSection.addComponentRow(col, row, this.toggleSection, /* last = */ true);					
        mainSection.addComponentRow(col, row++, outputsSection, /* last = */ true);			

        row++;

        // The sections that follow take rows 2 to 6 in order: pin rates, BRAM, GT, the hierarchy
        // checkbox and clock domains, with the legend in row 7; all start hidden until setObject
        // fills them.
        this.pinRatesSection =
            new FormPanel( /*scrollbars = */ false, new Insets(3, 0, 3, 3));
        this.mainSection.addComponentRow(col, row++, pinRatesSection, /* last = */ true);	
        this.pinRatesSection.setVisible(false);

        this.bramSection =
            new FormPanel( /*scrollbars = */ false);
        this.mainSection.addComponentRow(col, row++, bramSection, /* last = */ true);	
        this.bramSection.setVisible(false);

        this.gtSection =
            new FormPanel( /*scrollbars = */ false);
        this.mainSection.addComponentRow(col, row++, gtSection, /* last = */ true);	
        this.gtSection.setVisible(false);

        // Assigns shared static help text every time a panel is built; the checkbox created next
        // refers to it through its resource key.
        Descriptions.powerHierarchy =
            "Specifies that switching activity should be applied to signals at all levels of a hierarchical cell." +
            " Without -hier, the switching activity is applied to the specified <objects> at the current level of the hierarchy.";
        this.hierarchyCheckBox =
            mainSection.addCheckBox(col, row++, "Hierarchy", false, PAResource3.PowerPropPanel_HIERARCHY,
                    /* showLabel = */true, /* fillHorizontally */false);
        hierarchyCheckBox.setEnabled(!this.readOnly);
        hierarchyCheckBox.setVisible(!this.readOnly);

        this.clockDomainSection =
            new FormPanel( /*scrollbars = */ false, new Insets(3, 0, 3, 3));
        this.mainSection.addComponentRow(col, row++, clockDomainSection, /* last = */ true);	
        this.clockDomainSection.setVisible(false);

        // Every spinner and the checkbox funnel into onSpinnerChanged through this single
        // instance.
        this.changeListener = new ChangeListener(){
            @Override
            public void stateChanged(ChangeEvent ce) 
            {
                // Spinner changed
                PowerPropPanel.this.onSpinnerChanged();
            }
        };

        if (this.readOnly)
        {
            // Each click opens a new dialog for the target current at that moment; the dialog
            // edits through its own panel instance, not this one.
            ActionListener editDialogListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) 
                {
                    EditDialog ed = new EditDialog(session.getFrame(), target);
                    ed.showDialog();
                }
            };

            this.editButton = new ResourceJButton("Edit Properties...",PAResource3.PowerPropPanel_EDIT_PROPERTIES);
            // Editing stays disabled for a read-only project even though the button is still shown
            // once data is loaded.
            editButton.setEnabled(!this.session.getProject().isReadOnly());
            editButton.addActionListener(editDialogListener);

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
            buttonPanel.add(this.editButton);

            this.resetButton = new ResourceJButton("Reset",PAResource3.PowerPropPanel_RESET);
            resetButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) 
                {
                    // Disabling first prevents a second reset while the confirmation or the task
                    // is pending; the button comes back in ResetTask.finished or when the user
                    // declines.
                    PowerPropPanel.this.resetButton.setEnabled(false);
                    // 0 confirms; any other value leaves the values untouched
                    int choice = 1;
                    // Only cells and nets get a confirmation; for any other target choice stays 1,
                    // so nothing is reset and the button is simply re-enabled.
                    if (PowerPropPanel.this.target instanceof CellInstance)
                        choice = HOptionPane.showMessage(PowerPropPanel.this,
                                "Are you sure you want to reset the switching activity on this cell?","Confirm Reset", 
                                2);
                    else if (PowerPropPanel.this.target instanceof Net)
                        choice = HOptionPane.showMessage(PowerPropPanel.this,
                                "Are you sure you want to reset the switching activity on this net?","Confirm Reset", 
                                2);
                    if (choice == 0)
                    {
                        ResetTask task = new ResetTask(PowerPropPanel.this.session);
                        new ProgressDialog(PowerPropPanel.this.session.getFrame(), task).start();
                    }
                    else
                    {
                        PowerPropPanel.this.resetButton.setEnabled(true);
                    }
                }
            });
            this.resetButton.setEnabled(true);
            buttonPanel.add(this.resetButton);
            add(buttonPanel,BorderLayout.SOUTH);

            // Both buttons stay hidden until power data is loaded; setObject later shows the Edit
            // button again when the status allows.
            this.resetButton.setVisible(this.powerData.isLoaded());
            this.editButton.setVisible(this.powerData.isLoaded());
        }


        // The legend is only needed where values are shown as colored labels, so it is added for
        // read-only panels only.
        if (this.readOnly) 
        {
            Component c = createLegendPanel();
            this.mainSection.addComponentRow(col, row, c, /* last = */ true);	
        }

        this.mainSection.setVisible(this.powerData.isLoaded());
        add(this.mainSection,BorderLayout.NORTH);
    }


    /**
     * Mark a flag that needs displaying in the 
     * legend when power group is displayed
     * @param groupId 
     */
    private void markFlag(int groupId) 
    {
        // Group ids below zero mean "no group" and are ignored; an id past the end of legendFlags
        // would throw an exception.
        if (groupId < 0) 
            return;
        this.legendFlags[groupId] = true;
    }

    /**
     * Get active legend entries
     */
    public ArrayList<PowerCategory> getLegendEntries()
    {
        // Entries come out in ascending group-id order because the flags are scanned by index and
        // mapped back with fromIndex.
        ArrayList<PowerCategory> legendEntries = new ArrayList<PowerCategory>();
        for (int i = 0; i < this.legendFlags.length; i++) 
        {
            if (this.legendFlags[i]) 
            {
                PowerCategory cat = PowerCategory.fromIndex(i);
                legendEntries.add(cat);
            }
        }
        return legendEntries;
    }


    /**
     * Create the panel holding the legend tool bar.
     */
    private Component createLegendPanel() 
    {
        // The wrapper holds a transparent, borderless tool bar so the legend blends into the form
        // background.
        TextPanel wrapper = new TextPanel(new BorderLayout());
        this.legendPanel = new ToolBarPanel("power_property_legend",null,this.session);
        this.legendPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(3,4,3,4));
        this.legendPanel.setOpaque(false);
        this.legendPanel.setPaintBackground(false);

        wrapper.add(this.legendPanel);

        return wrapper;
    }


    /**
     * Refresh the legend component which is shown when in the 
     * read-only case.
     *
     * @param legendEntries
     */
    private void refreshLegend(ArrayList<PowerCategory> legendEntries) 
    {
        // Editable panels have no legend tool bar, so the legend is only rebuilt for read-only
        // panels.
        if (this.legendPanel == null) 
            return;

        // The first command bar is emptied and rebuilt on every call: a "Legend: " heading, then
        // one colored label per category.
        CommandBar cb = this.legendPanel.getBar(0);

        cb.removeAll();

        RecordableLabel l = new RecordableLabel("Legend: ");
        l.setBorder(ComponentUtils.createEmptyInsetsBorder(5,0,3,0));
        cb.add(l);

        Iterator<PowerCategory> i = legendEntries.iterator();
        while (i.hasNext()) 
        {
            PowerCategory category = i.next();
            RecordableLabel label = 
                new RecordableLabel(category.getName(),Icons.createColorIcon(category.getColor()),10);
            // A category whose name is already on the bar is skipped, so two categories that share
            // a name appear once.
            if (containsLabel(label, cb))
                continue;

            label.setBorder(ComponentUtils.createEmptyInsetsBorder(5,7,3,10));
            cb.add(label);
        }
    }


    /**
     * Tell if the parent contains the given component.
     * @param label Component to test
     * @param parent parent container
     */
    private boolean containsLabel(RecordableLabel label, CommandBar parent) 
    {
        // Matching is by label text only; icons and colors are not compared.
        int n = parent.getComponentCount();
        for (int i = 0; i < n; i++) 
        {			
            Component c = parent.getComponent(i);
            if ((c instanceof RecordableLabel) && 
                    ((RecordableLabel)c).getText().equals(label.getText()))
                return true;
        }
        return false;
    }

    /**
     * Return the power cell type string used to look up activity groups.
     * @param cell
     */
    private String classifyCell(CellInstance cell)
    {
        // The first substring match wins, so the order decides the result; for example, "RAMB36"
        // matches "RAMB" and returns "bram" before the general "RAM" check returns "lut_ram". An
        // unmatched name returns an empty string, and setObject then falls back to getPowerIndex.
        String cellType = "";
        if (cell.getMasterName().contains("RAMB"))
            cellType = "bram";
        else if (cell.getMasterName().contains("DSP"))
            cellType = "dsp";
        else if (cell.getMasterName().contains("FD"))
            cellType = "register";
        else if (cell.getMasterName().contains("SRL"))
            cellType = "shift_register";
        else if (cell.getMasterName().contains("LUT"))
            cellType = "lut";
        else if (cell.getMasterName().contains("OBUF"))
            cellType = "io_output";
        else if (cell.getMasterName().contains("IOBUF"))
            cellType = "io_bidir_enable";
        else if (cell.getMasterName().contains("GT"))
            cellType = "gt_txdata";
        else if (cell.getMasterName().contains("RAM"))
            cellType = "lut_ram";
        return cellType;
    }

    /**
     * Update the border label of the "Outputs" border to be "Read Data Outputs", "Data Outputs" or "TX Data Out" as appropriate.
     * @param cell
     */
    private void updateOutputBorder(CellInstance cell)
    {
        // Nothing changes unless the section border is a HeaderLabel. "RAM" is tested first, so
        // both block RAM and LUT RAM masters get "Read Data Outputs".
        if (this.outputsSection.getBorder() instanceof HeaderLabel)
        {
            HeaderLabel headerBorder = ((HeaderLabel)this.outputsSection.getBorder());
            if (cell.getMasterName().contains("RAM"))
                headerBorder.setTitle("Read Data Outputs",PAResource3.PowerPropPanel_READ_DATA_OUTPUTS);
            else if (cell.getMasterName().contains("DSP"))
                headerBorder.setTitle("Data Outputs",PAResource3.PowerPropPanel_DATA_OUTPUTS);
            else if (cell.getMasterName().contains("GT"))
                headerBorder.setTitle("TX Data Out",PAResource3.PowerPropPanel_TX_DATA_OUT);
            else
                headerBorder.setTitle("Outputs",PAResource3.PowerPropPanel_OUTPUTS);
        }
    }

    /**
     * Set the target attribute and update the spinners with
     * the new object.
     * @param target One of Signal or CellPrototype Instance path
     */	
    public void setObject(final Object target) 
    {
        // The snapshot is renewed even when the call then returns early, so later reads such as
        // isModified see current data.
        this.powerData = new PowerData(this.session.getProjectBase().getProjectData());

        // Don't repopulate the spinners while edits are being applied.
        if (this.applying || !isEditable(target))
            return;

        // target is assigned only after the editability check, so an uneditable selection leaves
        // the previous target on display.
        this.target = target;

        // Status 2 is the only value that shows the main section; any other status hides it behind
        // the overlay and stops here, and showStatus only builds overlay content for 0 and 1.
        int status = this.powerData.getStatus();
        boolean v = status == 2;
        showStatus(status);
        this.overlayPanel.setVisible(!v);
        this.mainSection.setVisible(v);

        if (!v)
            return;

        // Flags are cleared so that the legend lists only the categories used by this target.
        resetFlags();

        String cellName = "";
        // Cell titles keep two leading spaces to indent them under the outputs border, while net
        // titles are flush left.
        if (this.target instanceof CellInstance)
        {
            updateOutputBorder((CellInstance)this.target);
            cellName = classifyCell((CellInstance)this.target);
            this.toggleRateTitle.setText("  Toggle rate: ");
            this.staticProbTitle.setText("  Static probability: ");
        }
        else if (this.target instanceof Net)
        {
            this.toggleRateTitle.setText("Toggle rate: ");
            this.staticProbTitle.setText("Static probability: ");
        }

        boolean isClockPin = false;
        // Only nets can be clock pins; a clock net shows the clock row and hides the toggle rows.
        if (target instanceof Net)
        {
            Net net = (Net)this.target;
            if (this.powerData.isClockNet(net))
                isClockPin = true;
        }
        if (isClockPin)
        {
            this.clockSection.setVisible(true);
            this.outputsSection.setVisible(false);
            this.toggleSection.setVisible(false);

            // Clock
            int index = getLegendIndex(this.target);
            // The shown frequency is half the stored clock rate: a stored 200 is displayed as 100
            // MHz, formatted to three places.
            this.clockRateLabel.setText(" " + NumberUtils.format(getClockRate(this.target) / 2.0F, 3) + " ");
            applyLabelColor(this.clockRateLabel, index);
            this.clockRateSpinner.setValue(getClockRate(this.target) / 2.0F);
            applyLabelColor(this.clockRateSpinner, index);
            markFlag(index);
        }
        else
        {
            this.outputsSection.setVisible(true);	
            this.toggleSection.setVisible(true);	

            // A cell without usable values gets a read-only toggle section.
            // -1 means not connected, Float.MIN_VALUE means no value.
            if (target instanceof CellInstance)
            {
                // A rate or probability of -1 (not connected) or Float.MIN_VALUE (no value)
                // replaces the toggle section with a label-only copy in mainSection row 1. The
                // cleared old panel stays inside outputsSection.
                float t = getToggleRate(this.target);
                float s = getStaticProbability(this.target);
                if (t == -1.0F 
                        || t == Float.MIN_VALUE
                        || s == -1.0F
                        || s == Float.MIN_VALUE)
                {
                    this.toggleSection.clear2();
                    buildToggleSection(/*isOverlayDisplay =*/true);
                    this.mainSection.addComponentRow(0, 1, this.toggleSection, /* last = */ false);							
                }
            }

            this.clockSection.setVisible(false);
        }


        // Stick value in spinner
        this.toggleRateSpinner.removeChangeListener(this.changeListener);
        // A cell with a recognised type gets its group by that type and direction; anything else
        // uses its activity group, which may be -1.
        int toggleIndex;
        if ((this.target instanceof CellInstance) && (!cellName.isEmpty()))
            toggleIndex = this.lookupValue((CellInstance)this.target, cellName, /* isStatic = */false);
        else
            toggleIndex = getPowerIndex(this.target);			
        float t = getToggleRate(this.target);
        float s = getStaticProbability(this.target);
        // For -1 or Float.MIN_VALUE the spinner is left at its previous value and no legend flag
        // is set.
        if (t == -1.0F)
        {
            this.toggleValueLabel.setText("Not connected");
        }
        else if (t == Float.MIN_VALUE)
        {
            this.toggleValueLabel.setText("");
        }
        else
        {
            this.toggleValueLabel.setText(" " + NumberUtils.format(getToggleRate(this.target), 3) + " ");
            this.toggleRateSpinner.setValue(getToggleRate(this.target)); 
            applyLabelColor(this.toggleValueLabel, toggleIndex);
            applyLabelColor(this.toggleRateSpinner, toggleIndex);
            markFlag(toggleIndex);
        }
        this.toggleRateSpinner.addChangeListener(this.changeListener);

        // The same listener detach, set and reattach pattern as for the toggle spinner, so loading
        // values is not seen as an edit.
        this.staticProbSpinner.removeChangeListener(this.changeListener);
        int staticIndex;
        if ((this.target instanceof CellInstance) && (!cellName.isEmpty()))
            staticIndex = this.lookupValue((CellInstance)this.target, cellName, /* isStatic = */true);
        else
            staticIndex = getPowerIndex(this.target);			
        if (s == -1.0F)
        {
            staticProbValueLabel.setText("Not connected");
        }
        else if (s == Float.MIN_VALUE)
        {
            this.staticProbValueLabel.setText("");
        }
        else
        {
            // Static probability is printed with Float.toString, not the three-place formatting
            // used for rates, so 0.5 shows as "0.5".
            this.staticProbValueLabel.setText(" " + Float.toString(getStaticProbability(this.target)) + " ");
            this.staticProbSpinner.setValue(getStaticProbability(this.target));		
            applyLabelColor(this.staticProbValueLabel, staticIndex);
            applyLabelColor(this.staticProbSpinner, staticIndex);
            markFlag(staticIndex);
        }
        this.staticProbSpinner.addChangeListener(this.changeListener);

        // Pin rows are rebuilt for every target; getPinIterator yields bits only for signals, so
        // the section stays hidden for cells and nets.
        buildPinRates(!this.readOnly);		

        // BRAM and GT property sections
        long t0 = Clock.now();				
        // The BRAM and GT sections are rebuilt only for cells; for any other target they and their
        // spinner maps keep whatever the previous target left. BRAM rows need RAMB36 or RAMB18 in
        // the master name, and GT rows need "GT".
        if (this.target instanceof CellInstance)
        {
            if (((CellInstance)this.target).getMasterName().contains("RAMB36")
                    || ((CellInstance)this.target).getMasterName().contains("RAMB18"))
                buildBramSection(!this.readOnly, /* visible = */true);
            else
                buildBramSection(!this.readOnly, /* visible = */false);

            if (((CellInstance)this.target).getMasterName().contains("GT"))
                buildGtSection(!this.readOnly, /* visible =*/ true);
            else
                buildGtSection(!this.readOnly, /* visible =*/ false);
        }
        // The elapsed time since t0 is logged only when it exceeds the 1.0 threshold.
        HeapAnalyzer.logElapsedIfOver("PowerPropPanel.updateBRAMPanel", t0, 1.0F);

        updateClockDomain(!this.readOnly);

        // The checkbox is detached from the listener while its visibility and selection are set,
        // then attached again.
        this.hierarchyCheckBox.removeChangeListener(this.changeListener);
        this.hierarchyCheckBox.setVisible((this.target instanceof CellInstance)
                && !((CellInstance)this.target).isPrimitive()
                && !this.readOnly
        );
        // isHierarchical always returns false, so the box always starts unchecked.
        this.hierarchyCheckBox.setSelected(isHierarchical(this.target));
        this.hierarchyCheckBox.addChangeListener(this.changeListener);

        if (this.editButton != null)
            this.editButton.setVisible(v);
        // Called after all widgets hold their loaded values, so the hook sees a consistent panel.
        onSpinnerChanged();

        // The legend is built last, after every markFlag call for the target.
        refreshLegend(getLegendEntries());
    }

    /**
     * The second argument is the activity type or port name, such as "lut" or "bram_enable", not
     * the cell master name; isStatic picks the static-probability group instead of the toggle
     * group.
     */
    private int lookupValue(CellInstance instance, String masterName, boolean isStatic) 
    {
        return this.powerData.getGroupIndex(instance, masterName, isStatic);

    }

    private void applyLabelColor(FloatSpinner spinner, int groupID) 
    {
        // Spinners are left uncolored.
    }

    /**
     * The group's category color fills an opaque background with a matching line border.
     */
    private void applyLabelColor(RecordableLabel label, int groupID) 
    {
        PowerCategory cat = PowerCategory.fromIndex(groupID);			
        label.setBackground(cat.getColor());
        label.setBorder(ComponentUtils.createLineBorderColor(cat.getColor()));
        label.setOpaque(true);

    }

    /**
     * Build the pin level of the panel
     */
    private void buildPinRates(boolean isEditable) 
    {
        // Old rows and pairs are dropped first, so hasPinChanges never compares against spinners
        // from an earlier target.
        this.pinRatesSection.setVisible(false);
        this.pinRatesSection.clear2();
        this.inputPairs.clear();

        // Only build if has power iterator
        PowerIOBitInfoIter it = this.getPinIterator(this.target);
        // Bits without a net are skipped entirely, so they get neither a row nor an entry in
        // inputPairs.
        if (it != null && it.hasNext()) 
        {
            int row = 0;
            String pinRateTitle;
            String pinRateTitleString;
            while (it.hasNext()) 
            {
                PowerIOBitInfo bitInfo = it.nextBit();

                // Add the power pin rate spinner
                pinRateTitleString = bitInfo.getName();
                pinRateTitleString += ": ";
                pinRateTitle = pinRateTitleString;

                Net n = bitInfo.getNet();			
                if (n != null) 
                {
                    this.pinRatesSection.addLabel(0, row, pinRateTitle, false).setPreferredSize(labelSize);					

                    // Each pin spinner edits the static probability of that bit's net;
                    // SetActivityTask reuses the net's current toggle rate when applying it.
                    float s = getStaticProbability(n);

                    FloatSpinner spin = 
                        new RangedSpinner(0.f, 0.f, 1.f, .01f, (Resource2) null);
                    spin.setEditor(createEditor(spin));

                    spin.setValue(s);
                    spin.setPreferredSize(this.fieldSize);
                    spin.addChangeListener(this.changeListener);
                    spin.setEnabled(isEditable);

                    int index = getPowerIndex(n);
                    applyLabelColor(spin, index);
                    markFlag(index);
                    this.pinRatesSection.addComponentRow(1, row, spin, false);
                    this.pinRatesSection.addLabel(2, row++, "", /* last = */true );

                    // The pair links the spinner back to its bit, so an apply can find which net
                    // each edited value belongs to.
                    this.inputPairs.add(new Pair2(spin, bitInfo));					
                }
            }
            this.pinRatesSection.setVisible(true);		
        }
    }

    /**
     * Build the BRAM power properties section.
     */
    private void buildBramSection(boolean isEditable, boolean visible) 
    {
        // When visible is false the map stays empty, so hasBramChanges returns false and
        // SetActivityTask issues no BRAM command.
        this.bramSection.setVisible(false);
        this.bramSection.clear2();
        this.bramSpinners.clear();

        if (visible)
        {
            String title;
            String titleString;

            int row = 0;
            //---- BRAM Port Enable ----
            ArrayList<FloatSpinner> bramSpinnerList = new ArrayList<FloatSpinner>();

            // Title
            RecordableLabel l = new RecordableLabel("BRAM Port Enable"); 
            this.bramSection.addComponentRow(0, row++, l, true);

            // Toggle Rate
            titleString = "  Toggle rate: ";
            title = "Toggle rate";

            this.bramSection.addLabel(0, row, titleString, false).setPreferredSize(labelSize);					

            FloatSpinner spin = new RangedSpinner(0.f, 0.f, 100.f, 1.f, PAResource3.PowerPropPanel_TOGGLE_RATE);
            bramSpinnerList.add(spin);

            spin.setEditor(createEditor(spin));
            spin.setPreferredSize(this.fieldSize);				
            spin.setEnabled(!this.readOnly);

            RecordableLabel bramToggleLabel = new RecordableLabel("", 0);
            // The label and spinner both start from the stored "bram_enable" toggle rate, so an
            // untouched spinner compares equal in hasBramChanges.
            bramToggleLabel.setText(" " + NumberUtils.format(this.powerData.getToggleRate(
                    (CellInstance)this.target, "bram_enable"), 3) + " ");
            spin.setValue(this.powerData.getToggleRate((CellInstance)this.target, "bram_enable"));

            int groupID;
            if (this.target instanceof CellInstance)
                groupID = this.lookupValue((CellInstance)this.target, "bram_enable", /* isStatic = */false);
            else 
                groupID = getPowerIndex(this.target);
            applyLabelColor(bramToggleLabel, groupID);
            applyLabelColor(spin, groupID);
            markFlag(groupID);


            // A read-only panel or a fixed property shows the label in column 1, but the spinner
            // still goes into the map at its stored value, so it never registers as changed.
            if ((this.readOnly) || (isEnabledFor((CellInstance)this.target, "bram_enable")))
            {
                spin.setUI(new NoButtonSpinnerUI());
                this.bramSection.addComponentRow(1, row, bramToggleLabel, false);
            }
            else
            {
                this.bramSection.addComponentRow(1, row, spin, false);		
            }
            this.bramSection.addLabel(2, row++, "%", /* last = */true );

            // Static Probability
            titleString = "  Static probability: ";
            title = "Static probability";

            this.bramSection.addLabel(0, row, titleString, false).setPreferredSize(labelSize);					

            spin = new RangedSpinner(0.f, 0.f, 1.f, .01f, PAResource3.PowerPropPanel_STATIC_PROBABILITY);
            bramSpinnerList.add(spin);
            spin.setEditor(createEditor(spin));
            spin.setPreferredSize(this.fieldSize);
            spin.setEnabled(!this.readOnly);

            RecordableLabel bramStaticLabel = new RecordableLabel("", 0);
            bramStaticLabel.setText(" " + Float.toString(this.powerData.getStaticProbability((CellInstance)this.target, "bram_enable")) + " ");
            spin.setValue(this.powerData.getStaticProbability((CellInstance)this.target, "bram_enable"));

            if (this.target instanceof CellInstance)
                groupID = this.lookupValue((CellInstance)this.target, "bram_enable", /* isStatic = */true);
            else 
                groupID = getPowerIndex(this.target);
            applyLabelColor(bramStaticLabel, groupID);
            applyLabelColor(spin, groupID);
            markFlag(groupID);

            // As in the shared toggle section, only the editable branch adds the 0.0–1.0 range
            // hint.
            if ((this.readOnly) || (isEnabledFor((CellInstance)this.target, "bram_enable")))
            {
                this.bramSection.addComponentRow(1, row, bramStaticLabel, false);
            }
            else
            {
                this.bramSection.addComponentRow(1, row, spin, false);
                RecordableLabel rangeLab = ComponentUtils.createDoubleRangeLabel(0.0, 1.0);
                this.bramSection.addComponentRow(2, row, rangeLab, /* last = */true);
            }

            // The insertion order toggle-then-static fixes the list indices 0 and 1 that the
            // change checks read.
            this.bramSpinners.put("bram_enable", bramSpinnerList);

            row++;

            //---- BRAM Write Port Enable ----
            bramSpinnerList = new ArrayList<FloatSpinner>();

            // Title
            l = new RecordableLabel("BRAM Write Enable");
            this.bramSection.addComponentRow(0, row++, l, true);

            // Toggle Rate
            titleString = "  Toggle rate: ";
            title = "Toggle rate";

            this.bramSection.addLabel(0, row, titleString, false).setPreferredSize(labelSize);					

            spin = new RangedSpinner(0.f, 0.f, 100.f, 1.f, PAResource3.PowerPropPanel_TOGGLE_RATE);
            bramSpinnerList.add(spin);

            spin.setEditor(createEditor(spin));
            spin.setPreferredSize(this.fieldSize);				
            spin.setEnabled(!this.readOnly);

            RecordableLabel bramWrToggleLabel = new RecordableLabel("", 0);
            bramWrToggleLabel.setText(" " + NumberUtils.format(this.powerData.getToggleRate(
                    (CellInstance)this.target, "bram_wr_enable"), 3) + " ");
            spin.setValue(this.powerData.getToggleRate((CellInstance)this.target, "bram_wr_enable"));

            if (this.target instanceof CellInstance)
                groupID = this.lookupValue((CellInstance)this.target, "bram_wr_enable", /* isStatic = */false);
            else 
                groupID = getPowerIndex(this.target);
            applyLabelColor(bramWrToggleLabel, groupID);
            applyLabelColor(spin, groupID);
            markFlag(groupID);

            if ((this.readOnly) || (isEnabledFor((CellInstance)this.target, "bram_wr_enable")))
            {	
                spin.setUI(new NoButtonSpinnerUI());
                this.bramSection.addComponentRow(1, row, bramWrToggleLabel, false);
            }
            else
            {
                this.bramSection.addComponentRow(1, row, spin, false);
            }
            this.bramSection.addLabel(2, row++, "%", /* last = */true );

            // Static Probability
            titleString = "  Static probability: ";
            title = "Static probability";

            this.bramSection.addLabel(0, row, titleString, false).setPreferredSize(labelSize);					

            // This spinner has no help resource, unlike the enable-port static spinner.
            spin = new RangedSpinner(0.f, 0.f, 1.f, .01f, (Resource2) null);
            bramSpinnerList.add(spin);
            spin.setEditor(createEditor(spin));
            spin.setPreferredSize(this.fieldSize);
            spin.setEnabled(!this.readOnly);

            RecordableLabel bramWrStaticLabel = new RecordableLabel("", 0);
            bramWrStaticLabel.setText(" " + Float.toString(this.powerData.getStaticProbability((CellInstance)this.target, "bram_wr_enable")) + " ");
            spin.setValue(this.powerData.getStaticProbability((CellInstance)this.target, "bram_wr_enable"));

            if (this.target instanceof CellInstance)
                groupID = this.lookupValue((CellInstance)this.target, "bram_wr_enable", /* isStatic = */true);
            else 
                groupID = getPowerIndex(this.target);
            applyLabelColor(bramWrStaticLabel, groupID);
            applyLabelColor(spin, groupID);
            markFlag(groupID);

            if ((this.readOnly) || (isEnabledFor((CellInstance)this.target, "bram_wr_enable")))
            {
                this.bramSection.addComponentRow(1, row, bramWrStaticLabel, false);
            }
            else
            {
                this.bramSection.addComponentRow(1, row, spin, false);
                RecordableLabel rangeLab = ComponentUtils.createDoubleRangeLabel(0.0, 1.0);
                this.bramSection.addComponentRow(2, row, rangeLab, /* last = */true);
            }

            // Both BRAM keys are present whenever the map is non-empty, which hasBramChanges
            // relies on when it calls get without a null check.
            this.bramSpinners.put("bram_wr_enable", bramSpinnerList);

            this.bramSection.setVisible(true);						
        }
    }

    /**
     * Build the GT power properties section.
     */
    private void buildGtSection(boolean isEditable, boolean visible) 
    {
        // Same shape as the BRAM builder but for the "gt_rxdata" port only; there is no
        // fixed-property check, so readOnly alone chooses between label and spinner.
        this.gtSection.setVisible(false);
        this.gtSection.clear2();
        this.gtSpinners.clear();

        if (visible)
        {
            String title;
            String titleString;

            int row = 0;
            // This starting value is replaced below by a type-specific lookup for cells.
            int groupID = getPowerIndex(this.target);

            //---- RX Data Out ----
            ArrayList<FloatSpinner> gtSpinnerList = new ArrayList<FloatSpinner>();

            // Title
            RecordableLabel l = new RecordableLabel("RX Data Out"); 
            this.gtSection.addComponentRow(0, row++, l, true);

            // Toggle Rate
            titleString = "  Toggle rate: ";
            title = "Toggle rate";

            this.gtSection.addLabel(0, row, titleString, false).setPreferredSize(labelSize);					

            FloatSpinner spin = new RangedSpinner(0.f, 0.f, 100.f, 1.f, PAResource3.PowerPropPanel_TOGGLE_RATE);
            gtSpinnerList.add(spin);

            spin.setEditor(createEditor(spin));
            spin.setPreferredSize(this.fieldSize);				
            spin.setEnabled(!this.readOnly);

            RecordableLabel gtToggleLabel = new RecordableLabel("", 0);
            gtToggleLabel.setText(" " + NumberUtils.format(this.powerData.getToggleRate(
                    (CellInstance)this.target, "gt_rxdata"), 3) + " ");
            spin.setValue(this.powerData.getToggleRate((CellInstance)this.target, "gt_rxdata"));

            if (this.target instanceof CellInstance)
                groupID = this.lookupValue((CellInstance)this.target, "gt_rxdata", /* isStatic = */false);
            else 
                groupID = getPowerIndex(this.target);
            applyLabelColor(gtToggleLabel, groupID);
            applyLabelColor(spin, groupID);
            markFlag(groupID);

            if (this.readOnly)
            {
                spin.setUI(new NoButtonSpinnerUI());
                this.gtSection.addComponentRow(1, row, gtToggleLabel, false);
            }
            else
            {
                this.gtSection.addComponentRow(1, row, spin, false);	
            }
            this.gtSection.addLabel(2, row++, "%", /* last = */true );

            // Static Probability
            titleString = "  Static probability: ";
            title = "Static probability";

            this.gtSection.addLabel(0, row, titleString, false).setPreferredSize(labelSize);					

            spin = new RangedSpinner(0.f, 0.f, 1.f, .01f, PAResource3.PowerPropPanel_STATIC_PROBABILITY);
            gtSpinnerList.add(spin);
            spin.setEditor(createEditor(spin));
            spin.setPreferredSize(this.fieldSize);
            spin.setEnabled(!this.readOnly);

            RecordableLabel gtStaticLabel = new RecordableLabel("", 0);
            gtStaticLabel.setText(" " + Float.toString(this.powerData.getStaticProbability((CellInstance)this.target, "gt_rxdata")) + " ");
            spin.setValue(this.powerData.getStaticProbability((CellInstance)this.target, "gt_rxdata"));

            if (this.target instanceof CellInstance)
                groupID = this.lookupValue((CellInstance)this.target, "gt_rxdata", /* isStatic = */true);
            else 
                groupID = getPowerIndex(this.target);
            applyLabelColor(gtStaticLabel, groupID);
            applyLabelColor(spin, groupID);
            markFlag(groupID);

            if (this.readOnly)
            {
                this.gtSection.addComponentRow(1, row, gtStaticLabel, false);
            }
            else
            {
                this.gtSection.addComponentRow(1, row, spin, false);
                RecordableLabel rangeLab = ComponentUtils.createDoubleRangeLabel(0.0, 1.0);
                this.gtSection.addComponentRow(2, row, rangeLab, /* last = */true);
            }

            // After this the map holds the single "gt_rxdata" list, with toggle at index 0 and
            // static probability at index 1.
            this.gtSpinners.put("gt_rxdata", gtSpinnerList);

            this.gtSection.setVisible(true);						
        }
    }

    /**
     * Update the clock domains and set the visible state of this section.
     * @param isEditable
     */
    private void updateClockDomain(boolean isEditable) 
    { 
        // The section is emptied and hidden first, so a target that returns early never shows
        // stale clock rows.
        this.clockDomainSection.setVisible(false);
        this.clockDomainSection.clear2();

        // Clock-domain rows appear only when the "power.enableClockDisplay" feature flag is on,
        // and only for nets.
        if (!FeatureFlags.getInstance().isEnabled("power.enableClockDisplay"))
            return;

        if (!(this.target instanceof Net))
            return;

        Net net = (Net)this.target; 

        // Driver rows come first and load rows continue the numbering, because each addClockRows
        // call returns the next free row.
        int row = 0;	

        // Driver clocks
        row = addClockRows(this.powerData.getDriverClocks(net).getClockNames(), row);

        // Loads clocks
        row = addClockRows(this.powerData.getLoadClocks(net).getClockNames(), row);

        // The section becomes visible only if at least one clock row was added.
        if (row > 0)
        {
            this.clockDomainSection.setVisible(true);
        }
    }


    /**
     * Add one row per clock after the first entry of the list.
     * @param clockObjs
     * @param row first row to use
     * @return the next free row
     */
    private int addClockRows(ArrayList<String> clockObjs, int row) 
    { 
        // The first list element acts as a heading, and an empty list adds nothing and returns row
        // unchanged. For example, ["Drivers","clkA","clkB"] starting at row 0 adds "Drivers: "
        // with clkA on row 0 and an empty title with clkB on row 1, then returns 2.
        if (clockObjs.size() > 0)
        {
            String str = clockObjs.get(0);
    
            if (clockObjs.size() > 1)
            {
                for (int i = 1; i < clockObjs.size(); ++i)
                {
                    str = (i == 1)
                        ? str + ": "
                                : "";
                    this.clockDomainSection.addLabelRow(0, row++, str, clockObjs.get(i), true);							
                }
            }
            else
            {
                // With a single element there are no clock names, so the heading is shown alone on
                // one row.
                this.clockDomainSection.addLabel(0, row++, str, true);							
            }
        }
		
		return row;
	}


	/**
     * Create the edit widget for a numeric field.
     */
    private JSpinner.NumberEditor createEditor(FloatSpinner spinner) 
    { 
        // Every spinner displays three decimal places, matching the three-place formatting used in
        // the labels.
        return new JSpinner.NumberEditor(spinner,"0.000");
    }


    private void reset() 
    { 
        // Redisplays the current target from a freshly read snapshot, which discards unapplied
        // spinner edits; it does nothing while applying is set.
        setObject(this.target);
    }

    private boolean isVisibleObject(Object target) 
    { 
        // Objects that are neither cells nor nets count as visible by default.
        boolean visible = true;

        if (target instanceof CellInstance) 
        {
            visible = this.powerData.hasActivity((CellInstance)target);
        }
        else if (target instanceof Net) 
        {
            visible = this.powerData.hasActivity((Net)target);
        }
        return visible;
    }

    private boolean isLeaf(Object target) 
    { 
        // Only cells can fail this test; nets, signals and buses count as leaves.
        boolean isLeaf = true;

        if (target instanceof CellInstance) 
        {
            CellInstance currInstance = (CellInstance)target;
            isLeaf =  currInstance.isLeafCell()
            && isLeafCellType(currInstance);
        }
        return isLeaf;
    }

    private boolean isLeafCellType(CellInstance currInstance) 
    { 
        boolean result = false;

        // Any of the listed substrings makes the cell a leaf type, but a later "URAM" match
        // overrides it. For example, "URAM288" first matches "RAM" and is then set back to false.
        if (currInstance.getMasterName().contains("FD"))
            result = true;				
        else if (currInstance.getMasterName().contains("LUT"))
            result = true;				
        else if (currInstance.getMasterName().contains("SRL"))
            result = true;				
        else if (currInstance.getMasterName().contains("Ram"))
            result = true;				
        else if (currInstance.getMasterName().contains("RAM"))
            result = true;				
        else if (currInstance.getMasterName().contains("SRL"))
            result = true;				
        else if (currInstance.getMasterName().contains("DSP"))
            result = true;				
        else if (currInstance.getMasterName().contains("GT"))
            result = true;				

        if (currInstance.getMasterName().contains("URAM"))
            result = false;				

        return result;
    }


    /**
     * Return current clock rate.
     */
    private float getClockRate(Object obj) 
    { 
        // Each object type goes to the matching PowerData overload. A bus is found by name from
        // the root cell, and a bus that is not found, or any unrecognised type, gives 0.
        float rate = 0.f;
        if (obj instanceof CellInstance) 
            rate = this.powerData.getClockRate((CellInstance)obj);
        else if (obj instanceof Net) 
            rate = this.powerData.getClockRate((Net)obj);			
        else if (obj instanceof Signal2) 
            rate = this.powerData.getClockRate(((Signal2)obj).getSignalNets());			
        else if (obj instanceof SignalBus) 
        {
            NetlistTreeView ntv = this.session.getNetlistTreeView();
            AHNetBundle b = ntv.findBundle( ((SignalBus)obj).getName(),ntv.getRootCell());
            if (b != null)
                rate = this.powerData.getClockRate(b);
        } 
        return rate;
    }


    /**
     * Return current toggle rate.
     */
    private float getToggleRate(Object obj) 
    { 
        // Uses the same type dispatch and the same 0 default as getClockRate.
        float rate = 0.f;
        if (obj instanceof CellInstance) 
            rate = this.powerData.getToggleRate((CellInstance)obj);
        else if (obj instanceof Net) 
            rate = this.powerData.getToggleRate((Net)obj);			
        else if (obj instanceof Signal2) 
            rate = this.powerData.getToggleRate(((Signal2)obj).getSignalNets());			
        else if (obj instanceof SignalBus) 
        {
            NetlistTreeView ntv = this.session.getNetlistTreeView();
            AHNetBundle b = ntv.findBundle( ((SignalBus)obj).getName(),ntv.getRootCell());
            if (b != null)
                rate = this.powerData.getToggleRate(b);
        } 
        return rate;
    }


    /**
     * Return current static probability.
     */
    private float getStaticProbability(Object obj) 
    { 
        // Cells return straight from PowerData; the other types follow the same dispatch with a 0
        // default.
        float rate = 0.f;
        if (obj instanceof CellInstance) 
            return this.powerData.getStaticProbability((CellInstance)obj);
        else if (obj instanceof Net) 
            rate = this.powerData.getStaticProbability((Net)obj);			
        else if (obj instanceof Signal2) 
            rate = this.powerData.getStaticProbability(((Signal2)obj).getSignalNets());			
        else if (obj instanceof SignalBus) 
        {
            NetlistTreeView ntv = this.session.getNetlistTreeView();
            AHNetBundle b = ntv.findBundle( ((SignalBus)obj).getName(),ntv.getRootCell());
            if (b != null)
                rate = this.powerData.getStaticProbability(b);
        } 
        return rate;
    }


    /**
     * Return current clock power group index.
     */
    private int getLegendIndex(Object obj) 
    { 
        // Returns -1 when the object type is unrecognised or the bus is not found; markFlag
        // ignores that value.
        int result = -1;
        if (obj instanceof CellInstance) 
            result = this.powerData.getClockGroup((CellInstance)obj);
        else if (obj instanceof Net) 
            result = this.powerData.getClockGroup((Net)obj);			
        else if (obj instanceof Signal2) 
            result = this.powerData.getClockGroup(((Signal2)obj).getSignalNets());			
        else if (obj instanceof SignalBus) 
        {
            NetlistTreeView ntv = this.session.getNetlistTreeView();
            AHNetBundle b = ntv.findBundle( ((SignalBus)obj).getName(),ntv.getRootCell());
            if (b != null)					
                result = this.powerData.getClockGroup(b);
        } 
        return result;
    }



    /**
     * Return current per-signal power group index.
     */
    private int getPowerIndex(Object obj) 
    { 
        // The per-object activity group used for coloring and the legend; -1 means no group.
        int result = -1;
        if (obj instanceof CellInstance) 
            result = this.powerData.getActivityGroup((CellInstance)obj);
        else if (obj instanceof Net) 
            result = this.powerData.getActivityGroup((Net)obj);			
        else if (obj instanceof Signal2) 
            result = this.powerData.getActivityGroup(((Signal2)obj).getSignalNets());			
        else if (obj instanceof SignalBus) 
        {
            NetlistTreeView ntv = this.session.getNetlistTreeView();
            AHNetBundle b = ntv.findBundle( ((SignalBus)obj).getName(),ntv.getRootCell());
            if (b != null)					
                result = this.powerData.getActivityGroup(b);
        } 

        return result;
    }



    /**
     * Return the name to display or use in commands for the object.
     */
    private String getObjectName(Object target2) 
    {
        // Cells and nets are named by their hierarchical path in the netlist tree view; any other
        // object falls back to toString.
        return (target2 instanceof CellInstance) ? 
                ((CellInstance)target2).getHierarchicalName(this.session.getNetlistTreeView())
                : (target2 instanceof Net)
                ? ((Net)target2).getPathName(this.session.getNetlistTreeView())
                        : target2.toString();
    }


    /**
     * Get the input bit iterator of a signal, or null for other objects.
     */
    private PowerIOBitInfoIter getPinIterator(Object target2) 
    { 
        // Only signals have input bits here; every other target gives null, which buildPinRates
        // treats as "no pin rows".
        if (target2 instanceof Signal2) 
            return this.powerData.getInputBits(((Signal2)target2).getSignalNets());
        return null;
    }

    /**
     * Get the loading info for the given cellinstance.
     */
    private PowerLoadInfo getLoadInfo(Object target2) 
    { 
        // Returns null for any target that is not a cell.
        if (target2 instanceof CellInstance)
            return this.powerData.getLoadInfo((CellInstance)target2); 
        return null;
    }


    /** 
     * Tell if the object is hierarchical.
     */
    private boolean isHierarchical(Object target2) 
    { 
        // Always false, so a visible, ticked hierarchy checkbox always counts as a change.
        return false;
    }


    /**
     * Tell if any values  have been updated.
     */
    public boolean isModified() 
    {
        // Nothing is reported until power data is loaded. Each spinner group is then compared with
        // the stored values; the clock spinner is not part of this comparison.
        if (!this.powerData.isLoaded())
            return false;

        return isEditable(this.target) && (
                toggleRateChanged() 
                || valueDiffers(this.staticProbSpinner.getFloatValue(), this.target) 
                || hasHierarchyChange() || hasPinChanges() || hasBramChanges()
                || hasGtChanges());
    }


    /**
     * Tell if any pin spinners changed.
     */
    private boolean hasPinChanges() 
    {			
        Iterator<Pair2<FloatSpinner,PowerIOBitInfo>> i = this.inputPairs.iterator();
        while (i.hasNext()) 
        {
            Pair2<FloatSpinner,PowerIOBitInfo> p = i.next();
            // A pair whose net is null never differs, because valueDiffers returns false for a
            // null target.
            if (valueDiffers(p.getFirst().getFloatValue(), p.getSecond().getNet())) 
                return true;				
        }
        return false;
    }

    /**
     * Tell if any BRAM spinners changed.
     */
    private boolean hasBramChanges() 
    {
        // The map is filled only for RAMB cells by buildBramSection, so an empty map or a non-cell
        // target means no BRAM changes.
        if (!this.bramSpinners.isEmpty() && (this.target instanceof CellInstance)) 
        {
            ArrayList<FloatSpinner> spinners = this.bramSpinners.get("bram_enable");
            FloatSpinner spin = spinners.get(0);

            // NumberUtils.compare returning anything other than 0 is treated as a change.
            if (NumberUtils.compare(spin.getFloatValue(), this.powerData.getToggleRate((CellInstance)this.target, "bram_enable")) != 0)
                return true;

            spin = spinners.get(1);

            if (NumberUtils.compare(spin.getFloatValue(), this.powerData.getStaticProbability((CellInstance)this.target, "bram_enable")) != 0)
                return true;

            spinners = this.bramSpinners.get("bram_wr_enable");
            spin = spinners.get(0);

            if (NumberUtils.compare(spin.getFloatValue(), this.powerData.getToggleRate((CellInstance)this.target, "bram_wr_enable")) != 0)
                return true;

            spin = spinners.get(1);

            if (NumberUtils.compare(spin.getFloatValue(), this.powerData.getStaticProbability((CellInstance)this.target, "bram_wr_enable")) != 0)
                return true;
        }
        return false;
    }

    /**
     * Tell if any GT spinners changed.
     */
    private boolean hasGtChanges() 
    {
        if (!this.gtSpinners.isEmpty() && (this.target instanceof CellInstance)) 
        {
            ArrayList<FloatSpinner> spinners = this.gtSpinners.get("gt_rxdata");
            FloatSpinner spin = spinners.get(0);

            if (NumberUtils.compare(spin.getFloatValue(), this.powerData.getToggleRate((CellInstance)this.target, "gt_rxdata")) != 0)
                return true;

            spin = spinners.get(1);

            if (NumberUtils.compare(spin.getFloatValue(), this.powerData.getStaticProbability((CellInstance)this.target, "gt_rxdata")) != 0)
                return true;
        }
        return false;
    }


    /**
     * Tell if hier value changes
     */
    private boolean hasHierarchyChange() 
    { 
        // Only a visible checkbox can produce a change; a hidden one is ignored even if it is
        // selected.
        return this.hierarchyCheckBox.isVisible() 
        && this.hierarchyCheckBox.isSelected() != isHierarchical(this.target);
    }

    /**
     * Tell if the value differs from the static probability of the object.
     */
    private boolean valueDiffers(Float f, Object target2) 
    {
        // Always compares against the target's static probability; a null target never counts as
        // different.
        return (target2 != null) && (NumberUtils.compare(f.floatValue(), getStaticProbability(target2)) != 0);
    }

    /**
     * Tell if clock rate value changes actually changes property.
     */
    private boolean clockRateChanged() 
    { 
        // Compares the spinner directly with the stored rate, without the halving applied when it
        // is displayed.
        return NumberUtils.compare(this.clockRateSpinner.getFloatValue().floatValue(), getClockRate(this.target)) != 0;
    }

    /**
     * Tell if toggle rate value actually changes property.
     */
    private boolean toggleRateChanged() 
    {  
        return NumberUtils.compare(this.toggleRateSpinner.getFloatValue().floatValue(),getToggleRate(this.target)) != 0;
    }

    /**
     * Throw away unapplied changes.
     */
    public void cancel() 
    { 
        // Discards edits by reloading the current target into the widgets.
        reset();
    }

    /**
     * Apply the edited values in a background task.
     */
    public void applyEdits() 
    { 
        // Check for legal object
        if (!this.session.canEditDesign() || !isEditable(this.target))
            return;

        // Set before the task starts, so setObject calls made during the apply return early; it is
        // cleared in SetActivityTask.finished. The early return above leaves the flag untouched.
        this.applying = true;

        SetActivityTask task = new SetActivityTask(this.session);
        // The progress dialog runs the task's execute step and then calls finished with the final
        // status.
        new ProgressDialog(this.session.getFrame(),task).start();
    }


    /**
     * Hook run by every spinner or checkbox change and at the end of setObject.
     */
    public void onSpinnerChanged() 
    {
    }

    /**
     * Cleanup spinners listeners when panel is removed
     * from display.
     */
    public void cleanup() 
    { 
        // Nulls the collections, so setObject must not run on this panel afterwards; buildPinRates
        // and the section builders would dereference null.
        this.inputPairs.clear();
        this.inputPairs = null;
        this.bramSpinners.clear();
        this.bramSpinners = null;
        this.gtSpinners.clear();
        this.gtSpinners = null;
    }

    //------------------------------------------
    //------------------------------------------

    /**
     * Dialog used to edit the power properties
     */
    private class EditDialog extends StandardDialog2 
    {
        private static final String TITLE = "Edit Power Properties";

        /**
         * The editable inner panel, assigned in createBodyComponent; the constructor needs it to
         * exist before it calls setObject.
         */
        PowerPropPanel panel;

        public EditDialog(Component parent, Object target) 
        {
            super(parent, TITLE);
            init();
            panel.setObject(target);				
        }

        @Override
        protected String getTitleText() 
        {
            // The heading names the outer panel's current target through toString.
            return "Set power properties for "+PowerPropPanel.this.target.toString()+".";
        }

        @Override
        protected Component createBodyComponent() 
        { 
            // The inner panel shares the session and context but is editable, so it shows spinners
            // and the hierarchy checkbox.
            this.panel = new PowerPropPanel(PowerPropPanel.this.session, 
                    PowerPropPanel.this.context,/* readOnly = */false);
            return this.panel;
        }

        @Override
        public void submit() 
        {
            // Starts the background apply on the inner panel before the dialog closes; the task
            // outlives the dialog and calls reset on that inner panel when it finishes.
            this.panel.applyEdits();
            super.submit();
        }

        @Override
        public void cancel() 
        {
            // Reloads the inner panel to drop its edits before the dialog closes.
            this.panel.cancel();
            super.cancel();
        }
    }

    //------------------------------------------
    //------------------------------------------

    private class RangedSpinner extends FloatSpinner
    {
        /**
         * Copies of the bounds, used to validate typed text and to build the tooltip.
         */
        private float minValue;
        private float maxValue;

        public RangedSpinner(float value, float minimum, float maximum, float stepSize, Resource2 r)
        {
            super(value, minimum, maximum, stepSize, r);

            this.minValue = minimum;
            this.maxValue = maximum;

            // Each edit of the text field triggers validation, so out-of-range text is flagged
            // while typing.
            super.addEditListener(new ResourceSpinner.EditListener()
            {
                @Override
                public void onEdit()
                {
                    RangedSpinner.this.validateInput();
                }
            });
        }

        /**
         * Mark the field when its text is not a number within range.
         */
        private void validateInput()
        {
            // Unparsable or out-of-range text turns the field red and sets a tooltip; valid text
            // restores white and clears it. For example, with bounds 0 and 1, typing "1.5" gives
            // "Please enter a value between 0.0 and 1.0".
            boolean isValid = true;
            Float input;
            try
            {
                input = Float.valueOf(getTextField3().getText());
            }
            catch (NumberFormatException num)
            {
                input = null;
                isValid = false;
            }

            // Handle out-of-bounds designator
            if (input != null)
            {
                if ((input > this.maxValue) || (input < this.minValue))
                    isValid = false;
            }

            if (!isValid)
            {
                setBackground(Color.RED);
                setToolTipText("Please enter a value between " + this.minValue + " and " + this.maxValue);
            }
            else 
            {
                setBackground(Color.white);
                setToolTipText((String)null);
            }

        }

        /**
         * Disable or enable the button ok button on the dialog when
         * the dialog contents are set to valid or invalid.
         */
        private void setEditButtonEnabled(RangedSpinner spin, boolean enabled)
        {
            // Walks up the parent chain to the nearest EditDialog and sets its default button;
            // nothing happens if the spinner is not inside one.
            ResourceJButton button = null;
            Component up = spin.getParent();
            while (up != null)
            {
                if (up instanceof EditDialog)
                {
                    EditDialog f = (EditDialog)up;
                    button = f.getDefaultButton2();
                    break;
                }
                up = up.getParent();
            }
            if (button != null)
            {
                if (enabled)
                    button.setEnabled(true);
                else 
                    button.setEnabled(false);
            }
        }
    }

    /**
     * Returning null from both button factories gives a spinner without arrow buttons, so it looks
     * like a plain number field.
     */
    private static class NoButtonSpinnerUI extends  SynthSpinnerUI
    {
        @Override
        protected Component createNextButton()
        {
            return null;
        }

        @Override
        protected Component createPreviousButton()
        {
            return null;
        }
    }


    /**
     * Task run to clear power values on a given cell net
     */
    private class ResetTask extends MessageDialogBase 
    {
        ResetTask(ProjectDesignWindow project) 
        {
            super(project);
        }

        @Override
        public boolean isCancellable() 
        {
            // The reset cannot be cancelled once it starts.
            return false;
        }

        @Override
        public String getProgressMessage() 
        {
            return "Resetting Switching Activity...";
        }

        @Override
        public String getTitle() 
        {
            return "Power Properties";
        }

        @Override
        public void execute() 
        {
            super.execute();

            // Cells are reset through a CellEditCommand and nets through a DriverSet; any other
            // target sends no command but still refreshes the data.
            if (PowerPropPanel.this.target instanceof CellInstance) 
            {
                CellEditCommand command = new CellEditCommand();
                command.addCell((CellInstance)PowerPropPanel.this.target);
                CommandExecutor.resetActivity(PowerPropPanel.this.session.getProject(), 
                        PowerPropPanel.this.session.getDesign(), command);

            }
            else if (PowerPropPanel.this.target instanceof Net) 
            {
                DriverSet command = new DriverSet();
                command.addNet((Net)PowerPropPanel.this.target);
                CommandExecutor.resetActivity(PowerPropPanel.this.session.getProject(), 
                        PowerPropPanel.this.session.getDesign(), command);
            }
            // Refreshes on the worker thread so that reset in finished reads updated values.
            PowerPropPanel.this.powerData.refresh();
        }


        /**
         * Task complete
         */
        @Override
        public void finished(int finalCode) 
        { 
            super.finished(finalCode);							

            // Re-enables the button whatever the outcome; the design is marked modified and the
            // panel reloaded only on STATUS_DONE.
            PowerPropPanel.this.resetButton.setEnabled(true);			

            if( finalCode == TaskStatus.STATUS_DONE)
            {
                PowerPropPanel.this.session.getToolbar().setModifiedState(true);
                PowerPropPanel.this.reset();
            }
        }
    }

    /**
     * Task run to set activity command on given pin.
     */
    private class SetActivityTask extends MessageDialogBase 
    {
        SetActivityTask(ProjectDesignWindow project) 
        {
            super(project);
        }

        @Override
        public boolean isCancellable() 
        {
            return false;
        }

        @Override
        public String getProgressMessage() 
        {
            return "Setting Switching Activity...";
        }

        @Override
        public String getTitle() 
        {
            return "Power Properties";
        }

        @Override
        public void execute() 
        {
            super.execute();

            boolean changed = false;

            // A null target skips the main values, but pin, BRAM and GT changes are still checked
            // below.
            if (PowerPropPanel.this.target != null)
            {
                // No point in applying to unconnected or missing values
                if ((PowerPropPanel.this.getToggleRate(PowerPropPanel.this.target) != -1.0F)
                        && (PowerPropPanel.this.getToggleRate(PowerPropPanel.this.target) != Float.MIN_VALUE)
                        && (PowerPropPanel.this.getStaticProbability(PowerPropPanel.this.target) != -1.0F)
                        && (PowerPropPanel.this.getStaticProbability(PowerPropPanel.this.target) != Float.MIN_VALUE))
                {
                    // Both checks compare against PowerData before any command runs, so they
                    // reflect the values as they were when the apply started.
                    boolean toggleChanged = PowerPropPanel.this.toggleRateChanged();
                    boolean staticChanged = PowerPropPanel.this.valueDiffers(PowerPropPanel.this.staticProbSpinner.getFloatValue(), PowerPropPanel.this.target);

                    if (toggleChanged || staticChanged
                            || PowerPropPanel.this.hasHierarchyChange())
                    {
                        // One command carries both the toggle rate and the static probability,
                        // even if only one of them changed; the hierarchical form needs the
                        // checkbox to be both visible and ticked.
                        runSetActivity(PowerPropPanel.this.toggleRateSpinner.getFloatValue(), PowerPropPanel.this.staticProbSpinner.getFloatValue(), 
                                PowerPropPanel.this.hierarchyCheckBox.isVisible()
                                && PowerPropPanel.this.hierarchyCheckBox.isSelected());
                        changed = true;
                    }
                }
            }

            if (PowerPropPanel.this.hasPinChanges())
            {
                Iterator<Pair2<FloatSpinner,PowerIOBitInfo>> i = PowerPropPanel.this.inputPairs.iterator();
                while (i.hasNext()) 
                {
                    Pair2<FloatSpinner,PowerIOBitInfo> p = i.next();
                    Float spinnerPinValue = p.getFirst().getFloatValue();
                    Net n = p.getSecond().getNet();
                    // Only pins whose spinner differs get a command, each with its own DriverSet
                    // and always non-hierarchical; for example, only one edited pin out of eight
                    // sends one command.
                    if (PowerPropPanel.this.valueDiffers(spinnerPinValue, n))
                    {
                        DriverSet s = new DriverSet();
                        s.addNet(n);
                        CommandExecutor.setActivity(PowerPropPanel.this.session.getProject(), PowerPropPanel.this.session.getDesign(), 
                                PowerPropPanel.this.getToggleRate(n), spinnerPinValue.floatValue(), /* hierarchical = */false, s);
                        changed = true;
                    }
                }
            }

            if (PowerPropPanel.this.hasBramChanges())
            {
                // One cell command is shared by both BRAM port updates.
                CellEditCommand gtCommand = new CellEditCommand();
                gtCommand.addCell((CellInstance)PowerPropPanel.this.target);
                boolean hier = PowerPropPanel.this.hierarchyCheckBox.isVisible()
                && PowerPropPanel.this.hierarchyCheckBox.isSelected();

                ArrayList<FloatSpinner> spinnerList = PowerPropPanel.this.bramSpinners.get("bram_enable");
                FloatSpinner spin = spinnerList.get(0);
                Float spinnerRate = spin.getFloatValue();
                boolean rateChanged = false;
                boolean statProbChanged = false;
                boolean rateWrChanged = false;
                boolean statProbWrChanged = false;

                if (NumberUtils.compare(spinnerRate.floatValue(), PowerPropPanel.this.powerData.getToggleRate((CellInstance)PowerPropPanel.this.target, "bram_enable")) != 0)
                    rateChanged = true;

                spin = spinnerList.get(1);
                Float spinnerStatProb = spin.getFloatValue();

                if (NumberUtils.compare(spinnerStatProb.floatValue(), PowerPropPanel.this.powerData.getStaticProbability((CellInstance)PowerPropPanel.this.target, "bram_enable")) != 0)
                    statProbChanged = true;

                spinnerList = PowerPropPanel.this.bramSpinners.get("bram_wr_enable");
                spin = spinnerList.get(0);
                Float spinnerRateWr = spin.getFloatValue();

                if (NumberUtils.compare(spinnerRateWr.floatValue(), PowerPropPanel.this.powerData.getToggleRate((CellInstance)PowerPropPanel.this.target, "bram_wr_enable")) != 0)
                    rateWrChanged = true;

                spin = spinnerList.get(1);
                Float spinnerStatProbWr = spin.getFloatValue();

                if (NumberUtils.compare(spinnerStatProbWr.floatValue(), PowerPropPanel.this.powerData.getStaticProbability((CellInstance)PowerPropPanel.this.target, "bram_wr_enable")) != 0)
                    statProbWrChanged = true;

                // Each port sends one command with both of its values when either one changed; for
                // example, a write-enable static change from 0.5 to 0.25 sends that port's current
                // toggle rate together with 0.25.
                if (rateChanged || statProbChanged)
                {
                    // Apply bram port enable rate change
                    CommandExecutor.setCellActivity(PowerPropPanel.this.session.getProject(), PowerPropPanel.this.session.getDesign(), 
                            spinnerRate.floatValue(), spinnerStatProb.floatValue(), hier, "bram_enable", gtCommand);
                    changed = true;
                }

                if (rateWrChanged || statProbWrChanged)
                {
                    // Apply bram wr enable rate change
                    CommandExecutor.setCellActivity(PowerPropPanel.this.session.getProject(), PowerPropPanel.this.session.getDesign(), 
                            spinnerRateWr.floatValue(), spinnerStatProbWr.floatValue(), hier, "bram_wr_enable", gtCommand);
                    changed = true;
                }
            }

            if (PowerPropPanel.this.hasGtChanges())
            {
                CellEditCommand gtCommand = new CellEditCommand();
                gtCommand.addCell((CellInstance)PowerPropPanel.this.target);
                boolean hier = PowerPropPanel.this.hierarchyCheckBox.isVisible()
                && PowerPropPanel.this.hierarchyCheckBox.isSelected();

                ArrayList<FloatSpinner> spinnerList = PowerPropPanel.this.gtSpinners.get("gt_rxdata");
                FloatSpinner spin = spinnerList.get(0);
                Float spinnerRate = spin.getFloatValue();
                boolean rateChanged = false;
                boolean statProbChanged = false;

                if (NumberUtils.compare(spinnerRate.floatValue(), PowerPropPanel.this.powerData.getToggleRate((CellInstance)PowerPropPanel.this.target, "gt_rxdata")) != 0)
                    rateChanged = true;

                spin = spinnerList.get(1);
                Float spinnerStatProb = spin.getFloatValue();

                // A changed rate also sets statProbChanged, so either difference leads to the
                // single command below.
                if (rateChanged || NumberUtils.compare(spinnerStatProb.floatValue(), PowerPropPanel.this.powerData.getStaticProbability((CellInstance)PowerPropPanel.this.target, "gt_rxdata")) != 0)
                    statProbChanged = true;

                if (rateChanged || statProbChanged)
                {
                    // Apply rate change
                    CommandExecutor.setCellActivity(PowerPropPanel.this.session.getProject(), PowerPropPanel.this.session.getDesign(), 
                            spinnerRate.floatValue(), spinnerStatProb.floatValue(), hier, "gt_rxdata", gtCommand);
                    changed = true;
                }
            }
			
            // The data is only refreshed when at least one command was issued. finished re-reads
            // the display on the event thread.
            if (changed)
            {
                PowerPropPanel.this.powerData.refresh();
            }
        }


        /**
         * Task complete
         */
        @Override
        public void finished(int finalCode) 
        { 
            super.finished(finalCode);							
            // Cleared before reset so that the reloading setObject is not blocked; the flag is
            // cleared even if the task failed.
            PowerPropPanel.this.applying = false;

            if( finalCode == TaskStatus.STATUS_DONE)
            {
                PowerPropPanel.this.session.getToolbar().setModifiedState(true);
                PowerPropPanel.this.reset();
            }
        }




        /**
         * Return the power cell type string for the cell.
         * @param c
         */
        String classifyCellName(CellInstance c) 
        { 
            // Order differs from classifyCell: "FD" is tested first, only RAMB36 or RAMB18 count
            // as "bram", and there are no IO types. The result is the activity type sent with the
            // cell command, and an empty string is returned when nothing matches.
            if (c.getMasterName().contains("FD"))
                return "register";
            if (c.getMasterName().contains("LUT"))
                return "lut";
            if (c.getMasterName().contains("SRL"))
                return "shift_register";
            if (c.getMasterName().contains("RAMB36") || c.getMasterName().contains("RAMB18"))
                return "bram";
            if (c.getMasterName().contains("RAM"))
                return "lut_ram";
            if (c.getMasterName().contains("DSP"))
                return "dsp";
            if (c.getMasterName().contains("GT"))
                return "gt_txdata";
            return "";
        }

        /**
         * @param rate
         * @param staticProb 
         * @param hier 
         */
        private void runSetActivity(Float rate, Float staticProb, boolean hier) 
        {
            // Each target type is wrapped in its matching command object. A bus is found by name
            // and sends nothing if it is missing; any other object is addressed by the name from
            // getObjectName.
            if (PowerPropPanel.this.target instanceof CellInstance) 
            {
                CellEditCommand command = new CellEditCommand();
                command.addCell((CellInstance)PowerPropPanel.this.target);
                CommandExecutor.setCellActivity(
                        PowerPropPanel.this.session.getProject(), 
                        PowerPropPanel.this.session.getDesign(), 
                        rate.floatValue(), staticProb.floatValue(),
                        hier, 
                        classifyCellName((CellInstance)PowerPropPanel.this.target), command);
            }
            else if (PowerPropPanel.this.target instanceof Net) 
            {
                DriverSet command = new DriverSet();
                command.addNet((Net)PowerPropPanel.this.target);
                CommandExecutor.setActivity(PowerPropPanel.this.session.getProject(), 
                        PowerPropPanel.this.session.getDesign(), 
                        rate.floatValue(), staticProb.floatValue(),
                        hier, command);
            }
			else if (PowerPropPanel.this.target instanceof Signal2)
			{
				NetList command = new NetList();
				command.addNets(((Signal2)PowerPropPanel.this.target).getSignalNets());
				CommandExecutor.setActivity(PowerPropPanel.this.session.getProject(), 
						PowerPropPanel.this.session.getDesign(), 
						rate.floatValue(), staticProb.floatValue(), 
						hier, command);
			}
            else if (PowerPropPanel.this.target instanceof SignalBus) 
            {
                NetlistTreeView ntv = PowerPropPanel.this.session.getNetlistTreeView();
                AHNetBundle b = ntv.findBundle( ((SignalBus)PowerPropPanel.this.target).getName(),ntv.getRootCell());
                if (b != null) 
                {
                    HierarchyEditCommand command = new HierarchyEditCommand();
                    command.addBundle(b);
                    CommandExecutor.setActivity(PowerPropPanel.this.session.getProject(), 
                            PowerPropPanel.this.session.getDesign(), 
                            rate.floatValue(), staticProb.floatValue(), 
                            hier, command);
                }
            }
            // Any other object is addressed by its name
            else
			{
				StringList command = new StringList();
				command.addName(getObjectName(PowerPropPanel.this.target));
				CommandExecutor.setActivity(PowerPropPanel.this.session.getProject(), 
						PowerPropPanel.this.session.getDesign(), 
						rate.floatValue(), staticProb.floatValue(), 
						hier, command);
			}
        }
    }

    //-----------------------------------------------------
    //-----------------------------------------------------

    /**
     * Show the overlay for status 0 (unavailable) or 1 (out of date).
     */
    public void showStatus(int status) 
    {
        // Both the load and refresh buttons share this listener, which does nothing while the
        // session is busy.
        ActionListener listener = new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            { 
                if (PowerPropPanel.this.session.isBusy())
                    return;

                LoadTask task = new LoadTask(PowerPropPanel.this.session);
                new ProgressDialog(PowerPropPanel.this.session.getFrame(),task).start();
            }
        };

        // Status 0 offers a load button and status 1 a refresh button; any other status leaves the
        // overlay as it was.
        if (status == 0)
        {
            String message = "Power information is unavailable.";

            JPanel p = OverlayPanel.createEmptyPanel();
            p.add(OverlayPanel.createTextLabel(message));
            p.add(OverlayPanel.createActionButton("Load Power Properties",
                    PAResource3.PowerPropPanel_LOAD_POWER_PROPERTIES,listener));
            ((OverlayPanel)this.overlayPanel).showComponent(p);
            ((OverlayPanel)this.overlayPanel).setOverlayVisible(true);
        }
        else if (status == 1)
        {
            String message = "Power information is out-of-date.";

            JPanel p = OverlayPanel.createEmptyPanel();
            p.add(OverlayPanel.createTextLabel(message));
            p.add(OverlayPanel.createActionButton(
                    "Refresh Power Properties",PAResource3.PowerPropPanel_REFRESH_POWER_PROPERTIES,listener));
            ((OverlayPanel)this.overlayPanel).showComponent(p);
            ((OverlayPanel)this.overlayPanel).setOverlayVisible(true);
        }
    }

    /**
     * Task run to load the power properties.
     */
    private class LoadTask extends MessageDialogBase 
    {
        LoadTask(ProjectDesignWindow project) 
        {
            super(project);
        }

        @Override
        public boolean isCancellable() 
        {
            return false;
        }

        @Override
        public String getProgressMessage() 
        {
            return "Loading power properties...";
        }

        @Override
        public String getTitle() 
        {
            return "Power Properties";
        }

        @Override
        public void execute() 
        {
            super.execute();					
            // Reloads the power data on the worker thread; finished then redisplays the panel.
            PowerPropPanel.this.powerData.refresh();
        }


        /**
         * Task complete
         */
        @Override
        public void finished(int finalCode) 
        { 
            super.finished(finalCode);							
            // On success reset runs setObject again, which takes a new snapshot and shows the main
            // section if the status is now 2.
            if (finalCode == TaskStatus.STATUS_DONE) 
                PowerPropPanel.this.reset();
        }
    }

}
