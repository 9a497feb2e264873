/*
 * Edits a String cell as a file name. It decides when a mouse click starts editing and, on that
 * click, may hide the combo box's own button behind a bordered BrowseButton that opens the popup.
 * The factory it holds reaches FileNameComboBox through createFileNameChooserComboBox, and from
 * there FileNameChooserPanel. Editing only starts from a mouse click on a JTable whose String
 * renderer in this editor context is LayoutUtils.ButtonCellRenderer. That renderer's cached icon
 * sets the width of the button zone at the cell's right edge.
 */
package ui.utils.hints;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.FileNameChooserExComboBox;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.ExComboBoxCellEditor;
import com.jidesoft.grid.FileNameCellEditor;
import com.jidesoft.grid.PropertyPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.button.BrowseButton;

/**
 * File name cell editor with a browse button.
 *
 */
class FileNameEditorWithPicker extends FileNameCellEditor {

    /**
     * Shared with the combo box and its popup panel, which read its filter and title.
     */
    final FileNameEditorFactory factory;

    FileNameEditorWithPicker(FileNameEditorFactory cellEditorFactory) {
        super();
        this.factory = cellEditorFactory;
    }

    /**
     * Returns true only when the superclass allows editing and the event is a mouse event from a
     * JTable with a ButtonCellRenderer for String in this context. Keyboard and other events
     * return false here, so they never start editing through this editor.
     */
    @Override
    public boolean isCellEditable(EventObject eventObject) {
        if (super.isCellEditable(eventObject)) {

            TableCellRenderer renderer = CellRendererManager.getRenderer(String.class, getEditorContext());
            if (eventObject instanceof MouseEvent && renderer instanceof LayoutUtils.ButtonCellRenderer && eventObject.getSource() instanceof JTable) {

                final JTable table = (JTable) eventObject.getSource();
                final MouseEvent mouseEvent = (MouseEvent) eventObject;
                Point point = mouseEvent.getPoint();

                int rowAtPoint = table.rowAtPoint(point);
                Rectangle cellRect = table.getCellRect(rowAtPoint, table.columnAtPoint(point), false);

                // Button ikonu üzerinde mi kontrol et
                int iconWidth = 0;
                // The renderer builds its icon on its first render call, so the icon can still be
                // null; the zone then has zero width and no click counts as being on the button.
                Icon icon = ((LayoutUtils.ButtonCellRenderer) renderer).icon;
                if (icon != null) {
                    iconWidth = icon.getIconWidth();
                }

                // The zone sits at the cell's right edge and is as wide as the rendered icon. For
                // a cell at x 100, 200 wide, and an 18 pixel icon, it covers x 282 to 299.
                final Rectangle buttonRect = new Rectangle(cellRect.x + cellRect.width - iconWidth, cellRect.y, iconWidth, cellRect.height);
                final boolean onButtonIcon = buttonRect.contains(point);
                // A click on the icon makes the combo box non-editable, while a click on the text
                // keeps typing possible.
                _comboBox.setEditable(!onButtonIcon);

                // Takes the first JButton among the combo box's direct children, or null if there
                // is none. The predicate only wraps an instanceof test.
                JButton button = (JButton) Iterables.find(Arrays.asList(_comboBox.getComponents()), new Predicate<Component>() {
                    public boolean isButton(Component component) {
                        return component instanceof JButton;
                    }

                    @Override
                    public boolean apply(final Component o) {
                        return isButton(o);
                    }

                }, null);

                // The replacement is only built when the click landed on the text, not on the
                // icon, and the combo box has a button to hide.
                if (!onButtonIcon && button != null) {
                    Container parent = button.getParent();
                    assert parent != null;

                    // The paint override adds a black outline inset by one pixel. The reshape
                    // override ignores the layout's x, width and height: it places the button at
                    // cellRect.width minus the zone width and gives it its preferred size, so it
                    // sits where the renderer drew the icon.
                    BrowseButton buttonIcon = new BrowseButton((Resource2) null) {
                        @Override
                        public void paint(Graphics g) {
                            super.paint(g);

                            // Paints a border
                            g.setColor(Color.BLACK);
                            // The width and height are reduced by three so that a one pixel line
                            // starting at 1,1 stays inside the button.
                            Rectangle r = new Rectangle(1, 1, getWidth() - 3, getHeight() - 3);
                            ((Graphics2D) g).draw(r);
                        }

                        @Override
                        public void reshape(int x, int y, int w, int h) {
                            int x1 = (cellRect.width - buttonRect.width);
                            Dimension size = getPreferredSize();
                            super.reshape(x1, y, size.width, size.height);
                        }
                    };

                    // Opens the popup with automatic stop switched off, reads the text before and
                    // after showPopup, then switches automatic stop back on. Stopping the edit is
                    // left to the comparison that follows.
                    buttonIcon.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(final ActionEvent e) {
                            // Show the popup
                            assert table.getCellEditor() instanceof ExComboBoxCellEditor;
                            ExComboBoxCellEditor cellEditor = (ExComboBoxCellEditor) table.getCellEditor();
                            cellEditor.setAutoStopCellEditing(false);

                            assert cellEditor.getComboBox() != null;
                            ExComboBox comboBox = cellEditor.getComboBox();

                            assert comboBox.getEditor().getEditorComponent() instanceof JTextField;
                            JTextField textField = (JTextField) comboBox.getEditor().getEditorComponent();
                            String prev = textField.getText();

                            // Open the popup
                            comboBox.showPopup();
                            String curr = textField.getText();

                            cellEditor.setAutoStopCellEditing(true);

                            // Editing stops only on a text change. When prev has no text by
                            // StringUtils2.hasText, any text in curr counts as a change; otherwise
                            // any difference from prev does.
                            if (StringUtils2.hasText(prev) ? !prev.equals(curr) : StringUtils2.hasText(curr)) {
                                stopCellEditing();
                            }
                        }
                    });

                    // The new button goes into the parent of the hidden one. Its preferred size is
                    // a square whose side is the smaller zone dimension, for example 18 for an 18
                    // by 22 zone.
                    parent.add(buttonIcon);
                    buttonIcon.validate();

                    int min = Math.min(buttonRect.width, buttonRect.height);
                    buttonIcon.setPreferredSize(new Dimension(min, min));

                    // Z order 0 puts it in front of its siblings, and the original button is
                    // hidden so only the new one is seen and clicked.
                    parent.setComponentZOrder(buttonIcon, 0); // On top
                    button.setVisible(false);
                }

                // Inside a PropertyPane, the clicked row is also selected and the pane gets a
                // final, non-adjusting selection event for that row.
                PropertyPane ancestorOfClass = (PropertyPane) SwingUtilities.getAncestorOfClass(PropertyPane.class, table);
                if (ancestorOfClass != null) {
                    table.setRowSelectionInterval(rowAtPoint, rowAtPoint);
                    ancestorOfClass.valueChanged(new ListSelectionEvent(mouseEvent.getSource(), rowAtPoint, rowAtPoint, false));
                }

                // True whether or not the button was replaced.
                return true;
            }
        }
        return false;
    }

    /**
     * Supplies this editor's combo box: a FileNameComboBox tied to this editor, so its popup reads
     * this editor's factory.
     */
    protected FileNameChooserExComboBox createFileNameChooserComboBox() {
        return new FileNameComboBox(this);
    }

}
