/*
 * Opens a file in the editor at a given line, or explains why it cannot be opened. It first looks
 * the file up among the project's design sources: a matched source is checked through its own
 * flags and, when it lives inside a core container, through the container file; any other file is
 * checked only for readability, binary content and supported format. canOpenInEditor and
 * isEditableFile run similar checks without any dialogs. openInEditor performs the actual opening,
 * reusing an already open plot for tsm files and pointing editors for container-held sources at
 * their path inside the container.
 */
package ui.views;

import java.io.File;

import javax.swing.JOptionPane;

import ui.data.SelectionModel2;
import ui.data.design.SrcFile;
import ui.frmwork.CommandId;
import ui.project.ProjectManager;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.views.designs.MainViewManager;
import ui.views.editor.CodeView;
import ui.views.fileset.OpenDesignAction;
import ui.views.workspace.HardwareViewManager;
import ui.views.workspace.WorkspaceView;

public class FileOpener {

    /**
     * Treats the call as external, so the selection model is prepared for this view before
     * anything is opened.
     */
    public static void openFile(MainViewManager view, File file, int lineno) {
    	openFile(view, file, lineno, false);
    }

    public static void openFile(MainViewManager mvm, File file, int lineno, boolean internalCall) {
    	// Line numbers below 1, such as 0 or -5, are clamped to 1, so the editor always receives a
    	// 1-based line.
    	if (lineno < 1) lineno = 1;
    	ProjectManager projectDesign = mvm.getProject();
    	// A missing project or design list makes source null, which sends the file down the
    	// loose-file branch.
    	SrcFile        source      = (projectDesign != null && projectDesign.getDesigns() != null) ? projectDesign.getDesigns().findDesign(file) : null;
    	ProjectDesignWindow mw  = mvm.getDesignWindow();
    	SelectionModel2 selModel = mw.getProjectDataJ();
    	// Only external calls reset the selection model for this view manager; internal callers
    	// keep the current selection state.
    	if (!internalCall) selModel.prepareFor(mvm);

	    	if(source != null){
	    		// The source is selected and the fileset view shown before any check, so the
	    		// selection changes even when opening then fails.
	    		selModel.openSource(source, mvm);
	    		mvm.showFilesetView();
				// For a source inside a core container, the binary, format and open steps use the
				// container file, not the source file.
				File    entity = source.getFile();
				if(source.residesInCoreContainer(true))
				    entity = source.getCoreContainerFile();
				// check whether source file is binary
				boolean binary = FileUtils3.isBinaryFile(entity.getAbsolutePath());
				// display reason for open failure if file is on disk, but not viewable
				if (! source.residesInCoreContainer(true) && ((! source.isAvailable() || ! source.isViewable()) || ! entity.canRead())) {
					// This failure report is made only for sources on disk; it passes the source
					// file's real availability, on-disk, binary, viewable and readable flags so
					// the dialog can name the failing one.
					OpenDesignAction.reportOpenFailure(mw.getWindow(),
							source.getFile().getName(), 
							source.isAvailable(),
							FileUtils3.isOnDisk(source.getFile()),
							binary,
							source.isViewable(),
							source.getFile().canRead(),
							source.getFile().getParentFile());
				}
				// display reason for open failure if file is unsupported format
				else if(FileFilters.isUnsupportedFormat(entity)) {
					// The format test ran on the container file for internal sources, but the
					// message shows the source file's display path.
					String message = "The format of file '" + FileUtils3.getDisplayPath(source.getFile()) + "' is unsupported and cannot be displayed in the editor.";
					HOptionPane.showTranslated(mw.getWindow(), message, "Open File", JOptionPane.INFORMATION_MESSAGE);
				}
				// display reason for open failure if file is binary
				else if(binary) {
					// Every flag except binary is passed as true, so the report points only at
					// binary content.
					OpenDesignAction.reportOpenFailure(mw.getWindow(), source.getFile().getName(), true, true, true, true, true, source.getFile().getParentFile());
				}
				else{
					openInEditor(mvm, entity, source, lineno);
				}
		    		
	    	}
	    	else{
	    		// Unlike the source branch, the binary test here receives the display path rather
	    		// than the absolute path.
	    		boolean binary = FileUtils3.isBinaryFile(FileUtils3.getDisplayPath(file));
				// Checks run in order readable, not binary, supported; an unsupported format gets
				// its own message, and any other failure goes to the generic report with the real
				// binary and readable flags.
				if (file.canRead() && !binary && !FileFilters.isUnsupportedFormat(file)) {
					openInEditor(mvm, file, null, lineno);
				}
	    	    else if(FileFilters.isUnsupportedFormat(file)) {
					String message = "The format of file '" + FileUtils3.getDisplayPath(file) + "' is unsupported and cannot be displayed in the editor.";
					HOptionPane.showTranslated(mw.getWindow(), message, "Open File", JOptionPane.INFORMATION_MESSAGE);
	    	    }
				else {
					OpenDesignAction.reportOpenFailure(mw.getWindow(), file.getName(), true, true, binary, true, file.canRead(), file.getParentFile());
				}
	    	}
    }
    
    
    
