/*
 * Collects the choices of its pages into fields of the enclosing wizard, then on Finish copies
 * them into final locals and runs one modal task that drives DebugCoreManager. Each page's
 * setupWizardButtons names the page after it with setNextPage, so the real order is set there as
 * well as in configurePages. The existing-cores page is added only when the constructor found
 * cores, and choosing REMOVE_ALL jumps straight to the summary. The nets are never stored here:
 * getDebugNets reads the project's debug nets on every call, so nets added through AddNetsDialog
 * show up the next time it is read.
 */
package ui.dlg.clockdomain;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ui.bdcmd.DebugCoreManager;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugCoreInst;
import ui.data.chipscope.DebugCoreTemplate;
import ui.data.chipscope.DebugCoreTemplateIterator;
import ui.data.chipscope.DebugNetManager;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.ProbeGroupIterator;
import ui.data.chipscope.ProbeState;
import ui.data.common.CommonOptionSet;
import ui.data.netlist.Net;
import ui.data.netlist.util.NetlistIterator;
import ui.dlg.OptionPanel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.project.Design;
import ui.resources.PaResource;
import ui.utils.hints.property.EnumProperty;
import ui.utils.swing.HOptionPane;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WizardPage2;
import ui.views.ProjectDesignWindow;

/**
 * Wizard for setting up debug: it chooses what happens to the debug cores already in the design,
 * gathers the nets to debug (the nets marked for debug), the clock domain and probe type of their
 * probe port and the options of the new ILA core, and on Finish creates that core, connects the
 * nets and the clock to it and configures it through the debug core manager.
 */
public class DebugWizard extends WizardDialogBase {

  /** Template name the "ila" core type maps to, as in the create debug core dialog. */
  private static final String ILA_TYPE = "ila";

  /** What happens to the debug cores already in the design. */
  enum ExistingCoresMode {
    /** Keep the existing cores and their nets; the new nets get a core of their own. */
    CONTINUE_DEBUGGING,
    /** Remove the existing cores; only the new nets are debugged. */
    ONLY_DEBUG_NEW_NETS,
    /** Remove the existing cores and debug nothing else. */
    REMOVE_ALL
  }

  private final ProjectDesignWindow view;
  /**
   * Filled once, in the constructor, and not reloaded while the wizard is open; configurePages,
   * the existing-cores page, the summary and finish all read it.
   */
  private final List<DebugCoreInst> existingCores = new ArrayList<DebugCoreInst>();
  /**
   * Counts only while existingCores is non-empty; isRemoveAll, the summary and finish each test
   * for existing cores before looking at this mode.
   */
  private ExistingCoresMode existingMode = ExistingCoresMode.CONTINUE_DEBUGGING;

  /**
   * Built in configurePages; the fields let each page pass the next one to setNextPage.
   */
  private IntroPage introPage;
  private ExistingDebugPage existingPage;
  private NetsToDebugPage netsPage;
  private CoreOptionsPage optionsPage;
  private SummaryPage summaryPage;

  /** The clock net the probes are sampled with; chosen on the core options page. */
  private SelectableObject clockNet;
  /**
   * Starts as the combo's first selection, is updated by the combo's listener, and is sent by its
   * enum name as the PROBE_TYPE value of the probe port.
   */
  private DebugPort.ProbeKindValue probeKind = DebugPort.ProbeKindValue.DATA_AND_TRIGGER;
  /**
   * Option name to edited value; a second edit of the same option replaces the value but keeps its
   * first position, and finish flattens the map into name, value pairs in that order.
   */
  private final LinkedHashMap<String, String> optionValues = new LinkedHashMap<String, String>();

  /**
   * Page of the nets to debug.
   */
  public class NetsToDebugPage extends WizardPage2 {

    /** The wizard this page belongs to; it encloses the page's net tree. */
    protected DebugWizard wizard = DebugWizard.this;
    /**
     * Null until createWizardContent runs; addNets hands it to AddNetsDialog as the tree to
     * refresh once nets are added.
     */
    private DebugWizardPanel treePanel;

