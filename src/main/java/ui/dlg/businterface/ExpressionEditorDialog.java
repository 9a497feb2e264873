/*
 * Shows an expression in a SourceEditor with expression highlighting and no line numbers, plus a
 * popup of cut, copy, paste and select all. The constructor calls init, so the editor exists as
 * soon as construction ends. Callers show the dialog and then read the edited text through
 * getText.
 */
package ui.dlg.businterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;

import ui.dlg.base.StandardDialog2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PaResource;
import ui.views.codeedit.EditorInputHandler;
import ui.views.codeedit.editor.ExpressionTokenMarker;
import ui.views.codeedit.SourceEditor;
import ui.views.packager.IpPackagerView;

/**
 * Simple editor to edit check-enabled signal 
 * expressions. 
 */
public class ExpressionEditorDialog extends StandardDialog2 {

  /** Editor */
  private SourceEditor editor;

  /** Context */
  private IpPackagerView context;

  /** Expression */
  private String expression;

  /** Help text */
  private String helpText;  

  /**
   * Standard constructor.
   * 
   * @param _context context
   * @param _expression expression
   * @param _name name
   * @param _helpText help text
   */
  public ExpressionEditorDialog(final IpPackagerView _context, final String _expression, final String _name, final String _helpText) {
    super(_context, _name);
    context = _context;
    expression = _expression;
    helpText = _helpText;
    // Calling init here builds the body at once. getText depends on the editor being created.
    init();
  }

  /** {@inheritDoc} */
  @Override
  protected String getTitleText() {
    // The help text is shown in the title area above the editor.
    return helpText;
  }

  /** {@inheritDoc} */
  @Override
  protected Component createBodyComponent() {
    final String title = "Edit Expression";
    editor = new SourceEditor(context.getViewContext(), true, PaResource.CodeEditorDialog_EDIT_EXPRESSION) {
      /** {@inheritDoc} */
      @Override
      public JPopupMenu getComponentPopupMenu() {
       // A new menu is built on every call, filled through addEditMenuItems.
       final ResourcePopupMenu pm = new ResourcePopupMenu();
       addEditMenuItems(pm);
       return pm;
      }

      /** {@inheritDoc} */
      @Override
      public boolean isCutEnabled() {
        // This check and the two below each return true when the editor's action map holds an
        // action under the command key of the named EditorInputHandler action.
        return getActionMap().get(EditorInputHandler.copyAction.getValue(Action.ACTION_COMMAND_KEY)) != null;
      }

      /** {@inheritDoc} */
      @Override
      public boolean isSaveEnabled() {
        return getActionMap().get(EditorInputHandler.pasteAction.getValue(Action.ACTION_COMMAND_KEY)) != null;
      }

      /** {@inheritDoc} */
      @Override
      public boolean isSaveAsEnabled() {
        return getActionMap().get(EditorInputHandler.cutAction.getValue(Action.ACTION_COMMAND_KEY)) != null;
      }
    };

    editor.addKeyListener(new KeyAdapter() {
      @Override
      public void keyReleased(final KeyEvent ke) {
        super.keyReleased(ke);
        // The check runs on key release, so a character is deleted through deleteChar when Delete
        // is let go.
        if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
          editor.deleteChar();
        }
      }
    });

    // Create custom popup menu
    editor.getComponentPopupMenu();

    // Set expression token marker, no scroll-bars or line numbers
    editor.setTokenMarker(new ExpressionTokenMarker());
    editor.setHorizontalScrollBarPolicy(0);
    editor.setVerticalScrollBarPolicy(0);
    editor.setLineNumberVisible(false);

    // Set text
    editor.setText(expression);

    // Set preferred size
    editor.setPreferredSize(new Dimension(350, 250));

    return editor;
  }

  /**
   * Requires editor to be assigned already, since every item wraps its action through
   * editor.wrapAction. The separator sets Select All apart from the clipboard items.
   */
  protected void addEditMenuItems(final JPopupMenu popup) {
    final String cut = "Cut";
    popup.add(new ResourceMenuItem(editor.wrapAction(EditorInputHandler.cutAction), 
        PaResource.CodeEditorDialog_CUT));
    final String copy = "Copy";
    popup.add(new ResourceMenuItem(editor.wrapAction(EditorInputHandler.copyAction), 
        PaResource.CodeEditorDialog_COPY));
    final String paste = "Paste";
    popup.add(new ResourceMenuItem(editor.wrapAction(EditorInputHandler.pasteAction), 
        PaResource.CodeEditorDialog_PASTE));
    popup.addSeparator();
    final String selectAll = "Select All";
    popup.add(new ResourceMenuItem(editor.wrapAction(EditorInputHandler.selectAllAction), 
        PaResource.CodeEditorDialog_SELECT_ALL));
  }

  /**
   * Get text.
   * @return text
   */
  public String getText() {
    // Returns the editor's current text, whether or not the dialog was finished. Callers check
    // isFinished themselves.
    return editor.getText();
  }
}
