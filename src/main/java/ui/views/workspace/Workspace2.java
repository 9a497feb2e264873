package ui.views.workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentComponentAdapter;
import com.jidesoft.document.DocumentComponentEvent;
import com.jidesoft.document.DocumentComponentListener;
import com.jidesoft.document.IDocumentGroup;
import com.jidesoft.document.TdiGroup;
import com.jidesoft.editor.CodeEditorDocumentPane;
import com.jidesoft.swing.JideSplitPaneDivider;
import com.jidesoft.swing.JideTabbedPane;

import ui.frmwork.ColorScheme;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.ToolUtils;
import ui.utils.swing.ComponentUtils;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ResourceDockableFrame;
import ui.views.ViewItem;
import ui.utils.swing.html.view.HtmlViewerView;
import ui.utils.swing.table.GenericTreeTableView;
import ui.views.ProjectDesignWindow;
import ui.views.designs.MainViewManager;
import ui.views.propertyeditor.PropertyEditorView;
import ui.views.codeedit.CodeEditorDocument;
import ui.views.editor.CodeView;
import ui.views.editor.EditorPair;
import ui.views.systembuilder.SystemBuilderView;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.WaveformUtils;
import ui.e.icon.Icons;

/**
 * The document workspace of a window: a tabbed document pane holding dockable views, split into
 * tab groups on request, with views that can float in their own frames. Each view is a document
 * named after its group name. Subclasses decide the tab titles, what happens when a view closes
 * and how files are opened in editors; they also receive the Tcl and GUI events they subscribe
 * to.
 */
