/*
 * Builds an OK/Cancel dialog that adds a new report of a chosen type to one run step and copies
 * the options edited in its table onto that report. initComponents picks the starting report type
 * and fills the options table from that type's option set. createInputPanel builds the name field
 * and the two combos, and the combo listeners keep selectedRunStep, selectedReportSpec, the
 * default name and the options table in step with the user's choices.
 * FeatureFlags.isReportNamingEnabled() decides whether the name field is shown, filled and
 * validated. On submit a fresh spec of the selected type is created, registered in the store under
 * the run step key, and given the table's option values.
 */
package ui.dlg.report2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.data.common.CommonOptionSet;
import ui.data.common.FeatureFlags;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ExperimentStage;
import ui.data.experiment.ReportSpec;
import ui.data.experiment.ReportSpecManager;
import ui.data.experiment.ReportSpecStore;
import ui.dlg.OptionPanel;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;

public class AddReportDialog extends StandardDialog2 {
   private static final String ADD_STRATEGY_REPORT_TITLE = "Add Strategy Report";

   // special member fields
   private ArrayList<ExperimentStage> runSteps;
   
   // UI members
   protected ReportSpecStore reportSpecStore;
   protected ResourceTextField reportNameField;
   protected ResourceComboBox runStepCombo;
   protected ResourceComboBox reportTypeCombo;
   protected ExperimentStage selectedRunStep;
   protected ReportSpec selectedReportSpec;
   
   protected ReportSpecManager specManager; 
   private ArrayList<ReportSpec> reportSpecs; 
   private ActionListener reportTypeListener;
   
   /**
    * Spec created and added to the store by submit; it stays null until then.
    */
   private ReportSpec createdSpec = null;
   /**
    * Default name that the report type listener last wrote into the name field.
    */
   private String defaultReportName; 
   protected OptionPanel optionsTable;
   /**
    * True only when the six-argument constructor received both a run step and a report spec.
    */
   protected boolean hasPreselection = false;
   /**
    * Option set currently loaded into the options table; after submit, the option set of the newly
    * added spec.
    */
   protected CommonOptionSet selectedOption;
   
   public AddReportDialog(ReportConfigsPanel owner, ArrayList<ExperimentStage> runSteps, ReportSpecStore reportSpecStore) {
      this(owner, runSteps, reportSpecStore, null);
   }

   public AddReportDialog(ReportConfigsPanel owner, ArrayList<ExperimentStage> runSteps, ReportSpecStore reportSpecStore, 
                          ExperimentStage runStep) {
      super(owner, ADD_STRATEGY_REPORT_TITLE, BaseDialog.OptionType.OK_CANCEL_OPTION);
      this.runSteps = runSteps;
      this.reportSpecStore = reportSpecStore;
      // With exactly one run step, that step is always used; otherwise the given step wins when it
      // is non-null, else the first. An empty list makes get(0) throw IndexOutOfBoundsException.
      this.selectedRunStep = runSteps.size() == 1 ? runSteps.get(0) :
                             StringUtils2.isNotNull(runStep) ? runStep : runSteps.get(0);
      // initComponents must run first because the input panel reads reportSpecs and the body
      // places optionsTable, and both are set there.
      initComponents();
      init();
      // Only this constructor installs the combo listeners; the six-argument constructor does not
      // call installListeners.
      installListeners();
   }
   
   public AddReportDialog(ReportConfigsPanel owner, String title, ArrayList<ExperimentStage> runSteps, ReportSpecStore reportSpecStore, 
         ExperimentStage selectedRunStep, ReportSpec selectedReportSpec) {
      super(owner, title, BaseDialog.OptionType.OK_CANCEL_OPTION);
      this.runSteps = runSteps;
      this.reportSpecStore = reportSpecStore;
      this.selectedRunStep = selectedRunStep;
      this.selectedReportSpec = selectedReportSpec;
      if(this.selectedRunStep != null && this.selectedReportSpec != null) 
          hasPreselection = true;
      initComponents();
      init();
   }
   
