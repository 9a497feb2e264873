/*
 * Builds the editor's shared actions as static singletons and registers them for key bindings:
 * templates, find and replace in files, find usages, go to definition, code folding, and
 * simulation commands that act on the identifier at the caret. Each action works out its enabled
 * state in setEditor from the current editor, then does its work in actionPerformed, finding the
 * editor and host window from the event. Find usages and go to definition use a language server
 * when one applies. Otherwise they use the editor's assist-service lookup cached by setEditor, or
 * fall back to searching the project's design graph by name. initShortcuts binds the keystrokes
 * once, after the static block has registered the actions by command key and by name.
 */
package ui.views.codeedit;

import com.jidesoft.editor.SyntaxDocument;
import com.jidesoft.editor.TextUtils;
import com.jidesoft.editor.caret.CaretPosition;
import com.jidesoft.editor.selection.SelectionModel;
import com.jidesoft.search.FindAndReplace;
import com.jidesoft.search.FindResult;
import com.jidesoft.search.FindResults;
import com.jidesoft.shortcut.ShortcutEvent;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.LocationLink;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

import ui.AppWindow;
import ui.TclCommandManager;
import ui.data.common.FeatureFlags;
import ui.data.design.DesignGraph;
import ui.data.design.ElementIter;
import ui.data.design.FileSet;
import ui.data.design.FileType;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.data.rtl.Template;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.MessageOptionDialog;
import findusages.FindUsagesDialog;
import ui.dlg.sourcefiles.DefineModulesDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.shortcut.ShortcutBinding;
import ui.frmwork.shortcut.ShortcutManager;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.texteditor.assist.Declaration;
import ui.texteditor.assist.EditorAssist;
import ui.texteditor.assist.Match;
import ui.texteditor.lsp.LanguageServerSession;
import ui.texteditor.lsp.LspRequests;
import ui.texteditor.lsp.LspTextEditor;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.ToolUtils;
import ui.utils.check.FileFilters;
import ui.utils.collections.tuples.Pair2;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.timer.ActionTimer;
import ui.views.ProjectDesignWindow;
import ui.views.findinfiles.FindInFilesView;
import ui.views.findinfiles.FindReplaceTarget;
import com.jidesoft.search.FindAndReplace;
import ui.views.editor.CodeView;
import ui.views.fileset.OpenDesignAction;
import ui.views.search.files.FindInFilesOperation;
import ui.views.search.files.ReplaceInFilesOperation;
import ui.views.simulation.SimulationTab;
import ui.views.simulation2.SimulationExecutive;
import ui.views.waveformmenu.WaveformMenuBuilder;
import ui.views.waveform.WaveformView;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * This class handles actions from the editor and source list.
 */
public class EditorActions extends EditorInputHandler {
	/**
	 * Each action is one static instance shared by every editor. Any per-editor state an action
	 * keeps, such as a cached caret lookup, belongs to whichever editor last called setEditor.
	 */
	public final static Action	insertTemplateAction	= new InsertTemplateAction();
	public final static Action	languageTemplatesAction	= new LanguageTemplatesAction();
	public final static Action	saveProjectAction		= new CommandAction(CommandId.SAVE_PROJECT);
	public final static Action	findInFilesAction		= new FindInFilesAction();
	public final static Action	replaceInFilesAction	= new ReplaceInFilesAction();
	public final static Action	changeEditorStyleAction	= new ChangeEditorStyleAction();
	public final static Action	findUsagesAction		= new FindUsagesAction();
	/**
	 * Built with skipResultsTab set, so it never jumps straight to a single result. It is not
	 * listed in actionArray or ACTIONS, so this class gives it no key binding.
	 */
	public final static Action	findUsagesFromOtherAction		= new FindUsagesAction(true);
	public final static Action	goToDefinitionAction	= new GoToDefinitionAction();
	/**
	 * Not listed in actionArray or ACTIONS, so it gets no key binding or accelerator from this
	 * class.
	 */
	public final static Action	selectSourceFileAction	= new SelectSourceFileAction();
	public final static Action	defineModuleAction 		= new DefineModuleAction();
	/**
	 * This action and the caret-driven simulation actions down to removeForceAction are also
	 * absent from actionArray and ACTIONS. They are reached only through other code that holds
	 * these fields.
	 */
	public final static Action	runTclAction			= new RunTclAction();
	public final static Action	showInWaveWindowAction	= new ShowInWaveWindowAction();
	public final static Action	addToWaveWindowAction	= new AddToWaveWindowAction();
	public final static Action	reportDriversAction		= new ReportDriversAction();
	public final static Action	showInObjectsWindowAction = new ShowInObjectsWindowAction();
	public final static Action	forceConstantAction		= new ForceConstantAction();
	public final static Action	forceClockAction		= new ForceClockAction();
	public final static Action	removeForceAction		= new RemoveForceAction();
	public final static Action	expandAllCommentsAction		= new ExpandAllCommentsAction();
	public final static Action	collapseAllCommentsAction	= new CollapseAllCommentsAction();
	public final static Action	expandAllTextAction			= new ExpandAllTextAction();
	public final static Action	collapseAllTextAction		= new CollapseAllTextAction();
	public final static Action	expandCurrentTextAction		= new ExpandCurrentTextAction();
	public final static Action	collapseCurrentTextAction	= new CollapseCurrentTextAction();
	/**
	 * A flat table of pairs: each even index holds a Command and the next odd index holds its
	 * action. For example, the third pair sits at indices 4 and 5. Both the static block and
	 * initShortcuts walk it two at a time, so a new entry must be added as a whole pair.
	 */
	public static final Object[] actionArray = {
		CommandId.INSERT_TEMPLATE, insertTemplateAction,
		CommandId.LANGUAGE_TEMPLATES, languageTemplatesAction,
		CommandId.FIND_IN_FILES, findInFilesAction,
		CommandId.REPLACE_IN_FILES, replaceInFilesAction,
		CommandId.CHANGE_EDITOR_STYLE, changeEditorStyleAction,
		CommandId.EDITOR_FIND_USAGES, findUsagesAction,
		CommandId.EDITOR_GO_TO_DEFINITION, goToDefinitionAction,
		CommandId.SAVE_PROJECT, saveProjectAction,
		StandardCommand.SAVE_FILE, saveFileAction,
		CommandId.DEFINE_MODULE, defineModuleAction,
		CommandId.EXPAND_ALL_FOLDED_COMMENTS, expandAllCommentsAction,
		CommandId.COLLAPSE_ALL_FOLDED_COMMENTS, collapseAllCommentsAction,
		CommandId.EXPAND_ALL_FOLDED_TEXT, expandAllTextAction,
		CommandId.COLLAPSE_ALL_FOLDED_TEXT, collapseAllTextAction,
		CommandId.EXPAND_CURRENT_FOLDED_TEXT, expandCurrentTextAction,
		CommandId.COLLAPSE_CURRENT_FOLDED_TEXT, collapseCurrentTextAction,
	};

	static {
		// Set up actions
		for (int i = 1; i < actionArray.length; i += 2) {
			// Starting the loop at 1 keeps both i-1 and i inside the array. An odd-length table
			// would drop its last, unpaired element.
			Object obj = actionArray[i-1];
			Object a = actionArray[i];
			// A pair whose key is not a Command or whose value is not an Action is skipped without
			// error.
			if (obj instanceof Command && a instanceof Action) {
				Command cmd = (Command)obj;
				addAction(cmd.getKey(), (Action)a);
			}
		}
		// Also registers the actions under fixed names. These names match the ACTION_COMMAND_KEY
		// values set in the constructors and the names initShortcuts uses to read keystrokes. Find
		// usages, save project and define module are registered only by command key.
		ACTIONS.put("find_in_files", findInFilesAction);
		ACTIONS.put("language_templates", languageTemplatesAction);
		ACTIONS.put("insert_template", insertTemplateAction);
		ACTIONS.put("replace_in_files", replaceInFilesAction);
		ACTIONS.put("change_editor_style", changeEditorStyleAction);
		ACTIONS.put("editor_go_to_definition", goToDefinitionAction);
		ACTIONS.put("expand_all_folded_comments", expandAllCommentsAction);
		ACTIONS.put("collapse_all_folded_comments", collapseAllCommentsAction);
		ACTIONS.put("expand_all_folded_text", expandAllTextAction);
		ACTIONS.put("collapse_all_folded_text", collapseAllTextAction);
		ACTIONS.put("expand_current_folded_text", expandCurrentTextAction);
		ACTIONS.put("collapse_current_folded_text", collapseCurrentTextAction);
	}
	
	/**
	 * Set before any work is done, so a second call to initShortcuts returns at once and bindings
	 * are never added twice.
	 */
	private static boolean initialized = false;

