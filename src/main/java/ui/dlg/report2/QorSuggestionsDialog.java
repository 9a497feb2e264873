/*
 * Lets the user pick a QoR suggestions (RQS) file for one or more runs, or disable suggestions.
 * The flow matches the incremental dialog: submit validates the panel and runs a conflict-check
 * task in a progress dialog. When a feature flag is on, that task first switches AUTO_RQS and the
 * suggestion-run links between runs through Tcl. It then tests the chosen file against the active
 * file set. Its completion shows a conflict dialog on the event thread or starts an add-utility
 * task. That task imports or adds the file, resolves and normalizes its path, and on completion
 * writes RQS_FILES on every run.
 */
package ui.dlg.report2;

import java.awt.Component;
import java.awt.Insets;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.design.ConflictSet;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.data.experiment.Experiment;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.sourcefiles.SourceConflictDialog;
import ui.frmwork.Task.TaskEndListener;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.views.messages.MessageDialogBase;
import ui.views.propertyeditor.TableCells;

public class QorSuggestionsDialog extends StandardDialog2
{
    private static String TITLE = "Set QoR Suggestions";
    
    /**
     * Title and message for the warning raised when the resolved suggestions file is missing.
     */
    public static String MISSING_RQS_TITLE = "Could Not Find RQS Suggestions";
    public static String MISSING_RQS_MESSAGE = "This rqs file does not exist.";
    private QoRSuggestionsChooserPanel qorPanel;
    private ProjectManager project;
	private Component parent;
	private TaskEndListener listener;
	private TableCells.ChosenFile fileView;
	
	/**
	 * Null when the constructor argument was neither a run nor a collection; the check task then
	 * iterates nothing and the add task skips the run update.
	 */
	private Collection<Experiment> expRuns;
	/**
	 * Suggestions file already in use; an equal resolved path skips rewriting RQS_FILES.
	 */
	private String  previousFile;
	
    public QorSuggestionsDialog(Component parent,
                                ProjectManager project,
                                Object collection,
                                String previousFile,
                                TaskEndListener listener, 
                                TableCells.ChosenFile fileView)
    {
        super(parent, TITLE);
        this.parent = parent;
        this.project = project;
        this.expRuns = toRunCollection(collection);

        this.previousFile = previousFile;
        this.listener = listener;
        this.fileView = fileView;
        qorPanel = new QoRSuggestionsChooserPanel(parent, getTitle(), project, previousFile, expRuns);
        init();
    }
    
    /**
     * Leaves listener and fileView null, so completion is not reported to a caller.
     */
    public QorSuggestionsDialog(Component parent,
                                ProjectManager project,
                                String previousFile,
                                Object collection)
    {
        super(parent, TITLE);
        this.parent = parent;
        this.project = project;
        this.expRuns = toRunCollection(collection);
        this.previousFile = previousFile;
        qorPanel = new QoRSuggestionsChooserPanel(parent, getTitle(), project, previousFile, expRuns);
        init();
    }

    public void setEnabledState(boolean state)
    {
    	qorPanel.setAutoApply(state);
    }
    
    @Override
    protected String getTitleText()
    {
		return "Apply QoR Suggestions to the current run. "
				+ "Specify an existing suggestions file or disable the "
				+ "suggestions. Suggestions are generated from report_qor_suggestions";
    }

    @Override
    protected Component createBodyComponent()
    {
        FormPanel panel = new FormPanel(false, new Insets(3, 0, 0, 0));
        panel.addComponentRow(0, 0, qorPanel, true);
        return panel;
    }
    
    /**
     * Same conversion as the incremental dialog: one Experiment gives a set of one, and an empty
     * collection gives an empty set. A collection holding any non-Experiment throws
     * IllegalArgumentException, and any other argument, null included, returns null.
     */
    protected static Collection<Experiment> toRunCollection(Object collection)
    {
        Collection<Experiment> result = new HashSet<>();
        if(collection instanceof Experiment)
        {
            result.add((Experiment)collection);
        }
        else if(collection instanceof Collection<?>)
        {
            Iterator<?> iter = ((Collection<?>)collection).iterator();
            
            while(iter.hasNext())
            {
                Object obj = iter.next();
                
                if(obj instanceof Experiment)
                {
                    result.add((Experiment)obj);
                }
                else
                {
                    throw new IllegalArgumentException("collection arg contains non-ExpRun object");
                }
            }
        }
        else
        {
            result = null;
        }
        
        return result;
    }
    
    @Override
    public void submit()
    {
    	// On a failed validation the dialog stays open and nothing runs.
    	if(!qorPanel.validateSelection()) return;
    	
    	super.submit();    	
    	
    	
    	QorConflictCheckTask task = new QorConflictCheckTask(project);
    	ProgressDialog p = new ProgressDialog(this.parent, task);
    	p.setFailed(true);
    	p.start();
    }
    
    
    /**
     * Null until the dialog has finished.
     */
    public String getFileName()
    {
    	if ( !isFinished() )
    		return null;
    	
    	return qorPanel.getFileName();
    }
    
