/*
 * Connects the language-server text editor to the application's project and design data. Host tab,
 * window and current project are found by walking getHost() links, and most lookups return null as
 * soon as one link is missing. The design graph is used to pick a file's language key, to resolve
 * source files and file sets, and to choose icons for find results. Context menus are built from
 * shared editor actions and depend on the application mode and on the host type; a simulation tab
 * adds wave items, and a design window with a floorplan session adds cell and net selection.
 * cleanup() may hand a live session to the project state before the parent cleans up.
 */
package ui.views.codeedit;

import com.jidesoft.editor.caret.CaretPosition;
import com.jidesoft.search.FindAndReplaceTarget;
import com.jidesoft.search.FindResults;
import com.jidesoft.swing.StyledLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.ahier.HierItem;
import ui.data.design.DesignGraph;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.FileType;
import ui.data.design.SrcFile;
import ui.data.netlist.Net;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.ProjectManager;
import ui.texteditor.lsp.LspTextEditor;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.AppEnvironment;
import ui.views.findinfiles.FindReplaceTarget;
import ui.views.ProjectDesignWindow;
import ui.views.PlanaheadTab;
import ui.AppWindow;
import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.swing.ToolTipUtils;
import ui.utils.GuiActions;
import ui.texteditor.assist.EditorAssist;
import ui.views.simulation.SimulationTab;
import ui.views.workspace.WorkspaceView;

public class SourceEditor2 extends LspTextEditor {
	
	// constructors

	public SourceEditor2() {
	}

	/**
	 * The read flag goes to the parent unchanged.
	 */
	public SourceEditor2(boolean read) {
		super(read);
	}

	/**
	 * Only this constructor sets a host tab; the project and design lookups below return null
	 * whenever getHost() is null.
	 */
	public SourceEditor2(PlanaheadTab host, boolean read, Resource2 r) {
		super(host, read, r);
	}

	// utils

	protected ProjectManager getProject() {
		// Walks tab, then window, then current project, and returns null at the first missing
		// link.
		PlanaheadTab myHost = getHost();
		if (myHost == null)	return null;
		AppWindow w = (AppWindow)myHost.getHost();
		if (w == null)	return null;
		ProjectManager pm = w.getCurrentProject();
		if (pm == null)	return null;
		return (pm != null ? pm : GuiActions.getDummyProjectManager());
	}
	
	public DesignGraphManager getDesign() {
		// Needs both host links set and the application not in Vivado Lab mode; otherwise
		// design-aware callers get null.
		if ((host != null) && (host.getHost() != null) && (!AppEnvironment.isVivadoLab())) {
			ProjectManager pm = ((AppWindow)getHost().getHost()).getCurrentProject();
			return pm != null ? pm.getDesigns() : null;
		}
		return null;
	}
	
	@Override
	protected EditorAssist getAssistService() {
		// Null when assist is switched off or when any of the tab, window or project links is
		// missing, following the same chain as getProject().
		if (!EditorAssist.isEnabled()) return null;

		PlanaheadTab myHost = getHost();
		if (myHost == null)	return null;
		AppWindow w = (AppWindow)myHost.getHost();
		if (w == null)	return null;
		ProjectManager pm = w.getCurrentProject();
		if (pm == null)	return null;
		return pm.getAssistService();
	}	

	@Override
	protected boolean isVerilogFile(final File file) {
		// True if the file's own language is valid, or, failing that, if any source that the
		// candidate design uses for this file has a valid language; for example, an invalid-type
		// file whose design pulls in one valid source returns true.
		boolean found = false;
		SrcFile sf = getFileDesign(file);
		if (sf != null) {
			found = getFileLanguage(sf.getFile()).isValid();
			
			// also check the sources used by the candidate design
			DesignGraphManager designs = getDesign();
			// With no matching file set or no candidate design, the answer depends on the file
			// alone.
			FileSet fs = designs.findMatchingFileSet(file);
			if (fs == null)
				return found;
			DesignGraph d = designs.findCandidateFor(fs);
			if (d == null)
				return found;
			// sf is reused as the loop variable, and the first valid language stops the search.
			for (Iterator iter2 = d.getSourcesUsedByIter(sf).iterator(); iter2.hasNext(); ) {
				sf = (SrcFile)iter2.next();
				FileType l = getFileLanguage(sf.getFile());
				if ((l != null) && l.isValid()) {
					found = true;
					break;
				}
			}
		}
		return found;
	}
	
