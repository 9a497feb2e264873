/*
 * Shows one file in a SourceEditor and connects that editor to the view's toolbar, status bar,
 * host command handlers and an optional breakpoint margin. The constructor builds the toolbar and
 * read-only bar. setEditor must then install an editor, because most methods dereference it.
 * setEditor calls startFileMonitor, which attaches document, focus and selection listeners and
 * builds the command handlers. Those handlers are set as delegates of the host's commands while
 * the editor has focus and removed when it loses focus for good. The margin reads the breakpoint
 * lists and the active and execution lines kept here and redraws whenever setters change them.
 */
package ui.views.editor;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.document.IDocumentGroup;
import com.jidesoft.document.TdiGroup;
import com.jidesoft.editor.selection.SelectionEvent;
import com.jidesoft.editor.selection.SelectionListener;
import com.jidesoft.margin.MarginArea;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import ui.MainWindowAccess;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.ToolUtils;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.hints.AppStatusBar;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.borders.SideLineBorder;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.FileBackedView;
import ui.views.PlanaheadTab;
import ui.views.ResourceDockableFrame;
import ui.views.ViewItem;
import ui.views.codeedit.CodeEditorOptionsPage;
import ui.views.codeedit.EditActions;
import ui.views.codeedit.EditorInputHandler;
import ui.views.codeedit.ForwardingAction;
import ui.views.codeedit.SourceEditor;
import ui.views.waveform.WaveformView;
import ui.views.workspace.Workspace2;
import ui.resources.Net;
import ui.e.icon.Icons;

/**
 * Serves both as the listener for its own toolbar buttons ("pause", "column_select") and as the
 * EditableDocument the workspace saves, prints and duplicates.
 */
public class CodeView extends FileBackedView implements ActionListener, EditableDocument {
	
	/**
	 * Null until setEditor runs; setHost, the listener setup and most editing methods dereference
	 * it without a check.
	 */
	protected SourceEditor editor;
	/**
	 * The focus, property and selection listeners are kept in fields so cleanup can remove the
	 * exact instances that startFileMonitor added.
	 */
	private transient FocusAdapter focusHandler;
	/**
	 * One instance for the view's whole life; the property listener in startFileMonitor moves it
	 * from an old document to a new one.
	 */
	private transient DocumentListener documentListener = new DocumentChangeListener();
	private transient PropertyChangeListener propertyListener;
	private transient SelectionListener selectionListener;
	/**
	 * Base permission only; isEditable also requires the view not to be dirty and the file not to
	 * be protected.
	 */
	private boolean editable;
	/**
	 * When non-null, getFileName2 returns it instead of the file name; openFile resets it to null.
	 */
	private String customTitle;
	/**
	 * The editor's modified state as last seen by handleFileChange, used to refresh toolbars only
	 * when that state flips.
	 */
	public boolean modified;
	private Icons icon;
	protected JideButton columnSelectButton;
	/**
	 * True while a refreshHelper call is queued on the event thread, so a burst of document edits
	 * queues just one refresh.
	 */
	private boolean documentRefreshPending = false;
	
	private BreakpointMargin breakpointMargin;
	/**
	 * Model line numbers the margin draws as set breakpoints; null means none. The list is held by
	 * reference, not copied.
	 */
	private ArrayList<Integer> breakpoints;
	/**
	 * Model lines that can take a breakpoint; the margin draws nothing for lines outside this
	 * list.
	 */
	private ArrayList<Integer> breakableLines;
	/**
	 * One-based model line of the triggered breakpoint, or -1 for none; setActiveBreakpointLine
	 * highlights editor line (value - 1).
	 */
	private int activeBreakpointLine = -1;
	private OptionsSplitPane popupMenu;
	private CodeEditorOptionsPage popupListener;
	private ResourceToggleButton menuButton;
	private JideScrollPane scrollPane;
	private JLayeredPane layeredPane;
	
	private boolean readOnlyNoticeEnabled = true;
	protected RecordableLabel readOnlyLabel2;
	
	/**
	 * Filled by startFileMonitor with one handler per standard command. Its handlers become
	 * delegates of the host's commands of the same key while the editor has focus.
	 */
	protected transient Map<Command, CommandHandler> commandMap;
	/**
	 * Compared with the view line index while the margin paints; setExecutionLine(-1) removes the
	 * marker.
	 */
	private int executionLine;
	private Icons executionIcon;
	
	/**
	 * Uses the default fileLock of true.
	 */
	public CodeView(ViewItem item, PlanaheadTab host, String file, boolean edit, boolean dirty) {
		this(item, host, file, edit, dirty, true);
	}
	
	public CodeView(ViewItem item, PlanaheadTab host, String file, boolean edit, boolean dirty, boolean fileLock) {
		super(item, host, dirty, fileLock);
		
		setFilePath(file);
		
		// A dirty view is never editable, whatever the edit flag says.
		editable = !dirty && edit;
		
		// The toolbar is built before any editor is installed, so createColumnSelectButton sees a
		// null editor here and the button starts disabled.
		initToolbar();
		initReadOnlyBar();
	}
	
	/**
	 * A null path leaves m_file unchanged, so a view can exist without a file.
	 */
	private void setFilePath(String filePath) {
	    if (filePath == null) return;
		m_file = new File(filePath);
	}
	
	/**
	 * Passes the host on to the editor, then defers the tab group and editor revalidation to a
	 * later event so the new host's layout is in place first.
	 */
	@Override
	public void setHost(PlanaheadTab host) {
		super.setHost(host);
		
		editor.setHost(host);
		
		SwingUtilities.invokeLater(() -> {
			revalidateTabGroup();
			editor.revalidate();
			editor.recalculateVisibleLines();
		});
	}
	
