/*
 * Shows a modeless dialog that lists the nets from a PowerActivityData model in an editable table,
 * with each net's static probability and toggle rate, and turns the user's corrections into
 * constraint lines. On OK, submit first validates the edited rows. It then calls
 * checkConstraintsFile to make sure an XDC target constraints file with NORMAL processing order
 * exists, prompting through ConstraintsTargetDialog when it does not. A task-end callback then
 * runs applyPowerValues, which commits each changed value through a ConstraintManager and flushes
 * the command queue. netConstraints and netDefaults are keyed by the same nets, so the original
 * values can be compared with the edited ones. The dialog registers with the command queue and for
 * design and project close events, and cleanup and releaseWizard undo that registration.
 */
package ui.dlg.powerconstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.ObjectType;
import ui.data.common.TaskStatus;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.netlist.Net;
import ui.data.power.PowerActivityData;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.model.TimingConstraint;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.clock.ResultSummaryPanel;
import ui.dlg.constraints.NetConstraintTableModel;
import ui.dlg.constraints.NetConstraintsTablePanel;
import ui.dlg.constraints.ProcessingOrderPanel;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.CommandId;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.HtmlTextPanel;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.constraints.xdc.XdcConstraintsView;
import ui.views.floorplan.command.CommandQueue;
import ui.views.messages.MessageCollector;
import ui.views.messages.MessageDialogBase;
import ui.views.messages2.MessageSeverity;
import ui.views.propertyeditor.PropertyAccess;

/**
 * Both listener interfaces are implemented, but the close events and onApply are the only
 * callbacks that do any work.
 */
public class PowerConstraintsAdvisorDialog extends StandardDialog2 implements TclEventListener, CommandQueue.CommandListener {
   
   /**
    * This text is returned by getTitleText as the explanatory header above the table.
    */
   private final static String TITLE_TEXT = "The Power Constraint Advisor will check the design for abnormal switching activity on control signals such as inactive enables " +
         "and set/reset signals that are asserted for excessive periods of time. " +
         "Review this table and modify inaccurate switching activity " +
         "on critical control signals. Reasonable switching activity ensures the most accurate power measurements.";

   private static final String TITLE = "Power Constraints Advisor";
   private FloorplanView project;
   private PropertyAccess propertyAccess;
   private ConstraintManager constraintsTable;
   
   private NetConstraintsTablePanel constraintsPanel;
   /**
    * Maps each net to its editable constraint, in the order that activityModel.getNets() returns
    * them. It is built only once, so if the body is rebuilt the same constraints and their edits
    * are reused.
    */
   private LinkedHashMap<Net, Constraint> netConstraints;
   
   /**
    * Holds each net's loaded (static probability, toggle rate) pair; applyPowerValues uses it to
    * drop rows that were edited but ended up with their original values.
    */
   private HashMap<Net, Pair2<Float, Float>> netDefaults;
   private PowerActivityData activityModel;
   
   /**
    * This field is static, so its value is shared by every instance. It is overwritten by
    * checkConstraintsFile and again by the task-end callback in submit.
    */
   private static SrcFile targetFile;
   
   /** 
    * Constructor
    * @param view          the design manager view
    * @param activityModel  Power Activity Data
    * @param propertyAccess the property access interface
    */
   public PowerConstraintsAdvisorDialog(FloorplanView view, PowerActivityData activityModel, PropertyAccess propertyAccess) {
      super(view.getWindow(), TITLE, BaseDialog.OptionType.OK_CANCEL_OPTION);

      this.project = view;
      this.propertyAccess = propertyAccess;
      this.activityModel= activityModel;
      // This manager commits the changed constraints and adds the resulting lines to the
      // constraints file.
      this.constraintsTable = new ConstraintManager(project.getProjectData());
      
      // The listener is removed before it is added, so the dialog stays registered only once even
      // if it was already listening.
      this.project.getProjectData().getCommandQueue().removeListener(this);
      this.project.getProjectData().getCommandQueue().addListener(this);
      EventBus eventManager = EventBus.getInstance();
      // These subscriptions make handleTclEvent cancel the dialog when the design or the project
      // closes; releaseWizard undoes them.
      eventManager.subscribe(EventType.DESIGN_CLOSE, project.getProjectData(), this);
      eventManager.subscribe(EventType.PROJECT_CLOSE, project.getProjectData(), this);
      
      enableModeless();
      // constraintsPanel is assigned only in createBodyComponent, so init must already have built
      // the body before the next two statements use the panel.
      init();
      
      // The OK button starts disabled and is handed to the table panel.
      getDefaultButton2().setEnabled(false);
      constraintsPanel.setResource2(getDefaultButton2());
      
      // Sets an 800 by 570 preferred size, scaled by ComponentUtils.
      getContentPane().setPreferredSize(ComponentUtils.scaledDimension(800, 570));
   }
   