    NetsToDebugPage() {
      super("Nets to Debug", "Choose the nets to debug. Nets marked for debug are listed below.");
    }

    @Override
    public JComponent createWizardContent() {
      // Rebuilt as soon as it is created, so the page's first view shows the tree's current rows.
      treePanel = new DebugWizardPanel(this, view);
      treePanel.rebuildTree();
      return treePanel;
    }

    /**
     * Opens the find nets dialog and adds the chosen nets to debug.
     */
    public void addNets() {
      // The find dialog opens with no nets preselected.
      FindNetsDialog dialog = new FindNetsDialog(view, "Find Nets to Add", new ArrayList<SelectableObject>(), null);
      dialog.showCentered();
      if (!dialog.isAccepted()) {
        return;
      }
      Collection<SelectableObject> nets = dialog.getExpandedSelection();
      // An empty selection ends the same way as a cancel: nothing is run.
      if (nets.isEmpty()) {
        return;
      }
      // The target is null, so AddNetsDialog marks the nets for debug instead of connecting them
      // to a port; the wizard is the parent of any notice about nets that cannot be debugged.
      AddNetsDialog task = new AddNetsDialog(view, nets, null, DebugWizard.this, treePanel);
      new ProgressDialog(view.getHost2(), task, true, false).start();
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      // Runs after super so its enabling or disabling of Next is the one that holds, then Next is
      // pointed at the options page.
      updateButtons();
      DebugWizard.this.installNextAction();
      DebugWizard.this.setNextPage(optionsPage);
    }

    /** Next is offered only while there are nets to debug. */
    void updateButtons() {
      // getDebugNets reads the project each time, so Next follows the nets marked since the last
      // call; no iterator or no nets both disable it.
      if (getDebugNets().isEmpty()) {
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
      } else {
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
      }
    }
  }

  /**
   * Tree panel of nets. It tells the nets page whenever its rows are rebuilt, so the page's
   * buttons follow the nets added or removed.
   */
  public class NetTreePanel extends DebugNetsTreePanel {

    public NetTreePanel(ProjectDesignWindow projectDesignWindow) {
      super(projectDesignWindow);
    }

    @Override
    public void rebuildTree() {
      super.rebuildTree();
      // Null while the wizard is still building its pages, and then there is no button to update.
      if (netsPage != null) {
        // Deferred to a later event, and checked again when it runs, so a rebuild while another
        // page is showing leaves that page's Next button alone.
        SwingUtilities.invokeLater(() -> {
          if (getCurrentPage() == netsPage) {
            netsPage.updateButtons();
          }
        });
      }
    }
  }

  public DebugWizard(ProjectDesignWindow projectDesignWindow) {
    super(projectDesignWindow.getWindow(), CommandId.DEBUG_WIZARD.getDisplayName(true));
    this.view = projectDesignWindow;
    // Has to come before initPageList, because configurePages adds the existing-cores page only
    // when this has found cores.
    loadExistingCores();
    initPageList();
  }

  @Override
  protected void configurePages(PageList pageList) {
    introPage = new IntroPage();
    existingPage = new ExistingDebugPage();
    netsPage = new NetsToDebugPage();
    optionsPage = new CoreOptionsPage();
    summaryPage = new SummaryPage();

    pageList.append(introPage);
    // The page for the existing cores is offered only when there are some.
    if (!existingCores.isEmpty()) {
      // IntroPage tests the same emptiness to skip this page, so the list and the Next chain
      // agree.
      pageList.append(existingPage);
    }
    pageList.append(netsPage);
    pageList.append(optionsPage);
    pageList.append(summaryPage);
  }

  private DebugNetManager getNetManager() {
    // Looked up from the current project state on each call, never cached.
    return view.getProject().getDebugNetManager(view.getProjectState());
  }

  private void loadExistingCores() {
    existingCores.clear();
    ProbeGroupIterator cores = getNetManager().coreIterator();
    // A null iterator counts as no cores, and null entries are skipped.
    while (cores != null && cores.hasNext()) {
      DebugCoreInst core = cores.nextCore();
      if (core != null) {
        existingCores.add(core);
      }
    }
  }