	/**
	 * Builds a fresh editor for the same file and installs it through setEditor, which also
	 * attaches this view's listeners to it. The name becomes the editor's name.
	 */
	public void openInNewView(String name, boolean readOnly, Resource2 resource) {
		SourceEditor newEditor = new SourceEditor(host, true, resource);
		newEditor.setName(name);
		newEditor.setFile(getFile());
		
		setEditor(newEditor);
	}
	
	/**
	 * Large files get a warning and a null printable. Otherwise a wrapping JTextArea shares the
	 * editor's Document, font and tab size, so the printout shows the current unsaved text. It
	 * prints with no header or footer, since both arguments are null.
	 */
	@Override
	public Printable getPrintable() {
		if (FileUtils3.isTooLarge(m_file)) {
			HOptionPane.showTranslated(this, "This file is too large to print.", "Print", JOptionPane.WARNING_MESSAGE);
			return null;
		}
		JTextArea p = new JTextArea(getEditor().getDocument());
		p.setFont(getEditor().getFont());
		p.setLineWrap(true);
		p.setWrapStyleWord(true);
		p.setTabSize(getEditor().getTabSize());
		return p.getPrintable(null, null);
	}
	
	@Override
	public boolean hasPrintContent() {
		return true;
	}
	
	/**
	 * Returns null when the view has no toolbar.
	 */
	public AbstractButton getButton(String cmd) {
	    if (viewHelper == null) { return null; }
	    
	    return viewHelper.getButton(cmd);
	}
	
	/**
	 * Rebinds each toolbar button that carries a resource Action to the Action registered under
	 * the same command key in the editor's ActionMap. A ForwardingAction found there is pointed at
	 * this editor, so shared actions act on this view's editor.
	 */
	@Override
	public void refreshHelper() {
	    
	    if (viewHelper == null) { return; }
	    super.refreshHelper();
	    
	    viewHelper.forEachButton(new ToolUtils.Converter() {
            
            @Override
            public Object convert(Object arg) {
                return refreshButton((AbstractButton)arg);
            }
	        
            Boolean refreshButton(AbstractButton b) {
                
                // For buttons that use Resource/Actions, we use the command key
                // to fetch a new Action from the ActionMap and bind that Action
                // to the button.
	            Action a1 = (b instanceof ResourceJideButton) ? b.getAction() : null;
	            // Toggle buttons are checked only when the button is not a ResourceJideButton or
	            // has no Action.
	            if (a1 == null) { a1 = (b instanceof ResourceToggleButton) ? b.getAction() : null; }
	            Object commandKey = a1 != null ? a1.getValue(Action.ACTION_COMMAND_KEY) : null;
	            
	            ActionMap amap = (getEditor() != null) ? getEditor().getActionMap() : null;
	            // A button whose Action has no command key, or an editor without an ActionMap,
	            // leaves the button unchanged.
	            Action a2 = (amap != null && commandKey != null) ? amap.get(commandKey) : null;
	            if (a2 instanceof ForwardingAction) {
	                b.setAction(a2);
	                ((ForwardingAction)a2).setEditor(getEditor());
	            }
	            
	            // Every button returns true whether or not it was rebound.
	            return true;
	        }
	        
        });
	}
	
	public Component getComponent2() {
		return readOnlyPanel;
	}
	
	/**
	 * Shows the editor's line and column info before the base activation runs.
	 */
	@Override
	public void onActivated() {
		updateStatusBar(true);
		super.onActivated();
	}
	
	@Override
	public void onDeactivated() {
		updateStatusBar(false);
		super.onDeactivated();
	}
	
	/**
	 * A refresh drops this view's command delegates; they come back on the next focus gain.
	 */
	@Override
	public void onRefresh() {
		unregisterCommands();
	}
	
	@Override
	public File getFile() {
		return m_file;
	}
	
	protected File getDefaultFile() { return null; }
	
	/**
	 * Reads the same flag that setLockedState writes.
	 */
	public boolean isLocked() {
		return fileChanged;
	}
	
	public String getFileName() {
		return FileUtils3.getFileName(m_file);
	}
	
	/**
	 * Switches the view to a different file. Editability is recomputed from writability, the path
	 * field is refreshed and the timestamp is rechecked. Modified state and title are then
	 * updated, and the workspace is told.
	 */
	public void openFile(File file) {
		m_file = file;
		// Clears the dirty flag first because the editable computation two lines down reads
		// isDirty.
		dirty = false;
		if (toggleButton != null) toggleButton = null;
		editable = !isDirty() && FileUtils3.isWritable(m_file);
		
		editor.openFile(file);
		
		readOnlyField.setText(FileUtils3.getPath(file));
		Color readOnlyTextColor = isEditable() ? Color.black : ThemeColors.getReadOnlyTextColor();
		readOnlyField.setForeground(readOnlyTextColor);
		readOnlyLabel.setVisible(false);
		// Puts the caret at the end of the path text so a long path shows its file-name end.
		readOnlyField.setCaretPosition(readOnlyField.getText().length());
		
		checkFileTimestamp(true);
		customTitle = null;
		// Runs updateEditable and refreshes toolbars if the editor's modified state changed with
		// the new file.
		handleFileChange();
		notifyFileOpened();
		if (host != null && host.getWorkspace() != null) {
		    host.getWorkspace().onViewHidden(this);
		}
	}
	
	/**
	 * Unlike openFile, keeps the current editability, title and path field; only the file
	 * reference, content and timestamp change.
	 */
	public synchronized void reloadFile(File file) {
		m_file = file;
		editor.reloadFile(file);
		checkFileTimestamp(true);
	}
	
