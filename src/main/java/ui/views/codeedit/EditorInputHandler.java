/*
 * Binds the editor's keyboard shortcuts and commands to one shared set of Swing actions that work
 * on whichever source editor an event comes from. A static block fills the inherited ACTIONS table
 * by name and attaches long descriptions. initShortcuts then walks the editor shortcut schema: it
 * records each single-keystroke shortcut in a private input map, registers a binding with the
 * shortcut manager, and copies the current keystrokes onto the actions as accelerators. Key
 * presses are resolved through findAction and commands through runCommand, and both end in the
 * same action instances. The nested actions resolve their target editor or host from the event
 * when they run, and most of them recompute their enabled state in setEditor.
 */
package ui.views.codeedit;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.TextUtils;
import com.jidesoft.editor.action.DefaultInputHandler;
import com.jidesoft.editor.action.EditorShortcutSchema;
import com.jidesoft.editor.action.InputHandler;
import com.jidesoft.editor.caret.CaretPosition;
import com.jidesoft.shortcut.KeyboardShortcut;
import com.jidesoft.shortcut.Shortcut;
import com.jidesoft.shortcut.ShortcutEvent;
import com.jidesoft.utils.PortingUtils;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

import ui.dlg.chooser.FileDialogs;
import ui.dlg.chooser2.FileChooserChecks;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.HangMonitorQueue;
import ui.frmwork.resource.Resource2;
import ui.frmwork.shortcut.ShortcutBinding;
import ui.frmwork.shortcut.ShortcutManager;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.timer.ActionTimer;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.editor.CodeView;
import ui.views.editor.EditorHost;
import ui.views.workspace.Workspace2;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Singleton input handler whose actions are static. Every editor therefore shares the same action
 * objects, and each action's enabled state reflects the last setEditor call made on it.
 */
public class EditorInputHandler extends DefaultInputHandler {
	/**
	 * Shared action instances are created during class initialization, before the static block
	 * below puts them into ACTIONS. Static initializers run in textual order, so these fields must
	 * stay above that block.
	 */
	public static final Action undoAction = new EditorInputHandler.UndoAction();
	public static final Action redoAction = new EditorInputHandler.RedoAction();
	public static final Action saveFileAction = new EditorInputHandler.SaveFileAction();
	public static final Action saveFileAsAction = new EditorInputHandler.SaveFileAsAction();
	public static final Action copyAction = new EditorInputHandler.CopyAction();
	public static final Action cutAction = new EditorInputHandler.CutAction();
	public static final Action pasteAction = new EditorInputHandler.PasteAction();

	public static final Action duplicateSelectionAction = new EditorInputHandler.DuplicateSelectionAction();
	public static final Action findAction = new EditorInputHandler.FindAction();
	public static final Action replaceAction = new EditorInputHandler.ReplaceAction();
	public static final Action reformatCodeAction = new EditorInputHandler.ReformatCodeAction();
	public static final Action indentSelectionAction = new EditorInputHandler.IndentSelectionAction();
	public static final Action unindentSelectionAction = new EditorInputHandler.UnindentSelectionAction();
	public static final Action lineCommentsAction = new EditorInputHandler.LineCommentsAction();
	public static final Action blockCommentsAction = new EditorInputHandler.BlockCommentsAction();
	public static final Action deleteAction = new EditorInputHandler.DeleteAction();
	public static final Action moveCaretToDocumentStartAction = new EditorInputHandler.MoveCaretToDocumentStartAction();
	public static final Action moveCaretToDocumentEndAction = new EditorInputHandler.MoveCaretToDocumentEndAction();
	public static final Action selectAllAction = new EditorInputHandler.SelectAllAction();
	public static final Action changeTabsAction = new EditorInputHandler.ChangeTabsAction();
	public static final Action columnSelectionModeAction = new EditorInputHandler.ColumnSelectionModeAction();
	public static final Action trimTrailingWhitespaceAction = new EditorInputHandler.TrimTrailingWhitespaceAction();
	public static final Action trimLeadingWhitespaceAction = new EditorInputHandler.TrimLeadingWhitespaceAction();
	public static final Action trimLeadingAndTrailingWhitespaceAction = new EditorInputHandler.TrimLeadingAndTrailingWhitespaceAction();
	public static final Action spaceToTabAction = new EditorInputHandler.SpaceToTabAction();
	public static final Action tabToSpaceAction = new EditorInputHandler.TabToSpaceAction();
	public static final Action showSpecialCharactersAction = new EditorInputHandler.ShowSpecialCharactersAction();
	public static final Action showLineNumbersAction = new EditorInputHandler.ShowLineNumbersAction();

	/**
	 * Created lazily by init and handed to SyntaxSettings; getInstance always goes through init.
	 */
	private static EditorInputHandler instance;

