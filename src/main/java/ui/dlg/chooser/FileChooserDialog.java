package ui.dlg.chooser;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import ui.data.design.FileSet;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Asks which simulation to run when the project has synthesis or implementation results: the
 * simulation set, the stage (behavioral, post-synthesis, post-implementation), the mode
 * (functional or timing) and the top module. The stages offered are those the project's results
 * allow. The dialog is idle after Cancel; after OK the getters give the choice.
 */
public class FileChooserDialog extends StandardDialog2 {

  /** Stage names as the launch takes them, and their labels. */
  private static final String BEHAVIORAL = "behavioral";
  private static final String POST_SYNTHESIS = "post-synthesis";
  private static final String POST_IMPLEMENTATION = "post-implementation";
  /** Mode names as the launch takes them; behavioral runs take no mode. */
  private static final String FUNCTIONAL = "functional";
  private static final String TIMING = "timing";

  private final ProjectManager project;
  private final List<FileSet> simulationSets = new ArrayList<FileSet>();

  private JComboBox simSetCombo;
  private JComboBox stageCombo;
  private JComboBox modeCombo;
  private ResourceTextField topField;
  /** Top module of the selected set when it was chosen, to tell whether the user changed it. */
  private String initialTop = "";

  public FileChooserDialog(ProjectDesignWindow projectView) {
    super(projectView.getWindow(), "Run Simulation", true, OptionType.OK_CANCEL_OPTION);
    this.project = projectView.getProject();
    for (FileSet set : project.getFileSets().getSimulationSets()) {
      simulationSets.add(set);
    }
    init();
    pack();
  }

  @Override
  protected String getTitleText() {
    return "Select the simulation set, the stage and the mode of the simulation to run.";
  }

  @Override
  protected Component createBodyComponent() {
    FormPanel form = createFormPanel();
    int row = 0;

    List<String> setNames = new ArrayList<String>();
    for (FileSet set : simulationSets) {
      setNames.add(set.getName());
    }
    simSetCombo = form.addComboBoxWithLabel(0, row++, "Simulation set:", null, setNames.iterator(), false, true);
    FileSet active = project.getActiveSimulationSet();
    if (active != null && simulationSets.contains(active)) {
      simSetCombo.setSelectedIndex(simulationSets.indexOf(active));
    }

    List<String> stages = new ArrayList<String>();
    stages.add(BEHAVIORAL);
    if (project.isSynthesisComplete() || project.isNetlistProject()) {
      stages.add(POST_SYNTHESIS);
    }
    if (project.isImplementationComplete()) {
      stages.add(POST_IMPLEMENTATION);
    }
    stageCombo = form.addComboBoxWithLabel(0, row++, "Stage:", null, stages.iterator(), false, true);
    // The latest stage with results is the likeliest choice.
    stageCombo.setSelectedIndex(stages.size() - 1);

    List<String> modes = new ArrayList<String>();
    modes.add(FUNCTIONAL);
    modes.add(TIMING);
    modeCombo = form.addComboBoxWithLabel(0, row++, "Mode:", null, modes.iterator(), false, true);

    topField = form.addTextFieldWithLabel(0, row++, "Top module name:", "", true);

    simSetCombo.addItemListener(e -> {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        loadTop();
      }
    });
    stageCombo.addItemListener(e -> {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        updateModes();
      }
    });
    loadTop();
    updateModes();
    return form;
  }

  /** Shows the top module of the selected simulation set. */
  private void loadTop() {
    FileSet set = getSelectedSimulationSet();
    String top = set != null ? set.getTopModuleName() : null;
    initialTop = top != null ? top : "";
    topField.setText(initialTop);
  }

  /** Behavioral runs have no functional or timing mode. */
  private void updateModes() {
    modeCombo.setEnabled(!BEHAVIORAL.equals(stageCombo.getSelectedItem()));
  }

  @Override
  public void submit() {
    // Without a simulation set there is nothing to launch.
    if (getSelectedSimulationSet() == null) {
      return;
    }
    super.submit();
  }

  public FileSet getSelectedSimulationSet() {
    int index = simSetCombo.getSelectedIndex();
    return index >= 0 && index < simulationSets.size() ? simulationSets.get(index) : null;
  }

  public String getSelectedStage() {
    return (String) stageCombo.getSelectedItem();
  }

  /** The mode of the run: empty for behavioral runs. */
  public String getSelectedMode() {
    return modeCombo.isEnabled() ? (String) modeCombo.getSelectedItem() : "";
  }

  public String getSelectedTop() {
    return topField.getText().trim();
  }

  public boolean isTopChanged() {
    return !getSelectedTop().isEmpty() && !getSelectedTop().equals(initialTop);
  }
}
