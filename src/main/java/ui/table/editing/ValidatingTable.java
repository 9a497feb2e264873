/*
 * Grid table used by the editing panel that starts cell editing from arrow, Delete and Backspace
 * keys and shows validation failures in an error balloon next to the editor. It also styles cells
 * from per-row color and font flags. It keeps the owning TableDataPanel and reaches the model,
 * hint balloon and table controller through it. Every property change is also passed on to the
 * controller's onTableEdited.
 */
package ui.table.editing;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditingNotStoppedException;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.validation.ValidationResult;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.menu.ResourcePopupMenu;
import ui.pdm.gui.PdmConstants;
import ui.grid.table.cell.CellRenderer;
import ui.grid.table.cell.GridTableModel;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.table.CopyAction;
import ui.utils.i.i.table.PasteAction;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.swing.table.GridTable;

public class ValidatingTable extends GridTable {

    /**
     * Owning panel; the model, the hint balloon and the table controller are all reached through
     * it.
     */
    private TableDataPanel controller;
    /**
     * Background picked on the first call made while showing, then reused.
     */
    private Color defaultBackground;

    /**
     * Popup holding the copy and paste actions for this table; filled in initTable.
     */
    private ResourcePopupMenu listeners = new ResourcePopupMenu();

	public ValidatingTable(Resource2 res, TableDataPanel controller) {
		super(res, controller);

		this.controller = controller;

		initTable();
	}

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected boolean isAutoStartCellEditingKey(KeyStroke keyStroke) {

        // Arrow keys start editing in addition to the superclass keys, and isNavigationKey below
        // also treats them as navigation.
        return super.isAutoStartCellEditingKey(keyStroke)
                || (keyStroke.getKeyCode() == KeyEvent.VK_UP || keyStroke
                        .getKeyCode() == KeyEvent.VK_DOWN) || (keyStroke
                        .getKeyCode() == KeyEvent.VK_LEFT || keyStroke
                        .getKeyCode() == KeyEvent.VK_RIGHT);
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected boolean isNavigationKey(KeyStroke keyStroke) {

        return super.isNavigationKey(keyStroke)
                || (keyStroke.getKeyCode() == KeyEvent.VK_UP || keyStroke.getKeyCode() == KeyEvent.VK_DOWN)
                || (keyStroke.getKeyCode() == KeyEvent.VK_LEFT || keyStroke.getKeyCode() == KeyEvent.VK_RIGHT);
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected boolean isValidCellEditingKey(KeyEvent e) {

        // Delete and Backspace count as editing keys, so they can start editing a cell, for
        // example to clear it.
        if (e.getKeyCode() == KeyEvent.VK_DELETE
                || e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            return true;
        }

        return super.isValidCellEditingKey(e);
    }

    @Override
    public TableCellRenderer createDefaultRenderer() {
        return new CellRenderer(controller, (GridTableModel) controller.getModel3());
    }

	@Override
    public void editingStopped(ChangeEvent e) {
	    // A validation failure shows its message in the panel's hint balloon instead of letting
	    // the exception propagate. The balloon content is sized to the one-line JLabel size of the
	    // message. Showing it is deferred, then skipped if the editor component is gone by then.
	    try {
	        super.editingStopped(e);
	    }
	    catch (EditingNotStoppedException exc) {
	        ValidationResult validationResult = exc.getValidationResult();
	        if ((validationResult != null) && !validationResult.isValid()) {
	            String message = validationResult.getMessage();
	            if (message != null && !message.isEmpty()) {
	                TooltipBalloon balloon = controller.getHintPanel();
	                balloon.setStyle(TooltipBalloon.BalloonStyle.ERROR);
	                JLabel editorComponent = new JLabel(message);
	                float valueWidth = editorComponent.getPreferredSize().width;
	                float valueHeight = editorComponent.getPreferredSize().height;
	                MultilineLabel content = (MultilineLabel) balloon.getContent();
	                content.setText(message);
	                JComponent comp = (JComponent) getEditorComponent();
	                if (comp != null) {
	                    content.setPreferredSize(new Dimension((int) valueWidth, (int) valueHeight));
	                }
	                SwingUtilities.invokeLater(() -> {
                        JComponent comp3 = (JComponent) getEditorComponent();
                        if (comp3 != null) {
                            balloon.showRelativeTo(comp3);
                        }
                    });
	            }
	        }
	    }
	}

    @Override
    public void onPropertyChange(PropertyChangeEvent event) {
        super.onPropertyChange(event);

        // Each property change also tells the table controller that the table was edited.
        controller.getTableController().onTableEdited();
    }

    /**
	 * {@inheritDoc}
	 */
	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle style = super.getCellStyleAt(rowIndex, columnIndex);

		// Row flags are stored by model position, so the view indices are converted first.
		rowIndex = TableDataPanel.toModelRow(controller.getTable3(), rowIndex);
		columnIndex = TableDataPanel.toModelColumn(controller.getTable3(), columnIndex);

		TreeTableRow rowData = (TreeTableRow) controller.getModel3().getTypedRow(rowIndex);

		// Only positive color values override the style, so 0 keeps the inherited color.
		if (rowData.getForegroundColor(columnIndex) > 0) {
		    style.setForeground(new Color(rowData.getForegroundColor(columnIndex)));
        }
        if (rowData.getBackgroundColor(columnIndex) > 0) {
            style.setBackground(new Color(rowData.getBackgroundColor(columnIndex)));
        }
        boolean bold = rowData.isBoldCell(columnIndex);
        boolean highlighted = rowData.isHighlighted(columnIndex);
        // Bold and highlighted together give bold italic, highlighted alone gives italic; a style
        // without a font derives from the table's own font.
        if (bold || highlighted) {
            Font font = style.getFont();
            if (font == null) {
                font = this.getFont();
            }
            if (bold) {
                if (!highlighted) {
                    style.setFont(font.deriveFont(Font.BOLD));
                }
                else {
                    style.setFont(font.deriveFont(Font.BOLD | Font.ITALIC));
                }
            }
            else {
                style.setFont(font.deriveFont(Font.ITALIC));
            }
        }

        return style;
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public void setCellEditor(TableCellEditor cellEditor) {
		super.setCellEditor(cellEditor);
	}

    @Override
    public Color getBackground() {
        // While not showing, the superclass background is returned and nothing is cached. Once
        // cached, the color stops following later changes in whether any cell is editable.
        if (!isShowing()) {
            return super.getBackground();
        }
        if (defaultBackground == null) {
            defaultBackground = JTableUtils.hasEditableCell(this) ? Color.WHITE : PdmConstants.PANEL_BACKGROUND_COLOR;
        }

        return defaultBackground;
    }

    private void initTable() {
            // Editing starts on one click or on typing, selects the existing text and moves focus
            // into the editor.
            setAutoStartCellEditing(true);
            setAutoSelectTextWhenStartsEditing(true); // select content when editing starts
            setClickCountToStart(1); // mouse clicks to start editing
            setEditorAutoCompletionMode(1); // auto completion mode
            setAlwaysRequestFocusForEditor(true);
            setSurrendersFocusOnKeystroke(true);

        listeners.add(new CopyAction(this));
        listeners.add(new PasteAction(this));

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.isPopupTrigger()) {
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                }
            }
        });
    }

}