  /** The nets marked for debug, as the nets page lists them. */
  private List<SelectableObject> getDebugNets() {
    List<SelectableObject> nets = new ArrayList<SelectableObject>();
    // A null iterator gives an empty list, which disables Next and stops finish with an error.
    NetlistIterator iter = view.getProjectState().getDebugNetIterator();
    if (iter != null) {
      while (iter.hasNext()) {
        Net net = iter.nextNet();
        if (net != null) {
          nets.add(net);
        }
      }
    }
    return nets;
  }

  /** The ILA template of the engine: the first template whose name contains "ila". */
  private DebugCoreTemplate findIlaTemplate() {
    // Example: templates "vio" then "ila_x" give "ila_x"; only "vio" gives "vio", the first one;
    // none gives null, which leaves both port combos empty and makes the task create no core. The
    // match is a case-sensitive contains.
    DebugCoreTemplateIterator templates = getNetManager().templateIterator();
    DebugCoreTemplate first = null;
    while (templates.hasNext()) {
      DebugCoreTemplate template = templates.nextTemplate();
      if (first == null) {
        first = template;
      }
      if (template.getName().contains(ILA_TYPE)) {
        return template;
      }
    }
    return first;
  }

  private boolean isRemoveAll() {
    // False whenever the design has no cores, whatever the mode says.
    return !existingCores.isEmpty() && existingMode == ExistingCoresMode.REMOVE_ALL;
  }

  private class IntroPage extends WelcomePage {

    IntroPage() {
      super(CommandId.DEBUG_WIZARD.getDisplayName(true),
          "This wizard will guide you through the process of adding debug cores to your design.");
    }

    @Override
    protected void initContentPane() {
      super.initContentPane();
      addText("You will choose the nets to debug, the clock domain and probe type of their probes, "
          + "and the options of the ILA debug core.", null);
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      fireButtonEvent(3299, "NEXT");
      fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
      fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");
      DebugWizard.this.installNextAction();
      // With no existing cores that page is not in the list, so Next goes straight to the nets
      // page.
      DebugWizard.this.setNextPage(existingCores.isEmpty() ? netsPage : existingPage);
    }
  }

  /**
   * Chooses how to handle the nets connected to the debug cores already in the design.
   */
  private class ExistingDebugPage extends WizardPage2 {

    ExistingDebugPage() {
      super("Existing Debug Nets",
          "Choose how to handle existing nets connected to debug cores.");
    }

    @Override
    public JComponent createWizardContent() {
      FormPanel form = new FormPanel();
      ButtonGroup group = new ButtonGroup();
      // Incremented after each choice, so the core count label lands on the row under the three
      // buttons.
      int row = 0;
      addChoice(form, group, row++, "Continue debugging (keep the existing debug cores)",
          ExistingCoresMode.CONTINUE_DEBUGGING);
      addChoice(form, group, row++, "Only debug new nets (remove the existing debug cores)",
          ExistingCoresMode.ONLY_DEBUG_NEW_NETS);
      addChoice(form, group, row++, "Disconnect all nets and remove debug cores",
          ExistingCoresMode.REMOVE_ALL);
      form.addLabel(0, row, existingCores.size() + " debug core(s) in the design.", true);
      return form;
    }

    private void addChoice(FormPanel form, ButtonGroup group, int row, String text, ExistingCoresMode mode) {
      // The button that matches the current mode starts selected, so coming back to this page
      // shows the earlier choice.
      JRadioButton button = new JRadioButton(text, existingMode == mode);
      button.setOpaque(false);
      button.addActionListener(e -> {
        existingMode = mode;
        // Re-run so Next is pointed again at once: REMOVE_ALL leads straight to the summary,
        // skipping the nets and options pages.
        setupWizardButtons();
      });
      group.add(button);
      form.addComponentRow(0, row, button, false);
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      DebugWizard.this.installNextAction();
      DebugWizard.this.setNextPage(isRemoveAll() ? summaryPage : netsPage);
    }
  }