	/**
	 * For every command in actionArray, this fills in default caption, description and icon
	 * entries in UIManager under the shortcut manager's prefix. It maps the command's keystroke to
	 * its key in the shared input component and adds an editor-scoped binding. It then copies the
	 * current keystrokes onto the named actions' accelerators. Calls after the first do nothing.
	 */
	public static void initShortcuts() {
		if (initialized) {
			return;
		}
		initialized = true;
		init();
		ShortcutManager manager = ShortcutManager.getInstance();
		for (int i = 1; i < actionArray.length; i += 2) {
			Object obj = actionArray[i-1];
			if (obj instanceof Command) {
				Command cmd = (Command)obj;
				String key = cmd.getKey();
				// For a command key k, the entries are named prefix + k + ".caption",
				// ".description" and ".icon", which is the scheme the shortcut manager reads.
				String prefix = ShortcutManager.getKeyPrefix() + key + ".";
				String cKey = prefix + "caption";
				// The caption is written only when no binding exists yet for the key. The
				// description and icon are written whenever their UIManager entry is missing.
				if (manager.getBinding(key) == null) {
					UIManager.put(cKey, cmd.getLabel());
				}
				String dKey = prefix + "description";
				if (UIManager.get(dKey) == null) {
					UIManager.put(dKey, cmd.getDescription());
				}
				String iKey = prefix + "icon";
				if (UIManager.get(iKey) == null) {
					UIManager.put(iKey, cmd.getIcon());
				}
				// The editor binding uses key + "_editor" under the editor prefix, so it sits
				// beside the global binding instead of replacing it. Its origin entry pairs "Code
				// Editor" with whatever caption UIManager now holds.
				String editorKey = key + "_editor";
				prefix = ShortcutManager.getEditorKeyPrefix() + editorKey + ".";
				String oKey = prefix + "origin";
				UIManager.put(oKey, new Object[] { "Code Editor", UIManager.get(cKey) });
				// Routes the keystroke to the key string in the shared input component. The
				// binding added below reacts when that shortcut is changed later.
				shortcutInputComponent.getInputMap().put(manager.getKeyStroke(key), key);
				// After the base handling runs, the changed command's accelerator is refreshed so
				// menus show the new keystroke.
				manager.addBinding(new ShortcutBinding(editorKey, key, shortcutInputComponent) {
					@Override
					public void shortcutChanged(ShortcutEvent e) {
						super.shortcutChanged(e);
						EditorInputHandler.refreshAcceleratorKey(e.getCommand());
					}
				});
			}
		}
		// Handle actions
		languageTemplatesAction.putValue(Action.ACCELERATOR_KEY, manager.getKeyStroke("language_templates"));
		insertTemplateAction.putValue(Action.ACCELERATOR_KEY, manager.getKeyStroke("insert_template"));
		findInFilesAction.putValue(Action.ACCELERATOR_KEY, manager.getKeyStroke("find_in_files"));
		replaceInFilesAction.putValue(Action.ACCELERATOR_KEY, manager.getKeyStroke("replace_in_files"));
		changeEditorStyleAction.putValue(Action.ACCELERATOR_KEY, manager.getKeyStroke("change_editor_style"));
		goToDefinitionAction.putValue(Action.ACCELERATOR_KEY, manager.getKeyStroke("editor_go_to_definition"));
		expandAllCommentsAction.putValue(Action.ACCELERATOR_KEY, manager.getKeyStroke("expand_all_folded_comments"));
		collapseAllCommentsAction.putValue(Action.ACCELERATOR_KEY, manager.getKeyStroke("collapse_all_folded_comments"));
		expandAllTextAction.putValue(Action.ACCELERATOR_KEY, manager.getKeyStroke("expand_all_folded_text"));
		collapseAllTextAction.putValue(Action.ACCELERATOR_KEY, manager.getKeyStroke("collapse_all_folded_text"));
		expandCurrentTextAction.putValue(Action.ACCELERATOR_KEY, manager.getKeyStroke("expand_current_folded_text"));
		collapseCurrentTextAction.putValue(Action.ACCELERATOR_KEY, manager.getKeyStroke("collapse_current_folded_text"));
	}
	
	/**
	 * With a selection on one line, returns the selected text. With a selection over several
	 * lines, returns an empty string. With no selection, returns the word around the caret,
	 * counting underscores as part of the word. For example, with the caret at column 9 of "assign
	 * data_out = x;", it returns "data_out".
	 */
	private static String getSelectionOrWord(final SourceEditor editor) {
		String text = "";
		if (editor.getSelectionModel().hasSelection()) {
			if (editor.getSelectionStartLine() == editor.getSelectionEndLine()) {
				text = editor.getSelectedText();
			}
		} else {
			// No selection. We base the default on the symbol under the cursor.
			CaretPosition caretPos = editor.getCaretModel().getModelPosition();
			String caretLn = editor.getLineText(caretPos.line);
			int pos = caretPos.column;
			// A negative caret column is clamped to 0, so the word search and substring never
			// start before the line.
			if (pos < 0) {
				pos = 0;
			}
			int startpos = TextUtils.findWordStart(caretLn, pos, "_");
			int endpos = TextUtils.findWordEnd(caretLn, pos, "_");
			text = caretLn.substring(startpos, endpos);
		}
		return text;
	}
	
	/**
	 * Gives the inherited handler the same command/action pair table that the static block
	 * registers.
	 */
	@Override
	protected Object[] getActions() {
		return actionArray;
	}
	
	
	/*
	 * Action Classes
	 */
	private static class LanguageTemplatesAction extends CommandAction {
		/**
		 * Sets only the command metadata and template icons; the behaviour is inherited from
		 * CommandAction for LANGUAGE_TEMPLATES.
		 */
		private LanguageTemplatesAction() {
			super(CommandId.LANGUAGE_TEMPLATES);
			putValue(ACTION_COMMAND_KEY, "language_templates");
			putValue(SHORT_DESCRIPTION, CommandId.LANGUAGE_TEMPLATES.getLabel());
			putValue(LONG_DESCRIPTION, CommandId.LANGUAGE_TEMPLATES.getDescription());
			putValue(LARGE_ICON_KEY, Icons.TEMPLATES.getIcon());
			putValue(SMALL_ICON, Icons.TEMPLATES.getSmallIcon());
		}
	}

	/**
	 * Inserts the current template text from the window's split view at the caret, then selects
	 * what was inserted.
	 */
	private static class InsertTemplateAction extends CommandAction {
		private InsertTemplateAction() {
			super(CommandId.INSERT_TEMPLATE);
			putValue(ACTION_COMMAND_KEY, "insert_template");
			putValue(SHORT_DESCRIPTION, CommandId.INSERT_TEMPLATE.getLabel());
			putValue(LONG_DESCRIPTION, CommandId.INSERT_TEMPLATE.getDescription());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The event may not come from a source editor; in that case nothing is inserted.
			SourceEditor editor = (SourceEditor) SourceEditor.fromEvent(e);
			if (editor != null) {
				String txt = getTemplateText(editor);
				// The inserted range is computed before inserting. For example, with the caret at
				// 40 and a 12-character template, the text goes in at 40 and 40 to 52 is selected.
				// A rejected insert is ignored, and the select still runs.
				int spos = editor.getCaretPosition();
				int epos = spos + txt.length();
				try {
					editor.getDocument().insertString(spos, txt, null);
				} catch (BadLocationException ex) {
				}
				editor.select(spos, epos);
			}
		}

		/**
		 * Enabled only when the template text is non-empty and the editor is editable.
		 */
		@Override
		/*
		 * Only enable if there is something to paste and the editor is editable.
		 */
		public void setEditor(SourceEditor editor) {
			int len = 0;
			if (editor != null) {
				String txt = getTemplateText(editor);
				len = txt.length();
			}
			setEnabled((len != 0) && editor.isEditable());
		}

		/**
		 * Reaches the AppWindow through the editor's host's host. Returns an empty string when
		 * there is no split view or no template, so setEditor's length test disables the action.
		 */
		protected String getTemplateText(SourceEditor editor) {
			String txt = "";
			if (editor != null) {
				AppWindow window = (AppWindow) editor.getHost().getHost();
				Template t  = window.getSplitView() != null ? window.getSplitView().getTemplate() : null;
				txt = t != null ?	t.getText() : "";
			}
			return txt;
		}

	}

	/**
	 * Opens the module definition dialog for the project and the editor that raised the event.
	 */
	private static class DefineModuleAction extends CommandAction {
		private DefineModuleAction() {
			super(CommandId.DEFINE_MODULE);
			putValue(ACTION_COMMAND_KEY, "define_module");
			String desc = "Define a module and insert it into a source file.";
			putValue(LONG_DESCRIPTION, CommandId.DEFINE_MODULE.getDescription());
			putValue(SHORT_DESCRIPTION, CommandId.DEFINE_MODULE.getLabel());
		}
	
		@Override
		public void actionPerformed(ActionEvent e) {
			final SourceEditor editor = (SourceEditor)SourceEditor.fromEvent(e);
			// The dialog is built and shown later on the event queue, after the current event
			// finishes. The tab and project are looked up when the runnable runs, not when the
			// action fires.
			Runnable runDialog = () -> {
				ProjectManager pm = ((AppWindow)getTab(e).getHost()).getCurrentProject();
				DefineModulesDialog dialog = new DefineModulesDialog(pm, GuiActions.getCurrentProject(), editor);
				dialog.showCentered();
			};
			SwingUtilities.invokeLater(runDialog);
		}
		
		@Override
		public void setEditor(SourceEditor editor) {
			// Enabled only for editable Verilog, VHDL or SystemVerilog files.
			File file = editor.getFile();
			boolean enable = FileFilters.isVerilogFile(file) || FileFilters.isVhdlFile(file) 
						|| FileFilters.isSystemVerilogFile(file);
			setEnabled(enable && editor.isEditable());
		}
	}
	
	/**
	 * Starts a find-in-files operation on the design view of the event's window.
	 */
	private static class FindInFilesAction extends CommandAction {
		private FindInFilesAction() {
			super(CommandId.FIND_IN_FILES);
			putValue(ACTION_COMMAND_KEY, "find_in_files");
			putValue(LONG_DESCRIPTION, CommandId.FIND_IN_FILES.getDescription());
			putValue(SHORT_DESCRIPTION, CommandId.FIND_IN_FILES.getLabel());
		}
	
		@Override
		public void actionPerformed(ActionEvent e) {
			AppWindow window = (AppWindow)getTab(e).getHost();
			ProjectDesignWindow designWindow = window.getDesignView(); 
			// With no design view no operation is built, so the action does nothing.
			FindInFilesOperation action = designWindow != null ? new FindInFilesOperation(designWindow, e) : null;
			if (action != null && action.isExecutable()) {
				action.execute();
			}
		}
	
		@Override
		public boolean isToggled() {
			return true;
		}
	}
	
	private static class ReplaceInFilesAction extends CommandAction {
		private ReplaceInFilesAction() {
			super(CommandId.REPLACE_IN_FILES);
			putValue(LONG_DESCRIPTION, CommandId.REPLACE_IN_FILES.getDescription());
			putValue(ACTION_COMMAND_KEY, "replace_in_files");
			putValue(SHORT_DESCRIPTION, CommandId.REPLACE_IN_FILES.getLabel());
		}
	
