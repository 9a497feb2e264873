/*
 * Changes the type of project source files, moving any file whose new type belongs on the other
 * side of the split between constraint sets and other file sets. changeFileType partitions the
 * files, asks the user to confirm a move, and picks or creates a destination set. It then retypes
 * the remaining files in place, while the move itself is queued on the Swing event thread.
 * Separately, directory entries can be expanded into the RTL or gate-level files found by a
 * recursive walk with SourceTreeVisitor.
 */
package ui.dlg.sourcefiles;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import ui.bdcmd.DesignActions;
import ui.data.common.filter.StringList;
import ui.data.design.FileSet;
import ui.data.design.FileSet.DesignMode;
import ui.data.design.FileType;
import ui.data.design.SrcFile;
import ui.dlg.FileSetChooserDialog;
import ui.dlg.constraints2.ConstraintUtils;
import ui.project.ProjectManager;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;

public class FileTypeChanger {

	private static Map<DesignMode,Set<FileType>> fileTypeRules;

	private FileTypeChanger() { }

	/**
	 * Changes the {@link FileType} of a file. If the type falls outside its current location,
	 * the file will be moved.
	 *
	 * @param c the UI component to use for the dialogue that asks the user where to move the files
	 * @param files the files to change
	 * @param newType the new type of the files
	 * @return false if the user cancelled, true otherwise
	 */
	public static boolean changeFileType(Component c, ProjectDesignWindow window, ArrayList<SrcFile> files, String newType) {

		ProjectManager project = window.getProject();

		ArrayList<SrcFile> needToMove = new ArrayList<>();
		ArrayList<SrcFile> other = new ArrayList<>();
		// A file goes to needToMove when its current set and the new type disagree on being a
		// constraint; files with no set stay in other.
		for (SrcFile file : files) {
			if (isMisplaced(file, newType)) {
				needToMove.add(file);
			} else {
				other.add(file);
			}
		}

		if (needToMove.size() > 0) {

			// The two names give the direction of the move: a constraint type moves files from
			// Sources to Constraints, and any other type moves them the reverse way.
			String srcGrpName = isConstraintType(newType) ?
					"Sources" :
					"Constraints";
			String constraintGrpName = isConstraintType(newType) ?
					"Constraints" :
					"Sources";
			String msg = null;

			//if there is only one file, tell the user the old and new type in addition to source and constraint set
			if (needToMove.size() == 1) {
				msg = "Changing this file's type from " + needToMove.get(0).getTypeName() + " to " + newType
						+ " will move it from " + srcGrpName + " to " + constraintGrpName
						+ ". OK to proceed?";
			} else {
				// With three files of which two must move, the text reads "move some of them";
				// when every file moves, "some of " is dropped.
				msg = "Changing these files' type to " + newType
						+ " will move " + (needToMove.size() == files.size() ? "" : "some of ") + "them from "
						+ srcGrpName + " to " + constraintGrpName
						+ ". OK to proceed?";
			}

			// Only a return of 0 continues; any other answer returns before anything is changed,
			// including the in-place retyping of the other files.
			int i = HOptionPane.showMessageOfType(c, msg, "Change File Type", 2, 3);
			if (i != 0) {
				return false; //user cancelled
			}
			Collection<FileSet> matchingFileSets = findTargetFileSets(project, newType);

			// One candidate is used directly, none leads to creating a set, and several let the
			// user choose in a dialog.
			if (matchingFileSets.size() == 1) {
				applyToFileSet(project, needToMove, newType, matchingFileSets.iterator().next());
			} else if (matchingFileSets.size() == 0) {
				// no destination file set exists, so create one
				if (!ConstraintUtils.ensureConstraintSet(project, newType, "Source File Properties")) {
					return false;	// user cancelled
				}
				// The search is repeated after creation, and the move applies only when exactly
				// one set is then found.
				Collection<FileSet> createdMatchingFileSets = findTargetFileSets(project, newType);
				if (createdMatchingFileSets.size() == 1) {
					// applies to newly created constraint file set
					applyToFileSet(project, needToMove, newType, createdMatchingFileSets.iterator().next());
				}
			} else {
				String displayText = isConstraintType(newType) ? "Constraint" : "Source";
				FileSetChooserDialog dialog = new FileSetChooserDialog(window, matchingFileSets, needToMove, displayText);
				dialog.showCentered();
				if (dialog.isFinished()) {
					applyToFileSet(project, needToMove, newType, dialog.getChosenSet());
				} else {
					return false;	// user cancelled
				}
			}
		}
		// Files that stay in their set are retyped in place.
		if (!other.isEmpty()) {
			// Runs immediately, whereas applyToFileSet defers its work, so these files are retyped
			// before the moved ones.
			DesignActions.setTypeForFiles(project, other, newType);
		}
		return true;
	}