	protected void notifyFileOpened() {
	    if (host != null && host.getWorkspace() != null) {
	        host.getWorkspace().refreshTitle(this);
        }
	}
	
	/**
	 * Wraps IOException in the unchecked EditorException so callers of the interface method need
	 * no checked exception.
	 */
	@Override
	public void save() {
		try {
			getEditor().saveFile();
		} catch (IOException ex) {
			throw new SourceEditor.EditorException("Unable to save " + getFile(), ex);
		}
	}
	
	@Override
	public boolean isPersistent2() {
		return true;
	}
	
	/**
	 * Any failure from save, checked or not, becomes an error dialog on the given window instead
	 * of an exception.
	 */
	public void saveWithDialog(Window window) {
		try {
			save();
		} catch (Exception ex) {
			HOptionPane.showTranslated(window, "Unable to save file " + FileUtils3.getDisplayPath(getFile()), "Save File", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * The text search of the view: its editor, which opens and closes the find bar.
	 */
	public SourceEditor getTextSearch() {
		return getEditor();
	}

	public SourceEditor getEditor() {
		return editor;
	}
	/**
	 * Installs the editor and applies the current editability before startFileMonitor attaches
	 * this view's listeners and command handlers to it.
	 */
	public void setEditor(SourceEditor editor) {
		this.editor = editor;
		updateEditable();
		startFileMonitor();
	}
	
	/**
	 * Calls the inherited file monitor directly, bypassing this class's override and so adding no
	 * listeners to the editor.
	 */
	public void onEditorChanged(SourceEditor editor) {
		super.startFileMonitor();
	}
	
	@Override
	public boolean isEditable() {
		return !isDirty() && editable && !FileFilters.isProtected(m_file);
	}
	
	public boolean isModified() {
	    return editor.isModified();
	}
	
	/**
	 * Walks host, workspace, document pane and the group named by getGroupName. A missing
	 * workspace, pane or group, or a group that is not a TdiGroup, gives null.
	 */
	public TdiGroup getTdiGroup() {
		
		Workspace2 workspace = host.getWorkspace();
		
		DocumentPane pane = workspace != null ? workspace.getDocumentPane() : null;
		IDocumentGroup group = pane != null ? pane.getDocumentGroup(getGroupName ()) : null;
		
		return (group != null) && (group instanceof TdiGroup) ? (TdiGroup)group : null;
	}
	
	/**
	 * Finds the first tab whose title equals this view's layout key. Returns -1 when there is no
	 * TdiGroup or no title matches.
	 */
	public int findTabIndex() {
		String tabTitle = getLayoutKey();
		TdiGroup group = getTdiGroup();
		if (group == null) return -1;
		for (int i = 0; i < group.getTabCount(); i++) {
			if (group.getTitleAt(i).equals(tabTitle)) return i;
		}
		return -1;
	}
	
	@Override
	public void gotoLine(int line) {
		editor.getSelectionModel().clearSelection();
		editor.gotoLine(line-1);
	}
	
	/**
	 * Creates the margin at most once and adds it to the editor's margin area. With no editor and
	 * no existing margin it returns null.
	 */
	public BreakpointMargin ensureBreakpointMargin() {
		if (breakpointMargin == null && editor != null) {
			breakpointMargin = new BreakpointMargin();
			((MarginArea)editor.getMarginArea()).add(breakpointMargin);
			return breakpointMargin;
		} else {
			return breakpointMargin;
		}
	}
	
	/**
	 * Undoes ensureBreakpointMargin. It clears breakpoint state and highlights, removes the
	 * margin's listeners and the margin itself, and drops both line lists. It then revalidates so
	 * the margin's space is given back.
	 */
	public void removeBreakpointMargin() {
		if (breakpointMargin == null) return;
		clearBreakpoints();
		ComponentUtils.removeAllListeners(breakpointMargin);
		((MarginArea)editor.getMarginArea()).remove(breakpointMargin);
		breakpointMargin = null;
		breakpoints = null;
		breakableLines = null;
		
		editor.revalidate();
		revalidateTabGroup();

	}
	
	public boolean hasBreakpointMargin() {
		return breakpointMargin != null;
	}
	
	public BreakpointMargin getMargin() {
		return breakpointMargin;
	}
	
	public void hideMargin() {
		if (breakpointMargin != null) {
			breakpointMargin.setVisible(false);
		}
	}
	
	public void showMargin() {
		if (breakpointMargin != null) {
			breakpointMargin.setVisible(true);
		}
	}
	
	/**
	 * Called by the margin's click handler with the clicked line plus one; this class does nothing
	 * with it.
	 */
	public void toggleBreakpoint(int modelLine) { }
	
	/**
	 * Stores the caller's list itself, so later changes to that list appear at the next repaint.
	 */
	public void setBreakpoints(ArrayList<Integer> breakpoints) {
		this.breakpoints = breakpoints;
		if (breakpointMargin != null) { breakpointMargin.repaint(); }
	}
	
	/**
	 * Re-applies the stored active line, redrawing the margin and the editor's line highlight.
	 */
	public void refreshActiveBreakpoint() {
	    setActiveBreakpointLine(activeBreakpointLine);
	}
	
	public void setBreakableLines(ArrayList<Integer> breakableLines) {
		this.breakableLines = breakableLines;
		
		if (breakpointMargin != null) { breakpointMargin.repaint(); }
	}
	
	/**
	 * With -1 every line highlight in the editor is cleared. Otherwise line N lights editor line N
	 * - 1 in the scheme's breakpoint color. new Color(int) drops the alpha, so the highlight is
	 * opaque.
	 */
	public void setActiveBreakpointLine(int line) {
		activeBreakpointLine = line;
		if (breakpointMargin != null) { breakpointMargin.repaint(); }
		if (line == -1) {
			getEditor().clearLineHighlights();
		} else {
			Color bodyColor = ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.CODE_EDITOR_BREAKPOINT_BACKGROUND);
			getEditor().highlightLine(line-1, new Color(bodyColor.getRGB()), true);
		}
	}
	
	public void clearActiveBreakpoint() {
		setActiveBreakpointLine(-1);
	}

	/**
	 * Clears the list in place before dropping it, so any other holder of the same list also sees
	 * it empty. The active line and all editor highlights are reset too.
	 */
	public void clearBreakpoints() {
		if (breakpoints != null) breakpoints.clear();
		breakpoints = null;
		activeBreakpointLine = -1;
		if (breakpointMargin != null) { breakpointMargin.repaint(); }
		getEditor().clearLineHighlights();
	}
	
	/**
	 * Only clearing (-1) repaints the margin at once; any other value shows at the margin's next
	 * paint.
	 */
	public void setExecutionLine(int line) {
		executionLine = line;
		if (line == -1 && breakpointMargin != null) breakpointMargin.repaint();
	}
	
	public void setExecutionIcon(Icons executionIcon) {
		this.executionIcon = executionIcon;
	}
	
	/**
	 * Order matters: delegates are unset while commandMap still lists their commands, then the map
	 * is emptied. The margin, the document listener on the current document and the other stored
	 * listeners are removed before the editor and base class clean up.
	 */
	@Override
	public synchronized void cleanup() {
		unregisterCommands();
		if (commandMap != null) {
			commandMap.clear();
			commandMap = null;
		}
		removeBreakpointMargin();
		editor.removePropertyChangeListener(propertyListener);
		editor.getDocument().removeDocumentListener(documentListener);
		editor.removeFocusListener(focusHandler);
		editor.removeEditorSelectionListener(selectionListener);
		editor.cleanup();
		super.cleanup();
	}

	public boolean hasToolbar() {
		return viewHelper != null;
	}
	
	/**
	 * Releasing the pause button (it becomes unselected) reloads the file so the view catches up.
	 * column_select flips the editor's column selection mode.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
		if (command.equals("pause")) {
			if (toggleButton != null && !toggleButton.isSelected()) {
				reload();
			}
		}
		else if (command.equals("column_select")) {
			boolean enabled = getEditor().isColumnSelection();
			getEditor().setColumnSelection(!enabled);
		}
	}
	
	/**
	 * Stores the text as the custom title that getFileName2 reports.
	 */
	@Override
	public void setSearchText(String tooltip) {
		customTitle = tooltip;
	}
	
	@Override
	public String getFileName2() {
	    if (hasCustomTitle()) {
	    	return customTitle;
	    }
		return getFile().getName();
	}
	
	/**
	 * Save is enabled exactly when the editor holds unsaved changes.
	 */
	@Override
	public boolean isSaveEnabled() {
		return editor.isModified();
	}
	
	@Override
	public void setFileType(Icons newIcon) {
		icon = newIcon;
	}
	
	public Icons getIcon4() {
		return icon;
	}
	
	@Override
	protected boolean isBuffered() {
		return false;
	}
	
	public boolean hasCustomTitle() {
		return customTitle != null;
	}
	
	/**
	 * Builds one of two toolbars. Dirty views get only the pause toggle, find, copy, column select
	 * and a read-only label. Other views get find, copy and column select, plus save, undo/redo,
	 * cut/paste/delete and line comments when allowsEditing is true, and subclass hooks before and
	 * after. The settings button is added in both cases.
	 */
	public void initToolbar() {
		viewHelper = new ToolBarPanel(getDescriptor(), this, host);
		viewHelper.setOrientation(SwingConstants.HORIZONTAL);
		
		if (isDirty()) {
			String tip = "Pause output";
			toggleButton = viewHelper.addTextButton("pause", tip, Messages.HCodeView_PAUSE_OUTPUT, false);
			viewHelper.addButton(new ResourceJideButton(EditorInputHandler.findAction, Messages.HInputHandler_FIND_TEXT_IN_CURRENT_FILE));
			viewHelper.addButton(new ResourceJideButton(EditorInputHandler.copyAction, Net.RDICommands_COPY));
			columnSelectButton = createColumnSelectButton();
			viewHelper.addButton(columnSelectButton);
			// The expansion takes the free space, so the read-only label added next sits after it.
			viewHelper.getLeadingBar().addExpansion();
			addReadOnlyLabel(viewHelper);
		} else {
			addExtraToolbarItems();

			String tip = "Find text in the file";
			viewHelper.addButton(new ResourceToggleButton(EditorInputHandler.findAction, Messages.HCodeView_FIND_TEXT_IN_FILE));
			
			if (allowsEditing()) {
				viewHelper.addButton(new ResourceJideButton(EditorInputHandler.saveFileAction, Net.RDICommands_SAVE_FILE));
				viewHelper.addSeparator();
				viewHelper.addButton(new ResourceJideButton(EditorInputHandler.undoAction, Net.RDICommands_UNDO));
				viewHelper.addButton(new ResourceJideButton(EditorInputHandler.redoAction, Net.RDICommands_REDO));
				viewHelper.addButton(new ResourceJideButton(EditorInputHandler.cutAction, Net.RDICommands_CUT));
			}
			viewHelper.addButton(new ResourceJideButton(EditorInputHandler.copyAction, Net.RDICommands_COPY));
			if (allowsEditing()) {
				viewHelper.addButton(new ResourceJideButton(EditorInputHandler.pasteAction, Net.RDICommands_PASTE));
				viewHelper.addButton(new ResourceJideButton(EditorInputHandler.deleteAction, Net.RDICommands_DELETE));
				viewHelper.addSeparator();
				viewHelper.addButton(new ResourceJideButton(EditorInputHandler.lineCommentsAction, Net.RDICommands_LINE_COMMENT));
			}
			columnSelectButton = createColumnSelectButton();
			viewHelper.addButton(columnSelectButton);
			// Reformat is offered only when language-server support is on and the analyzer check
			// is false.
			if (AppEnvironment.isLspEnabled() && !AppEnvironment.isVitisAnalyzer()) {
				viewHelper.addButton(new ResourceJideButton(
						EditorInputHandler.reformatCodeAction,
						Messages.HInputHandler_REFORMAT_CODE));
			}
			addExtraActions();
			viewHelper.addSeparator();
		}
		
		// The settings toggle shows or hides the options pane, and does nothing until attachPopup
		// has created one.
		menuButton = viewHelper.addSettingsExpansion();
		menuButton.addActionListener(new ActionListener() {
		    
			@Override
			public void actionPerformed(ActionEvent e) {
				if (popupMenu != null) { popupMenu.setOptionsVisible(!popupMenu.isOptionsVisible()); }
			}
			
		});
		// Refreshes button states and separators once the full button set is in place.
		viewHelper.refreshAll();
		viewHelper.refreshSeparators();
	}
	
	protected void addExtraActions() {
	}
	
	/**
	 * Subclasses can return false to leave out every editing button.
	 */
	public boolean allowsEditing() {
        return true;
    }
	
	/**
	 * The label shows only when the notice is enabled and the view is not editable.
	 */
	public void addReadOnlyLabel(ToolBarPanel toolbar) {
		readOnlyLabel2 = new RecordableLabel("Read-only");
		readOnlyLabel2.setForeground(ThemeColors.getReadOnlyLabelColor());
		readOnlyLabel2.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 0, 7));
		toolbar.getLeadingBar().add(readOnlyLabel2);
		
		readOnlyLabel2.setVisible(isReadOnlyNoticeEnabled() && !isEditable());
	}
	