   @Override
   public void showCentered() {
      super.showCentered();
      
      // Focus is requested in a later event-dispatch pass, after the base class has shown the
      // dialog.
      SwingUtilities.invokeLater(() -> requestFocus());
   }

   @Override
   protected String getTitleText() {
      return TITLE_TEXT;
   }

   @Override
   protected Component createBodyComponent() {
      FormPanel bodyPanel = new FormPanel();
      // The maps are filled only on the first call, so any edits survive if the body component is
      // created again.
      if (netConstraints == null) {
         netConstraints = new LinkedHashMap<>();
         netDefaults = new HashMap<>();
         ArrayList<?> myNets = activityModel.getNets();
         // When the model returns null or an empty list, both maps stay empty and the table has no
         // rows.
         if(myNets != null && myNets.size() > 0){
            for(int i=0; i <myNets.size(); i++){
               Net net = (Net)myNets.get(i);
               TimingConstraint netConstraint = new TimingConstraint();	
               netConstraint.setObject(net);
               float sProb = activityModel.getStaticProb((Net)myNets.get(i));
               float tRate = activityModel.getToggleRate((Net)myNets.get(i));
               netConstraint.setStaticProb(sProb);
               netConstraint.setToggleRate(tRate);
               // Each row starts as an uncommitted new constraint that carries the model's current
               // values.
               netConstraint.setEditState(ConstraintChange.UNCOMMITTED_NEW);
               netConstraints.put(net, netConstraint);
               // The defaults hold the same numbers the row starts with, for example (0.5, 12.5)
               // for a net with static probability 0.5 and toggle rate 12.5.
               netDefaults.put(net, new Pair2<Float, Float>(sProb, tRate));
            }
         }
      }

      // The table model receives the same netConstraints map instance that validateConstraints and
      // applyPowerValues read later.
      NetConstraintTableModel model = new NetConstraintTableModel(project, activityModel, netConstraints, activityModel.getNets());
      String header = "Net constraints panel";
      constraintsPanel = new NetConstraintsTablePanel(project, activityModel, model, netDefaults, PAResource3.PowerConstraintsAdvisor_NET_CONSTRAINTS_PANEL);
         
      JPanel switchingActivityPanel = new JPanel(new BorderLayout());
      switchingActivityPanel.setBorder(ComponentUtils.createLineBorderTitle("Switching Activity for Review and Correction"));
      switchingActivityPanel.add(ComponentUtils.wrapWithHeader(constraintsPanel.getPcwPanel(), constraintsPanel), BorderLayout.CENTER);               
      bodyPanel.add(switchingActivityPanel);

      return bodyPanel;
   }
   
   /**
    * Nothing happens when the list is empty. Otherwise the listeners of the schematic's XDC editor
    * are detached first, if that editor exists, and then the lines are added.
    */
   private void showValidationResults(ArrayList<String> constraints) {
      if (!constraints.isEmpty()) {
         XdcConstraintsView xdcView = project.getSchematicView().getXdcEditor();
         if(xdcView != null) {
            xdcView.detachListeners();
         }
         addConstraintLines(constraints);
      }
   }