	// move the files to the destination fileset
	private static void applyToFileSet(ProjectManager project, ArrayList<SrcFile> filesToMove, String newType, FileSet chosenFileSet) {
		// The work is queued with invokeLater, so it runs on the event thread after changeFileType
		// has already returned true.
		SwingUtilities.invokeLater(() -> {
			ArrayList<File> objectsToAdd = new ArrayList<>();
			ArrayList<File> objectsToImport = new ArrayList<>();
			HashMap<FileSet, StringList> localFileSets = new HashMap<>();
			HashMap<FileSet, StringList> importedFileSets = new HashMap<>();
			// Every file is added to the destination; its path is also grouped by its original
			// set, split by whether the file is local, so each old set can be cleaned in one call.
			for (SrcFile sf: filesToMove) {
				File file = sf.getFile();
				objectsToAdd.add(file);

				String path = sf.getFilePath();
				FileSet fs = sf.getFileSet();
				assert fs != null;

				if (sf.isLocal()) {
					objectsToImport.add(file);
					addPathToGroup(localFileSets, path, fs);
				} else {
					addPathToGroup(importedFileSets, path, fs);
				}
			}

			// move the files, and then make sure they have the correct type
			DesignActions.addFiles(project, chosenFileSet, objectsToAdd, false, false);
			// The new SrcFile entries are looked up by path in the destination set, which depends
			// on addFiles having run first.
			ArrayList<SrcFile> srcFiles = new ArrayList<>();
			collectPaths(localFileSets.values(), srcFiles, chosenFileSet);
			collectPaths(importedFileSets.values(), srcFiles, chosenFileSet);
			DesignActions.setTypeForFiles(project, srcFiles, newType);

			// Only local files are imported into the destination set.
			if (objectsToImport.size() > 0)
				DesignActions.importFiles(project, chosenFileSet, objectsToImport, false);

			// clean up the old file sets
			Set<Map.Entry<FileSet, StringList>> filesetEntries = localFileSets.entrySet();
			// Removal from the old sets comes last; local entries are removed with the flag true
			// and the others with false.
			for (Map.Entry<FileSet, StringList> entry : filesetEntries) {
				FileSet fs = entry.getKey();
				StringList pathList = entry.getValue();
				DesignActions.removeSources(project, fs, pathList, true);
			}

			filesetEntries = importedFileSets.entrySet();
			for (Map.Entry<FileSet, StringList> entry : filesetEntries) {
				FileSet fs = entry.getKey();
				StringList pathList = entry.getValue();
				DesignActions.removeSources(project, fs, pathList, false);
			}
		});
	}

	// go through the collection of StringLists and compile a list into one ArrayList<SrcFile>
	private static void collectPaths(Collection<StringList> collection, ArrayList<SrcFile> srcFiles, FileSet chosenFileSet) {
		// Flattens the grouped paths into destination SrcFile objects, one per path, in the maps'
		// iteration order.
		for (StringList list : collection) {
			for (String path : list.getStrings()) {
					srcFiles.add(chosenFileSet.findSrcFile(new File(path)));
			}
		}
	}