  /**
   * The clock domain and probe type of the probes, the name and the options of the new ILA core.
   */
  private class CoreOptionsPage extends WizardPage2 {

    private JTextField nameField;
    private JTextField clockField;
    private javax.swing.JComboBox<DebugPort.ProbeKindValue> probeTypeCombo;
    private javax.swing.JComboBox<String> clockPortCombo;
    private javax.swing.JComboBox<String> probePortCombo;
    private OptionPanel optionsTable;
    private CommonOptionSet options;

    CoreOptionsPage() {
      super("ILA Core Options", "Select the clock domain and probe type of the nets, and choose "
          + "features for the ILA debug core.");
    }

    @Override
    public JComponent createWizardContent() {
      JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);
      FormPanel form = new FormPanel(false);
      int row = 0;
      String defaultName = getNetManager().getDefaultCoreName(null, view.getDesign());
      nameField = form.addTextFieldWithLabel(0, row++, "Core name: ", defaultName,
          PaResource.CreateDebugCoreDialog_NAME, true, true);

      // Shows a clock chosen earlier, if there is one; the field is read-only and only
      // chooseClockDomain changes it.
      clockField = new JTextField(clockNet == null ? "" : clockNet.toString());
      clockField.setEditable(false);
      form.addLabel(0, row, "Clock domain: ", false);
      form.addComponentRow(1, row++, clockField, true);
      javax.swing.JButton chooseClock = new javax.swing.JButton(new AbstractAction("Select Clock Domain...") {
        @Override
        public void actionPerformed(ActionEvent e) {
          chooseClockDomain();
        }
      });
      form.addComponentRow(1, row++, chooseClock, false);

      probeTypeCombo = new javax.swing.JComboBox<DebugPort.ProbeKindValue>(new DebugPort.ProbeKindValue[] {
          DebugPort.ProbeKindValue.DATA, DebugPort.ProbeKindValue.TRIGGER, DebugPort.ProbeKindValue.DATA_AND_TRIGGER });
      probeTypeCombo.setSelectedItem(probeKind);
      // Keeps probeKind in step with the combo, so the summary and finish read the field and not
      // the combo.
      probeTypeCombo.addActionListener(e -> probeKind = (DebugPort.ProbeKindValue) probeTypeCombo.getSelectedItem());
      form.addLabel(0, row, "Probe type: ", false);
      form.addComponentRow(1, row++, probeTypeCombo, false);
      DebugCoreTemplate template = findIlaTemplate();
      List<String> portTypeNames = new ArrayList<String>();
      if (template != null) {
        for (ProbeState type : template.getPortTypes()) {
          portTypeNames.add(type.getName());
        }
      }
      // Both combos list the same names; with no template both are empty, getSelectedItem gives
      // null, and finish creates neither port.
      clockPortCombo = new javax.swing.JComboBox<String>(portTypeNames.toArray(new String[0]));
      probePortCombo = new javax.swing.JComboBox<String>(portTypeNames.toArray(new String[0]));
      // By default the template's first port type takes the clock and the next one the nets.
      if (portTypeNames.size() > 1) {
        // Example: types [A, B, C] give clock A and probe B; with a single type both combos start
        // on it.
        probePortCombo.setSelectedIndex(1);
      }
      form.addLabel(0, row, "Clock port type: ", false);
      form.addComponentRow(1, row++, clockPortCombo, false);
      form.addLabel(0, row, "Probe port type: ", false);
      form.addComponentRow(1, row++, probePortCombo, false);
      panel.add(form, BorderLayout.NORTH);