   /**
    * Add constraints to the xdc file.
    * @param message Constraints to add to xdc file
    */
   private void addConstraintLines(ArrayList<String> message) {
      if(message == null)
         return;

      if (constraintsTable != null) {
         constraintsTable.addConstraints(message, true, this, false);
      }
   }
   
   
   
   
   @Override
   public boolean hasBackgroundTask() {
      // The base class's background-task answer is used only when background tasks are enabled;
      // otherwise it is always false.
      return AppEnvironment.isBackgroundEnabled() ? super.hasBackgroundTask() : false;
   }

   @Override
   public void submit() {
      // Invalid edits stop submit right away, so the dialog stays open and validateConstraints has
      // already selected the first bad row.
      if (netConstraints != null && !validateConstraints(new ArrayList<>(netConstraints.values()))) {
         return;
      }

      // The listener runs only after the target-definition task ends, or in a later event-dispatch
      // pass when a valid target already exists. The method returns false only if the user
      // declined to define a target.
      boolean needNextTask = checkConstraintsFile(new Task.TaskEndListener(){
         @Override
         public void taskEnded(int status) {
            // Any status except failed applies the values. The target file is read again because
            // the target dialog may have set a new one.
            if(status!=TaskStatus.STATUS_FAILED){
               targetFile = project.getProjectBase().getActiveFileSet().getConstraintsFile();
               applyPowerValues();
               if(targetFile != null){
                  // Queued changes are flushed only when a target file exists, which is not the
                  // case for block designs or diskless projects that have no file.
                  project.getProjectData().getCommandQueue().flushChanges();    
               }
            }
         }});

      // When the check succeeds, the dialog submits and cleans up before the deferred listener
      // runs. When it fails, showWizard shows the dialog again after it was hidden for the prompt.
      if(needNextTask){
         super.submit();
         // clean up stuff if done
         cleanup();
         project.getHost2().refreshMenus();
         project.getToolbar().setFrozen(true);
      } else {
         showWizard();
      }
   }
   
   @Override
   public void cancel() {
      // cleanup runs before super.cancel, so the listeners and the busy and command state are
      // released even when the user cancels.
      cleanup();
      super.cancel();
   }
   
   @Override
   public void cleanup() {
      // This removes only the command-queue listener; the close-event subscriptions are dropped in
      // releaseWizard.
      project.getProjectData().getCommandQueue().removeListener(this);
      if (constraintsTable != null) {
         constraintsTable.cleanup();
      }
      
      releaseWizard();
      super.cleanup();
   }
   
   /**
    * For each TimingConstraint flagged as modified, the edited values are compared with the stored
    * defaults. Only rows whose values really differ are turned into constraint lines through
    * activityModel.describe, saved as the row's message, and committed. The collected lines are
    * then added to the constraints file.
    */
   private void applyPowerValues(){
      ArrayList<String> advice = new ArrayList<>();
      if (netConstraints != null) {
         for (Constraint constraint: new ArrayList<>(netConstraints.values())) {
            if (constraint instanceof TimingConstraint) {
               TimingConstraint nc = (TimingConstraint)constraint;
               if(nc.isModified()) {
                  boolean modified = true;
                  Object obj = nc.getObject();
                  if (obj instanceof Net) {
                     Pair2<Float, Float> pair = netDefaults.get((Net)obj);
                     // If either default is -1, the equality check is skipped, so any modified row
                     // with such a default is always written.
                     if (pair.getFirst() != -1 && pair.getSecond() != -1) {                              
                        // The boxed Float values are compared with equals, which means exact
                        // equality. For example, if a row was edited from 0.5 to 0.6 and back to
                        // 0.5, with the same toggle rate, it is not written.
                        if (nc.getStaticProb().equals(pair.getFirst()) && nc.getToggleRate().equals(pair.getSecond())) {
                           modified = false;
                        }
                     }
                  }
                  if (modified) {// modified constraint 
                     String constraintLine = activityModel.describe((Net)nc.getObject(), nc.getStaticProb().floatValue(), nc.getToggleRate().floatValue());
                     nc.setMessage(constraintLine);
                     advice.add(constraintLine);	
                     constraintsTable.commitConstraint(nc);
                  }  
               }
            }
         }
      }
      // This call happens even when no line was produced; showValidationResults then does nothing.
      showValidationResults(advice);
   }
   