	private static void addPathToGroup(HashMap<FileSet, StringList> groups, String path, FileSet fs) {
		// Creates the list on the first path seen for a set and appends to it after that.
		if (groups.containsKey(fs)) {
			StringList list = groups.get(fs);
			list.addString(path);
		} else {
			StringList list = new StringList();
			list.addString(path);
			groups.put(fs, list);
		}

	}

	//check if file is in wrong type of file set given the new file type
	private static boolean isMisplaced(SrcFile file, String newType) {
		// True when exactly one of two things holds: the set is a constraint set, or the new type
		// is a constraint type. For example, a file in a constraint set retyped to "verilog" is
		// misplaced, while one retyped to "xdc" is not.
		FileSet fs = file.getFileSet();
		return ((fs != null) &&
				(fs.getSetType().isConstraintSet() && !isConstraintType(newType) ||
				!fs.getSetType().isConstraintSet() && isConstraintType(newType)));
	}

	private static Collection<FileSet> findTargetFileSets(ProjectManager pm, String newType) {
		Collection<FileSet> matches = new ArrayList<>();
		Iterable<FileSet> allFs = pm.getDesigns().getFileSets();
		// For a constraint type, a constraint set qualifies when its constraint format name equals
		// newType exactly, case included, or when it is empty; for any other type, every
		// non-constraint set qualifies.
		for (FileSet fs : allFs) {
			if (fs.getSetType().isConstraintSet() && isConstraintType(newType) && fs.getConstraintFormat().name().equals(newType) ||
				fs.getSetType().isConstraintSet() && isConstraintType(newType) && fs.isEmpty() ||
				!fs.getSetType().isConstraintSet() && !isConstraintType(newType)) {
				matches.add(fs);
			}
		}
		return matches;
	}

	private static boolean isConstraintType(String type) {
		// Case-insensitive, so "XDC" counts; any other string, including null, is not a constraint
		// type.
		return "ncf".equalsIgnoreCase(type) || "ucf".equalsIgnoreCase(type) || "xdc".equalsIgnoreCase(type);
	}

	/*** File types allowed per design mode. ***/

	private static Set<FileType> getAllowedTypes(DesignMode mode) {
		if (fileTypeRules == null){
			fileTypeRules = new HashMap<>();

			Set<FileType> rtlTypeSet = new HashSet<>();
			rtlTypeSet.add(FileType.verilog());
			rtlTypeSet.add(FileType.verilogHeader());
			rtlTypeSet.add(FileType.systemVerilog());
			rtlTypeSet.add(FileType.vhdl());
			rtlTypeSet.add(FileType.vhdl2008());
			rtlTypeSet.add(FileType.edif());
			rtlTypeSet.add(FileType.ngc());
			rtlTypeSet.add(FileType.memoryFile());
			rtlTypeSet.add(FileType.coeFile());
			fileTypeRules.put(DesignMode.RTL, rtlTypeSet);

			Set<FileType> simTypeSet = new HashSet<>();
			simTypeSet.add(FileType.edif());
			simTypeSet.add(FileType.ngc());
			fileTypeRules.put(DesignMode.GATE, simTypeSet);
		}

		return fileTypeRules.get(mode);
	}

	private static boolean isAllowedType(DesignMode setType, String fileType) {
		FileType.Category type = FileType.Category.UNKNOWN;

		if (setType == DesignMode.RTL) {
			type = FileType.Category.SRCS;
		} else if (setType == DesignMode.GATE) {
			type = FileType.Category.GATELVL_SRCS;
		}

		return FileType.belongsTo(type, fileType);
	}