	public boolean isReadOnlyNoticeEnabled() {
		return readOnlyNoticeEnabled;
	}
	
	protected void setReadOnlyNoticeEnabled(boolean readOnlyNoticeEnabled) {
		this.readOnlyNoticeEnabled = readOnlyNoticeEnabled;
	}
	
	protected void setReadOnlyNoticeVisible(boolean visible) {
		// Assumes addReadOnlyLabel has already created the label; otherwise this throws
		// NullPointerException.
		readOnlyLabel2.setVisible(visible);
	}
	
	protected void addExtraToolbarItems() {	}
	
	/**
	 * Wraps contentPanel in an options split pane whose options page starts hidden. Without an
	 * editor nothing is created and the current popupMenu, possibly null, is returned.
	 */
	public OptionsSplitPane attachPopup(JPanel contentPanel) {
		if (editor != null) {
			popupMenu = createPopupMenu();
			popupMenu.setInheritsPopupMenu(true);
			popupListener = createPopupListener(popupMenu);
			popupMenu.addOptions(popupListener, contentPanel);
			popupMenu.setOptionsVisible(false);
		}
		return popupMenu;
	}
	
	protected CodeEditorOptionsPage createPopupListener(OptionsSplitPane popupMenu) {
		return new CodeEditorOptionsPage(popupMenu, getHost(), this);
	}
	
