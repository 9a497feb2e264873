/*
 * Builds and runs a Swing dialog that creates a new dashboard gadget or edits an existing one for
 * the current project. Both public constructors delegate to the private one, then call
 * setupDialog, which builds the form and, in edit mode, copies the stored GadgetSettings into the
 * controls. The type combo, run-type radios and stage combos drive the statistics checklist and
 * the ReportSelector, which reads them back through the public getters when it opens its chooser.
 * Changing the type or run type clears the chosen reports. submit validates the controls,
 * assembles a GadgetSettings with a StepFilter, and writes it through DashboardUtils.
 */
package report;

import com.jidesoft.chart.Orientation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import ui.PlanAheadTab;
import ui.data.common.filter.NameIterator;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.checkbox.ResourceCheckBoxList;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ResourceCheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.PlanaheadTab;
import ui.views.dashboard.DashboardUtils;
import ui.views.dashboard.GadgetSettings;
import ui.views.dashboard.GadgetSettings.StepFilter;
import ui.views.dashboard.ProjectDashboardPanel2;
import ui.views.dashboard.ReportDashboard;
import ui.views.dashboard.ReportDashboard.ReportType;
import ui.views.dashboard.ReportDashboard.RunStep;
import ui.views.dashboard.ReportDashboard.RunType;
import ui.views.dashboard.ReportDashboard.ViewType;

/**
 * Gadget configuration dialog to configure/reconfigure a gadget
 *
 */
public class GadgetConfigDialog extends StandardDialog2 {

    /** Current Stage choices */
    private static final String stageNames[] = {
        RunStep.ALL_STEPS.getName(),
        RunStep.DESIGN_INITIALIZATION.getName(),
        RunStep.OPT_DESIGN.getName(),
        RunStep.PLACE_DESIGN.getName(),
        RunStep.PHYS_OPT_DESIGN.getName(),
        RunStep.POST_ROUTE_PHYS_OPT_DESIGN.getName(),
        RunStep.ROUTE_DESIGN.getName()
    };

    public static String separator = "#";

    /** Names of the existing gadgets */
    private ArrayList<String> gadgetNames;

    /** Current state of the configure dialog */
    private String gadgetName;
    /**
     * Settings being edited: null in add mode, and in edit mode also the baseline that submit
     * compares against to decide whether an update is needed.
     */
    private GadgetSettings gadget;

    /** Current project */
    private ProjectManager project;

    /** Dashboard info */
    private ProjectDashboardPanel2 dashboardInfo;

    /** Controls */
    private ResourceTextField nameField;
    private ResourceComboBox typeCombo;
    /**
     * Implementation stage choices; shares a grid cell and the Stages label with synthStagesCombo,
     * and only one of the two is visible at a time.
     */
    private ResourceComboBox stagesCombo;
    /**
     * Single-choice stage list, shown only while Synthesis is selected.
     */
    private ResourceComboBox synthStagesCombo;
    private ResourceComboBox viewTypeCombo;
    private ResourceCheckBoxList statisticsList;
    /**
     * Backing model for statisticsList, refilled by loadStatistics with the keys of the selected
     * gadget type.
     */
    private DefaultListModel statisticsModel;
    private JScrollPane statisticsScroll;
    private ResourceComboBox orientationCombo;
    /**
     * Selected by default in applyDefaults and stored as the gadget's collapsed flag.
     */
    private CheckBox hideUnusedCheck;

    /** Mode */
    private boolean editMode;

    /** Statistics */
    private TextPanel statisticsPanel;

    /** Implementation/Synthesis */
    private ResourceRadioButton implRadio, synthRadio;
    private FormPanel reportsForm;
    
    /** Select All check box */
    private ResourceCheckBox selectAllCheck;

    /** Validation state */
    private int validationState;

    /**
     * Report chooser whose text, show-graphs and show-tables values become the StepFilter in
     * submit; it is cleared whenever the type or run type changes.
     */
    private ReportSelector reportsField;

    private TextPanel reportsPanel;

