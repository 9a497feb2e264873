/*
 * Decides whether unsaved work must be saved before an action runs, asks which data to save, and
 * saves it before the action continues. The confirm methods first stop when a settings dialog or
 * the timing wizard is open, or when an XDC editor reports status 2. They then check for unsaved
 * changes and show a SaveDataDialog. processSaveDialog calls collectSaveTargets, which saves the
 * selected designs and fills the four save and refresh lists, asking through
 * ConstraintsConflictDialog when several changes hit one constraint set. performSave then starts a
 * SaveSelectedCommand. SaveTaskEndListener and RefreshDesignsTask read those lists and
 * afterSaveAction when the save ends, so the pending action runs after the progress dialog.
 */
package ui.views.designs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.PlanAhead;
import ui.bdcmd.DesignActions;
import ui.bdcmd.ExpRunCommands;
import ui.bdcmd.ProjectCommands;
import ui.data.common.TaskStatus;
import ui.data.coregen.Component2;
import ui.data.design.DesignDialogHandler;
import ui.data.design.FileSet;
import ui.data.design.FileSetChangeSummary;
import ui.data.design.ProjectTabs;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.Experiment;
import ui.dlg.base.FormPanel;
import ui.dlg.base.MessageDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.compatible.IpUpgradeDialog;
import ui.dlg.project.UnsavedChangesDialog;
import ui.dlg.project.settings.ProjectSettingsDialog;
import ui.dlg.newruns.CreateRunsWizard;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.options.PreferencesDialog;
import ui.report.actions.ReportActions;
import ui.handlers.SettingsHandler;
import ui.core.actions.ids.ActionId;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.radio.LabeledRadio;
import ui.utils.radio.RadioGroupPanel;
import ui.utils.wizard.WizardDialogBase;
import ui.views.ProjectDesignWindow;
import ui.views.PropertiesView;
import ui.views.UnconnectedHardwareView;
import ui.views.commands.SetTopModuleCommand;
import ui.views.commands.VivadoSettingsCommand;
import ui.views.checkpoint.SaveCheckpointCommand.SaveTask;
import ui.views.commands.constraints.wizard.TimingConstraintsWizardCommand;
import ui.views.project.ProjectSettingsCommand;
import ui.views.commands.save.SaveSelectedCommand;
import ui.views.constraints.xdc.XdcConstraintsView;
import ui.views.editor.CodeView;
import ui.views.editor.EditableDocument;
import ui.views.generic.GenericReportUtils;
import ui.views.messages.MessageDialogBase;
import ui.views.packager.IpPackagerView;
import ui.views.workspace.HardwareViewManager;
import ui.views.workspace.WorkspaceView;
import ui.e.icon.Icons;

public class UnsavedChangesManager
{
    /**
     * Windows whose designs go into the next SaveSelectedCommand. Like the three lists below, it
     * is replaced by a new list on each collectSaveTargets call and is null before the first one.
     */
    private ArrayList<ProjectDesignWindow> pendingSaveDesigns;
    
    /**
     * Windows whose design changes lost a constraint conflict choice. SaveTaskEndListener starts a
     * RefreshDesignsTask over them unless skipRefresh is set.
     */
    ArrayList<ProjectDesignWindow> designsToRefresh;
    /**
     * Text editors that performSave writes before any design is saved. Filled when a file set has
     * only editor changes, or when the editors' radio button wins in ConstraintsConflictDialog.
     */
    private ArrayList<EditableDocument> textEditorFilesToSave;
    /**
     * Editors that lost a constraint conflict choice; SaveTaskEndListener calls reload on each one
     * after the save ends.
     */
    ArrayList<CodeView> textEditorFilesToReload;
    /**
     * The action to continue with once saving is done. It is stored before processSaveDialog and
     * run there when nothing needs writing. Otherwise SaveTaskEndListener or RefreshDesignsTask
     * runs it when the save ends with STATUS_DONE.
     */
    Runnable afterSaveAction;
    /**
     * The project is read from this context once, in the constructor; the windows and dialogs are
     * looked up through it on each call.
     */
    MainViewManager projectContext;
    ProjectManager project;
    /**
     * When true, SaveTaskEndListener skips the refresh task and goes straight to afterSaveAction.
     */
    boolean skipRefresh = false;
    /**
     * The last SaveDataDialog shown by a confirm method. Callers read it afterwards through
     * getSaveDialog, isCheckpointSaveCancelled and isSaveAsCancelled.
     */
    private SaveDataDialog saveDialog;
    /**
     * When true, SaveDataDialog rows for designs with an IP block get a disabled, checked box, and
     * the dialog clears its showDontSave flag.
     */
    private boolean includeBlockDesigns = false;
    /**
     * When true, confirmSave does not show its save dialog but takes the dialog's default choice:
     * the checked data is saved before the action runs.
     */
    private boolean autoConfirm = false;
    /**
     * When true, the save cannot be sent to the background, so the action after it waits for it.
     */
    private boolean blocking = false;
    /**
     * When false, confirmSave raises no save prompt and runs the action at once.
     */
    private boolean promptEnabled = true;
    
    public UnsavedChangesManager(MainViewManager projectContext)
    {
        this.projectContext = projectContext;
        this.project = projectContext.getProject();
    }
    
    public void setIncludeBlockDesigns(boolean includeBlockDesigns) {
        this.includeBlockDesigns = includeBlockDesigns;
    }
    
    public void setSkipRefresh(boolean skipRefresh) {
        this.skipRefresh = skipRefresh;
    }
    
