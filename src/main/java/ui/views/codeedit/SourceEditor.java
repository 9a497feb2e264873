package ui.views.codeedit;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.KeywordMap;
import com.jidesoft.editor.TextUtils;
import com.jidesoft.editor.caret.CaretPosition;
import com.jidesoft.editor.folding.FoldingModel;
import com.jidesoft.editor.folding.FoldingSpan;
import com.jidesoft.editor.tokenmarker.TokenMarker;
import com.jidesoft.editor.ListDataCodeEditorIntelliHints;
import com.jidesoft.editor.SyntaxDocument;
import com.jidesoft.editor.language.LanguageSpec;
import com.jidesoft.editor.language.LanguageSpecManager;
import com.jidesoft.editor.selection.SelectionEvent;
import com.jidesoft.editor.selection.SelectionListener;
import com.jidesoft.search.FindAndReplaceTarget;
import com.jidesoft.search.FindResult;
import com.jidesoft.search.FindResultIntepreter;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import com.jidesoft.editor.margin.LineNumberMargin;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import ui.data.design.FileSet;
import ui.data.design.FileType;
import ui.data.design.SrcFile;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.resource.Resource2;
import ui.frmwork.shortcut.ShortcutManager;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource3;
import ui.texteditor.assist.EditorAssist;
import ui.texteditor.parse.AbstractCommentParser;
import ui.texteditor.parse.AbstractMessageParser;
import ui.texteditor.parse.ParseMessageListener;
import ui.utils.check.FileFilters;
import ui.views.PlanaheadTab;
import ui.views.ResourceDockableFrame;
import ui.views.editor.CodeView;
import ui.views.workspace.Workspace2;

/**
 * The program's code editor: a text editor that knows the file it shows, picks its syntax
 * colouring from the file's language, runs the code inspectors a moment after each edit, and offers
 * the editing actions in its context menu. The host is the tab the editor lives in; editors in
 * dialogs have none.
 * <p>
 * Subclasses tie the editor to a project: they resolve the file against the project's designs and
 * supply the assist service that parses it.
 */
public class SourceEditor extends CodeEditor implements SelectionListener, FindResultIntepreter {

    /**
     * Raised when a file cannot be read into, or written from, an editor.
     */
    public static class EditorException extends RuntimeException {

        public EditorException(String message) {
            super(message);
        }

        public EditorException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** Delay, in milliseconds, between the last edit and the run of the code inspectors. */
    private static final int INSPECTION_DELAY = 750;

    /**
     * Raised while an inspection task runs; shared by all editors so inspections never overlap.
     */
    static volatile boolean inspecting;

    protected PlanaheadTab host;

    /** False makes the editor read-only and hides its context menu. */
    protected boolean editingEnabled;

    /** The text catalog entry that names this editor. */
    protected final Resource2 resource;

    /** The group whose settings and recent searches this editor shares. */
    protected final EditorGroup editorGroup;

    /** The document the editor shows, kept beside the one of the base editor. */
    protected SyntaxDocument _document;

    /** The last inspection task started for this editor. */
    protected InspectionTask session;

    /** Restarted on each edit; fires the code inspectors once the edits pause. */
    InspectionTimer _inspectionTimer;

    /** Set once the inspectors have run and the marker tooltips hold their messages. */
    boolean tooltipsLoaded;

    private File file;
    private File tempFile;
    private boolean modified;
    /** Set while a file's text is read in, which is no change of the user's. */
    private boolean loading;
    private boolean autoSave;
    private boolean wordSelection;
    private boolean inspectionEnabled = true;
    private ListDataCodeEditorIntelliHints<String> hints;
    private boolean copyVisibleTextOnly;
    private boolean enabledState = true;
    private LineNumberMargin lineNumberMargin;
    private BlankLineMargin breakpointMargin;
    private boolean specialCharactersVisible;
    private boolean whitespaceVisible;
    private boolean indentGuidesVisible;
    private boolean matchingWordHighlight;
    private ColorScheme colorScheme;
    private JPanel searchBar;
    private JTextField searchField;
    private BlankLineMargin statusMargin;
    /** Run after each save, in the order they were added. */
    private final List<Runnable> changeTasks = new ArrayList<>();
    private Runnable strRunnable;
    private final DocumentListener changeListener = new DocumentListener() {
        @Override
        public void insertUpdate(DocumentEvent e) {
            onDocumentChanged(e);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            onDocumentChanged(e);
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
        }
    };

    public SourceEditor() {
        this(null, true, EditorGroup.values()[0], null);
    }

    /**
     * @param editable whether the user may edit the text
     */
    public SourceEditor(boolean editable) {
        this(null, editable, EditorGroup.values()[0], null);
    }

    public SourceEditor(PlanaheadTab host, boolean editable, Resource2 resource) {
        this(host, editable, EditorGroup.values()[0], resource);
    }

