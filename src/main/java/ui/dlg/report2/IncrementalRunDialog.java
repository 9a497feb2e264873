/*
 * Lets the user turn on incremental implementation or synthesis for one or more runs and pick the
 * checkpoint they start from. Submitting first validates the panel's selection, then runs a
 * conflict-check task inside a progress dialog. That task either writes the auto-checkpoint Tcl
 * properties and stops, or checks whether bringing the chosen file into the active file set
 * clashes with existing sources. When the check finishes, it either shows a conflict dialog on the
 * event thread or starts an add-utility task. The add-utility task imports or adds the file,
 * resolves its final path, and on completion applies it to every run after existence and device
 * checks. Both inner tasks read the dialog's panel, run set, listener and file view.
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
import ui.bdcmd.ExpRunCommands;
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
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.views.messages.MessageDialogBase;
import ui.views.propertyeditor.TableCells;

public class IncrementalRunDialog extends StandardDialog2
{
    /**
     * The title is swapped for the synthesis title when the first run taken from the set is a
     * synthesis run.
     */
    private static String TITLE = "Incremental Implementation";
    private static String SYNTHESIS_TITLE = "Incremental Synthesis";
    
    /**
     * Titles and messages for the warnings raised by the add-utility task's completion handler.
     */
    public static String MISSING_CHECKPOINT_TITLE = "Could Not Find Checkpoint";
    public static String MISSING_FILE_MESSAGE = "This incremental compile/synthesis file does not exist.";
    public static String MISMATCH_MESSAGE = "Design Run and checkpoint have mismatched devices.";
    public static String MISMATCH_TITLE = "Device Mismatch";
    
    private IncrementalCompilePanel incrementalPanel;
    private ProjectManager project;
	private Component parent;
	private TaskEndListener listener;
	private TableCells.ChosenFile fileView;
	
	/**
	 * Null when the constructor argument was neither an Experiment nor a Collection; otherwise a
	 * HashSet, so duplicate runs collapse and iteration order is not fixed.
	 */
	private Collection<Experiment> expRuns;
	/**
	 * When false, the add-utility task's completion handler leaves the runs' checkpoint and
	 * directory untouched.
	 */
	private boolean applyToRuns = true;
	/**
	 * Checkpoint already in use; if the resolved path equals it, the incremental checkpoint is not
	 * set again.
	 */
	private String  previousFile;
    
    public IncrementalRunDialog(Component parent,
                                ProjectManager project,
                                Object collection,
                                String previousFile,
                                TaskEndListener listener, 
                                TableCells.ChosenFile fileView)
    {
    	// Defaults both checkpoint management and applying the result to runs to true.
    	this(parent, project, collection, previousFile, listener, fileView, true, true);
    }

    public IncrementalRunDialog(Component parent,
            ProjectManager project,
            Object collection,
            String previousFile,
            TaskEndListener listener, 
            TableCells.ChosenFile fileView, 
            boolean manageCheckpoints,
            boolean applyToRuns)
    {
        super(parent, TITLE);
        this.parent = parent;
        this.project = project;
        this.expRuns = toRunCollection(collection);
        
        // Synthesis mode is decided by whichever run the set's iterator returns first; an empty or
        // null set means implementation mode.
        boolean isSynthesis = expRuns != null && expRuns.size() > 0
                && expRuns.iterator().next().isSynthesisRun();
        
        if (isSynthesis) setTitle(SYNTHESIS_TITLE);
        
        this.previousFile = previousFile;
        this.listener = listener;
        this.fileView = fileView;
        this.manageCheckpoints = manageCheckpoints;
        this.applyToRuns  = applyToRuns;
        
        // The panel is built after the title may have changed, so it receives the synthesis title
        // when that applies.
        incrementalPanel = new IncrementalCompilePanel(parent, expRuns, getTitle(), project, previousFile, isSynthesis, this.manageCheckpoints);
        init();
    }
    
    /**
     * Leaves listener and fileView null, so no caller is notified and no file view is updated;
     * manageCheckpoints and applyToRuns keep their field defaults of true.
     */
    public IncrementalRunDialog(Component parent,
                                ProjectManager project,
                                String previousFile,
                                Object collection)
    {
        super(parent, TITLE);
        this.parent = parent;
        this.project = project;
        this.expRuns = toRunCollection(collection);
        boolean isSynthesis = expRuns != null && expRuns.size() > 0
                && expRuns.iterator().next().isSynthesisRun();
        
        if (isSynthesis) setTitle(SYNTHESIS_TITLE);
        
        this.previousFile = previousFile;
        incrementalPanel = new IncrementalCompilePanel(parent, expRuns, getTitle(), project, previousFile, isSynthesis, true);
        init();
    }

    public void setEnabledState(boolean state)
    {
    	incrementalPanel.setAutoCheckpointSelected(state);
    }
    
    @Override
    protected String getTitleText()
    {
    	// Repeats the constructor's first-run test, so the heading text and the title always
    	// agree.
    	boolean isSynth = (expRuns != null && expRuns.size() > 0 && expRuns.iterator().next().isSynthesisRun()) ? true : false;
    	return "Enable incremental " + (isSynth ? "synthesis" : "implementation") + " for this run." +
            " Allow the tool to automatically choose the design checkpoint from previous run" +
            " or choose a specific checkpoint";
    }
    
    @Override
    protected Component createBodyComponent()
    {
        FormPanel panel = new FormPanel(false, new Insets(3, 0, 0, 0));
        panel.addComponentRow(0, 0, incrementalPanel, true);
        return panel;
    }
    
    /**
     * Accepts a single run or a collection of runs: one Experiment gives a set of one, and a list
     * of two runs gives a set of two. An empty collection gives an empty set rather than null. A
     * collection holding any non-Experiment throws IllegalArgumentException, and null or any other
     * type returns null.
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
    	// On a failed validation the dialog stays open and no task is started.
    	if(!incrementalPanel.validateSelection()) return;
    	
    	super.submit();    	
    	
    	
    	// The conflict check starts only after the base submit has run.
    	IncrementalConflictCheckTask task = new IncrementalConflictCheckTask(project);
    	ProgressDialog p = new ProgressDialog(this.parent, task);
    	p.setFailed(true);
    	p.start();
    }
        
    /**
     * Returns null until the dialog has finished, so a cancelled dialog yields no file name.
     */
    public String getFileName()
    {
    	if ( !isFinished() )
    		return null;
    	
    	return incrementalPanel.getFileName();
    }
    
    /**
     * Background step that applies the auto-checkpoint settings and tests the chosen file against
     * the active file set. It records in canProceed and needsConfirm whether a conflict dialog is
     * needed, for onFinished to use.
     */
    private class IncrementalConflictCheckTask extends MessageDialogBase
    {
    	private ProjectManager project; 
    	boolean canProceed;
    	boolean needsConfirm = false;
		private ConflictSet designFile;
		
		IncrementalConflictCheckTask(ProjectManager project)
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
			// With checkpoint management off, the runs' AUTO_INCREMENTAL_CHECKPOINT settings are
			// left alone and only the conflict check runs.
			if (manageCheckpoints)
			{
				Iterator<Experiment> iter = expRuns.iterator();
			
				// Auto mode: each run gets AUTO_INCREMENTAL_CHECKPOINT enabled, if it isn't
				// already, plus the chosen directory. A run that uses a checkpoint directory is
				// also synced to the panel's directive value, compared ignoring case. The method
				// then returns early, leaving designFile null and canProceed false, because
				// onFinished takes a separate path in this mode.
				if (IncrementalRunDialog.this.incrementalPanel.isUsingPreviousCheckpoint())
				{
					String dirUseCheckpoint = IncrementalRunDialog.this.incrementalPanel.getDirectoryPath();
					String name;
					while (iter.hasNext())
					{
						Experiment run = iter.next();
						name = run.getName();
						if (!run.isAutoIncremental())
							TclCommandManager.getInstance().evalAndPrint("set_property AUTO_INCREMENTAL_CHECKPOINT 1 [get_runs "+name+"]");
						
						// Braces keep a directory path containing spaces as a single Tcl word.
						TclCommandManager.getInstance().evalAndPrint("set_property AUTO_INCREMENTAL_CHECKPOINT.DIRECTORY {"+dirUseCheckpoint+"} [get_runs " + name + "]");
	
						if ( run.usesCheckpointDirectory() )
						{
							if(!run.getCheckpointDirectory().equalsIgnoreCase(incrementalPanel.getDirectiveValue()))
							{
								run.setCheckpointDirectory(incrementalPanel.getDirectiveValue());
							}
						}
					}
					return;
				} else {
					// A specific checkpoint was chosen, so automatic selection is switched off on
					// the runs that have it on.
					String name;
					while (iter.hasNext())
					{
						Experiment run = iter.next();
						name = run.getName();
						if (run.isAutoIncremental())
							TclCommandManager.getInstance().evalAndPrint("set_property AUTO_INCREMENTAL_CHECKPOINT 0 [get_runs "+name+"]");
					}
				}
			}
    		
	        // if we have an existing checkpoint, check for conflicts,
	        // but if we don't, we don't care whether any exist.
			if ( incrementalPanel.hasExistingCheckpointSelected() &&
					incrementalPanel.isCopySourcesSelected())
				needsConfirm = true;
	        // The conflict set stays empty when the panel has no file.
	        designFile = new ConflictSet();
	        File f = incrementalPanel.getFile(); 
	        if ( f != null ) designFile.addFile(FileUtils3.toDesignPath(f));
	        
	        if(incrementalPanel.hasExistingCheckpointSelected())
	        {
	        	// if there is no active file set, continue with the utility add
	        	FileSet designSet = project.getDesigns().getActiveFileSet();
	        	// With no active file set there is nothing to conflict with, so the add goes
	        	// ahead.
	        	canProceed = designSet == null || designSet.importSrcs(designFile, false);
	        }else{
	        	canProceed = true;
	        }
	    }
	    
		@Override
		public void onFinished(int status)
		{
	        // A cancelled check neither notifies the listener nor adds the file.
	        if ( status == TaskStatus.STATUS_CANCELED )
	            return;
	        
	        // Auto mode has no file to add, so only the caller's listener is told the task ended.
	        if ( incrementalPanel.isUsingPreviousCheckpoint())
	        {
	        	if (listener != null) listener.taskEnded(status);
	        }
	        else if ( !canProceed && needsConfirm && incrementalPanel.getFile() != null)
	        {        	        	
	            // A conflict dialog is needed only when the import reported a problem and the user
	            // picked an existing checkpoint with copy sources selected. It runs on the event
	            // thread, and the add starts only if no conflicts remain once showCentered
	            // returns.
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
		 * The listener is attached to the add task, so the caller hears about completion once the
		 * file has been added, not after the check.
		 */
		private void startAddUtility()
		{
			MessageDialogBase task = new IncrementalAddUtilityTask(project, designFile);
			if ( listener != null ) 
				task .setTaskListener(listener);
			new ProgressDialog(parent, task).start();
		}
    }
	
    /**
     * Brings the chosen checkpoint into the active file set and works out the path that the runs
     * should reference.
     */
    private class IncrementalAddUtilityTask extends MessageDialogBase
    {
    	private ProjectManager project; 
    	private ConflictSet designFile;
    	/**
    	 * Starts empty so that the equals test in onFinished never sees null; it stays empty when
    	 * there is no active file set or no file.
    	 */
    	String resolvedFile = "";
    	
    	IncrementalAddUtilityTask(ProjectManager project, ConflictSet designFile)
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
    		    // Without an active file set, no file is added and resolvedFile stays empty.
    		    if ( definitions == null ) return;
    		    
    		    File df = incrementalPanel.getFile();
    		    if ( df != null )
    		    {
    		    	// Copy mode imports the file unless a local copy is already in the set; the
    		    	// last argument is true when no conflicts remain.
    		    	if (hasValidCheckpoint())
    		    	{
    		    		SrcFile cur = definitions.findSrcFile(df);
    		    		if ( cur==null || !cur.isLocal() )
    		    		{
    		    			DesignActions.importFilesWithOptions(project, definitions, Collections.singletonList(df), true, designFile == null || designFile.hasNoConflicts());
    		    			
    		    			SrcFile sf = definitions.findFileInSet(df);
    		    			if(fileView != null)
    		    				fileView.setFile(sf.getFile());
    		    		}
    		    	}
    		    	else
    		    	{
    		    		// Reference mode adds the file as-is, but only if the set does not already
    		    		// contain it.
    		    		SrcFile cur = definitions.findSrcFile(df);
    		    		if ( cur == null )  // no copy is available so add it
    		    			DesignActions.addFiles(project, definitions, Collections.singletonList(df), false, false);
    		    	}
    		    }
    		    
    		    // In copy mode the runs must point at the imported copy. It is found by matching
    		    // imported paths, and if nothing matches resolvedFile stays empty.
    		    if( df != null && hasValidCheckpoint() )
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
    		    
    		    // The file view ends up showing the chosen file, replacing the copy's file set
    		    // just above.
    		    if(fileView != null)
    		    	fileView.setFile(df);
    		}
    		return;
    	}
    	
    	@Override
    	public void onFinished(int status)
    	{
    		if ( status == TaskStatus.STATUS_CANCELED )
    			return;
    		
    		// Runs are updated only when there are runs and the dialog was built to apply the
    		// result to them.
    		if (expRuns != null && applyToRuns)
    		{
    			File file = incrementalPanel.getFile();
       
    			// If previousFile is /a/x.dcp and the resolved path is also /a/x.dcp, the
    			// checkpoint is not set again, but the directory sync below still happens.
    			if ( !resolvedFile.equals(previousFile) )
    			{ 
		    		// In order: a missing file warns, a device mismatch with the runs warns, and
		    		// only when neither applies is the checkpoint set on every run.
		    		if ( file != null && !(new File(resolvedFile).exists()) )
		    		{
		    			HOptionPane.showTranslated(parent, MISSING_FILE_MESSAGE, MISSING_CHECKPOINT_TITLE, JOptionPane.WARNING_MESSAGE);
		    		}else if(CheckpointPanelBase.hasDeviceMismatch(resolvedFile, expRuns)){
		    			HOptionPane.showTranslated(parent, MISMATCH_MESSAGE, MISMATCH_TITLE, JOptionPane.WARNING_MESSAGE);
		    		}else{
		    			for(Experiment run : expRuns)
		    			{
		    				ExpRunCommands.setIncrementalDcp(run, resolvedFile);
		    			}
		    		}
    			}
	    		
	    		// The directory sync happens whether or not the checkpoint itself was applied.
	    		for(Experiment run : expRuns)
	    		{
	    			if ( run.usesCheckpointDirectory() )
	    			{
	    				if(!run.getCheckpointDirectory().equalsIgnoreCase(incrementalPanel.getDirectiveValue()))
	    				{
	    					run.setCheckpointDirectory(incrementalPanel.getDirectiveValue());
	    				}
	    			}
	    		}
    		}
    		// The base completion handling comes after any warnings and run updates.
    		super.onFinished(status);
    	}
    }
    
	/**
	 * Stays true unless the eight-argument constructor passes false; the conflict-check task reads
	 * it.
	 */
	private boolean manageCheckpoints = true;

    /**
     * True only in copy-sources mode. It decides both whether the file is imported or just added,
     * and whether the path resolves to the copy or to the original.
     */
    private boolean hasValidCheckpoint()
    {
    	return incrementalPanel != null && incrementalPanel.isCopySourcesSelected();
    }
    
}