public class Workspace2 extends DockableView implements WorkspaceLayout, WorkspaceContainer, TclEventListener,
        GuiEventListener {

    /**
     * Listener on every document of the pane. Closing and closed documents end their view;
     * activation is passed on to the view.
     */
    protected class DocumentListener2 extends DocumentComponentAdapter {

        @Override
        public void documentComponentClosing(DocumentComponentEvent event) {
            // A view that may not close, or that answers it can't close now, keeps its tab, unless
            // the engine closes it; the program's closeView does not ask the view, as the user's tab close does.
            DockableView view = viewOf(event.getDocumentComponent());
            if (view != null && !isClosing() && !isReplacingTab() && (!view.isCloseable() || !closingView && !view.canClose())) {
                event.getDocumentComponent().setAllowClosing(false);
            }
        }

        @Override
        public void documentComponentClosed(DocumentComponentEvent event) {
            DockableView view = viewOf(event.getDocumentComponent());
            if (view != null && !isReplacingTab()) {
                onViewClosed(view);
            }
        }

        @Override
        public void documentComponentActivated(DocumentComponentEvent event) {
            DockableView view = viewOf(event.getDocumentComponent());
            if (view != null) {
                onViewActivated(view);
            }
        }

        @Override
        public void documentComponentDeactivated(DocumentComponentEvent event) {
            DockableView view = viewOf(event.getDocumentComponent());
            if (view != null) {
                onViewDeactivated(view);
            }
        }
    }

    protected CodeEditorDocumentPane documentPane;
    /** Views in the order they were added, docked or floating. */
    protected final ArrayList<DockableView> views = new ArrayList<>();
    /** Views shown in their own frames, each with its document name. */
    protected final ArrayList<Pair2<DockableView, String>> floatingViews = new ArrayList<>();
    /** Bounds to give floating views once their frames exist. */
    protected final ArrayList<Pair2<DockableView, Rectangle>> pendingBounds = new ArrayList<>();
    /** Trailing button panels of the tab groups. */
    public final ArrayList<TabTrailingPanel> toolbarButtons = new ArrayList<>();
    /** Whether the documents show close buttons. */
    public boolean closable = true;
    /** True while the tab area is maximized (the other frames hidden). */
    public boolean autoHidden;
    protected final boolean editable;
    private final ArrayList<Pair2<DockableView, ResourceDockableFrame>> frames = new ArrayList<>();
    private DocumentComponentListener documentListener;
    private boolean replacingTab;
    private boolean closing;
    private boolean closingView;
    private boolean renderingSuspended;
    private boolean batchUpdate;
    private boolean minimized;
    private boolean disposed;
    private int nextKey = 1;

    public Workspace2(ViewItem type, PlanaheadTab host) {
        this(type, host, true);
    }

    public Workspace2(ViewItem type, PlanaheadTab host, boolean editable) {
        super(type, host);
        this.editable = editable;
        setLayout(new BorderLayout());
        documentPane = createDocumentPane();
        add(documentPane, BorderLayout.CENTER);
    }

    protected CodeEditorDocumentPane createDocumentPane() {
        CodeEditorDocumentPane pane = new CodeEditorDocumentPane();
        pane.setTabbedPaneCustomizer(new com.jidesoft.document.DocumentPane.TabbedPaneCustomizer() {
            @Override
            public void customize(JideTabbedPane tabbedPane) {
                configureTabs(tabbedPane);
            }
        });
        return pane;
    }

    /** Tab settings of every tab group; subclasses add their own. */
    protected void configureTabs(JideTabbedPane tabControl) {
        tabControl.setShowCloseButtonOnTab(closable);
        allowTitleEdit(tabControl);
    }

    /** The settings the views of the workspace follow: the application's settings. */
    public ColorScheme getSettings() {
        return ColorScheme.getInstance();
    }

    public CodeEditorDocumentPane getDocumentPane() {
        return documentPane;
    }

    /**
     * Opens a document, such as a second view of an open file, in the document pane.
     */
    public void add(DocumentComponent doc) {
        doc.addDocumentComponentListener(getDocumentListener());
        getDocumentPane().openDocument(doc);
    }

    /**
     * Replaces the document pane by a new one holding the given documents, for example when a
     * layout is restored. The views of the documents stay registered.
     */
    public void rebuildDocumentPane(ArrayList<DocumentComponent> tabs) {
        if (documentPane != null) {
            remove(documentPane);
        }
        documentPane = createDocumentPane();
        add(documentPane, BorderLayout.CENTER);
        if (tabs != null) {
            for (DocumentComponent doc : tabs) {
                if (doc.getComponent() instanceof DockableView) {
                    DockableView view = (DockableView) doc.getComponent();
                    if (!views.contains(view)) {
                        views.add(view);
                    }
                }
                doc.removeDocumentComponentListener(getDocumentListener());
                doc.addDocumentComponentListener(getDocumentListener());
                documentPane.openDocument(doc);
            }
        }
        revalidate();
        repaint();
    }

    protected DocumentComponentListener createDocumentListener() {
        return new DocumentListener2();
    }

    protected DocumentComponentListener getDocumentListener() {
        if (documentListener == null) {
            documentListener = createDocumentListener();
        }
        return documentListener;
    }

    // ------------------------------------------------------------------ names and titles

    /** The document name of a view: its group name, given a unique one on first use. */
    protected String documentKeyOf(DockableView view) {
        String key = view.getGroupName();
        if (key == null || key.isEmpty()) {
            key = view.getDescriptor().getName() + "#" + (nextKey++);
            view.setGroupName(key);
        }
        return key;
    }

    protected DockableView viewOf(DocumentComponent doc) {
        if (doc == null) {
            return null;
        }
        JComponent c = doc.getComponent();
        return c instanceof DockableView ? (DockableView) c : null;
    }

    /** The title shown on the tab of a view, before conversion. */
    protected String tabTitleFor(DockableView view) {
        return view.getTitle();
    }

    /** The title of the view's document. */
    protected String titleFor(DockableView view) {
        return convert(tabTitleFor(view));
    }

    /** Last change to a tab title; the base keeps it. */
    protected String convert(String title) {
        return title;
    }

    /** The name itself when no view has that title yet, otherwise the name with " (n)". */
    public String uniqueViewName(String name) {
        String candidate = name;
        int n = 2;
        while (findByTitle(candidate) != null) {
            candidate = name + " (" + (n++) + ")";
        }
        return candidate;
    }

    /** Refreshes the title of a view's tab. */
    public void refreshTitle(DockableView view) {
        DocumentComponent doc = documentPane.getDocument(documentKeyOf(view));
        String name = view instanceof CodeView ? ((CodeView) view).getFileName() : null;
        if (doc != null && name != null && !view.getTitle().equals(name) && !view.getTitle().startsWith(name + " (")) {
            // an editor whose file changed (Save As) is titled by its new file, as openEditorFileIn titles it
            view.setTitle(uniqueViewName(name));
        }
        if (doc != null) {
            doc.setTitle(titleFor(view));
            documentPane.updateDocument(doc.getName());
        }
    }

    protected boolean isTabEditable(DockableView view) {
        return false;
    }

    protected boolean shouldStartTabEdit(DockableView view) {
        return isTabEditable(view);
    }

    protected void onTitleEditStopped(JideTabbedPane pane, int tabPos, DockableView view, String title, String edit) {
        if (edit != null && !edit.equals(title) && view.validateTitle(edit, true)) {
            view.setTitle(edit);
            pane.setTitleAt(tabPos, edit);
        }
    }

    /** A double click edits a tab's title where shouldStartTabEdit allows; the edit ends in onTitleEditStopped. */
    private void allowTitleEdit(final JideTabbedPane pane) {
        pane.setTabEditingAllowed(true);
        pane.setTabEditingValidator(new com.jidesoft.swing.TabEditingValidator() {
            @Override
            public boolean shouldStartEdit(int tabIndex, java.awt.event.MouseEvent event) {
                return pane.getComponentAt(tabIndex) instanceof DockableView && shouldStartTabEdit((DockableView) pane.getComponentAt(tabIndex));
            }

            @Override
            public boolean isValid(int tabIndex, String tabText) {
                return true;
            }

            @Override
            public boolean alertIfInvalid(int tabIndex, String tabText) {
                return true;
            }
        });
        pane.addTabEditingListener(new com.jidesoft.swing.TabEditingListener() {
            @Override
            public void editingStarted(com.jidesoft.swing.TabEditingEvent event) {
            }

            @Override
            public void editingStopped(com.jidesoft.swing.TabEditingEvent event) {
                onTitleEditStopped(pane, event.getTabIndex(), (DockableView) pane.getComponentAt(event.getTabIndex()), event.getOldTitle(), event.getNewTitle());
            }

            @Override
            public void editingCanceled(com.jidesoft.swing.TabEditingEvent event) {
            }
        });
    }

    // ------------------------------------------------------------------ adding views

    public DocumentComponent createDocumentComponent(DockableView view, String name) {
        DocumentComponent doc = createUnattachedComponent(view, name);
        doc.removeDocumentComponentListener(getDocumentListener());
        doc.addDocumentComponentListener(getDocumentListener());
        return doc;
    }

    /**
     * A document for the view, not yet opened; the view is listed in this workspace under the
     * document's name, as the views that a layout's documents make (a factory's create) are found
     * and closed by it.
     */
    public DocumentComponent createUnattachedComponent(DockableView view, String name) {
        DocumentComponent doc;
        if (view instanceof CodeView && ((CodeView) view).getEditor() != null) {
            // a view whose document is made again (a layout change moves the open documents) keeps its editor and its text
            doc = new CodeEditorDocument((CodeView) view, ((CodeView) view).getEditor(), name, titleFor(view), view.getIcon());
        } else if (view instanceof CodeView) {
            // The document of a code view makes the view's editor and loads its file.
            doc = new CodeEditorDocument(view, name, titleFor(view), view.getIcon());
        } else {
            doc = new DocumentComponent(view, name, titleFor(view), view.getIcon());
        }
        if (!views.contains(view)) {
            if (view.getGroupName() == null || view.getGroupName().isEmpty()) {
                view.setGroupName(name);
            }
            views.add(view);
            doc.addDocumentComponentListener(getDocumentListener());
        }
        return doc;
    }

    /** The document of a registered view with the given name, for layouts that recreate tabs. */
    public DocumentComponent create(String id) {
        for (DockableView view : views) {
            if (documentKeyOf(view).equals(id)) {
                return createDocumentComponent(view, id);
            }
        }
        return null;
    }

    public void addView(DockableView view) {
        addViewFull(view, Orientation2.NONE, true, true, true);
    }

    /** Adds the view; with autofloat a view that floated before floats again at its bounds. */
    public void addViewOpt(DockableView view, boolean autofloat) {
        addView(view);
        if (autofloat && view.getFloatingBounds() != null && view.isFloatable()) {
            floatView(view, view.getFloatingBounds());
        }
    }

    public void addViewMode(DockableView view, Orientation2 orientation) {
        addViewFull(view, orientation, true, true, true);
    }

    public void addViewFlags(DockableView view, Orientation2 orientation, boolean activate, boolean focus) {
        addViewFull(view, orientation, activate, focus, true);
    }

    public void addViewFull(DockableView view, Orientation2 orientation, boolean activate, boolean focus) {
        addViewFull(view, orientation, activate, focus, true);
    }

    /**
     * Adds a view as a document. A view already present is only activated. With an orientation
     * other than NONE the view starts a new tab group beside or below the active one.
     *
     * @param regLayout whether the view takes part in the saved layout (kept for callers)
     */
    public void addViewFull(DockableView view, Orientation2 orientation, boolean activate, boolean focus,
            boolean regLayout) {
        if (view == null) {
            return;
        }
        if (views.contains(view) && documentPane.isDocumentOpened(documentKeyOf(view))) {
            if (activate) {
                activateView(view, focus);
            }
            return;
        }
        if (view.getHost() == null && getHost() != null) {
            view.setHost(getHost());
        }
        String key = documentKeyOf(view);
        String previous = documentPane.getActiveDocumentName();
        // The document is made before the view is listed: the title of a listed code view tells
        // whether its editor holds changes, and a new view gets its editor from its document.
        DocumentComponent doc = createDocumentComponent(view, key);
        if (!views.contains(view)) {
            views.add(view);
        }
        documentPane.openDocument(doc);
        if (orientation != null && orientation != Orientation2.NONE && documentPane.getDocumentCount() > 1) {
            documentPane.newDocumentGroup(key, documentPane.getDocumentGroupCount(), orientation.toSwingOrientation());
        }
        // A view that is to take the focus comes to the front, as callers pass its selection flags.
        if (activate || focus) {
            activateView(view, focus);
        } else if (previous != null && documentPane.isDocumentOpened(previous)) {
            documentPane.setActiveDocument(previous, false);
        }
        view.onOpen();
        refreshToolbarIcons();
    }

    // ------------------------------------------------------------------ finding views

    public ArrayList<DockableView> getAllViews() {
        return new ArrayList<>(views);
    }

    public int getViewCount() {
        return views.size();
    }

    public boolean isEmptyWorkspace() {
        return views.isEmpty();
    }

    /** The view itself when it belongs to this workspace, else null. */
    public DockableView findView(DockableView view) {
        return view != null && views.contains(view) ? view : null;
    }

    /** The view whose tab key is the given key, or null. */
    @Override
    public DockableView findView(long key) {
        String k = String.valueOf(key);
        for (DockableView view : views) {
            if (k.equals(view.getTabKey())) {
                return view;
            }
        }
        return null;
    }

    public DockableView findViewOfType(ViewItem type) {
        for (DockableView view : views) {
            if (view.getDescriptor() == type) {
                return view;
            }
        }
        return null;
    }

    public ArrayList<DockableView> getViewsOf(ViewItem type) {
        ArrayList<DockableView> result = new ArrayList<>();
        for (DockableView view : views) {
            if (view.getDescriptor() == type) {
                result.add(view);
            }
        }
        return result;
    }

    /** Activates the first view of the type; returns it, or null when there is none. */
    public DockableView ensureViewType(ViewItem type) {
        DockableView view = findViewOfType(type);
        if (view != null) {
            activate(view);
        }
        return view;
    }

    public DockableView findViewByName(String title) {
        return findByTitle(title);
    }

    public DockableView findByTitle(String title) {
        if (title == null) {
            return null;
        }
        for (DockableView view : views) {
            if (title.equals(view.getTitle())) {
                return view;
            }
        }
        return null;
    }

    public DockableView getActiveView() {
        DocumentComponent doc = documentPane == null ? null : documentPane.getActiveDocument();
        DockableView view = viewOf(doc);
        return view != null ? view : null;
    }

    /**
     * The active view; with fromView the view that last had the focus, which may be a floating
     * one.
     */
    public DockableView findActiveView(boolean fromView) {
        if (fromView) {
            java.awt.Component focus = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            for (DockableView view : getFloatingViews()) {
                if (focus != null && SwingUtilities.isDescendingFrom(focus, view)) {
                    return view;
                }
            }
        }
        return getActiveView();
    }

    public DockableView getHolder() {
        return getActiveView();
    }

    public DockableView getDetailView() {
        return getActiveView();
    }

    public DockableView getActiveItem() {
        return getActiveView();
    }

    public CodeEditorDocumentPane getActivePane() {
        return documentPane;
    }

    public TdiGroup getActiveTdiGroup() {
        String name = documentPane.getActiveDocumentName();
        IDocumentGroup group = name == null ? null : documentPane.getDocumentGroup(name);
        return group instanceof TdiGroup ? (TdiGroup) group : null;
    }

    // ------------------------------------------------------------------ editors

    public ArrayList<CodeView> getCodeViews() {
        ArrayList<CodeView> result = new ArrayList<>();
        for (DockableView view : views) {
            if (view instanceof CodeView) {
                result.add((CodeView) view);
            }
        }
        return result;
    }

    public ArrayList<CodeView> getAllCodeViews() {
        return getCodeViews();
    }

    public ArrayList<CodeView> getOpenEditors() {
        return getCodeViews();
    }

    public boolean hasCodeViews() {
        return !getCodeViews().isEmpty();
    }

    public ArrayList<CodeView> getCodeViewsNamed(String fileName) {
        ArrayList<CodeView> result = new ArrayList<>();
        for (CodeView view : getCodeViews()) {
            if (fileName != null && fileName.equals(view.getFileName())) {
                result.add(view);
            }
        }
        return result;
    }

    /** The editor showing the file (compared by absolute path), or null. */
    public CodeView findCodeViewForFile(File file) {
        if (file == null) {
            return null;
        }
        String path = file.getAbsolutePath();
        for (CodeView view : getCodeViews()) {
            File f = view.getFile();
            if (f != null && f.getAbsolutePath().equals(path)) {
                return view;
            }
        }
        return null;
    }

    public CodeView findDocument(File file) {
        return findCodeViewForFile(file);
    }

    /** The document holding the view, or null. */
    public DocumentComponent findDocumentOf(DockableView view) {
        return view == null ? null : documentPane.getDocument(documentKeyOf(view));
    }

    public void selectCodeView(CodeView view) {
        activate(view);
    }

    public void showDocument(CodeView view) {
        activate(view);
    }

    /** Creates the editor view of a file; the base workspace has none. */
    protected CodeView createCodeViewFor(String filepath, boolean editable, boolean showLog) {
        return null;
    }

    /** Creates a text editor and its document for a file; the base workspace has none. */
    protected EditorPair createTextEditorFor(String filepath, boolean readOnly, boolean showLog) {
        return null;
    }

    /**
     * Shows the property editor: an open one is brought to the front, otherwise one is created.
     */
    public void showPropertyEditor() {
        for (DockableView view : getAllViews()) {
            if (view instanceof PropertyEditorView) {
                activate(view);
                return;
            }
        }
        createTimedEditor();
    }

    /** Creates the property editor shown in the workspace; the base workspace has none. */
    public PropertyEditorView createTimedEditor() {
        return null;
    }

    /** Hook run after a file was opened in an editor. */
    protected void onFileOpened(File file, boolean isXML) {
    }

    /**
     * Shows a file in an editor: an open editor is activated, otherwise a new one is created and
     * added. A line number above zero moves the caret there.
     */
    public CodeView openEditorFile(File file, boolean activate, boolean editable, boolean find, String group,
            Icons icon, int line, boolean focus) {
        return openEditorFileIn(file, !editable, find, false, group, icon, line, focus,
                activate ? Orientation2.NONE : null);
    }

    /**
     * As openEditorFile, giving the editor view together with the document it edits; null when
     * no editor could be opened.
     */
    public EditorPair openEditor(File file, boolean activate, boolean readOnly, boolean find, String group,
            Icons icon, int line, boolean focus) {
        CodeView view = openEditorFile(file, activate, !readOnly, find, group, icon, line, focus);
        return view != null ? new EditorPair(view, view) : null;
    }

    /**
     * Opens a file in an editor placed by the suggested orientation (null: added without
     * activation).
     */
    public CodeView openEditorFileIn(File file, boolean readOnly, boolean find, boolean subdirOpen, String group,
            Icons icon, int line, boolean focus, Orientation2 orientation) {
        if (file == null) {
            return null;
        }
        CodeView view = findCodeViewForFile(file);
        if (view == null) {
            view = createCodeViewFor(file.getAbsolutePath(), !readOnly, false);
            if (view == null) {
                return null;
            }
            // The editor is titled by its file, the name its tab shows and convert looks up.
            view.setTitle(uniqueViewName(file.getName()));
            if (group != null && !group.isEmpty() && findViewAny(group) == null) {
                view.setGroupName(group);
            }
            if (icon != null) {
                view.setFileType(icon);
            }
            addViewFull(view, orientation == null ? Orientation2.NONE : orientation, orientation != null, focus);
            onFileOpened(file, file.getName().toLowerCase().endsWith(".xml"));
        } else if (orientation != null) {
            activateView(view, focus);
        }
        if (line > 0) {
            view.gotoLine(line);
        }
        return view;
    }

    public CodeView openEditorChecked(File file, boolean editable, boolean activate, int line, boolean focus) {
        if (file == null || !file.isFile()) {
            return null;
        }
        return openEditorFile(file, activate, editable, false, null, null, line, focus);
    }

    public CodeView openDocument(File file, boolean editable, boolean activate, int line, boolean focus) {
        return openEditorFile(file, activate, editable, false, null, null, line, focus);
    }

    /**
     * Shows a file in an editor, editable or read-only, with the caret on the line (from 1).
     */
    public CodeView openFile(File file, boolean editable, boolean activate, int line, boolean focus) {
        return openEditorFile(file, activate, editable, false, null, null, line, focus);
    }

    /**
     * Shows a file read-only in an editor of the named group, as a log or journal is shown.
     */
    public CodeView openFile(File file, String group) {
        return openEditorFile(file, true, false, false, group, null, 0, true);
    }

    /**
     * Opens the file in an editor, shown and focused at the line.
     */
    public CodeView openFile(File file, boolean editable, int line) {
        return openFile(file, editable, true, line, true);
    }

    public CodeView openFileAt(File file, boolean activate, int line) {
        return openEditorFile(file, activate, true, false, null, null, line, activate);
    }

    /** Same as {@link #openEditorFile}: shows a file in an editor. */
    public CodeView openFile(File file, boolean activate, boolean editable, boolean find, String group,
            Icons icon, int line, boolean focus) {
        return openEditorFile(file, activate, editable, find, group, icon, line, focus);
    }

    /**
     * Opens a file at a line in the configured external editor; when no external editor takes
     * it, the file is shown in an editor here. Null when the external editor took the file.
     */
    public CodeView openFileAtLine(File file, boolean editable, int line) {
        if (ToolUtils.launchEditorAtLine(getWindow(), file, line)) {
            return null;
        }
        return openEditorFile(file, true, editable, false, null, null, line, true);
    }

    public void closeEditor(CodeView view) {
        closeView(view);
    }

    // ------------------------------------------------------------------ waveforms

    public boolean isWaveView(DockableView view) {
        return view instanceof WaveformView;
    }

    public ArrayList<WaveformView> getWaveViews() {
        ArrayList<WaveformView> result = new ArrayList<>();
        for (DockableView view : views) {
            if (view instanceof WaveformView) {
                result.add((WaveformView) view);
            }
        }
        return result;
    }

    public ArrayList<WaveformView> getWaveformViews() {
        return getWaveViews();
    }

    /**
     * Saves every modified waveform configuration, to its file or, without one, to a file the
     * user picks; false when the user cancels a pick.
     */
    public boolean saveModified() {
        for (WaveformView view : getWaveViews()) {
            if (!view.isModified()) {
                continue;
            }
            view.executive.setCurrentWcfg();
            if (view.executive.hasSavedFilePath() && view.executive.getFileName() != null
                    && !view.executive.getFileName().isEmpty()) {
                WaveformUtils.saveConfig(view, view.executive.getFileName(), true);
            } else if (!WaveformUtils.saveConfig(view, null, false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The waveform in front: the active view when it is a waveform, otherwise the waveform opened
     * last; null without waveforms.
     */
    public WaveformView getCurrentWaveformView() {
        DockableView active = getActiveView();
        if (active instanceof WaveformView) {
            return (WaveformView) active;
        }
        ArrayList<WaveformView> waves = getWaveViews();
        return waves.isEmpty() ? null : waves.get(waves.size() - 1);
    }

    public Collection<SystemBuilderView> getSystemBuilderViews() {
        ArrayList<SystemBuilderView> result = new ArrayList<>();
        for (DockableView view : views) {
            if (view instanceof SystemBuilderView) {
                result.add((SystemBuilderView) view);
            }
        }
        return result;
    }

    /** Opens a generic tree table file (a protobuf report) in a view of its own, in front. */
    public GenericTreeTableView createTextView(String path) {
        GenericTreeTableView view = new GenericTreeTableView(getHost(), path);
        addView(view);
        return view;
    }

    /** Opens an HTML file in a viewer of its own, in front. */
    public HtmlViewerView createHtmlViewFor(File file) {
        HtmlViewerView view = new HtmlViewerView(getHost(), file);
        addView(view);
        return view;
    }

    /** The kind of the active view, or null when no view is active. */
    public ViewItem getActiveViewType() {
        DockableView active = getActiveView();
        return active != null ? active.getDescriptor() : null;
    }

    // ------------------------------------------------------------------ the main window

    /** The main view of the application that shows this workspace's window, or null. */
    private MainViewManager mainViewOf() {
        PlanaheadTab tab = getHost();
        return tab instanceof ui.PlanAheadTab ? ((ui.PlanAheadTab) tab).getConsoleFrame() : null;
    }

    /** The design window that the main view shows in front, or null. */
    public ProjectDesignWindow getCurrentTab() {
        MainViewManager main = mainViewOf();
        return main != null ? main.getActiveFrame() : null;
    }

    /** The docking panel of the main window, which shows and hides its docked views. */
    public ui.views.PlanAheadTab getViewManager() {
        MainViewManager main = mainViewOf();
        return main != null ? main.getPlanAheadTab() : null;
    }

    // ------------------------------------------------------------------ activation and closing

    public void activate(DockableView view) {
        activateView(view, true);
    }

    /** Brings the view's tab (or floating frame) to the front; returns the view. */
    public DockableView activateView(DockableView view, boolean focus) {
        if (view == null) {
            return null;
        }
        if (!views.contains(view)) {
            addViewFull(view, Orientation2.NONE, true, focus);
            return view;
        }
        ResourceDockableFrame frame = frameOf(view);
        if (frame != null) {
            Window w = SwingUtilities.getWindowAncestor(frame);
            if (w != null) {
                w.toFront();
            }
        } else {
            documentPane.setActiveDocument(documentKeyOf(view), focus);
        }
        return view;
    }

    public void activateOrClose(DockableView view, boolean open) {
        if (open) {
            activate(view);
        } else {
            closeView(view);
        }
    }

    /** Closes the view's document, which its listeners may veto (the view is not asked); returns whether it closed. */
    public boolean closeView(DockableView view) {
        if (view == null || !views.contains(view)) {
            return false;
        }
        if (isFloating(view)) {
            removeFloating(view);
            onViewClosed(view);
            return true;
        }
        String key = documentKeyOf(view);
        if (documentPane.isDocumentOpened(key)) {
            boolean old = closingView;
            closingView = true;
            try {
                return documentPane.closeDocument(key);
            } finally {
                closingView = old;
            }
        }
        onViewClosed(view);
        return true;
    }

    /** Takes the view out without asking its listeners and without closing it. */
    @Override
    public void removeView(DockableView view) {
        if (view == null) {
            return;
        }
        boolean old = replacingTab;
        replacingTab = true;
        try {
            removeFloating(view);
            documentPane.removeDocument(documentKeyOf(view));
        } finally {
            replacingTab = old;
        }
        views.remove(view);
        onViewRemoved(view);
        refreshToolbarIcons();
    }

    /** Called once a view's document has closed: the view is forgotten, detached, told and cleaned up. */
    protected void onViewClosed(DockableView view) {
        views.remove(view);
        floatingViews.removeIf(p -> p.getFirst() == view);
        view.detach();
        view.onClose();
        view.cleanup();
        refreshToolbarIcons();
    }

    public void onViewRemoved(DockableView view) {
    }

    public void onViewHidden(DockableView view) {
    }

    protected void onViewActivated(DockableView view) {
        view.onActivated();
    }

    protected void onViewDeactivated(DockableView view) {
        view.onDeactivated();
    }

    /** Closes every document. */
    public void clearDocuments() {
        for (DockableView view : getAllViews()) {
            closeView(view);
        }
    }

    public void setReplacingTab(boolean replacingTab) {
        this.replacingTab = replacingTab;
    }

    public boolean isReplacingTab() {
        return replacingTab;
    }

    @Override
    public void setClosing(boolean closing) {
        this.closing = closing;
    }

    @Override
    public boolean isClosing() {
        return closing;
    }

    /** True when no editor holds unsaved changes. */
    public boolean allViewsSaved() {
        return !hasModifiedSources();
    }

    public boolean hasModifiedSources() {
        for (CodeView view : getCodeViews()) {
            if (view.isModified()) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<CodeView> getEditedSources() {
        ArrayList<CodeView> result = new ArrayList<>();
        for (CodeView view : getCodeViews()) {
            if (view.isModified()) {
                result.add(view);
            }
        }
        return result;
    }

    public boolean canClose() {
        return allViewsSaved();
    }

    public boolean confirmClose() {
        return canClose();
    }

    // ------------------------------------------------------------------ floating

    public boolean hasFloatingViews() {
        return !floatingViews.isEmpty();
    }

    public ArrayList<DockableView> getFloatingViews() {
        ArrayList<DockableView> result = new ArrayList<>();
        for (Pair2<DockableView, String> p : floatingViews) {
            result.add(p.getFirst());
        }
        return result;
    }

    public boolean isFloating(DockableView view) {
        for (Pair2<DockableView, String> p : floatingViews) {
            if (p.getFirst() == view) {
                return true;
            }
        }
        return false;
    }

    /** Moves a docked view into a frame of its own at the given bounds (null: its size). */
    public ResourceDockableFrame floatView(DockableView view, Rectangle bounds) {
        if (view == null || !view.isFloatable()) {
            return null;
        }
        if (!views.contains(view)) {
            views.add(view);
        }
        ResourceDockableFrame frame = frameOf(view);
        if (frame == null) {
            boolean old = replacingTab;
            replacingTab = true;
            try {
                documentPane.removeDocument(documentKeyOf(view));
            } finally {
                replacingTab = old;
            }
            frame = createTabComponent(view, null, view.getResource(), bounds);
            frame.getContentPane().add(view);
            frames.add(new Pair2<DockableView, ResourceDockableFrame>(view, frame));
            floatingViews.add(new Pair2<DockableView, String>(view, documentKeyOf(view)));
        }
        if (bounds != null) {
            frame.setBounds(bounds);
            pendingBounds.add(new Pair2<DockableView, Rectangle>(view, bounds));
        }
        refreshToolbarIcons();
        return frame;
    }

    private ResourceDockableFrame frameOf(DockableView view) {
        for (Pair2<DockableView, ResourceDockableFrame> p : frames) {
            if (p.getFirst() == view) {
                return p.getSecond();
            }
        }
        return null;
    }

    /** The window showing a floating frame, or null. */
    public Frame getFrameFor(ResourceDockableFrame frame) {
        Window w = frame == null ? null : SwingUtilities.getWindowAncestor(frame);
        return w instanceof Frame ? (Frame) w : null;
    }

    /** Docks a floating view back as a document. */
    public void removeFloating(DockableView view) {
        ResourceDockableFrame frame = frameOf(view);
        if (frame == null) {
            return;
        }
        frame.getContentPane().remove(view);
        frames.removeIf(p -> p.getFirst() == view);
        floatingViews.removeIf(p -> p.getFirst() == view);
        pendingBounds.removeIf(p -> p.getFirst() == view);
    }

    /** Applies the bounds recorded for floating views, then forgets them. */
    public void restoreFloatingBounds() {
        for (Pair2<DockableView, Rectangle> p : pendingBounds) {
            ResourceDockableFrame frame = frameOf(p.getFirst());
            if (frame != null && p.getSecond() != null) {
                frame.setBounds(p.getSecond());
            }
        }
        pendingBounds.clear();
    }

    /** Called by the close button of the trailing buttons for the view they act on. */
    public void handleView(DockableView view) {
        if (view != null) {
            closeView(view);
        }
    }

    public boolean isMinimized() {
        return minimized;
    }

    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
        refreshToolbarIcons();
    }

    /** Reverses the order of the tab groups (used to undo a split). */
    public void reverseDocumentOrder() {
        int count = documentPane.getDocumentGroupCount();
        if (count <= 1) {
            return;
        }
        String active = documentPane.getActiveDocumentName();
        for (String name : documentPane.getDocumentNames()) {
            documentPane.moveDocument(name, 0);
        }
        if (active != null) {
            documentPane.setActiveDocument(active, false);
        }
    }

    // ------------------------------------------------------------------ painting and refresh

    public void refreshToolbarIcons() {
        SwingUtilities.invokeLater(this::refreshToolbarIconsNow);
    }

    /** Refreshes the toolbar icons of the tabs, on a later event when later is set, else now. */
    public void refreshToolbarIcons(boolean later) {
        if (later) {
            refreshToolbarIcons();
        } else {
            refreshToolbarIconsNow();
        }
    }

    public void refreshToolbarIconsNow() {
        for (TabTrailingPanel panel : toolbarButtons) {
            panel.revalidate();
            panel.repaint();
        }
    }

    protected TabTrailingPanel createTabTrailingButton() {
        return new TabTrailingPanel(this);
    }

    /** Lays the documents out again after views were added in a batch. */
    public void layoutWindow() {
        repaintWorkspace();
    }

    /** Puts every document in a group of its own, the groups one above the other. */
    public void groupAllDocumentsVertical() {
        String[] names = documentPane.getDocumentNames();
        for (int i = 1; i < names.length; i++) {
            documentPane.newDocumentGroup(names[i], documentPane.getDocumentGroupCount(),
                    Orientation2.VERTICAL.toSwingOrientation());
        }
        repaintWorkspace();
    }

    public void repaintWorkspace() {
        if (!renderingSuspended) {
            revalidate();
            repaint();
        }
    }

    public void updateBackground() {
        if (documentPane != null) {
            documentPane.setBackground(getBackground());
        }
        repaint();
    }

    public void refreshContents() {
        for (DockableView view : getAllViews()) {
            view.refresh();
        }
        repaintWorkspace();
    }

    public void suspendRendering() {
        renderingSuspended = true;
    }

    public void resumeRendering() {
        renderingSuspended = false;
        repaintWorkspace();
    }

    public boolean isRenderingSuspended() {
        return renderingSuspended;
    }

    /** While set, views added or removed do not refresh the workspace each time. */
    public void setBatchUpdate(boolean batchUpdate) {
        this.batchUpdate = batchUpdate;
        if (!batchUpdate) {
            repaintWorkspace();
        }
    }

    public boolean isBatchUpdate() {
        return batchUpdate;
    }

    public boolean isPanelReady() {
        return documentPane != null && !disposed;
    }

    public Dimension getActiveSize() {
        DockableView view = getActiveView();
        Dimension size = view != null && view.isShowing() ? view.getSize() : documentPane.getSize();
        if (size.width <= 0 || size.height <= 0) {
            size = getSize();
        }
        return size;
    }

    /** The frame of the window this workspace is shown in. */
    public Frame getOwningFrame() {
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w instanceof Frame) {
            return (Frame) w;
        }
        Window hostWindow = getWindow();
        return hostWindow instanceof Frame ? (Frame) hostWindow : null;
    }

    public Window getOwnerWindow() {
        Window w = SwingUtilities.getWindowAncestor(this);
        return w != null ? w : getWindow();
    }

    // ------------------------------------------------------------------ view commands

    private ZoomableComponent zoomable(DockableView view) {
        return view instanceof ZoomableComponent ? (ZoomableComponent) view : null;
    }

    public boolean canZoomInFor(DockableView view) {
        ZoomableComponent z = zoomable(view);
        return z != null && z.canZoomIn();
    }

    public boolean canZoomOutFor(DockableView view) {
        ZoomableComponent z = zoomable(view);
        return z != null && z.canZoomOut();
    }

    public boolean canZoomFitFor(DockableView view) {
        ZoomableComponent z = zoomable(view);
        return z != null && z.canZoomFit();
    }

    public boolean canZoomIn() {
        return canZoomInFor(getActiveView());
    }

    public boolean canZoomOut() {
        return canZoomOutFor(getActiveView());
    }

    public boolean canZoomFit() {
        return canZoomFitFor(getActiveView());
    }

    public void zoomIn() {
        if (canZoomIn()) {
            zoomable(getActiveView()).zoomIn();
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            zoomable(getActiveView()).zoomOut();
        }
    }

    public void zoomFit() {
        if (canZoomFit()) {
            zoomable(getActiveView()).zoomFit();
        }
    }

    public boolean hasNoTextViewActive() {
        return !(getActiveView() instanceof CodeView);
    }

    public boolean isCodeViewActive(DockableView view) {
        return view instanceof CodeView && view == getActiveView();
    }

    public boolean isTextViewActive(DockableView view) {
        return isCodeViewActive(view);
    }

    public boolean isTextViewDirty(DockableView view) {
        return view instanceof CodeView && ((CodeView) view).isModified();
    }

    public boolean isTextViewLocked(DockableView view) {
        return view instanceof CodeView && ((CodeView) view).isLocked();
    }

    public boolean isWaveViewActive(DockableView view) {
        return isWaveView(view) && view == getActiveView();
    }

    public boolean isSimViewActive(DockableView view) {
        return false;
    }

    public boolean isTclViewActive(DockableView view) {
        return false;
    }

    protected boolean isSpecialView(DockableView view) {
        return false;
    }

    public boolean canUndo(DockableView view) {
        ZoomableComponent z = zoomable(view);
        return z != null && z.canUndoActive();
    }

    public boolean canRedo(DockableView view) {
        ZoomableComponent z = zoomable(view);
        return z != null && z.canRedoActive();
    }

    public boolean canCut(DockableView view) {
        return view instanceof CodeView && !((CodeView) view).isLocked();
    }

    public boolean canCopy(DockableView view) {
        return view instanceof CodeView;
    }

    public boolean canCopy() {
        return canCopy(getActiveView());
    }

    public boolean canUndo() {
        return canUndo(getActiveView());
    }

    public void undo(DockableView view) {
        ZoomableComponent z = zoomable(view);
        if (z != null) {
            z.undoActive();
        }
    }

    public void redo(DockableView view) {
        ZoomableComponent z = zoomable(view);
        if (z != null) {
            z.redoActive();
        }
    }

    public void copy(DockableView view) {
        ZoomableComponent z = zoomable(view);
        if (z != null) {
            z.copyActive();
        }
    }

    public void paste(DockableView view) {
    }

    public void copy() {
        copy(getActiveView());
    }

    // ------------------------------------------------------------------ hooks of tab panes

    /** The frame a floating view is shown in. */
    protected ResourceDockableFrame createTabComponent(DockableView view, DocumentComponent doc, Resource2 resource,
            Rectangle bounds) {
        ResourceDockableFrame frame = new ResourceDockableFrame(view.getDescriptor(), view.getIcon());
        if (bounds != null) {
            frame.setBounds(bounds);
        }
        return frame;
    }

    /** Called after a view saved its contents. */
    protected void onViewSaved(DockableView view) {
        refreshTitle(view);
    }

    /** Called when the document pane creates a divider between tab groups. */
    protected void onSplitDividerCreated(JideSplitPaneDivider divider) {
    }

    /** Called before a command runs on a view. */
    protected void onViewCommandStart(DockableView view) {
    }

    /** The view shown under the document name, docked or floating, or null. */
    protected DockableView findViewAny(String name) {
        DocumentComponent doc = documentPane.getDocument(name);
        if (doc != null) {
            return viewOf(doc);
        }
        for (Pair2<DockableView, String> p : floatingViews) {
            if (name != null && name.equals(p.getSecond())) {
                return p.getFirst();
            }
        }
        return null;
    }

    /** Docks every floating view back into the document pane. */
    public void dockedFrames() {
        for (DockableView view : getFloatingViews()) {
            removeFloating(view);
            addViewFull(view, Orientation2.NONE, false, false);
        }
    }

    /** Activates the first document of the pane, if any. */
    public void activateFirstDocument() {
        if (documentPane.getDocumentCount() > 0) {
            documentPane.setActiveDocument(documentPane.getDocumentAt(0).getName(), false);
        }
    }

    /** True while the tab area is maximized. */
    public boolean isMaximized() {
        return autoHidden;
    }

    public void performFirstAction(DockableView view) {
        activate(view);
    }

    public void performSecondAction(DockableView view) {
        floatView(view, view.getFloatingBounds());
    }

    public void performThirdAction(DockableView view) {
        closeView(view);
    }

    public void performFourthAction(DockableView view) {
        refreshTitle(view);
    }

    public void lock(DockableView view) {
        if (view instanceof CodeView) {
            ((CodeView) view).setLockedState(true);
        }
    }

    public void pin(DockableView view) {
        if (view instanceof CodeView) {
            ((CodeView) view).setLockedState(false);
        }
    }

    public boolean canDelete() {
        return false;
    }

    public boolean canPaste() {
        return false;
    }

    public void paste() {
        paste(getActiveView());
    }

    public boolean canSaveActive() {
        return getActiveView() instanceof CodeView && ((CodeView) getActiveView()).isModified();
    }

    public boolean canSaveAllActive() {
        return hasModifiedSources();
    }

    public void saveActive() {
        if (canSaveActive()) {
            ((CodeView) getActiveView()).save();
            onViewSaved(getActiveView());
        }
    }

    public void saveAllActive() {
        for (CodeView view : getEditedSources()) {
            view.save();
            onViewSaved(view);
        }
    }

    /** Same as saveAllActive: saves every editor with unsaved changes. */
    public void saveAll() {
        saveAllActive();
    }

    /** Same as hasModifiedSources: true when an editor holds unsaved changes. */
    public boolean hasPendingEdits() {
        return hasModifiedSources();
    }

    /** Same as openEditorChecked. */
    public CodeView openFileChecked(File file, boolean readOnly, boolean activate, int line, boolean focus) {
        return openEditorChecked(file, !readOnly, activate, line, focus);
    }

    // ------------------------------------------------------------------ events and cleanup

    @Override
    public void handleTclEvent(TclEvent event) {
    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
    }

    /** Periodic work of workspaces that run a timer; the base has none. */
    protected void timerActionPerformed() {
    }

    @Override
    public boolean isDisposed() {
        return disposed || super.isDisposed();
    }

    @Override
    public void cleanup() {
        if (disposed) {
            return;
        }
        disposed = true;
        for (DockableView view : getAllViews()) {
            removeFloating(view);
            view.cleanup();
        }
        views.clear();
        floatingViews.clear();
        pendingBounds.clear();
        toolbarButtons.clear();
        if (documentPane != null) {
            documentPane.dispose();
        }
        super.cleanup();
    }

    protected List<DockableView> viewsInOrder() {
        return views;
    }

    /** The preferred size of the workspace follows the document pane's; the minimum is small. */
    @Override
    public Dimension getMinimumSize() {
        return ComponentUtils.scaledDimension(50, 50);
    }
}