		@Override
		public void actionPerformed(ActionEvent e) {
			AppWindow window = (AppWindow) getTab(e).getHost();
			ProjectDesignWindow designWindow = window.getDesignView();		
			ReplaceInFilesOperation action = new ReplaceInFilesOperation(designWindow);
			if (action.isExecutable()) {
				action.execute();
			}
		}
	
		@Override
		public boolean isToggled() {
			return true;
		}
	}
	
	/**
	 * Sets only command metadata; running the command is left to CommandAction.
	 */
	private static class ChangeEditorStyleAction extends CommandAction {
		private ChangeEditorStyleAction() {
			super(CommandId.CHANGE_EDITOR_STYLE);
			putValue(ACTION_COMMAND_KEY, "change_editor_style");
			putValue(LONG_DESCRIPTION, CommandId.CHANGE_EDITOR_STYLE.getDescription());
			putValue(SHORT_DESCRIPTION, CommandId.CHANGE_EDITOR_STYLE.getLabel());
		}
	
		@Override
		public boolean isToggled() {
			return true;
		}
	}

	/**
	 * Finds where the symbol at the caret is used, through the language server, the assist
	 * service, or the design graph. Results are shown as a Definition list plus per-file usage
	 * lists in the find-in-files view.
	 */
	private static class FindUsagesAction extends CommandAction {
		
		/**
		 * When true, a single result never jumps straight to its file, even with the
		 * FindUsagesSkipResultsTab preference on.
		 */
		boolean skipResultsTab = false;
		/**
		 * The assist match at the caret, stored by setEditor when the language server is off and
		 * read by actionPerformed and showLocalUsages. setEditor must run for the same caret
		 * first, or an older match is used.
		 */
		Match localDefinition = null;
		
		public FindUsagesAction() {
			this(false);
		}
		
		private FindUsagesAction(boolean noResults) {
			super(CommandId.EDITOR_FIND_USAGES);
			skipResultsTab = noResults;
			String desc = "Find all usages of the selected instance or definition";
			putValue(ACTION_COMMAND_KEY, "editor_find_usages");
			putValue(SHORT_DESCRIPTION, CommandId.EDITOR_FIND_USAGES.getLabel());
			putValue(LONG_DESCRIPTION, Descriptions.describe(PAResource3.PAInputHandler_FIND_ALL_USAGES_OF_SELECTED_INSTANCE));
		}

		/**
		 * Returns the start line of a one-line selection, -1 for a selection over several lines,
		 * or the caret's model line when nothing is selected.
		 */
		private int getCaretLine(SourceEditor editor) {
			int caretLine = -1;
			SelectionModel selModel = editor.getSelectionModel();
			if (selModel.hasSelection()) {
				if(editor.getSelectionStartLine() == editor.getSelectionEndLine()) {
					caretLine = editor.getSelectionStartLine();
				}
			} else {
				// No selection. We base the default on the symbol under the cursor.
				CaretPosition caretPos = editor.getCaretModel().getModelPosition();
				caretLine = caretPos.line;				
			}
			return caretLine;
		}
		
		/**
		 * Return the number of usages and definitions found for the given name
		 */
		int collectUsages(String name, ProjectDesignWindow designWindow, SourceEditor editor, 
				ArrayList<Node2> foundNodes) {
			File file = editor.getFile();
			
			int caretLine = getCaretLine(editor);
			if (caretLine == -1) {
				return 0;
			}
			
			FileSet fs = designWindow.getProject().getDesigns().findFileSet(file);
			if (fs != null) {
				designWindow.getProject().getDesignGraph();
				DesignGraph graph = designWindow.getProject().getDesigns().getDesignGraph(fs);
				if (graph == null) {
					return 0;
				}

				// A stack of iterators. Each node with children pushes an iterator over them, so
				// every node reachable from the roots is visited. The visit order does not matter,
				// because results are later grouped by file.
				ArrayDeque<ElementIter> nodeIters = new ArrayDeque<>();
				nodeIters.push(graph.getRootNodesIter());

				while (nodeIters.size() > 0) {
					ElementIter nodeIter = nodeIters.pop();
					
					while (nodeIter.hasNext()) {
						Node2 node = nodeIter.nextElement();
						// Check to see if node has children
						if (node.getChildCount() > 0) {
							// fetch more nodes
							nodeIters.push(graph.getChildrenNodesIter(node.getPath()));
						}
						if (name.equals(node.getName()) && !isDuplicate(foundNodes, node)) {
							foundNodes.add(node);
						}
					}
				}
			}
			return foundNodes.size();
		}

		protected boolean isDuplicate(ArrayList<Node2> foundNodes, Node2 node) {
			boolean res = false;
			SrcFile srcF = node.getSource();
			
			if (srcF == null) {
				return true;
			}
			long line = node.getLine();
			
			for (Node2 n: foundNodes) {
				SrcFile srcF2 = n.getSource();				
				long line2 = n.getLine();
				res = srcF.equals(srcF2) && (line == line2);
				if (res) break;
			}
			return res;
		}

		/**
		 * Create a FindAndReplace searching the design panel for the given name
		 * @param name - text pattern to be found
		 */
		FindAndReplace createFindPattern(ProjectDesignWindow designWindow, String name) {
			FindAndReplace req = new FindAndReplace();
			req.setFindText(name);
			
			FindReplaceTarget target = new FindReplaceTarget(designWindow.getDesignPanel());
			target.setOptions(false, true, false, false, false, false, false);
			req.addTarget(target);
			req.setTarget(target);

			return req;
		}
		
		
		/**
		 * Declaration lines are 1-based and are converted to the 0-based line createFindResult
		 * expects. When the converted line is negative, no interpreter is passed and
		 * createFindResult returns null instead of reading the file. A node with no declaration
		 * adds nothing.
		 */
		private void addDefinitionResult(String name, FindResults definitions, Node2 foundNode) {
			SourceEditor2 interpreter = (SourceEditor2) definitions.getIntepreter();
			if (foundNode.getDeclaration() == null) {
				return;
			}
			long line = foundNode.getDeclaration().getLineNumber() - 1;
			definitions.addFindResult(createFindResult(foundNode.getSourceFile().getFile(), (int)line, name, line >= 0 ? interpreter : null));
		}
		
		/**
		 * Treats the first location as the definition and files every later non-null location
		 * under one node per file, in order of first appearance. The caller must pass a non-empty
		 * list. Server line numbers are already 0-based and are used as they are. For example,
		 * five locations in two files give one definition entry and four usages under two file
		 * nodes.
		 */
		void showLspUsages(ProjectDesignWindow designWindow, SourceEditor editor, List<? extends Location> usages, boolean flag) {
			String name = editor.getWordAtCaret();
			String fName = Paths.get(LspRequests.toUri(usages.get(0).getUri())).toString();
			long lineNumber0 = usages.get(0).getRange().getStart().getLine(); // assume single definition
			// Maps each file to its result node, so repeated hits in one file share a node.
			Map<File, FindResults> fileResults = new HashMap<>();
			FindAndReplace req = createFindPattern(designWindow, name);
			List<FindResults> resultsList = new ArrayList<>(2);
			// Each FindResults gets its own SourceEditor2 as interpreter. createFindResult loads
			// the file into it, so each file node needs its own to keep its offsets tied to that
			// file's text.
			FindResults definitions = new FindResults("Definition", new SourceEditor2(true));
			resultsList.add(definitions);
			File f = new File(fName);
			SourceEditor2 interpreter = (SourceEditor2) definitions.getIntepreter();
			definitions.addFindResult(createFindResult(f, (int) lineNumber0, name, lineNumber0 >= 0 ? interpreter : null));
			
			FindResults root = new FindResults("Found Usages", new SourceEditor2(true));
			resultsList.add(root);
			long count = usages.size();
			// The first location is the definition, the rest are usages
			for (int i = 1; i < count; i++) {
				Location usage = usages.get(i);
				if (usage != null) {
					long lineNumber = usage.getRange().getStart().getLine();
					URI uri = LspRequests.toUri(usage.getUri());
					f = new File(Paths.get(uri).toString());
					FindResults currentNode = fileResults.get(f);
					if (currentNode == null) {
						currentNode = new FindResults(f.getAbsolutePath(), new SourceEditor2(true));
						root.addFindResults(currentNode);
						fileResults.put(f, currentNode);
					}
					currentNode.addFindResult(createFindResult(f, (int)lineNumber, name, (SourceEditor2)currentNode.getIntepreter()));
				}
			}
			fileResults.clear();
			showFindResults(designWindow, req, resultsList);
		}
		