	protected OptionsSplitPane createPopupMenu() {
		return new OptionsSplitPane(getHost());
	}
	
	/**
	 * Hides the options pane and unselects the settings toggle so the two stay in step.
	 */
	public void hidePopup() {
		if (popupMenu != null) { popupMenu.setOptionsVisible(false); }
		if (menuButton != null) { menuButton.setSelected(false); }
	}
	
	/**
	 * Gutter panel inside the editor's margin area that draws breakable, breakpoint, triggered and
	 * execution markers. It reads the outer view's line lists and uses the outer editor for line
	 * geometry.
	 */
	public class BreakpointMargin extends JPanel {

		/**
		 * Images are loaded once per margin from the icon set; all markers are assumed to share
		 * the breakpoint image's size.
		 */
		private final Image breakpointImage = Icons.BREAKPOINT.getImage();
		private final Image activeBreakpointImage = Icons.BREAKPOINT_ACTIVE.getImage();
		private final Image breakableImage = Icons.BREAKABLE.getImage();
		private final Image triggeredImage = Icons.BREAKPOINT_TRIGGERED.getImage();
		
		public BreakpointMargin() {
			installMouseHandlers();
		}
		
		private void installMouseHandlers() {
			setBorder(new SideLineBorder(0, 0, 0, 1));
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent evt) {
					// Converts the click's y position to an editor line and passes that line plus
					// one to toggleBreakpoint.
					toggleBreakpoint(editor.yToLine(evt.getY())+1);
				}
			});
		}
		
	    /**
	     * Paints nothing when there are no breakable lines and no active breakpoint. Otherwise,
	     * for each visible view line whose model line is breakable, it draws the breakable marker
	     * in the left column and the breakpoint image over it. The right column gets the triggered
	     * and execution markers.
	     */
	    @Override
	    protected void paintComponent(Graphics g) {
	        super.paintComponent(g);
			if (breakableLines == null || breakableLines.isEmpty()) {
				if (activeBreakpointLine == -1) return;
			}
			int imageWidth = breakpointImage.getWidth(null);
			int imageHeight = breakpointImage.getHeight(null);
			// Two columns measured from the right edge. For a 30-pixel margin and 12-pixel images
			// with scale factor 1: breakableX = 30 - 12 - 1 = 17 and breakpointX = 17 - 12 - 2 =
			// 3.
			int breakableX = getWidth()-imageWidth - ComponentUtils.scaleFloat(1.0f);
			int breakpointX = breakableX - imageWidth - ComponentUtils.scaleFloat(2.0f);
			// Aligns each image with the bottom of its line; for a 16-pixel line and 12-pixel
			// image, yOffset = 4.
			int yOffset = editor.getLineHeight()-imageHeight;
			
			int firstLine = getEditor().getFirstLine();
			// View lines first to first + visible - 1 are painted; with first 100 and 40 visible
			// lines, i runs from 100 to 139.
			int lastLine = firstLine + getEditor().getVisibleLines();
			
			editor.viewToModelLine(firstLine);
			editor.viewToModelLine(lastLine);
			
			if (breakableLines != null) {
				
				for (int i = firstLine; i < lastLine; i++) {
					int modelLine = editor.viewToModelLine(i);
					// Lines that are not breakable are skipped entirely, so a breakpoint or
					// execution line outside breakableLines is never drawn.
					if (breakableLines.indexOf(modelLine) == -1) continue;
					int y = editor.lineToY(i-1);
					g.drawImage(breakableImage, breakpointX, y+yOffset, this);
					if (breakpoints != null && breakpoints.indexOf(modelLine) != -1) {
						// The active breakpoint uses the active image in place of the normal
						// breakpoint image.
						if (activeBreakpointLine == modelLine) {
							g.drawImage(activeBreakpointImage, breakpointX, y+yOffset, this);
						} else {
							g.drawImage(breakpointImage, breakpointX, y+yOffset, this);
						}
					}
					
					if (activeBreakpointLine != -1 && activeBreakpointLine == modelLine) {
						int activeY = editor.lineToY(activeBreakpointLine-1);
						g.drawImage(triggeredImage, breakableX, activeY+yOffset, this);
					}
					
					// executionLine is compared with the view index i, not the model line, and the
					// marker needs an icon set through setExecutionIcon.
					if (executionLine != -1 && executionIcon != null && executionLine == i) {
						int activeY = editor.lineToY(executionLine-1);
						g.drawImage(executionIcon.getImage(), breakableX, activeY+yOffset, this);
					}
					
				}
			}
	    }
	    
	    @Override
	    public Dimension getPreferredSize() {
	    	Dimension size = super.getPreferredSize();
	    	// Keeps the default height but fixes the width at 30 scaled pixels, which the paint
	    	// math above relies on.
	    	size.width = ComponentUtils.scaleFloat(30.0f);
	    	return size;
	    }
	    
	}

	/**
	 * Enabled only when an editor already exists and is in column selection mode. Its selected
	 * state is later kept in step by the columnSelectionEnabled listener.
	 */
	protected ResourceToggleButton createColumnSelectButton() {
		boolean enabled = false;
	    if (getEditor() != null) {
	      enabled = getEditor().isColumnSelection();
	    }
		String tip = "Toggle column selection mode";
		ResourceToggleButton columnSelectButton = new ResourceToggleButton(EditorInputHandler.columnSelectionModeAction, Messages.HCodeView_TOGGLE_COLUMN_SELECTION_MODE);
		columnSelectButton.setEnabled(enabled);
		return columnSelectButton;
	}
	
	/**
	 * Shows the editor's info on the host's status bar when activated. Otherwise it hides that
	 * info, keeping the user time item visible when a waveform view takes over. Every missing link
	 * in the window, state, settings and host chain returns quietly; the asserts only fire when
	 * assertions are enabled.
	 */
	private void updateStatusBar(boolean activated) {
		
		// Status bar of MainWindow may not be the same as that of the current plan host
		
		Window window = getWindow();
		assert window != null;
		if (window == null) { return; }
		
		MainWindowAccess access = AppEnvironment.getStateFor(window);
		// Falls back to the active window's state when this view's window has none.
		if (access == null) { access = AppEnvironment.getStateFor(AppEnvironment.getActiveWindow2()); }
		assert access != null;
		if (access == null) { return; }
		
		AppStatusBar settings = access.getSettings();
		assert settings != null;
		if (settings == null) { return; }
		
		if (host == null) { return; }
		if (host.getHost() == null) { return; }
		if (host.getHost().getSettings() == null) { return; }
		
		if (activated) {
			host.getHost().getSettings().showEditorInfo(editor);
		} else if (host.getWorkspace() != null && host.getWorkspace().getActiveView() instanceof WaveformView) {
			LabelStatusBarItem timeItem = host.getHost().getSettings().getUserTimeItem();
			if (timeItem != null && timeItem.isVisible()) {
				host.getHost().getSettings().hideEditorInfo();
				timeItem.setVisible(true);
			} else {
				host.getHost().getSettings().hideEditorInfo();
			}
		} else {
			host.getHost().getSettings().hideEditorInfo();
		}
	}
	
	/**
	 * Attaches the listeners and builds the command handlers; setEditor calls it after storing the
	 * editor. Each call adds new listeners, so calling it twice on one editor attaches them twice.
	 */
	@Override
	public void startFileMonitor() {
		
		// add listener that will watch for changes in document
		editor.addPropertyChangeListener(propertyListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				Object oldDocument = e.getOldValue();
				if (oldDocument instanceof Document) ((Document)oldDocument).removeDocumentListener(documentListener);
				Object newDocument = e.getNewValue();
				if (newDocument instanceof Document) ((Document)newDocument).addDocumentListener(documentListener);
			}
		});
		
		if (getEditor() != null && getEditor().getDocument() != null) {
			getEditor().getDocument().addDocumentListener(documentListener);
		}
		
		editor.addFocusListener(focusHandler = new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evt) {
				// On focus the toolbar buttons are rebound to this editor and the status bar shows
				// its info.
				updateStatusBar(true);
				refreshHelper();
			}
			@Override
			public void focusLost(FocusEvent evt) {
				updateStatusBar(false);
			}
		});
		
		editor.addEditorSelectionListener(selectionListener = new SelectionListener() {
			public void selectionChanged(SelectionEvent e) {
				// Re-evaluates toolbar button states, such as copy and cut, on every selection
				// change.
				viewHelper.refreshAll();
			}
		});
		
		editor.addPropertyChangeListener("columnSelectionEnabled", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (columnSelectButton != null) {
					SourceEditor sourceEditor = getEditor();
					if (sourceEditor != null) {
						boolean enabled = sourceEditor.isColumnSelection();
						columnSelectButton.setSelected(enabled);
					}
				}
			}
		});
		
		// Thirteen handlers, one per standard command. Each runs the matching editor action or
		// EditActions helper with the editor as event source, and reports availability from the
		// editor's current state.
		commandMap = new HashMap<Command, CommandHandler>(7);
		
		CommandHandler save = new CommandHandler(host) {
			protected boolean isAvailable() {
				return editor.isModified();
			}
			public boolean isVisibleDefault() { return true; }
			protected void run() {
				EditorInputHandler.saveFileAction.actionPerformed(new ActionEvent(editor, 0, ""));
			}
			public String getHandlerName() { return "EditCodeViewSave"; }
		};
		commandMap.put(StandardCommand.SAVE_FILE, save);
		
		CommandHandler saveAs = new CommandHandler(host) {
			protected boolean isAvailable() {
				return true;
			}
			protected void run() {
				EditorInputHandler.saveFileAsAction.actionPerformed(new ActionEvent(editor, 0, ""));
			}
			public String getHandlerName() { return "EditCodeViewSaveAs"; }
		};
		commandMap.put(StandardCommand.SAVE_FILE_AS, saveAs);
		
		CommandHandler copy = new CommandHandler(host) {
			protected boolean isAvailable() {
				return true;
			}
			protected void run() {
				EditorInputHandler.copyAction.actionPerformed(new ActionEvent(editor, 0, ""));
			}
			public String getHandlerName() { return "EditCodeViewCopy"; }
		};
		commandMap.put(StandardCommand.COPY, copy);
		
		// Paste and delete use the view's isEditable, which also checks the dirty and protected
		// flags. The trim and tab handlers below ask the editor's own editable flag instead.
		CommandHandler paste = new CommandHandler(host) {
			protected boolean isAvailable() {
				return isEditable();
			}
			protected void run() {
				EditorInputHandler.pasteAction.actionPerformed(new ActionEvent(editor, 0, ""));
			}
			public String getHandlerName() { return "EditCodeViewPaste"; }
		};
		commandMap.put(StandardCommand.PASTE, paste);
		

		CommandHandler delete = new CommandHandler(host) {
			protected boolean isAvailable() {
				return isEditable();
			}
			protected void run() {
				EditorInputHandler.deleteAction.actionPerformed(new ActionEvent(editor, 0, ""));
			}
			public String getHandlerName() { return "EditCodeViewDelete"; }
		};
		commandMap.put(StandardCommand.DELETE, delete);
		
		
		CommandHandler undo = new CommandHandler(host) {
			protected boolean isAvailable() {
				return editor.canUndo2();
			}
			protected void run() {
				// The caret is saved before the undo action and restored after it.
				EditActions.saveCaret(editor);
				EditorInputHandler.undoAction.actionPerformed(new ActionEvent(editor, 0, ""));
				EditActions.restoreCaret(editor);
			}
			public String getHandlerName() { return "EditCodeViewUndo"; }
		};
		commandMap.put(StandardCommand.UNDO, undo);
		
		CommandHandler redo = new CommandHandler(host) {
			protected boolean isAvailable() {
				return editor.canRedo2();
			}
			protected void run() {
				EditActions.saveCaret(editor);
				EditorInputHandler.redoAction.actionPerformed(new ActionEvent(editor, 0, ""));
				EditActions.restoreCaret(editor);
			}
			public String getHandlerName() { return "EditCodeViewRedo"; }
		};
		commandMap.put(StandardCommand.REDO, redo);
		
		CommandHandler cut = new CommandHandler(host) {
			protected boolean isAvailable() {
				return editor.isSaveAsEnabled();
			}
			protected void run() {
				EditorInputHandler.cutAction.actionPerformed(new ActionEvent(editor, 0, ""));
			}
			public String getHandlerName() { return "EditCodeViewCut"; }
		};
		commandMap.put(StandardCommand.CUT, cut);
		
		CommandHandler trimTrailing = new CommandHandler(host) {
			protected boolean isAvailable() {
				return editor.isEditable();
			}
			protected void run() {
				EditActions.trimTrailingSpace(editor);
			}
			public String getHandlerName() { return "EditCodeViewTrimTrailing"; }
		};
		commandMap.put(StandardCommand.TRIM_TRAILING_WHITESPACE, trimTrailing);
		
		CommandHandler trimLeading = new CommandHandler(host) {
			protected boolean isAvailable() {
				return editor.isEditable();
			}
			protected void run() {
				EditActions.trimLeadingSpace(editor);
			}
			public String getHandlerName() { return "EditCodeViewTrimLeading"; }
		};
		commandMap.put(StandardCommand.TRIM_LEADING_WHITESPACE, trimLeading);
		
		CommandHandler trimLeadingTrailing = new CommandHandler(host) {
			protected boolean isAvailable() {
				return editor.isEditable();
			}
			protected void run() {
				EditActions.trimSurroundingSpace(editor);
			}
			public String getHandlerName() { return "EditCodeViewTrimLeadingAndTrailing"; }
		};
		commandMap.put(StandardCommand.TRIM_LEADING_AND_TRAILING_WHITESPACE, trimLeadingTrailing);
		
		CommandHandler tabToSpace = new CommandHandler(host) {
			protected boolean isAvailable() {
				return editor.isEditable();
			}
			protected void run() {
				EditActions.tabsToSpaces(editor);
			}
			public String getHandlerName() { return "EditCodeViewTabToSpace"; }
		};
		commandMap.put(StandardCommand.TAB_TO_SPACE, tabToSpace);
		
		CommandHandler spaceToTab = new CommandHandler(host) {
			protected boolean isAvailable() {
				return editor.isEditable();
			}
			protected void run() {
				EditActions.spacesToTabs(editor);
			}
			public String getHandlerName() { return "EditCodeViewSpaceToTab"; }
		};
		commandMap.put(StandardCommand.SPACE_TO_TAB, spaceToTab);
		
		
		// On focus, each command the host knows is delegated to this view's handler; commands the
		// host lacks are skipped. A temporary focus loss keeps the delegates; a permanent one
		// removes them.
		editor.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent evt) {
				// Skips delegation when commandMap is null (after cleanup) or empty.
				if (!CollectionUtils.isNotEmpty(commandMap)) { return; }
				for (Command command : commandMap.keySet()) {
					CommandHandler handler = host.findCommand(command);
					if (handler != null) { handler.setDelegate(commandMap.get(command)); }
				}
			}
			@Override
			public void focusLost(FocusEvent evt) {
				if (evt.isTemporary()) { return; }
				unregisterCommands();
			}
		});
		
	}

	/**
	 * Sets the host's delegate back to null for every command this view handles. It does nothing
	 * without a host or once commandMap is null.
	 */
	private void unregisterCommands() {
		if (host == null || commandMap == null) { return; }
		for (Command command : commandMap.keySet()) {
			CommandHandler handler = host.findCommand(command);
			if (handler != null) { handler.setDelegate(null); }
		}
	}

	/**
	 * Pushes isEditable to the editor. A read-only view whose file is missing or unreadable also
	 * loses current-line highlighting.
	 */
	protected void updateEditable() {
		editor.setEditable(isEditable());
		
	    if (!isEditable() && (m_file == null || !m_file.canRead())) {
	        editor.setLineHighlight(false);
	    }
	}
	
	/**
	 * Refreshes editability every time, but refreshes host and view toolbars only when the
	 * editor's modified state differs from the cached one.
	 */
	@Override
	public synchronized void handleFileChange() {
		updateEditable();
		if (modified != editor.isModified()) {
			modified = editor.isModified();
			if (host != null && host.getHost() != null) { host.getHost().refreshToolbars(); }
			viewHelper.refreshAll();
		}
		super.handleFileChange();
	}
	
	public synchronized void setLockedState(boolean locked) {
		fileChanged = locked;
	}
	
	@Override
	public String getStatusText() {
		return getEditor().getSelectedText();
	}

	/**
	 * Copies descriptor, host, path, editability and dirty state into a new view, which gets the
	 * default file lock. The copy has no editor until setEditor is called on it.
	 */
	public CodeView duplicate2() {
		return new CodeView(getDescriptor(), getHost(), FileUtils3.getPath(getFile()), isEditable(), isDirty());
	}
	
	/**
	 * Reloads content but puts the caret back at its old offset and scrolls to it. The undo mark
	 * and changed flag are then cleared on every other open view whose file name matches, since
	 * they show the reloaded file. EditorException and IllegalStateException are caught with no
	 * message.
	 */
	@Override
	public void reload() {
		try {
			int caret = editor.getCaretPosition();
			reloadFile(m_file);
			editor.setCaretPosition(caret);
			editor.scrollToCaret();
			checkFileTimestamp(true);
			Workspace2 workspace = host.getWorkspace();
			if (workspace != null) {
				for (CodeView file : workspace.getCodeViewsNamed(FileUtils3.getFileName(m_file))) {
					if (file != this) {
						file.getEditor().clearUndoMark();
						file.clearChangedFlag();
					}
				}
			}
		} catch (SourceEditor.EditorException ex) {
		} catch (IllegalStateException ex) {
		}
	}
	
	 /**
	  * Every kind of document change funnels into one deferred refreshHelper call.
	  */
	 private class DocumentChangeListener implements DocumentListener {
	    	
	    @Override
	    public void insertUpdate(DocumentEvent e) {
	    	scheduleRefresh();
	    }
	    	
	    @Override
	    public void removeUpdate(DocumentEvent e) {
	    	scheduleRefresh();
	    }
	    	
	    @Override
	    public void changedUpdate(DocumentEvent e) {
	    	scheduleRefresh();
	    }

	    /**
	     * The flag is cleared before refreshHelper runs, so edits made during that refresh queue a
	     * new one; edits before it run share the queued one.
	     */
	    private void scheduleRefresh() {
	    	if (documentRefreshPending) {
	    		return;
	    	}
	    	
	    	documentRefreshPending = true;
	    	SwingUtilities.invokeLater(() -> {
	    		documentRefreshPending = false;
	    		refreshHelper();
	    	});
	    }
	    	
	}

	/** Duplicate (from EditableDocument) */
	@Override
	public EditableDocument duplicate() {
		return duplicate2();
	}
	
	/**
	 * The frame comes from the editor's container, so it needs an installed editor.
	 */
	public ResourceDockableFrame getDockableFrame2() {
		return editor.getEditorContainer();
	}

	@Override
	public DockableFrame getDockableFrame() {
		return getDockableFrame2();
	}

}
