/*
 * Shows the output of a synthesis, implementation or simulation run in a read-only, monospaced
 * editor held in a panel. Each constructor picks the run mode, builds the editor view and then
 * starts a RunLogMonitor. That monitor's printer callback receives chunks of output and appends
 * them to the editor. Before each append, appendText trims the oldest text so the document stays
 * under both a character limit and a line limit. Starting a new run closes the previous runner,
 * and cleanup releases the view, the listener and the runner.
 */
package ui.views.experiment;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.CodeEditorPainter;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import ui.data.design.FileSet;
import ui.data.experiment.ExpNode;
import ui.data.experiment.Experiment;
import ui.data.experiment.RunLogMonitor;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.texteditor.assist.EditorAssist;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.system.memory.MemoryUtils;
import ui.views.PlanaheadTab;
import ui.views.codeedit.EditorActions;
import ui.views.codeedit.EditorInputHandler;
import ui.views.codeedit.SourceEditor;
import ui.views.codeedit.SourceEditor2;
import ui.views.designs.MainViewManager;
import ui.views.editor.CodeEditorView;
import ui.views.editor.CodeView;

public class LogMonitor {
    public static interface FirstOutputListener {
        void onFirstOutput(LogMonitor l);
    }
    
    /**
     * Character limit for the document. When an append would pass it, appendText removes the
     * overflow plus TRIM_CHUNK_LENGTH, so trimming does not repeat on every append. For example,
     * with 4,999,000 characters held and 2,000 arriving, 1,001,000 are removed, which leaves
     * 4,000,000 after the append.
     */
    private static final int MAX_DOCUMENT_LENGTH = 5000000;
    private static final int TRIM_CHUNK_LENGTH = 1000000;

    /**
     * Line limit for the document. When it is passed, appendText removes the overflow plus a fixed
     * extra 10000 lines.
     */
    private static final int MAX_LINE_COUNT = 20000;

    protected JideButton toolButton;
    /**
     * Callback the runner feeds with output. The first-output check must run before the append,
     * because after the append the document is no longer empty.
     */
    private RunLogMonitor.LogPrinter logListener = new RunLogMonitor.LogPrinter() {
        @Override
        public void print(String text) {
            final SourceEditor editor = view.getEditor();
            if (editor == null)
                return;
            // The listener fires only when getExperiment returns a run and nothing has been shown
            // yet.
            if (getExperiment() != null && editor.getDocumentLength() == 0) { 
                if (listener != null)
                    listener.onFirstOutput(LogMonitor.this);
            }
            // appendText may shorten or empty the chunk when the line limit forces leading lines
            // of the incoming text to be dropped. An empty result is not appended.
            text = appendText(text);
            if (StringUtils2.isNotEmpty(text)) {
                try {
                    editor.append(text);
                } catch (Exception e) {
                }
            }
            // The caret scroll is queued on the event thread even when nothing was appended.
            SwingUtilities.invokeLater(() -> editor.scrollToCaret());
        }
    };

    private RunLogMonitor.RunMode mode;
    private ProjectManager project;
    CodeEditorView view;
    private RunLogMonitor runner;

    /**
     * Passed to RunLogMonitor for experiments. Only the six-argument constructor sets it; the
     * simulation constructor leaves it false.
     */
    private boolean replayMode;
    private JPanel panel = new JPanel(new BorderLayout());
    private FirstOutputListener listener;

    /**
     * Starts an experiment with no node and outside replay mode.
     */
    public LogMonitor(PlanaheadTab tab, ProjectManager project, Experiment experiment, FirstOutputListener listener) {
        this(tab, project, null, experiment, listener, false);
    }

    public LogMonitor(PlanaheadTab tab, ProjectManager project, ExpNode node, Experiment experiment, FirstOutputListener listener, boolean replay) {
        this.project = project;
        this.replayMode = replay;
        this.listener = listener;

        // Any experiment that is not synthesis is treated as implementation.
        mode = experiment.isSynthesis() ? RunLogMonitor.RunMode.SYNTHESIS : RunLogMonitor.RunMode.IMPLEMENTATION;
        // The view must exist first, because startExperiment clears its editor.
        initView(tab);
        startExperiment(node, experiment);
    }

    public LogMonitor(PlanaheadTab tab, ProjectManager project, FileSet sim, FirstOutputListener listener) {
        this.project = project;
        this.listener = listener;
        mode = RunLogMonitor.RunMode.SIMULATION;
        initView(tab);
        // If the file set is not of a simulation type, no runner is created, so getExperiment
        // returns null and canSave returns false.
        startSimulation(sim);
    }