	static
	{
		// Keys are the names used by shortcut schema entries, getAction lookups and runCommand
		// command keys. Actions that are never put here, such as the whitespace and display
		// toggles, have no entry under any of these names.
		ACTIONS.put("Undo", undoAction);
		ACTIONS.put("Redo", redoAction);
		ACTIONS.put("save_file", saveFileAction);
		ACTIONS.put("save_file_as", saveFileAsAction);
		ACTIONS.put("Clipboard Cut", cutAction);
		ACTIONS.put("Clipboard Copy", copyAction);
		ACTIONS.put("Clipboard Paste", pasteAction);
		ACTIONS.put("Duplication Selection", duplicateSelectionAction);
		ACTIONS.put("Find", findAction);
		ACTIONS.put("Replace", replaceAction);
		ACTIONS.put("Reformat Code", reformatCodeAction);
		ACTIONS.put("Indent Selection", indentSelectionAction);
		ACTIONS.put("Unindent Selection", unindentSelectionAction);
		ACTIONS.put("Line Comments", lineCommentsAction);
		ACTIONS.put("Block Comments", blockCommentsAction);
		ACTIONS.put("Delete", deleteAction);
		ACTIONS.put("Move Caret to Document Start", moveCaretToDocumentStartAction);
		ACTIONS.put("Move Caret to Document End", moveCaretToDocumentEndAction);
		ACTIONS.put("Select All", selectAllAction);
		// Stored under "Change Tabs" although the action's own command key is "change_tab_spec";
		// lookups by name go through this key.
		ACTIONS.put("Change Tabs", changeTabsAction);
		ACTIONS.put("Toggle Column Selection Mode", columnSelectionModeAction);
		
		// Register the long descriptions 
		registerLongDescription("Backspace", Messages.HInputHandler_BACKSPACE);
		// Must run after the puts above, because registerLongDescription throws for any name not
		// yet in ACTIONS. Names such as Backspace or Page Up rely on entries the inherited table
		// already holds, and an IllegalStateException here aborts class initialization with an
		// ExceptionInInitializerError.
		registerLongDescription("Delete to Word Start", Messages.HInputHandler_DELETE_TO_WORD_START);
		registerLongDescription("Delete", Messages.HInputHandler_DELETE);
		registerLongDescription("Delete to Word End", Messages.HInputHandler_DELETE_TO_WORD_END);
		registerLongDescription("Delete Current Line", Messages.HInputHandler_DELETE_CURRENT_LINE);
		registerLongDescription("Insert Line Break", Messages.HInputHandler_INSERT_LINE_BREAK);
		registerLongDescription("Split Line", Messages.HInputHandler_SPLIT_LINE);
		registerLongDescription("Start New Line", Messages.HInputHandler_START_NEW_LINE);
		registerLongDescription("Indent Selection", Messages.HInputHandler_INDENT_SELECTION);
		registerLongDescription("Unindent Selection", Messages.HInputHandler_UNINDENT_SELECTION);
		registerLongDescription("Join Lines", Messages.HInputHandler_JOIN_LINES);
		registerLongDescription("Toggle Insert/Overwrite", Messages.HInputHandler_TOGGLE_INSERT_OVERWRITE);
		registerLongDescription("Toggle Column Selection Mode", Messages.HInputHandler_TOGGLE_COLUMN_SELECTION_MODE);
		registerLongDescription("Move Caret to Line Start", Messages.HInputHandler_MOVE_CARET_TO_LINE_START);
		registerLongDescription("Move Caret to Line End", Messages.HInputHandler_MOVE_CARET_TO_LINE_END);
		registerLongDescription("Select All", Messages.HInputHandler_SELECT_ALL);
		registerLongDescription("Select to Line Start", Messages.HInputHandler_SELECT_TO_LINE_START);
		registerLongDescription("Select to Line End", Messages.HInputHandler_SELECT_TO_LINE_END);
		registerLongDescription("Move Caret to Document Start",
				Messages.HInputHandler_MOVE_CARET_TO_DOCUMENT_START);
		registerLongDescription("Move Caret to Document End", Messages.HInputHandler_MOVE_CARET_TO_DOCUMENT_END);
		registerLongDescription("Select to Document Start", Messages.HInputHandler_SELECT_TO_DOCUMENT_START);
		registerLongDescription("Select to Document End", Messages.HInputHandler_SELECT_TO_DOCUMENT_END);
		registerLongDescription("Page Up", Messages.HInputHandler_PAGE_UP);
		registerLongDescription("Page Down", Messages.HInputHandler_PAGE_DOWN);
		registerLongDescription("Select to Previous Page", Messages.HInputHandler_SELECT_TO_PREVIOUS_PAGE);
		registerLongDescription("Select to Next Page", Messages.HInputHandler_SELECT_TO_NEXT_PAGE);
		registerLongDescription("Move Caret to Previous Char",
				Messages.HInputHandler_MOVE_CARET_TO_PREVIOUS_CHAR);
		registerLongDescription("Select Previous Char", Messages.HInputHandler_SELECT_PREVIOUS_CHAR);
		registerLongDescription("Move Caret to Previous Word",
				Messages.HInputHandler_MOVE_CARET_TO_PREVIOUS_WORD);
		registerLongDescription("Select Previous Word", Messages.HInputHandler_SELECT_PREVIOUS_WORD);
		registerLongDescription("Move Caret to Next Char", Messages.HInputHandler_MOVE_CARET_TO_NEXT_CHAR);
		registerLongDescription("Select Next Char", Messages.HInputHandler_SELECT_NEXT_CHAR);
		registerLongDescription("Move Caret to Next Word", Messages.HInputHandler_MOVE_CARET_TO_NEXT_WORD);
		registerLongDescription("Select Next Word", Messages.HInputHandler_SELECT_NEXT_WORD);
		registerLongDescription("Move Caret to Previous Line",
				Messages.HInputHandler_MOVE_CARET_TO_PREVIOUS_LINE);
		registerLongDescription("Select Previous Line", Messages.HInputHandler_SELECT_PREVIOUS_LINE);
		registerLongDescription("Move Caret to Next Line", Messages.HInputHandler_MOVE_CARET_TO_NEXT_LINE);
		registerLongDescription("Select Next Line", Messages.HInputHandler_SELECT_NEXT_LINE);
		registerLongDescription("Goto Line", Messages.HInputHandler_GOTO_LINE);
		registerLongDescription("Select Word at Caret", Messages.HInputHandler_SELECT_WORD_AT_CARET);
		registerLongDescription("Select to Matching Bracket",
				Messages.HInputHandler_SELECT_TO_MATCHING_BRACKET);

		registerLongDescription("Duplication Selection", Messages.HInputHandler_DUPLICATION_SELECTION);
		registerLongDescription("Line Comments", Messages.HInputHandler_LINE_COMMENTS);
		registerLongDescription("Block Comments", Messages.HInputHandler_BLOCK_COMMENTS);
		registerLongDescription("Undo", Messages.HInputHandler_UNDO);
		registerLongDescription("Redo", Messages.HInputHandler_REDO);
		registerLongDescription("Clipboard Copy", Messages.HInputHandler_CLIPBOARD_COPY);
		registerLongDescription("Clipboard Paste", Messages.HInputHandler_CLIPBOARD_PASTE);
		registerLongDescription("Clipboard Paste with Dialog", Messages.HInputHandler_CLIPBOARD_PASTE_WITH_DIALOG);
		registerLongDescription("Clipboard Cut", Messages.HInputHandler_CLIPBOARD_CUT);
		registerLongDescription("Find", Messages.HInputHandler_FIND);
		registerLongDescription("Find Next Occurrence", Messages.HInputHandler_FIND_NEXT_OCCURRENCE);
		registerLongDescription("Find Previous Occurrence", Messages.HInputHandler_FIND_PREVIOUS_OCCURRENCE);
		registerLongDescription("Replace", Messages.HInputHandler_REPLACE_TEXT);
		registerLongDescription("Quick Search", Messages.HInputHandler_QUICK_SEARCH);
		registerLongDescription("Repeat", Messages.HInputHandler_REPEAT);
		registerLongDescription("Toggle Case", Messages.HInputHandler_TOGGLE_CASE);
		// Fold Selection gets its description here even though initShortcuts later removes that
		// action. The static block runs first, so this lookup still succeeds.
		registerLongDescription("Fold Selection", Messages.HInputHandler_FOLD_SELECTION);
		registerLongDescription("Expand Folding", Messages.HInputHandler_EXPAND_FOLDING);
		registerLongDescription("Collapse Folding", Messages.HInputHandler_COLLAPSE_FOLDING);
		registerLongDescription("Expand All", Messages.HInputHandler_EXPAND_ALL);
		registerLongDescription("Collapse All", Messages.HInputHandler_COLLAPSE_ALL);
		registerLongDescription("Escape", Messages.HInputHandler_ESCAPE);
	}

	   /**
     * Registers a long description for the given tip.
     * 
     * @param tip
     *            a tip
     * @param description
     *            a longDescription
     */
    private static void registerLongDescription(String tip, Resource2 description)
    {
        // Fails fast rather than skipping, so a renamed or removed action name shows up as soon as
        // the class loads.
        if (ACTIONS.keySet().contains(tip))
        {
            Action action = (Action) ACTIONS.get(tip);

            // The text is stored on the shared action. initShortcuts later copies it into
            // UIManager as the default shortcut description when no description exists yet.
            action.putValue(Action.LONG_DESCRIPTION, Descriptions.getText(description));
        }
        else
        {
            throw new IllegalStateException("tip " + tip + " has no matching action - did the action name change or was the action removed?");
        }
    }
    
	/**
	 * Hidden component whose InputMap maps each recorded keystroke to an action name. findAction
	 * reads it, and a non-null value also marks initShortcuts as already run.
	 */
	protected static JComponent shortcutInputComponent = null;