    /**
     * Background step that adjusts the runs' automatic RQS settings and then checks the chosen
     * file against the active file set. Unlike the incremental check it never returns early, so
     * the file check always runs.
     */
    private class QorConflictCheckTask extends MessageDialogBase
    {
    	private ProjectManager project; 
    	boolean canProceed;
    	boolean needsConfirm = false;
		private ConflictSet designFile;
		
		QorConflictCheckTask(ProjectManager project)
		{
			this.project = project;
		}
		
		@Override
		public String getTaskName()
		{
			return "Checking for Conflicts";
		}
		
		@Override
		public String getTaskDescription()
		{
			return "Checking for conflicts...";
		}
		
		@Override
		public void doWork()
		{						
			// Without runs (expRuns null) there is nothing to iterate.
			Iterator<Experiment> iter = expRuns != null ? expRuns.iterator() : Collections.<Experiment>emptyIterator();
			// With the flag off, no run properties change here.
			if (FeatureFlags.getInstance().isEnabled("project.enableAutoRQS")) {
				// Suggestions on with auto-apply: each run gets AUTO_RQS enabled if it isn't
				// already. If the run has an RQS source run, apply-parent points that source's
				// AUTO_RQS.SUGGESTION_RUN at this run; otherwise any existing link on the source
				// is cleared. For example, run b whose source a has no suggestion run makes a's
				// property name b.
				if (QorSuggestionsDialog.this.qorPanel.isSuggestionsEnabled() && QorSuggestionsDialog.this.qorPanel.isAutoApply())
				{
					String name;
					while (iter.hasNext())
					{
						Experiment run = iter.next();
						name = run.getName();
						if (!run.getRqsSettings().isAutoRqs())
							TclCommandManager.getInstance().evalAndPrint("set_property AUTO_RQS 1 [get_runs "+name+"]");
						
						Experiment sourceRun = run.getRqsSourceRun();
						
						if( sourceRun != null )
						{
							if(qorPanel.isApplyParent())
							{
								Experiment a_sourceRun = sourceRun.getRqsSettings().getSuggestionRun();
								// The property is written only when the source does not already
								// name this run.
								if (a_sourceRun == null || !a_sourceRun.equals(run))
									TclCommandManager.getInstance().evalAndPrint("set_property AUTO_RQS.SUGGESTION_RUN " + name + " [get_runs " + sourceRun.getName() + "]");
							}
							else if ( sourceRun.getRqsSettings().getSuggestionRun() != null )
							{
								TclCommandManager.getInstance().evalAndPrint("set_property AUTO_RQS.SUGGESTION_RUN  \"\" [get_runs " + sourceRun.getName() + "]");
							}
						}
					}				
				} else {
					// Suggestions off or not auto-applied: AUTO_RQS is switched off where it is
					// on, and any suggestion-run link on the source run is cleared.
					String name;
					while (iter.hasNext())
					{
						Experiment run = iter.next();
						name = run.getName();
						if (run.getRqsSettings().isAutoRqs())
							TclCommandManager.getInstance().evalAndPrint("set_property AUTO_RQS 0 [get_runs "+name+"]");
						
						Experiment sourceRun = run.getRqsSourceRun();
						
						if( sourceRun != null && (sourceRun.getRqsSettings().getSuggestionRun() != null))
						{
							TclCommandManager.getInstance().evalAndPrint("set_property AUTO_RQS.SUGGESTION_RUN  \"\" [get_runs " + sourceRun.getName() + "]");
						}
					}				
				}
			}

	        // if we have an existing fileset, check for conflicts,
	        // but if we don't, we don't care whether any exist.
			if ( qorPanel.hasExistingFileSelected() &&
					qorPanel.isCopySourcesSelected())
				needsConfirm = true;
	        // The conflict set stays empty when no file is chosen.
	        designFile = new ConflictSet();
	        File f = qorPanel.getFile(); 
	        if ( f != null ) designFile.addFile(FileUtils3.toDesignPath(f));
	        
	        if(qorPanel.hasExistingFileSelected())
	        {
	        	// if there is no active file set, continue with the utility add
	        	FileSet designSet = project.getDesigns().getActiveFileSet();
	        	// With no active file set nothing can conflict, so the add goes ahead.
	        	canProceed = designSet == null || designSet.importSrcs(designFile, false);
	        }else{
	        	canProceed = true;
	        }
	    }
	    
		@Override
		public void onFinished(int status)
		{
	        if ( status == TaskStatus.STATUS_CANCELED )
	            return;

	        // A conflict dialog appears only when the import reported a problem and an existing
	        // file with copy sources was chosen. The add starts only if no conflicts remain after
	        // the dialog.
	        if ( !canProceed && needsConfirm && qorPanel.getFile() != null)
	        {        	        	
	            SwingUtilities.invokeLater(new Runnable()
				    {
	                    @Override
	                    public void run()
	                    {
	                    	SourceConflictDialog dlg = new SourceConflictDialog(parent, designFile, 0);
	                    	dlg.showCentered();
	                    	if ( designFile.hasNoConflicts() )
	                    		startAddUtility();
	                    }				
				    });
	        }else{
	        	startAddUtility();
	        }
		}
		