   /**
    * Each modified net constraint is checked through the table model's getProbabilityWarning, and
    * any warning is treated as an error. The errors are shown in a summary panel as pairs of
    * constraint line and error. The first invalid row is selected, and the method returns false;
    * if there are no errors it returns true.
    */
   private boolean validateConstraints(ArrayList<Constraint> props) {
      ArrayList<String> names = new ArrayList<>();
      ArrayList<String> errors = new ArrayList<>();
      NetConstraintTableModel ntm = (NetConstraintTableModel)constraintsPanel.getActualModel();
      TimingConstraint firstInvalid = null;
      for (Constraint constraint:props) {
         if (constraint instanceof TimingConstraint) {
            TimingConstraint nc = (TimingConstraint)constraint;
            if (nc.isModified() && nc.getObject() instanceof Net) {
               float staticProb = nc.getStaticProb().floatValue();
               float toggleRate = nc.getToggleRate().floatValue();
               String error = ntm.getProbabilityWarning(staticProb, toggleRate);
               // An empty warning string means the pair of values is valid, so the warning must
               // never be null.
               if (!error.isEmpty()) {
                  if(firstInvalid == null) {
                     firstInvalid = nc;
                  }
                  names.add(buildConstraintLine((Net)nc.getObject(),staticProb, toggleRate));
                  errors.add(error);
               }
               // The error is always stored on the row; an empty string replaces any error left
               // from an earlier validation.
               nc.setError(error);
            }
         }
      }

      if (errors.size() > 0) {
         byte severityMask = MessageSeverity.error.getMask();
         // Each failing row adds two messages, first its constraint line as an unknown-severity
         // entry and then the error text.
         MessageCollector collector = new MessageCollector(severityMask);
         for (int i=0; i<errors.size();i++) {
            collector.addMessage(names.get(i), MessageSeverity.unknown);
            collector.addMessage(errors.get(i), MessageSeverity.error);
         }
         ResultSummaryPanel resultSummaryPanel = new ResultSummaryPanel(this, project.getConsoleFrame(), collector, "Validation errors", "The validation failed with below errors")
         {
            // The overridden buildContent only sets the message text.
            @Override
            protected void buildContent() {
               messageText = "The validation failed with below errors";
            }
         };
         resultSummaryPanel.showCentered();
         int row = constraintsPanel.getObjectIndex((Net)firstInvalid.getObject());
         // Moves the table selection to the first invalid net's row, column 6, so the user lands
         // on the value that needs fixing.
         constraintsPanel.getTable().changeSelection(row, 6, false, false);
         return false;
      }
      return true;
   }
   
   private String buildConstraintLine(Net net,  float staticProb, float toggleRate) {
      // Produces lines such as the net's description followed by "-static_prob 0.5 -toggle_rate
      // 12.5", which label the rows in the error summary.
      return net.describe(project.getProjectState())+" -static_prob "+staticProb+" -toggle_rate "+toggleRate;                
   }
   