	/**
	 * Initialize the shortcuts of the document.
	 */
	public static void initShortcuts()
	{
		// Repeated calls, including the one made by every EditorInputHandler construction, return
		// here after the first.
		if (shortcutInputComponent != null)
		{
			// already initialized
			return;
		}

  	  // Assigned before the manager check, so a call that finds no ShortcutManager still counts as
  	  // initialization and later calls do not try again.
  	  shortcutInputComponent = new JComponent() {};
		ShortcutManager sm = ShortcutManager.getInstance();
		if (sm == null)
		{
			return;
		}
		// A new schema holding the editor's default shortcuts; the removal and rename below are
		// applied to this instance.
		EditorShortcutSchema editorSchema = new EditorShortcutSchema();

		String actionToErase = "Fold Selection";

		// Fold Selection is dropped from the schema, so no binding is created for it, and from
		// ACTIONS, so it has no entry by name.
		ShortcutManager.removeShortcut(editorSchema, actionToErase);
		removeAction(actionToErase);

		// map the rectangular selection shortcut onto the column selection mode action
		ShortcutManager.renameShortcut(editorSchema, new Pair2<>("Toggle Rectangular Selection", "Toggle Column Selection Mode"));

		// The raw double cast adapts the untyped key list from the library to List<String>; each
		// key is treated as an action name.
		for (String actionName : (List<String>) (List) editorSchema.getShortcutKeys())
		{
			for (Shortcut shortcut : editorSchema.getShortcuts(actionName))
			{
				if (shortcut instanceof KeyboardShortcut)
				{
					KeyboardShortcut ks = (KeyboardShortcut) shortcut;
					KeyStroke[] ksArray = ks.getKeyStrokes();
					// Only shortcuts made of exactly one keystroke are recorded, because the input
					// map is keyed on a single KeyStroke. Chords of two or more keystrokes, and
					// empty or null arrays, are skipped.
					if ((ksArray == null) || (ksArray.length != 1) || (ksArray[0] == null))
					{
						continue;
					}

					// UIManager keys follow the pattern prefix + action name + ".caption". For
					// Select All that is the prefix followed by "Select All.caption".
					String keyCaption = ShortcutManager.getActionKeyPrefix() + actionName + "." + "caption";

					// Falls back to the raw action name as the caption only when the manager has
					// no caption for it.
					if (sm.getCaption(actionName) == null)
					{
						UIManager.put(keyCaption, actionName);
					}

					String keyDescription = ShortcutManager.getActionKeyPrefix() + actionName + "." + "description";
					// An existing description is left alone. Otherwise the action name becomes the
					// default, replaced by the action's long description when that is a non-empty
					// string.
					if (UIManager.get(keyDescription) == null)
					{
						UIManager.put(keyDescription, actionName);

						// now for those tips registered with long descriptions find them and default to that
						Action action = (Action) ACTIONS.get(actionName);

						if (action != null)
						{
							Object longDescription = action.getValue(Action.LONG_DESCRIPTION);

							if (StringUtils2.isNonEmptyString(longDescription))
							{
								UIManager.put(keyDescription, longDescription);
							}
						}
					}

					// Per-action component name: for example "Select All" becomes
					// "select_all_editor". It names both the origin key and the binding.
					String componentName = actionName.replace(' ', '_').toLowerCase() + "_editor";

					String key = ShortcutManager.getOriginKeyPrefix() + componentName + "." + "origin";
					// Records the shortcut as belonging to the text editor, paired with the
					// caption settled above.
					UIManager.put(key, new Object[] { "Text Editor", UIManager.get(keyCaption) });

					// The previous mapping for this keystroke is kept so it can be restored below
					// if the manager assigns the action another keystroke.
					Object binded = shortcutInputComponent.getInputMap().get(ksArray[0]);
					shortcutInputComponent.getInputMap().put(ksArray[0], actionName);

					// The binding ties this action name to the hidden component. When the user
					// changes the shortcut, the action's accelerator is refreshed to match.
					ShortcutBinding binding = new ShortcutBinding(componentName, actionName,
					        shortcutInputComponent)
					{
						@Override
						public void shortcutChanged(ShortcutEvent e)
						{
							super.shortcutChanged(e);
							refreshAcceleratorKey(e.getCommand());
						}
					};
					sm.addBinding(binding);

					// If the ShortcutManager overrode the existing key stroke with something else
					// (not our key stroke), re-register the original input action
					KeyStroke key1 = sm.getKeyStroke(actionName);
					// The manager's keystroke is compared with the schema's by reference. When
					// they differ and the keystroke previously held another action name, that
					// earlier mapping is put back in place of this action's.
					if ((binded instanceof String) && (key1 != ksArray[0]))
					{
						shortcutInputComponent.getInputMap().put(ksArray[0], binded);
					}
				}
			}
		}

		///
		// set default accelerator keys to actions
		undoAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Undo"));
		// These lines set each action's accelerator to the manager's keystroke for its name at
		// setup time; later changes arrive through refreshAcceleratorKey. Actions not listed, such
		// as the whitespace commands and display toggles, get no accelerator here.
		redoAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Redo"));
		saveFileAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("save_file"));
		saveFileAsAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("save_file_as"));
		cutAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Clipboard Cut"));
		copyAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Clipboard Copy"));
		pasteAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Clipboard Paste"));
		duplicateSelectionAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Duplication Selection"));
		findAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Find"));
		replaceAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Replace"));
		reformatCodeAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Reformat Code"));
		indentSelectionAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Indent Selection"));
		unindentSelectionAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Unindent Selection"));
		lineCommentsAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Line Comments"));
		blockCommentsAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Block Comments"));
		deleteAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Delete"));
		moveCaretToDocumentStartAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Move Caret to Document Start"));
		moveCaretToDocumentEndAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Move Caret to Document End"));
		selectAllAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Select All"));
		columnSelectionModeAction.putValue(Action.ACCELERATOR_KEY, sm.getKeyStroke("Toggle Column Selection Mode"));
	}

	/**
	 * Enumerates the keys of the shared ACTIONS table, including inherited entries and excluding
	 * Fold Selection once initShortcuts has run.
	 */
	public static Enumeration<String> getActionNames()
	{
		return ACTIONS.keys();
	}

	public static void init()
	{
		// On the first call the new handler is created and registered with SyntaxSettings; later
		// calls change nothing.
		if (instance == null)
		{
			instance = new EditorInputHandler();
			SyntaxSettings.getInstance().setInputHandler(instance);
		}
	}

	public static EditorInputHandler getInstance()
	{
		init();
		return instance;
	}

	/**
	 * Default constructor.
	 */
	public EditorInputHandler()
	{
		// Makes sure the shortcut tables exist before any key lookup; after the first call this
		// returns at once.
		initShortcuts();
	}

	public Object findAction(KeyStroke keyStroke)
	{
		// Two-step lookup: the keystroke maps to an action name through the hidden input map, then
		// the name maps to an action through getAction. A keystroke with no mapping gives null.
		Object o = shortcutInputComponent.getInputMap().get(keyStroke);
		return (o != null) ? getAction(o.toString()) : null;
	}

	public void runCommand(Command command, Object sourceObj)
	{
		// First, try to find by command key
		Action action = getAction(command.getKey());
		if (action != null)
		{
			executeAction(action, sourceObj, command.getKey());
			return;
		}

		// Backup if command key is NOT the same as the action key
		Action _action = findCommandAction(command);

		if (_action != null)
		{
			executeAction(_action, sourceObj, command.getKey());
			return;
		}
	}

	/**
	 * Maps standard commands onto editor actions. The command must be a StandardCommand, or the
	 * cast throws ClassCastException. Commands outside the seven listed cases give null.
	 */
	private Action findCommandAction(Command command)
	{
		Action action = null;
		switch ((StandardCommand) command)
		{
			case COPY:
				// Copy, cut and paste use the inherited CLIP_ actions, not the copyAction,
				// cutAction and pasteAction fields of this class.
				action = CLIP_COPY;
				break;
			case CUT:
				action = CLIP_CUT;
				break;
			case DELETE:
				action = deleteAction;
				break;
			case FIND:
				action = findAction;
				break;
			case PASTE:
				action = CLIP_PASTE;
				break;
			case REDO:
				action = redoAction;
				break;
			case UNDO:
				action = undoAction;
				break;
			default:
		}
		return action;
	}

	/**
	 * The host is resolved from the event source in this order: a SourceEditor's own host, the
	 * source itself if it is a PlanaheadTab, then the nearest enclosing DockableView. Returns null for
	 * a null event or when nothing matches.
	 */
	protected static PlanaheadTab findHost(ActionEvent e)
	{
		if (e != null)
		{
			Object source = e.getSource();
			if (source instanceof SourceEditor)
			{
				// A source editor carries its own host, so no walk up the component tree is
				// needed.
				return ((SourceEditor) source).getHost();
			}
			else if (source instanceof PlanaheadTab)
			{
				return ((PlanaheadTab) source);
			}
			else
			{
				if (source instanceof Component)
				{
					// For any other component, the nearest DockableView ancestor supplies the
					// host.
					DockableView entity = (DockableView) SwingUtilities.getAncestorOfClass(DockableView.class,
					        (Component) source);
					if (entity == null)
					{
						// maybe the source in popup menu ?
						Component component = (Component) source;
						// Menu items sit in the popup's own hierarchy, not the editor's, so the
						// search restarts from the component that opened the popup.
						JPopupMenu menu = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class,
						        (Component) source);
						if (menu != null)
						{
							component = menu.getInvoker();
						}
						entity = (DockableView) SwingUtilities.getAncestorOfClass(DockableView.class,
								component);
					}
	
					if (entity != null)
						return entity.getHost();
				}

			}
		}
		return null;
	}

	/**
	 * The tab an action event comes from, as findHost resolves it; null when there is none.
	 */
	protected static PlanaheadTab getTab(ActionEvent e)
	{
		return findHost(e);
	}

	/**
	 * refresh accelerator key.
	 *
	 * @param command
	 */
	protected static void refreshAcceleratorKey(String command)
	{
		// Called from each binding's shortcutChanged. Names with no action are ignored; otherwise
		// the accelerator is replaced with the manager's current keystroke, which may differ from
		// the one set in initShortcuts.
		Action action = getAction(command);
		if (action != null)
		{
			action.putValue(Action.ACCELERATOR_KEY, ShortcutManager.getInstance().getKeyStroke(command));
		}
	}

	/**
	 * Runs a framework command through the host's handler rather than an editor method. The event
	 * must resolve to a host through findHost, because the result is dereferenced directly.
	 */
	protected static class CommandAction extends ForwardingAction
	{
		private Command command;

		public CommandAction(Command command)
		{
			this.command = command;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			CommandHandler handler = EditorInputHandler.findHost(e).findCommand(command);
			if (handler != null)
			{
				// A handler that exists but is not executable is skipped without any feedback.
				if (handler.isExecutable())
				{
					handler.execute();
				}
			}
		}
	}

	private static class CopyAction extends ForwardingAction
	{
		private CopyAction()
		{
			putValue(Action.ACTION_COMMAND_KEY, "Clipboard Copy");
			putValue(Action.LONG_DESCRIPTION, StandardCommand.COPY.getDescription());
			putValue(Action.SHORT_DESCRIPTION, StandardCommand.COPY.getLabel());
			putValue(Action.LARGE_ICON_KEY, Icons.COPY.getIcon());
			putValue(Action.SMALL_ICON, Icons.COPY.getSmallIcon());
		}

		/**
		 *
		 * {@inheritDoc}
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The assert states the precondition that the event carries an editor; with assertions
			// disabled, the check is skipped.
			CodeEditor editor = SourceEditor.getEditor(e);
			assert editor != null;

			try
			{
				// Clipboard failures surface as IllegalStateException and end in an error dialog
				// instead of propagating.
				editor.clipboardCopy();
			}
			catch (IllegalStateException ed)
			{
				String message = "The copy failed. The system clipboard is not available. See if other programs are accessing it or try again later.";
				HOptionPane.showTranslated(editor, message, "Copy Error", JOptionPane.ERROR_MESSAGE);
			}
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			this.setEnabled(ed.isCutEnabled());
		}
	}

	private static class CutAction extends ForwardingAction
	{
		private CutAction()
		{
			putValue(Action.ACTION_COMMAND_KEY, "Clipboard Cut");
			putValue(Action.LONG_DESCRIPTION, StandardCommand.CUT.getDescription());
			putValue(Action.SHORT_DESCRIPTION, StandardCommand.CUT.getLabel());
			putValue(Action.LARGE_ICON_KEY, Icons.CUT.getIcon());
			putValue(Action.SMALL_ICON, Icons.CUT.getSmallIcon());
		}

		/**
		 *
		 * {@inheritDoc}
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			CodeEditor editor = SourceEditor.getEditor(e);
			assert editor != null;
			try
			{
				// Same failure handling as copy: an unavailable clipboard produces an error dialog
				// and the document is not changed by this action.
				editor.clipboardCut();
			}
			catch (IllegalStateException err)
			{
				String message = "The cut failed. The system clipboard is not available. See if other programs are accessing it or try again later.";
				HOptionPane.showTranslated(editor, message, "Cut Error", JOptionPane.ERROR_MESSAGE);
			}
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			this.setEnabled(ed.isCutEnabled());
		}
	}

	/**
	 * Paste the contents of the Clipboard into the editor.
	 */
	private static class PasteAction extends ForwardingAction
	{
		private PasteAction()
		{
			String leftDoubleQuote = "\u201c";
			String rightDoubleQuote = "\u201d";
			String leftSingleQuote = "\u2018";
			String rightSingleQuote = "\u2019";
			String enDash = "\u2013";
			String emDash = "\u2014";
			String doubleQuote = "\"";
			String singleQuote = "\'";
			String hyphen = "-";
			putValue(Action.ACTION_COMMAND_KEY, "Clipboard Paste");
			putValue(Action.LONG_DESCRIPTION, StandardCommand.PASTE.getDescription());
			putValue(Action.SHORT_DESCRIPTION, StandardCommand.PASTE.getLabel());
			putValue(Action.LARGE_ICON_KEY, Icons.PASTE.getIcon());
			putValue(Action.SMALL_ICON, Icons.PASTE.getSmallIcon());
		}

		/**
		 *
		 * {@inheritDoc}
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			CodeEditor editor = SourceEditor.getEditor(e);
			assert editor != null;
			// getClipboardText has already shown an error and returned null when the content is
			// not text. An empty string also means there is nothing to paste.
			String clipboard = getClipboardText(editor);
			if ((clipboard == null) || clipboard.isEmpty())
			{
				return;
			}
			boolean replaced = false;
			String modified = StringUtils2.toAsciiPunctuation(clipboard);
			// When the converted text differs from the original, the user is asked whether to
			// paste the converted form; text that comes back equal is pasted unchanged.
			if (!modified.equals(clipboard))
			{
				// if we detected unicode quotes and dashes, try converting them and
				// see if the user would like to replace them.
				String message = "Unicode quotes, double quotes, or dashes were detected in the selected block.  These characters need to be converted to their ASCII equivalents in order to be handled correctly.  Would you like to convert these to their ASCII equivalents?";
				if (HOptionPane.showMessageOfType(editor, message, "Confirm Paste",
				        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
				{
					// The editor pastes from the system clipboard, so the converted text is placed
					// there temporarily.
					setClipboardText(editor, modified);
					replaced = true;
				}
			}
			try
			{
				editor.clipboardPaste();
			}
			catch (IllegalStateException err)
			{
				String message = "The paste failed. The clipboard is not available. See if other programs are accessing it or try again later.";
				HOptionPane.showTranslated(editor, message, "Paste Error", JOptionPane.ERROR_MESSAGE);
			}
			// Restores the user's original clipboard text after a converted paste, even when the
			// paste failed, because that failure is caught above.
			if (replaced)
			{
				/* put the clipboard back */
				setClipboardText(editor, clipboard);
			}
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			this.setEnabled(ed.isSaveEnabled());
		}

		/**
		 * Returns null after showing an error when the clipboard offers no string flavor. Returns
		 * the empty string when reading the data throws, which the caller treats as nothing to
		 * paste.
		 */
		protected String getClipboardText(CodeEditor editor)
		{
			Clipboard clipboard = editor.getToolkit().getSystemClipboard();
			Transferable xfer = clipboard.getContents(editor);
			if (!xfer.isDataFlavorSupported(DataFlavor.stringFlavor))
			{
				String message = "The paste failed. The clipboard content is not text.";
				HOptionPane.showTranslated(editor, message, "Paste Error", JOptionPane.ERROR_MESSAGE);
				return null;
			}
			String clipboardText = "";
			try
			{
				clipboardText = (String) xfer.getTransferData(DataFlavor.stringFlavor);
			}
			catch (UnsupportedFlavorException e)
			{
			}
			catch (IOException e)
			{
			}
			return clipboardText;
		}

		protected void setClipboardText(CodeEditor editor, String text)
		{
			Clipboard clipboard = editor.getToolkit().getSystemClipboard();
			StringSelection output = new StringSelection(text);
			// A null owner means no lostOwnership notification is requested for this content.
			clipboard.setContents(output, null);
		}
	}

	/**
	 * Duplicate the current selection.
	 */
	private static class DuplicateSelectionAction extends ForwardingAction
	{
		private DuplicateSelectionAction()
		{
			String tip = "Duplication Selection";
			String desc = "Duplicate the current selection";
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HInputHandler_DUPLICATE_CURRENT_SELECTION));
			putValue(Action.SHORT_DESCRIPTION, "Duplicate Selection");
		}

		@Override
		public void actionPerformed(ActionEvent evt)
		{
			CodeEditor editor = SourceEditor.getEditor(evt);
			assert editor != null;
			editor.duplicateSelection();
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			this.setEnabled(ed.isEditable());
		}

	}

	/**
	* Find text in file.
	*/
	private static class FindAction extends ForwardingAction
	{
		private FindAction()
		{
			String tip = "Find"; // NOI18N
			String desc = "Find text in current file";
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HInputHandler_FIND_TEXT_IN_CURRENT_FILE));
			putValue(Action.SHORT_DESCRIPTION, "Find...");

			putValue(Action.LARGE_ICON_KEY, Icons.FIND_IN_TEXT.getIcon());
			putValue(Action.SMALL_ICON, Icons.FIND_IN_TEXT.getSmallIcon());
		}

		/** Given a source editor, display a balloon tip next to its find button that says that the file is too
		big to search.
		@param editor the source editor that we'll use to create the balloon tip */
		public void showFindBalloon(final SourceEditor editor)
		{
			// Needs a document group and a code view for the editor's file, because the balloon is
			// anchored to that view's Find button; otherwise nothing is shown.
			if ((editor.getDocumentGroup() != null))
			{
				final CodeView ed2 = editor.getDocumentGroup().findCodeViewForFile(editor.getFile());
				if (ed2 == null)
				{
					return;
				}

				String msg = "The file is too big to search.";

				final TooltipBalloon tip = new TooltipBalloon(msg, TooltipBalloon.BalloonPosition.RIGHT);
				tip.showRelativeTo(ed2.getButton("Find"));
				PortingUtils.notifyUser();

				// Hide the tool tip after 3 seconds.
				int millis = 3000;
				// Hides the balloon when the 3000 ms timer fires.
				ActionListener fader = new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent event)
					{
						tip.hide();
					}
				};
				new ActionTimer(millis, fader, true, false, "HInputHandler Balloon Tip Timer");
			}
		}

		@Override
		public void actionPerformed(ActionEvent evt)
		{
			CodeEditor ed = SourceEditor.getEditor(evt);
			assert ed != null;
			// Only source editors have a search bar; other code editors are left untouched by this
			// action.
			if (ed instanceof SourceEditor)
			{
				SourceEditor editor = (SourceEditor) ed;
				// A press on a toggle button opens the bar or closes it if already showing. Any
				// other source, such as a shortcut or menu item, always opens the search.
				if (evt.getSource() instanceof ResourceToggleButton)
				{
					if (editor.isSearchBarShowing())
					{
						editor.closeSearchBar2();
					}
					else
					{
						editor.find();
					}
				}
				else
				{
					editor.find();
				}

			}
		}

	}

	private static class ReplaceAction extends ForwardingAction
	{
		private ReplaceAction()
		{
			String tip = "Replace"; // NOI18N
			String desc = "Replace text"; // NOI18N
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HInputHandler_REPLACE_TEXT));
			putValue(Action.SHORT_DESCRIPTION, "Replace..."); // NOI18N
		}

		@Override
		public void actionPerformed(ActionEvent evt)
		{
			CodeEditor ed = SourceEditor.getEditor(evt);
			assert ed != null;
			ed.replace();
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			// Disabled for read-only editors and for files FileUtils3 treats as large, so replace
			// is never offered on those.
			this.setEnabled(ed.isEditable() && !FileUtils3.isLargeFile(ed.getFile()));
		}
	}

	/**
	 * Reformat (re-indent) the source code of the file.
	 */
	private static class ReformatCodeAction extends ForwardingAction
	{
		private ReformatCodeAction()
		{
			String tip = "Reformat Code";
			String desc = "Reformat code";
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HInputHandler_REFORMAT_CODE));
			putValue(Action.SHORT_DESCRIPTION, "Reformat Code");
			putValue(Action.LARGE_ICON_KEY, Icons.FORMAT.getIcon());
			putValue(Action.SMALL_ICON, Icons.FORMAT.getSmallIcon());
		}

		/**
		 * Reformat the source code.
		 */
		@Override
		public void actionPerformed(ActionEvent evt)
		{
			SourceEditor editor = (SourceEditor) SourceEditor.getEditor(evt);
			assert editor != null;
			editor.notifyIfReadOnly();
		}

		/**
		 * Disabled while a column selection is active.
		 */
		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			// Example: column mode with a selection gives false and disables the action. Column
			// mode without a selection, or a normal selection, leaves it enabled when the editor
			// is editable.
			boolean allColumn = !(ed.getSelectionModel().isColumnSelectionMode()
			        && ed.getSelectionModel().hasSelection());
			this.setEnabled(ed.isEditable() && allColumn);
		}
	}

	/**
	 * Indent (shift right) the text currently selected using key/mouse.
	 */
	private static class IndentSelectionAction extends ForwardingAction
	{
		private IndentSelectionAction()
		{
			String tip = "Indent Selection";
			String desc = "Indent the current selection";
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HInputHandler_INDENT_CURRENT_SELECTION));
			putValue(Action.SHORT_DESCRIPTION, "Indent Selection");
		}

		/**
		 * Indent the selected text.
		 */
		@Override
		public void actionPerformed(ActionEvent evt)
		{
			SourceEditor editor = (SourceEditor) SourceEditor.getEditor(evt);

			// When the preference is off, the key inserts one unit of indentation at the caret
			// instead of shifting the selected lines.
			if (ColorScheme.isIndentSelectionEnabled())
			{
				editor.indentSelection();
			}
			else
			{
				CaretPosition pos = editor.getCaretModel().getModelPosition();
				// Model offset from line and column: a caret at column 5 on a line starting at
				// offset 40 inserts at offset 45.
				int offset = editor.getLineStartOffset(pos.line) + pos.column;
				// The whitespace unit follows the editor's tab size and its replace-tab-with-space
				// setting.
				String tabString = TextUtils.createWhiteSpace(1, editor.getTabSize(),
				        editor.isReplaceTabWithSpace());
				try
				{
					editor.getDocument().insertString(offset, tabString, null);
				}
				catch (BadLocationException ex)
				{
					// An invalid offset is only logged, and the document is left unchanged.
					AppEnvironment.logException(ex);
				}
			}
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			this.setEnabled(ed.isEditable());
		}

	}

	/**
	 * Unindent (shift left) the text currently selected using key/mouse.
	 */
	private static class UnindentSelectionAction extends ForwardingAction
	{
		private UnindentSelectionAction()
		{
			String tip = "Unindent Selection";
			String desc = "Unindent the current selection";
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HInputHandler_UNINDENT_CURRENT_SELECTION));
			putValue(Action.SHORT_DESCRIPTION, "Unindent Selection");
		}

		@Override
		public void actionPerformed(ActionEvent evt)
		{
			SourceEditor ed = (SourceEditor) SourceEditor.getEditor(evt);
			// Unlike indent, there is no preference check, so the selection is always passed to
			// unindentSelection.
			ed.unindentSelection();
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			this.setEnabled(ed.isEditable());
		}

	}

	private static class DeleteAction extends ForwardingAction
	{
		private DeleteAction()
		{
			String tip = "Delete";
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, StandardCommand.DELETE.getDescription());
			putValue(Action.SHORT_DESCRIPTION, StandardCommand.DELETE.getLabel());
			putValue(Action.LARGE_ICON_KEY, Icons.DELETE.getIcon());
			putValue(Action.SMALL_ICON, Icons.DELETE.getSmallIcon());
		}

		@Override
		public void actionPerformed(ActionEvent evt)
		{
			CodeEditor ed = SourceEditor.getEditor(evt);
			assert ed != null;
			ed.deleteChar();
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			this.setEnabled(ed.isEditable());
		}

	}

	/**
	 * Move the text cursor to the start of the text document.
	 */
	private static class MoveCaretToDocumentStartAction extends ForwardingAction
	{
		private MoveCaretToDocumentStartAction()
		{
			String tip = "Move Caret to Document Start";
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.SHORT_DESCRIPTION, "Move Caret to Document Start");
			putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HInputHandler_MOVE_CARET_TO_DOCUMENT_START));
			putValue(Action.LARGE_ICON_KEY, Icons.MOVETO_TOP.getIcon());
			putValue(Action.SMALL_ICON, Icons.MOVETO_TOP.getSmallIcon());
		}

		/**
		 * Move the text cursor to the start of the text document.
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			CodeEditor editor = SourceEditor.getEditor(e);
			assert editor != null;
			// With focus, the editor's own caret movement is used. Without focus, the empty range
			// at offset 0 is selected instead.
			if (editor.hasFocus())
			{
				editor.moveToDocumentStart(false);
			}
			else
			{
				editor.select(0, 0, true);
			}

		}

	}

	/**
	 * Move the text cursor to the end of the text document.
	 */
	private static class MoveCaretToDocumentEndAction extends ForwardingAction
	{
		private MoveCaretToDocumentEndAction()
		{
			String tip = "Move Caret to Document End";
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HInputHandler_MOVE_CARET_TO_DOCUMENT_END));
			putValue(Action.SHORT_DESCRIPTION, "Move Caret to Document End");
			putValue(Action.LARGE_ICON_KEY, Icons.MOVETO_BOTTOM.getIcon());
			putValue(Action.SMALL_ICON, Icons.MOVETO_BOTTOM.getSmallIcon());
		}

		/**
		 * Move the text cursor to the end of the text document.
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			CodeEditor editor = SourceEditor.getEditor(e);
			assert editor != null;
			if (editor.hasFocus())
			{
				try
				{
					// An IllegalArgumentException from the move is swallowed, leaving the caret
					// where it was.
					editor.moveToDocumentEnd(false);
				}
				catch (IllegalArgumentException ex)
				{
				}
			}
			else
			{
				// Selecting the empty range at the document length puts the caret after the last
				// character; a 120-character document gives select(120, 120, true).
				int end = editor.getDocumentLength();
				editor.select(end, end, true);
			}
		}
	}

	private static class SelectAllAction extends ForwardingAction
	{
		private SelectAllAction()
		{
			String tip = "Select All";
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HInputHandler_SELECT_ALL));
			putValue(Action.SHORT_DESCRIPTION, "Select All");
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			CodeEditor editor = SourceEditor.getEditor(e);
			// The large-file check applies only when the editor has a non-empty file name; unnamed
			// documents are never marked busy.
			boolean response = StringUtils2.isNotEmpty(editor.getFileName())
			        && FileUtils3.isLargeFile(new File(editor.getFileName()));
			if (response)
			{
				// Brackets the selection with busy marks on the hang monitor when the file is
				// large. The same flag guards both calls, so each busy mark is paired with a
				// clear.
				HangMonitorQueue.markBusy(true);
			}
			int end = editor.getDocumentLength();
			// Selects offsets 0 through the document length; for 120 characters that is 0 to 120.
			editor.getSelectionModel().setSelection(0, end);

			if (response)
			{
				HangMonitorQueue.markBusy(false);
			}
		}
	}

	private static class ChangeTabsAction extends ForwardingAction
	{
		private ChangeTabsAction()
		{
			String tip = "change_tab_spec"; // NOI18N
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HInputHandler_TABS));
			putValue(Action.SHORT_DESCRIPTION, "Tabs...");
		}

		@Override
		public void actionPerformed(ActionEvent evt)
		{
			CodeEditor ed = SourceEditor.getEditor(evt);
			// Requires a SourceEditor because the panel is built from one; a new panel is created
			// on each invocation.
			assert ed instanceof SourceEditor;
			new IncrementalPanel((SourceEditor) ed).setVisible(true);
		}
	}

	/**
	 * Toggle line comments on the lines of the text selection.
	 * 
	 * @see BlockCommentsAction
	 */
	private static class LineCommentsAction extends ForwardingAction
	{
		private LineCommentsAction()
		{
			String tip = "Line Comments";
			String desc = "Toggle Line Comments";
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HInputHandler_TOGGLE_LINE_COMMENTS));
			putValue(Action.SHORT_DESCRIPTION, desc);
			putValue(Action.LARGE_ICON_KEY, Icons.LINE_COMMENT.getIcon());
			putValue(Action.SMALL_ICON, Icons.LINE_COMMENT.getSmallIcon());
		}

		/**
		 * Make the selected text into line comments or into non-comment lines if the text is already line comments.
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			CodeEditor editor = SourceEditor.getEditor(e);
			assert editor != null;
			// The skip-empty-lines preference is read from ColorScheme on every invocation, so a
			// changed preference takes effect on the next toggle.
			editor.setSkipsEmptyLinesOnLineComments(ColorScheme.isSkipEmptyLinesOnLineComments());
			editor.lineComments();
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			// Enabled only for editable editors whose language is known to the editor.
			this.setEnabled(ed.isEditable() && ed.isKnownLanguage());
		}

	}

	/**
	 * Toggle a block comment around the text selection.
	 * 
	 * @see LineCommentsAction
	 */
	private static class BlockCommentsAction extends ForwardingAction
	{
		private BlockCommentsAction()
		{
			String tip = "Block Comments";
			String desc = "Toggle Block Comments";
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HInputHandler_TOGGLE_BLOCK_COMMENTS));
			putValue(Action.SHORT_DESCRIPTION, desc);
		}

		/**
		 * Toggle existing block comment.
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			CodeEditor editor = SourceEditor.getEditor(e);
			assert editor != null;
			editor.blockComments();
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			// Block comments are offered only for HDL languages, a narrower test than the
			// known-language check used for line comments.
			this.setEnabled(ed.isEditable() && ed.isHdlLanguage());
		}

	}

	private static class ColumnSelectionModeAction extends ForwardingAction
	{
		private ColumnSelectionModeAction()
		{
			String tip = "Toggle column selection mode";
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, tip);
			putValue(Action.SHORT_DESCRIPTION, tip);
			putValue(Action.LARGE_ICON_KEY, Icons.COLUMN_SELECT.getIcon());
			putValue(Action.SMALL_ICON, Icons.COLUMN_SELECT.getSmallIcon());
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			SourceEditor editor = (SourceEditor) SourceEditor.getEditor(e);
			if (editor != null)
			{
				// Flips the current mode; a null editor is ignored here rather than asserted.
				editor.setColumnSelection(!editor.isColumnSelection());

			}
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			// Always enabled, whatever the state of the editor passed in.
			this.setEnabled(true);
		}

	}

	/**
	 * Has no entry in ACTIONS and no command key, so it is used through its public field;
	 * EditActions does the trimming on the event's source editor.
	 */
	private static class TrimTrailingWhitespaceAction extends ForwardingAction
	{
		private TrimTrailingWhitespaceAction()
		{
			putValue(Action.LONG_DESCRIPTION, StandardCommand.TRIM_TRAILING_WHITESPACE.getDescription());
			putValue(Action.SHORT_DESCRIPTION, StandardCommand.TRIM_TRAILING_WHITESPACE.getLabel());
			
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			SourceEditor editor = (SourceEditor) SourceEditor.getEditor(e);
			EditActions.trimTrailingSpace(editor);
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			this.setEnabled(ed.isEditable());
		}

	}

	/**
	 * Like the trailing variant, it is reached through its field and delegates to EditActions for
	 * the event's editor.
	 */
	private static class TrimLeadingWhitespaceAction extends ForwardingAction
	{
		private TrimLeadingWhitespaceAction()
		{
			putValue(Action.LONG_DESCRIPTION, StandardCommand.TRIM_LEADING_WHITESPACE.getDescription());
			putValue(Action.SHORT_DESCRIPTION, StandardCommand.TRIM_LEADING_WHITESPACE.getLabel());
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			SourceEditor editor = (SourceEditor) SourceEditor.getEditor(e);
			EditActions.trimLeadingSpace(editor);
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			this.setEnabled(ed.isEditable());
		}

	}

	/**
	 * Label and description come from the StandardCommand entry; the work is done by
	 * EditActions.trimSurroundingSpace.
	 */
	private static class TrimLeadingAndTrailingWhitespaceAction extends ForwardingAction
	{
		private TrimLeadingAndTrailingWhitespaceAction()
		{
			String tip = StandardCommand.TRIM_LEADING_AND_TRAILING_WHITESPACE.getLabel();
			String desc = StandardCommand.TRIM_LEADING_AND_TRAILING_WHITESPACE.getDescription();
			putValue(Action.SHORT_DESCRIPTION, tip);
			putValue(Action.LONG_DESCRIPTION, desc);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			SourceEditor editor = (SourceEditor) SourceEditor.getEditor(e);
			EditActions.trimSurroundingSpace(editor);
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			this.setEnabled(ed.isEditable());
		}

	}

	/**
	 * Converts tabs to spaces through EditActions; enabled only for editable editors.
	 */
	private static class TabToSpaceAction extends ForwardingAction
	{
		private TabToSpaceAction()
		{
			String tip = StandardCommand.TAB_TO_SPACE.getLabel();
			String desc = StandardCommand.TAB_TO_SPACE.getDescription();
			putValue(Action.SHORT_DESCRIPTION, tip);
			putValue(Action.LONG_DESCRIPTION, desc);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			SourceEditor editor = (SourceEditor) SourceEditor.getEditor(e);
			EditActions.tabsToSpaces(editor);
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			this.setEnabled(ed.isEditable());
		}

	}

	/**
	 * The reverse of TabToSpaceAction, also delegated to EditActions and gated on editability.
	 */
	private static class SpaceToTabAction extends ForwardingAction
	{
		private SpaceToTabAction()
		{
			String tip = StandardCommand.SPACE_TO_TAB.getLabel();
			String desc = StandardCommand.SPACE_TO_TAB.getDescription();
			putValue(Action.SHORT_DESCRIPTION, tip);
			putValue(Action.LONG_DESCRIPTION, desc);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			SourceEditor editor = (SourceEditor) SourceEditor.getEditor(e);
			EditActions.spacesToTabs(editor);
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			this.setEnabled(ed.isEditable());
		}

	}

	private static class ShowSpecialCharactersAction extends ForwardingAction
	{
		private ShowSpecialCharactersAction()
		{
			String desc = "Show special characters denoting whitespaces and line feeds.";
			putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HInputHandler_SHOW_SPECIAL_CHARACTERS_DENOTING_WHITESPACES));
			putValue(Action.SHORT_DESCRIPTION, "Show Special Characters");
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			SourceEditor editor = (SourceEditor) SourceEditor.getEditor(e);
			// Flips the editor's current state, so a second invocation restores the previous
			// display.
			editor.setSpecialCharactersVisible(!editor.isSpecialCharactersVisible());
		}

	}

	private static class ShowLineNumbersAction extends ForwardingAction
	{
		private ShowLineNumbersAction()
		{
			String desc = "Toggle line numbers display in current editor.";
			putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HInputHandler_TOGGLE_LINE_NUMBERS_DISPLAY_IN_CURRENT));
			putValue(Action.SHORT_DESCRIPTION, "Show Line Numbers");
		}

		/**
		 * Toggle the line number display.
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			SourceEditor editor = (SourceEditor) SourceEditor.getEditor(e);
			// Toggles line numbers for the editor that fired the event, based on its current
			// visibility.
			editor.setLineNumberVisible(!editor.isLineNumberVisible());
		}
	}

	private static class UndoAction extends ForwardingAction
	{
		private UndoAction()
		{
			String tip = "Undo";
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, StandardCommand.UNDO.getDescription());
			putValue(Action.SHORT_DESCRIPTION, StandardCommand.UNDO.getLabel());
			putValue(Action.LARGE_ICON_KEY, Icons.UNDO.getIcon());
			putValue(Action.SMALL_ICON, Icons.UNDO.getSmallIcon());
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			SourceEditor editor = (SourceEditor) SourceEditor.getEditor(e);
			assert editor != null;
			// Checked again at run time, so the call is skipped when nothing is left to undo even
			// if the action was enabled from an earlier state.
			if (editor.canUndo2())
			{
				editor.undo();
			}
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			this.setEnabled(ed.canUndo2());
		}
	}

	private static class RedoAction extends ForwardingAction
	{
		private RedoAction()
		{
			String tip = "Redo";
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, StandardCommand.REDO.getDescription());
			putValue(Action.SHORT_DESCRIPTION, StandardCommand.REDO.getLabel());
			putValue(Action.LARGE_ICON_KEY, Icons.REDO.getIcon());
			putValue(Action.SMALL_ICON, Icons.REDO.getSmallIcon());
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			SourceEditor editor = (SourceEditor) SourceEditor.getEditor(e);
			assert editor != null;
			// Same run-time guard as undo, using canRedo2.
			if (editor.canRedo2())
			{
				editor.redo();
			}
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			this.setEnabled(ed.canRedo2());
		}
	}

	private static class SaveFileAction extends ForwardingAction
	{
		private SaveFileAction()
		{
			putValue(Action.ACTION_COMMAND_KEY, StandardCommand.SAVE_FILE.getKey());
			putValue(Action.LONG_DESCRIPTION, StandardCommand.SAVE_FILE.getDescription());
			putValue(Action.SHORT_DESCRIPTION, StandardCommand.SAVE_FILE.getLabel());
			putValue(Action.LARGE_ICON_KEY, StandardCommand.SAVE_FILE.getIconType().getIcon());
			putValue(Action.SMALL_ICON, StandardCommand.SAVE_FILE.getIconType().getSmallIcon());
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			CodeEditor ed = SourceEditor.getEditor(e);
			assert (ed instanceof SourceEditor);
			SourceEditor editor = (SourceEditor) ed;
			try
			{
				editor.saveFile();
			}
			catch (FileNotFoundException ex)
			{
				// FileNotFoundException has to be caught before IOException, since it is a
				// subclass and the reverse order would not compile. Other I/O errors are printed
				// and reported below.
				String message = "Could not save the file - check file permissions. Error: " + ex.getMessage(); //$NON-NLS-1$ 
				HOptionPane.showTranslated(ed, message, "Could Not Save File", JOptionPane.ERROR_MESSAGE);
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
				String message = "Could not save the file. Error: " + ex.getMessage(); //$NON-NLS-1$
				HOptionPane.showTranslated(ed, message, "Could Not Save File", JOptionPane.ERROR_MESSAGE);
			}
		}

		@Override
		public void setEditor(SourceEditor ed)
		{
			assert ed != null;
			// Enabled only while the editor reports unsaved changes.
			this.setEnabled(ed.isModified());
		}
	}

	private static class SaveFileAsAction extends ForwardingAction
	{
		private SaveFileAsAction()
		{
			String tip = "save_file_as";
			putValue(Action.ACTION_COMMAND_KEY, tip);
			putValue(Action.LONG_DESCRIPTION, Descriptions.getText(Messages.HInputHandler_SAVE_FILE_AS));
			putValue(Action.SHORT_DESCRIPTION, "Save File As...");
		}

	    /**
	     * Picks the single filter offered by the dialog, checking in order: script, Verilog or
	     * SystemVerilog, VHDL, constraint. Otherwise it uses the file's own extension, so top.xyz
	     * gets a filter for xyz, and a file with no extension falls back to the text filter.
	     */
	    private ExtensionFileFilter chooseSaveFileType(SourceEditor source)
	    {
	        ExtensionFileFilter filter;
	        if (source.isScriptFile())
	        {
	            filter = FileFilters.scriptFilter();
	        }
	        else if (source.isVerilogFile() || source.isSystemVerilogFile())
	        {
	            filter = FileFilters.verilogFilter();
	        }
	        else if (source.isVhdlFile())
	        {
	            filter = FileFilters.vhdlFilter();
	        }
	        else if (source.isConstraintFile())
	        {
	            filter = FileFilters.constraintFilter();
	        }
	        else
	        {
	            String extension = FileUtils3.getFileExtension(source.getFile());
	            if (StringUtils2.isNotEmpty(extension))
	            {
	                filter = new ExtensionFileFilter(extension);
	            }
	            else
	            {
	                filter = FileFilters.textFilter();
	            }
	        }

	        return filter;
	    }

	    @Override
	    public void actionPerformed(ActionEvent evt)
	    {
	        // Uses the library's getCodeEditor and casts, so the event must resolve to a
	        // SourceEditor.
	        SourceEditor source = (SourceEditor) InputHandler.getCodeEditor(evt);

	        File file = source.getFile();
	        // The original file's extension is kept for defaulting a new name and for the
	        // alternate-extension check further down.
	        String extension = FileUtils3.getFileExtension(file);
	        ExtensionFileFilter filter = chooseSaveFileType(source);
	        Collection<ExtensionFileFilter> filters = Collections.singletonList(filter);
	        String path = FileUtils3.getFilePath(file);

			// The name validator is installed on FileDialogs before the dialog opens and is built
			// from this editor.
			FileDialogs.setListener(new FileChooserChecks.NameCheckingValidator(source));
			path = FileDialogs.selectFileWithFilters(source, "Save File As", filters, path, null, true);
			// An empty result from the dialog means cancel, and nothing is written.
			if (!StringUtils2.isNotEmpty(path))
			{
				return;
			}

			File newFile = new File(path);
			// A name without an extension gets the original one appended: out becomes out.v for a
			// .v file, or out.txt when the original had none.
			if (!StringUtils2.isNotEmpty(FileUtils3.getPathExtension(path)))
			{
				if (StringUtils2.isNotEmpty(extension))
				{
					path = path + "." + extension;
				}
				else
				{
					path = path + ".txt";
				}

				newFile = new File(path);
			}

	        try
	        {
	            // Without a host nothing is written at all, because this check comes before the
	            // stream is opened.
	            PlanaheadTab host = findHost(evt);
	            if (host == null)
	            {
	                return;
	            }
	            
	            // Opening the stream creates or truncates the target file. An IOException here or
	            // during the save goes to the dialog at the end.
	            FileOutputStream out = new FileOutputStream(newFile.getAbsolutePath());
	            source.saveToStreamDefault(out);
	            
	            // From here the file is already written. The remaining steps only decide which
	            // view shows it, and each early return skips reopening it.
	            Workspace2 area = host.getDocumentArea();
	            if (area == null)
	            {
	                return;
	            }
	            
	            DockableView dockableView = area.getActiveView();
	            if (dockableView == null)
	            {
	                return;
	            }

				// When the active view is an EditorHost whose getTextLines contains the original
				// extension, ignoring case, the host receives the new path through setText and the
				// view update below is skipped.
				if (dockableView instanceof EditorHost) {
					EditorHost host2 = (EditorHost) dockableView;
					String[] alternates = host2.getTextLines();
					for (String ext : alternates) {
						if (ext.equalsIgnoreCase(extension)) {
							host2.setText(path);
							return;
						}
					}
				}

				// Walks up from the editor to the CodeView that contains it; the result is null if
				// there is none.
				Component codeView = source.getParent();
				while ((codeView != null) && !(codeView instanceof CodeView))
				{
					codeView = codeView.getParent();
				}

				// Another view already showing the target file is removed, so the file is not open
				// twice after the enclosing view reopens it.
				CodeView view = area.findCodeViewForFile(newFile);
				if ((view != null) && (view != codeView))
				{
					area.removeView(view);
				}
				
				// The enclosing view reopens the saved file under its new path.
				if (codeView != null)
				{
					((CodeView) codeView).openFile(newFile);
				}
	        }
	        catch (IOException ex)
	        {
	            // The message names the path after any extension was appended, which may differ
	            // from what the user typed.
	            String message = "Could not save to file: " + path + ".\n" + ex.getMessage();
	            HOptionPane.showTranslated(source, message, "Could Not Save to File", JOptionPane.ERROR_MESSAGE);
	        }
	    }
	}
}