    public SourceEditor(PlanaheadTab host, boolean editable, EditorGroup group, Resource2 resource) {
        super();
        this.host = host;
        this.editingEnabled = editable;
        this.editorGroup = group;
        this.resource = resource;
        if (resource != null) {
            setName(resource.getComponentName());
        }
        setEditable(editable);
        // The program's editors draw with the syntax styles of its editor settings.
        setStyles(SyntaxSettings.getInstance().getStyles());
        // and its keys run the actions of the settings' input handler.
        setSettings(SyntaxSettings.getInstance());
        // and shows line numbers as Settings > Text Editor says (the open ones follow a change there).
        setLineNumberVisible(ColorScheme.isLineNumberVisible());
        // and draws and inserts tabs with the Tabs page's size.
        setTabSize(ColorScheme.getTabSize());
        _document = getDocument();
        if (_document != null) {
            _document.addDocumentListener(changeListener);
        }
        addEditorSelectionListener(this);
        loadActionMap();
    }

    // ---- where an editor is found ----------------------------------------------------------

    /**
     * The editor an action event comes from: the source itself, or the editor that holds it, or
     * the editor of the code view that holds it, or the editor a popup menu was opened on. Null
     * when there is none.
     */
    public static CodeEditor getEditor(EventObject event) {
        if (event == null) {
            return null;
        }
        Object source = event.getSource();
        if (source instanceof CodeEditor) {
            return (CodeEditor) source;
        }
        if (source instanceof Component) {
            Component component = (Component) source;
            while (component != null) {
                if (component instanceof CodeEditor) {
                    return (CodeEditor) component;
                }
                // a button of the code view's toolbar, beside the view's editor
                if (component instanceof CodeView) {
                    return ((CodeView) component).getEditor();
                }
                if (component instanceof JPopupMenu) {
                    component = ((JPopupMenu) component).getInvoker();
                } else {
                    component = component.getParent();
                }
            }
        }
        return null;
    }

    public static CodeEditor fromEvent(EventObject event) {
        return getEditor(event);
    }

    public static CodeEditor editorFor(EventObject event) {
        return getEditor(event);
    }

    public static CodeEditor getEditorFor(EventObject event) {
        return getEditor(event);
    }

    /**
     * The name of the language whose syntax colouring suits the file, or null when none is
     * registered for it.
     */
    public static String languageOfFile(File file) {
        if (file == null) {
            return null;
        }
        LanguageSpec spec = LanguageSpecManager.getInstance().getLanguageSpec(file);
        return spec != null ? spec.getName() : null;
    }

    // ---- host and file ---------------------------------------------------------------------

    public PlanaheadTab getHost() {
        return host;
    }

    public void setHost(PlanaheadTab host) {
        this.host = host;
    }

    /**
     * The component group the editor is a document of, that is its nearest enclosing workspace;
     * null outside one.
     */
    public Workspace2 getDocumentGroup() {
        return host != null ? host.getDocumentArea() : null;
    }

    public File getFile() {
        return file;
    }

    public String getFilePath() {
        return file != null ? file.getPath() : null;
    }

    /**
     * The absolute path under which the assist service knows a file; the editor's own file when
     * none is given.
     */
    public String getFilePath(File f) {
        return f != null ? f.getAbsolutePath() : getFilePath();
    }

    /** The dockable frame the editor is shown in; null when it is in none. */
    public ResourceDockableFrame getEditorContainer() {
        return (ResourceDockableFrame) SwingUtilities.getAncestorOfClass(ResourceDockableFrame.class, this);
    }

    /**
     * The code view this editor is the text of; null for an editor outside one.
     */
    public CodeView getParentDocumentComponent() {
        return (CodeView) SwingUtilities.getAncestorOfClass(CodeView.class, this);
    }

    /**
     * Shows the file's name and picks the syntax colouring for it; the text is not read.
     */
    public void setFile(File file) {
        this.file = file;
        setFileName(file != null ? file.getPath() : null);
        if (file != null) {
            chooseTokenMarker(file);
        }
        firePropertyChange("file", null, file);
    }

    /**
     * Changes the file without the change being seen by listeners or the syntax colouring.
     */
    public void setFileQuietly(File file) {
        this.file = file;
        setFileName(file != null ? file.getPath() : null);
    }

    /**
     * Reads the file into the editor and makes it the editor's file.
     */
    public void loadFile(File file) {
        if (file == null) {
            throw new EditorException("No file to open.");
        }
        String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new EditorException("Cannot read '" + file.getPath() + "'.", e);
        }
        setFile(file);
        loading = true;
        try {
            setText(text);
        } finally {
            loading = false;
        }
        setCaretPosition(0);
        getDocument().getUndoManager().discardAllEdits();
        modified = false;
    }

    /**
     * Reads the file and puts the caret back on the line it was on.
     */
    public void loadFileWithCursor(File file) {
        int line = getLineNumber(getCaretPosition());
        loadFile(file);
        if (line < getLineCount()) {
            setCaretPosition(getLineStartOffset(line));
            scrollToCaret();
        }
    }