		/**
		 * Builds the same Definition and Found Usages lists from the assist service's declaration
		 * and its references. It acts only for declaration or reference matches. An empty
		 * declaration file name means the editor's own file.
		 */
		void showLocalUsages(ProjectDesignWindow designWindow, SourceEditor editor) {
			EditorAssist srv = editor.getAssistService();
			int XR_DECLARATION = srv.getXrDeclaration();
			int XR_REFERENCE = srv.getXrReference();
			int matchType = localDefinition.getMatchType();
			Declaration decl = localDefinition.getDeclaration();
			if (decl != null && (matchType == XR_DECLARATION || matchType == XR_REFERENCE)) {
				String name = decl.getName();
				String fName =  decl.getFileName().isEmpty() ? editor.getFile().getAbsolutePath()
					: srv.getOriginalFilename(decl.getFileName());
				
				long lineNumber = decl.getLine();
				Map<File, FindResults> fileResults = new HashMap<>();
				FindAndReplace req = createFindPattern(designWindow, name);
				List<FindResults> resultsList = new ArrayList<>(2);
				FindResults definitions = new FindResults("Definition", new SourceEditor2(true));
				resultsList.add(definitions);
				File f = new File(fName);
				SourceEditor2 interpreter = (SourceEditor2) definitions.getIntepreter();
				definitions.addFindResult(createFindResult(f, (int) lineNumber, name, lineNumber >= 0 ? interpreter : null));
				
				FindResults root = new FindResults("Found Usages", new SourceEditor2(true));
				resultsList.add(root);
				long count = decl.getReferenceCount();
				for (long i = 0; i < count; i++) {
					ui.texteditor.assist.Reference r = decl.getReferenceAt(i);
					if (r != null) {
						long id = r.getFileId();
						// A reference whose file id is not positive is listed under the name
						// "Local" instead of a path looked up from the assist service.
						fName = "Local";
						if (id > 0) {
							fName = srv.getOriginalFilenameFromFileId(id);
						}
						lineNumber = r.getLine();
						f = new File(fName);
						FindResults currentNode = fileResults.get(f);
						if (currentNode == null) {
							currentNode = new FindResults(f.getAbsolutePath(), new SourceEditor2(true));
							root.addFindResults(currentNode);
							fileResults.put(f, currentNode);
						}
						currentNode.addFindResult(createFindResult(f, (int)lineNumber, name, (SourceEditor2)currentNode.getIntepreter()));
					}
				}
				fileResults.clear();
				showFindResults(designWindow, req, resultsList);
			}
		}

		/**
		 * Show the found usages of the selected instance list
		 */
		void showUsages(ProjectDesignWindow designWindow, String name, ArrayList<Node2> selectedNodes) {
			Map<File, FindResults> fileResults = new HashMap<>();
			FindAndReplace req = createFindPattern(designWindow, name);
			List<FindResults> resultsList = new ArrayList<>(2);
			FindResults definitions = new FindResults("Definition", new SourceEditor2(true));
			resultsList.add(definitions);
			FindResults root = new FindResults("Found Usages", new SourceEditor2(true));
			resultsList.add(root);
			boolean definitionAdded = false;
			// Choose the first definition as the declaration
			for (Node2 foundNode: selectedNodes) {
				if (!definitionAdded) {
					definitionAdded = true;
					addDefinitionResult(name, definitions, foundNode);
				}
				if (foundNode.getSource() == null) {
					continue;
				}
				// Reached only for nodes with a source, so every file key is a real source file.
				File f = foundNode.getSource().getFile();
				FindResults currentNode = fileResults.get(f);
				if (currentNode == null) {
					currentNode = new FindResults(f.getAbsolutePath(), new SourceEditor2(true));
					root.addFindResults(currentNode);
					fileResults.put(f, currentNode);
				}
				int lineNumber = (int) (foundNode.getLine() - 1);
				currentNode.addFindResult(createFindResult(f, lineNumber, name, (SourceEditor2)currentNode.getIntepreter()));
			}
			fileResults.clear();
			showFindResults(designWindow, req, resultsList);
		}

		/**
		 * When the FindUsagesOpenNewTab preference (default true) is off and a previous tab
		 * exists, that tab is passed to addTab before the results are shown. The split-view
		 * refresh and timer reset are posted to the event queue, so they run after showResults.
		 */
		private void showFindResults(ProjectDesignWindow designWindow, FindAndReplace req, List<FindResults> resultsList) {
			FindInFilesView findInFilesView = designWindow.getSplitView().getFindInFilesView();			
			Component lastTab = null;
			// If we are reusing tabs, we reuse the last used tab
			boolean openNewTab = ColorScheme.getInstance().getBoolean("FindUsagesOpenNewTab", true);
			if (!openNewTab) {
				lastTab = findInFilesView.getLastTab();
			}
			if (lastTab != null) {
				findInFilesView.addTab(lastTab);
			}
			findInFilesView.showResults(req, resultsList, true);
			Runnable runSplitView = () -> {
				designWindow.getSplitView().refreshFindResults();
				AppEnvironment.resetJsonTimers();
			};
			SwingUtilities.invokeLater(runSplitView);
		}

		/**
		 * @param lineNumber (0-initial)
		 */
		private FindResult createFindResult(File f, int lineNumber, String name, SourceEditor interpreter) {
			if (interpreter == null) {
				return null;
			}
			try {
				interpreter.loadFile(f);
			} catch (SourceEditor.EditorException e1) {
				e1.printStackTrace();
			}
			String line = interpreter.getLineText(lineNumber);
			int offset = interpreter.getLineStartOffset(lineNumber);
			offset += line.indexOf(name);
			int end = offset + name.length();
			return new FindResult(offset, end, interpreter);
		}
	
		/**
		 * With the language server on, asks it for references and shows them after the dialog.
		 * Otherwise it tries the cached assist match, then the design graph. In the graph case,
		 * one result may open its file directly when the preference and skipResultsTab allow it.
		 * Otherwise the dialog is shown, or a message when nothing is found.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			SourceEditor editor = (SourceEditor)SourceEditor.fromEvent(e);
			ProjectDesignWindow designWindow = ((AppWindow)getTab(e).getHost()).getDesignView();
			if (AppEnvironment.isLspEnabled()) {
				int lineNumber = editor.getCaretModel().getModelPosition().line;
				int column = getCaretColumn(editor);
				// The caret's screen location is captured now, because the error balloon appears
				// later, after the reply, when the caret may have moved.
				Point loc = editor.getCaretLocation();
				EditorActions.getLspProvider(editor)
					.ifPresent(p->
					p.references(editor.getFile(), lineNumber, column)
						.thenAcceptAsync(usages -> {
							// The reply is handled off the event thread; a null or empty reply
							// shows nothing. The dialog and results are then moved back onto the
							// event thread.
							if (usages != null && !usages.isEmpty()) {
								String name = editor.getWordAtCaret();
								if (name != null) {
									ToolUtils.runOnEdt(() -> {
										FindUsagesDialog dlg = new FindUsagesDialog(editor, "", name);
										dlg.showCentered();
										if (dlg.isFinished()) {
											showLspUsages(designWindow, editor, usages, true);
										}
									});
								}
							}
							
						})
						.exceptionally(ex -> {
							ToolUtils.runOnEdt(() -> {
								JLabel	label		= new JLabel("Cannot find usages");
								TooltipBalloon tip = new TooltipBalloon(label);
								tip.setStyle(TooltipBalloon.BalloonStyle.ERROR);
								tip.show(editor.getPainter(), loc.x, loc.y);
								Timer delay = new Timer(2000, (e2)-> {
									tip.hide();
								});
								delay.setRepeats(false);
								delay.start();
							});
							return null;
						})
				);
			
			} else { // if not LSP
				// To determine whether this operation may be handled by the Assist provider, we check 
				// against the definition under the caret. 
				EditorAssist srv = editor.getAssistService();
				// Only declaration or reference matches from the cached lookup are handled here;
				// any other match falls through to the design-graph search.
				if (srv != null && localDefinition != null) {
					int XR_DECLARATION = srv.getXrDeclaration();
					int XR_REFERENCE = srv.getXrReference();
					int matchType = localDefinition.getMatchType();
					if (matchType == XR_DECLARATION || matchType == XR_REFERENCE) {
						FindUsagesDialog dlg = new FindUsagesDialog(editor, "", localDefinition.getDeclaration().getName());
						dlg.showCentered();
						if (dlg.isFinished()) {
							showLocalUsages(designWindow, editor);
						}
						return;
					}				
				}
				String name = getSelectionOrWord(editor);

				ArrayList<Node2> foundNodes = new ArrayList<Node2>();
				int nodeCount = collectUsages(name, designWindow, editor, foundNodes);

				// foundNodes starts empty here, so nodeCount equals its size.
				if(!foundNodes.isEmpty() && nodeCount != 0) {
					// Jumping straight to the file needs exactly one node, an instance without
					// skipResultsTab, and the FindUsagesSkipResultsTab preference, which defaults
					// to false.
					boolean autoNavigate = nodeCount == 1 && !skipResultsTab;
					if (ColorScheme.getInstance().getBoolean("FindUsagesSkipResultsTab", false) && autoNavigate) {
						Node2 foundNode = foundNodes.get(0);
						SrcFile srcF = foundNode.getSource();
						int lineNumber = (int) foundNode.getLine();
						if(srcF != null) {
							getTab(e).getDocumentArea().openFile(srcF.getFile(), srcF.isEditable(), true, lineNumber, true);
						}
					}
					else {
						FindUsagesDialog dlg = new FindUsagesDialog(editor, "", name);
						dlg.showCentered();
						if (dlg.isFinished()) {
							showUsages(designWindow, name, foundNodes);
						}
					}
				}else {
					// Reached when the graph has no node of that name; the user gets an
					// information message that names the symbol.
					String msg = "No usages of \"" + name + "\" found in files";
					java.awt.Window parentWindow = designWindow.getWindow();
					HOptionPane.showTranslated(parentWindow, msg, "Find Usages", JOptionPane.INFORMATION_MESSAGE);
					foundNodes.clear();
				}
			}
		}

		/**
		 * Returns the existence of other usages of the selected node
		 */
		protected boolean hasUsages(String name, ProjectDesignWindow designWindow, SourceEditor editor) {
			File file = editor.getFile();
			
			int caretLine = getCaretLine(editor);
			if (caretLine == -1) {
				return false;
			}
			caretLine++;
			
			FileSet fs = designWindow.getProject().getDesigns().findFileSet(file);
			if (fs != null) {
				designWindow.getProject().getDesignGraph();
				DesignGraph graph = designWindow.getProject().getDesigns().getDesignGraph(fs);
				if (graph == null) {
					return false;
				}

				ArrayDeque<ElementIter> nodeIters = new ArrayDeque<>();
				nodeIters.push(graph.getRootNodesIter());

				while (nodeIters.size() > 0) {
					ElementIter nodeIter = nodeIters.pop();
					
					while (nodeIter.hasNext()) {
						Node2 node = nodeIter.nextElement();
						// Check to see if node has children
						if (node.getChildCount() > 0) {
							// fetch more nodes
							nodeIters.push(graph.getChildrenNodesIter(node.getPath()));
						}
						if (name.equals(node.getName())) {
							if (!node.isDefinition()) {
								return true;
							}
						}
					}
				}
			}
			return false;
		}