	@Override
	public void configureStyledLabel(StyledLabel renderer, Object value) {
		// The parent renders first, and the code below then overrides the text and icon.
		super.configureStyledLabel(renderer, value);
		Icon ico = null;
		if (value instanceof FindResults) {	
			FindResults findResults = (FindResults) value;
			// A definition search with zero hits has its styled text replaced by a plain message.
			if (findResults.getName().startsWith("Definition") && (findResults.getNumberOfFindResults() == 0)) {
				renderer.clearStyleRanges();
				renderer.setText("Definition not found.");				
			}
			// Icon precedence: a report icon if the name is an existing path, replaced by the
			// project source's status icon, or else by the file-filter icon when one exists; a
			// value that is not a FindResults ends up with a null icon, which clears any icon set
			// by the parent.
			File f = new File(findResults.getName());
			if (f.exists()) ico = Icons.REPORT_OBJECT.asIcon();
			ProjectManager pm = getProject();
			DesignGraphManager designs = pm != null ? pm.getDesigns() : null;
			if (designs != null) {
				SrcFile sf = getProject().getDesigns().findFileInSet(f);
				if (sf != null) {
					ico = sf.getStatus().asIcon();
				} else {
					FileFilters ff = new FileFilters();				
					Icon fileIco = ff.getIcon(f);
					if (fileIco != null)	ico = fileIco;
				}
			}
		}
		renderer.setIcon(ico);
	}	
	
	// ACTIONS

	@Override
	public void loadActionMap() {
		// The parent map is loaded first, and each entry here is keyed by its action's command
		// key, so it replaces any parent entry with the same key; the find, replace and template
		// entries are left out in Vitis Analyzer mode.
		super.loadActionMap();
		ActionMap am = getActionMap();
		if (!AppEnvironment.isVitisAnalyzer()) {
			am.put(EditorActions.findInFilesAction.getValue(Action.ACTION_COMMAND_KEY), ForwardingAction.wrap(EditorActions.findInFilesAction));
			am.put(EditorActions.replaceInFilesAction.getValue(Action.ACTION_COMMAND_KEY), ForwardingAction.wrap(EditorActions.replaceInFilesAction));
		}
		am.put(EditorActions.changeEditorStyleAction.getValue(Action.ACTION_COMMAND_KEY), ForwardingAction.wrap(EditorActions.changeEditorStyleAction));
		if (!AppEnvironment.isVitisAnalyzer()) {
			am.put(EditorActions.insertTemplateAction.getValue(Action.ACTION_COMMAND_KEY), ForwardingAction.wrap(EditorActions.insertTemplateAction));
		}
		am.put(EditorActions.defineModuleAction.getValue(Action.ACTION_COMMAND_KEY), ForwardingAction.wrap(EditorActions.defineModuleAction));
		am.put(EditorActions.runTclAction.getValue(Action.ACTION_COMMAND_KEY), ForwardingAction.wrap(EditorActions.runTclAction));
		am.put(EditorActions.expandAllCommentsAction.getValue(Action.ACTION_COMMAND_KEY), ForwardingAction.wrap(EditorActions.expandAllCommentsAction));
		am.put(EditorActions.collapseAllCommentsAction.getValue(Action.ACTION_COMMAND_KEY), ForwardingAction.wrap(EditorActions.collapseAllCommentsAction));
		am.put(EditorActions.expandAllTextAction.getValue(Action.ACTION_COMMAND_KEY), ForwardingAction.wrap(EditorActions.expandAllTextAction));
		am.put(EditorActions.collapseAllTextAction.getValue(Action.ACTION_COMMAND_KEY), ForwardingAction.wrap(EditorActions.collapseAllTextAction));
		am.put(EditorActions.expandCurrentTextAction.getValue(Action.ACTION_COMMAND_KEY), ForwardingAction.wrap(EditorActions.expandCurrentTextAction));
		am.put(EditorActions.collapseCurrentTextAction.getValue(Action.ACTION_COMMAND_KEY), ForwardingAction.wrap(EditorActions.collapseCurrentTextAction));
	}