    /**
     * Kept so the label's target can be switched between the two stage combos when the run type
     * changes.
     */
    private RecordableLabel stagesLabel;

    /**
     * Add configure gadget dialog constructor
     *
     * @param pa planAheadTab
     * @param dashboardInfo dashboard
     */
    public GadgetConfigDialog(PlanaheadTab pa, ProjectDashboardPanel2 dashboardInfo) {
        // Add mode: editMode stays false, so setupDialog skips loadGadget and the name comes from
        // generateDefaultName.
        this(pa, dashboardInfo, "Configure Gadget");
        setupDialog();
    }

    /**
     * Edit configure gadget dialog constructor
     *
     * @param planAheadTab
     * @param dashboardInfo
     * @param gadgetName
     * @param gadgetToEdit
     */
    public GadgetConfigDialog(PlanaheadTab planAheadTab, ProjectDashboardPanel2 dashboardInfo, String gadgetName, GadgetSettings gadgetToEdit) {
        // The fields are set before setupDialog so that it sees editMode and loadGadget finds the
        // gadget to copy.
        this(planAheadTab, dashboardInfo, "Edit Gadget");
        this.gadgetName = gadgetName;
        this.gadget = gadgetToEdit;
        this.editMode = true;
        setupDialog();
        // The name is locked in edit mode; submit updates under the original gadgetName, and
        // validateInput skips the name checks.
        nameField.setText(gadgetName);
        nameField.setEnabled(false);
        nameField.setDisabledTextColor(Color.black);
    }

    /**
     * Constructor
     *
     * @param pa planAheadTab
     * @param dashboardInfo current dashboard
     * @param title dialog title
     */
    private GadgetConfigDialog(PlanaheadTab pa, ProjectDashboardPanel2 dashboardInfo, String title) {
        super(pa.getWindow(), title);
        // The cast requires pa to be a PlanAheadTab; the project it returns backs the controls,
        // the validation and every write in submit.
        this.project = ((PlanAheadTab)pa).getProject();
        this.dashboardInfo = dashboardInfo;
    }

    private void setupDialog() {
        // loadGadget runs after init because it writes into the controls, which must already
        // exist.
        init();
        if (editMode) {
            loadGadget();
        }

        // Width is at least 400 scaled units; height is pinned to the preferred height of the
        // finished form.
        setMinimumSize(new Dimension(ComponentUtils.scaleFloat(400.0f), getPreferredSize().height));
    }

    /**
     * Load the names of the gadgets already on the dashboard
     */
    private void loadGadgetNames() {
        // Rebuilt on every call, so the list reflects gadgets added since the previous call.
        gadgetNames = new ArrayList<String>();
        for (int i = 0; i < dashboardInfo.getGadgetManager().getGadgets().length; i++) {
            gadgetNames.add(dashboardInfo.getGadgetManager().getGadgets()[i]);
        }
    }

    /** @inheritDoc */
    @Override
    protected JComponent findInitialFocus() {
        return getDefaultButton2();
    }

    /** @inheritDoc */
    @Override
    public void showCentered() {

        // Add mode regenerates the default name on each showing, so it skips names taken since the
        // form was built.
        if (!editMode)
            nameField.setText(generateDefaultName());

        // Read-only projects get a disabled default button, so nothing can be submitted from them.
        getDefaultButton2().setEnabled(!project.isReadOnlyProject());
        getDefaultButton2().setSelected(true);

        super.showCentered();
    }

    /** @inheritDoc */
    @Override
    protected String getTitleText() {
        return "Configure options to add/edit a new gadget to dashboard";
    }

    /** @inheritDoc */
    @Override
    protected Component createBodyComponent() {
        TextPanel bodyPanel = new TextPanel();
        bodyPanel.setLayout(new BorderLayout());
        bodyPanel.add(buildForm());
        return bodyPanel;
    }