    /**
     * Reads the file and puts the caret back on its line. A file that can't be read (not written
     * yet) leaves the editor empty, as the editor of that file. The flag is the view's (it reloads
     * the file on outside changes); whether the editor is editable is the view's to say.
     */
    public void loadFileWithCursor(File file, boolean locked) {
        try {
            loadFileWithCursor(file);
        } catch (EditorException e) {
            setFile(file);
            loading = true;
            try {
                setText("");
            } finally {
                loading = false;
            }
            getDocument().getUndoManager().discardAllEdits();
            modified = false;
        }
    }

    /** Reads the file again, now as the editor's file, keeping the caret's line. */
    public void reloadFile(File file) {
        loadFileWithCursor(file);
    }

    public void reloadFile() {
        if (file != null) {
            loadFileWithCursor(file);
        }
    }

    public void openFile(File file) {
        loadFile(file);
    }

    /**
     * Writes the text to the editor's file, when it has one and may be edited.
     */
    public void saveFile() throws IOException {
        if (file != null && isEditable()) {
            saveToStream(new FileOutputStream(file));
        }
    }

    /**
     * Writes the text to the stream and closes it; the editor no longer counts as modified, which
     * its tasks are told (a code view then takes the saved state as its own).
     */
    public void saveToStream(OutputStream out) throws IOException {
        try (Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
            writer.write(getText());
        }
        modified = false;
        for (Runnable task : new ArrayList<>(changeTasks)) {
            task.run();
        }
        SwingUtilities.invokeLater(this::refreshTitle);
    }

    /** Shows on the tab of the editor's code view whether its text is saved. */
    private void refreshTitle() {
        CodeView view = getParentDocumentComponent();
        if (view != null && host != null && host.getWorkspace() != null) {
            host.getWorkspace().refreshTitle(view);
        }
    }

    /**
     * Writes the text to the stream; failures are reported as an {@link EditorException}.
     */
    public void saveToStreamDefault(OutputStream out) {
        try {
            saveToStream(out);
        } catch (IOException e) {
            throw new EditorException("Cannot write the text.", e);
        }
    }

    /**
     * The copy of the text the code inspectors read, written next to the system's temporary files.
     */
    public File getTempFile() {
        return tempFile;
    }

    public File getTempEditorFile() {
        return getTempFile();
    }

    /**
     * Writes the current text to the temporary copy the inspectors parse.
     */
    public void saveTempFile() {
        if (file == null) {
            return;
        }
        try {
            if (tempFile == null) {
                tempFile = File.createTempFile("editor_", "_" + file.getName());
                tempFile.deleteOnExit();
            }
            saveToTempFile();
        } catch (IOException e) {
            tempFile = null;
        }
    }

