package ui.views.findinfiles;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.search.FindAndReplaceTarget;
import com.jidesoft.search.FindResultIntepreter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.FileSetType;
import ui.data.design.SrcFile;
import ui.project.ProjectManager;
import ui.utils.check.FileFilters;
import ui.views.codeedit.SourceEditor;
import ui.views.editor.CodeView;
import ui.views.workspace.WorkspaceView;

/**
 * The files a find in files searches: the sources, constraints and simulation sources of the
 * project, chosen by scope, and the report files of the project's runs. The search walks the files
 * one at a time; each is read into an editor that interprets the results found in it.
 */
public class FindReplaceTarget implements FindAndReplaceTarget {

    /** Files of this size or larger are skipped by the search. */
    private static final long MAX_FILE_SIZE = 20L * 1024 * 1024;

    private final WorkspaceView designPanel;
    private final CodeEditor startEditor;

    private final List<File> designFiles = new ArrayList<File>();
    private final List<File> disabledDesignFiles = new ArrayList<File>();
    private final List<File> constraintFiles = new ArrayList<File>();
    private final List<File> disabledConstraintFiles = new ArrayList<File>();
    private final List<File> otherConstraintFiles = new ArrayList<File>();
    private final List<File> disabledOtherConstraintFiles = new ArrayList<File>();
    private final List<File> simulationFiles = new ArrayList<File>();
    private final List<File> disabledSimulationFiles = new ArrayList<File>();
    private final List<File> disabledOtherSimulationFiles = new ArrayList<File>();
    private final List<File> reportFiles = new ArrayList<File>();

    /** The files of the chosen scope, in search order. */
    private final List<File> files = new ArrayList<File>();
    /** Editors kept for the files results were found in. */
    private final Map<File, SourceEditor> interpreters = new HashMap<File, SourceEditor>();

    private boolean searchDesign = true;
    private boolean searchDisabledDesign;
    private boolean searchConstraints = true;
    private boolean searchDisabledConstraints;
    private boolean searchSimulation;
    private boolean searchDisabledSimulation;
    private boolean searchReports;

    private boolean matchCase;
    private boolean wholeWord;
    private boolean regex;
    private boolean wildcards;
    private boolean searchComments = true;
    private boolean searchStrings = true;
    private boolean openFilesOnly;

    private int index = -1;
    private SourceEditor loadedEditor;
    private String currentText;
    private boolean reload;
    private volatile boolean cancelled;

    /**
     * A target over the files of the project whose workspace is the design panel.
     */
    public FindReplaceTarget(WorkspaceView designPanel) {
        this(null, designPanel);
    }

    /**
     * @param editor      the editor the search started from; its unsaved text is searched in
     *                    place of its file's
     * @param designPanel the workspace of the project
     */
    public FindReplaceTarget(CodeEditor editor, WorkspaceView designPanel) {
        this.startEditor = editor;
        this.designPanel = designPanel;
        collectFiles();
        applyScope();
    }

    private void collectFiles() {
        ProjectManager project = designPanel != null ? designPanel.getProject() : null;
        DesignGraphManager designs = project != null ? project.getDesigns() : null;
        if (designs == null) {
            return;
        }
        for (FileSet set : designs.getFileSets()) {
            FileSetType type = set.getFileSetType();
            for (SrcFile source : set.getSrcFiles()) {
                File file = source.getFile();
                if (file == null || source.isPhysicalFile()) {
                    continue;
                }
                boolean enabled = source.isEnabled();
                if (FileSetType.getConstrs().equals(type)) {
                    (enabled ? constraintFiles : disabledConstraintFiles).add(file);
                } else if (FileSetType.getSimulationSrcs().equals(type)) {
                    (enabled ? simulationFiles : disabledSimulationFiles).add(file);
                } else if (FileSetType.getDesignSrcs().equals(type)) {
                    if (FileFilters.isConstraintFile(file)) {
                        (enabled ? otherConstraintFiles : disabledOtherConstraintFiles).add(file);
                    } else {
                        (enabled ? designFiles : disabledDesignFiles).add(file);
                    }
                } else if (!enabled) {
                    disabledOtherSimulationFiles.add(file);
                }
            }
        }
        File projectDir = project.getProjectDir();
        if (projectDir != null) {
            collectReports(projectDir, 0);
        }
    }