		@Override
		/* 
		 * Only enable if there is something to be found 
		 */
		public void setEditor(SourceEditor editor) {
			if (AppEnvironment.isLspEnabled()) {
				if (editor != null) {
					String name = editor.getWordAtCaret();
					if (editor.getKeywords() == null || editor.getKeywords().contains(name)) {
						setEnabled(false);
						return;
					}
				}
				setEnabled(true);
				return;
			}
			if (editor != null && editor.getAssistService() != null) {
				localDefinition = getDefinitionAtCaret(editor);
				if (localDefinition != null) {
					EditorAssist srv = editor.getAssistService();
					int XR_REFERENCE = srv.getXrReference();
					int XR_DECLARATION = srv.getXrDeclaration();
					int matchType = localDefinition.getMatchType();
					if (matchType == XR_REFERENCE || matchType == XR_DECLARATION) {
						setEnabled(true);
						return;
					}
					// else continue to find usages
				}
			}
			if (editor.getHost() instanceof ProjectDesignWindow) {
				ProjectDesignWindow designWindow = (ProjectDesignWindow)editor.getHost();
				if (designWindow.getProject().getDesigns() != null) {
					setEnabled(hasUsages(getSelectionOrWord(editor), designWindow, editor));
					return;
				}
			}
			setEnabled(false);
		}
	}
	
	/**
	 * With a single-line, non-empty selection, the column is the selection start relative to its
	 * line, whichever end the caret sits at. For example, a selection starting at offset 128 on a
	 * line starting at 120 gives 8.
	 */
	private static int getCaretColumn(SourceEditor editor) {
		CaretPosition caretPos = editor.getCaretModel().getModelPosition();
		SelectionModel selModel = editor.getSelectionModel();
		// A selection over several lines, or an empty selection, falls back to the caret column.
		boolean selects = selModel.hasSelection() && selModel.getSelectionStartLine() == selModel.getSelectionEndLine()
						&& selModel.getSelectionStart() < selModel.getSelectionEnd();
		int column = selects ? selModel.getSelectionStart() - editor.getLineStartOffset(editor.getSelectionStartLine()) : caretPos.column;
		return column;
	}

	/**
	 * Moves to the definition of the symbol at the caret. It uses a ready language server session
	 * when there is one, otherwise the cached assist match, otherwise the first node with that
	 * name in the design graph.
	 */
	private static class GoToDefinitionAction extends CommandAction {
		/**
		 * Stored by setEditor only when the language server is off. In actionPerformed, any
		 * non-null value with an assist service goes to gotoDefinitionOf, whatever its match type.
		 */
		Match localDefinition = null;
		
		private GoToDefinitionAction() {
			super(CommandId.EDITOR_GO_TO_DEFINITION);
			String desc = "Go to the instance definition";
			putValue(ACTION_COMMAND_KEY, "editor_go_to_definition");
			putValue(SHORT_DESCRIPTION, CommandId.EDITOR_GO_TO_DEFINITION.getLabel());
			putValue(LONG_DESCRIPTION, Descriptions.describe(PAResource3.PAInputHandler_GOTO_INSTANCE_DEFINITION));
		}

		/**
		 * Same rule as in FindUsagesAction: a one-line selection's start line, -1 for a selection
		 * over several lines, or the caret line.
		 */
		private int getCaretLine(SourceEditor editor) {
			int caretLine = -1;
			SelectionModel selModel = editor.getSelectionModel();
			if (selModel.hasSelection()) {
				if(editor.getSelectionStartLine() == editor.getSelectionEndLine()) {
					caretLine = editor.getSelectionStartLine();
				}
			} else {
				// No selection. We base the default on the symbol under the cursor.
				CaretPosition caretPos = editor.getCaretModel().getModelPosition();
				caretLine = caretPos.line;				
			}
			return caretLine;
		}

		
		/**
		 * Searches the roots first and queues roots that have children, then searches below them,
		 * returning the first node with the matching name. A selection over several lines, a file
		 * in no file set, or a missing graph returns null.
		 */
		Node2 findDefinition(String name, ProjectDesignWindow designWindow, SourceEditor editor) {
			File file = editor.getFile();
			int caretLine = getCaretLine(editor);
			
			if (caretLine == -1) {
				return null;
			}
			
			Node2 foundNode = null;
			FileSet fs = designWindow.getProject().getDesigns().findFileSet(file);
			if (fs != null) {
				designWindow.getProject().getDesignGraph();
				DesignGraph graph = designWindow.getProject().getDesigns().getDesignGraph(fs);
				if (graph == null) {
					return null;
				}

				ElementIter rootNodeIter = graph.getRootNodesIter();
				ArrayDeque<Node2> nodes = new ArrayDeque<>();
				foundNode = findDefinitionInRoots(name, rootNodeIter, nodes);
				
				if (foundNode == null) {
					foundNode = findDefinitionInChildren(graph, name, nodes);
				}
			}
			return foundNode;
		}

		/**
		 * Queued roots are added at the tail, in order. When the feature flag is set, reference
		 * roots are skipped entirely, including their children.
		 */
		Node2 findDefinitionInRoots(String name, ElementIter rootNodeIter, Deque<Node2> nodes) {
			boolean hideReferenceRoots = FeatureFlags.getInstance().isFlagSet("project.hsv.hideReferenceRoots");
			for (Node2 node: rootNodeIter) {
				if(hideReferenceRoots && node.isReferenceRoot()) {
					continue;
				}
				if (matchesName(name, node)) {
					return node;
				}
				else {
					if (node.getChildCount() > 0) {
						nodes.add(node);
					}
				}
			}
			return null;
		}
		
		/**
		 * Pops from the head and pushes children onto the head, so the search goes depth first,
		 * starting under the first queued root. For example, with roots A and B, all of A's
		 * subtree is searched before B's.
		 */
		Node2 findDefinitionInChildren(DesignGraph graph, String name, Deque<Node2> nodes) {
			while (nodes.size() > 0) {
				ElementIter nodeIter = graph.getChildrenNodesIter(nodes.pop().getPath());
				
				for (Node2 node: nodeIter) {
					if (matchesName(name, node)) {
						return node;
					}
					else {
						// Check to see if node has children
						if (node.getChildCount() > 0) {
							// fetch more nodes
							nodes.push(node);
						}
					}
				}
			}
			return null;
		}
		
		/**
		 * Opens the assist declaration at its stored line and column, passing the declaration's
		 * file name through the assist service's name mapping first.
		 */
		void gotoDefinitionOf(ProjectDesignWindow designWindow, SourceEditor editor) {
			SourceEditor defEditor = editor;
			Declaration decl = localDefinition.getDeclaration();
			int line = (int) decl.getLine();
			int column = (int) decl.getColumn();
			// No file name indicates the same document.
			EditorAssist srv = defEditor.getAssistService();
			String fileName = srv.getOriginalFilename(decl.getFileName());
			openAt(designWindow, defEditor, line, column, fileName);
		}

		private void openAt(ProjectDesignWindow designWindow, SourceEditor editor, int line, int column, String fileName) {
			CodeView view;
			SourceEditor defEditor = editor;
			if (!fileName.isEmpty()) {
				File f = new File(fileName);
				if (f == null) {
					return;
				}
				view = designWindow.getDesignPanel().openFileAt(f, true, line);
				if (view != null) {
					defEditor = view.getEditor();
				}
			}
						
			if (line >= 0) {
				defEditor.requestFocus();
				defEditor.setCaretPosition(defEditor.getLineStartOffset(line) + column);
				CaretPosition pos = new CaretPosition(line, column);
				defEditor.moveCaret(pos);
			}			
		}
		
		/**
		 * Declaration lines are 1-based and become 0-based for openFileAt. The caret lands on the
		 * first occurrence of name on that line.
		 */
		void gotoDefinitionInEditor(ProjectDesignWindow designWindow, Node2 foundNode, String name) {
			if (foundNode.getDeclaration() == null) {
				return;
			}
			int line = (int) foundNode.getDeclaration().getLineNumber() - 1;
			CodeView defView = designWindow.getDesignPanel().openFileAt(foundNode.getDeclaration().getSourceFile().getFile(),
					true, line);
			if (defView == null) {
				return;
			}
			SourceEditor defEditor = defView.getEditor();
			if (line >= 0) {
				defEditor.setCaretPosition(defEditor.getLineStartOffset(line) + defEditor.getLineText(line).indexOf(name));
				defEditor.requestFocus();
			}
		}
		
		/**
		 * Returns true when the node is null or has exactly the given name.
		 */
		private boolean matchesName(String name, Node2 node) {
			if (node != null && !name.equals(node.getName())) {
				return false;
			}
			return true;
		}
		