    private void saveToTempFile() throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tempFile), StandardCharsets.UTF_8)) {
            writer.write(getText());
        }
    }

    /**
     * Tells the assist service where the unsaved text of the file lies.
     */
    void syncAssistFiles() {
        EditorAssist service = getAssistService();
        if (service != null && file != null && tempFile != null) {
            service.setTempFile(file.getPath(), tempFile.getPath());
        }
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public List<String> getTextAsList() {
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < getLineCount(); i++) {
            lines.add(getLineText(i));
        }
        return lines;
    }

    // ---- language --------------------------------------------------------------------------

    /**
     * The source file of a project design that is the file; null outside a project.
     */
    protected SrcFile resolveFileDesign(File f) {
        return null;
    }

    /**
     * The source file of a project design that is the file, as the subclass resolves it; null
     * outside a project.
     */
    protected SrcFile getFileDesign(File f) {
        return f != null ? resolveFileDesign(f) : null;
    }

    /**
     * The file set of a project design that holds the file; null outside a project.
     */
    protected FileSet resolveDesignFile(File f) {
        return null;
    }

    /**
     * The file's language: the type its design gives it, or else the type its name suggests.
     */
    public FileType getFileLanguage(File f) {
        if (f == null) {
            return null;
        }
        SrcFile sf = resolveFileDesign(f);
        if (sf != null && sf.getFileType() != null) {
            return sf.getFileType();
        }
        return FileType.fromFile(f);
    }

    /**
     * The key under which the editor's language settings are kept: the language name of its file.
     */
    public String getLanguageKey() {
        String language = languageOfFile(file);
        return language != null ? language : "Text";
    }

    public String getLanguageName() {
        return getLanguageKey();
    }

    protected boolean isVerilogFile(File f) {
        return f != null && FileFilters.isVerilogFile(f);
    }

    protected boolean isVhdlFile(File f) {
        return f != null && FileFilters.isVhdlFile(f);
    }

    public boolean isVerilogFile() {
        return isVerilogFile(file);
    }

    public boolean isVhdlFile() {
        return isVhdlFile(file);
    }

    public boolean isSystemVerilogFile() {
        return file != null && FileType.systemVerilog().equals(getFileLanguage(file));
    }

    public boolean isHdlLanguage() {
        return file != null && FileFilters.isHdlFile(file);
    }

    public boolean isConstraintFile() {
        return file != null && FileFilters.isXdcFile(file);
    }

    public boolean isScriptFile() {
        return file != null && FileFilters.isTclFile(file);
    }

    /**
     * True for a file in C or a language of its family, whose text may be run as commands.
     */
    protected boolean isCTokens() {
        return isScriptFile();
    }

    public boolean isKnownLanguage() {
        return languageOfFile(file) != null;
    }

    /**
     * Takes the syntax colouring of the file's language; files of no known language keep the
     * plain colouring.
     */
    public void chooseTokenMarker(File f) {
        LanguageSpec spec = LanguageSpecManager.getInstance().getLanguageSpec(f);
        if (spec != null && spec.getTokenMarker() != null) {
            setTokenMarker(spec.getTokenMarker());
        }
    }

    // ---- assist, inspection and hints ------------------------------------------------------

    /**
     * The service that parses the file for messages and folds; null outside a project.
     */
    protected EditorAssist getAssistService() {
        return null;
    }

    public boolean isAssistEnabled() {
        return EditorAssist.isEnabled() && getAssistService() != null;
    }

    protected AbstractMessageParser getAssistFileListener() {
        EditorAssist service = getAssistService();
        return service != null ? service.getParseAnnotator() : null;
    }

    protected AbstractCommentParser getAssistChangeSource() {
        EditorAssist service = getAssistService();
        return service != null ? service.getFoldAnnotator() : null;
    }

    /**
     * The listener that turns parse messages of the assist service into markers.
     */
    protected ParseMessageListener createAssistListener() {
        return null;
    }

    public void setInspectionEnabled(boolean enabled) {
        this.inspectionEnabled = enabled;
    }

    /**
     * Runs the code inspectors now, outside the edit timer; the text counts as changed no more than before.
     */
    public void inspectCode() {
        onDocumentChanged(null);
    }

    private void onDocumentChanged(DocumentEvent e) {
        if (!modified && !loading && e != null) {
            SwingUtilities.invokeLater(this::refreshTitle);
        }
        modified = modified || !loading && e != null;
        tooltipsLoaded = false;
        if (!inspectionEnabled || getCodeInspectors().length == 0) {
            return;
        }
        if (_inspectionTimer != null) {
            _inspectionTimer.stop();
        }
        _inspectionTimer = new InspectionTimer(this, INSPECTION_DELAY, "Code Inspection", e);
        _inspectionTimer.setRepeats(false);
        _inspectionTimer.start();
    }

    /** Sets the recording callback of the editor's pending edits, run once by runStrRunnable. */
    public void setStrRunnable(Runnable runnable) {
        this.strRunnable = runnable;
    }

    /**
     * Runs the pending recording callback of the editor's edits, once; nothing when none is
     * pending. It is cleared before it runs, so a nested call does not run it again.
     */
    public void runStrRunnable() {
        Runnable runnable = strRunnable;
        strRunnable = null;
        if (runnable != null) {
            runnable.run();
        }
    }

    /** Runs the task after each save of the text. */
    public void addRunnable(Runnable task) {
        if (!changeTasks.contains(task)) {
            changeTasks.add(task);
        }
    }

    public void removeRunnable(Runnable task) {
        changeTasks.remove(task);
    }

    /**
     * The tooltip for the text under the mouse; null for none.
     */
    protected String getHoverText(MouseEvent event) {
        return null;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        String text = getHoverText(event);
        return text != null ? text : super.getToolTipText(event);
    }

    /**
     * The words offered as completions: the words of the text and the keywords of its language.
     */
    protected List<String> collectHintWords() {
        Set<String> words = new LinkedHashSet<String>();
        for (String word : getText().split("[^A-Za-z0-9_$]+")) {
            if (word.length() > 2 && !Character.isDigit(word.charAt(0))) {
                words.add(word);
            }
        }
        return new ArrayList<String>(words);
    }

    protected ListDataCodeEditorIntelliHints<String> createHints() {
        return new ListDataCodeEditorIntelliHints<String>(this, collectHintWords());
    }

    protected void hideHints(ListDataCodeEditorIntelliHints<String> hints) {
        if (hints != null) {
            hints.hideHintsPopup();
        }
    }

    /**
     * Builds the completion hints again, as after the editor's settings changed.
     */
    public void updateHints2() {
        hideHints(hints);
        hints = createHints();
    }

    // ---- editing ---------------------------------------------------------------------------

    /**
     * Runs the edit and puts the caret and view back where they were.
     */
    protected void runPreservingCaret(Runnable runnable) {
        int first = getFirstLine();
        int caret = getCaretPosition();
        runnable.run();
        setCaretPosition(Math.min(caret, getDocumentLength()));
        setFirstLine(Math.min(first, Math.max(0, getLineCount() - 1)));
    }

    /**
     * Puts the caret at the offset without selecting.
     */
    public void select(int offset) {
        select(offset, offset);
    }

    public void selectText(int start, int end) {
        select(start, end, true);
    }

    /** Selects the first occurrence of the text; false when the editor does not hold it. */
    public boolean selectText(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        int start = getText().indexOf(text);
        if (start < 0) {
            return false;
        }
        selectText(start, start + text.length());
        return true;
    }

    public boolean canUndo2() {
        return canUndo();
    }

    public boolean canRedo2() {
        return canRedo();
    }

    public boolean isWordSelection() {
        return wordSelection;
    }

    public void setWordSelection(boolean wordSelection) {
        this.wordSelection = wordSelection;
    }

    /**
     * Called by the lab edition to tell whether all editor features are open to the user.
     */
    protected boolean isFullFeatureLicensed() {
        return true;
    }

    /**
     * Shows the user that a read-only editor cannot take the edit.
     */
    public void notifyIfReadOnly() {
        if (!isEditable()) {
            getToolkit().beep();
        }
    }

    public boolean isCutEnabled() {
        return isEditable() && getSelectionModel().hasSelection();
    }

    public boolean isSaveEnabled() {
        return isSavable() && isEditable() && file != null && modified;
    }

    /** Whether the editor's text may be saved to its file; a log view is not. */
    public boolean isSavable() {
        return true;
    }

    /** Whether the user may change the text; by default while the editor is editable. */
    public boolean isModifiable() {
        return isEditable();
    }

    /** Whether the editor shows a log rather than a source file. */
    protected boolean isLogView() {
        return false;
    }

    public boolean isSaveAsEnabled() {
        return true;
    }

    @Override
    public void setDocument(SyntaxDocument doc) {
        if (_document != null) {
            _document.removeDocumentListener(changeListener);
        }
        super.setDocument(doc);
        _document = doc;
        if (doc != null) {
            doc.addDocumentListener(changeListener);
        }
    }

    @Override
    public void selectionChanged(SelectionEvent e) {
        repaint();
    }

    // ---- margins, folding and line helpers --------------------------------------------------

    /** Takes the editor's line number margin and adds the breakpoint and status margins, once. */
    public void setupMargins() {
        if (lineNumberMargin != null) {
            return;
        }
        lineNumberMargin = super.getLineNumberMargin();
        breakpointMargin = new BlankLineMargin(this);
        statusMargin = new BlankLineMargin(this);
        addMargin(breakpointMargin);
        addMargin(statusMargin);
        lineNumberMargin.setVisible(isLineNumberVisible());
        getFoldingModel().addFoldingSpanListener(breakpointMargin);
    }

    public LineNumberMargin getLineNumberMargin() {
        setupMargins();
        return lineNumberMargin;
    }

    /** The margin beside the text that follows folding changes. */
    public BlankLineMargin getBreakpointMargin() {
        setupMargins();
        return breakpointMargin;
    }

    public BlankLineMargin getStatusMargin() {
        setupMargins();
        return statusMargin;
    }

    /** Folds every folding span of the text. */
    public void collapseAll() {
        setAllSpansExpanded(false);
    }

    /** Unfolds every folding span of the text. */
    public void expandAll() {
        setAllSpansExpanded(true);
    }

    private void setAllSpansExpanded(boolean expanded) {
        FoldingModel model = getFoldingModel();
        if (model instanceof FoldingModel2) {
            ((FoldingModel2) model).setSpansExpanded(expanded, false);
        } else if (expanded) {
            model.expandAllSpans();
        } else {
            model.collapseAllSpans();
        }
    }

    /** Unfolds the folded comments (the model's own expand-all keeps to comment spans). */
    public void expandAllFolds() {
        getFoldingModel().expandAllSpans();
    }

    /** Folds the comments (the model's own collapse-all keeps to comment spans). */
    public void collapseAllFolds() {
        getFoldingModel().collapseAllSpans();
    }

    /** Unfolds the innermost span around the caret. */
    public void expandFolding() {
        FoldingSpan span = findSpanAtCaret();
        if (span != null) {
            getFoldingModel().expandFoldingSpan(span);
        }
    }

    /** Folds the innermost span around the caret. */
    public void collapseFolding() {
        FoldingSpan span = findSpanAtCaret();
        if (span != null) {
            span.setExpanded(false);
        }
    }

    private FoldingSpan findSpanAtCaret() {
        int offset = getCaretPosition();
        FoldingSpan found = null;
        for (FoldingSpan span : getFoldingModel().getFoldingSpans()) {
            if (span.getStartOffset() <= offset && offset <= span.getEndOffset()
                    && (found == null || span.getStartOffset() >= found.getStartOffset())) {
                found = span;
            }
        }
        return found;
    }

    /** Shows the first line and puts the caret there. */
    public void gotoFirstLine() {
        gotoLine(0);
    }

    /** Puts the caret at the position (line and column, from 0) and brings it into view. */
    /** The line (from 0) and column of a document offset. */
    public CaretPosition offsetToModelPosition(int offset) {
        int line = getLineNumber(offset);
        return new CaretPosition(line, Math.max(0, offset - getLineStartOffset(line)));
    }

    public void moveCaret(CaretPosition position) {
        getCaretModel().setModelPosition(position);
        scrollToCaret();
    }

    /**
     * Scrolls so that the view position is shown; the caret stays at the model position.
     */
    public void scrollToViewPosition(CaretPosition viewPosition, CaretPosition modelPosition) {
        if (viewPosition.line < 0 || viewPosition.line >= getLineCount()) {
            return;
        }
        int offset = Math.min(getLineStartOffset(viewPosition.line) + viewPosition.column,
                getLineEndOffset(viewPosition.line));
        try {
            Rectangle r = toBounds(getPainter().modelToView2D(offset));
            if (r != null) {
                getPainter().scrollRectToVisible(r);
            }
        } catch (BadLocationException e) {
            // the position left the text; nothing to show
        }
    }

    private static Rectangle toBounds(java.awt.geom.Rectangle2D r) {
        return r != null ? r.getBounds() : null;
    }

    /** Where the caret is drawn, in the coordinates of this editor; null when not shown. */
    public Point getCaretLocation() {
        try {
            Rectangle r = toBounds(getPainter().modelToView2D(getCaretPosition()));
            return r != null ? SwingUtilities.convertPoint(getPainter(), r.x, r.y + r.height, this) : null;
        } catch (BadLocationException e) {
            return null;
        }
    }

    /**
     * The keywords of the file's language, from its token marker; null when the marker has
     * none.
     */
    public List<String> getKeywords() {
        TokenMarker marker = getTokenMarker();
        KeywordMap map = null;
        if (marker instanceof TokenMarkerBase) {
            map = ((TokenMarkerBase) marker).getKeywordMap();
        } else if (marker instanceof VerilogTokenMarker) {
            map = VerilogTokenMarker.getKeywords();
        } else if (marker instanceof OpenClTokenMarker) {
            map = OpenClTokenMarker.keywordMap();
        } else if (marker instanceof XdcTokenMarker) {
            map = XdcTokenMarker.buildKeywordMap();
        }
        return map != null ? Arrays.asList(map.getKeywords()) : null;
    }

    /** Whether a copy takes only the text shown (folded text left out). */
    public void setCopyVisibleTextOnly(boolean visibleOnly) {
        this.copyVisibleTextOnly = visibleOnly;
    }

    public boolean isCopyVisibleTextOnly() {
        return copyVisibleTextOnly;
    }

    /** Inserts the text at the caret, replacing the selection. */
    public void insertChar(String text) {
        setSelectedText(text);
    }

    /** Selects the line (0-based) and brings it into view. */
    public void selectLine(int line) {
        if (line < 0 || line >= getLineCount()) {
            return;
        }
        select(getLineStartOffset(line), getLineEndOffset(line), true);
    }

    /** The column (0-based) of the line under the x position. */
    public int xToColumn(int line, int x) {
        if (line < 0 || line >= getLineCount()) {
            return 0;
        }
        int offset = xyToOffset(x, lineToY(line));
        int start = getLineStartOffset(line);
        int end = getLineEndOffset(line);
        return Math.max(0, Math.min(offset, end) - start);
    }

    /** Whether the text is SystemVerilog, by the extension of its file. */
    public boolean isSystemVerilogTokens() {
        String name = file != null ? file.getName() : getFileName();
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase();
        return lower.endsWith(".sv") || lower.endsWith(".svh");
    }

    /** Repaints the text and margins after the content changed outside the editor. */
    public void refreshContent() {
        getPainter().repaint();
        getMarginArea().repaint();
    }

    /**
     * Shows the text as enabled or disabled, after the enabled state of its source file; a
     * disabled file's text is not editable.
     */
    public void setEnabledState(boolean enabled) {
        this.enabledState = enabled;
        getPainter().setEnabled(enabled);
        refreshContent();
    }

    /** Records whether the source file of the text is enabled. */
    public void setEnabledFlag(boolean enabled) {
        this.enabledState = enabled;
    }

    public boolean isEnabledState() {
        return enabledState;
    }

    /**
     * Adds a breakpoint margin; editors of runnable scripts override this.
     */
    public void addBreakpointMargin() {
    }

    // ---- indentation, view settings and search bar -----------------------------------------

    /** Whether a tab key inserts spaces, after the editor settings. */
    public boolean isReplaceTabWithSpace() {
        return ColorScheme.isReplaceTabWithSpace();
    }

    /** Puts one indent before each line of the selection, or with nothing selected at the caret. */
    public void indentSelection() {
        final String indent = TextUtils.createWhiteSpace(1, getTabSize(), isReplaceTabWithSpace());
        if (!getSelectionModel().hasSelection()) {
            setSelectedText(indent);
            return;
        }
        changeSelectedLines(line -> indent + line);
    }

    /** Takes one indent (a tab, or up to a tab's width of spaces) from each selected line. */
    public void unindentSelection() {
        final int width = Math.max(1, getTabSize());
        changeSelectedLines(line -> {
            if (line.startsWith("\t")) {
                return line.substring(1);
            }
            int n = 0;
            while (n < width && n < line.length() && line.charAt(n) == ' ') {
                n++;
            }
            return line.substring(n);
        });
    }

    private void changeSelectedLines(java.util.function.UnaryOperator<String> change) {
        if (!isEditable() || getLineCount() == 0) {
            return;
        }
        int first = getSelectionStartLine();
        int last = getSelectionEndLine();
        // A selection that ends at the start of a line leaves that line alone.
        if (last > first && getSelectionEnd() == getLineStartOffset(last)) {
            last--;
        }
        int start = getLineStartOffset(first);
        int end = getLineEndOffset(last);
        String[] lines = getText(start, end - start).split("\n", -1);
        StringBuilder changed = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                changed.append('\n');
            }
            changed.append(lines[i].isEmpty() && i == lines.length - 1 ? lines[i] : change.apply(lines[i]));
        }
        select(start, end);
        setSelectedText(changed.toString());
        select(start, start + changed.length());
    }

    public boolean isSpecialCharactersVisible() {
        return specialCharactersVisible;
    }

    /** Whether tabs, spaces and line ends are marked in the text. */
    public void setSpecialCharactersVisible(boolean visible) {
        this.specialCharactersVisible = visible;
        getPainter().repaint();
    }

    /** Whether spaces and tabs are marked in the text. */
    public void setWhitespaceVisible(boolean visible) {
        this.whitespaceVisible = visible;
        getPainter().repaint();
    }

    public boolean isWhitespaceVisible() {
        return whitespaceVisible;
    }

    /** Whether the indent levels are drawn as guide lines. */
    public void setIndentGuidesVisible(boolean visible) {
        this.indentGuidesVisible = visible;
        getPainter().repaint();
    }

    /** The theme whose colours and styles the editor shows. */
    public void setColorScheme(ColorScheme scheme) {
        this.colorScheme = scheme;
        getPainter().repaint();
    }

    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    /** The background of the text the search bar finds. */
    public void setFindHighlightColor(Color color) {
        setSearchHighlightColor(color);
    }

    /** Whether the other occurrences of the word at the caret are highlighted. */
    public void setMatchingWordHighlightEnabled(boolean enabled) {
        this.matchingWordHighlight = enabled;
        getPainter().repaint();
    }

    public void setMatchingWordHighlightColor(Color color) {
        setMatchHighlightColor(color);
    }

    /** Whether the syntax check (the code inspectors) runs after edits. */
    public void setSyntaxCheckingEnabled(boolean enabled) {
        setInspectionEnabled(enabled);
    }

    /** Opens the search bar above the text, or moves the focus to it when it is open. */
    @Override
    public void find() {
        if (searchBar == null) {
            searchBar = new JPanel(new BorderLayout(4, 0));
            final JTextField field = new JTextField(getSelectedText() != null ? getSelectedText() : "", 20);
            field.addActionListener(e -> {
                if (!field.getText().isEmpty()) {
                    findNext(field.getText());
                }
            });
            field.registerKeyboardAction(e -> closeSearchBar2(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                    JComponent.WHEN_FOCUSED);
            JButton close = new JButton("x");
            close.addActionListener(e -> closeSearchBar2());
            searchBar.add(new JLabel(" Find: "), BorderLayout.WEST);
            searchBar.add(field, BorderLayout.CENTER);
            searchBar.add(close, BorderLayout.EAST);
            searchField = field;
        }
        if (searchBar.getParent() == null) {
            add(searchBar, BorderLayout.NORTH);
            revalidate();
            repaint();
        }
        searchField.requestFocusInWindow();
        searchField.selectAll();
        showFindToggles(true);
    }

    /** The Find toggles (command "Find") of the views that hold this editor show whether the search bar is open. */
    private void showFindToggles(boolean shown) {
        for (java.awt.Container c = getParent(); c != null; c = c.getParent()) {
            if (c instanceof ui.views.DockableView) {
                showFindToggles(c, shown);
            }
        }
    }

    private static void showFindToggles(java.awt.Container container, boolean shown) {
        if (container == null) {
            return;
        }
        for (java.awt.Component c : container.getComponents()) {
            if (c instanceof javax.swing.AbstractButton && "Find".equals(((javax.swing.AbstractButton) c).getActionCommand())) {
                ((javax.swing.AbstractButton) c).setSelected(shown);
            } else if (c instanceof java.awt.Container) {
                showFindToggles((java.awt.Container) c, shown);
            }
        }
    }

    public boolean isSearchBarShowing() {
        return searchBar != null && searchBar.getParent() != null;
    }

    /** Same as {@link #isSearchBarShowing()}. */
    public boolean isFindBarVisible() {
        return isSearchBarShowing();
    }

    /** Same as {@link #closeSearchBar2()}. */
    public void closeFindBar() {
        closeSearchBar2();
    }

    /** Closes the search bar and gives the focus back to the text. */
    public void closeSearchBar2() {
        if (isSearchBarShowing()) {
            remove(searchBar);
            revalidate();
            repaint();
            showFindToggles(false);
            getPainter().requestFocusInWindow();
        }
    }

    // ---- actions and context menu ----------------------------------------------------------

    /**
     * Binds the editor actions under their command keys.
     */
    public void loadActionMap() {
        ActionMap map = getActionMap();
        Action[] actions = { EditorActions.findInFilesAction };
        for (Action action : actions) {
            if (action != null) {
                map.put(action.getValue(Action.ACTION_COMMAND_KEY), ForwardingAction.wrap(action));
            }
        }
        // the editor's own keys for Undo and Redo, the ones the window's commands have
        bindKey(StandardCommand.UNDO, EditorInputHandler.undoAction);
        bindKey(StandardCommand.REDO, EditorInputHandler.redoAction);
    }

    private void bindKey(final StandardCommand command, final Action action) {
        ShortcutManager shortcuts = ShortcutManager.getInstance();
        KeyStroke key = shortcuts != null ? shortcuts.getKeyStroke(command.getKey()) : null;
        if (key != null) {
            getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, command.getKey());
            getActionMap().put(command.getKey(), new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    action.actionPerformed(e);
                }
            });
        }
    }

    /**
     * The target the find and replace bar searches.
     */
    protected FindAndReplaceTarget createFindTarget() {
        return null;
    }

    @Override
    public JPopupMenu getComponentPopupMenu() {
        if (!editingEnabled) {
            return null;
        }
        ResourcePopupMenu popup = new ResourcePopupMenu();
        buildContextMenu(popup);
        return popup;
    }

    /**
     * Fills the context menu; views that show the editor may build their own menu instead.
     */
    protected void buildContextMenu(ResourcePopupMenu menu) {
        addPopupItems(menu);
    }

    /**
     * The items that lead from the editor's file to the other views of the design.
     */
    protected void addNavigationItems(JPopupMenu popupMenu) {
        popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.selectSourceFileAction), PAResource3.PAInputHandler_SELECT_SOURCE_FILE));
    }

    /**
     * The view items of a read-only editor: the same as the navigation items.
     */
    protected void addViewItems(JPopupMenu popupMenu) {
        addNavigationItems(popupMenu);
    }

    /**
     * The items of the assist service: folding of comments and text blocks.
     */
    protected void addAssistItems(JPopupMenu popupMenu) {
        popupMenu.addSeparator();
        popupMenu.add(wrapAction(EditorActions.expandAllCommentsAction));
        popupMenu.add(wrapAction(EditorActions.collapseAllCommentsAction));
        popupMenu.add(wrapAction(EditorActions.expandAllTextAction));
        popupMenu.add(wrapAction(EditorActions.collapseAllTextAction));
    }

    /** Whether the assist service serves this editor. */
    protected boolean isAssistActive() {
        return isAssistEnabled();
    }

    /** Whether the assist service serves this editor. */
    protected boolean isAssistAvailable() {
        return isAssistActive();
    }

    /**
     * The clipboard and comment items, then the usage and find items.
     */
    protected void addPopupItems(ResourcePopupMenu popupMenu) {
        popupMenu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.cutAction), null)).setText("Cut");
        popupMenu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.copyAction), null)).setText("Copy");
        popupMenu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.pasteAction), null)).setText("Paste");
        popupMenu.addSeparator();
        addUsageItems(popupMenu);
        addFindItems(popupMenu);
    }

    protected void addFindItems(JPopupMenu popupMenu) {
    }

    protected void addUsageItems(JPopupMenu popupMenu) {
    }

    /**
     * Shows a node of the find results tree: the file it stands for, or a match as its line
     * number (from 1) and the text of its line.
     */
    public void configureStyledLabel(StyledLabel renderer, Object value) {
        if (value instanceof FindResult) {
            int line = getLineNumber(((FindResult) value).getStart());
            renderer.setText((line + 1) + ": " + getLineText(line).trim());
            return;
        }
        renderer.setText(value != null ? value.toString() : "");
    }

    /**
     * Whether closing the editor ends its inspection task.
     */
    protected boolean shouldCleanupSession() {
        return true;
    }

    /**
     * Stops the timers and tasks of the editor and lets go of its document.
     */
    public void cleanup() {
        if (_inspectionTimer != null) {
            _inspectionTimer.stop();
        }
        if (session != null && shouldCleanupSession()) {
            session.cancel();
        }
        session = null;
        hideHints(hints);
        hints = null;
        if (_document != null) {
            _document.removeDocumentListener(changeListener);
        }
        removeEditorSelectionListener(this);
        if (tempFile != null) {
            tempFile.delete();
            tempFile = null;
        }
    }
}