    /**
     * Check if the file can be opened in editor.
     * 
     * @param mvm MainViewManager
     * @param file File to be checked.
     * @return true if the file can be opened in editor; otherwise, false.
     */
    public static boolean canOpenInEditor(MainViewManager mvm, File file) {
    	// Without a view manager nothing can be opened, so the answer is false without looking at
    	// the file.
    	if (mvm == null) return false;
    	
    	boolean result = false;
    	
    	ProjectManager pm = mvm.getProject();
    	if (pm == null) {
    		result = isEditableFile(file);
    	} else {
        	SrcFile src = (pm.getDesigns() != null) ? pm.getDesigns().findDesign(file) : null;
        	if (src != null) {
        		// A project source counts as editable only when it is available, viewable,
        		// readable and of a supported format; any failing test leaves result false.
        		if (src.isAvailable() && src.isViewable() && src.getFile().canRead()) {
	        		result = !FileFilters.isUnsupportedFormat(src.getFile());
	             }
	    	} else {
	    		result = isEditableFile(file);
	    	}
    		
    	}
    	
    	return result;
    }
    
    
    /**
     * Groups part of the checks in openFile(MainViewManager, File, int, boolean)
     * to determine whether the file can be opened in editor
     * 
     * @param file File to be checked.
     * @return Whether the file can be opened in editor.
     */
    public static boolean isEditableFile(File file) {
    	// Same test as the loose-file branch of openFile: readable, not binary and of a supported
    	// format.
    	boolean binary = FileUtils3.isBinaryFile(FileUtils3.getDisplayPath(file));
		if (file.canRead() && !binary && !FileFilters.isUnsupportedFormat(file)) {
			return true;
		} else {
			return false;
		}
    }
    
	private static void openInEditor(MainViewManager mvm, File file, SrcFile source, int lineno) {

    	// A null or missing file only raises a warning, titled with the goto-instantiation
    	// command's description; a null file gives the text "Unable to open file.".
    	if(file == null || !file.exists()) {
    		String message = "Unable to open file" + (file != null ? " '" + FileUtils3.getDisplayPath(file) + "'" : ".");
    		HOptionPane.showTranslated(mvm.getWindow(), message, CommandId.GOTO_INSTANTIATION.getDescription(), JOptionPane.WARNING_MESSAGE);    		
    		return;
    	}

    	WorkspaceView editorPanel = mvm.getDesignWindow().getDesignPanel();
    	// For a tsm file already shown by a HardwareViewManager plot, that plot jumps to the line
    	// and no new editor is opened.
    	if(FileUtils3.hasExtension(file.getName(), "tsm")) {
			if(editorPanel instanceof HardwareViewManager) {
				HardwareViewManager hwManager = (HardwareViewManager) editorPanel;
				CodeView editor = hwManager.findPlotForFile(file);
				if(editor != null) {
					editor.gotoLine(lineno);
					return;
				}
			}
    	}
		
		
		// Container-held sources are opened with the second argument false, all others with true.
		boolean internal = (source != null) ? source.residesInCoreContainer(true) : false;
		CodeView editor = editorPanel.openEditorChecked(file, !internal, true, lineno, true);
		if(editor != null && internal) {
				String path = source.getCoreContainerPath();
				// The editor's source becomes the container path, "!/" and the inner relative
				// path, e.g. "lib/core.bin" and "hdl/top.v" give "lib/core.bin!/hdl/top.v"; an
				// empty or null container path skips this step.
				if(path != null && path.length() > 0){
					editor.setSource(path + "!/" + source.getInternalRelPath());
				}
			// Reload runs for every opened container-held source, whether or not the source path
			// was set.
			editor.reload();
		}
    }
    
}