		/**
		 * With a ready session, the reply is handled on the event thread: the first location is
		 * opened, or a dialog reports that none was found. Without a session, the cached assist
		 * match is used, then the design graph. What the graph search finds is opened as text,
		 * opened as a design, or reported by type.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Locate the definition using an input instance name
			final SourceEditor editor = (SourceEditor) SourceEditor.fromEvent(e);
			
			final ProjectDesignWindow designWindow = ((AppWindow) (getTab(e).getHost())).getDesignView();
			EditorActions.getLspProvider(editor)
				.ifPresentOrElse(p -> {
					int lineNumber = editor.getCaretModel().getModelPosition().line;
					int column = getCaretColumn(editor);
					p.definition(editor.getFile(), lineNumber, column).thenAcceptAsync(defs -> 
						ToolUtils.runOnEdt(() -> {
							// A null reply is handled the same as a reply with no location.
							Pair2<URI, Position> definition = defs != null ? toDefinitionTarget(defs) : new Pair2<>(null, null);
							if (definition.hasFirst() && definition.hasSecond()) {
								openAt(designWindow, editor, definition.getSecond().getLine(), definition.getSecond().getCharacter(),
									LspRequests.toFilePath(definition.getFirst()).toString());
							} else {
								// Report result cannot be displayed
								String msg = "Cannot find definition to go to.";
								String title = "Definition cannot be found";
								MessageOptionDialog dlgOkCancel = new MessageOptionDialog(editor, 1, msg, "Go To Definition", true,
								BaseDialog.OptionType.OK_OPTION, PAResource3.PAInputHandler_DEFINITION_CANNOT_BE_OPENED);
								dlgOkCancel.hideDontShowAgain();
								dlgOkCancel.showCentered();
							}
						})
					);
				}, ()->{
			// Determine if the target is a local definition.
				EditorAssist srv = editor.getAssistService();
				// Reached only without a ready language server session; a cached assist match
				// takes priority over the design-graph search.
				if (srv != null && localDefinition != null) {
					gotoDefinitionOf(designWindow, editor);
					return;
				}
				String name = getSelectionOrWord(editor);
				Node2 foundNode = findDefinition(name, designWindow, editor);
				if (foundNode != null) {
					SrcFile definedIn;
					definedIn = foundNode.getSourceFile();
					FileType type = definedIn.getFileType();
					
					// Source text opens in an editor and design files open as designs. Any other
					// file type is reported in a dialog that names the type.
					if (type.isSourceText()) {
						gotoDefinitionInEditor(designWindow, foundNode, name);
					} 
					else if (type.isDesign()){
						OpenDesignAction.openDesign(designWindow.getSplitView(), definedIn);
					} 
					else {
						// Report result cannot be displayed
						String msg = "The definition is of type \"" + type.name() + "\" and cannot be opened in a text editor.";
						String title = "Definition cannot be opened";
						MessageOptionDialog dlgOkCancel = new MessageOptionDialog(editor, 1, msg, "Go To Definition", true,
								BaseDialog.OptionType.OK_OPTION, PAResource3.PAInputHandler_DEFINITION_CANNOT_BE_OPENED);
						dlgOkCancel.hideDontShowAgain();
						dlgOkCancel.showCentered();
					}
				}
			});
		}
		
		/**
		 * A definition reply holds either Locations or LocationLinks. The first entry of whichever
		 * list is present is used; for a link, that is the start of its target range. An empty
		 * reply gives a pair with both values null.
		 */
		protected Pair2<URI, Position> toDefinitionTarget(Either<List<? extends Location>, List<? extends LocationLink>> definitions) {
			Pair2<URI, Position> target = new Pair2<>(null, null);
			if (definitions.isLeft() && !definitions.getLeft().isEmpty()) {
				Location definition = definitions.getLeft().get(0);								
				Position start = definition.getRange().getStart();
				URI uri = LspRequests.toUri(definition.getUri());
				target = new Pair2<>(uri, start);
			}
			else if (definitions.isRight() && !definitions.getRight().isEmpty()) {
				LocationLink definition = definitions.getRight().get(0);								
				Position start = definition.getTargetRange().getStart();
				URI uri = LspRequests.toUri(definition.getTargetUri());
				target = new Pair2<>(uri, start);
			}
			return target;
		}
		

		/**
		 * Returns the existence of a definition of the selected node
		 */
		protected boolean hasDefinition(String name, ProjectDesignWindow designWindow, SourceEditor editor) {
			boolean res = false;
			File file = editor.getFile();
			
			int caretLine = getCaretLine(editor);
			if (caretLine < 0) {
				return res;
			}
			caretLine++;
			
			FileSet fs = designWindow.getProject().getDesigns().findFileSet(file);
			if (fs != null) {
				designWindow.getProject().getDesignGraph();
				DesignGraph graph = designWindow.getProject().getDesigns().getDesignGraph(fs);
				if (graph == null) {
					return res;
				}
				SrcFile sourceFile = designWindow.getProject().getDesigns().findSourceFile(editor.getFile());
				ElementIter rootNodeIter = graph.getRootNodesIter();
				ArrayDeque<Node2> nodes = new ArrayDeque<>();
				res = findReferenceInRoots(sourceFile, caretLine, name, rootNodeIter, nodes);
				if (!res) {
					res = findReferenceInChildren(sourceFile, caretLine, graph, name, nodes);
				}
			}
			return res;
		}

		/**
		 * Scans the roots in the same way as findDefinitionInRoots, but matches by file, line and
		 * name instead of name alone.
		 */
		boolean findReferenceInRoots(SrcFile sourceFile, int caretLine, String name, ElementIter rootNodeIter, Deque<Node2> nodes) {
			boolean hideReferenceRoots = FeatureFlags.getInstance().isFlagSet("project.hsv.hideReferenceRoots"); //$NON-NLS-1$
			for (Node2 node: rootNodeIter) {
				if(hideReferenceRoots && node.isReferenceRoot()) {
					continue;
				}
				if (isSameReference(sourceFile, caretLine, name, node, node.getSource())) {
					return true;
				}
				else {
					// Check to see if node has children
					if (node.getChildCount() > 0) {
						nodes.add(node);
					}
				}
			}
			return false;
		}

		/**
		 * Whether the node is the reference named {@code name} on the given line of the given source file.
		 */
		private boolean isSameReference(SrcFile sourceFile, int caretLine, String name, Node2 node,
				SrcFile nodeSource) {
			if (nodeSource != null && nodeSource.equals(sourceFile)) {
				if (node.getLine() == caretLine && node.getName().equals(name)) {
							return true;
				}
			}
			return false;
		}
		
		/**
		 * Searches depth first under the queued roots in the same way as findDefinitionInChildren,
		 * using the file, line and name test.
		 */
		boolean findReferenceInChildren(SrcFile sourceFile, int caretLine, DesignGraph graph, String name, Deque<Node2> nodes) {
			while (nodes.size() > 0) {
				Node2 n= nodes.pop();
				ElementIter nodeIter = graph.getChildrenNodesIter(n.getPath());
				
				for (Node2 node: nodeIter) {
					SrcFile nodeSource = node.getSource();
					if (isSameReference(sourceFile, caretLine, name, node, nodeSource)) {
						return true;
					}
					else {
						// Check to see if node has children
						if (node.getChildCount() > 0) {
							// fetch more nodes
							nodes.push(node);
						}
					}
				}
			}
			return false;
		}
		
		/* 
		 * Only enable if there is a definition for the selected text. 
		 */
		@Override
		public void setEditor(SourceEditor editor) {
			// Starts disabled and stays disabled if no server is ready or the request fails. The
			// action is enabled later, on the event thread, once the server answers the
			// definition request.
			if (AppEnvironment.isLspEnabled()) {
				setEnabled(false);
				Optional<LanguageServerSession> op = getLspProvider(editor);
				if (op.isPresent()) {
					int lineNumber, column;
					// A word selection uses its start offset turned into a column. For example, a
					// selection starting at 530 on a line that starts at 512 gives column 18.
					if(editor.getSelectionModel().hasSelection() && editor.isWordSelection()) {
						int startOffset = editor.getSelectionStart();
						lineNumber = editor.getLineNumber(startOffset);
						startOffset -= editor.getDocument().getLineStartOffset(lineNumber);
						column = startOffset;
					} else {
						CaretPosition caretPos = editor.getCaretModel().getModelPosition();
						lineNumber = caretPos.line;
						column = caretPos.column;
					}
					// Each reply sets the enabled state when it arrives, so a slow reply can still
					// apply after the caret has moved.
					op.get().definition(editor.getFile(), lineNumber, column).thenAcceptAsync(defs ->
						ToolUtils.runOnEdt(() -> {
							Pair2<URI, Position> def = defs != null ? this.toDefinitionTarget(defs) : new Pair2<>(null, null);
							setEnabled(def.hasFirst() && def.hasFirst());
						})
					);
				}
				return;
			}	// else non-lsp do below
			// Without the language server, only a reference match enables the action at once; find
			// usages also accepts declarations. Otherwise the design graph decides through
			// hasDefinition.
			if (editor != null && editor.getAssistService() != null) {
				localDefinition = getDefinitionAtCaret(editor);
				EditorAssist srv = editor.getAssistService();
				int XR_REFERENCE = srv.getXrReference();
				if (localDefinition != null && localDefinition.getMatchType() == XR_REFERENCE) {
					setEnabled(true);
					return;
				}
			}
			if (editor.getHost() instanceof ProjectDesignWindow) {
				ProjectDesignWindow designWindow = (ProjectDesignWindow)editor.getHost();
				if (designWindow.getProject().getDesigns() != null) {
					setEnabled(hasDefinition(getSelectionOrWord(editor), designWindow, editor));
					return;
				}
			}
			setEnabled(false);
		}
	}

	/**
	 * Compute the definition of the symbol at the caret
	 * @return the symbol match information
	 */
	private static Match getDefinitionAtCaret(SourceEditor editor) {
		File f = editor.getTempFile();
		if (f == null) {
			return null;
		}
		CaretPosition pos = editor.getCaretModel().getModelPosition();
		int caretLine = pos.line;
		int column = pos.column;
		SelectionModel selModel = editor.getSelectionModel();
		boolean select = selModel.hasSelection() && editor.getSelectionStartLine() == editor.getSelectionEndLine();
		if (select) {
			int startLineOffset = editor.getLineStartOffset(editor.getSelectionStartLine());
			column = Math.min(editor.getSelectionStart() - startLineOffset, editor.getSelectionEnd() - startLineOffset);
		}
		String name = editor.getFilePath(f);
		EditorAssist ext = editor.getAssistService();
		if (ext != null) {
			return ext.lookup(name, caretLine, column, false);
		}
		return null;
	}