      // The options are the ILA template's own; only the ones the user edits are sent.
      optionsTable = new OptionPanel(new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent ev) {
          Object valObj = ev.getNewValue();
          // An edit with no new value is not recorded.
          if (valObj == null) {
            return;
          }
          Property p = ((PropertyTableModel) ev.getSource()).getProperty(ev.getPropertyName());
          String value = valObj.toString();
          if (p instanceof EnumProperty) {
            // An enum property reports the index of its choice; the index is parsed and mapped
            // back to the enum value, which is what gets stored.
            value = ((EnumProperty) p).getEnumValue(Integer.parseInt(value));
          }
          optionValues.put(ev.getPropertyName(), value);
        }
      }, null, PaResource.CreateDebugCoreDialog_OPTIONS_TABLE);
      // Null when there is no template or it has no options; the table then stays empty and
      // checkOptions passes.
      options = template == null ? null : template.getOptions();
      if (options != null) {
        optionsTable.loadOptions(Collections.singletonList(options).iterator(), true);
      }
      panel.add(optionsTable, BorderLayout.CENTER);
      return panel;
    }

    String getClockPortType() {
      // Null before the page's content is built; the finish task then creates no clock port.
      return clockPortCombo == null ? null : (String) clockPortCombo.getSelectedItem();
    }

    String getProbePortType() {
      return probePortCombo == null ? null : (String) probePortCombo.getSelectedItem();
    }

    private void chooseClockDomain() {
      // Only the current debug nets are offered; the selection is kept only when it is accepted
      // and not null, so a cancel keeps the earlier clock.
      FindClockNetDialog dialog = new FindClockNetDialog(view, "Select Clock Domain", "",
          new ArrayList<SelectableObject>(getDebugNets()));
      dialog.showCentered();
      if (dialog.isAccepted() && dialog.getSelectedNet() != null) {
        clockNet = dialog.getSelectedNet();
        clockField.setText(clockNet.toString());
      }
    }

    String getCoreName() {
      // Empty before the content is built; trimming makes a name of only spaces fail finish's
      // empty-name check.
      return nameField == null ? "" : nameField.getText().trim();
    }

    /** Commits an edit in progress and checks the option ranges. */
    boolean checkOptions() {
      if (optionsTable == null || options == null) {
        return true;
      }
      // Commits the cell being edited, so its value reaches the listener and optionValues before
      // the ranges are checked.
      optionsTable.stopEditing();
      Iterator<CommonOptionSet> it = Collections.singletonList(options).iterator();
      return optionsTable.validateRanges(it);
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      DebugWizard.this.installNextAction();
      DebugWizard.this.setNextPage(summaryPage);
    }
  }

  private class SummaryPage extends WizardPage {

    SummaryPage() {
      super("Set Up Debug Summary");
    }

    @Override
    protected void onPageActivated() {
      // Rebuilt on every activation, so it shows the choices as they are after going back and
      // changing them.
      clearContent();
      addTitle("Set Up Debug Summary");
      addVerticalGap();
      // Shown for both ONLY_DEBUG_NEW_NETS and REMOVE_ALL, since both remove the existing cores.
      if (!existingCores.isEmpty() && existingMode != ExistingCoresMode.CONTINUE_DEBUGGING) {
        addObjectPanel(existingCores.size() + " existing debug core(s) will be removed.");
      }
      if (!isRemoveAll()) {
        int count = getDebugNets().size();
        addObjectPanel(count + (count == 1 ? " net" : " nets") + " will be debugged with ILA core '"
            + optionsPage.getCoreName() + "'.");
        addObjectPanel("Clock domain: " + (clockNet == null ? "none selected" : clockNet.toString())
            + ", probe type: " + probeKind.name() + ".");
        if (!optionValues.isEmpty()) {
          addObjectPanel(optionValues.size() + " core option(s) changed from their defaults.");
        }
      }
      addVerticalGlue();
      addLabel("To apply above changes, click Finish. To quit, click Cancel.");
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      fireButtonEvent(3299, "FINISH");
      fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
      fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "FINISH");
      // The finish action is installed only here, so finish runs from the summary page.
      DebugWizard.this.setFinishAction(new AbstractAction(FINISH_BUTTON_TEXT) {
        @Override
        public void actionPerformed(ActionEvent e) {
          finish();
        }
      });
    }
  }

  /**
   * Checks the choices, then runs the changes as one modal task and closes the wizard.
   */
  private void finish() {
    // True for both modes other than CONTINUE_DEBUGGING; createCore is false only for REMOVE_ALL
    // with cores present.
    final boolean removeExisting = !existingCores.isEmpty() && existingMode != ExistingCoresMode.CONTINUE_DEBUGGING;
    final boolean createCore = !isRemoveAll();
    final String coreName = optionsPage.getCoreName();
    // The nets are read once, now; REMOVE_ALL takes an empty list and skips the checks below.
    final List<SelectableObject> nets = createCore ? getDebugNets() : new ArrayList<SelectableObject>();
    // The checks run in order and the first one that fails shows its message and returns, leaving
    // the wizard open.
    if (createCore) {
      if (nets.isEmpty()) {
        HOptionPane.showMessageDialog(this, "No nets to debug were added.", getTitle(), HOptionPane.ERROR_MESSAGE);
        return;
      }
      if (clockNet == null) {
        HOptionPane.showMessageDialog(this, "Please select a clock domain for the nets to debug.", getTitle(),
            HOptionPane.ERROR_MESSAGE);
        return;
      }
      if (coreName.isEmpty()) {
        HOptionPane.showMessageDialog(this, "Please enter a name for the debug core", getTitle(),
            HOptionPane.ERROR_MESSAGE);
        return;
      }
      if (!optionsPage.checkOptions()) {
        return;
      }
    }
    // These copies and locals fix the state as it is at Finish, and the task reads only them.
    final List<DebugCoreInst> toRemove = new ArrayList<DebugCoreInst>(existingCores);
    final ArrayList<String> options = new ArrayList<String>();
    // Example: editing A to 1 and then B to 2 gives [A, 1, B, 2].
    for (String name : optionValues.keySet()) {
      options.add(name);
      options.add(optionValues.get(name));
    }
    final SelectableObject clock = clockNet;
    final DebugPort.ProbeKindValue kind = probeKind;
    final DebugCoreTemplate template = findIlaTemplate();
    final String clockPortType = optionsPage.getClockPortType();
    final String probePortType = optionsPage.getProbePortType();

    Task task = new Task() {
      @Override
      public String getTitle() {
        return CommandId.DEBUG_WIZARD.getDisplayName(true);
      }

      @Override
      public String getMessage() {
        return "Setting up debug...";
      }

      @Override
      public boolean isCancelable() {
        return false;
      }

      @Override
      public void execute() {
        DebugCoreManager mgr = new DebugCoreManager();
        Design design = view.getProjectBase();
        if (removeExisting) {
          mgr.removeDebugCores(view.getProject(), design, toRemove);
        }
        // Removal has already run, so REMOVE_ALL, or a missing template, still removes the
        // existing cores.
        if (!createCore || template == null) {
          return;
        }
        DebugCoreInst core = mgr.createDebugCore(view.getProject(), design, template.getName(), coreName);
        if (core == null) {
          return;
        }
        // More than one element means at least one name and value pair to send.
        if (options.size() > 1) {
          mgr.configDebugCore(view.getProject(), design, core, options);
        }
        DebugPort clockPort = clockPortType == null ? null
            : mgr.createDebugPort(view.getProject(), design, coreName, clockPortType);
        if (clockPort != null) {
          // The clock port is connected to the single clock net chosen on the options page.
          mgr.connectDebugPort(view.getProject(), design, clockPort, Collections.singletonList(clock));
        }
        DebugPort probePort = probePortType == null ? null
            : mgr.createDebugPort(view.getProject(), design, coreName, probePortType);
        if (probePort != null) {
          ArrayList<String> config = new ArrayList<String>();
          config.add("PROBE_TYPE");
          config.add(kind.name());
          // The probe type is set on the port before the nets are connected to it.
          mgr.configDebugPort(view.getProject(), design, probePort, config);
          mgr.connectDebugPort(view.getProject(), design, probePort, nets);
        }
      }

      @Override
      public void onCancel(int reason) {
      }

      @Override
      public boolean isModal() {
        return true;
      }

      @Override
      public boolean runsInBackground() {
        return false;
      }
    };
    new ProgressDialog(view.getFrame(), task).start();
    finishAndDispose();
  }
}