	private static boolean isInsideDirectory(File file, Collection<File> allFiles) {
		Path path = file.toPath().toAbsolutePath();
		for (File f : allFiles) {
			if (!file.equals(f) && f.isDirectory()) {
				Path p = f.toPath().toAbsolutePath();
				if (path.startsWith(p)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isInsidePath(Path path, Collection<Path> allFiles) {
		Path absPath = path.toAbsolutePath();
		for (Path f : allFiles) {
			if (!path.toFile().equals(f.toFile()) && f.toFile().isDirectory()) {
				Path p = f.toAbsolutePath();
				if (absPath.startsWith(p)) {
					return true;
				}
			}
		}
		return false;
	}

	public static StringList expandDirectories(DesignMode designMode, StringList expandingList, boolean keepContentsAlivePropertyOn) {
		StringList list = new StringList();
		// Each directory entry is replaced by the files found under it; every other entry,
		// including null and paths that do not exist, is copied through unchanged.
		for (String f : expandingList) {
			File file = f != null ? new File(f) : null;
			if (file != null && file.isDirectory()) {
				for (File child: listFilesRecursive(designMode, file, keepContentsAlivePropertyOn)) {
					list.addString(child.getPath());
				}
			} else {
				list.addString(f);
			}
		}
		return list;
	}

	public static Collection<File> expandDirectories(DesignMode designMode, Collection<File> files, boolean keepContentsAlivePropertyOn) {
		Collection<File> list = new ArrayList<>();
		// Same expansion as the StringList version, applied to File objects; null entries are
		// kept.
		for (File f : files) {
			if (f != null && f.isDirectory()) {
				for (File child: listFilesRecursive(designMode, f, keepContentsAlivePropertyOn)) {
					list.add(child);
				}
			} else {
				list.add(f);
			}
		}
		return list;
	}

	/**
	 * Classifies a file by the FileType derived from it.
	 */
	public static Predicate<File> rtlFilter = t -> FileType.fromFile(t).isRtl();
	public static Predicate<File> gateFilter = t -> FileType.fromFile(t).isGateLevel();
	/**
	 * Accepts files that neither rtlFilter nor gateFilter accepts, reading both fields each time
	 * it is tested.
	 */
	public static Predicate<File> otherFilter = t -> !rtlFilter.test(t) && !gateFilter.test(t);

	public static Collection<File> listFilesRecursive(DesignMode designMode, File dir, boolean keepContentsAlivePropertyOn) {
		// Only RTL and GATE modes are accepted; any other mode throws IllegalArgumentException, as
		// does a non-directory argument, while a null directory throws NullPointerException.
		if (designMode == DesignMode.RTL || designMode == DesignMode.GATE){
			// Valid values are 'rtl' or 'gates'
			if (dir == null){
				throw new NullPointerException("directory cannot be searched because it is null");
			}

			if (!dir.isDirectory()) {
					throw new IllegalArgumentException("argument must be a directory");
			}
			List<File> matches = new ArrayList<File>();
			Collection<File> rtlMatches = new HashSet<File>();
			Collection<File> gateMatches = new HashSet<File>();
			SourceTreeVisitor visitor = new SourceTreeVisitor(matches, rtlMatches, designMode,
					gateMatches, keepContentsAlivePropertyOn);
			// Links are followed and depth is unbounded, so the walk covers the whole tree under
			// dir.
			Set<FileVisitOption> options = EnumSet.of(FileVisitOption.FOLLOW_LINKS);
			try {
				Files.walkFileTree(dir.toPath(), options, Integer.MAX_VALUE, visitor);
			} catch (IOException e1) {
				// An IOException ends the walk; it is printed, and whatever the visitor collected
				// so far is still returned.
				e1.printStackTrace();
			}
			// The result is a HashSet union of the visitor's RTL and gate collections, so it has
			// no order and no duplicates; the matches list is not part of it.
			Collection<File> files = new HashSet<File>();
			if (!rtlMatches.isEmpty())
				files.addAll(rtlMatches);
			if (!gateMatches.isEmpty())
				files.addAll(gateMatches);
			return files;
		} else {
			throw new IllegalArgumentException("FileSet type must be either rtl or gates");
		}
	}

}