	/**
	 * Selects the editor file's source entry in the project data, passing itself as the source. It
	 * is enabled only when the file belongs to a file set.
	 */
	private static class SelectSourceFileAction extends ForwardingAction {
		private SelectSourceFileAction() {
			String name = "Select Source File";
			putValue(ACTION_COMMAND_KEY, "Select Source File");
			putValue(SHORT_DESCRIPTION, "Select Source");
			putValue(LONG_DESCRIPTION, Descriptions.describe(PAResource3.PAInputHandler_SELECT_SOURCE_FILE));	
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			ProjectDesignWindow designWindow = ((AppWindow) getTab(e).getHost()).getDesignView();
			SourceEditor editor = (SourceEditor) SourceEditor.fromEvent(e);
			File file = editor.getFile();
			FileSet fs = designWindow.getProject().getDesigns().findFileSet(file);
			if (fs != null) {
				designWindow.getProjectData().selectSourceFile(fs.findSrcFile(file), this);
            }
		}

		@Override
		public void setEditor(SourceEditor editor) {
			FileSet fs = null;
			if (editor.getHost() instanceof ProjectDesignWindow) {
				ProjectDesignWindow designWindow = (ProjectDesignWindow)editor.getHost();
				if (designWindow.getProject().getDesigns() != null) {
					fs = designWindow.getProject().getDesigns().findFileSet(editor.getFile());
				}
			}
			setEnabled(fs != null);
		}
	}

	/**
	 * Runs the whole editor text, trimmed, as Tcl commands in a dialog. It is enabled only when
	 * the text has non-whitespace content.
	 */
	private static class RunTclAction extends ForwardingAction {
		private RunTclAction() {
			String name = "Run Tcl commands";
			putValue(ACTION_COMMAND_KEY, "Run Tcl commands");
			putValue(SHORT_DESCRIPTION, "Run");
			putValue(LONG_DESCRIPTION, Descriptions.describe(PAResource3.PAInputHandler_RUN_TCL_COMMANDS));
			putValue(LARGE_ICON_KEY, Icons.CUSTOM_COMMAND.getIcon());
			putValue(SMALL_ICON, Icons.CUSTOM_COMMAND.getSmallIcon());
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			SourceEditor editor = (SourceEditor) SourceEditor.fromEvent(e);
			String command = editor.getText();
			TclCommandManager.getInstance().runInDialog(editor, command.trim(), null);
		}

		@Override
		public void setEditor(SourceEditor editor) {
			String command = editor.getText();
			setEnabled(command.trim().length() > 0);
		}

		@Override
		public boolean isToggled() {
			return true;
		}
	}

	/**
	 * A base for simulation commands on the identifier at the caret. actionPerformed and setEditor
	 * both pass the caret's line text, the caret offset within that line, and the SystemVerilog
	 * token flag to the subclass. The editor's host must be a SimulationTab.
	 */
	private static abstract class CaretCommandAction extends ForwardingAction {
		/**
		 * Written only by actionPerformed, so event handlers that run after a command can reach
		 * the tab and editor; setEditor does not change them.
		 */
		protected SimulationTab viewer;
		protected SourceEditor	editor;

		public abstract void runCommand(SimulationExecutive executive, String text, int offset, boolean sv);
		public abstract boolean canRunCommand(SimulationExecutive executive, String text, int offset, boolean sv);
		
		@Override
		public void actionPerformed(ActionEvent e) {
			editor = (SourceEditor) SourceEditor.fromEvent(e);
			viewer = (SimulationTab) editor.getHost();
			SyntaxDocument s = editor.getDocument();

			try {
				int pos = editor.getCaretPosition();
				String lineText = s.getLineText(pos);
				// The offset counts from the line start. For example, caret 1050 on a line
				// starting at 1040 gives 10.
				int offset = pos - s.getLineStartOffset(editor.getLineNumber(pos));
				runCommand(viewer.getSimulation(), lineText, offset, editor.isSystemVerilogTokens());
			} catch (BadLocationException ex) {
			}
		}

		@Override
		public void setEditor(SourceEditor editor) {
			SyntaxDocument s = editor.getDocument();
			SimulationTab viewer = (SimulationTab) editor.getHost();
			try {
				int pos = editor.getCaretPosition();
				String lineText = s.getLineText(pos);
				int offset = pos - s.getLineStartOffset(editor.getLineNumber(pos));
				setEnabled(canRunCommand(viewer.getSimulation(), lineText, offset, editor.isSystemVerilogTokens()));
			} catch (BadLocationException ex) {
			}
		}

		@Override
		public boolean isToggled() {
			return true;
		}
	}

	/**
	 * Adds the object at the caret to a waveform. It listens for waveform updates only during the
	 * add call. A matching update shows a short balloon above the editor that names the waveform.
	 */
	private static class AddToWaveWindowAction extends CaretCommandAction implements TclEventListener{

		private AddToWaveWindowAction() {
			String name = "Add to Wave Window";
			putValue(ACTION_COMMAND_KEY, "Add to Wave Window");
			putValue(SHORT_DESCRIPTION, "Add to Wave Window");
			putValue(LONG_DESCRIPTION, Descriptions.describe(PAResource3.PAInputHandler_ADD_TO_WAVE_WINDOW));
		}

		@Override
		public void runCommand(SimulationExecutive executive, String text, int offset, boolean sv) {
			// The subscription covers only the wave-config choice and the add call; unsubscribe
			// follows straight after.
			EventBus.getInstance().subscribe(EventType.WAVEFORM_UPDATE_WAVEFORM, 0L, this);
			SimulationTab simTab = (SimulationTab) executive.getParentView(); 
			WaveformMenuBuilder.selectWaveConfig(simTab);
			executive.addWaveformObjectByName(text, offset, sv);
			EventBus.getInstance().unsubscribe(this);
		}
		
		@Override
		public boolean canRunCommand(SimulationExecutive executive, String text, int offset, boolean sv) {
			return executive.canAddWaveformObjectByName(text, offset, sv);
		}
		