   protected void initComponents() {
      specManager = ReportSpecManager.getInstance(); 
      reportSpecs = specManager.getReportSpecs();
      // With no preselected spec, the first registered spec becomes the starting report type.
      if(reportSpecs != null && reportSpecs.size() > 0 && selectedReportSpec == null)
           selectedReportSpec = reportSpecs.get(0);   
      String optionsTitle = "Options Table";
      // The options table exists only when some spec is selected; with none, optionsTable stays
      // null.
      if(selectedReportSpec != null) {
          selectedOption = selectedReportSpec.getOptionSet(false);
          optionsTable = new OptionPanel(null, null, PaResource.AddReportSpecDialog_OPTIONS_TABLE);
          optionsTable.getTable().setRootVisible(false);
          ArrayList<CommonOptionSet> list = new ArrayList<>();
          if(selectedOption != null)
             list.add(selectedOption);
          // The starting table is loaded with the editable flag set to true; later reloads by the
          // type listener use reportSpecStore.isEditable() instead.
          optionsTable.loadSettings(list.iterator(), true);
                    
          optionsTable.hideDescription();
      }
   }
   
   private void installListeners() {
      runStepCombo.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent event) {
            // Tracks the combo so that later default names and submit use the run step currently
            // shown.
            selectedRunStep = (ExperimentStage) runStepCombo.getSelectedItem();
         }
      });
      reportTypeListener = new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent event) {
            boolean needCheckNameConflict = false;
            if(FeatureFlags.isReportNamingEnabled()) {
               ReportSpec spec = (ReportSpec) reportTypeCombo.getSelectedItem();
               // Identity comparison: choosing the already selected spec object again neither
               // renames nor reloads the options.
               if(selectedReportSpec != spec) {
                  selectedReportSpec = spec;
                  // With naming on, each new type choice overwrites the name field with a fresh
                  // default name, replacing any text the user typed.
                  defaultReportName = buildDefaultName();
                  updateReportName(defaultReportName);
                  needCheckNameConflict = true;
               }
            } else {
               ReportSpec spec = (ReportSpec) reportTypeCombo.getSelectedItem();
               // With naming off, a null selection is ignored and no name is built.
               if(spec != null && selectedReportSpec != spec) {
                  selectedReportSpec = spec;
                  needCheckNameConflict = true;
               }
            }
            if(needCheckNameConflict) {
               selectedOption = selectedReportSpec.getOptionSet(false);
               ArrayList<CommonOptionSet> list = new ArrayList<>();
               // When the new spec has no option set, the table keeps showing the previous
               // options.
               if(selectedOption != null){
                  list.add(selectedOption);
                  if(optionsTable!= null)
                     optionsTable.loadSettings(list.iterator(), reportSpecStore.isEditable());
               }
            }
         }
      };
      reportTypeCombo.addActionListener(reportTypeListener);
   }
   
   private void updateReportName(String name) {
      if(FeatureFlags.isReportNamingEnabled()) {
         reportNameField.setText(name);
      }
   }
   
   @Override
   protected String getTitleText() {
      return "Add a report to a strategy with the selected options.";
   }
   
   protected Component createInputPanel() {
      FormPanel form = new FormPanel(false, new Insets(3, 3, 3, 3));
      int r = 0;
      //report name
      reportNameField = form.addTextFieldWithLabel(0, r++, "Report Name: ", "", 
            PaResource.AddReportSpecDialog_REPORT_NAME, true, true);
      
      // Run Step
      runStepCombo = form.addComboBoxWithLabel(0, r++, "Run Step: ", PaResource.AddReportSpecDialog_RUN_STEP, runSteps.iterator(), false, true);
      // With a single run step there is nothing to choose, so the combo and its label are hidden;
      // selectedRunStep is already that step.
      if(runSteps.size() == 1) {
         runStepCombo.getLabel().setVisible(false);
         runStepCombo.setVisible(false);
      }
      runStepCombo.setSelectedItem(selectedRunStep);
      
      reportTypeCombo = form.addComboBoxWithLabel(0, r++, "Report Type: ", PaResource.AddReportSpecDialog_REPORT_TYPE, reportSpecs.iterator(), false, true);
      // Falls back to the combo's first entry when no spec was chosen earlier.
      if(selectedReportSpec == null) {
         reportTypeCombo.setSelectedIndex(0);
         selectedReportSpec = (ReportSpec) reportTypeCombo.getSelectedItem();
      }
      // buildDefaultName returns "" while naming is off, so the field gets text only when it will
      // be shown.
      reportNameField.setText(buildDefaultName());
      if(!FeatureFlags.isReportNamingEnabled()) {
         reportNameField.setVisible(false);
         Component comp = reportNameField.getLabelComponent();
         if(comp != null)
            comp.setVisible(false);
      }
      return form;
   }
   
   @Override
   protected Component createBodyComponent() {
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(createInputPanel(), BorderLayout.NORTH);
      panel.add(optionsTable, BorderLayout.CENTER);
      return panel;
   }

   /**
    * Prefers the plain name from buildDisplayName; when that is empty, it numbers candidates.
    * Example: for display name Timing and run step impl_1 it tries "Timing 1" followed by the
    * separator and impl_1, then "Timing 2" and so on. It returns the first candidate that the
    * store reports unique across all run steps.
    */
   private String buildDefaultName() {
      String name = buildDisplayName(); 
      if(FeatureFlags.isReportNamingEnabled()) {
         if(StringUtils2.isEmpty(name)) {
            StringBuilder sb = new StringBuilder();
            if((selectedRunStep != null) && (selectedReportSpec != null)) {
               String runStepName = selectedRunStep.getName();
               String suffix = ExperimentRegistry.NAME_SEPARATOR + runStepName;
               sb.append(selectedReportSpec.getDisplayName());
               boolean unique = false; 
               int ix = 1; 
               // numbered candidates until one is unique across the run steps
               while(unique == false) {
                  name = sb.toString() + " " +  (ix) + suffix;
                  ix++; 
                  unique = reportSpecStore.isNameUnique(runSteps, name);
                  if(unique == false) {
                      String altName = sb.toString() + ix;
                      boolean uniqueOne = reportSpecStore.isNameUnique(runSteps, altName);
                      unique = unique && uniqueOne;
                  }
               }   
            }
         }
      }   
      return name;
   }
   
   /**
    * Joins the spec display name, the separator and the run step name. It returns that only when
    * naming is on, both parts are non-empty and the store reports the name available for the
    * selected step's key; otherwise it returns "".
    */
   private String buildDisplayName() {
      if(FeatureFlags.isReportNamingEnabled()) {
          if(selectedRunStep != null && selectedReportSpec != null)  {
              String runStepName = selectedRunStep.getName();
              String reportSpecDisplayName = selectedReportSpec.getDisplayName();
              if(StringUtils2.isNotEmpty(runStepName) && StringUtils2.isNotEmpty(reportSpecDisplayName)) {
                  String candidateName = reportSpecDisplayName + ExperimentRegistry.NAME_SEPARATOR + runStepName;
                  if(reportSpecStore.isNameAvailable(selectedRunStep.getKey(), candidateName)) 
                    return candidateName;
              }
          }
      } 
      return "";
   }
   
   /**
    * Returns true only when the text is non-empty and the store reports it unique across all run
    * steps. An empty or taken name shows the second message. A null store lets the condition pass
    * with unique still false, so the first message is shown.
    */
   protected boolean validateName() {
     String displayName = reportNameField.getText();
     boolean unique = false;
     if(StringUtils2.isNotEmpty(displayName)
           && (reportSpecStore == null || (unique = reportSpecStore.isNameUnique(runSteps, displayName)))) {
        if(unique) {
           return true;
        } else {
           HOptionPane.showTranslated(this,
                 "A unique report spec display name is required.",
                 ADD_STRATEGY_REPORT_TITLE, 0);
        }
     } else {
        HOptionPane.showTranslated(this,
              "A unique report display name is required.",
              ADD_STRATEGY_REPORT_TITLE, 0);
     }
     return false;
   }
   
   /**
    * With naming on, nothing is created unless validateName passes, and super.submit is skipped on
    * failure. With naming off, no name is set and the new spec keeps the display name createSpec
    * gave it.
    */
   @Override
   public void submit() {
      if(FeatureFlags.isReportNamingEnabled()) {
         if(validateName()) {
            createdSpec = ReportSpecManager.getInstance().createSpec(selectedReportSpec.getTypeId());
            createdSpec.setDisplayName(reportNameField.getText(), false);
            // The option set comes from the spec returned by addReportSpec, so the table values
            // land on the stored spec.
            selectedOption = reportSpecStore.addReportSpec(selectedRunStep.getKey(), createdSpec).getOptionSet(false);
            if(selectedOption != null) {
               // The table's edited properties are written onto that option set; when the added
               // spec has no option set, the table edits are not applied.
               ArrayList list = optionsTable.getProperties();
               ArrayList<CommonOptionSet> selected = new ArrayList<>();
               selected.add(selectedOption);
               optionsTable.writeChanges(list.iterator(), selected.iterator());
   
            }
            
            super.submit();
         }
      } else {
         createdSpec = ReportSpecManager.getInstance().createSpec(selectedReportSpec.getTypeId()); 
         selectedOption = reportSpecStore.addReportSpec(selectedRunStep.getKey(), createdSpec).getOptionSet(false);
         if(selectedOption != null) {
            ArrayList list = optionsTable.getProperties();
            ArrayList<CommonOptionSet> selected = new ArrayList<>();
            selected.add(selectedOption);
            optionsTable.writeChanges(list.iterator(), selected.iterator());
         }
         super.submit();
      }
   }
   
   @Override
   public void cancel() {
      super.cancel();
   }
   
   /**
    * Returns the type name of a freshly created spec with the same type id. It falls back to the
    * given spec's own type name when createSpec returns null, and returns "" for a null spec.
    */
   private String getDisplayNameOf(ReportSpec reportSpec) {
      if(reportSpec == null) return "";
      String id = reportSpec.getTypeId();
      ReportSpec spec = ReportSpecManager.getInstance().createSpec(id);
      if(spec != null) {
         return spec.getTypeName();
      } else {
         return reportSpec.getTypeName();
      }
   }
   
   /**
    * Applies a selection made elsewhere. The run step is set only when the combo offers more than
    * one step, and the report type is matched in the combo by its type name text. When that match
    * succeeds, the name field is left alone; otherwise it is set to the current spec's display
    * name, which has an effect only with naming on.
    */
   public void setSelection(ExperimentStage runStep, ReportSpec reportSpec) {
      boolean updateReportName = true;
      if(runStepCombo != null && runStepCombo.getItemCount() > 1) {
         selectedRunStep = runStep;
         runStepCombo.setSelectedItem(selectedRunStep);
      }
      if(reportSpec != null  && reportTypeCombo.getItemCount() > 1) {
         String displayName = getDisplayNameOf(reportSpec);
         if(StringUtils2.isNotEmpty(displayName)) {
            int idx = reportTypeCombo.indexOfText(displayName);
            if(idx >= 0) {
               reportTypeCombo.setSelectedIndex(idx);
               selectedReportSpec =  reportSpec;
               updateReportName = false;
            }
         }
      }
      if(updateReportName) 
         updateReportName(selectedReportSpec.getDisplayName());
   }
   
   @Override
   public void showCentered() {
      // Keeps the dialog at least 300 high: a preferred size of 420 by 250 is passed to
      // scaledDimension as 420 by 300, while 420 by 500 is passed unchanged.
      Dimension dim = getPreferredSize();
      setPreferredSize(ComponentUtils.scaledDimension(dim.width, Math.max(dim.height, 300)));
      super.showCentered();
   }
}
