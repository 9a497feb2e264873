package ui.views.commands;

import ui.bdcmd.DesignActions;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.utils.collections.tuples.Pair2;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Makes the selected XDC or Tcl file of a constraints set the target constraints file of that set.
 */
public class SetTargetConstrFileCommand extends ProjectAwareCommand {

	public SetTargetConstrFileCommand(ProjectDesignWindow projectView) {
		super(projectView);
	}
	
	@Override
	public String getHandlerName() {
		return "SetTargetConstrFile";
	}

	@Override
	public boolean isAvailable() {
		return findConstrMismatch() != null;
	}
	
	@Override
	public boolean isVisibleDefault() {
		return hasBlockingItems();
	}

	@Override
	public void run() {
		// The pair is found again at run time, so a selection that has since become stale returns
		// without doing anything.
		Pair2<SrcFile, FileSet> fileAndSet = findConstrMismatch();
		if (fileAndSet == null) 
			return;
		SrcFile file = fileAndSet.getFirst();
		FileSet srcSet = fileAndSet.getSecond(); 
		DesignActions.setTargetConstrsFile(getProject(), srcSet, file);
	}
	
	/**
	 *   Returns the selected constraints file and its file set if the file differs from the
	 *   set's current constraints file, otherwise returns null.
	 */
	private Pair2<SrcFile, FileSet> findConstrMismatch() {
		Pair2<SrcFile, FileSet> fileAndSet = findConstrCandidate();
		if (fileAndSet == null)
			return null;
		SrcFile file = fileAndSet.getFirst();
		FileSet srcSet =  fileAndSet.getSecond(); 		
		// If the set has no constraints file, equals(null) is false, so the file counts as a
		// mismatch.
		return (file.equals(srcSet.getConstraintsFile())) ? null : fileAndSet; 
		// we return not-null when file and srcSet constrs files differ; 
	}
	
	/**
	 *   Returns the selected source file and its file set if the set is a constraints set
	 *   and the file is of a constraints file type.
	 *  
	 *   If any of these conditions is not satisfied null value is returned.
	 */
	private Pair2<SrcFile, FileSet> findConstrCandidate() {
		// Only the first SrcFile in the design context is considered. Other selected files are
		// ignored.
		SrcFile file = getDesignContext().findFirst(SrcFile.class);
		FileSet fileSet = (file != null) ? file.getFileSet() : null;
		// A null file gives a null fileSet, so this short-circuit never calls getFileType on null.
		if (fileSet == null 
				|| !fileSet.getFileSetType().isConstrsSet()
				|| !(file.getFileType().isXdc() || file.getFileType().isTcl())
				)
			return null;
		return new Pair2<SrcFile, FileSet>(file, fileSet);
	} 

}