		/**
		 * The caller's listener is attached to the add task, so it fires after the file is added.
		 */
		private void startAddUtility()
		{
			MessageDialogBase task = new QorAddUtilityTask(project, designFile);
			if ( listener != null ) 
				task .setTaskListener(listener);
			new ProgressDialog(parent, task).start();
		}
    }
	
    private class QorAddUtilityTask extends MessageDialogBase
    {
    	private ProjectManager project; 
    	private ConflictSet designFile;
    	/**
    	 * Starts empty so the equals test in onFinished never sees null.
    	 */
    	String resolvedFile = "";
    	
    	QorAddUtilityTask(ProjectManager project, ConflictSet designFile)
    	{
    		this.project    = project;
    		this.designFile = designFile;
    	}
    	
    	@Override
    	public String getTaskName()
    	{
    		return "Add Utility ";
    	}
    	
    	@Override
    	public String getTaskDescription()
    	{
    		return "Adding Utility...";
    	}
    	
    	@Override
    	public void doWork()
    	{
    		if(project != null)
    		{
    		    FileSet definitions = project.getDesigns().getActiveFileSet();
    		    // Without an active file set nothing is added, and resolvedFile stays empty and is
    		    // not normalized.
    		    if ( definitions == null ) return;
    		    
    		    File df = qorPanel.getFile();
    		    if ( df != null )
    		    {
    		    	// Copy mode imports the file unless a local copy already exists in the set.
    		    	if (hasValidSuggestions())
    		    	{
    		    		SrcFile cur = definitions.findSrcFile(df);
    		    		if ( cur==null || !cur.isLocal() )
    		    		{
    		    			DesignActions.importFilesWithOptions(project, definitions, Collections.singletonList(df), true, designFile == null || designFile.hasNoConflicts());
    		    			
    		    			definitions.findFileInSet(df);
    		    		}
    		    	}
    		    	else
    		    	{
    		    		// Reference mode adds the original file only when the set does not already
    		    		// hold it.
    		    		SrcFile cur = definitions.findSrcFile(df);
    		    		if ( cur == null )  // no copy is available so add it
    		    			DesignActions.addFiles(project, definitions, Collections.singletonList(df), false, false);
    		    	}
    		    }
    		    
    		    // In copy mode the runs reference the imported copy, found by its imported path;
    		    // with no match resolvedFile stays empty.
    		    if( df != null && hasValidSuggestions() )
    		    {
    		    	SrcFileIter iter = definitions.getSrcFileIterator();
    		    	while(iter != null && iter.hasNext())
    		    	{
    		    		SrcFile sf = iter.nextFile();
    		    		if (sf.getImportedPath().equals(FileUtils3.toImportedPath(df)))
    		    		{
    		    			resolvedFile = sf.getFullPath();
    		    			break;
    		    		}
    		    	}
    		    }
    		    else if (df != null )
    		    	resolvedFile = df.getAbsolutePath();
    		    // Normalized whether or not a file was chosen, so the comparison with previousFile
    		    // and the RQS_FILES value use the same form.
    		    resolvedFile = FileUtils3.normalizePath(resolvedFile);
    		}
    		return;
    	}
    	
    	@Override
    	public void onFinished(int status)
    	{
    		if ( status == TaskStatus.STATUS_CANCELED )
    			return;
    		
    		// Unlike the incremental dialog, there is no flag that stops the result from being
    		// applied to the runs.
    		if (expRuns != null)
    		{
    			File file = qorPanel.getFile();
       
    			// An unchanged path leaves RQS_FILES alone.
    			if ( !resolvedFile.equals(previousFile) )
    			{ 
		    		// Warns only when StringUtils2.isEmptyFile holds for the chosen file and the
		    		// resolved path does not exist; otherwise every run gets the path.
		    		if ( StringUtils2.isEmptyFile(file) && !(new File(resolvedFile).exists()) )
		    		{
		    			HOptionPane.showTranslated(parent, MISSING_RQS_MESSAGE, MISSING_RQS_TITLE, JOptionPane.WARNING_MESSAGE);
		    		}else{
		    			for(Experiment run : expRuns)
		    			{
		    				// Braces keep a path containing spaces as one Tcl word; every run
		    				// receives the same file.
		    				TclCommandManager.getInstance().evalAndPrint("set_property RQS_FILES {" + resolvedFile + "} [get_runs " + run.getName() + "]");
		    			}
		    		}
    			}
    		}
    		// The base completion handling comes after any warning or property writes.
    		super.onFinished(status);
    	}
    }
    
    /**
     * True only in copy-sources mode, which makes the add task import the file and resolve the
     * path to the imported copy.
     */
    private boolean hasValidSuggestions()
    {
    	return qorPanel != null && qorPanel.isCopySourcesSelected();
    }
    
}