    /**
     * Builds the view and then swaps its editor for the log editor made in addEditor. That is why
     * getEditor below returns the log editor. Setting the undo limit to 0 keeps appended output
     * out of undo history.
     */
    private void initView(PlanaheadTab tab) {
        view = new CodeEditorView(tab, "", false, false, false);
        String tabLabel = "Monitor";
        addEditor(tabLabel, PAResource2.LogMonitor_MONITOR);

        SourceEditor editor = view.getEditor();
        editor.getDocument().getUndoManager().setLimit(0);
        editor.setAutoSave(false);
        editor.setLineNumberVisible(false);
        editor.setupMargins();

        panel.add(editor, BorderLayout.CENTER);
    }

    private void addEditor(final String tabLabel, Resource2 backingResource) {
        // Log editor subclass. It is neither modifiable nor savable, always reports the Monospaced
        // font, marks itself as a log view and supplies its own painter and context menu.
        SourceEditor editor = new SourceEditor2(view.getHost(), true, backingResource) {
            @Override
            public void addNotify() {
                super.addNotify();
                this.recalculateVisibleLines();
                // Marks the scroll bars as initialized once the component is attached and its
                // visible lines have been recalculated.
                this._scrollBarsInitialized = true;
            }

            @Override
            public Font getFont() {
                return LookAndFeelFonts.getFontByName("Monospaced");
            }

            @Override
            protected boolean isLogView() {
                return true;
            }

            @Override
            public boolean isModifiable() {
                return false;
            }

            @Override
            public boolean isSavable() {
                return false;
            }

            @Override
            protected CodeEditorPainter createCodeEditorPainter(CodeEditor editor) {
                // Reads the log colors from the color scheme on every paint, so a scheme change
                // shows on the next repaint. The colors are applied to both the painter and the
                // editor before the normal paint runs.
                return new CodeEditorPainter(editor) {
                    @Override
                    public void paint(Graphics g) {
                        ColorScheme colorScheme = ColorScheme.getInstance();
                        Color backgroundColor = colorScheme.getColor2(ColorScheme.ColorKey.LOG_BACKGROUND);
                        Color foregroundColor = colorScheme.getColor2(ColorScheme.ColorKey.LOG_FOREGROUND);
                        Color selectionColor = colorScheme.getColor2(ColorScheme.ColorKey.LOG_SELECTION_BACKGROUND);
                        Color findHighlightColor = colorScheme.getColor2(ColorScheme.ColorKey.LOG_FIND_HIGHLIGHT_BACKGROUND);
                        Color lineHighlightColor = colorScheme.getColor2(ColorScheme.ColorKey.LOG_LINE_HIGHLIGHT);
                        Color matchingWordColor = colorScheme.getColor2(ColorScheme.ColorKey.LOG_MATCHING_WORD_HIGHLIGHT_BACKGROUND);
                        Color cursorColor = colorScheme.getColor2(ColorScheme.ColorKey.LOG_CURSOR_COLOR);
                        this.setBackground(backgroundColor);
                        this.setForeground(foregroundColor);
                        LogMonitor.this.view.getEditor().setSelectionColor(selectionColor);
                        LogMonitor.this.view.getEditor().setSearchHighlightColor(findHighlightColor);
                        LogMonitor.this.view.getEditor().setLineHighlightColor(lineHighlightColor);
                        LogMonitor.this.view.getEditor().setMatchHighlightColor(matchingWordColor);
                        LogMonitor.this.view.getEditor().setCaretColor(cursorColor);
                        super.paint(g);
                    }
                };
            }

            @Override
            public JPopupMenu getComponentPopupMenu() {
                // The log-specific menu is used only while the editor is not editable.
                if (this.isEditable())
                    return super.getComponentPopupMenu();
                JPopupMenu popupMenu = new ResourcePopupMenu();
                popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.saveFileAsAction), PAResource2.LogMonitor_SAVE_AS));
                popupMenu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.copyAction), PAResource2.LogMonitor_COPY));
                popupMenu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.selectAllAction), PAResource2.LogMonitor_SELECT_ALL));
                popupMenu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.columnSelectionModeAction), PAResource2.LogMonitor_COLUMN_SELECTION));
                // The find and replace entries are left out in the lab environment.
                if (!AppEnvironment.isVivadoLab()) {
                popupMenu.addSeparator();
                    popupMenu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.findAction), PAResource2.LogMonitor_FIND));
                    popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.findInFilesAction), PAResource2.LogMonitor_FIND_IN_FILES));
                    popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.replaceInFilesAction), PAResource2.LogMonitor_REPLACE_IN_FILES));
                }
                popupMenu.addSeparator();
                // View items are added only when the host is not the main view manager.
                if (!(LogMonitor.this.view.getHost() instanceof MainViewManager))
                    addViewItems(popupMenu);
                if (EditorAssist.isEnabled() && this.isAssistAvailable()) {
                    addAssistItems(popupMenu);
                }
                addWaveItems(popupMenu);
                return popupMenu;
            }
        };
        editor.setName(tabLabel);
        editor.setFileName("");
        editor.setLineHighlight(true);
        view.setEditor(editor);
    }

    public RunLogMonitor.RunMode getMode() {
        return mode;
    }

    /**
     * Returns null until a runner exists and again after cleanup.
     */
    public Experiment getExperiment() {
        if (runner == null)
            return null;
        return runner.getRun();
    }

    public RunLogMonitor getRunner() {
        return runner;
    }

    public String getName() {
        return mode.getName();
    }

    public CodeView getView() {
        return this.view;
    }

    public JPanel getPanel() {
        return panel;
    }

    public boolean isEmpty() {
        return view.getEditor().getDocumentLength() == 0;
    }

    /**
     * Saving needs a runner, a non-empty document and output reported by the runner.
     */
    public boolean canSave() {
        return (runner != null && !isEmpty() && runner.hasOutput());
    }

    public String getSelectedText2() {
        return view.getEditor().getSelectedText();
    }

    /**
     * Export is only offered while the runner is paused.
     */
    public boolean canExport() {
        return runner != null && runner.isPaused();
    }

    public void setPaused(boolean p) {
        if (runner != null)
            runner.setPaused(p);
    }

    void reloadExperiment(Experiment experiment) {
        startExperiment(null, experiment);
    }

    /**
     * Clears the editor and closes any previous runner before a new runner is attached to the same
     * logListener.
     */
    void startExperiment(ExpNode node, Experiment experiment) {
        view.getEditor().setText("");
        view.getEditor().getDocument().getUndoManager().setLimit(0);
        if (runner != null)
            runner.close();
        runner = new RunLogMonitor(project, node, experiment, null, logListener, replayMode);
    }

    void startSimulation(FileSet sim) {
        if (sim.getFileSetType().isSimulation()) {
            view.getEditor().setText("");
            view.getEditor().getDocument().getUndoManager().setLimit(0);
            if (runner != null)
                runner.close();
            runner = new RunLogMonitor(project, sim, logListener);
        }
    }

    /**
     * Trims the document in two passes, first by characters and then by lines, and returns the
     * text still to be appended. The caller does the append. On BadLocationException the trace is
     * printed and the text goes back as it stands.
     */
    private String appendText(String text) {
        int documentLength = view.getEditor().getDocumentLength();
        try {
            int lengthToAppend = text.length();
            if (documentLength + lengthToAppend > MAX_DOCUMENT_LENGTH) {
                // The extra TRIM_CHUNK_LENGTH leaves room below the limit for later appends.
                int totalLengthToRemove = documentLength + lengthToAppend - MAX_DOCUMENT_LENGTH + TRIM_CHUNK_LENGTH;
                // Drop the oldest text so the document stays below the length limit
                if (totalLengthToRemove >= documentLength) {
                    // The incoming text is never cut in this pass, so a single chunk longer than
                    // the limit is still appended whole.
                    view.getEditor().getDocument().remove(0, documentLength);
                } else {
                    view.getEditor().getDocument().remove(0, totalLengthToRemove);
                }
                MemoryUtils.checkMemory(false);
            }

            int lineCount = view.getEditor().getLineCount();
            // Each newline in the incoming text counts as one added line.
            int lineCountToAppend = StringUtils2.countChar(text, '\n');
            if (lineCount + lineCountToAppend > MAX_LINE_COUNT) {
                // For example, 19,990 lines held and 50 arriving gives 20,040, so 40 + 10,000 =
                // 10,040 lines must go.
                int totalLineCountToRemove = lineCount + lineCountToAppend - MAX_LINE_COUNT + 10000;
                // When at least as many lines must go as the document holds, the whole document is
                // cleared and leading lines are cut from the incoming text as well.
                if (totalLineCountToRemove >= lineCount) {
                    view.getEditor().getDocument().remove(0, view.getEditor().getDocumentLength());

                    // Trim off excess text from the beginning of text to insert
                    int linesToRemoveFromText = totalLineCountToRemove - lineCount;
                    // This branch is reached only when the incoming newlines number at least
                    // 10000, so the loop never runs past the last newline. For example, with 5
                    // lines held and 25,000 arriving, 15,005 must go. The document is cleared and
                    // the text is cut after its 15,000th newline, keeping 10,000. With 0 to cut,
                    // index -1 keeps the whole text.
                    int newLineIndex = -1;
                    for (int i = 0; i < linesToRemoveFromText; i++) {
                        newLineIndex = text.indexOf('\n', newLineIndex + 1);
                    }
                    text = text.substring(newLineIndex + 1);
                } else {
                    // Line numbers start at 0, so removing up to the start of line N drops the
                    // first N lines, for example 10,040 in the case above.
                    int offset = view.getEditor().getDocument().getLineStartOffset(totalLineCountToRemove);
                    view.getEditor().getDocument().remove(0, offset);
                }
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Clearing the listener and the runner means getExperiment returns null afterwards and no
     * further first-output calls are made.
     */
    public void cleanup() {
        view.cleanup();
        this.listener = null;
        if (this.runner != null) {
            runner.cleanup();
            runner = null;
        }
    }
}