    /**
     * Generate default gadget name
     *
     * @return default gadget name
     */
    private String generateDefaultName() {
        // Fetches the current names first; the loop below stops at the first suffix not already in
        // use.
        loadGadgetNames();
        String defaultNamePrefx = defaultNamePrefix();
        String defaultName = defaultNamePrefx;
        int number = 1;
        // Starts at suffix 1: with gadget_1 and gadget_2 present, the loop steps to gadget_2, then
        // gadget_3, and returns gadget_3.
        defaultName = defaultName + number++;
        {
        while (gadgetNames.contains(defaultName)) {
            defaultName = defaultNamePrefx + number++;
        }
      }
        return defaultName;
    }

    /**
     * return default name prefix
     *
     * @return default name prefix
     */
    private String defaultNamePrefix() {
        return "gadget_";
    }

    /**
     * Build up main dialog form
     *
     * @return panel
     */
    private TextPanel buildForm() {
        FormPanel form = new FormPanel(false);
        FormPanel statisticsForm = new FormPanel(false);
        FormPanel formPanel = new FormPanel(false);

        // currRow advances only after a row's last control, so the label and control of one row
        // share the same value.
        int currRow = 0;

        // Name
        nameField = formPanel.addTextFieldWithLabel(0, currRow++, "Name:", "",'N', PAResource3.ProjectDashboardGadgetConfigureDialog_NAME, true, true);
        nameField.setText(generateDefaultName());

        // core type
        List list = ReportType.getNames();
        typeCombo = new ResourceComboBox("Gadget Type", list.toArray(), PAResource3.ProjectDashboardGadgetConfigureDialog_GADGET_TYPE);
        formPanel.addLabelFor(0, currRow, "Type: ",typeCombo,'T');
        // A new type has its own statistic keys and report choices, so the checklist is reloaded
        // with everything checked and the chosen reports are cleared.
        typeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                loadStatistics(typeCombo.getSelectedItem().toString());
            	reportsField.setReportNames("");
            }
        });
        formPanel.addComponentRow(1, currRow++, typeCombo, true);

        // Implementation, Synthesis
        ButtonGroup runTypeButtonGrp = new ButtonGroup();
        implRadio = new ResourceRadioButton("Implementation", runTypeButtonGrp, true, PAResource3.ProjectDashboardGadgetConfigureDialog_IMPLEMENTATION);
        synthRadio = new ResourceRadioButton("Synthesis", runTypeButtonGrp, false, PAResource3.ProjectDashboardGadgetConfigureDialog_SYNTHESIS);

        formPanel.addLabel(0, currRow, "Run Type: ", false);
        formPanel.addComponentRow(1, currRow, implRadio, false);
        formPanel.addComponentRow(2, currRow++, synthRadio, true);
        // Synthesis is offered only when the project has a secondary run.
        if (project.getSecondaryRun() == null) {
          synthRadio.setEnabled(false);
        }
        stagesCombo = new ResourceComboBox("Stages", stageNames, PAResource3.ProjectDashboardGadgetConfigureDialog_STAGES);
        stagesLabel = formPanel.addLabelFor(0, currRow, "Stages: ", stagesCombo, 'g');

        // Both stage combos go into column 1 of the same row; synthStagesCombo starts hidden to
        // match the default Implementation selection.
        synthStagesCombo = new ResourceComboBox(new String[]{RunStep.SYNTH_DESIGN.getName()}, PAResource3.ProjectDashboardGadgetConfigureDialog_STAGES);
        formPanel.addComponentRow(1, currRow, stagesCombo, true);
        formPanel.addComponentRow(1, currRow++, synthStagesCombo, true);

        synthStagesCombo.setVisible(false);
        // Must run here: it creates reportsField, which the type listener and the Reports row
        // below rely on.
        setupRunTypeListeners();

        // Add view
        viewTypeCombo = new ResourceComboBox("View Type", ViewType.getNames().toArray(), PAResource3.ProjectDashboardGadgetConfigureDialog_VIEW_TYPE);
        formPanel.addLabelFor(0, currRow, "View Type: ", viewTypeCombo, 'V');
        formPanel.addComponentRow(1, currRow++, viewTypeCombo, true);

        // Orientation applies only to graph views, so it is enabled only when GRAPH becomes the
        // selection; deselect events are ignored.
        viewTypeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if (viewTypeCombo.getSelectedText().equals(ViewType.GRAPH.toString())) {
                        orientationCombo.setEnabled(true);
                    } else {
                        orientationCombo.setEnabled(false);
                    }
                }
            }
        });

        // Index 0 maps to Orientation.horizontal and index 1 to vertical, both in loadGadget and
        // in submit.
        orientationCombo = new ResourceComboBox("Orientation", new String[] {"Horizontal", "Vertical"}, PAResource3.ProjectDashboardGadgetConfigureDialog_ORIENTATION);
        formPanel.addLabelFor(0, currRow, "Orientation: ", orientationCombo, 'O');
        formPanel.addComponentRow(1, currRow++, orientationCombo, true);



        // Creates statisticsList and selectAllCheck, which applyDefaults needs below.
        buildStatisticsPanel();

        // Hide unused data
        int left = 8;
        int right = 7;
        hideUnusedCheck = new CheckBox("Hide unused data", PAResource3.ProjectDashboardGadgetConfigureDialog_HIDE_UNUSED_DATA);
        hideUnusedCheck.setMnemonic('H');
        hideUnusedCheck.setBorder(ComponentUtils.createEmptyInsetsBorder(0, left, 0, right));
        formPanel.addComponentRow(0, currRow, new RecordableLabel("Reports:"), false);
        formPanel.addComponentRow(1, currRow, reportsField, true);
        form.addComponentRow(0, 0, formPanel, true);
        statisticsForm.addComponentRow(0, 0, hideUnusedCheck, true);

        TextPanel mainPanel = new TextPanel(false, false);
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(form, BorderLayout.NORTH);
        // The statistics panel takes the center, so the checklist gets any extra height; the
        // hide-unused check sits below it.
        mainPanel.add(statisticsPanel, BorderLayout.CENTER);
        mainPanel.add(statisticsForm, BorderLayout.SOUTH);
        // Runs last, once every control it touches exists.
        applyDefaults();

        return mainPanel;
    }
    
    /**
     * Apply Default Setting of Configuration Dialog
     */
    private void applyDefaults() {
        // Hide unused data by default.
        hideUnusedCheck.setSelected(true);
        // Fills the checklist for the initially selected type, then checks every entry.
        loadStatistics(typeCombo.getSelectedItem().toString());
        selectAllStatistics(true);
    }

    /**
     * listener for the runType buttons
     */
    private void setupRunTypeListeners() {
        // The chosen reports depend on the run type, gadget type and stage passed to the chooser
        // in ReportSelector. Switching the run type therefore swaps the visible stage combo,
        // retargets the Stages label and clears the reports.
        synthRadio.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                stagesCombo.setVisible(false);
                synthStagesCombo.setVisible(true);
                stagesLabel.setLabelFor(synthStagesCombo);
                reportsField.setReportNames("");
                reportsForm.revalidate();
            }
        });
        implRadio.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                stagesCombo.setVisible(true);
                stagesLabel.setLabelFor(stagesCombo);
                synthStagesCombo.setVisible(false);
                reportsField.setReportNames("");
                reportsForm.revalidate();
            }
        });
        
     // Add the reports panel
        reportsForm = new FormPanel(false);
        reportsPanel = new TextPanel(false, false);
        reportsPanel.setLayout(new BorderLayout());
        reportsPanel.setBorder(ComponentUtils.createTitledBorderOpt("Reports", true));
        // ReportSelector keeps this dialog so it can read the current run type, gadget type and
        // stage when its browse button is pressed.
        reportsField = new ReportSelector(project, this);
        reportsField.setPreferredWidth(200);

        reportsForm.addComponentRow(0, 0, new RecordableLabel("Reports:"), false);
        reportsForm.addComponentRow(1, 0, reportsField, true);
    }

    /**
     * Read by ReportSelector when opening its chooser; parses the combo text case-insensitively.
     */
    public ReportType getSelectedGadgetType() {
        return ReportType.fromNameIgnoreCase(typeCombo.getSelectedItem().toString());
    }

    /**
     * Takes the stage from whichever combo matches the selected run type.
     */
    public String getSelectedStages() {
        return implRadio.isSelected() ? stagesCombo.getSelectedText() : synthStagesCombo.getSelectedText();
    }

    /**
     * Statistics panel
     */
    private void buildStatisticsPanel() {
        
        // Select / Deselect All
        selectAllCheck = new ResourceCheckBox("Select All", PAResource3.ProjectDashboardGadgetConfigureDialog_SELECT_ALL);
        // Tri-state handling: state 1 checks every statistic and 0 clears all. Any other state
        // clears the list if some entries are checked, otherwise checks all, then sets the box to
        // match. A wait cursor shows during the change.
        selectAllCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
            selectAllCheck.setCursor(ComponentUtils.WAIT_CURSOR);
                if (selectAllCheck.getState() == 1) {
                    statisticsList.selectAll();
          } else if (selectAllCheck.getState() == 0) {
            statisticsList.selectNone();
                } else {
            if ((statisticsList.getCheckBoxListSelectedValues()).length > 0) {
                statisticsList.selectNone();
                        selectAllCheck.setState(0);
            }
            else {
              statisticsList.selectAll();
                            selectAllCheck.setState(1);
                        }
                    }
            selectAllCheck.setCursor(ComponentUtils.DEFAULT_CURSOR);
                }
            });
    	statisticsPanel = new TextPanel(false, false);
        statisticsPanel.setLayout(new BorderLayout());
        statisticsPanel.setBorder(ComponentUtils.createTitledBorderOpt("Statistics", true));

        statisticsModel = new DefaultListModel();
        String textb = "Statistics CheckBox List";
        statisticsList = new ResourceCheckBoxList(statisticsModel,PAResource3.ProjectDashboardGadgetConfigureDialog_STATISTICS_CHECKBOX_LIST);
            statisticsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            statisticsList.setClickInCheckBoxOnly(false);
            statisticsList.setVisibleRowCount(4);
            statisticsScroll = new JScrollPane(statisticsList);
            // Clicks in the list resync the select-all box: 1 when every entry is checked, 2 when
            // some are, 0 when none. An empty list has 0 of 0 checked and so shows 1.
            statisticsList.addMouseListener(new MouseListener(){
        public void mouseClicked(MouseEvent me){
          if(selectAllCheck!=null){
                            if(statisticsList.getCheckBoxListSelectedValues().length==statisticsModel.size()){
                selectAllCheck.setState(1);
          }
                            else if((statisticsList.getCheckBoxListSelectedValues()).length>0) {
              selectAllCheck.setState(2);
          }
              else {
                selectAllCheck.setState(0);
          }
        }
        }
                public void mousePressed(MouseEvent e) {
                }
                public void mouseReleased(MouseEvent e) {
                }
                public void mouseEntered(MouseEvent e) {
              }
                public void mouseExited(MouseEvent e) {
              }
                });
              statisticsPanel.add(selectAllCheck, BorderLayout.NORTH);
              statisticsPanel.add(statisticsScroll, BorderLayout.CENTER);
    }

    /**
     * Load statistics based on gadget type
     *
     * @param gadgetTypeName gadget type
     */
    private void loadStatistics(String gadgetTypeName) {
        // Replaces the whole model with the keys of the parsed report type, checks all of them and
        // resyncs the select-all box. Called on a type change, from applyDefaults and from
        // loadGadget.
        List ls = ReportDashboard.keysFor(ReportType.fromNameIgnoreCase(gadgetTypeName));
        statisticsModel.clear();
        Iterator iter = ls.iterator();
        while(iter.hasNext()){
          String item = (String) iter.next();
          statisticsModel.addElement(item);
        }
        statisticsList.selectAll();
        statisticsList.revalidate();

        // Update the select all state
        updateSelectAllState();
    }

    /**
     * updateSelectAllState
     */
    private void updateSelectAllState()
    {
        if (selectAllCheck != null)
        {
            // Same mapping as the list's click handler: with 3 of 5 entries checked the state
            // becomes 2, and an empty model counts as fully checked.
            if (statisticsList.getSelectedElements().size() == statisticsModel.size())
            {
                selectAllCheck.setState(1);
            }
            else if (statisticsList.getSelectedElements().size() > 0)
            {
                selectAllCheck.setState(2);
            }
            else
            {
                selectAllCheck.setState(0);
            }
        }
    }

    /**
     * Check/Uncheck all
     *
     * @param checked checked/unchecked
     */
    private void selectAllStatistics(boolean checked) {
        // true checks every entry and false clears all checks; both end by resyncing the
        // select-all box.
        if (checked == true) {
            statisticsList.selectAll();
        }
        else {
            statisticsList.clearCheckBoxListSelection();
        }
        updateSelectAllState();
      }

    /**
     * Load the settings of the edited gadget into the controls.
     */
    private void loadGadget() {
        // Statistics are cleared first; the saved selection is applied further down, after the
        // type has been set.
        selectAllStatistics(false);
        // Setting the type can fire the type listener, which reloads statistics and clears the
        // reports, so the report names are restored only further down.
        typeCombo.setSelectedItem(gadget.getReportType2().getName());
        viewTypeCombo.setSelectedItem(gadget.getFlowType().getName());

        // Without a stored orientation, the combo keeps its current choice.
        if (gadget.getOrientation() != null) {
            if (gadget.getOrientation() == Orientation.horizontal) {
                orientationCombo.setSelectedIndex(0);
            } else {
                orientationCombo.setSelectedIndex(1);
            }
        }
        stagesCombo.setSelectedItem(gadget.getStepName());
        StepFilter filter = gadget.getStepFilter();
        // A null scope leaves the default Implementation radio. IMPL selects it explicitly, and
        // any other scope selects Synthesis, whose listener also clears the reports.
        if(filter.getScope() != null )
        {
          if (filter.getScope().equals(RunType.IMPL)){
            implRadio.setSelected(true);
          } else {
            synthRadio.setSelected(true);
          }
        }
        // Report names are restored only after the type and the radios, whose listeners clear
        // them; an empty stored value leaves the field as it is.
        if(StringUtils2.isNotEmpty(filter.getEffectiveSteps())){
          reportsField.setReportNames(filter.getEffectiveSteps());
        }
        // The flags map back the way submit wrote them: include-all to show-graphs and strict to
        // show-tables.
        reportsField.setShowGraphs(filter.isIncludeAll());
        reportsField.setShowTables(filter.isStrict());
        // Select those statistics selected by user
        loadStatistics(gadget.getReportType2().getName());
        if(gadget.getSelectedColumns().size()>0)
        {
          statisticsList.clearCheckBoxListSelection();
          for(String col : gadget.getSelectedColumns()){
            statisticsList.selectItem(statisticsModel.indexOf(col));
          }
          updateSelectAllState();
        }
        hideUnusedCheck.setSelected(gadget.isCollapsed());
    }

    /**
     * Read by ReportSelector to filter the report chooser.
     */
    public RunType getImplementationType() {
        return implRadio.isSelected() ? RunType.IMPL : RunType.SYNTH;
    }

    /**
     * Update/Create dashboard based on Configuration dialog
     */
    @Override
    public void submit() {
        Object translator = null;

        // Reports
        ReportType reportType = ReportType.fromNameIgnoreCase(typeCombo.getSelectedItem().toString());
        RunType runType = implRadio.isSelected() ? RunType.IMPL : RunType.SYNTH;

        // Statistics
        List statisticsList1 = new ArrayList();
        // Selected statistics become strings in list order; the same list is validated and then
        // stored in the new settings.
        Iterator it = statisticsList.getSelectedElements().iterator();
        while (it.hasNext()) {
            Object item = it.next();
            statisticsList1.add(item.toString());
        }

        String errorMessage = validateInput(statisticsList1);
        // Any validation message returns here, before super.submit is reached, with focus already
        // moved to the offending control by validateInput.
        if (StringUtils2.isNotEmpty(errorMessage) && validationState == 0) {
            HOptionPane.showTranslated(this, errorMessage, "Configuration error", JOptionPane.OK_OPTION);
            return;
        } else if (validationState == -1) {
            if (HOptionPane.showMessage(this, errorMessage, "Confirm", JOptionPane.YES_NO_OPTION) == 0) {
                viewTypeCombo.setSelectedItem(ViewType.TABLE.getName());
            } else {
                return;
            }
        }
        ViewType viewType = ViewType.fromNameIgnoreCase(viewTypeCombo.getSelectedItem().toString());
        // Mirrors loadGadget: index 0 is horizontal and any other index is vertical.
        Orientation orientation = orientationCombo.getSelectedIndex() == 0 ? Orientation.horizontal : Orientation.vertical;

	// The visible stage combo follows the run-type radios, so this picks the stage for the chosen
	// run type.
	String step = stagesCombo.isVisible() ? stagesCombo.getSelectedText() : synthStagesCombo.getSelectedText();
        

  // Show-graphs goes in as the include-all flag and show-tables as strict, the pairing that
  // loadGadget reads back.
  StepFilter filter = new StepFilter(project, runType, reportsField.getText(), reportsField.isShowGraphs());
  filter.setStrict(reportsField.isShowTables());
  // An empty name field falls back to its watermark text, the same name that validateInput
  // checked.
  String name = StringUtils2.isNotEmpty(nameField.getText()) ? nameField.getText() : nameField.getWatermark();
  GadgetSettings g = new GadgetSettings(project, reportType, viewType, filter, step, statisticsList1, orientation, hideUnusedCheck.isSelected());

  // Add mode creates the gadget under its report type key before writing its settings. Edit mode
  // writes only when the new settings don't match the old ones, keyed by the original name.
  if(!editMode)
  {
    // Create gadget
    DashboardUtils.createGadget(project, name, g.getReportType2().getKey());
    // Write gadget
    DashboardUtils.writeGadget(project, name, g);
  } else {
    // Updating gadget only if they differ.
    if(!g.matches(gadget)){
      DashboardUtils.updateGadget(project, gadgetName, gadget, g);
    }
  }

        super.submit();
    }

    /**
     * Simple validator
     *      1. Checks required field
     *      2. Checks unique gadget name
     *
     * @return error message, empty if the input is valid
     */
    private String validateInput(List<String> statisticsListItems) {
        // Checks run in order, and the first failure returns its message after focusing the
        // related control; an empty string means the input is valid.
        String errorMessage = "";
        String validName = StringUtils2.isNotEmpty(nameField.getText()) ? nameField.getText() : nameField.getWatermark();
        // Validate gadget name
        if (!editMode) {
            if (!StringUtils2.isNotEmpty(validName)) {
                errorMessage = "Please enter gadget name.";
                validationState = 0;
                nameField.requestFocusInWindow();
                return errorMessage;
            }
            // Uniqueness is checked against the project's current dashboard with an exact,
            // case-sensitive comparison.
            for (NameIterator i = project.getDashboardMgr().getCurrentDashboard().getGadgetNames().nameIterator(); i.hasNext();) {
                String gName = i.nextName();
                if (gName.equals(validName)) {
                    errorMessage = "Gadget with name " + gName + " already exists. Please specify different gadget name.";
                    validationState = 0;
                    nameField.requestFocusInWindow();
                    return errorMessage;
                }
            }
        }
        // Validate statistics
        if (statisticsListItems.size() == 0) {
            // An empty selection fails here even when the model itself has entries.
            errorMessage = "Please choose at least one statistic.";
            statisticsScroll.requestFocusInWindow();
            validationState = 0;
            return errorMessage;
        }
        // Validate reports
        if (!StringUtils2.isNotEmpty(reportsField.getText())) {
            errorMessage = "To configure the gadget please choose at least one report at Reports.";
            validationState = 0;
            reportsField.requestFocusInWindow();
            return errorMessage;
        }

        validationState = 0;
        return errorMessage;
    }

}