	// objects of the floorplan session found at the caret or selection (1-based lines)
	protected Collection<HierItem> getSelectedObjects() {
		// Returns null unless the host is a design window that has a floorplan session.
		if (!(getHost() instanceof ProjectDesignWindow)) return null;
		FloorplanSession fp = ((ProjectDesignWindow)getHost()).getFloorplanSession();		
		if (fp != null) {
			int i, a, j, b;
			// With no selection the caret gives both ends, so the range is a single point.
			if (!getSelectionModel().hasSelection()) {
				CaretPosition p = getCaretModel().getModelPosition();				
				i =	p.line;
				a = p.line;
				j = p.column;
				b = p.column;
			} else {
				i =	getSelectionStartLine();
				a = getSelectionEndLine();
				// Columns are offsets from the start of the line: a selection starting at offset
				// 105 on a line that starts at 100 gives column 5.
				j = getSelectionStart() - getLineStartOffset(i);
				b = getSelectionEnd() - getLineStartOffset(a);
			}
			// Only the line numbers are shifted up by one; the columns are passed as computed.
			i++;
			a++;
			// The path is normalised, lowercased and given forward slashes, so the lookup ignores
			// case and separator style.
			return fp.getFileLineElements(FileUtils3.normalizePath(getFile()).toLowerCase().replaceAll("\\\\", "/"), i, a, j, b);
		}
		return null;
	}

	protected void addSelectMenuItems(JPopupMenu popupMenu) {
		// Items are split into cells and nets; any other item is only printed, and only when
		// DataZu is enabled.
		Collection<HierItem> linesItems = getSelectedObjects();
		if ((linesItems != null) && (linesItems.size() > 0)) {		
			SelectionModel2 cellsSelModel = new SelectionModel2();
			SelectionModel2 netSelModel = new SelectionModel2();

			popupMenu.addSeparator();
			for (Iterator iter = linesItems.iterator(); iter.hasNext();) {
				HierItem h = (HierItem) iter.next();
				if (h instanceof CellInstance)
					cellsSelModel.addObject((SelectableObject)h, this);
				else if (h instanceof Net)
						netSelModel.addObject((SelectableObject)h, this);
					else
						if (AppEnvironment.isDataZuEnabled()) {
							AppEnvironment.printLine(h.getDisplayName3(true));
							AppEnvironment.printLine(h.describeSelf().toString());
						}
			}
			
			if (cellsSelModel.size() != 0) {
				String lbl = "Select ";
				// Several matches give a count label such as "Select 3 cells", while one match
				// names the item instead.
				if (cellsSelModel.size() > 1)
					lbl += cellsSelModel.size()+" cells";
				else { 
					lbl += "cell "+cellsSelModel.first().getName();				
				}
				String title = "Select cells";
				JMenuItem selItem = createSelectItem(lbl, cellsSelModel.iterator(), PAResource3.PACodeEditor_SELECT_CELLS);
				popupMenu.add(selItem);			
			}
			
			if (netSelModel.size() != 0) {
				String lbl = "Select ";
				if (netSelModel.size() > 1)
					lbl += netSelModel.size()+" nets";
				else { 
					lbl += "net "+netSelModel.first().getName();				
				}
				String title = "Select nets";
				JMenuItem selItem = createSelectItem(lbl, netSelModel.iterator(), PAResource3.PACodeEditor_SELECT_NETS);
				popupMenu.add(selItem);			
			}
		}
	}