    private void collectReports(File dir, int depth) {
        File[] children = dir.listFiles();
        if (children == null || depth > 4) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectReports(child, depth + 1);
            } else if (child.getName().endsWith(".rpt")) {
                reportFiles.add(child);
            }
        }
    }

    /**
     * Chooses the kinds of file the search covers.
     */
    public void setScope(boolean disabledDesign, boolean design, boolean disabledConstraints, boolean constraints,
                         boolean disabledSimulation, boolean simulation, boolean reports) {
        this.searchDisabledDesign = disabledDesign;
        this.searchDesign = design;
        this.searchDisabledConstraints = disabledConstraints;
        this.searchConstraints = constraints;
        this.searchDisabledSimulation = disabledSimulation;
        this.searchSimulation = simulation;
        this.searchReports = reports;
        applyScope();
    }

    /**
     * Sets how the text is matched and which files are searched.
     */
    public void setOptions(boolean matchCase, boolean wholeWord, boolean regex, boolean wildcards,
                           boolean searchComments, boolean searchStrings, boolean openFilesOnly) {
        this.matchCase = matchCase;
        this.wholeWord = wholeWord;
        this.regex = regex;
        this.wildcards = wildcards;
        this.searchComments = searchComments;
        this.searchStrings = searchStrings;
        this.openFilesOnly = openFilesOnly;
    }

    private void applyScope() {
        Set<File> scope = new LinkedHashSet<File>();
        if (searchDesign) {
            scope.addAll(designFiles);
        }
        if (searchDisabledDesign) {
            scope.addAll(disabledDesignFiles);
        }
        if (searchConstraints) {
            scope.addAll(constraintFiles);
            scope.addAll(otherConstraintFiles);
        }
        if (searchDisabledConstraints) {
            scope.addAll(disabledConstraintFiles);
            scope.addAll(disabledOtherConstraintFiles);
        }
        if (searchSimulation) {
            scope.addAll(simulationFiles);
        }
        if (searchDisabledSimulation) {
            scope.addAll(disabledSimulationFiles);
            scope.addAll(disabledOtherSimulationFiles);
        }
        if (searchReports) {
            scope.addAll(reportFiles);
        }
        files.clear();
        files.addAll(scope);
        index = -1;
    }

    public int getDesignCount() {
        return designFiles.size() + disabledDesignFiles.size();
    }

    public int getDisabledDesignCount() {
        return disabledDesignFiles.size();
    }

    public int getConstraintCount() {
        return constraintFiles.size() + disabledConstraintFiles.size();
    }

    public int getDisabledConstraintCount() {
        return disabledConstraintFiles.size();
    }

    public int getOtherConstraintCount() {
        return otherConstraintFiles.size() + disabledOtherConstraintFiles.size();
    }

    public int getDisabledOtherConstraintCount() {
        return disabledOtherConstraintFiles.size();
    }

    public int getSimulationCount() {
        return simulationFiles.size() + disabledSimulationFiles.size();
    }

    public int getDisabledSimulationCount() {
        return disabledSimulationFiles.size();
    }

    public int getDisabledOtherSimulationCount() {
        return disabledOtherSimulationFiles.size();
    }

    public int getReportCount() {
        return reportFiles.size();
    }

    /** The number of files the search covers. */
    public int getTotalCount() {
        return files.size();
    }

    // ---- walking the files -----------------------------------------------------------------

    @Override
    public void reset() {
        index = -1;
        cancelled = false;
        currentText = null;
    }

    /**
     * Starts the walk over again; after {@link #setReload} the files are read anew.
     */
    public void resetSearch() {
        reset();
        if (reload) {
            for (SourceEditor editor : interpreters.values()) {
                editor.cleanup();
            }
            interpreters.clear();
        }
    }

    @Override
    public boolean hasNext() {
        return !cancelled && index + 1 < files.size();
    }

    @Override
    public void next() {
        index++;
        currentText = null;
    }

    public void cancel() {
        cancelled = true;
    }

    public File getFile() {
        return index >= 0 && index < files.size() ? files.get(index) : null;
    }

    /**
     * The object the search is in: the current file.
     */
    public Object getObject() {
        return getFile();
    }

    @Override
    public String getCurrentName() {
        File file = getFile();
        return file != null ? file.getPath() : "";
    }

    public boolean isCurrentFileTooLarge() {
        File file = getFile();
        return file != null && file.length() >= MAX_FILE_SIZE;
    }

    /**
     * The text of the current file: that of its open editor when it has one, which {@link #replace}
     * edits, so the results and their offsets fit the text replaced; else the file's on disk.
     */
    @Override
    public String getCurrentText() {
        if (currentText == null) {
            File file = getFile();
            CodeView view = file != null && designPanel != null ? designPanel.findCodeViewForFile(file) : null;
            if (file == null || isCurrentFileTooLarge()) {
                currentText = "";
            } else if (startEditor instanceof SourceEditor && file.equals(((SourceEditor) startEditor).getFile())) {
                currentText = startEditor.getText();
            } else if (view != null) {
                currentText = view.getEditor().getText();
            } else {
                try {
                    currentText = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    currentText = "";
                }
            }
        }
        return currentText;
    }

    @Override
    public FindResultIntepreter getCurrentInterpreter() {
        File file = getFile();
        if (file == null) {
            return null;
        }
        SourceEditor editor = interpreters.get(file);
        if (editor == null) {
            editor = new SourceEditor(false);
            editor.setFileQuietly(file);
            editor.setText(getCurrentText());
            interpreters.put(file, editor);
        }
        return editor;
    }

    /**
     * Replaces in the file {@link #loadFile} read: in its open editor when it has one, else in the
     * loaded editor, which is then saved; without a loaded file, in the current file.
     */
    @Override
    public void replace(int start, int end, String text) {
        CodeView view = loadedEditor != null && designPanel != null ? designPanel.findCodeViewForFile(loadedEditor.getFile()) : null;
        SourceEditor editor = view != null ? view.getEditor() : loadedEditor != null ? loadedEditor : (SourceEditor) getCurrentInterpreter();
        if (editor != null) {
            editor.select(start, end);
            editor.setSelectedText(text);
        }
    }

    /**
     * Reads the file into an editor for replacing; false when it cannot be read.
     */
    public boolean loadFile(File file) {
        try {
            SourceEditor editor = new SourceEditor(true);
            editor.loadFile(file);
            loadedEditor = editor;
            return true;
        } catch (SourceEditor.EditorException e) {
            loadedEditor = null;
            return false;
        }
    }

    /** The editor {@link #loadFile} read the file into. */
    public SourceEditor getLoadedEditor() {
        return loadedEditor;
    }

    /**
     * Keeps the editors of the results shown, so they can be released together.
     */
    public void setInterpreters(Collection<SourceEditor> editors) {
        for (SourceEditor editor : editors) {
            registerInterpreter(editor);
        }
    }

    public void registerInterpreter(SourceEditor editor) {
        if (editor != null && editor.getFile() != null) {
            interpreters.put(editor.getFile(), editor);
        }
    }

    /**
     * After a replace the files are read anew by the next search.
     */
    public void setReload(boolean reload) {
        this.reload = reload;
    }

    /**
     * Releases the editors made for the search.
     */
    public void cleanup() {
        for (SourceEditor editor : interpreters.values()) {
            editor.cleanup();
        }
        interpreters.clear();
        if (loadedEditor != null) {
            loadedEditor.cleanup();
            loadedEditor = null;
        }
        files.clear();
    }
}