		@Override
		public void handleTclEvent(TclEvent event) {
			for (WaveformView waveView : viewer.getDesignPanel().getWaveformViews()) {
				// Matches the event to a waveform view by comparing its executive's pointer with
				// the event key; only the first match is handled.
				if (waveView.executive.getCPtr() == event.getKey()) {
					ToolTipUtils.hideAllPopupTips();
					String text = "Waveform '" + waveView.getTitle() + "' updated";
					RecordableLabel label = new RecordableLabel(text);
					TooltipBalloon balloon = new TooltipBalloon(label, TooltipBalloon.BalloonPosition.TOP);
					// The balloon is centred across the top edge of the editor, and the listener
					// below hides it after 5000 ms.
					balloon.show(editor, editor.getX() + editor.getWidth()/2, 0);
					int delay = 5000;
					ActionListener tipTimerListener = new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							balloon.hide();
						}
					};
					@SuppressWarnings("unused")
					ActionTimer tipTimer = new ActionTimer(delay, tipTimerListener, 
							true, false, "AddToWaveformView Balloon Tip Timer");
					break;
				}
			}
			EventBus.getInstance().unsubscribe(this);
		}
	}

	/**
	 * Selects the object at the caret in a waveform, subscribing to updates only for that call. A
	 * matching update brings the waveform view forward.
	 */
	private static class ShowInWaveWindowAction extends CaretCommandAction implements TclEventListener {
		private ShowInWaveWindowAction() {
			String name = "Show in Wave Window";
			putValue(ACTION_COMMAND_KEY, "Show in Wave Window");
			putValue(SHORT_DESCRIPTION, "Show in Wave Window");
			putValue(LONG_DESCRIPTION, Descriptions.describe(PAResource3.PAInputHandler_SHOW_IN_WAVE_WINDOW));
		}

		@Override
		public void runCommand(SimulationExecutive executive, String text, int offset, boolean sv) {
			EventBus.getInstance().subscribe(EventType.WAVEFORM_UPDATE_WAVEFORM, 0L, this);
			SimulationTab simTab = (SimulationTab) executive.getParentView(); 
			WaveformMenuBuilder.selectWaveConfig(simTab);
			executive.selectWaveformObjectByName(text, offset, sv);
			EventBus.getInstance().unsubscribe(this);
		}

		@Override
		public boolean canRunCommand(SimulationExecutive executive, String text, int offset, boolean sv) {
			return executive.canSelectWaveformObjectByName(text, offset, sv);
		}

		@Override
		public void handleTclEvent(TclEvent event) {
			boolean showWindow = true;
			List<WaveformView> waveformViews = viewer.getDesignPanel().getWaveformViews();
			for (WaveformView waveView : waveformViews) {
				if (waveView.executive.getCPtr() == event.getKey()) {
					ToolTipUtils.hideAllPopupTips();
					viewer.getDesignPanel().showWaveform(waveView, showWindow);
					break;
				}
			}
			EventBus.getInstance().unsubscribe(this);
		}
	}

	/**
	 * Forwards the identifier at the caret to the simulation to report its drivers; unlike the
	 * wave actions, it listens for no events.
	 */
	private static class ReportDriversAction extends CaretCommandAction {

		private ReportDriversAction() {
			String name = "Report Drivers";
			putValue(ACTION_COMMAND_KEY, "Report Drivers");
			putValue(SHORT_DESCRIPTION, "Report Drivers");
			putValue(LONG_DESCRIPTION, Descriptions.describe(PAResource3.PAInputHandler_REPORT_DRIVERS));
		}

		@Override
		public void runCommand(SimulationExecutive executive, String text, int offset, boolean sv) {
			executive.reportDriverByName(text, offset, sv);
		}

		@Override
		public boolean canRunCommand(SimulationExecutive executive, String text, int offset, boolean sv) {
			return executive.canReportDriverByName(text, offset, sv);
		}

	}

	private static class ShowInObjectsWindowAction extends CaretCommandAction {

		private ShowInObjectsWindowAction() {
			String name = "Show in Objects Window";
			putValue(ACTION_COMMAND_KEY, "Show in Objects Window");
			putValue(SHORT_DESCRIPTION, "Show in Objects Window");
			putValue(LONG_DESCRIPTION, Descriptions.describe(PAResource3.PAInputHandler_SHOW_IN_OBJECTS_WINDOW));
		}

		@Override
		public void runCommand(SimulationExecutive executive, String text, int offset, boolean sv) {
			executive.showInObjectWindowByName(text, offset, sv);
		}
		@Override
		public boolean canRunCommand(SimulationExecutive executive, String text, int offset, boolean sv) {
			return executive.canShowInObjectWindowByName(text, offset, sv);
		}
	}

	private static class ForceConstantAction extends CaretCommandAction {

		private ForceConstantAction() {
			String name = "Force Constant";
			putValue(ACTION_COMMAND_KEY, "Force Constant...");
			putValue(SHORT_DESCRIPTION, "Force Constant...");
			putValue(LONG_DESCRIPTION, Descriptions.describe(PAResource3.PAInputHandler_FORCE_CONSTANT));
		}
		@Override
		public void runCommand(SimulationExecutive executive, String text, int offset, boolean sv) {
			executive.forceObjectByName(text, offset, sv);
		}

		@Override
		public boolean canRunCommand(SimulationExecutive executive, String text, int offset, boolean sv) {
			return executive.canForceObjectByName(text, offset, sv);
		}

	}

	private static class ForceClockAction extends CaretCommandAction {

		private ForceClockAction() {
			String name = "Force Clock";
			putValue(ACTION_COMMAND_KEY, "Force Clock...");
			putValue(SHORT_DESCRIPTION, "Force Clock...");
			putValue(LONG_DESCRIPTION, Descriptions.describe(PAResource3.PAInputHandler_FORCE_CLOCK));
		}

		@Override
		public void runCommand(SimulationExecutive executive, String text, int offset, boolean sv) {
			executive.clockObjectByName(text, offset, sv);
		}

		@Override
		public boolean canRunCommand(SimulationExecutive executive, String text, int offset, boolean sv) {
			return executive.canClockObjectByName(text, offset, sv);
		}

	}

	private static class RemoveForceAction extends CaretCommandAction {

		private RemoveForceAction() {
			String name = "Remove Force";
			putValue(ACTION_COMMAND_KEY, "Remove Force");
			putValue(SHORT_DESCRIPTION, "Remove Force");
			putValue(LONG_DESCRIPTION, Descriptions.describe(PAResource3.PAInputHandler_REMOVE_FORCE));
		}

		@Override
		public void runCommand(SimulationExecutive executive, String text, int offset, boolean sv) {
			executive.releaseForceObjectByName(text, offset, sv);
		}

		@Override
		public boolean canRunCommand(SimulationExecutive executive, String text, int offset, boolean sv) {
			return executive.canReleaseForceObjectByName(text, offset, sv);
		}

	}
	
	/**
	 * Both folding variants update the scroll bars after changing folds, because the visible
	 * height changes. All folding actions are enabled only for a non-empty document with folding
	 * on.
	 */
	private static class ExpandAllCommentsAction extends CommandAction {
		private ExpandAllCommentsAction() {
			super(CommandId.EXPAND_ALL_FOLDED_COMMENTS);
			putValue(ACTION_COMMAND_KEY, "expand_all_folded_comments");
			putValue(SHORT_DESCRIPTION, CommandId.EXPAND_ALL_FOLDED_COMMENTS.getLabel());
			putValue(LONG_DESCRIPTION, CommandId.EXPAND_ALL_FOLDED_COMMENTS.getDescription());
		}
	
		@Override
		public void actionPerformed(ActionEvent e) {
			SourceEditor editor = (SourceEditor) SourceEditor.fromEvent(e);
			if (editor != null) {
				editor.expandAllFolds();
				editor.updateScrollBars();
			}
		}

		@Override
		/*
		 * Only enable if the document has content and folding is enabled
	 	 */
		public void setEditor(SourceEditor editor) {
			boolean enable = editor.getDocument() != null && editor.getDocument().getLength() > 0;
			
			setEnabled(enable && editor.isFoldingEnabled());
		}
	}

	/**
	 * After collapsing, moves to the first line, since the caret's old line may now be hidden
	 * inside a fold.
	 */
	private static class CollapseAllCommentsAction extends CommandAction {
		private CollapseAllCommentsAction() {
			super(CommandId.COLLAPSE_ALL_FOLDED_COMMENTS);
			putValue(ACTION_COMMAND_KEY, "collapse_all_folded_comments");
			putValue(SHORT_DESCRIPTION, CommandId.COLLAPSE_ALL_FOLDED_COMMENTS.getLabel());
			putValue(LONG_DESCRIPTION, CommandId.COLLAPSE_ALL_FOLDED_COMMENTS.getDescription());
		}
	
		@Override
		public void actionPerformed(ActionEvent e) {
			SourceEditor editor = (SourceEditor) SourceEditor.fromEvent(e);
			if (editor != null) {
				editor.collapseAllFolds();
				editor.updateScrollBars();
				editor.gotoFirstLine();
			}
		}

		@Override
		/*
		 * Only enable if the document has content and folding is enabled
	 	 */
		public void setEditor(SourceEditor editor) {
			boolean enable = editor.getDocument() != null && editor.getDocument().getLength() > 0;
			
			setEnabled(enable && editor.isFoldingEnabled());
		}
	}

	private static class ExpandAllTextAction extends CommandAction {
		private ExpandAllTextAction() {
			super(CommandId.EXPAND_ALL_FOLDED_TEXT);
			putValue(ACTION_COMMAND_KEY, "expand_all_folded_text");
			putValue(SHORT_DESCRIPTION, CommandId.EXPAND_ALL_FOLDED_TEXT.getLabel());
			putValue(LONG_DESCRIPTION, CommandId.EXPAND_ALL_FOLDED_TEXT.getDescription());
		}
	
		@Override
		public void actionPerformed(ActionEvent e) {
			SourceEditor editor = (SourceEditor) SourceEditor.fromEvent(e);
			if (editor != null) {
				editor.expandAll();
				editor.updateScrollBars();
			}
		}

		@Override
		/*
		 * Only enable if the document has content and folding is enabled
	 	 */
		public void setEditor(SourceEditor editor) {
			boolean enable = editor.getDocument() != null && editor.getDocument().getLength() > 0;
			
			setEnabled(enable && editor.isFoldingEnabled());
		}
	}

	/**
	 * Collapses with collapseAll, then updates the scroll bars and returns to the first line, as
	 * the comment variant does.
	 */
	private static class CollapseAllTextAction extends CommandAction {
		private CollapseAllTextAction() {
			super(CommandId.COLLAPSE_ALL_FOLDED_TEXT);
			putValue(ACTION_COMMAND_KEY, "collapse_all_folded_text");
			putValue(SHORT_DESCRIPTION, CommandId.COLLAPSE_ALL_FOLDED_TEXT.getLabel());
			putValue(LONG_DESCRIPTION, CommandId.COLLAPSE_ALL_FOLDED_TEXT.getDescription());
		}
	
		@Override
		public void actionPerformed(ActionEvent e) {
			SourceEditor editor = (SourceEditor) SourceEditor.fromEvent(e);
			if (editor != null) {
				editor.collapseAll();
				editor.updateScrollBars();
				editor.gotoFirstLine();
			}
		}

		@Override
		/*
		 * Only enable if the document has content and folding is enabled
	 	 */
		public void setEditor(SourceEditor editor) {
			boolean enable = editor.getDocument() != null && editor.getDocument().getLength() > 0;
			
			setEnabled(enable && editor.isFoldingEnabled());
		}
	}

	private static class ExpandCurrentTextAction extends CommandAction {
		private ExpandCurrentTextAction() {
			super(CommandId.EXPAND_CURRENT_FOLDED_TEXT);
			putValue(ACTION_COMMAND_KEY, "expand_current_folded_text");
			putValue(SHORT_DESCRIPTION, CommandId.EXPAND_CURRENT_FOLDED_TEXT.getLabel());
			putValue(LONG_DESCRIPTION, CommandId.EXPAND_CURRENT_FOLDED_TEXT.getDescription());
		}
	
		@Override
		public void actionPerformed(ActionEvent e) {
			SourceEditor editor = (SourceEditor) SourceEditor.fromEvent(e);
			if (editor != null) {
				editor.expandFolding();
				editor.updateScrollBars();
			}
		}

		@Override
		/*
		 * Only enable if the document has content and folding is enabled
	 	 */
		public void setEditor(SourceEditor editor) {
			boolean enable = editor.getDocument() != null && editor.getDocument().getLength() > 0;
			
			setEnabled(enable && editor.isFoldingEnabled());
		}
	}

	private static class CollapseCurrentTextAction extends CommandAction {
		private CollapseCurrentTextAction() {
			super(CommandId.COLLAPSE_CURRENT_FOLDED_TEXT);
			putValue(ACTION_COMMAND_KEY, "collapse_current_folded_text");
			putValue(SHORT_DESCRIPTION, CommandId.COLLAPSE_CURRENT_FOLDED_TEXT.getLabel());
			putValue(LONG_DESCRIPTION, CommandId.COLLAPSE_CURRENT_FOLDED_TEXT.getDescription());
		}
	
		@Override
		public void actionPerformed(ActionEvent e) {
			SourceEditor editor = (SourceEditor) SourceEditor.fromEvent(e);
			if (editor != null) {
				editor.collapseFolding();
				editor.updateScrollBars();
			}
		}

		@Override
		/*
		 * Only enable if the document has content and folding is enabled
	 	 */
		public void setEditor(SourceEditor editor) {
			boolean enable = editor.getDocument() != null && editor.getDocument().getLength() > 0;
			
			setEnabled(enable && editor.isFoldingEnabled());
		}
	}
	
	/**
	 * Returns a session only for an LspTextEditor whose server is ready. An empty result sends go
	 * to definition down the assist and design-graph path.
	 */
	private static Optional<LanguageServerSession> getLspProvider(SourceEditor editor) {
		if (editor instanceof LspTextEditor) {
			return ((LspTextEditor)editor).getServerIfReady();
		}
		return Optional.empty();
	}

}