   /**
    * Checks the target constraints file of the active file set and prompts the user
    * to define a target when there is none or when it is not an XDC file.
    * @return false if the user did not define a target, true otherwise.
    */
   private boolean checkConstraintsFile(Task.TaskEndListener taskListener) {
      // result becomes false only when the user declines a prompt. hasTask is true when a target
      // dialog was accepted or the processing-order warning was shown. In both of those cases the
      // listener is not scheduled here.
      boolean result = true;
      boolean hasTask = false;
      FileSet fileSet = project.getProjectBase().getActiveFileSet();
      targetFile = fileSet.getConstraintsFile();
      
      // This is worked out before the branches and is false for a null or non-XDC file, so only
      // the last branch depends on it.
      boolean isNormalProcessingOrder = isNormalProcessingOrder(targetFile); 
      
      String name = fileSet.getName();
      if (null == targetFile) {
         // In a block design or diskless project nothing is prompted. result stays true and
         // hasTask stays false, so the listener is called later with targetFile null and no flush.
         if (project.getProject().isBlockDesign() || project.getProject().isDiskless()) {
            // nothing to prompt for

         } else {
            // otherwise, there is no valid constraint file in the current design
            hideWizard();
            // An empty file set and a non-empty set without a target get different prompt text,
            // but both go through promptDefineTarget.
            if (fileSet.isEmpty()) {
               if (!promptDefineTarget(
                     "No Constraints File", //$NON-NLS-1$
                     "Create or add a constraints file and set it as the target. All files created or added will have a NORMAL processing order.", //$NON-NLS-1$
                     "There is no constraints file in the constraints set associated with the current design in memory (" + name + "). "
                     + "Use the Define Target button below to add or create a constraints file to this " //$NON-NLS-1$ //$NON-NLS-2$
                     + "constraints set, and set it as the target. If you add a new file to the current constraint set, you will need to "  //$NON-NLS-1$
                     + "reload the design. If you want to change constraints sets, you will need to close and reopen the design.", //$NON-NLS-1$
                     taskListener)) {
                  result = false;
               } else {
                  hasTask = true;
               }
               
            } else if (!promptDefineTarget(
                  "No Target Constraints File", //$NON-NLS-1$
                  "Set an existing, enabled constraints file as the target. You may also create or add constraints files. All files will have a NORMAL processing order.", //$NON-NLS-1$
                  "There is no designated target in the constraint set associated with the current design in memory (" + name + "). " //$NON-NLS-1$ //$NON-NLS-2$
                  + "Use the Define Target button below to select a constraints file and set it as the target. You may also add or create additional "  //$NON-NLS-1$
                  + "constraints files. If you add a new file to the current constraint set, you will need to reload the design. If you want " //$NON-NLS-1$
                  + "to change constraints sets, you will need to close and reopen the design.", //$NON-NLS-1$
                  taskListener)) {
               result = false;
            } else {
               hasTask = true;
            }               
         }
        
      } else if (!targetFile.getFileType().isXdc()) {
         // A target that is not an XDC file is treated like a missing target.
         hideWizard();
         // the target is not an XDC file; prompt for a new target
         if (!promptDefineTarget(
               "No Target Constraints File", //$NON-NLS-1$
               "Set an existing, enabled constraints file as the target. You may also create or add constraints files. All files will have a NORMAL processing order.", //$NON-NLS-1$
               "There is no designated target, of FILE_TYPE XDC, in the constraint set associated with the current design in memory (" + name + "). " //$NON-NLS-1$ //$NON-NLS-2$
               + "Use the Define Target button below to select a constraints file and set it as the target. You may also add or create additional "  //$NON-NLS-1$
               + "constraints files. If you add a new file to the current constraint set, you will need to reload the design. If you want " //$NON-NLS-1$
               + "to change constraints sets, you will need to close and reopen the design.", //$NON-NLS-1$
               taskListener)) {
            result = false;
            
         } else {
            hasTask = true;
         }
         
      } else  {
         // ensure that processing order is "NORMAL"
         // if not, tell the user and select the file in the file set window
         String po = (String)propertyAccess.getProperty(targetFile, "PROCESSING_ORDER");
         // A non-NORMAL target is not fixed here. The user is warned, the file set window is
         // opened with the file selected, and hasTask is set, so the listener is never called and
         // no values are applied in this submit.
         if (!isNormalProcessingOrder) {
            hideWizard();
            String m = "The target constraints file '" + targetFile.getName() + "' has processing order '" + po
                  + "'. Please change PROCESSING_ORDER to NORMAL using the constraints file's Properties tab, then restart Power Constraints Advisor.";
            HOptionPane.showTranslated(project.getWindow(), m, "Constraints File Processing Order", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
            SwingUtilities.invokeLater(() -> {
               // Opens the file set window
               project.findCommand(CommandId.FILESET_WINDOW).execute();
               // Selects the type to be displayed in the tree
               project.getToolbar().setTabIndexForType(ObjectType.SRC_FILE, MouseEvent.BUTTON1);
               // selects the file to be displayed in the table
               project.getProjectDataJ().selectObject(targetFile, this);
            });
            hasTask = true;
         }
      }
      
      // When no prompt or task was needed, the listener is called with STATUS_DONE in a later
      // event-dispatch pass, after submit has returned.
      if (result && !hasTask) { //there is already a source to use, no need for task
         SwingUtilities.invokeLater(() -> taskListener.taskEnded(TaskStatus.STATUS_DONE));
      }
      
      return result;
   }
   
   /**
    * Whether the given XDC file uses the NORMAL processing order.
    * 
    * @return boolean
    */
   public boolean isNormalProcessingOrder(SrcFile sf) {
      // Returns false for a null or non-XDC file. Otherwise it is true only when the
      // PROCESSING_ORDER property equals the string "NORMAL".
      if (sf == null || !sf.getFileType().isXdc()) return false;
      Object o = propertyAccess.getProperty(sf, "PROCESSING_ORDER");
      return (o != null && "NORMAL".equals(o));
   }

   /** 
    * Prompt user to add or set a constraints file as the target.
    * @return boolean true if the user accepted the target dialog, false otherwise.
    * @param title dialog title
    * @param hint message shown in the target dialog
    * @param message prompt message
    * @param taskListener listener notified when the target task ends
    */
   protected boolean promptDefineTarget(String title, String hint, String message, Task.TaskEndListener taskListener) {
      String[] options = new String [] {"Define Target", "Cancel"};  //$NON-NLS-1$ //$NON-NLS-2$
      int code = HOptionPane.showOptions(project.getWindow(), message, title,
          0, 3, options, options[0]);
      // Index 0 is the "Define Target" option; any other result, such as Cancel or closing the
      // prompt, returns false.
      if (code == 0) {
         ConstraintsTargetDialog dlg = new ConstraintsTargetDialog(project, taskListener);
         dlg.setMessage(hint);
         dlg.showCentered();
         // Returns the static flag, which the target dialog's constructor resets to false and its
         // submit sets to true.
         return ConstraintsTargetDialog.wasAccepted();
      }
      return false;
   }

   @Override
   public void handleTclEvent(TclEvent event) {
      // Closing either the design or the project cancels the dialog, and cancel runs cleanup.
      if (event.getType() == EventType.DESIGN_CLOSE) {
         cancel();
      } else if (event.getType() == EventType.PROJECT_CLOSE) {
         cancel();
      }
   }

   /**
    * Hides the wizard while another dialog is shown.
    */
   private void hideWizard() {
      // Clears the command-running flag and hides the dialog so that the prompt that follows can
      // take over; showWizard makes it visible again.
      AppEnvironment.setCommandRunning(false);
      setVisible(false);
   }
   
   private void showWizard() {
      // Showing the dialog again reapplies the modeless mode and the busy state that were set in
      // the constructor.
      enableModeless();
      setVisible(true);
   }
   
   /**
    * enable the wizard to be clickable while user is interacting with the design. 
    */
   protected void enableModeless() {
      setModalityType(Dialog.ModalityType.MODELESS);      
      // The busy state is set only when the application is not already busy, so an existing busy
      // state is left as it is.
      if (!AppEnvironment.isBusy()) {
         AppEnvironment.setBusyState(true, AppEnvironment.BusyState.POWER_CONSTRAINTS_WIZARD);
      }
   }
   
   /**
    * release the wizard
    */
   protected void releaseWizard() {
      AppEnvironment.setCommandRunning(false);
      EventBus eventManager = EventBus.getInstance();
      // Drops every event subscription of this dialog, which includes both close events.
      eventManager.unsubscribe(this);
   }

   /**
    * We only override this method; no action taken
    */
   @Override
   public void onValidated() {
      // do nothing
   }

   /**
    * We only override this method; no action taken
    */
   @Override
   public void onChanged(Constraint constraint) {
      // do nothing
   }
   
   @Override
   public void onApply(boolean success, boolean committed) {
      // refresh the project state
      if(project.getProjectData() != null) {
         // Project state is refreshed after every apply, whether or not it succeeded or was
         // committed.
         project.getProjectData().getProject().refreshState();
      }
   }

   /**
    * We only override this method; no action taken
    */
   @Override
   public void onCommandComplete(Constraint constraint, boolean flush) {
      // do nothing
   }

   /**
    * We only override this method; no action taken
    */
   @Override
   public void onReapply(boolean reapply) {
      // do nothing
   }

   //
   //  Constraints Chooser
   //
   /**
    * Dialog for defining or changing the target.
    */
   public static class ConstraintsTargetDialog extends StandardDialog2 implements ProcessingOrderPanel.OrderListener {
      
      private ProjectDesignWindow view;
      protected ProcessingOrderPanel constraintsChooser;
      private HtmlTextPanel messageField;
      /**
       * This flag is static, so it is shared by every target dialog. It is reset in the
       * constructor and read through wasAccepted after the dialog has been shown.
       */
      protected static boolean accepted;
      /**
       * The listener is attached to the task that submit creates, so it is notified when that task
       * ends, not when this dialog closes.
       */
      private Task.TaskEndListener taskListener;
      
      /**
       * Constructor
       */
      public ConstraintsTargetDialog(ProjectDesignWindow view, Task.TaskEndListener taskListener) {
         super(view.getWindow(), "Define Constraints and Target");
         this.view = view;
         accepted = false;
         this.taskListener = taskListener;
         buildLayout();
         
         // disable default button until changes are validated
         getDefaultButton2().setEnabled(false);
         // Keeps the preferred width and fixes the height to a scaled value of 400.
         setPreferredDimensions(getPreferredSize().width, ComponentUtils.scaleFloat(400.0F));
      }

      public static boolean wasAccepted() {
         return accepted;
      }
      
      @Override
      protected String getTitleText() {
         return "Add or modify a constraints set.";
      }

      @Override
      protected Component createTitleComponent() {
         // create the default title
         messageField = createDefaultTitleComponent();
         return messageField;
      }
      
      @Override
      protected Component createBodyComponent() {
         // The chooser lists the enabled source files of its selected set, arranged by processing
         // order; if no file set has that name, nothing is distributed.
         constraintsChooser = new ProcessingOrderPanel(view, this);
         String name = constraintsChooser.getSelectedSetName();
         FileSet fileSet = view.getProject().getDesigns().getFileSet(name);
         Collection<SrcFile> sources = new ArrayList<>();
         if (fileSet != null) {
            for (SrcFile srcFile : fileSet.getSrcFiles()) {
               // skip disabled files
               if (srcFile.isEnabled()) {
                  sources.add(srcFile);
               }
            }
            constraintsChooser.distributeByOrder(sources);
         }
         constraintsChooser.setListener(this);
         return constraintsChooser;
      }
      
      public void setMessage(String message) {
         messageField.setText(message);
      }

      @Override
      public boolean hasBackgroundTask() {
         return AppEnvironment.isBackgroundEnabled() ? super.hasBackgroundTask() : false;
      }
      
      
      @Override
      public void submit() {
         // When the table has no rows and the user answers the prompt with option 0, submit
         // returns and the dialog stays open.
         if ((constraintsChooser.getTable().getRowCount() == 0) && 0 == HOptionPane.showMessage(this,
               "No valid constraints files are specified. Would you like to specify a constraint file to add to your project?",
               "Specify Constraints File", 0)) { 
            return; 
         }
         // A failed format check also keeps the dialog open, and accepted stays false.
         if (!constraintsChooser.checkFormatMismatch(false)) return;
         // accepted is set before the task starts, so promptDefineTarget sees true as soon as this
         // dialog is done.
         accepted = true;
         MessageDialogBase task = (MessageDialogBase)constraintsChooser.createTaskWithCheck();
         // The listener has to be set before the progress dialog starts the task; otherwise the
         // end of the task would not reach the power advisor.
         task.setTaskListener(taskListener);
         ProgressDialog wizard = new ProgressDialog(view.getWindow(), task);
         wizard.start();
         super.submit();
      }

      @Override
      public void onOrderChanged(boolean current) {
         // The OK button follows the chooser's state and is enabled only when the chooser reports
         // its order as current.
         getDefaultButton2().setEnabled(current);
      }
   }
   
}