	/**
	 * The tooltip matches the label, and a click sends the captured iterator to the window's
	 * project data selection.
	 */
	protected JMenuItem createSelectItem(String lbl, final Iterator<SelectableObject> itemsIter, Resource2 ico) {
		JMenuItem selItem = new ResourceMenuItem(lbl, ico);
		ToolTipUtils.setTipRecursive(selItem, lbl);
		selItem.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					((AppWindow)getHost().getHost()).getDesignView().getProjectDataJ().selectObjects(itemsIter, this);				
				}
			}
		);		
		return selItem;
	}	

	
	@Override
	protected void addFindItems(JPopupMenu popupMenu) {
		String title = "Find in Files";
		// Both find and replace in files are added only outside Vivado Lab and Vitis Analyzer
		// modes.
		if (!AppEnvironment.isVivadoLab() && !AppEnvironment.isVitisAnalyzer()) {
			popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.findInFilesAction), PAResource3.PACodeEditor_FIND_IN_FILES));
			title = "Replace in Files";
			popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.replaceInFilesAction), PAResource3.PACodeEditor_REPLACE_IN_FILES));
		}
	}
	
	@Override
	protected void addUsageItems(JPopupMenu popupMenu) {
		// The same modes suppress the usage items, and the separator is only added when they are
		// shown.
		if (AppEnvironment.isVivadoLab() || AppEnvironment.isVitisAnalyzer())	return;
		String title = "Find Usages";
		popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.findUsagesAction), PAResource3.PACodeEditor_FIND_USAGES));
		title = "Go to Definition";
		popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.goToDefinitionAction), PAResource3.PACodeEditor_GOTO_DEFINITION));
		popupMenu.addSeparator();		
	}	
	
	@Override
	public JPopupMenu getComponentPopupMenu() {
		// A read-only editor shows no context menu at all.
		if (!editingEnabled)
			return null;
		return super.getComponentPopupMenu();
	}	

	@Override
	protected void addPopupItems(ResourcePopupMenu popupMenu) {
		// Order of the menu: parent items, wave items, selection items, a separator, then the
		// template item and, when isCTokens() is true, the Tcl item.
		super.addPopupItems(popupMenu);
		addWaveItems(popupMenu);
		addSelectMenuItems(popupMenu);
		popupMenu.addSeparator();		
		if (!AppEnvironment.isVitisAnalyzer()) {
			String title = "Insert Template";
			popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.insertTemplateAction), PAResource3.PACodeEditor_INSERT_TEMPLATE));
		}
		if (isCTokens()) {
			String title = "Run Tcl commands from this window";
			popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.runTclAction), PAResource3.PACodeEditor_RUN_TCL_COMMANDS_FROM_THIS_WINDOW));
		}
	}	

	protected void addWaveItems(JPopupMenu popupMenu) {
		// The wave and force items appear only when the editor is hosted in a simulation tab.
		if (getHost() instanceof SimulationTab) {
			popupMenu.addSeparator();
			String title; 
			title = "Add to Wave Window";
			popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.addToWaveWindowAction), PAResource3.PACodeEditor_ADD_TO_WAVE_WINDOW));
			title = "Show in Wave Window";
			popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.showInWaveWindowAction), PAResource3.PACodeEditor_SHOW_IN_WAVE_WINDOW));
			title = "Show in Objects";
			popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.showInObjectsWindowAction), PAResource3.PACodeEditor_SHOW_IN_OBJECTS));
			title = "Report Drivers";
			popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.reportDriversAction), PAResource3.PACodeEditor_REPORT_DRIVERS));
			title = "Force Constant";
			popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.forceConstantAction), PAResource3.PACodeEditor_FORCE_CONSTANT));
			title = "Force Clock";
			popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.forceClockAction), PAResource3.PACodeEditor_FORCE_CLOCK));
			title = "Remove Force";
			popupMenu.add(new ResourceMenuItem(wrapAction(EditorActions.removeForceAction), PAResource3.PACodeEditor_REMOVE_FORCE));
		}
	}		

	@Override
	public String getLanguageKey() {
		// Uses the project source's file type, or the default type when isVerilogFile() holds, and
		// falls back to the parent when there is no project, no file, or the file is not in a set.
		ProjectManager pm = getProject();
		DesignGraphManager designs = pm != null ? pm.getDesigns() : null;
		SrcFile sf = (designs != null) && (getFile() != null) ? designs.findFileInSet(getFile()) : null; 
		if (sf != null) {
			String type = sf.getFileType().toString();
			if (isVerilogFile(sf.getFile()))
				type = FileType.getDefaultType().toString();
			return type;
		} else {
			return super.getLanguageKey();
		}
	}
	
	@Override
	protected FileSet resolveDesignFile(File f) {
		DesignGraphManager designs = getDesign();
		return designs != null ? designs.findMatchingFileSet(f) : null;
	}

	@Override
	protected FindAndReplaceTarget createFindTarget() {
		// The document group must be a WorkspaceView for this cast to succeed.
		return new FindReplaceTarget(this, (WorkspaceView)getDocumentGroup());
	}
		
	@Override
	protected boolean shouldCleanupSession() {
		// A detached editor always cleans up its session; otherwise the project's pending flag
		// decides.
		PlanaheadTab myHost = getHost();
		if ((myHost == null) || (myHost.getHost() == null))	return true;
		return (((AppWindow)myHost.getHost()).getProjectState().isPendingFlag());		
	}
	
	@Override
	protected SrcFile resolveFileDesign(File f) {
		// Null when no design manager is reachable.
		if (getDesign() != null) {
			return getDesign().findSourceFile(f);
		}
		return null;
	}
	
	@Override
	public void cleanup() {
		// When the pending flag is clear, a running session is handed to the project, which
		// cancels it when it closes. super.cleanup() always runs, afterwards.
		if (!shouldCleanupSession())
			if (session != null)
				((AppWindow)getHost().getHost()).getProjectState().setFloatingWindow(session);

		super.cleanup();
	}
	

}