    public void setAutoConfirm(boolean autoConfirm) {
        this.autoConfirm = autoConfirm;
    }
    
    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }
    
    public void setPromptEnabled(boolean promptEnabled) {
        this.promptEnabled = promptEnabled;
    }
    
    /**
     * True when any design that reached elaboration, synthesis or implementation still needs
     * saving. The loop visits every design even after a match, which gives the same result as
     * stopping early.
     */
    public boolean hasUnsavedRuns()
    {
        boolean found = false;
        for (Design design: project.getProjects())
        {
            if ((design.isElaborated() || design.isSynthesized() || design.isImplemented()) && design.needsSaveNow())
                found = true;
        }
        
        return found;
    }
    
    /**
     * The checks run in order, and the first hit returns true. A missing project, a read-only
     * project or the interactive environment report no changes. Next come windows of this project
     * with a modified properties toolbar or an IP packager that can save. Then every
     * non-simulation design that needs saving or has an open IP block, then the Vitis analyzer's
     * dirty reports, and last the current design view's modified sources.
     */
    public boolean hasUnsavedChanges() 
    {
        if (project == null)
            return false;

        if (project.isReadOnlyProject()) {
            return false;
        }
        
        if (AppEnvironment.isInteractive()) return false;
        
        // Modified editors or IP packager views in the windows of this project
        for (AppWindow win : PlanAhead.getInstance().getWindows()) {
        	// Only windows whose project equals the context's project are scanned; windows with no
        	// project are passed over.
        	if (win.getProject() != null && win.getProject().equals(this.projectContext.getProject())) {
	            for (ProjectDesignWindow designWinTmp : win.getSplitView().getDesignWindows()) {
	                PropertiesView editorTmp = designWinTmp.getToolbar();
	                if (editorTmp != null && editorTmp.isModified())
	                    return true;

	                for (IpPackagerView ipPackagerView : designWinTmp.getDesignPanel().getIpPackagerViews()) {
	                	if (ipPackagerView.canSaveIp()) {
	                		return true;
	                	}
	                }
	            }
        	}
        }
        
        for (Design design: project.getProjects()) {
            // Simulation designs are skipped
            if (design.isSimulation()) continue;
            if (design.needsSaveNow())
                return true;
            if (design.isIpIntegrator() && design.getIpBlock().isOpen()) 
                return true;
        }
        
        if (AppEnvironment.isVitisAnalyzer())
        {
    		if (ReportActions.isDirty())
    			return true;
        }
       
        ProjectDesignWindow designWin = this.projectContext.getDesignView();
        return designWin != null && designWin.getDesignPanel().hasModifiedSources();
    }
    
    /**
     * Returns false when an attached window of this project holds an XDC editor whose getStatus()
     * is 2. Detached windows and windows of other projects are not looked at, and the interactive
     * environment passes at once.
     */
    private boolean noRunInProgress() {
        if (AppEnvironment.isInteractive()) return true;
        
        for (AppWindow win : PlanAhead.getInstance().getWindows()) {
        	if (win.isDetached()) {
        		continue;
        	}
        	if (win.getProject() == null || !win.getProject().equals(this.projectContext.getProject())) {
        		continue;
        	}
            for (ProjectDesignWindow designWin : win.getSplitView().getDesignWindows()) {
            	XdcConstraintsView designViewXDC = designWin.getDesignPanel().getXdcEditor();
            	if (designViewXDC != null && designViewXDC.getStatus() == 2) {
            		return false;
            	}
            }
        }      
        return true;
    }
    
    /**
     * Shows a warning and returns false when the settings dialog for the current environment is
     * visible. With merged settings, the Vitis analyzer checks its preferences dialog. Other tools
     * check the settings command's dialog, counting it only when it belongs to the design view's
     * project. Without merged settings, the project settings dialog is checked. A null dialog
     * counts as closed. Interactive and lab environments skip the check.
     */
    private boolean settingsDialogClosed() {
        if (AppEnvironment.isInteractive() || AppEnvironment.isVivadoLab()) return true;
        
        if ( AppEnvironment.isMergeSettings())
        {
        	boolean isShowing = false;
        	if ( AppEnvironment.isVitisAnalyzer())
        	{
        		SettingsHandler settingsHandler = (SettingsHandler) this.projectContext.findCommand(ActionId.SETTINGS);
        		PreferencesDialog preferencesDialog = settingsHandler.getSettingsDialog(false);
        		isShowing = preferencesDialog!=null && preferencesDialog.isVisible();
        	}
        	else
        	{
        		VivadoSettingsCommand cmd = (VivadoSettingsCommand) this.projectContext.findCommand(StandardCommand.SETTINGS);
        		SettingsDialog vdlg = cmd.getSettingsDialog(false);
        		isShowing = vdlg!=null && vdlg.isVisible() && vdlg.getProject().equals( projectContext.getDesignView().getProject());
        	}
    		
        	if ( isShowing )
    		{
        		HOptionPane.showTranslated(    projectContext.getParentWindow()
        								,  	   "Settings dialog is open. Please close it and try again."
        								, 	   "Settings"
        								,      JOptionPane.WARNING_MESSAGE);
        		return false;
    		}
        }
        else
        { 
        	ProjectSettingsCommand cmd = (ProjectSettingsCommand) this.projectContext.getDesignView().findCommand(CommandId.GENERAL_SETTINGS);
        	ProjectSettingsDialog dlg = cmd.getSettingsDialog();
            if (dlg != null && dlg.isVisible()) {
                HOptionPane.showTranslated(projectContext.getParentWindow(), 
                		"Project Setting dialog is open. Please close it and try again.", 
                		"Project Settings", 
                		JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Same pattern for the timing constraints wizard. Interactive, lab and Vitis or PDM modes skip
     * the check, and a null wizard counts as closed.
     */
    private boolean timingWizardClosed()
    {
        if (AppEnvironment.isInteractive() || AppEnvironment.isVivadoLab() || AppEnvironment.isVitisOrPdmMode()) return true;
        
        TimingConstraintsWizardCommand cmd = (TimingConstraintsWizardCommand) this.projectContext.getDesignView().findCommand(CommandId.TIMING_CONSTRAINTS_WIZARD);
        WizardDialogBase wiz = cmd.getWizard();
        if (wiz != null && wiz.isVisible()) {
            HOptionPane.showTranslated(projectContext.getParentWindow(), 
            		"Timing Constraints wizard is open. Please close it and try again.", 
            		"Timing Constraints Wizard", 
            		JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }
    
    /**
     * Builds the label used in prompts: stage name, " - ", design name. The stage comes from the
     * results mode, but an IP integrator or simulation design overrides it, and any other mode
     * keeps DesignStage.NONE. Example: a design named synth_1 in SYNTH_RESULTS mode yields
     * NETLIST_PLANNING's design name followed by " - synth_1".
     */
    private String describeDesign(Design design)
    {
        DesignStage stage = DesignStage.NONE;
        
        Design.DesignMode mode = design.getDesignMode();
        
        switch ( mode ) {
            case IMPL_RESULTS:
                stage = DesignStage.RESULTS_ANALYSIS;
                break;
            case SYNTH_RESULTS:
                stage = DesignStage.NETLIST_PLANNING;
                break;
            case ELAB_RESULTS:
                stage = DesignStage.RTL_PLANNING;
                break;
            case IO_RESULTS:
                stage = DesignStage.IO_EMPTY_PLANNING;
                break;
            default:
        }
        
        if (design.isIpIntegrator()) {
        	stage = DesignStage.IP_INTEGRATOR;
        }
        else if ( design.isSimulation() ) {
            stage = DesignStage.SIMULATION;
        }
        
        return stage.getDesignName() + " - " + design.getName();
    }
    
    /**
     * Applies the same status-2 test as noRunInProgress, but only to windows showing the given
     * design, and detached windows are included. It is static, so the context is passed in.
     */
    public static boolean canReloadDesign(MainViewManager projectContext, Design design) {
        for (AppWindow win : PlanAhead.getInstance().getWindows()) {
        	if (win.getProject() == null || !win.getProject().equals(projectContext.getProject())) {
        		continue;
        	}
            for (ProjectDesignWindow designWindow : win.getSplitView().getDesignWindows()) {
            	if (!designWindow.getProjectBase().equals(design)) {
            		continue;
            	}
            	XdcConstraintsView designViewXDC = designWindow.getDesignPanel().getXdcEditor();
            	if (designViewXDC != null && designViewXDC.getStatus() == 2) {
            		return false;
            	}
            }
        }
        return true;
    }
    
    /**
     * Returns the first modified properties toolbar among this project's windows that show the
     * design, or null. reloadDesign uses it to word its warning.
     */
    private PropertiesView findModifiedEditor(Design design)
    {
        for (AppWindow win : PlanAhead.getInstance().getWindows()) {
        	if (win.getProject() == null || !win.getProject().equals(projectContext.getProject())) {
        		continue;
        	}
            for (ProjectDesignWindow designWinTmp : win.getSplitView().getDesignWindows()) {
            	if (!designWinTmp.getProjectBase().equals(design)) {
            		continue;
            	}
                PropertiesView editorTmp = designWinTmp.getToolbar();
                if (editorTmp != null && editorTmp.isModified())
                    return editorTmp;
            }
        }
        
        return null;
    }
    
    /**
     * Looks for an unsaved editor on the design's constraints file, or on the first file of its
     * set. It searches every window without filtering by project and compares absolute paths.
     * Returns null when the design has no constraint set, the set has no source files, or no
     * unsaved editor shows that file.
     */
    public static EditableDocument findTextEditorForDesign(Design design)
    {
        FileSet fileSet = design.getNetlistDesign();
        if (fileSet == null)
            return null;

        SrcFileIter it = fileSet.getAllSrcFiles();
        
        if (!it.hasNext())
            return null;

        // Use the constraints file, or else the first file of the set
        SrcFile fds = fileSet.getConstraintsFile();
        if (fds == null)
            fds = it.iterator().next();

        // Find an unsaved text editor showing that file
        for (AppWindow win : PlanAhead.getInstance().getWindows()) {
            for (ProjectDesignWindow designWinTmp : win.getSplitView().getDesignWindows()) {
                Collection<EditableDocument> unsavedTextViews = designWinTmp.getDesignPanel().getUnsavedTextViews();
                for (EditableDocument editorTmp: unsavedTextViews) {
                    File fileTmp = editorTmp.getFile();
                    if (fileTmp != null && fileTmp.getAbsolutePath().equals(fds.getFile().getAbsolutePath()))
                        return editorTmp;
                }
            }
        }

        return null;
    }
    
    /**
     * Passes no cancelAction, and through confirmSaveBeforeAction sets showCancel to true.
     */
    public boolean confirmSaveBeforeClose(String title, Runnable runAfter)
    {
    	return confirmSaveBeforeAction(title, null, runAfter);
    }
    
    /**
     * showCancel is true here; cancelAction runs only after data to save was picked, right before
     * the save starts.
     */
    public boolean confirmSaveBeforeAction(String title, Runnable cancelAction, Runnable runAfter) 
    {
    	return confirmSave(title, true, cancelAction, runAfter);
    }

    // The names other commands use for the two checks above.

    /** Same as confirmSaveBeforeClose. */
    public boolean checkAndRun(String title, Runnable runAfter)
    {
        return confirmSaveBeforeClose(title, runAfter);
    }

    /** Same as confirmSaveBeforeClose. */
    public boolean runWithPrompt(String title, Runnable runAfter)
    {
        return confirmSaveBeforeClose(title, runAfter);
    }

    /** Same as confirmSaveBeforeAction. */
    public boolean runWithPrompt(String title, Runnable beforeSave, Runnable runAfter)
    {
        return confirmSaveBeforeAction(title, beforeSave, runAfter);
    }

    /** Same as confirmSaveBeforeAction. */
    public boolean confirmBeforeClosing(String title, Runnable beforeSave, Runnable runAfter)
    {
        return confirmSaveBeforeAction(title, beforeSave, runAfter);
    }

    /** Same as confirmSaveBeforeAction. */
    public boolean runAfterSaveCheck(String title, Runnable beforeSave, Runnable runAfter)
    {
        return confirmSaveBeforeAction(title, beforeSave, runAfter);
    }

    /**
     * Asks to save before the application exits; runAfter continues the exit. Returns true when
     * the exit has to be stopped.
     */
    public boolean confirmExit(String title, Runnable cancelAction, Runnable runAfter)
    {
        return confirmExit(title, false, cancelAction, runAfter);
    }

    /**
     * With stopSession the session ends whatever the answer, so the save prompt offers no Cancel.
     */
    public boolean confirmExit(String title, boolean stopSession, Runnable cancelAction, Runnable runAfter)
    {
        return confirmSave(title, !stopSession, cancelAction, runAfter);
    }

    // Returns true when the action has to be stopped
    public boolean confirmSave(String title, boolean showCancel, Runnable cancelAction, Runnable runAfter)
    {
        // Warn if a Settings dialog is open to prevent loss of settings changes.
        if (!settingsDialogClosed()) {
            return true;
        }

        if (!timingWizardClosed()) {
            return true;
        }

        // Block the action if a run is in progress
        if (!noRunInProgress()) {
            return true;
        }
        
        // With promptEnabled false, or nothing unsaved, runAfter runs at once and false is
        // returned.
        if (promptEnabled && hasUnsavedChanges()) {

            // In the Vitis analyzer, reports are closed through ReportActions instead of the save
            // dialog. A true result from confirmAndCloseProjects stops the action; otherwise
            // runAfter runs.
            if (AppEnvironment.isVitisAnalyzer())
            {
	        	if (ReportActions.confirmAndCloseProjects())
	        	{
	        		return true;
	        	}
	            runAfter.run();
	        	return false;
            }

            // A diskless project that is not a block design and has unsaved runs gets the
            // UnsavedChangesDialog. Its mode follows the title: a title containing "exit" in any
            // case, such as "Exit Application", picks EXIT_APP, and anything else picks
            // CLOSE_DESIGN.
            if (hasUnsavedRuns() && project.isDiskless() && !project.isBlockDesign()) {
                
                UnsavedChangesDialog.CloseMode mode = title != null && title.toLowerCase().contains("exit") ? UnsavedChangesDialog.CloseMode.EXIT_APP : UnsavedChangesDialog.CloseMode.CLOSE_DESIGN;
                UnsavedChangesDialog closeDialog = new UnsavedChangesDialog(projectContext, mode);
                closeDialog.showCentered();
                // A dialog that is neither halted nor cancelled stops the action; a cancelled one
                // lets runAfter run now.
                if (!closeDialog.isHalted() && !closeDialog.isCancelled()) {
                    return true;
                }
                if (closeDialog.isCancelled()) {
                    runAfter.run();
                }
            } else {
                // Don't Save is offered on this path; showCancel decides whether Cancel is added.
                boolean showDontSave = true;
            	saveDialog = new SaveDataDialog(title, showDontSave, showCancel, null);
                if (autoConfirm)
                    saveDialog.submit();
                else
                    saveDialog.showCentered();
    
                // When isFinished() is false, nothing is saved and runAfter is not run here.
                if (saveDialog.isFinished()) {
                    // An empty selection runs the action without saving; Don't Save leaves this
                    // state by clearing every choice.
                    if (saveDialog.hasAnySelection()) {
                        Collection<Design> selectedProjects = saveDialog.getSelectedDesigns();
                        // getSelectedDesigns returns the dialog's own set, so designs that
                        // saveConflicts removes also disappear from the dialog's selection.
                        if (saveConflicts(selectedProjects, showDontSave))
                            return true;
                        // afterSaveAction must be set before processSaveDialog, because that
                        // method or the save task's end listener runs it.
                        afterSaveAction = runAfter;
                        if (cancelAction != null)
                            cancelAction.run();
                        processSaveDialog(saveDialog, selectedProjects);
                    } else {
                        runAfter.run();
                    }
                }
            }
        
        } else {
            runAfter.run();
        }
        
        return false;
    }
    
    /**
     * Returns true to stop the calling action. Selected designs that need saving and whose
     * constraints are stale go to DesignModifiedDialog. After Save, the designs the user unchecked
     * leave the selection. After Don't Save, getDesignsToReload returns null and the selection is
     * emptied. A dialog that did not finish stops the action. Example: with selection {synth_1,
     * impl_1} and only impl_1 stale, the dialog lists impl_1 alone. Save keeps both; Don't Save
     * leaves nothing selected.
     */
    private boolean saveConflicts(Collection<Design> selectedProjects, boolean showDecline) {
        ArrayList<Design> modified = new ArrayList<>();
        for (Design project:selectedProjects) {
            if (project.needsSaveNow() && project.hasStaleConstrs()) {
                modified.add(project);
            }
        }
        if (modified.size() > 0) {
            DesignModifiedDialog dialog = new DesignModifiedDialog(projectContext, project, modified, showDecline);
            dialog.showCentered();    
            if (!dialog.isFinished()) return true;
            Collection<Design> designsToReload = dialog.getDesignsToReload();
            if (designsToReload != null) {
                removeAll(selectedProjects, dialog.getDesignsToKeep());
            } else {
                selectedProjects.clear();
                return false;
            }
        }
        return false;
    }
    
    /**
     * Like confirmSave, but without the settings and wizard checks or promptEnabled, and with
     * showCancel true. The dialog's stage comes from mode through DesignStage.fromResultsKind.
     * Returns nothing, so a stopped action simply ends.
     */
    public void confirmSaveForMode(String action, Runnable runAfter, Design.DesignMode mode)
    {
        // Block the action if a run is in progress
        if (!noRunInProgress()) {
            return;
        }
        
        if (hasUnsavedChanges()) {
            boolean showDecline = true;
            
            saveDialog = new SaveDataDialog(action, showDecline, DesignStage.fromResultsKind( mode ));

            saveDialog.showCentered();
            if (saveDialog.isFinished()) {
                if (saveDialog.hasAnySelection()) {

                    Collection<Design> selectedProjects = saveDialog.getSelectedDesigns();
                    if (saveConflicts(selectedProjects, showDecline))
                        return;
                    afterSaveAction = runAfter;
                    processSaveDialog(saveDialog, selectedProjects);

                } else {
                    runAfter.run();
                }
            }
        } else {
            runAfter.run();
        }
    }
    
    public UnsavedChangesManager.SaveDataDialog getSaveDialog() {
        return saveDialog;
    }
    
    /**
     * True only when the last save dialog was closed with its Cancel button.
     */
    public boolean isCheckpointSaveCancelled() {
        return saveDialog != null && saveDialog.wasCancelled();
    }

    /**
     * True only when the last save dialog was closed with Don't Save.
     */
    public boolean isSaveAsCancelled() {
        return saveDialog != null && saveDialog.isProceedWithoutSaving();
    }

    /**
     * Removes each element of toRemove from original in place; elements missing from original are
     * ignored, as Collection.remove allows.
     */
    public void removeAll(Collection<Design> original, Collection<Design> toRemove) {
        for (Design design:toRemove) {
            original.remove(design);
        }
    }
    
    /**
     * Asks before reloading when something would be lost, naming one cause in priority order:
     * unsaved design changes, then uncommitted timing constraints, then a modified properties
     * window. Nothing happens while the context is busy. Only CANCEL_OPTION stops; any other
     * answer reloads this single design through reloadDesigns.
     */
    public void reloadDesign(Design design)
    {
        PropertiesView editorTmp = findModifiedEditor(design);
        
        if (projectContext.isBusy()) return;
        boolean constraintsViewModified = design.getFloorplanHandle().getTimingModel().hasUncommittedChanges();
        if (design.needsSaveNow() || editorTmp != null || constraintsViewModified) {
            String cause = "";
            if (design.needsSaveNow()) {
                cause = "There are unsaved changes in '" + describeDesign(design) + "' that would be lost.";
            } else if (constraintsViewModified) {
                cause = "There are uncommitted constraints in Timing Constraints window that would be lost.";
            } else if (editorTmp != null) {
                cause = "There are unsaved changes found in '" + editorTmp.getTitle() + "' window that would be lost.";
            }
            String msg = cause + " OK to reload?";
            int answer = HOptionPane.showMessageOfType(projectContext.getParentWindow(), msg, "Reload Design", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

            if (answer == JOptionPane.CANCEL_OPTION) {
                return;
            }
        }
        reloadDesigns(projectContext, project, Collections.singletonList(design));
    }
    
    
    /**
     * Offers to save a design before it is reloaded or acted on, then runs afterSave. It returns
     * at once when an XDC editor on the design reports status 2. A design with nothing to save
     * runs afterSave straight away. A design with stale constraints first goes through
     * DesignModifiedDialog, where Don't Save runs afterSave without saving. The prompt also
     * mentions other designs sharing the constraint set and an unsaved editor on the constraints
     * file.
     */
    public void saveBeforeReload(Design projectToReload, String action, Runnable afterSave, boolean showDecline)
    {
        // Block the action if a run is in progress
        if (!canReloadDesign(projectContext, projectToReload)) {
            return;
        }
        
        if (projectToReload.needsSaveNow() || (projectToReload.isIpIntegrator() && projectToReload.getIpBlock().isOpen())) {
            
            ArrayList<Design> modified;
            if (projectToReload.hasStaleConstrs()) {
                modified = new ArrayList<>();
                modified.add(projectToReload);
                DesignModifiedDialog dialog = new DesignModifiedDialog(projectContext, project, modified, showDecline);
                dialog.showCentered();    
                if (!dialog.isFinished()) return;
                Collection<Design> designsToReload = dialog.getDesignsToReload();
                if (designsToReload == null) {
                    if (afterSave != null) {
                        afterSave.run();
                    }
                    return;
                }
            }

            // Counts the other designs with the same constraint set that need saving.
            // modifiedProject keeps the last one found and names it when the count is exactly 1.
            // Example: two such designs produce "There are unsaved changes in 2 designs for the
            // same constraint set."
            int numOtherProjects = 0;

            Design modifiedProject = null;
            for (Design design : projectContext.getProject().getProjects()) {
                if (!design.equals(projectToReload) && design.getNetlistDesign() != null && design.getNetlistDesign().equals(projectToReload.getNetlistDesign())) {
                    if (design.needsSaveNow())
                    {
                        ++numOtherProjects;
                        modifiedProject = design;
                    }
                }
            }
            String prefix = "";
            EditableDocument myTextEditor = findTextEditorForDesign(projectToReload);
            File fileTmp = null;
            if (myTextEditor != null)
                fileTmp = myTextEditor.getFile();
            // Options make the prompt appear even when afterSave is null.
            boolean showOptions = fileTmp != null || numOtherProjects > 0;
            
            if (showOptions) {
                if (numOtherProjects > 0) {
                    prefix = "There are unsaved changes in " + (numOtherProjects > 1 ? (numOtherProjects + " designs") : ("'" + describeDesign(modifiedProject) + "'")) + " for the same constraint set. \n";
                }
                if (fileTmp != null) {
                    prefix += "Target constraints file '" + fileTmp.getName() + "' has unsaved changes in text editor. \n"; 
                }
            }

            // Without afterSave the question starts "OK to save" and offers OK or Cancel. With
            // afterSave it starts "Would you like to save" and offers Yes, No or Cancel.
            // Checkpoint designs are named by the file name of getDcpPath() instead of
            // describeDesign.
            String temp = prefix + (afterSave == null ? "OK to save '" : "Would you like to save '");
            File dcpFile = null;
            if ( projectToReload.isCheckpointDesign() ) {
                dcpFile = new File( projectToReload.getDcpPath());
            }
            
            String msg = temp + 
            		((dcpFile != null)?
            				dcpFile.getName() :
            					describeDesign(projectToReload)) + "' " + action + "?";

            // 0 saves, 1 continues without saving, 2 cancels
            int answer = 0;

            ProjectDesignWindow designWin = projectContext.getDesignView();
            // No prompt is shown when afterSave is null and there are no options, so answer stays
            // 0 and the save goes ahead. JOptionPane's OK_OPTION and YES_OPTION are 0, NO_OPTION
            // is 1 and CANCEL_OPTION is 2, which line up with the codes above.
            if (afterSave != null || showOptions) {
            	if (project.isDiskless() && !project.isBlockDesign()) {
            		UnsavedChangesDialog closeDialog = new UnsavedChangesDialog(designWin);
            		closeDialog.showCentered();
            		// The diskless dialog maps halted to 0 (save), cancelled to 1 (continue) and
            		// any other close to 2 (cancel).
            		answer = closeDialog.isHalted() ? 0 : (closeDialog.isCancelled() ? 1 : 2);
            	}
            	else {
            		int optionType = (afterSave == null) ? JOptionPane.OK_CANCEL_OPTION : JOptionPane.YES_NO_CANCEL_OPTION;
            		answer = HOptionPane.showMessageOfType(projectContext.getParentWindow(), msg, "Unsaved Changes", optionType, JOptionPane.WARNING_MESSAGE);
            	}
            }

            if (answer == 2)
                return;
            
            // Answer 1 skips saving only when there is an afterSave to continue with; without one
            // it falls through to the save step.
            if (afterSave != null && answer == 1) {
                    afterSave.run();
                    return;
            }
            
            // Diskless projects that are not block designs are not saved here. A block design
            // project saves its block design checkpoint. If that checkpoint is stale, it only
            // shows a read-only warning and afterSave does not run. Other projects save through
            // ProjectTabs.saveProject, which receives afterSave.
            if (!project.isDiskless() || project.isBlockDesign())
            {
	            if (project.isBlockDesign()) {
	                Design design = project.findBlockDesignProject();
	                if (design.isCheckpointStale()) {
	                	String message = "Checkpoint '" + new File(design.getDcpPath()).getName() + "' is read-only. To save your work, please use the 'File | Write Checkpoint...' command.";
	                	HOptionPane.showTranslated(projectContext.getParentWindow(), message, "Read-Only Checkpoint", JOptionPane.WARNING_MESSAGE);
	                } else {
	                	saveCheckpointThen(design,afterSave);
	                }
	            } else {
	                ProjectTabs.saveProject(projectToReload, projectContext.getDesignView(), afterSave);
	            }
            }
        } else if (afterSave != null) {
            afterSave.run();
        }
    }

    /**
     * Saves the design to its own checkpoint path under a ProgressDialog. afterSave may be null,
     * and it runs only when the task ends with STATUS_DONE.
     */
    private void saveCheckpointThen(final Design design, final Runnable afterSave) {
        SaveTask task = new SaveTask(projectContext, design, design.getDcpPath());
        task.setTaskListener(
            new Task.TaskEndListener() {
              @Override
              public void taskEnded(int status) {
                if (status == TaskStatus.STATUS_DONE) {
                    if (afterSave != null) {
                        afterSave.run();
                    }
                }
              }});
        new ProgressDialog(projectContext.getParentWindow(), task, true, false).start();
    }
    
    /**
     * Shows UpdateRunDialog only when findMatchingRun finds no run with the design's part and
     * constraint set.
     */
    public static void showUpdateRunIfNeeded(MainViewManager projectContext, ProjectManager project, Design design) {
        if (findMatchingRun(project, design) == null) {
            UpdateRunDialog dlg = new UpdateRunDialog(projectContext.getParentWindow(), projectContext, project, design);
            dlg.showCentered();
        }
    }

    /**
     * Returns the first run of the right kind whose part and design source equal the design's.
     * Elaborated designs are compared with synthesis runs, all others with implementation runs.
     * Null means no run matches.
     */
    private static Experiment findMatchingRun(ProjectManager project, Design design) {
        DeviceInfo part = design.getPart();
        FileSet fileSet = design.getNetlistDesign();
        for (Iterator<Experiment> iter = project.getRunMgr().getRuns().iterator(); iter.hasNext();) {
            Experiment run = iter.next();
            if (((design.isElaborated() && run.isSynthesisRun()) || (!design.isElaborated() && run.isImplementationRun())) 
                               && project.getPartFor(run).equals(part) && project.getDesignSource(run).equals(fileSet) ) {
                return run;
            }
        }
        return null;
    }
    
    /**
     * Uses the no-argument SaveDataDialog, which shows no Don't Save button, and sets no
     * afterSaveAction. The selection goes to processSaveDialog even when it is empty.
     */
    public void saveAllDesigns()
    {
        // Block the action if a run is in progress
        if (!noRunInProgress()) {
            return;
        }
        
        if (hasUnsavedChanges()) {
            saveDialog = new SaveDataDialog();
            saveDialog.showCentered();
            if (saveDialog.isFinished()) {
                Collection<Design> selectedProjects = saveDialog.getSelectedDesigns();
                if (saveConflicts(selectedProjects, false))
                    return;
                processSaveDialog(saveDialog, selectedProjects);
            }
        }

    }
    
    /**
     * answer starts as 2, JOptionPane's CANCEL_OPTION. Without unsaved changes, runAfter runs once
     * and the save branch is skipped. After OK, processSaveDialog(null, null) considers every
     * design needing save and includes text editors. Example: with two projects open and action "
     * Close ", the prompt reads "OK to save project 'proj' before close?".
     */
    public void confirmSaveProject(String action, Runnable runAfter)
    {
        // Block the action if a run is in progress
        if (!noRunInProgress()) {
            return;
        }
        
        int answer = 2;
        
        if (hasUnsavedChanges()) {
            String extra = "";
            if (PlanAhead.getInstance().getProjects().size() > 1)
                extra = " '" + projectContext.getProject().getName() + "'";
            String msg = "OK to save project" + extra + " before " + action.trim().toLowerCase() + "?";
            answer = HOptionPane.showMessageOfType(projectContext.getParentWindow(), msg, "Save Project", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        } else {
            runAfter.run();
        }
        
        if (answer == JOptionPane.OK_OPTION) {
            afterSaveAction = runAfter;
            processSaveDialog(null, null);
        } 
    }
    
    /**
     * collectSaveTargets(null, null) builds the save lists and may show conflict dialogs; if one
     * is abandoned, nothing is saved. A null projectName stops after that step. The save itself
     * runs in SaveProjectAsTask, whose taskFinished calls performSave with the lists gathered
     * here.
     */
    public void saveProjectAs(String projectName, String projectDir, Runnable runAfter, boolean saveRunData, boolean recommendUpgrade)
    {
        afterSaveAction = runAfter;
        if (!collectSaveTargets(null, null))
            return;
        
        if (projectName != null) {
            SaveProjectAsTask task = new SaveProjectAsTask(projectDir, projectName, saveRunData, recommendUpgrade);
            new ProgressDialog(projectContext.getParentWindow(), task).start();
        }
    }

    /**
     * Starts a save only when there is something to write: editor files, pending designs, or a
     * checked text editors row. Otherwise afterSaveAction runs at once. A false result from
     * collectSaveTargets ends the flow without running it.
     */
    private void processSaveDialog(SaveDataDialog saveDialog, Collection<Design> selectedProjects) {
        
        if (!collectSaveTargets(saveDialog, selectedProjects))
            return;

        if ((textEditorFilesToSave.size() > 0) || (pendingSaveDesigns.size() > 0) || (saveDialog != null && saveDialog.hasTextEditorSelected())) {
            performSave(saveDialog);
        } else {
            if (afterSaveAction != null)
                afterSaveAction.run();
        }
    }
    
    /**
     * Returns false when the user abandoned a conflict or results dialog, which stops the caller.
     * Selected designs are saved first: a single checkpoint design through saveCheckpointThen,
     * anything else through ProjectTabs.saveAllProjects, whose false result also stops. A null
     * selection skips this step and means every design needing save is considered below.
     */
    private boolean collectSaveTargets(SaveDataDialog saveDialog, Collection<Design> selectedProjects) {
        if (selectedProjects != null) {
            if (selectedProjects.size() == 1 && selectedProjects.iterator().next().isCheckpointDesign()) {
                saveCheckpointThen(selectedProjects.iterator().next(), null);
            } else {
                if (!ProjectTabs.saveAllProjects(selectedProjects, projectContext))
                    return false;
            }
        }

        // The four lists are rebuilt before any dialog below adds to them; SaveTaskEndListener and
        // RefreshDesignsTask read the last set built.
        pendingSaveDesigns = new ArrayList<>();
        designsToRefresh = new ArrayList<>();
        textEditorFilesToSave = new ArrayList<>();
        textEditorFilesToReload = new ArrayList<>();
        
        // In the lab environment all four lists stay empty, so only a checked text editors row can
        // still start performSave.
        if (AppEnvironment.isVivadoLab()) return true;

        // Both maps are keyed by FileSet. A file set with more than one design, or with both
        // designs and editors, is a conflict that resolveFileSetConflicts asks about.
        HashMap<FileSet, ArrayList<ProjectDesignWindow>> fileSetConflicts = new HashMap<>();
        HashMap<FileSet, ArrayList<EditableDocument>> fileSetEditors = new HashMap<>();
        
        // Group the modified designs by their constraint set
        for (ProjectDesignWindow window : projectContext.getDesignWindows()) {
            Design project = window.getProjectBase();

            // Open block designs that were selected are saved directly
            if (selectedProjects != null && project.isIpIntegrator() && project.getIpBlock().isOpen() && selectedProjects.contains (project)) {
                pendingSaveDesigns.add(window);
                continue;
            }

            if (project.needsSaveNow() && (selectedProjects == null || selectedProjects.contains(project))) {
                
                FileSet fileSet = project.getNetlistDesign();
                ArrayList<ProjectDesignWindow> designList = fileSetConflicts.get(fileSet);
                if (designList == null) {
                    designList = new ArrayList<>();
                    fileSetConflicts.put(fileSet, designList);
                }
                designList.add(window);
            }
        }

        // Editors are grouped only when there is no dialog or its text editors row is checked. An
        // editor whose file belongs to several file sets is added under each of them.
        if (saveDialog == null || saveDialog.hasTextEditorSelected()) {
            Collection<EditableDocument> editors = projectContext.getDesignView().getDesignPanel().getUnsavedTextViews();

            // Group the unsaved text editors by the file set that contains their file
            for (FileSet fileSet:project.getDesigns().getFileSets()) {
                SrcFileIter it = fileSet.getSrcFileIterator();
                while (it.hasNext()) {
                    File fileDet = it.nextFile().getFile();
                    for (EditableDocument editor : editors) {
                        if (fileDet.equals(editor.getFile())) {
                            ArrayList<EditableDocument> designList = fileSetEditors.get(fileSet);
                            if (designList == null) {
                                designList = new ArrayList<>();
                                fileSetEditors.put(fileSet, designList);
                            }
                            designList.add(editor);
                        }
                    }
                }
            }
        }

        if (saveDialog != null) {
            Collection<Component2> selectedIpPackages = saveDialog.getSelectedIpPackages();
            if (!selectedIpPackages.isEmpty()) {
                for (Component2 ipPackage : selectedIpPackages) {
                    ipPackage.setModified(false);
                }
            }
        }
        
        // check save conflicts for each fileset that has modified designs or text editors
        for (FileSet fileSet:project.getDesigns().getFileSets()) {
            if (!resolveFileSetConflicts(fileSet, fileSetConflicts.get(fileSet), fileSetEditors.get(fileSet)))
                return false;
        }

        // check save conflicts for opened results designs
        for (ProjectDesignWindow window : new ArrayList<>(pendingSaveDesigns)) {
            Design design = window.getProjectBase();
            if (design.isImplResults()) {
                Experiment run = design.getSpec().getExperiment();
                if (design.canSave() && (run == null || !run.isValid())) {
                    continue;
                }
                SaveImplementedDialog saveImplmentedDlg = new SaveImplementedDialog(window, false);
                saveImplmentedDlg.showCentered();
                if (!saveImplmentedDlg.isFinished()) {
                    return false;
                }
                if (saveImplmentedDlg.saveAsRequested) {
                    pendingSaveDesigns.remove(window);
                }
            }
        }

        return true;
    }

    /**
     * Saves the text editors first, then hands the pending designs to a SaveSelectedCommand whose
     * end listener does the reloads, the refreshes and afterSaveAction. An editor that throws
     * RuntimeException gets an error message, and the loop goes on with the next editor. A block
     * design project with a stale checkpoint gets a warning, and the method returns before any
     * design save, so afterSaveAction does not run.
     */
    private void performSave(SaveDataDialog saveDialog) {
        // First save the text editor files
        for (EditableDocument editor:textEditorFilesToSave) {
            try {
                editor.save();
            } catch (RuntimeException e) {
                HOptionPane.showTranslated(projectContext.getParentWindow(), "Unable to save file " + FileUtils3.displayName(editor.getFile()), "Save File", JOptionPane.ERROR_MESSAGE);
            }
        }
        
        ArrayList<Design> pendingSave = new ArrayList<Design>();
        for (ProjectDesignWindow currView:pendingSaveDesigns) {
            pendingSave.add(currView.getProjectBase());
        }

        if (project.isBlockDesign()) {
            Design design = project.findBlockDesignProject();
            if (design.isCheckpointStale()) {
            	String message = "Checkpoint '" + new File(design.getDcpPath()).getName() + "' is read-only. To save your work, please use the 'File | Write Checkpoint...' command.";
            	HOptionPane.showTranslated(projectContext.getParentWindow(), message, "Read-Only Checkpoint", JOptionPane.WARNING_MESSAGE);
            	return;
            }
        }

        SaveSelectedCommand saveCommand = new SaveSelectedCommand(projectContext, pendingSave);
        saveCommand.setTaskListener(new SaveTaskEndListener(this, saveDialog));
        // The last argument is the negated blocking flag, which is how a blocking save is kept
        // from moving to the background.
        new ProgressDialog(projectContext.getParentWindow(), saveCommand, true, !blocking).start();
    }

    /**
     * Routes one file set's changes. Editors alone are saved as files, and a single design without
     * editors is saved directly. Two or more designs, or designs plus editors, open
     * ConstraintsConflictDialog, whose submit fills the lists. Example: synth_1 and impl_1 both
     * changed constrs_1, so the dialog asks which to save and the other is refreshed afterwards.
     * Returns false only when that dialog did not finish.
     */
    private boolean resolveFileSetConflicts(FileSet fileSet, ArrayList<ProjectDesignWindow> designList, ArrayList<EditableDocument> editorList) {
        if (designList == null && editorList == null) {
            // no conflicts, nothing to do
            return true;
        } else if (designList == null) {
            textEditorFilesToSave.addAll(editorList);
        } else if (designList.size() == 1 && editorList == null) {
            pendingSaveDesigns.addAll(designList);
        } else {
            ConstraintsConflictDialog conflictsDlg = new ConstraintsConflictDialog(fileSet, designList, editorList);
            conflictsDlg.showCentered();
            return conflictsDlg.isFinished();
        }
        return true;
    }
    
    /**
     * Prompts only when at least one design has an open IP block, and the dialog lists IP
     * integrator designs. Unlike confirmSave, it does not call saveConflicts. An empty selection,
     * or no open block, runs afterSave at once; a dialog that did not finish runs nothing.
     */
    public void confirmSaveIpBlocks(String action, Runnable afterSave)
    {
        // Block the action if a run is in progress
        if (!noRunInProgress()) {
            return;
        }
        
        int opens = 0;
        for (Design design: project.getProjects()) {
            if (design.getIpBlock() != null && design.getIpBlock().isOpen()) {
                ++opens;
            }
        }
        if (opens > 0) {
            saveDialog = new SaveDataDialog(action, true, DesignStage.IP_INTEGRATOR);
            saveDialog.showCentered();
            if (saveDialog.isFinished()) {
                if (saveDialog.hasAnySelection()) {
                    Collection<Design> selectedProjects = saveDialog.getSelectedDesigns();
                    afterSaveAction = afterSave;
                    processSaveDialog(saveDialog, selectedProjects);
                } else {
                    afterSave.run();
                }
            }
        } else {
            afterSave.run();
        }
    }
    
    public void runAfterHardwareRefresh(UnconnectedHardwareView hwView, Runnable runAfter) {
        if (hwView != null) {
            HardwareViewManager hwManager = hwView.getDashboardLayout();
            if (hwManager != null) {
                if (!hwManager.isTclBusy())
                    return;
                hwManager.scheduleRefresh(true);
            }
        }
        runAfter.run();
    }
    
    /**
     * Called after Save Project As; it checks every code view of the current design panel, saved
     * or not.
     */
    private void removeStaleTextEditors() {
        WorkspaceView designPanel = projectContext.getDesignView().getDesignPanel();
        Collection<CodeView> unsavedTextViews = designPanel.getCodeViews();
        for (CodeView editor : unsavedTextViews) {
            // Close text edit windows whose path points inside an archive
            if (editor.getReadOnlyText().contains("!/")) {
                designPanel.closeEditor(editor);
            }
        }
    }
    
    /**
     * Joins the editors' file names after prefix with ", " and passes the text to
     * StringUtils2.truncate with 50; a null or empty collection returns prefix unchanged. Example:
     * prefix "Text Editors - " with a.xdc and b.xdc gives "Text Editors - a.xdc, b.xdc". The flag
     * named first becomes true after the first name, so a comma goes before every later name.
     */
    public static String joinEditorNames(String prefix, Collection<EditableDocument> dirtyTextEditors) {
        if (dirtyTextEditors == null || dirtyTextEditors.size() == 0) return prefix;
        StringBuilder text = new StringBuilder(prefix);
        boolean first = false;
        for (EditableDocument editor : dirtyTextEditors) {
            if (first) {
                text.append(", ");
            }
            first = true;
            text.append(editor.getFile().getName());
        }
        return StringUtils2.truncate(text.toString(), 50);
    }

    /**
     * Checks the designs, then reloads them inside a ProgressDialog. In an RTL project an
     * elaborated design needs enabled sources, and every design re-checks the synthesis top.
     * Either failure stops before any reload. An empty collection still starts the dialog, with
     * nothing to refresh.
     */
    public static void reloadDesigns(final MainViewManager projectContext, final ProjectManager project, final Collection<Design> designs) {
        for (Design design:designs) {
            if (design.isElaborated()) {
                if (!checkSourcesExist(projectContext, project, "Reload Design"))
                    return;
            }
            // checkSynthesisTop is called once per design in the list, with the same design view
            // each time.
            if (!SetTopModuleCommand.checkSynthesisTop(projectContext.getDesignView())) return;
        }
        
        DesignDialogHandler runRefresh = new DesignDialogHandler() {
            @Override
            public String getTitle() {
                return "Reloading";
            }

            @Override
            public String getMessage() {
                return "Reloading...";
            }

            @Override
            public boolean isCancelable() {
                return false;
            }
            
            @Override
            public void execute() {
                // beginCollecting(true) pairs with stopCollecting in taskFinished, and the
                // refreshes run between them; keep both when changing this task.
                beginCollecting(true);
                for (Design design:designs) {
                    DesignActions.refreshProjectDesign(project, design);
                    GenericReportUtils.registerReportData(project);
                }
            }
            
            @Override
            public void taskFinished(int status) {
                stopCollecting();
                // Runs later on the Swing event thread. Without a context of its own it falls back
                // to GuiActions.getCommandContainer(), and it shows nothing if both are null.
                SwingUtilities.invokeLater(() -> {
                    MainViewManager context = this.context;
                    if (context == null)
                        context = GuiActions.getCommandContainer();
                    if (context != null) {
                        showDialogFor(context);
                    }
                });
            }

            @Override
            public boolean isIndeterminate() {
                return false;
            }

            @Override
            public boolean isModal() {
                return true;
            }};
        
        new ProgressDialog(projectContext.getParentWindow(), runRefresh).start();

    }
    
    /**
     * Passes for non-RTL projects, or when the source file set has enabled files; otherwise it
     * shows an error titled taskName and fails.
     */
    private static boolean checkSourcesExist(MainViewManager projectContext, ProjectManager project, String taskName) {
        if (!project.isRtlDesign() || project.getDesigns().getSourceFileSet().hasEnabledFiles())
            return true;

        HOptionPane.showTranslated(projectContext.getParentWindow(), "There are no sources defined for this project. Please use the Add Sources command.", taskName, JOptionPane.ERROR_MESSAGE);
        return false;
    }
    
    /**
     * Asks what to do with designs whose constraint set changed both in memory and on disk.
     * Callers read the result through the two sets. After Save, getDesignsToReload holds the
     * checked designs and getDesignsToKeep the unchecked ones. After Don't Save or Reload, both
     * return null. Reload reloads the checked designs itself and then closes through cancel(),
     * which also sets wasCancelled.
     */
    public static class DesignModifiedDialog extends MessageDialog 
	{
		private static final String TITLE = "Design Modified on Disk";

		private FormPanel designPanel;
		private int rowIndex = 0;
		
		private List<Design> designs;
		private HashSet<Design> selectedDesigns = new HashSet<Design>();
		private HashSet<Design> unselectedDesigns = new HashSet<Design>();
		
		private ResourceJButton reloadButton;
		private ResourceJButton saveButton;
		private ResourceJButton dontSaveButton;
		private boolean cancelled = false;
		private boolean showDontSave = false;
		private ProjectManager project;
		private MainViewManager projectContext;

		public DesignModifiedDialog(MainViewManager projectContext, ProjectManager project, List<Design> projectToReload, boolean showDecline) 
		{
			super(projectContext.getParentWindow(), 2, "Design Modified on Disk" );
			this.projectContext = projectContext;
	        this.project = project;
	        this.designs = projectToReload;
	        showDontSave = showDecline;
	        init();
	    }
		
		@Override
		protected String getTitleText() {
			// the title is already on the window so don't return a title here
			return null;
		}
		
		@Override
		protected Component createTitleComponent() {
			String designsDesc = "";
			if ( this.designs.size() == 1) {
				designsDesc = "Constraint set '" + this.designs.get(0).getNetlistDesign().getName() + "' has been edited in memory and on disk.\n";  
				}
			else
				designsDesc = "Multiple constraint sets have been edited in memory and on disk.\n";  

			designsDesc += "What would you like to do?";
			return createTitleLabel( designsDesc);
		}

		@Override
		protected Component createBodyComponent() 
		{
			// A single design is preselected with no body, so Save and Reload act on it. There is
			// no checkbox for it, and the unselected set stays empty.
			if (this.designs.size() == 1) {
				// A single design is selected without any controls
				Design design = designs.get(0);
				
				this.selectedDesigns.add( design );
				return null;
			}
			
			this.designPanel = createTitledForm("Choose Designs");

			for (Design design : this.designs)
            	addDesignRow(design);

			return this.designPanel;
		}
		
        private void addDesignRow(final Design design) {
        	selectedDesigns.add(design);
            // The design name is added only when the project has more than one design of this
            // design mode.
            String projectName = project.countProjectsOfType(design.getDesignMode()) > 1 ? design.getName() + " - " : "";

            String rowText = design.getTypeName() + " Design - " + projectName + design.getNetlistDesign().getName();
            
            // Each row starts checked, with its design already in selectedDesigns. Toggling moves
            // the design between the selected and unselected sets, and Save and Reload stay
            // enabled only while at least one row is checked.
            CheckBox checkDesign = this.designPanel.addCheckBox(0, rowIndex++, rowText, true /* checked */, (Resource2) null, true, true);
            checkDesign.setToolTipText(design.getTypeName() + " " + Strings2.SaveProjectUtils_DESIGN + " - " + projectName + design.getNetlistDesign().getName());

            checkDesign.setFocusable(false);
            checkDesign.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (checkDesign.isSelected()) {
                        selectedDesigns.add(design);
                        unselectedDesigns.remove(design);
                    } else {
                        selectedDesigns.remove(design);
                        unselectedDesigns.add(design);
                    }
                    updateSaveButton();
                }
            });
        }

        private void updateSaveButton() {
            this.saveButton.setEnabled(this.selectedDesigns.size() > 0);
            this.reloadButton.setEnabled(this.selectedDesigns.size() > 0);
        }

		
		@Override
		protected void initButtons(JPanel buttonsRow) 
		{
            // Descriptions.nextDescription is assigned right before the createButton call it pairs
            // with, so keep each pair together; Cancel is created without one.
            Descriptions.nextDescription = "Reload design from disk";
            this.reloadButton = createButton("Reload", Strings2.SaveProjectUtils_RELOAD);
            Descriptions.nextDescription = "Save memory changes";
			this.saveButton = createButton("Save", Strings2.SaveProjectUtils_SAVE);
			Descriptions.nextDescription = "Proceed without saving";
			this.dontSaveButton = createButton("Don't Save", Strings2.SaveProjectUtils_DONT_SAVE);
			ResourceJButton cancelButton = createButton("Cancel", Strings2.SaveProjectUtils_CANCEL);

            this.reloadButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    reloadSelectedDesigns();
                }
            });
			
			this.saveButton.addActionListener(new ActionListener()
		    {
		        @Override
		        public void actionPerformed(ActionEvent e) {
		            submit();
		        }
		    });

			this.dontSaveButton.addActionListener(new ActionListener()
		    {
		        @Override
		        public void actionPerformed(ActionEvent e) {
		            // Nulling both sets is how callers recognise Don't Save: getDesignsToReload
		            // then returns null.
		            selectedDesigns.clear();
		            selectedDesigns = null;
		            unselectedDesigns.clear();
		            unselectedDesigns = null;
		            submit();
		        }
		    });

			cancelButton.addActionListener(new ActionListener()
		    {
				@Override
				public void actionPerformed(ActionEvent e)
				{
					cancel();
				}
		    });

			// Make sure all buttons are the same size
			int width = 0;
			
			// Cancel gets the common width but does not count toward the maximum, and Don't Save
			// counts only when it is shown.
			width = Math.max(width, this.reloadButton.getPreferredSize().width);
			width = Math.max(width, this.saveButton.getPreferredSize().width);
    
	        if (showDontSave)
	            width = Math.max(width, this.dontSaveButton.getPreferredSize().width);
	            
			ComponentUtils.setPreferredWidth(this.saveButton,   width);
			ComponentUtils.setPreferredWidth(this.reloadButton, width);
			ComponentUtils.setPreferredWidth(this.dontSaveButton,width);
			ComponentUtils.setPreferredWidth(cancelButton,       width);
            

			// Add in the buttons to the button panel
		    buttonsRow.add(this.reloadButton);
		    buttonsRow.add(this.saveButton);
		    if (showDontSave)
		        buttonsRow.add(this.dontSaveButton);
		    buttonsRow.add(cancelButton);

		    // Reload is the default button, so pressing Enter reloads the checked designs.
		    getRootPane().setDefaultButton(this.reloadButton);
		}

		

	    private void reloadSelectedDesigns() 
	    {
			// The dialog is hidden before reloadDesigns starts its own progress dialog. The sets
			// are nulled afterwards, and cancel() closes the dialog.
			this.setVisible(false);
			reloadDesigns(this.projectContext, this.project, this.selectedDesigns);
			this.selectedDesigns.clear();
			this.selectedDesigns = null;
			this.unselectedDesigns.clear();
			this.unselectedDesigns = null;
	        cancel();
	    }
	    
	    @Override
	    public void cancel() 
	    {
	        this.cancelled = true;
	        super.cancel();
	    }

		public boolean wasCancelled() 
		{
			return this.cancelled;
		}
		
	    public Collection<Design> getDesignsToReload() 
	    {
	        return this.selectedDesigns;
	    }

	    public HashSet<Design> getDesignsToKeep() 
	    {
	        return this.unselectedDesigns;
	    }

		@Override
		public Dimension getPreferredSize() 
		{
			Dimension size = super.getPreferredSize();
		    // The width never drops below 400 scaled by ComponentUtils.scaleFloat.
		    size.width = Math.max(ComponentUtils.scaleFloat(400.0F), size.width);
			return size;
		}
	}

    /**
     * Gives the dialog title: "Save Checkpoint" for block design projects, otherwise "Save
     * Project". The project must not be null.
     */
    private static String saveActionTitle(ProjectManager project) {
        assert project != null;
        return project.isBlockDesign() ? "Save Checkpoint" : "Save Project";
    }
    
    /**
     * Lists unsaved designs, one row for all unsaved text editors, and packageable IP packages.
     * Each row has a checkbox that starts checked, and the dialog records the choices for the
     * manager. As an inner class it reads the manager's project and projectContext. Save submits
     * unless the environment is busy. Don't Save clears every choice and sets
     * proceedWithoutSaving. Cancel sets wasCancelled.
     */
    class SaveDataDialog extends MessageDialog 
    {
        private String promptText;
        private FormPanel dataPanel;
        private int rowIndex = 0;
        
        private HashSet<Design> selectedDesigns = new HashSet<Design>();
        private HashSet<Component2> selectedIpPackages = new HashSet<>();
        private boolean textEditorsSelected = false;
        private boolean projectSelected = false;
        private boolean showDontSave = false;
        private boolean showCancel = true;
        private ResourceJButton saveButton;
        private DesignStage stage;
        private boolean cancelled = false;
        private boolean proceedWithoutSaving = false;
        
        /**
         * Shows Cancel. A null stage lists every design needing save and uses the project or
         * checkpoint wording.
         */
        public SaveDataDialog(String actionText, boolean showDontSave, DesignStage stage) {
        	this(actionText, showDontSave, true, stage);
        }
        
        /**
         * With stage null and action "Close Project", the prompt is "Save project before close
         * project?". When more than one project is open, the quoted project name follows
         * "project". A block design project names its checkpoint file instead. With a stage, the
         * whole sentence, stage name included, is lowercased.
         */
        public SaveDataDialog(String actionText, boolean showDontSave, boolean showCancel, DesignStage stage) {
            super(UnsavedChangesManager.this.projectContext.getParentWindow(), 3,
            		stage != null ? "Save " + stage.getTaskName() : saveActionTitle(UnsavedChangesManager.this.project) );

            String extra = "";
            this.stage = stage;
            if (PlanAhead.getInstance().getProjects().size() > 1)
                extra = " '" + projectContext.getProject().getName() + "'";
            
            if ( this.stage == null ) {
                File dcpFile = null;
                if ( project.isBlockDesign() ) {
                    Design design = project.findBlockDesignProject();
                    dcpFile = new File( design.getDcpPath());
                }
                
                promptText = project.isBlockDesign() ? "Save checkpoint '" + dcpFile.getName() + "'" : "Save project" + extra;
                promptText = promptText + " before " + actionText.trim().toLowerCase() + "?";
            }
            else {
                promptText = ("Save " + this.stage.getDesignName() + " before " + actionText).trim().toLowerCase() + "?";
            }
            
            this.showDontSave = showDontSave;
            this.showCancel = showCancel;
            init();
        }

        /**
         * Used by saveAllDesigns. It has no Don't Save button, keeps Cancel, and its prompt asks
         * no question, for example "Save project 'proj'".
         */
        public SaveDataDialog() {
            super(UnsavedChangesManager.this.projectContext.getParentWindow(), 1,
                  saveActionTitle(UnsavedChangesManager.this.project) );
            File dcpFile = null;
            if (project.isBlockDesign()) {
                  Design design = project.findBlockDesignProject();
                  dcpFile = new File(design.getDcpPath());
            }
            this.promptText = "Save " + (project.isBlockDesign() ? "checkpoint '" + dcpFile.getName()
                    : "project '" + projectContext.getProject().getName()) + "'";
            		
            showDontSave = false;
            init();
        }
        
        @Override
        protected String getTitleText() {
            return promptText;
        }

        @Override
		protected Component createBodyComponent() 
        {
            dataPanel = createTitledForm("Data to Save");
            
            for (Design design: projectContext.getProject().getProjects()) {
                // A design gets a row when all three conditions hold. First, it has a source
                // reference, or no stage is set, or the stage matches its results mode. Second, it
                // is not an IP integrator design while a stage other than IP_INTEGRATOR is set.
                // Third, it needs saving or has an open IP block.
                if ((design.hasSourceRef() || stage == null || stage.equals(DesignStage.fromResultsKind(design.getDesignMode())))
                    && !(design.isIpIntegrator() && stage != null && !stage.equals(DesignStage.IP_INTEGRATOR))
                    && (design.needsSaveNow() || (design.isIpIntegrator() && design.getIpBlock().isOpen())))
                    addDesignRow(design);
            }
            
            ProjectDesignWindow designWin = projectContext.getDesignView();
            Collection<EditableDocument> editors = new ArrayList<>();
            // Without a stage all unsaved editors of the current window are listed,
            // otherwise only the editors of the selected designs
            if (stage == null) {
                editors = designWin.getDesignPanel().getUnsavedTextViews();
            } else {
                // With a stage, editors come only from designs already added by addDesignRow, so
                // the design rows must be built before this step.
                for (Design design:selectedDesigns) {
                    EditableDocument editor = findTextEditorForDesign(design);
                    if (editor != null)
                        editors.add(editor);
                }
            }
            addTextEditorsRow(editors);
            
            if (!AppEnvironment.isVivadoLab()) {
                addIpPackageRows(projectContext.getDesignWindow(DesignStage.PROJECT_MANAGER));
            }

            return dataPanel;
        }
        
        /**
         * Adds a checked row, "Package IP - " plus name and version, for each IP packager view
         * whose current IP is packageable and not read-only. The views come from the project
         * manager window, and nothing is added when that window or its panel is missing.
         */
        private void addIpPackageRows(ProjectDesignWindow designWindow) {
            if (designWindow == null || designWindow.getDesignPanel() == null) return;
            ArrayList<IpPackagerView> ipPackagerViews = designWindow.getDesignPanel().getIpPackagerViews();
            
            if (!CollectionUtils.hasElements(ipPackagerViews)) return;
            
            for (IpPackagerView packagerView : ipPackagerViews) {
                final Component2 ipPackage = packagerView.getCurrentIp();
                if (ipPackage != null && !ipPackage.isReadOnly() && ipPackage.isPackageable()) {
                    String rowText = "Package IP - " + ipPackage.getName() + " " + ipPackage.getVersion();
                    selectedIpPackages.add(ipPackage);
                    
                    final CheckBox checkPackage = this.dataPanel.addCheckBox(0, rowIndex++, rowText, true, (Resource2) null, true, true);
                    checkPackage.setFocusable(false);
                    checkPackage.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            if (checkPackage.isSelected()) {
                                selectedIpPackages.add(ipPackage);
                            } else {
                                selectedIpPackages.remove(ipPackage);
                            }
                            updateSaveButton();
                        }
                    });
                }
            }
        }
        
        /**
         * IP integrator designs are shown by block name. Other designs show type, an optional
         * design name, the constraint set, and a suffix. Example: a design whose constraint set
         * has three files gets " - 3 files"; with only top.xdc it gets " - top.xdc"; with none it
         * falls back to the default constraints file's name.
         */
        private void addDesignRow(final Design design) {
            selectedDesigns.add(design);
            String projectName = project.countProjectsOfType(design.getDesignMode()) > 1 ? design.getName() + " - " : "";
            
            String rowText;
            String designTitleLocal = "Design";
            String blockDesnTitle = "Block Design";
            String toolTip;
            
            
            if ( design.isIpIntegrator()) {
            	toolTip = Strings2.SaveProjectUtils_BLOCK_DESIGN + " - " + design.getIpBlock().getName();
            }
            else {
                toolTip = design.getTypeName() + " " + Strings2.SaveProjectUtils_DESIGN + " - " + projectName + design.getNetlistDesign().getName();
            }

            if ( design.isIpIntegrator()) {
            	String ipBlocName = design.getIpBlock().getName();
            	rowText = blockDesnTitle + " - " + ipBlocName; 
            }
            else {
	            ArrayList<SrcFile> files = design.getFloorplanHandle().getFileSetIndex().filesFor( design.getNetlistDesign());
	            SrcFile defaultConstrs = design.getNetlistDesign().getConstraintsFile();
	            
	            // suffix: the single file, the file count or the default constraints file
	        	 String suffixStr = "";
	        	 if ( files.size() == 1 )
	        		suffixStr = " - " + files.get(0).getName();
	        	 else if ( files.size() > 1)
	        		suffixStr = " - " + files.size() + " files";
	        	 else if ( defaultConstrs != null)
	        		suffixStr = " - " + defaultConstrs.getName();
	
	        	 rowText = design.getTypeName() + " " + designTitleLocal + " - " + projectName + design.getNetlistDesign().getName() + suffixStr;
      		}
            
            // With includeBlockDesigns set, a design with an IP block gets a disabled checkbox
            // beside a separate label, so it stays selected and cannot be unchecked, and
            // showDontSave is cleared.
            boolean includeDesignInSave = design.getIpBlock() == null || !includeBlockDesigns;
            if (!includeDesignInSave) showDontSave = false;
            final CheckBox checkDesign;
            if (includeDesignInSave) {
                checkDesign = this.dataPanel.addCheckBox(0, rowIndex++, rowText, true, (Resource2) null, true, true);
            } else {
                checkDesign = new CheckBox("", true, (Resource2) null);
                checkDesign.setEnabled(false);
                // a disabled checkbox next to an enabled label
                JPanel checkDesignPanel = new JPanel(new BorderLayout(0, 0));
                checkDesignPanel.add(checkDesign, BorderLayout.WEST);
                checkDesignPanel.add(new RecordableLabel(rowText), BorderLayout.CENTER);
                this.dataPanel.addComponentRow(0, rowIndex++, checkDesignPanel, true);
            }
            checkDesign.setToolTipText(toolTip);
            checkDesign.setFocusable(false);
            checkDesign.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (checkDesign.isSelected()) {
                        selectedDesigns.add(design);
                    } else {
                        selectedDesigns.remove(design);
                    }
                    
                    updateSaveButton();
                }
            });
        }
        
        /**
         * All unsaved editors share one checked row. textEditorsSelected follows that box, and
         * collectSaveTargets reads it to decide whether editors are grouped for saving.
         */
        private void addTextEditorsRow(Collection<EditableDocument> dirtyTextEditors) {
            if (dirtyTextEditors == null || dirtyTextEditors.size() == 0) {
                return;
            }
            textEditorsSelected = true;
            String rowText = joinEditorNames("Text Editors - ", dirtyTextEditors);            
            final CheckBox checkEditor = this.dataPanel.addCheckBox(0, rowIndex++, rowText, true, (Resource2) null, true, true);
            checkEditor.setFocusable(false);
            checkEditor.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    textEditorsSelected = checkEditor.isSelected();
                    updateSaveButton();
                }
            });
        }
        /**
         * Save stays enabled while any row is still checked.
         */
        private void updateSaveButton() {
            this.saveButton.setEnabled(this.hasAnySelection());
        }
        
        @Override
		protected void initButtons(JPanel buttonsRow) 
        {
            buttonsRow.setLayout( new FlowLayout( FlowLayout.RIGHT ));
            Descriptions.nextDescription = "Save Selected Data";
            this.saveButton = createButton("Save", Strings2.SaveProjectUtils_SAVE);
            Descriptions.nextDescription = "Proceed without Saving";
            ResourceJButton dontSaveButton = createButton("Don't Save", Strings2.SaveProjectUtils_DONT_SAVE);
            ResourceJButton cancelButton = createButton("Cancel", Strings2.SaveProjectUtils_CANCEL);

            this.saveButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // When warnIfBusy returns true, the dialog stays open and nothing is
                    // submitted.
                    if (!AppEnvironment.warnIfBusy(SaveDataDialog.this)) {
                    	SaveDataDialog.this.submit();
                    }
                }
            });

            dontSaveButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (AppEnvironment.warnIfBusy(SaveDataDialog.this))
                        return;
                    // Clearing every choice makes hasAnySelection false, which the callers treat
                    // as running the action without saving.
                    selectedDesigns.clear();
                    selectedIpPackages.clear();
                    textEditorsSelected = false;
                    projectSelected = false;
                    proceedWithoutSaving = true;
                    submit();
                }
            });

            cancelButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e) {
                	SaveDataDialog.this.cancelled = true;
                	SaveDataDialog.this.cancel();
                }
            });

            // Save and Don't Save share the wider of their preferred widths; Cancel gets it only
            // when shown.
            int width = 0;
            width = Math.max(width, this.saveButton.getPreferredSize().width);
            width = Math.max(width, dontSaveButton.getPreferredSize().width);
            
            ComponentUtils.setPreferredWidth(this.saveButton, width);
            if (showDontSave)
                ComponentUtils.setPreferredWidth(dontSaveButton, width);
            if (showCancel)
                ComponentUtils.setPreferredWidth(cancelButton, width);

            buttonsRow.add(this.saveButton);
            if (showDontSave)
                buttonsRow.add(dontSaveButton);
            if (showCancel)
                buttonsRow.add(cancelButton);
            getRootPane().setDefaultButton(this.saveButton);
        }
        
        public boolean wasCancelled() {
            return cancelled;
        }

        public boolean isProceedWithoutSaving() {
            return proceedWithoutSaving;
        }
        
        public Collection<Design> getSelectedDesigns() {
            return selectedDesigns;
        }
        
        public Collection<Component2> getSelectedIpPackages() {
            return selectedIpPackages;
        }
        
        public boolean isDesignSelected(Design c) {
            return selectedDesigns.contains(c);
        }
        
        
        public boolean hasTextEditorSelected() {
            return textEditorsSelected;
        }
        
        public boolean isProjectSelected() {
            return projectSelected;
        }
        
        @Override
        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            size.width = Math.max(ComponentUtils.scaleFloat(400.0F), size.width); // Make it a little wider so user can see data to save
            return size;
        }
        
        /**
         * Callers use this to tell a save from a plain continue; updateSaveButton uses it to
         * enable Save.
         */
        public boolean hasAnySelection() {
            return textEditorsSelected || selectedDesigns.size() > 0 || projectSelected || selectedIpPackages.size() > 0;
        }
     }
    
    // Lets the user choose which changes to a shared constraint set are saved
    private class ConstraintsConflictDialog extends MessageDialog {
        /**
         * Maps each radio button to what it stands for: a ProjectDesignWindow, or the whole editor
         * list for the single text editor button. It stays null in the single-checkbox layout.
         */
        private HashMap<ResourceRadioButton, Object> choices;
        private FileSet fileSet;
        private ArrayList<ProjectDesignWindow> designWindows;
        private ArrayList<EditableDocument> editorFiles;
        private CheckBox singleCheckBox;

        @Override
        protected String getTitleText() {
            String title;
            if (isSingleSetEdit()) {
                title = "Constraint set '" + designWindows.get(0).getProjectBase().getNetlistDesign().getName() + "' has been edited in memory and on disk.";
            } else {
                title = "There are unsaved changes to constraints set '"+fileSet.getName()+"' in multiple editors. Please choose which changes to save.";
            }
            return title;
        }
        
        /**
         * Single-set layout: exactly one design, no editors, and that design is stale. It shows
         * one checkbox instead of radio buttons.
         */
        private boolean isSingleSetEdit() {
            return designWindows.size() == 1 && editorFiles == null && designWindows.get(0).getProjectBase().isStale();
        }
        
        public ConstraintsConflictDialog(FileSet fileSet, ArrayList<ProjectDesignWindow> designWindows, ArrayList<EditableDocument> editorList) {
            super(projectContext.getParentWindow(), 2, "Save Constraints Conflict");
            this.fileSet = fileSet;
            this.designWindows = designWindows;
            this.editorFiles = editorList;
            init();
        }
        
        @Override
        protected Component createBodyComponent() {
            ButtonGroup choiceGroup = new ButtonGroup();
            FormPanel colorsPanel = createTitledForm("Changes to Save");
            
            if (isSingleSetEdit()) {
                for (ProjectDesignWindow currView : designWindows) {
                    singleCheckBox = colorsPanel.addCheckBox(0, 0, describeDesign(currView.getProjectBase()), true, (Resource2) null, true, true);
                }
            } else {
                int row = 0;
                choices = new HashMap<ResourceRadioButton, Object>();
    
                for (ProjectDesignWindow currView : designWindows) {
                    // The first design's button starts selected, so the group begins with exactly
                    // one choice. A stale design adds an indented warning row, which takes its own
                    // row index.
                    ResourceRadioButton radio = new ResourceRadioButton(describeDesign(currView.getProjectBase()), row == 0, (Resource2) null);
                    choiceGroup.add(radio);
                    colorsPanel.addComponentRow(0, row, radio, true);
                    choices.put(radio, currView);
                    row++;
                    if (currView.getProjectBase().isStale()) {
                        String msg = "is out-of-date. Save will overwrite data on disk.";
                        String toolTip = "'" + currView.getProjectBase().getName() + "' " + Strings2.SaveProjectUtils_IS_OUT_OF_DATE_SAVE_WILL_OVERWRITE;
                        RecordableLabel warn = colorsPanel.addIconLabel(0, row++, "'" + currView.getProjectBase().getName() + "' is out-of-date. Save will overwrite data on disk.", Icons.WARNING.getIcon(), true);
                        warn.setToolTipText(toolTip);
                        warn.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 33, 0, 0));
                    }
                }
    
                // All editors share a single radio button labelled like "Text Editors - a.xdc,
                // b.xdc".
                if (editorFiles != null) {
                    String extra = "Text Editor";
                    if (editorFiles.size() > 1) {
                        extra = extra + "s";
                    }
                    extra = extra + " - ";
                    boolean appended = false;
                    for (EditableDocument editor : editorFiles) {
                        if (appended) {
                            extra = extra + ", ";
                        }
                        appended = true;
                        extra = extra + editor.getFile().getName();
                    }
                    ResourceRadioButton radio = new ResourceRadioButton(extra, Strings2.SaveProjectUtils_TEXT_EDITOR);
                    choiceGroup.add(radio);
                    colorsPanel.addComponentRow(0, row, radio, true);
                    choices.put(radio, editorFiles);
                }
            }
            return colorsPanel;
        }
        
        @Override
        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            // Unlike the other dialogs here, the 500 minimum is not scaled.
            size.width = Math.max(size.width, 500);
            return size;
        }
        
        /**
         * The chosen entry is saved and every other entry is reloaded later. A chosen window goes
         * to pendingSaveDesigns, the others to designsToRefresh. The chosen editor list goes to
         * textEditorFilesToSave, otherwise to textEditorFilesToReload. In the single layout, the
         * checkbox picks saving or refreshing. super.submit() comes last, after the lists are
         * filled.
         */
        @Override
        public void submit() {
            if (choices != null) {
                for (ResourceRadioButton radio : choices.keySet()) {
                    Object designOrEditor = choices.get(radio);
                    if (designOrEditor instanceof ProjectDesignWindow) {
                        ProjectDesignWindow currView = (ProjectDesignWindow)designOrEditor;
                        if (radio.isSelected()) {
                            pendingSaveDesigns.add(currView);
                        } else {
                            designsToRefresh.add(currView);
                        }
                    } else {
                        if (radio.isSelected()) {
                            ArrayList<EditableDocument> editorFiles = (ArrayList<EditableDocument>)designOrEditor;
                            textEditorFilesToSave.addAll(editorFiles);
                        } else {
                            ArrayList<CodeView> editorFiles = (ArrayList<CodeView>)designOrEditor;
                            textEditorFilesToReload.addAll(editorFiles);
                        }
                    }
                }
            } else if ( singleCheckBox != null ) {
                ProjectDesignWindow currView = designWindows.get(0);
                if ( singleCheckBox.isSelected() ) {
                    pendingSaveDesigns.add( currView );
                } else {
                    designsToRefresh.add(currView);
                }
            }
            super.submit();
        }
    }

    /**
     * Runs Save Project As as a progress task while listening for FILE_SET_CHANGE events, so
     * editors on source files can be reopened on the files the save imported. The subscription
     * starts in the constructor and ends in taskFinished. collectEditors runs before
     * saveProjectAsImpl, so the editor map holds the files as they were before the save.
     */
    private class SaveProjectAsTask extends MessageDialogBase implements TclEventListener {
        private String projectDirectory;
        private String projectName;
        private boolean copySources;
        private boolean showUpgrade;
        private HashMap<SrcFile, CodeView> editorByFile = new HashMap<>();
        private HashMap<SrcFile, SrcFile> changedFiles = new HashMap<>();

        public SaveProjectAsTask(String dirName, String name, boolean copySources, boolean showUpgrade) {
            super(UnsavedChangesManager.this.projectContext);
            this.projectDirectory = dirName;
            this.projectName = name;
            this.copySources = copySources;
            this.showUpgrade = showUpgrade;
            EventBus.getInstance().subscribe(EventType.FILE_SET_CHANGE, null, this);
        }
        
        @Override
        public String getTitle() {
          return "Save Project As";
        }

        @Override
        public String getMessage() {
          return "Saving project to " + projectDirectory + FileUtils3.SEPARATOR + projectName + "...";
        }

        @Override
        public boolean isCancelable() {
            return false;
        }

        @Override
        public void execute() {
            collectEditors();
            ProjectCommands.saveProjectAsImpl(project, projectName, projectDirectory, copySources, 
                                                 true);
        }

        @Override
        public void taskFinished(int status) {
            // After the save: reopen editors on imported files, close code views on archive paths,
            // then save with the lists gathered by saveProjectAs.
            restoreSavedFiles();
            removeStaleTextEditors();
            performSave(null);
            
            // Pairs with the subscribe in the constructor; events after this point are not
            // recorded.
            EventBus.getInstance().unsubscribe(this);

            if (showUpgrade) {
                // offer to upgrade the IP of the saved project
                new IpUpgradeDialog(projectContext.getDesignView()).showCentered();
            }
        }
        
        /**
         * Each imported file is stored as both key and value. restoreSavedFiles can then look it
         * up with an equal SrcFile recorded before the save and open the file the stored one
         * points to.
         */
        @Override
        public void handleTclEvent(TclEvent event) {
            if (event.getType() == EventType.FILE_SET_CHANGE) {
                FileSetChangeSummary fileSetChange = new FileSetChangeSummary(event.getFirstDataPtr());
                SrcFileIter iter = fileSetChange.createImportedFilesIter();
                
                while (iter.hasNext()) {
                    SrcFile srcFile = iter.nextFile();
                    if (srcFile == null) continue;
                    changedFiles.put(srcFile, srcFile);
                }
            }
        }
                
        private void registerSourceEditor(SrcFile srcFile) {
            CodeView editor = projectContext.getDesignView().getDesignPanel().findCodeViewForFile(srcFile.getFile());
            if (editor != null) {
                editorByFile.put(srcFile, editor);
            }
        }

        /**
         * Registers the open editors for files of the source file set, every file set and every
         * constraint file set. A file found in several sets keeps a single map entry.
         */
        private void collectEditors() {
            if (project.getDesigns() == null) return;
            
            SrcFileIter iter = project.getDesigns().getSourceFileSet().getSrcFileIterator();
            while (iter.hasNext()) {
                registerSourceEditor(iter.nextFile());
            }
            
            for (FileSet fileSet : project.getDesigns().getFileSets()) {
                iter = fileSet.getSrcFileIterator();
                while (iter.hasNext()) {
                    registerSourceEditor(iter.nextFile());
                }
            }
                
            for (FileSet fileSet : project.getDesigns().getConstraintFileSets()) {
                iter = fileSet.getSrcFileIterator();
                while (iter.hasNext()) {
                    registerSourceEditor(iter.nextFile());
                }
            }
        }
        
        private void restoreSavedFiles() {
            for (SrcFile file : editorByFile.keySet()) {
                CodeView editorTmp = editorByFile.get(file);
                SrcFile newFileTmp = changedFiles.get(file);
                if (newFileTmp != null) {
                    editorTmp.openFile(newFileTmp.getFile());
                }
            }
        }
    }
    
    /**
     * Shown when no run matches a saved design. It offers either making the design's constraint
     * set and part active on the current run, or creating a new run with them. Elaborated designs
     * are compared with the secondary run, others with the primary run.
     */
    private static class UpdateRunDialog extends StandardDialog2 {
        private Design design;
        private LabeledRadio activeRunOption;
        private ProjectManager project;
        private MainViewManager projectContext;
            
        public UpdateRunDialog(Component parentWindow, MainViewManager projectContext, ProjectManager project, Design design) {
            super(parentWindow, "Update Run");
            this.project = project;
            this.projectContext = projectContext;
            this.design = design;
            init();
            getContentPane().setPreferredSize(ComponentUtils.scaledDimension(600, 180));
        }
        
        @Override
        protected String getTitleText() {
            return "The settings for the design you have just saved do not match those of the active run. You can either update the active run or create a new run with these settings.";
        }
        
        private boolean isPartChanged() {
            // Compares the design's part with the part of the run it would update;
            // isConstraintSetChanged does the same for the constraint set.
            DeviceInfo part = design.isElaborated() ? project.getPartFor(project.getSecondaryRun()) : project.getPartFor(project.getPrimaryRun());
            return !part.equals(design.getPart());
        }
        
        private boolean isConstraintSetChanged() {
            FileSet fileSet = design.isElaborated() ? project.getDesignSource(project.getSecondaryRun()) : project.getDesignSource(project.getPrimaryRun());
            return !fileSet.equals(design.getNetlistDesign());
        }
        
        @Override
        protected Component createBodyComponent() {
            RadioGroupPanel radioPanel = new RadioGroupPanel();
            radioPanel.setBorder(ComponentUtils.createTitledBorder("Save Constraints Settings"));
            String activeRunText = "";
            if (isConstraintSetChanged()) {
                activeRunText += " with constraint set '"+design.getNetlistDesign().getName()+"' ";
            }
            String makeActiveText = "Make ";
            // The make-active text names the constraint set only when the project has more than
            // one file set, and names the part only when it differs, joined with "and" when the
            // constraint set also changed.
            if (project.getDesigns().getFileSetCount() > 1)
                makeActiveText += "constraint set '"+design.getNetlistDesign()+"' ";
            if (isConstraintSetChanged()) {
                String constraintSetText = " constraint set '"+design.getNetlistDesign()+"' ";
            }
            if (isPartChanged()) {
                if (isConstraintSetChanged()) {
                    makeActiveText += "and ";
                }
                makeActiveText += "part '"+design.getPartLabel()+"'";
            }
            activeRunOption = radioPanel.addUnselectedRadioButton(makeActiveText + " active", null);
            String createNewTooltip = Strings2.SaveProjectUtils_CREATE_NEW + " " + (design.isElaborated() ? Strings2.SaveProjectUtils_SYNTHESIS + " " : Strings2.SaveProjectUtils_IMPLEMENTATION + " ") + " " + Strings2.SaveProjectUtils_RUN;
            String usingText = "using";
            // The new-run text likewise lists only what differs from the run, so with nothing
            // changed it reads just "... run using".
            if (isConstraintSetChanged()) {
                usingText += " constraint set '"+design.getNetlistDesign()+"'";
            }
            if (isPartChanged()) {
                if (isConstraintSetChanged()) {
                    usingText += " and";
                }
                usingText += " part '" + design.getPartLabel() + "'";
            }
            String newSynthesisRunText = "Create a new synthesis run";
            String newImplementationRunText = "Create a new implementation run";
            radioPanel.addUnselectedRadioButton("Create a new " + (design.isElaborated() ? "synthesis" : "implementation") + " run " + usingText, design.isElaborated() ? Strings2.SaveProjectUtils_CREATE_NEW_SYNTHESIS_RUN : Strings2.SaveProjectUtils_CREATE_NEW_IMPLEMENTATION_RUN);
            
            radioPanel.addGlue();
            activeRunOption.setSelected(true);
            return radioPanel;
        }
        
        /**
         * The selected radio button picks the follow-up. The make-active option applies the
         * design's part and constraint set to the run through ExpRunCommands.applyProperties. The
         * other option opens CreateRunsWizard for a synthesis run when the design is elaborated,
         * otherwise for an implementation run.
         */
        @Override 
        public void submit() {
            super.submit();
            if (activeRunOption.isRadioSelected()) {
                updateActiveRun();
            } else {
                createNewRun();
            }
        }
        
        public void updateActiveRun() {
            super.submit();
            Experiment run = design.isElaborated() ? project.getSecondaryRun() : project.getPrimaryRun();
            ExpRunCommands.applyProperties(project, run, null, null, null, design.getPart(), design.getNetlistDesign(), null, true, false);
        }
        
        private void createNewRun() {
            super.submit();
            CreateRunsWizard wizard = new CreateRunsWizard(projectContext.getPrimaryWindow().getDesignView(), design.isElaborated() ? CreateRunsWizard.RunType.SYNTHESIS : CreateRunsWizard.RunType.IMPLEMENTATION);
            WizardDialogBase.showWizard(wizard);
        }
    }
}
