package ui.views.propertyeditor;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.StringArrayExComboBox;
import com.jidesoft.grid.ExComboBoxCellEditor;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import sun.swing.DefaultLookup;

import ui.dlg.base.BaseDialog;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.sourcefiles.TclScriptDialog;
import ui.dlg.report2.AutoIncrementalDirectoryDialog;
import ui.dlg.report2.IncrementalRunDialog;
import ui.dlg.report2.QorSuggestionsDialog;
import ui.data.common.TaskStatus;
import ui.frmwork.resource.Resource2;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.utils.GuiActions;
import ui.utils.ImageUtils;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.check.FileUtils3;
import ui.utils.hints.ResultList;
import ui.utils.table.FilterableTable2.CursorProvider;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.tclobject.TclObjectTreeTable;
import ui.e.icon.Icons;

/**
 * A namespace only: it holds the nested renderers, editors and holders and the static helpers
 * isOverButton, getButtonBounds and markMissingFile, and the private constructor keeps it from
 * being instantiated.
 */
public class TableCells
{
	private TableCells()
	{
	}

	/**
	 * Base class
	 */
	private static class BaseCellRenderer implements TableCellRenderer
	{
		/**
		 * Fallback padding that createDefaultBorder returns when a security manager is installed
		 * and the look and feel defines no Table.cellNoFocusBorder.
		 */
		private static final Border defaultBorder = new PaddingBorder(1, 1, 1, 1);  // See cellNoFocusBorder in BasicTableUI.
		private static final Border noFocusBorder = new PaddingBorder(1, 1, 1, 1);  // Used in place of activeNoFocusBorder.
		/**
		 * Static, so every renderer built on this class shares it. While it still holds
		 * noFocusBorder or null, createDefaultBorder prefers the look-and-feel border; any other
		 * value stored here wins over that border.
		 */
		protected static Border activeNoFocusBorder = noFocusBorder;
		/** Foreground color of the renderer. */
		private Color foregroundColor;
		/** Background color of the renderer. */
		private Color backgroundColor;
		/**
		 * The one component returned for every cell this renderer paints. Each call restyles it
		 * from scratch, so a colour, border or text left by the previous cell has to be reset
		 * rather than assumed.
		 */
		protected JComponent component;

		public BaseCellRenderer(JComponent component)
		{
			this.component = component;
			this.component.setOpaque(true);  // MUST do this for background to show up.
			// The default border is set here and set again on every unfocused render, because a
			// focused cell puts a highlight border on this same shared component.
			this.component.setBorder(createDefaultBorder());
			this.component.setName("Table.cellRenderer");
		}

		/**
		 * Picks the border for an unfocused cell. With a security manager it returns the
		 * look-and-feel Table.cellNoFocusBorder, or defaultBorder when there is none. Without one
		 * it returns the look-and-feel border while activeNoFocusBorder is null or still
		 * noFocusBorder, and activeNoFocusBorder otherwise. When the look and feel has no such
		 * border it returns activeNoFocusBorder, which by default is the 1-pixel padding border.
		 */
		private Border createDefaultBorder()
		{
			ComponentUI ui = UIManager.getUI(component);
			Border border = DefaultLookup.getBorder(component, ui, "Table.cellNoFocusBorder");
			if (System.getSecurityManager() != null) {
				if (border != null) {
					return border;
				}
				return defaultBorder;
			}
			else if (border != null) {
				if (activeNoFocusBorder == null || activeNoFocusBorder == noFocusBorder) {
					return border;
				}
				return activeNoFocusBorder;
			}
			return activeNoFocusBorder;
		}

		/**
		 * Stores the colour for unselected cells in foregroundColor, so
		 * getTableCellRendererComponent can tell an explicit colour from none. Passing null makes
		 * unselected cells take the table's foreground again.
		 */
		public void setForeground(Color fc)
		{
			component.setForeground(fc);
			foregroundColor = fc;
		}

		/**
		 * Counterpart of setForeground for the background. Null means unselected cells take the
		 * table background, and only then can the alternate row colour apply.
		 */
		public void setBackground(Color bc)
		{
			component.setBackground(bc);
			backgroundColor = bc;
		}

		/**
		 * Hook run as the last step of getTableCellRendererComponent, after colours, font and
		 * border are set. Subclasses put the cell value into their component here; the base
		 * version shows nothing, so the component keeps whatever it displayed last.
		 */
		@SuppressWarnings("UnusedDeclaration")
		protected void setValue(Object value)
		{
			// Override if needed.
		}

		public void updateUI()
		{
			// After the component takes the new look and feel, both stored colour overrides are
			// cleared so that colours come from the table again.
			component.updateUI();
			setForeground(null);
			setBackground(null);
		}

		/**
		 * Overridden to set the foreground and background values for the
		 * renderer.  If <code>isSelected</code> is true, then the
		 * foreground is set to the table's selection foreground color and the
		 * background is set to the table's selection background color.
		 * If false, then the foreground is set to the
		 * component's <b>foreground </b>and the background is set to
		 * the components <b>background </b>property.  If either of these
		 * are <code>null</code>, then this renderer's color is set to the
		 * corresponding property of the table <b>foreground </b>and <b>background </b>properties.
		 * It uses the <code>hasFocus</code> parameter
		 * to draw an extra border around the cell if the cell has focus.
		 * <p/>
		 * {@inheritDoc javax.swing.table.TableCellRenderer}
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
													   boolean isSelected, boolean hasFocus, int row, int column)
		{
			// Without a table no styling is done and setValue is not called, so the component
			// comes back exactly as the previous cell left it.
			if (table == null) {
				return component;
			}
			Color fg;
			Color bg;

			// We set the selectedCell foreground/background colors here based on the
			// dropCell value, so it is ok to use the colors directly.
			Color selectedForegroundColor = null;
			Color selectedBackgroundColor = null;
			ComponentUI ui = UIManager.getUI(component);
			// A drop that targets this exact cell, not an insert between rows or columns, draws
			// the cell as selected. It uses the look-and-feel drop colours when present; a missing
			// key falls back to the matching table selection colour.
			JTable.DropLocation dropLocation = table.getDropLocation();
			if (dropLocation != null
					&& !dropLocation.isInsertRow()
					&& !dropLocation.isInsertColumn()
					&& dropLocation.getRow() == row
					&& dropLocation.getColumn() == column) {

				selectedForegroundColor = DefaultLookup.getColor(component, ui, "Table.dropCellForeground");
				selectedBackgroundColor = DefaultLookup.getColor(component, ui, "Table.dropCellBackground");
				isSelected = true;
			}

			// The selected branch ignores the foregroundColor and backgroundColor overrides
			// entirely.
			if (isSelected) {
				component.setForeground(selectedForegroundColor != null ? selectedForegroundColor : table.getSelectionForeground());
				component.setBackground(selectedBackgroundColor != null ? selectedBackgroundColor : table.getSelectionBackground());
			}
			else {
				// Unselected branch: an explicit override wins, otherwise the table colour is
				// used. For example, with no overrides and a look-and-feel table background, row 3
				// takes Table.alternateRowColor when that key is defined, while row 2 keeps the
				// table background.
				fg = (foregroundColor != null) ? foregroundColor : table.getForeground();
				bg = (backgroundColor != null) ? backgroundColor : table.getBackground();
				// The alternate colour applies only when the background is null or a UIResource,
				// so a background colour set by application code is not striped.
				if (bg == null || bg instanceof UIResource) {
					Color alternateColor = DefaultLookup.getColor(component, ui, "Table.alternateRowColor");
					if (alternateColor != null && row % 2 != 0) {
						bg = alternateColor;
					}
				}
				component.setForeground(fg);
				component.setBackground(bg);
			}

			// The font is copied from the table on each call so the shared component matches the
			// table it is painting for.
			component.setFont(table.getFont());

			// For the focus border, the selected-and-focused key is tried first and then the plain
			// focus key. If neither is defined, the border becomes null.
			if (hasFocus) {
				Border border = null;
				if (isSelected) {
					border = DefaultLookup.getBorder(component, ui, "Table.focusSelectedCellHighlightBorder");
				}
				if (border == null) {
					border = DefaultLookup.getBorder(component, ui, "Table.focusCellHighlightBorder");
				}
				component.setBorder(border);

				// Focus colours apply only to an unselected, editable cell, and each colour only
				// when its key exists. A missing key keeps the colour chosen above.
				if (!isSelected && table.isCellEditable(row, column)) {
					Color color;
					color = DefaultLookup.getColor(component, ui, "Table.focusCellForeground");
					if (color != null) {
						component.setForeground(color);
					}
					color = DefaultLookup.getColor(component, ui, "Table.focusCellBackground");
					if (color != null) {
						component.setBackground(color);
					}
				}
			}
			else {
				// Resetting the border here removes a focus highlight that the previous focused
				// cell left on the shared component.
				component.setBorder(createDefaultBorder());
			}

			// Subclasses that recolour after calling super, such as FileTextRenderer when it marks
			// missing files, rely on this order: their change lands after both the colours above
			// and setValue.
			setValue(value);

			return component;

		}

		/**
		 * Returns true if the component is opaque and its background does not
		 * match the background of an opaque grandparent.
		 */
		public boolean isTransparent()
		{
			// Looks at the grandparent, not the parent. The result is false when the component is
			// not opaque, or when the grandparent is opaque and has the same background; otherwise
			// it is true. For example, an opaque white component in a panel whose parent is an
			// opaque white container gives false.
			Color bg = component.getBackground();
			Component parent = component.getParent();
			if (parent != null) {
				parent = parent.getParent();
			}
			return !(bg != null && parent != null &&
					bg.equals(parent.getBackground()) &&
					parent.isOpaque()) && component.isOpaque();
		}

		/**
		 * This method and the ones after it have empty bodies, so calling them on the renderer
		 * changes nothing. TableCellRenderer declares only getTableCellRendererComponent, so a
		 * table reaches these only through direct calls on this class.
		 */
		@SuppressWarnings("UnusedDeclaration")
		public void invalidate()
		{
		}

		@SuppressWarnings("UnusedDeclaration")
		public void resetState()
		{
		}

		@SuppressWarnings("UnusedDeclaration")
		public void refreshState()
		{
		}

		@SuppressWarnings("UnusedDeclaration")
		public void repaint(long tm, int x, int y, int width, int height)
		{
		}

		@SuppressWarnings("UnusedDeclaration")
		public void repaintBounds(Rectangle r)
		{
		}

		@SuppressWarnings("UnusedDeclaration")
		public void repaint()
		{
		}

		@SuppressWarnings("UnusedDeclaration")
		protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
		{
		}

		@SuppressWarnings("UnusedDeclaration")
		public void onPropertyChanged(String propName, boolean showRowHeader, boolean showColumnHeader)
		{
		}
	}

	/**
	 * SpinnerCellEditor
	 */
	public static abstract class SpinnerCellEditor extends CellEditor2
	{
		public SpinnerCellEditor()
		{
			// The spinner starts with a default SpinnerNumberModel. getTableCellEditorComponent
			// replaces its value and bounds for each cell, so the constructor sets no range.
			ResourceSpinner spinner = new ResourceSpinner(new SpinnerNumberModel(), (Resource2) null);
			spinner.getTextField3().addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					// Enter in the spinner's text field commits the edit, and the table then reads
					// getCellEditorValue.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						stopCellEditing();
					}
				}
			});
			this.editorComponent = spinner;
			this.editor = new EditorListener()
			{
				@Override
				public void setValue(Object value)
				{
					ResourceSpinner spinner = (ResourceSpinner) editorComponent;
					try {
						// Null becomes an empty string, which Integer.parseInt rejects. That
						// failure and any other non-integer text are swallowed, so the spinner
						// keeps its previous value until getTableCellEditorComponent sets one.
						spinner.setValue(Integer.parseInt(value != null ? value.toString() : ""));
					}
					catch (NumberFormatException e) {
						//
					}
				}

				@Override
				public Object getCellEditorValue()
				{
					ResourceSpinner spinner = (ResourceSpinner) editorComponent;
					// Returns the spinner's value, not the text the cell held, so the table
					// receives what the model holds after the range checks.
					return spinner.getValue();
				}
			};
		}

		/**
		 * Bounds for the given cell. One element means a fixed value; two mean an inclusive
		 * minimum and maximum, with the first not above the second. A null or empty array fails
		 * the assertion below when assertions are enabled.
		 */
		public abstract Integer[] getRange(int row, int column);

		/**
		 * @overrides CellEditor2
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// The superclass first pushes the value through editor.setValue. The steps below then
			// reset the model so that the shown value lies inside this cell's range.
			ResourceSpinner spinner = (ResourceSpinner) super.getTableCellEditorComponent(table, value, isSelected, row, column);

			SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();

			Integer[] range = getRange(row, column);
			assert range != null && range.length > 0;

			// A single bound is widened to a two-element range with equal ends, so [5] becomes [5,
			// 5] and the spinner can show only 5.
			if (range.length == 1) {
				int v = range[0];
				range = new Integer[2];
				range[0] = range[1] = v;
			}
			assert (range[0] <= range[1]);

			// Worked cases for the range [1, 10]: "7" gives 7; "12" or "0" is out of range and
			// gives 1; null or "abc" fails to parse and also gives 1, the minimum.
			try {
				int v = Integer.parseInt(value != null ? value.toString() : "");
				if (v >= range[0] && v <= range[1]) {
					model.setValue(v);
				}
				else {
					model.setValue(range[0]);
				}
			}
			catch (NumberFormatException e) {
				model.setValue(range[0]);
			}
			// The bounds are set after the value. Because the value was already checked against
			// the same range, the model ends up consistent.
			model.setMinimum(range[0]);
			model.setMaximum(range[1]);

			return spinner;
		}
	}

	/**
	 * FileTextEditor
	 */
	public static class FileTextEditor extends CellEditor2
	{
		/**
		 * Holds the path as text; the listener's getCellEditorValue turns it into a File.
		 */
		private ResourceTextField fileField;

		public FileTextEditor()
		{
			// A panel with the field in the centre and a square browse button at the east edge.
			// The panel, not the field, is the editor component.
			JPanel panel = new JPanel(new BorderLayout(2, 0));

			fileField = new ResourceTextField((Resource2) null);
			panel.add(fileField, BorderLayout.CENTER);

			BrowseButton browseButton = new BrowseButton((Resource2) null);
			browseButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// The button sits inside the editor panel, which the table holds as a child
					// while editing, so the enclosing JTable is found by walking up from the
					// button.
					JTable table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class, browseButton);
					assert table != null;
					ProjectManager projectManager = GuiActions.getProjectModel();
					assert projectManager != null;

					// An empty holder passed to the dialog. The response listener reads its file
					// once the dialog's task ends.
					SelectedFile selectedFile = new SelectedFile();
					// Runs when the dialog's task ends. Only a done status with a file whose name
					// is not empty writes the path into the field and commits. Any other outcome
					// leaves the cell in edit mode.
					Task.TaskEndListener response = taskStatus -> {
						if (taskStatus == TaskStatus.STATUS_DONE) {
							File file = selectedFile.getFile();
							if (file != null && StringUtils2.isNotEmpty(file.getName())) {
								editor.setValue(FileUtils3.getPathString(file));
								stopCellEditing();
							}
						}
					};
					// The current cell text becomes the dialog's default. The cast expects the
					// edited cell to hold a String or null.
					String defaultText = (String) table.getValueAt(table.getEditingRow(), table.getEditingColumn());

					TclScriptDialog dialog = new TclScriptDialog(table, projectManager, defaultText, response, selectedFile);
					dialog.showCentered();
				}
			});
			// The browse button is square, with the field's preferred height, so a 22-pixel field
			// gives a 22 by 22 button.
			int h = fileField.getPreferredSize().height;
			browseButton.setPreferredSize(new Dimension(h, h));
			panel.add(browseButton, BorderLayout.EAST);

			fileField.setEditable(true);
			fileField.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					// Commits on Enter; the event-id check limits this to the key-pressed event.
					boolean gotEnter = e.getKeyCode() == KeyEvent.VK_ENTER;
					gotEnter &= e.getID() == KeyEvent.KEY_PRESSED;
					if (gotEnter) {
						stopCellEditing();
					}
				}
			});

			this.editor = new EditorListener()
			{
				@Override
				public void setValue(Object value)
				{
					// A null value clears the field by setting null text.
					fileField.setText(value != null ? value.toString() : null);
				}

				@Override
				public Object getCellEditorValue()
				{
					String text = fileField.getText();
					// Empty or null text commits null, and any other text commits a File built
					// from it, so the model receives a File rather than a String.
					return StringUtils2.isNotEmpty(text) ? new File(text) : null;
				}

				@Override
				public boolean shouldSelectCell(EventObject event)
				{
					// A mouse drag does not select the cell; every other event does.
					if (event instanceof MouseEvent) {
						MouseEvent e = (MouseEvent) event;
						return e.getID() != MouseEvent.MOUSE_DRAGGED;
					}
					return true;
				}
			};
			this.editorComponent = panel;
		}
	}

	/**
	 * ProjectFileEditor
	 */
	public static class ProjectFileEditor extends CellEditor2
	{
		private ResourceTextField fileField;
		/**
		 * Passed through unchanged to IncrementalRunDialog when the browse button opens it; this
		 * editor does not use it in any other way.
		 */
		private Object m_object;

		public ProjectFileEditor(Object object)
		{
			m_object = object;
			JPanel panel = new JPanel(new BorderLayout(2, 0));

			fileField = new ResourceTextField((Resource2) null);
			panel.add(fileField, BorderLayout.CENTER);

			BrowseButton browseButton = new BrowseButton((Resource2) null);
			browseButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					JTable table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class, browseButton);
					assert table != null;
					ProjectManager projectManager = GuiActions.getProjectModel();
					assert projectManager != null;

					// Holder that the dialog fills; the response listener reads its file after the
					// task ends.
					ChosenFile selectedFile = new ChosenFile();
					// On a done status the path of the holder's file is written to the field and
					// editing stops. No check on the file name is made here.
					Task.TaskEndListener response = taskStatus -> {
						if (taskStatus == TaskStatus.STATUS_DONE) {
							File file = selectedFile.getFile();
							editor.setValue(FileUtils3.getPathString(file));
							stopCellEditing();
						}
					};
					// The current cell text, cast to String, seeds the dialog.
					String defaultText = (String) table.getValueAt(table.getEditingRow(), table.getEditingColumn());

					// The editor stays open while the dialog runs. A done status from the dialog
					// ends the edit through the listener above, and Enter in the field ends it
					// too.
					new IncrementalRunDialog(table, projectManager, m_object, defaultText, response, selectedFile, false, false).showCentered();
				}
			});
			int h = fileField.getPreferredSize().height;
			browseButton.setPreferredSize(new Dimension(h, h));
			panel.add(browseButton, BorderLayout.EAST);

			fileField.setEditable(true);
			fileField.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					boolean gotEnter = e.getKeyCode() == KeyEvent.VK_ENTER;
					gotEnter &= e.getID() == KeyEvent.KEY_PRESSED;
					if (gotEnter) {
						stopCellEditing();
					}
				}
			});

			this.editor = new EditorListener()
			{
				@Override
				public void setValue(Object value)
				{
					fileField.setText(value != null ? value.toString() : null);
				}

				@Override
				public Object getCellEditorValue()
				{
					String text = fileField.getText();
					// The same conversion as the other file editors: empty text commits null, and
					// anything else commits a File.
					return StringUtils2.isNotEmpty(text) ? new File(text) : null;
				}

				@Override
				public boolean shouldSelectCell(EventObject event)
				{
					if (event instanceof MouseEvent) {
						MouseEvent e = (MouseEvent) event;
						return e.getID() != MouseEvent.MOUSE_DRAGGED;
					}
					return true;
				}
			};
			this.editorComponent = panel;
		}
	}

	/**
	 * ModelFileEditor
	 */
	public static class ModelFileEditor extends CellEditor2
	{
		private ResourceTextField fileField;
		/**
		 * Passed unchanged to IncrementalRunDialog together with the current cell text.
		 */
		private Object m_object;

		public ModelFileEditor(Object object)
		{
			m_object = object;
			JPanel panel = new JPanel(new BorderLayout(2, 0));

			fileField = new ResourceTextField((Resource2) null);
			panel.add(fileField, BorderLayout.CENTER);

			BrowseButton browseButton = new BrowseButton((Resource2) null);
			browseButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					JTable table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class, browseButton);
					assert table != null;
					ProjectManager projectManager = GuiActions.getProjectModel();
					assert projectManager != null;

					// The holder object is created fresh for each click, so a result from an
					// earlier dialog cannot leak into this one.
					ChosenFile selectedFile = new ChosenFile();
					// Done status writes the path and commits; any other status leaves the field
					// and the edit as they were.
					Task.TaskEndListener response = taskStatus -> {
						if (taskStatus == TaskStatus.STATUS_DONE) {
							File file = selectedFile.getFile();
							editor.setValue(FileUtils3.getPathString(file));
							stopCellEditing();
						}
					};
					// The edited cell is located through the table's editing row and column, not
					// through a stored row.
					String defaultText = (String) table.getValueAt(table.getEditingRow(), table.getEditingColumn());

					// Opened with the same two false flags as in ProjectFileEditor.
					new IncrementalRunDialog(table, projectManager, m_object, defaultText, response, selectedFile, false, false).showCentered();
				}
			});
			int h = fileField.getPreferredSize().height;
			browseButton.setPreferredSize(new Dimension(h, h));
			panel.add(browseButton, BorderLayout.EAST);

			fileField.setEditable(true);
			fileField.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					boolean gotEnter = e.getKeyCode() == KeyEvent.VK_ENTER;
					gotEnter &= e.getID() == KeyEvent.KEY_PRESSED;
					if (gotEnter) {
						stopCellEditing();
					}
				}
			});

			this.editor = new EditorListener()
			{
				@Override
				public void setValue(Object value)
				{
					fileField.setText(value != null ? value.toString() : null);
				}

				@Override
				public Object getCellEditorValue()
				{
					String text = fileField.getText();
					// Commits a File or null, depending on whether the field text is empty.
					return StringUtils2.isNotEmpty(text) ? new File(text) : null;
				}

				@Override
				public boolean shouldSelectCell(EventObject event)
				{
					if (event instanceof MouseEvent) {
						MouseEvent e = (MouseEvent) event;
						return e.getID() != MouseEvent.MOUSE_DRAGGED;
					}
					return true;
				}
			};
			this.editorComponent = panel;
		}
	}

	/**
	 * PathEditor
	 */
	public static class PathEditor extends CellEditor2
	{
		private ResourceTextField fileField;
		/**
		 * Passed to AutoIncrementalDirectoryDialog as its context object.
		 */
		private Object m_object;

		public PathEditor(Object object)
		{
			m_object = object;
			JPanel panel = new JPanel(new BorderLayout(2, 0));

			fileField = new ResourceTextField((Resource2) null);
			panel.add(fileField, BorderLayout.CENTER);

			BrowseButton browseButton = new BrowseButton((Resource2) null);
			browseButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					JTable table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class, browseButton);
					assert table != null;
					ProjectManager projectManager = GuiActions.getProjectModel();
					assert projectManager != null;

					// This holder carries a path String rather than a File, so no file conversion
					// happens on the way back.
					PathHolder selectedFile = new PathHolder();
					// On a done status the raw path string is written and the edit is committed.
					Task.TaskEndListener response = taskStatus -> {
						if (taskStatus == TaskStatus.STATUS_DONE) {
							String path = selectedFile.getPath();
							editor.setValue(path);
							stopCellEditing();
						}
					};
					String defaultText = (String) table.getValueAt(table.getEditingRow(), table.getEditingColumn());

					// The dialog gets the table as its parent, together with the project, the
					// context object, the current text, the listener and the holder.
					new AutoIncrementalDirectoryDialog(table, projectManager, m_object, defaultText, response, selectedFile).showCentered();
				}
			});
			int h = fileField.getPreferredSize().height;
			browseButton.setPreferredSize(new Dimension(h, h));
			panel.add(browseButton, BorderLayout.EAST);

			fileField.setEditable(true);
			fileField.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					boolean gotEnter = e.getKeyCode() == KeyEvent.VK_ENTER;
					gotEnter &= e.getID() == KeyEvent.KEY_PRESSED;
					if (gotEnter) {
						stopCellEditing();
					}
				}
			});

			this.editor = new EditorListener()
			{
				@Override
				public void setValue(Object value)
				{
					fileField.setText(value != null ? value.toString() : null);
				}

				@Override
				public Object getCellEditorValue()
				{
					String text = fileField.getText();
					// Returns the text itself, so this editor commits a String, including an empty
					// one when the field is cleared, while the file editors commit a File or null.
					return text;
				}

				@Override
				public boolean shouldSelectCell(EventObject event)
				{
					if (event instanceof MouseEvent) {
						MouseEvent e = (MouseEvent) event;
						return e.getID() != MouseEvent.MOUSE_DRAGGED;
					}
					return true;
				}
			};
			this.editorComponent = panel;
		}
	}

	/**
	 * MultiFileEditor
	 */
	public static class MultiFileEditor extends CellEditor2
	{
		private ResourceTextField fileField;
		/**
		 * Passed to QorSuggestionsDialog as its context object.
		 */
		private Object m_object;

		public MultiFileEditor(Object object)
		{
			m_object = object;
			JPanel panel = new JPanel(new BorderLayout(2, 0));

			fileField = new ResourceTextField((Resource2) null);
			panel.add(fileField, BorderLayout.CENTER);

			BrowseButton browseButton = new BrowseButton((Resource2) null);
			browseButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					JTable table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class, browseButton);
					assert table != null;
					ProjectManager projectManager = GuiActions.getProjectModel();
					assert projectManager != null;

					ChosenFile selectedFile = new ChosenFile();
					Task.TaskEndListener response = taskStatus -> {
						if (taskStatus == TaskStatus.STATUS_DONE) {
							File file = selectedFile.getFile();
							editor.setValue(FileUtils3.getPathString(file));
							stopCellEditing();
						}
					};
					// Cells here hold String arrays, and the first element, when there is one,
					// seeds the dialog. The cast and the length check expect a non-null String[].
					String defaultText = "";
					String[] strings = (String[]) table.getValueAt(table.getEditingRow(), table.getEditingColumn());
					if (strings.length > 0) {
						defaultText = strings[0];
					}

					new QorSuggestionsDialog(table, projectManager, m_object, defaultText, response, selectedFile).showCentered();
				}
			});
			int h = fileField.getPreferredSize().height;
			browseButton.setPreferredSize(new Dimension(h, h));
			panel.add(browseButton, BorderLayout.EAST);

			// The field is read-only, so the path changes only through the dialog's response or
			// setValue. With no key listener added, Enter does not commit here.
			fileField.setEditable(false);

			this.editor = new EditorListener()
			{
				/**
				 * Expects string or string array(takes first item)
				 * @overrides CellEditor2.EditorListener
				 */
				@Override
				public void setValue(Object value)
				{
					// For example, {"a.v", "b.v"} shows "a.v". An empty array, or a value that is
					// neither a String[] nor a String, shows an empty field.
					String text = "";

					if (value != null && value instanceof String[] && ((String[]) value).length > 0) {
						text = ((String[]) value)[0];
					}
					else if (value instanceof String) {
						text = value.toString();
					}

					fileField.setText(text);
				}

				/**
				 * @overrides CellEditor2.EditorListener
				 */
				@Override
				public Object getCellEditorValue()
				{
					String text = fileField.getText();
					// Only the shown path is committed, as a File, so the other array elements are
					// not part of the result.
					return StringUtils2.isNotEmpty(text) ? new File(text) : null;
				}

				/**
				 * @overrides CellEditor2.EditorListener
				 */
				@Override
				public boolean shouldSelectCell(EventObject event)
				{
					if (event instanceof MouseEvent) {
						MouseEvent e = (MouseEvent) event;
						return e.getID() != MouseEvent.MOUSE_DRAGGED;
					}
					return true;
				}
			};
			this.editorComponent = panel;
		}

		/**
		 * Limits mouse editing to the button area at the right of the cell.
		 * @overrides CellEditor2
		 */
		@Override
		public boolean isCellEditable(EventObject event)
		{
			// The superclass's click-count test can veto first. After that a mouse event counts
			// only inside the square at the right end of the cell; for a cell at x=100 with width
			// 200 and height 20, x must be at least 280 and below 300. Non-mouse events pass.
			boolean execute = super.isCellEditable(event);
			if (!execute) { return false; }  // veto
			execute = false;  // don't know yet

			if (event instanceof MouseEvent) {
				assert event.getSource() instanceof JTable;
				JTable table = (JTable) event.getSource();
				MouseEvent e = (MouseEvent) event;

				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				int col = table.columnAtPoint(point);

				// The true flag includes intercell spacing; the rectangle is in table coordinates,
				// like the event point.
				Rectangle cellRect = table.getCellRect(row, col, true);

				int h = cellRect.height;
				int x = cellRect.x + cellRect.width - h;
				int y = cellRect.y;
				Rectangle buttonRect = new Rectangle(x, y, h, h);

				execute = buttonRect.contains(point);
			}
			else {
				execute = true;
			}

			return execute;
		}
	}

	/**
	 * DialogFileEditor
	 */
	public static class DialogFileEditor extends CellEditor2
	{
		private ResourceTextField fileField;

		public DialogFileEditor()
		{
			JPanel panel = new JPanel(new BorderLayout(2, 0));

			fileField = new ResourceTextField((Resource2) null);
			panel.add(fileField, BorderLayout.CENTER);

			BrowseButton browseButton = new BrowseButton((Resource2) null);
			browseButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// The table is used only as the parent of the file dialog.
					Container container = SwingUtilities.getAncestorOfClass(JTable.class, browseButton);
					assert container != null;
					String title = "Select a file";
					// The current field text, through the File from getCellEditorValue, becomes
					// the dialog's suggestion; an empty field gives null.
					String suggestion = getCellEditorValue() != null ? getCellEditorValue().toString() : null;
					// Null filters and false are passed as they are; the call returns the chosen
					// path as a String.
					String file = FileDialogs.selectFileWithFilters(container, title, (Collection) null, suggestion, false);
					// A null or empty result leaves both the field and the edit untouched.
					if (StringUtils2.isNotEmpty(file)) {
						editor.setValue(file);
						stopCellEditing();
					}
				}
			});
			int h = fileField.getPreferredSize().height;
			browseButton.setPreferredSize(new Dimension(h, h));
			panel.add(browseButton, BorderLayout.EAST);

			fileField.setEditable(true);
			fileField.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					boolean gotEnter = e.getKeyCode() == KeyEvent.VK_ENTER;
					gotEnter &= e.getID() == KeyEvent.KEY_PRESSED;
					if (gotEnter) {
						stopCellEditing();
					}
				}
			});

			this.editor = new EditorListener()
			{
				@Override
				public void setValue(Object value)
				{
					fileField.setText(value != null ? value.toString() : null);
				}

				@Override
				public Object getCellEditorValue()
				{
					String text = fileField.getText();
					return StringUtils2.isNotEmpty(text) ? new File(text) : null;
				}

				@Override
				public boolean shouldSelectCell(EventObject event)
				{
					if (event instanceof MouseEvent) {
						MouseEvent e = (MouseEvent) event;
						return e.getID() != MouseEvent.MOUSE_DRAGGED;
					}
					return true;
				}
			};
			this.editorComponent = panel;
		}
	}

	/**
	 * Check box checkbox editor
	 */
	public static class CheckBoxEditor extends CellEditor2
	{
		public CheckBoxEditor()
		{
			// The component is set before the listener, because the listener's setValue and
			// getCellEditorValue cast it.
			editorComponent = new CheckBox((Resource2) null);

			this.editor = new EditorListener()
			{
				@Override
				public void setValue(Object value)
				{
					// A Boolean is taken as it is. A String counts as true only when it equals
					// "true" exactly, so "TRUE" or "yes" clears the box, as do null and any other
					// value.
					boolean newValue = false;
					if (value instanceof Boolean) {
						newValue = (boolean) value;
					}
					else if (value instanceof String) {
						String s = (String) value;
						newValue = s.equals("true");
					}
					((CheckBox) CheckBoxEditor.this.editorComponent).setSelected(newValue);
				}

				@Override
				public Object getCellEditorValue()
				{
					// Commits a Boolean taken from the box state.
					return ((CheckBox) CheckBoxEditor.this.editorComponent).isSelected();
				}
			};
			((CheckBox) editorComponent).addActionListener(editor);
			((CheckBox) editorComponent).setHorizontalAlignment(CheckBox.CENTER);
			((CheckBox) editorComponent).setVerticalAlignment(CheckBox.CENTER);
			((CheckBox) editorComponent).setBorderPainted(true);
			((CheckBox) editorComponent).setBorderPaintedFlat(true);
			// A click toggles the box and its action listener commits at once. Disabling focus
			// requests keeps a mouse click from moving focus onto the box.
			editorComponent.setRequestFocusEnabled(false);
		}

		/**
		 * This is used to make sure the user clicks IN the checkbox, not just on the colored background.
		 */
		@Override
		public boolean isCellEditable(EventObject event)
		{
			// The superclass checks the click count first. For a mouse event only a fixed 17 by 17
			// square centred in the cell starts editing; a cell at x=0, y=40, width 100, height 21
			// gives the square at x=41, y=42, covering x 41 to 57 and y 42 to 58.
			boolean execute = super.isCellEditable(event);
			if (!execute) { return false; }  // veto
			execute = false;  // don't know yet

			if (event instanceof MouseEvent) {
				assert event.getSource() instanceof JTable;
				JTable table = (JTable) event.getSource();
				MouseEvent e = (MouseEvent) event;

				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				int col = table.columnAtPoint(point);

				Rectangle cellRect = table.getCellRect(row, col, true);

				// 17 pixels is a fixed size here; it is not read from the component.
				int h = 17;
				int x = cellRect.x + (cellRect.width - h) / 2;
				int y = cellRect.y + (cellRect.height - h) / 2;
				Rectangle boxRect = new Rectangle(x, y, h, h);

				execute = boxRect.contains(point);
			}
			else {
				execute = true;
			}

			return execute;
		}
	}

	/**
	 * Check box using Icons instead of graphics
	 */
	public static class IconCheckBoxEditor extends CheckBoxEditor
	{

		public IconCheckBoxEditor()
		{
			// The CheckBoxEditor constructor has already run and built a CheckBox with its own
			// listener. This constructor replaces both the component and the listener with a
			// radio-button pair.
			ResourceRadioButton radioButton = new ResourceRadioButton(null);
			editorComponent = radioButton;

			this.editor = new EditorListener()
			{
				@Override
				public void setValue(Object value)
				{
					boolean newValue = false;
					if (value instanceof Boolean) {
						newValue = (boolean) value;
					}
					else if (value instanceof String) {
						String s = (String) value;
						// The same string rule applies: only the exact text "true" selects the
						// button.
						newValue = s.equals("true");
					}
					((ResourceRadioButton) editorComponent).setSelected(newValue);
				}

				@Override
				public Object getCellEditorValue()
				{
					return ((ResourceRadioButton) editorComponent).isSelected();
				}
			};
			// A click commits at once through the listener's actionPerformed. The inherited
			// isCellEditable still limits mouse clicks to the centred 17-pixel square.
			radioButton.addActionListener(editor);
			radioButton.setHorizontalAlignment(CheckBox.CENTER);
			radioButton.setVerticalAlignment(CheckBox.CENTER);
			radioButton.setBorderPainted(true);
			editorComponent.setRequestFocusEnabled(false);
		}
	}

	/**
	 * ComboBoxWithButton
	 * <p>
	 * A JComboBox painted to look like a combo box with a button, without the click reaction.
	 */
	@SuppressWarnings("WeakerAccess")
	public static class ComboBoxWithButton extends JComboBox
	{
		/**
		 * ButtonStyle
		 */
		enum ButtonStyle
		{
			/**
			 * Arrow paints the arrow button taken from a real ResourceComboBox; Dots paints an
			 * image of a BrowseButton.
			 */
			Arrow,
			Dots,
			;

			public static ButtonStyle fromName(String name)
			{
				// Enum.valueOf needs the exact constant name, such as "Dots"; any other name
				// throws IllegalArgumentException.
				return Enum.valueOf(ButtonStyle.class, name);
			}
		}

		private ButtonStyle buttonStyle = ButtonStyle.Arrow;
		/**
		 * Draws the selected item when the renderer is not a StyledLabel. paint sizes and paints
		 * it directly; it is not added as a child here.
		 */
		private StyledLabel label;
		/**
		 * False until setShowButton(true) is called. While it is false only the button's
		 * background square is filled.
		 */
		private boolean showButton;
		private boolean labelEnabled = true;
		/**
		 * Cached image of a browse button, rebuilt whenever the size it needs changes.
		 */
		private Icon dotsIcon;
		/**
		 * Static, so one arrow button taken from a ResourceComboBox is reused for painting by
		 * every instance.
		 */
		private static JButton arrowButton;

		public ComboBoxWithButton()
		{
			label = new StyledLabel();  // use style
			label.setOpaque(true);
			label.setBorder(null);
		}

		public StyledLabel getStyledLabel()
		{
			return label;
		}

		public void setShowButton(boolean showButton)
		{
			this.showButton = showButton;
		}

		public void setLabelEnabled(boolean b)
		{
			labelEnabled = b;
		}

		public ButtonStyle getButtonStyle()
		{
			return buttonStyle;
		}

		public void setButtonStyle(ButtonStyle someButtonStyle)
		{
			buttonStyle = someButtonStyle;
		}

		/**
		 * Get our selected item.
		 * @overrides JComboBox
		 */
		@Override
		public String getToolTipText(MouseEvent me)
		{
			// The tooltip is the selected item's text wherever the mouse is, or null when nothing
			// is selected.
			Object selectedItem = getSelectedItem();
			return selectedItem != null ? selectedItem.toString() : null;
		}

		/**
		 * Paint our simple ComboBoxWithButton appearance.
		 * @overrides JComboBox
		 */
		@Override
		public void paint(Graphics g)
		{
			// Preflight

			Graphics2D g2 = (Graphics2D) g;

			// Draw background.

			g2.setColor(getBackground());
			// The whole area is filled with the background first, because this paint does not call
			// the JComboBox painting and nothing else would fill it.
			Rectangle bgRect = new Rectangle(0, 0, getWidth(), getHeight());
			g2.fill(bgRect);

			// Draw label.

			Insets insets = getInsets();
			// Inner width and height, never negative. For example, a 120 by 22 combo with 1-pixel
			// insets gives w=118 and h=20, so the label gets 98 pixels and the button a 20 by 20
			// square.
			int w = Math.max(getWidth() - insets.left - insets.right, 0);
			int h = Math.max(getHeight() - insets.top - insets.bottom, 0);
			int labelWidth = w - h;  // h for button
			// The label is skipped when no width is left after the square button is reserved.
			if (labelWidth > 0 && h > 0) {
				label.setBackground(getBackground());
				label.setForeground(getForeground());

				// Can use getModel().getElementAt(getSelectedIndex()) or getSelectedItem()
				label.setText(getSelectedItem() != null ? getSelectedItem().toString() : null);
				label.setEnabled(labelEnabled);
				AffineTransform transform = g2.getTransform();
				g2.translate(insets.left, insets.top);
				label.setBounds(0, 0, labelWidth, h);
				// When the renderer is a StyledLabel it draws the item, so its styling shows; the
				// new JList only fills the list argument. Otherwise this combo's own label is
				// painted.
				if (getRenderer() instanceof StyledLabel) {
					// Focus styling is used only while this combo has focus and its popup is
					// closed.
					boolean hasFocus = this.hasFocus() && !isPopupVisible();
					@SuppressWarnings("unchecked")
					Component comp = getRenderer().getListCellRendererComponent(new JList(), getSelectedItem(), getSelectedIndex(), hasFocus, false);
					comp.setBounds(0, 0, labelWidth, h);
					comp.paint(g);
				}
				else {
					label.paint(g);
				}
				// Restores the transform so that the button is placed from the component's origin.
				g2.setTransform(transform);
			}

			// Draw button.

			if (h > 0) {
				g2.setColor(getBackground());
				AffineTransform transform = g2.getTransform();
				// The square button area sits at the right edge inside the right inset and is
				// centred vertically. With the example above, x = 120 - 1 - 20 = 99 and y = (22 -
				// 20) / 2 = 1.
				Rectangle buttonBg = new Rectangle(getWidth() - insets.right - h, (getHeight() - h) / 2, h, h);  // insets.left for left
				g2.translate(buttonBg.x, buttonBg.y);
				g2.fillRect(0, 0, h, h);

				if (showButton) {
					if (buttonStyle == ButtonStyle.Arrow) {
						// Search from actual ResourceComboBox
						if (arrowButton == null) {
							ResourceComboBox rcb = new ResourceComboBox((Resource2) null);
							for (Component comp : rcb.getComponents()) {
								if (comp instanceof JButton) {
									arrowButton = (JButton) comp;
									break;
								}
							}
						}

						if (arrowButton != null) {
							// The arrow button is sized to its preferred size and centred in the
							// square; with h=20 and a preferred size of 16 by 18, it moves by 2
							// across and 1 down.
							arrowButton.setSize(arrowButton.getPreferredSize());
							Dimension prefSize = arrowButton.getPreferredSize();
							g2.translate((h - prefSize.width) / 2, (h - prefSize.height) / 2);
							arrowButton.setSize(prefSize);
							arrowButton.paint(g2);
						}
					}
					else if (buttonStyle == ButtonStyle.Dots) {
						// PaintIcon
						int iw = h;
						int ih = h;
						// The image is rebuilt only when it is missing or its size differs from
						// the square, for example after the row height changes.
						if (dotsIcon == null || dotsIcon.getIconWidth() != iw || dotsIcon.getIconHeight() != ih) {
							BrowseButton browseButton = new BrowseButton((Resource2) null);
							// The button is a child only while it is painted into the image, and
							// is removed right after, so it does not stay among this combo's
							// children.
							this.add(browseButton);
							browseButton.setBounds(0, 0, iw, ih);
							browseButton.validate();
							BufferedImage image = ImageUtils.createImage(iw, ih);
							Graphics2D imageGraphics = image.createGraphics();
							browseButton.paint(imageGraphics);
							imageGraphics.dispose();
							this.remove(browseButton);

							// Convert it
							dotsIcon = new ImageIcon(image);
						}
						// The icon is drawn at the square's origin, which the translation above
						// has already moved to.
						dotsIcon.paintIcon(this, g2, 0, 0);
					}
				}

				g2.setTransform(transform);
			}

			// Only the border is painted over the drawing. JComboBox's own UI painting and its
			// children are not painted, so the look comes entirely from this method.
			super.paintBorder(g);
		}
	}

	/**
	 * ComboBoxRenderer
	 */
	public static class ComboBoxRenderer extends BaseCellRenderer
	{
		public ComboBoxRenderer()
		{
			// The renderer's shared component is a drawn combo, so the cell looks like a combo box
			// without being one.
			super(new ComboBoxWithButton());
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The drawn button appears only on editable cells, after the base class has set the
			// colours and the value.
			boolean showButton = table.isCellEditable(row, column);
			((ComboBoxWithButton) comp).setShowButton(showButton);
			return comp;
		}

		/**
		 * The combo holds exactly one item, the cell value. Adding it to the default model just
		 * emptied by removeAllItems also selects it, and the selected item is what paint draws.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void setValue(Object value)
		{
			((ComboBoxWithButton) component).removeAllItems();
			((ComboBoxWithButton) component).addItem(value);
		}

		/**
		 * Exposes the label so callers can style the text that is drawn when the renderer is not a
		 * StyledLabel.
		 */
		protected StyledLabel getStyledLabel()
		{
			return ((ComboBoxWithButton) component).getStyledLabel();
		}
	}

	/**
	 * ComboBoxCellRenderer
	 */
	public static class ComboBoxCellRenderer extends DefaultTableCellRenderer
	{
		/**
		 * One combo is reused for every cell, so each call sets the model, colours, font, border
		 * and button flag again.
		 */
		private ComboBoxWithButton comboBox = new ComboBoxWithButton();

		public ComboBoxCellRenderer()
		{
			// Dots is this renderer's default style; useArrowStyle switches it.
			useDotsStyle();
		}

		public void useArrowStyle()
		{
			comboBox.setButtonStyle(ComboBoxWithButton.ButtonStyle.Arrow);
		}

		public void useDotsStyle()
		{
			comboBox.setButtonStyle(ComboBoxWithButton.ButtonStyle.Dots);
		}

		@SuppressWarnings("unchecked")
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
													   boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The DefaultTableCellRenderer call is made for its side effects: it sets the
			// selection colours, font and focus border on this label, and those are copied to the
			// combo below.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if (value instanceof Object[])  // process multi
			{
				// An array value is shown as one string joined by CollectionUtils.join.
				value = CollectionUtils.join((Object[]) value);
			}

			// A new one-item model holding the value is built on each call, and its item is then
			// selected for painting.
			comboBox.setModel(new DefaultComboBoxModel<>(new Object[] {value}));
			comboBox.setSelectedItem(value);

			comboBox.setForeground(getForeground());
			comboBox.setBackground(getBackground());
			comboBox.setFont(getFont());
			comboBox.setBorder(getBorder());

			// Read-only cells get no drawn button, only its background square.
			boolean showButton = table.isCellEditable(row, column);
			comboBox.setShowButton(showButton);

			return comboBox;
		}
	}

	/**
	 * ComboCellEditor
	 */
	public static class ComboCellEditor extends CellEditor2
	{
		@SuppressWarnings("unchecked")
		public ComboCellEditor()
		{
			// Uses the same drawn combo as the renderers, so the edited cell looks like the
			// rendered one.
			editorComponent = new ComboBoxWithButton();
			// The standard Swing client property that tells the combo UI it is serving as a table
			// cell editor.
			editorComponent.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);

			this.editor = new EditorListener()
			{
				// Selecting the value makes it what paint shows and what getCellEditorValue
				// returns.
				@Override
				public void setValue(Object value)
				{
					((ComboBoxWithButton) editorComponent).setSelectedItem(value);
				}

				@Override
				public Object getCellEditorValue()
				{
					// Commits the selected item as it is, with no conversion.
					return ((ComboBoxWithButton) editorComponent).getSelectedItem();
				}

				@Override
				public boolean shouldSelectCell(EventObject event)
				{
					if (event instanceof MouseEvent) {
						MouseEvent e = (MouseEvent) event;
						return e.getID() != MouseEvent.MOUSE_DRAGGED;
					}
					return true;
				}

				@Override
				public boolean stopCellEditing()
				{
					// For an editable combo, actionPerformed makes the combo take the text typed
					// into its editor as the selected item before the stop fires. A non-editable
					// combo already holds its selection.
					if (((ComboBoxWithButton) editorComponent).isEditable()) {
						// Commit edited value.
						((ComboBoxWithButton) editorComponent).actionPerformed(new ActionEvent(ComboCellEditor.this, 0, ""));
					}
					// The superclass version fires editing stopped, and the table then reads the
					// selected item.
					return super.stopCellEditing();
				}
			};
			((ComboBoxWithButton) editorComponent).addActionListener(editor);

			// hide button
			((ComboBoxWithButton) editorComponent).setUI(new BasicComboBoxUI()
			{
				// The arrow button created for this UI reports a width of 0, so the combo's layout
				// reserves no room for it. Choosing an item fires the combo's action, and the
				// listener added above then commits the edit.
				@Override
				protected JButton createArrowButton()
				{
					return new JButton()
					{
						@Override
						public int getWidth()
						{
							// Only the reported width is changed; the button object still exists
							// inside the combo.
							return 0;
						}
					};
				}
			});
		}

		/**
		 * Gives the combo box of the editor the choices of the model.
		 */
		public void setModel(javax.swing.ComboBoxModel model)
		{
			((ComboBoxWithButton) editorComponent).setModel(model);
		}

		/**
		 * Limits mouse editing to the button area at the right of the cell.
		 */
		@Override
		public boolean isCellEditable(EventObject event)
		{
			// The same right-end square rule as MultiFileEditor: for a cell at x=0 with width 120
			// and height 18, a click counts when x is at least 102 and below 120. Events that are
			// not mouse events pass once the superclass allows them.
			boolean execute = super.isCellEditable(event);
			if (!execute) { return false; }  // veto
			execute = false;  // don't know yet

			if (event instanceof MouseEvent) {
				assert event.getSource() instanceof JTable;
				JTable table = (JTable) event.getSource();
				MouseEvent e = (MouseEvent) event;

				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				int col = table.columnAtPoint(point);

				Rectangle cellRect = table.getCellRect(row, col, true);

				int h = cellRect.height;
				int x = cellRect.x + cellRect.width - h;
				int y = cellRect.y;
				Rectangle buttonRect = new Rectangle(x, y, h, h);

				execute = buttonRect.contains(point);
			}
			else {
				execute = true;
			}

			return execute;
		}

		/**
		 * Same as setModel; the raw ComboBoxModel is passed to the generic combo without a type
		 * check.
		 */
		@SuppressWarnings("unchecked")
		public void setModel3(ComboBoxModel model)
		{
			((ComboBoxWithButton) editorComponent).setModel(model);
		}
	}

	/**
	 * Combo editor of an array valued cell: the items of the array are the choices, and the one
	 * picked, or typed, is the value.
	 */
	public static class ComboBoxCellEditor extends ComboCellEditor
	{
		@SuppressWarnings("unchecked")
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// An array value becomes the list of choices. For example, {"fast", "small"} offers
			// both and preselects "fast"; an empty array offers nothing and passes null on. Any
			// other value keeps the current model and is only selected.
			if (value instanceof Object[]) {
				Object[] items = (Object[]) value;
				setModel3(new DefaultComboBoxModel<Object>(items));
				value = items.length > 0 ? items[0] : null;
			}
			// The superclass pushes the chosen value into the combo and copies the renderer's
			// background and border.
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		/**
		 * Takes the choices and the selection of the given combo box.
		 */
		public void setComboBox(JComboBox<?> comboBox)
		{
			// The selection is read before the model is taken over and then applied to the
			// editor's combo, so the editor starts on the same item as the given box.
			Object selected = comboBox.getSelectedItem();
			// The model object itself is shared with the given box; it is not copied.
			setModel3(comboBox.getModel());
			((ComboBoxWithButton) editorComponent).setSelectedItem(selected);
		}
	}

	/**
	 * TextFieldRenderer
	 */
	public static class TextFieldRenderer extends BaseCellRenderer
	{
		public TextFieldRenderer()
		{
			// The clear button is turned off for rendering.
			super(new ResourceTextField((Resource2) null));
			((ResourceTextField) component).setClearButtonEnabled(false);
		}

		/**
		 * Null shows as empty text; any other value is shown through toString.
		 */
		@Override
		protected void setValue(Object value)
		{
			((ResourceTextField) component).setText(value == null ? "" : value.toString());
		}
	}

	/**
	 * TextFieldRenderer with trailing alignment
	 */
	public static class RightAlignedTextFieldRenderer extends TextFieldRenderer
	{
		/**
		 * TRAILING places the text at the right edge in left-to-right layouts.
		 */
		public RightAlignedTextFieldRenderer()
		{
			((ResourceTextField) component).setHorizontalAlignment(SwingConstants.TRAILING);
		}
	}

	/**
	 * Renders a cell as a combo box whose button, shown on editable cells, is the hotspot that
	 * opens the editor; the hand cursor shows over it.
	 */
	public static class HotspotRenderer extends BaseCellRenderer implements CursorProvider
	{
		public HotspotRenderer()
		{
			// Uses the Dots style, so the hotspot shows as a browse button image.
			super(new ComboBoxWithButton());
			((ComboBoxWithButton) component).setButtonStyle(ComboBoxWithButton.ButtonStyle.Dots);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The button is shown only on editable cells, matching the hotspot in getCursorAt.
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			((ComboBoxWithButton) component).setShowButton(table.isCellEditable(row, column));
			return c;
		}

		/**
		 * An array is joined into one string; the combo then gets a one-item model with that value
		 * selected, which paint draws.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void setValue(Object value)
		{
			if (value instanceof Object[]) {
				value = CollectionUtils.join((Object[]) value);
			}
			ComboBoxWithButton comboBox = (ComboBoxWithButton) component;
			comboBox.setModel(new DefaultComboBoxModel<>(new Object[] {value}));
			comboBox.setSelectedItem(value);
		}

		/**
		 * Hand cursor over the button area at the right of an editable cell.
		 */
		@Override
		public Cursor getCursorAt(Point location, Rectangle cellRect, boolean isEditable)
		{
			// The location is compared with a rectangle that starts at 0, so it is taken in cell
			// coordinates. For an editable 150 by 20 cell, the hand shows for x from 130 to 149;
			// elsewhere, and on read-only cells, null is returned.
			if (isEditable) {
				int h = cellRect.height;
				return new Rectangle(cellRect.width - h, 0, h, h).contains(location)
						? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null;
			}
			return null;
		}
	}

	/**
	 * Right aligned text renderer, for numbers, whose editable cells are hotspots: the hand cursor
	 * shows over them, to tell that a click edits the value.
	 */
	public static class RightAlignedHotspotRenderer extends RightAlignedTextFieldRenderer implements CursorProvider
	{
		@Override
		public Cursor getCursorAt(Point location, Rectangle cellRect, boolean isEditable)
		{
			// The whole editable cell is the hotspot; read-only cells get null.
			return isEditable ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null;
		}
	}

	/**
	 * TextCellRenderer, shows a pencil icon on editable cells
	 */
	public static class TextCellRenderer extends BaseCellRenderer implements CursorProvider
	{
		public TextCellRenderer()
		{
			// BorderlessTextField draws a pencil at its right edge unless the icon is hidden.
			super(new BorderlessTextField());
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The pencil is hidden on read-only cells; this runs after the superclass has applied
			// the colours and the value.
			BorderlessTextField textField = (BorderlessTextField) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			textField.setIconHidden(!table.isCellEditable(row, column));
			return textField;
		}

		/**
		 * Null shows as empty text.
		 */
		@Override
		protected void setValue(Object value)
		{
			((BorderlessTextField) component).setText(value == null ? "" : value.toString());
		}

		/**
		 * Hand cursor over the icon area at the right of an editable cell.
		 */
		@Override
		public Cursor getCursorAt(Point location, Rectangle cellRect, boolean inClickArea)
		{
			// When the third argument is true, the square at the right end, as wide as the cell is
			// high, gives the hand cursor; otherwise null is returned.
			if (inClickArea) {
				int h = cellRect.height;
				return new Rectangle(cellRect.width - h, 0, h, h).contains(location)
						? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null;
			}
			return null;
		}
	}

	/**
	 * TextCellRenderer with trailing alignment
	 */
	public static class RightAlignedTextCellRenderer extends TextCellRenderer
	{
		/**
		 * Only the text alignment changes; the pencil stays at the right edge.
		 */
		public RightAlignedTextCellRenderer()
		{
			((BorderlessTextField) component).setHorizontalAlignment(SwingConstants.TRAILING);
		}
	}

	/**
	 * LabelRenderer
	 */
	public static class LabelRenderer extends BaseCellRenderer
	{
		public LabelRenderer()
		{
			// A plain JLabel as the shared component, styled by the base class.
			super(new JLabel());
		}

		/**
		 * Null shows as empty text.
		 */
		@Override
		protected void setValue(Object value)
		{
			((JLabel) component).setText(value == null ? "" : value.toString());
		}
	}

	/**
	 * IconLabel
	 */
	private static class IconLabel extends DefaultTableCellRenderer
	{
		/**
		 * Icon drawn at the right edge. FileTextRenderer and FileListRenderer set and clear it
		 * directly.
		 */
		private Icon icon;

		/**
		 * @overrides JLabel
		 */
		@Override
		protected void paintComponent(Graphics g)
		{
			if (icon != null) {
				// print label over the icon
				Rectangle rectangle = getBounds();
				// The icon's left edge. For a width of 200, a 16 by 16 icon and a height of 20,
				// iconX = 184 and y = round((20 - 16) / 2) = 2; a component narrower than the icon
				// gives iconX = 0.
				int iconX = Math.max(0, rectangle.width - icon.getIconWidth());

				// paint background
				g.setColor(getBackground());
				// The background under the icon is filled here, because the label painting below
				// covers only the narrowed width.
				g.fillRect(iconX, 0, icon.getIconWidth(), rectangle.height);

				// paint the icon at the end
				int y = Math.round((rectangle.height - Math.min(rectangle.height, icon.getIconHeight())) / 2f);
				// The icon is drawn first. The label then paints with its width narrowed to iconX,
				// so the text stops before the icon, and the original bounds are restored
				// afterwards.
				icon.paintIcon(this, g, iconX, y);

				// limit the label bounds

				setBounds(rectangle.x, rectangle.y, iconX, rectangle.height);

				// paint the label.
				super.paintComponent(g);

				// restore bounds
				setBounds(rectangle);
			}
			else {
				// Without an icon the label paints normally over its full width.
				super.paintComponent(g);
			}
		}
	}

	/**
	 * FileTextRenderer
	 */
	public static class FileTextRenderer extends BaseCellRenderer
	{
		public FileTextRenderer()
		{
			// Uses IconLabel so a browse-button image can sit at the right of the path text.
			super(new IconLabel());
		}

		/**
		 * @overrides BaseCellRenderer
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The icon is a picture of a browse button, built lazily and kept on the shared label.
			// It is rebuilt whenever it is null, including after clearIconIfNotEditable has
			// dropped it for a read-only cell.
			if (((IconLabel) component).icon == null) {
				// Draw an icon

				// Create a browse button
				BrowseButton browseButton = new BrowseButton((Resource2) null);
				// The button is a child of the label only while it is painted into the image; it
				// is removed right after.
				this.component.add(browseButton);

				// size it based on preferred size
				Dimension size = browseButton.getPreferredSize();
				// border it with the row height
				size.height = table.getRowHeight() - 4;
				// The size follows the table row height: a row height of 24 and a 30-pixel
				// preferred width give a height of 20 and a width of min(26, 20) = 20.
				size.width = Math.min(size.width - 4, size.height);
				browseButton.setBounds(0, 0, size.width, size.height);
				// validate and paint
				browseButton.validate();
				BufferedImage image = ImageUtils.createImage(size.width, size.height);
				Graphics2D g2 = image.createGraphics();
				browseButton.paint(g2);
				g2.dispose();

				// remove button
				this.component.remove(browseButton);

				// Convert it
				((IconLabel) component).icon = new ImageIcon(image);
			}

			// Base styling and setValue run after the icon exists.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// This has to come after the base styling so the red is not overwritten. The cast
			// expects a String or null, and a null or empty path leaves the colour unchanged.
			markMissingFile((String) value, component);

			// Runs last, so the icon is removed before this cell is painted, and the next call
			// rebuilds it when needed.
			clearIconIfNotEditable(table, row, column);
			return component;
		}

		/**
		 * Drops the icon for non-editable cells of a TclObjectTreeTable.
		 */
		private void clearIconIfNotEditable(JTable table, int row, int column)
		{
			// This happens only in a TclObjectTreeTable; in other tables read-only cells keep the
			// icon.
			if (table instanceof TclObjectTreeTable && !table.isCellEditable(row, column)) {
				if (((IconLabel) component).icon != null) {
					((IconLabel) component).icon = null;
				}
			}
		}

		/**
		 * @overrides BaseCellRenderer
		 */
		@Override
		protected void setValue(Object value)
		{
			((IconLabel) component).setText(value == null ? "" : value.toString());
		}
	}

	/**
	 * FileListRenderer
	 */
	public static class FileListRenderer extends BaseCellRenderer
	{
		public FileListRenderer()
		{
			super(new IconLabel());
		}

		/**
		 * @overrides BaseCellRenderer
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The same lazily built browse-button icon as FileTextRenderer, kept on this
			// renderer's own label.
			if (((IconLabel) component).icon == null) {
				// Draw an icon

				// Create a browse button
				BrowseButton browseButton = new BrowseButton((Resource2) null);
				this.component.add(browseButton);

				// size it based on preferred size
				Dimension size = browseButton.getPreferredSize();
				// border it with the row height
				size.height = table.getRowHeight() - 4;
				// With a row height of 18, the image is 14 high and at most 14 wide.
				size.width = Math.min(size.width - 4, size.height);
				browseButton.setBounds(0, 0, size.width, size.height);
				// validate and paint
				browseButton.validate();
				BufferedImage image = ImageUtils.createImage(size.width, size.height);
				Graphics2D g2 = image.createGraphics();
				browseButton.paint(g2);
				g2.dispose();

				// remove button
				this.component.remove(browseButton);

				// Convert it
				((IconLabel) component).icon = new ImageIcon(image);
			}

			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Only the first element of a list is checked.
			if (value instanceof String) {
				// A single path is checked directly.
				markMissingFile((String) value, component);
			}
			else if (value instanceof String[]) {
				// For a list only the first path decides the red colour; an empty array checks "",
				// which leaves the colour as it is.
				String firstFile = ((String[]) value).length > 0 ? ((String[]) value)[0] : "";
				markMissingFile(firstFile, component);
			}

			clearIconIfNotEditable(table, row, column);
			return component;
		}

		/**
		 * Drops the icon for non-editable cells of a TclObjectTreeTable.
		 */
		private void clearIconIfNotEditable(JTable table, int row, int column)
		{
			// Same rule as in FileTextRenderer: only read-only cells of a TclObjectTreeTable lose
			// the icon.
			if (table instanceof TclObjectTreeTable && !table.isCellEditable(row, column)) {
				if (((IconLabel) component).icon != null) {
					((IconLabel) component).icon = null;
				}
			}
		}

		/**
		 * @overrides BaseCellRenderer
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void setValue(Object value)
		{
			// A String is shown as it is, an array shows its first element or nothing when empty,
			// any other value uses toString, and null shows empty.
			if (value instanceof String) {
				((IconLabel) component).setText(value == null ? "" : value.toString());
			}
			else if (value instanceof String[]) {
				String text = ((String[]) value).length > 0 ? ((String[]) value)[0] : "";
				((IconLabel) component).setText(text);
			}
			else {
				((IconLabel) component).setText(value == null ? "" : value.toString());
			}
		}
	}

	/**
	 * SelectedFile
	 */
	public static class SelectedFile
	{
		/**
		 * Filled outside this class; FileTextEditor reads it once the dialog's task ends.
		 */
		private File m_file;

		/**
		 * Package-private, so only code in this package can create one.
		 */
		SelectedFile()
		{
		}

		public void setFile(File file)
		{
			m_file = file;
		}

		public File getFile()
		{
			return m_file;
		}
	}

	/**
	 * ChosenFile
	 */
	public static class ChosenFile
	{
		/**
		 * The same role for the editors that open IncrementalRunDialog or QorSuggestionsDialog;
		 * its implicit constructor is public.
		 */
		private File m_file;

		public void setFile(File file)
		{
			m_file = file;
		}

		public File getFile()
		{
			return m_file;
		}
	}

	/**
	 * PathHolder
	 */
	public static class PathHolder
	{
		/**
		 * The path string that PathEditor reads after its dialog's task ends.
		 */
		private String path;

		public void setPath(String path)
		{
			this.path = path;
		}

		public String getPath()
		{
			return path;
		}
	}

	/** Decides whether a given mouse event gets delivered to the renderer/editor as
	 * a click on the button, or whether it is ignored. Callers may want to consume any such
	 * event. */
	static boolean isOverButton(Insets insets, MouseEvent e)
	{
		// The event has to come from a JTable; the cast fails otherwise.
		assert e.getSource() instanceof JTable;
		JTable table = (JTable) e.getSource();
		Point point = e.getPoint();
		int row = table.rowAtPoint(point);
		int col = table.columnAtPoint(point);
		// The cell rectangle is taken without spacing, as in getButtonBounds, whose result is
		// relative to the cell and is moved into table coordinates before the test. A cell at
		// (100, 40), 80 by 20, with insets (1, 3, 1, 3) gives a button at (3, 1) sized 74 by 18,
		// moved to (103, 41).
		Rectangle cellRect = table.getCellRect(row, col, false);
		Rectangle buttonRect = getButtonBounds(insets, table, row, col);
		buttonRect.translate(cellRect.x, cellRect.y);
		return buttonRect.contains(point);
	}

	/** Returns the bounds of the button at given table cell. */
	static Rectangle getButtonBounds(Insets insets, JTable table, int row, int col)
	{
		// The same rectangle, without spacing, that isOverButton uses, so the drawn button and the
		// hit test agree.
		Rectangle cellRect = table.getCellRect(row, col, false);
		int buttonX = 0, buttonY = 0;
		int buttonWidth = cellRect.width;
		int buttonHeight = cellRect.height;
		// Each axis drops its insets only when the cell is at least as large as both insets
		// together; otherwise the button spans the whole cell on that axis. A 5-pixel-wide cell
		// with left and right insets of 3 keeps x=0 and width 5.
		if (cellRect.width >= insets.left + insets.right) {
			buttonX = insets.left;
			buttonWidth = cellRect.width - insets.left - insets.right;
		}
		if (cellRect.height >= insets.top + insets.bottom) {
			buttonY = insets.top;
			buttonHeight = cellRect.height - insets.top - insets.bottom;
		}
		// Relative to the cell's top-left corner, not to the table.
		return new Rectangle(buttonX, buttonY, buttonWidth, buttonHeight);
	}

	/** Paints the component's text red when the given path names a file that does not exist. */
	public static void markMissingFile(String path, Component component)
	{
		// Null and empty paths are skipped, and File.exists is true for directories too, so only
		// paths that name nothing on disk turn red. This method only sets the colour and does not
		// reset it, so the caller's styling must reset it for the next cell.
		File file = StringUtils2.isNotEmpty(path) ? new File(path) : null;
		if (file != null && !file.exists()) {
			component.setForeground(Color.red);
		}
	}

	/**
	 * ButtonRenderer
	 * ----------------------------------------------------------------------------------------------------------------
	 */
	public static class ButtonRenderer extends BaseCellRenderer
	{
		/**
		 * Placed by hand on a panel with a null layout; getButtonBounds gives its position.
		 */
		protected JButton button;
		/**
		 * One listener per renderer, added to a table only when that table does not already hold
		 * it.
		 */
		private MouseListener mouseListener;

		public ButtonRenderer()
		{
			// The panel is the shared component that the base class styles; the button sits on it.
			super(new JPanel());
			component.setLayout(null);
			component.setOpaque(true);
			button = new JButton();
			component.add(button);
		}

		/** Override this in subclasses to add extra padding. */
		@SuppressWarnings("WeakerAccess")
		public Insets getInsets()
		{
			// By default these are the same insets as ButtonEditor.getInsets, so the rendered
			// button and the editing button get the same bounds.
			return new Insets(1, 3, 1, 3);
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, final int row, final int column)
		{
			Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The button is positioned before its text is set; the bounds depend only on the cell
			// and the insets.
			button.setBounds(getButtonBounds(getInsets(), table, row, column));
			button.setText(value != null ? value.toString() : null);
			boolean cellEditable = table.isCellEditable(row, column);
			// Read-only cells draw gray text.
			button.setForeground(cellEditable ? table.getForeground() : Color.gray);

			// The preferred size is the button's plus the insets: a 60 by 22 button with insets
			// (1, 3, 1, 3) gives 66 by 24.
			Dimension dbutton = button.getPreferredSize();
			// grab the insets on the JPanel
			Insets insets = getInsets();
			// create width and height of our component / cellrender
			int width = dbutton.width + insets.right + insets.left;
			int height = dbutton.height + insets.top + insets.bottom;
			component.setPreferredSize(new Dimension(width, height));

			// Prepare mouselistener, once per table
			if (!Arrays.asList(table.getListeners(MouseListener.class)).contains(mouseListener)) {
				// One listener is created and shared by every table that uses this renderer, and
				// it is added to a table only when that table does not already hold it.
				table.addMouseListener(mouseListener = mouseListener != null ? mouseListener : new MouseAdapter()
				{
					/**
					 * mousePressed
					 * Start drawing the button so that table.editCellAt can initialize by the renderer.
					 */
					@Override
					public void mousePressed(MouseEvent e)
					{
						Point point = e.getPoint();
						assert e.getSource() instanceof JTable;
						JTable source = (JTable) e.getSource();
						int row = source.rowAtPoint(point);
						int col = source.columnAtPoint(point);
						// The renderer is looked up for the pressed cell, so the listener ignores
						// cells that other renderers paint.
						javax.swing.table.TableCellRenderer cellRenderer = source.getCellRenderer(row, col);

						// Acts only when the pressed cell uses this renderer instance, dragging is
						// enabled on the table, the press is over the button and editCellAt
						// accepts the edit.
						if (ButtonRenderer.this == cellRenderer && source.getDragEnabled() && isOverButton(getInsets(), e) && source.editCellAt(row, col, e)) {
							e.consume();  // don't propagate to table
						}
					}

					/**
					 * mouseReleased
					 */
					@Override
					public void mouseReleased(MouseEvent e)
					{
						assert e.getSource() instanceof JTable;
						JTable source = (JTable) e.getSource();
						// A release ends any ButtonEditor edit on the source table; ButtonEditor
						// turns that stop into a cancel, so no value is written back.
						if (source.isEditing() && source.getCellEditor() instanceof ButtonEditor) {
							source.getCellEditor().stopCellEditing();
						}
					}
				});
			}

			return component;
		}
	}

	/**
	 * ToggleButtonRenderer
	 * ----------------------------------------------------------------------------------------------------------------
	 */
	public static class ToggleButtonRenderer extends BaseCellRenderer
	{
		protected JToggleButton toggleButton;
		/**
		 * Set on the first call only; see the listener below.
		 */
		private MouseListener mouseListener;

		public ToggleButtonRenderer()
		{
			super(new JPanel());
			component.setLayout(null);
			component.setOpaque(true);
			toggleButton = new JToggleButton();
			component.add(toggleButton);
		}

		/** Override this in subclasses to add extra padding. */
		@SuppressWarnings("WeakerAccess")
		public Insets getInsets()
		{
			return new Insets(1, 3, 1, 3);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// Start
			Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Set bounds with insets
			toggleButton.setBounds(getButtonBounds(getInsets(), table, row, column));
			// Set button text
			boolean boolValue = Boolean.TRUE.equals(value);
			// The text is "true" or "false" from the value. Only Boolean.TRUE selects the button;
			// any other value, including the String "true", shows false.
			toggleButton.setSelected(boolValue);
			toggleButton.setText(Boolean.toString(boolValue));
			// Set button color
			boolean cellEditable = table.isCellEditable(row, column);
			toggleButton.setForeground(cellEditable ? table.getForeground() : Color.gray);

			// Prepare size

			Dimension dbutton = toggleButton.getPreferredSize();
			// grab the insets on the JPanel
			Insets insets = getInsets();
			// create width and height of our component / cellrender
			int width = dbutton.width + insets.right + insets.left;
			// The preferred size is the button's plus the insets, as in ButtonRenderer.
			int height = dbutton.height + insets.top + insets.bottom;
			component.setPreferredSize(new Dimension(width, height));

			// Prepare mouselistener
			if (mouseListener == null) {
				// Created only on the first call. The listener refers to the table of that call
				// rather than the event source, so it acts on that table, and later tables using
				// this renderer get no listener.
				table.addMouseListener(mouseListener = new MouseAdapter()
				{
					/**
					 * mousePressed
					 */
					@Override
					public void mousePressed(MouseEvent e)
					{
						Point point = e.getPoint();
						int row = table.rowAtPoint(point);
						int col = table.columnAtPoint(point);
						javax.swing.table.TableCellRenderer cellRenderer = table.getCellRenderer(row, col);
						// Starts editing only on cells this renderer paints, with dragging
						// enabled, when the press is over the button.
						if (ToggleButtonRenderer.this == cellRenderer && table.getDragEnabled() && isOverButton(getInsets(), e) && table.editCellAt(row, col, e)) {
							e.consume();  // don't propagate to table
						}
					}

					/**
					 * mouseReleased
					 */
					@Override
					public void mouseReleased(MouseEvent e)
					{
						// A release stops a ToggleButtonEditor edit, which fires editing stopped,
						// so the toggle state is committed.
						if (table.isEditing() && table.getCellEditor() instanceof ToggleButtonEditor) {
							table.getCellEditor().stopCellEditing();
						}
					}
				});
			}

			return component;
		}

		@SuppressWarnings("WeakerAccess")
		public void setText(String text)
		{
			// Sets the shared button's text; the next render call replaces it with "true" or
			// "false".
			toggleButton.setText(text);
		}

		@SuppressWarnings("WeakerAccess")
		public void setSelected(boolean selected)
		{
			// The next render call resets the selection from the cell value.
			toggleButton.setSelected(selected);
		}
	}
	/**
	 * CheckBoxCellRenderer
	 * ----------------------------------------------------------------------------------------------------------------
	 */
	public static class CheckBoxCellRenderer extends BaseCellRenderer
	{
		/**
		 * Shown instead of the check box on read-only cells whose value is Boolean.TRUE.
		 */
		JComponent checkedComponent = new JLabel(Icons.CHECKMARK_BLACK.getIcon());
		/**
		 * An empty label shown on read-only cells with any other value.
		 */
		JComponent uncheckedComponent;

		public CheckBoxCellRenderer()
		{
			// The check box is the shared component, styled by the base class and used for
			// editable cells.
			super(new CheckBox((Resource2) null));
			this.checkedComponent.setOpaque(true);
			this.uncheckedComponent = new JLabel();
			this.uncheckedComponent.setOpaque(true);
			((CheckBox) component).setHorizontalAlignment(CheckBox.CENTER);
			((CheckBox) component).setVerticalAlignment(CheckBox.CENTER);
			((CheckBox) component).setBorderPainted(true);
			((CheckBox) component).setBorderPaintedFlat(true);
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, final int row, final int column)
		{
			JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Editable cells show the check box. Read-only cells swap in a label that copies the
			// background and border the base class just set; the foreground is not copied.
			final boolean cellEditable = table.isCellEditable(row, column);
			if (!cellEditable) {
				final JComponent choice = Boolean.TRUE.equals(value) ? this.checkedComponent : this.uncheckedComponent;
				choice.setBackground(comp.getBackground());
				choice.setBorder(comp.getBorder());
				comp = choice;
			}
			return comp;
		}

		/**
		 * Only Boolean.TRUE checks the box; null, false and the String "true" leave it clear.
		 */
		@Override
		protected void setValue(Object value)
		{
			((CheckBox) component).setSelected(Boolean.TRUE.equals(value));
		}
	}

	/**
	 * ToggleCellRenderer
	 * ----------------------------------------------------------------------------------------------------------------
	 */
	public static class ToggleCellRenderer extends BaseCellRenderer
	{
		/**
		 * Shown on read-only cells whose value is Boolean.TRUE.
		 */
		JComponent checkedComponent = new JLabel(Icons.CHECKMARK_BLACK.getIcon());
		/**
		 * Empty label for read-only cells with any other value.
		 */
		JComponent uncheckedComponent;

		public ToggleCellRenderer()
		{
			super(new ResourceRadioButton((Resource2) null));
			this.checkedComponent.setOpaque(true);
			this.uncheckedComponent = new JLabel();
			this.uncheckedComponent.setOpaque(true);
			((ResourceRadioButton) component).setHorizontalAlignment(ResourceRadioButton.CENTER);
			((ResourceRadioButton) component).setVerticalAlignment(ResourceRadioButton.CENTER);
			((ResourceRadioButton) component).setBorderPainted(true);
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, final int row, final int column)
		{
			// Same swap as CheckBoxCellRenderer, with a radio button for editable cells.
			JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			final boolean cellEditable = table.isCellEditable(row, column);
			if (!cellEditable) {
				final JComponent choice = Boolean.TRUE.equals(value) ? this.checkedComponent : this.uncheckedComponent;
				choice.setBackground(comp.getBackground());
				choice.setBorder(comp.getBorder());
				comp = choice;
			}
			return comp;
		}

		/**
		 * Only Boolean.TRUE selects the radio button.
		 */
		@Override
		protected void setValue(Object value)
		{
			((ResourceRadioButton) component).setSelected(Boolean.TRUE.equals(value));
		}
	}

	/**
	 * SelectionDialog
	 */
	private static class SelectionDialog extends BaseDialog
	{
		public SelectionDialog(Component parent, ResultList listSelector)
		{
			// The dialog's owner is the window that holds the parent. The list fills the centre
			// and the button row from buildButtonPanel goes below it.
			super(SwingUtilities.getWindowAncestor(parent), "Make Selection", true, OptionType.OK_CANCEL_OPTION);
			JPanel panel = new JPanel(new BorderLayout(6, 6));
			panel.add(listSelector);
			panel.add(buildButtonPanel(), BorderLayout.SOUTH);
			setContentPane(panel);
		}
	}

	/**
	 * ListCellEditor
	 * ----------------------------------------------------------------------------------------------------------------
	 */
	public static abstract class ListCellEditor<T> extends AbstractCellEditor implements ActionListener, TableCellEditor
	{
		/**
		 * The cell component while editing. It paints as the joined values rather than as a button
		 * face, and clicking it opens the selection dialog.
		 */
		private JButton button;
		private static final String EDIT_COMMAND = "edit";
		/**
		 * Created anew each time the dialog opens; the action from the dialog's primary button
		 * reads its selection.
		 */
		private ResultList listSelector;
		/**
		 * The current value of the edit, replaced when the dialog's primary button is pressed.
		 */
		private T[] selectedValues;
		private Class<T> componentType;
		/**
		 * The runtime array class of T, needed because Arrays.copyOf has to create T[] arrays and
		 * generic code cannot name that class.
		 */
		private Class<T[]> arrayType;

		// ************************************************* Implementation functions

		public abstract T[] getChoices();

		////////////////////////////////////////////////////////////////////////////////
		public ListCellEditor(Class<T> t)
		{
			this.componentType = t;
			try {
				// Builds the binary name of an array of the element class, such as
				// "[Ljava.lang.String;" for String, and loads that class.
				arrayType = (Class<T[]>) Class.forName("[L" + componentType.getName() + ";");
			}
			catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			assert arrayType.isArray() : "could not find array class type";

			button = new JButton()
			{
				public void paint(Graphics g)
				{
					// Paints the parent's background, then the joined selected values through a
					// temporary JLabel, so no button face or border shows.
					g.setColor(getParent().getBackground());
					g.fillRect(0, 0, getWidth(), getHeight());
					T values[] = getSelectedValues();
					String text = "";
					if (values != null) {
						text = CollectionUtils.join(values);
					}
					JLabel stringRenderer = new JLabel(text);
					stringRenderer.setBounds(getBounds());
					stringRenderer.paint(g);
				}
			};

			// The action command tells a click on this button apart from the dialog's primary
			// button, which calls actionPerformed too.
			button.setActionCommand(EDIT_COMMAND);
			button.addActionListener(this);
			button.setBorderPainted(false);
		}

		// ************************************************* Public functions

		public T[] getSelectedValues()
		{
			return selectedValues;
		}

		// ************************************************* Implement of AbstractCellEditor abstract

		/**
		 * Limit click area to only the button.
		 */
		@Override
		public boolean isCellEditable(EventObject event)
		{
			// The same right-end square rule as the other editors, applied after the superclass's
			// check.
			boolean execute = super.isCellEditable(event);
			if (!execute) { return false; }  // veto
			execute = false;  // don't know yet

			if (event instanceof MouseEvent) {
				assert event.getSource() instanceof JTable;
				JTable table = (JTable) event.getSource();
				MouseEvent e = (MouseEvent) event;

				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				int col = table.columnAtPoint(point);

				Rectangle cellRect = table.getCellRect(row, col, true);

				int h = cellRect.height;
				int x = cellRect.x + cellRect.width - h;
				int y = cellRect.y;
				Rectangle buttonRect = new Rectangle(x, y, h, h);

				execute = buttonRect.contains(point);
			}
			else {
				execute = true;
			}

			return execute;
		}

		// ************************************************* Implement of TableCellEditor abstract

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// The value is read from the table again instead of from the parameter. It must be a
			// non-null array whose elements fit arrayType, and it is copied, so edits do not touch
			// the model's array.
			T[] values = (T[]) table.getValueAt(row, column);
			selectedValues = Arrays.copyOf(values, values.length, arrayType);
			button.setText(CollectionUtils.join(selectedValues));
			return button;
		}

		// ************************************************* Implement of ActionListener abstract

		@SuppressWarnings("unchecked")
		@Override
		public void actionPerformed(ActionEvent e)
		{
			if (EDIT_COMMAND.equals(e.getActionCommand())) {
				// The choices are sorted in place, so T must be Comparable or sorting throws
				// ClassCastException, and the array returned by getChoices is reordered.
				T[] unSelected = getChoices();
				Arrays.sort(unSelected);
				T[] selected = getSelectedValues();

				listSelector = new ResultList(unSelected);
				listSelector.setUnusedTitle("Unused values");
				listSelector.setSelectedTitle("Selected values");
				for (T t : selected) {
					// Indexes are looked up in the sorted array, so the selection model lines up
					// with the list shown by ResultList.
					int index = Arrays.asList(unSelected).indexOf(t);
					listSelector.getSelectionModel().addSelectionInterval(index, index);
				}

				// The dialog's primary button calls this same actionPerformed with a different
				// command, and that branch copies the chosen values into selectedValues.
				SelectionDialog dialog = new SelectionDialog(button, listSelector);
				dialog.getPrimaryButton().addActionListener(this);

				dialog.setLocationRelativeTo(button);
				dialog.pack();
				// fireEditingStopped follows setVisible, so the table reads selectedValues as they
				// are at that point: updated if the primary button's action ran first, unchanged
				// otherwise.
				dialog.setVisible(true);
				fireEditingStopped();
			}
			else {
				// Any other command comes from the dialog's primary button, and the list's
				// selected values are copied into a new T[] of arrayType.
				Object[] aSelectedValues = listSelector.getSelectedValues();
				selectedValues = Arrays.copyOf(aSelectedValues, aSelectedValues.length, arrayType);
			}
		}

		/**
		 * Returns the selected values.
		 */
		@Override
		public Object getCellEditorValue()
		{
			// Returns the same array the editor holds, not a copy.
			return getSelectedValues();
		}
	}

	/**
	 * StringArrayCellEditor
	 */
	public static class StringArrayCellEditor extends ExComboBoxCellEditor
	{
		public ExComboBox createExComboBox()
		{
			// Supplies the box this editor uses: a string-array combo.
			return createStringArrayComboBox();
		}

		protected StringArrayExComboBox createStringArrayComboBox()
		{
			StringArrayExComboBox box = new StringArrayExComboBox();
			// Not editable, so no text can be typed into the box.
			box.setEditable(false);
			return box;
		}

		/**
		 * Limits mouse editing to the button area at the right of the cell.
		 */
		@Override
		public boolean isCellEditable(EventObject event)
		{
			// After the superclass allows the event, only a mouse click in the square at the right
			// end counts; other events pass.
			boolean execute = super.isCellEditable(event);
			if (!execute) { return false; }  // veto
			execute = false;  // don't know yet

			if (event instanceof MouseEvent) {
				assert event.getSource() instanceof JTable;
				JTable table = (JTable) event.getSource();
				MouseEvent e = (MouseEvent) event;

				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				int col = table.columnAtPoint(point);

				Rectangle cellRect = table.getCellRect(row, col, true);

				int h = cellRect.height;
				int x = cellRect.x + cellRect.width - h;
				int y = cellRect.y;
				Rectangle buttonRect = new Rectangle(x, y, h, h);

				execute = buttonRect.contains(point);
			}
			else {
				execute = true;
			}

			return execute;
		}
	}

	/**
	 * Base cell editor delegating to an EditorListener.
	 */
	public static class CellEditor2 extends AbstractCellEditor implements TableCellEditor
	{
		/**
		 * The component returned to the table. Each subclass constructor must set it, along with
		 * editor, before the table asks for an editor.
		 */
		protected JComponent editorComponent;
		/**
		 * Every CellEditor call below is forwarded to it, so it must be set before use.
		 */
		protected EditorListener editor;
		/**
		 * The minimum mouse click count needed to start editing: 1 by default, 2 in
		 * TextCellEditor.
		 */
		protected int clickCount = 1;

		/**
		 * Private, so only classes nested in TableCells can extend it; each subclass constructor
		 * fills editorComponent and editor itself.
		 */
		private CellEditor2()
		{
		}

		/**
		 * Gives direct access to the editing component, the same object
		 * getTableCellEditorComponent returns.
		 */
		public Component getEditorComponent2()
		{
			return editorComponent;
		}

		/**
		 * Takes effect on the next isCellEditable check made through the EditorListener.
		 */
		public void setClickCount(int clickCount)
		{
			this.clickCount = clickCount;
		}

		@SuppressWarnings("SameReturnValue")
		public int getClickCount2()
		{
			return clickCount;
		}

		// Implementing the CellEditor Interface
		@Override
		public Object getCellEditorValue()
		{
			// Delegates, so the committed type depends on the listener: a File, a String, a
			// Boolean or a selected item.
			return editor.getCellEditorValue();
		}

		@Override
		public boolean isCellEditable(EventObject event)
		{
			return editor.isCellEditable(event);
		}

		@Override
		public boolean shouldSelectCell(EventObject event)
		{
			return editor.shouldSelectCell(event);
		}

		@Override
		public boolean stopCellEditing()
		{
			return editor.stopCellEditing();
		}

		@Override
		public void cancelCellEditing()
		{
			editor.cancelCellEditing();
		}

		// Implementing the TableCellEditor Interface
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// The value goes to the listener first, so the component shows it before any of the
			// styling below.
			editor.setValue(value);

			// Check boxes and combo boxes take the renderer's background and border.
			if (editorComponent instanceof JCheckBox ||
					editorComponent instanceof ComboBoxWithButton) {
				// For these component types the cell's renderer is asked for a focused rendering
				// of the same cell, and its background and border are copied so the editor matches
				// the rendered cell. A null renderer component leaves the editor non-opaque.
				Component renderer = table.getCellRenderer(row, column).getTableCellRendererComponent(table, value, isSelected, true, row, column);
				if (renderer != null) {
					editorComponent.setOpaque(true);
					editorComponent.setBackground(renderer.getBackground());
					if (renderer instanceof JComponent) {
						editorComponent.setBorder(((JComponent) renderer).getBorder());
					}
				}
				else {
					editorComponent.setOpaque(false);
				}
			}

			return editorComponent;
		}

		/**
		 * Inner class for Editor implementation
		 */
		public class EditorListener implements ActionListener, ItemListener, Serializable
		{
			/**
			 * Holds the value for listeners that do not override setValue and getCellEditorValue;
			 * listeners that override both keep the value in their component instead.
			 */
			protected Object value;

			protected EditorListener()
			{
			}

			public Object getCellEditorValue()
			{
				return value;
			}

			public void setValue(Object o)
			{
				value = o;
			}

			public boolean isCellEditable(EventObject event)
			{
				if (event instanceof MouseEvent) {
					// With clickCount 2, a single click returns false and a double click returns
					// true. Key events and other non-mouse events are accepted.
					return ((MouseEvent) event).getClickCount() >= clickCount;
				}
				return true;
			}

			@SuppressWarnings("SameReturnValue")
			public boolean shouldSelectCell(EventObject event)
			{
				return true;
			}

			@SuppressWarnings("SameReturnValue")
			public boolean canStartEditing(EventObject event)
			{
				return true;
			}

			@SuppressWarnings("SameReturnValue")
			public boolean stopCellEditing()
			{
				// Fires editing stopped on the enclosing CellEditor2; the table then reads
				// getCellEditorValue and removes the editor.
				fireEditingStopped();
				return true;
			}

			public void cancelCellEditing()
			{
				// Fires editing canceled; the table removes the editor without reading its value.
				fireEditingCanceled();
			}

			// Implementing the ActionListener Interface
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Goes through the outer stopCellEditing, which forwards back to this listener, so
				// a listener's own stopCellEditing override also runs on actions.
				CellEditor2.this.stopCellEditing();
			}

			// Implementing the ItemListener Interface
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Item changes commit through the same path as actions.
				CellEditor2.this.stopCellEditing();
			}
		}
	}

	/**
	 * BorderlessTextField
	 * ----------------------------------------------------------------------------------------------------------------
	 * A text field for table cells, showing a pencil or clear icon at its right side.
	 */
	private static class BorderlessTextField extends ResourceTextField
	{
		/**
		 * Fallback border for a security manager with no look-and-feel border, as in
		 * BaseCellRenderer.
		 */
		private static final Border defaultBorder = new PaddingBorder(1, 1, 1, 1);  // See cellNoFocusBorder in BasicTableUI.
		private static final Border noFocusBorder = new PaddingBorder(1, 1, 1, 1);  // Used in place of activeNoFocusBorder.
		/**
		 * Static and shared by every field of this class; see createDefaultBorder below.
		 */
		protected static Border activeNoFocusBorder = noFocusBorder;

		/**
		 * Width kept free for the icon. It is zero until the first paint that draws an icon, so
		 * the first layout leaves no room for it.
		 */
		private Dimension iconSize = new Dimension();
		// clear mode
		private boolean clearMode;
		/**
		 * When true, getInsets keeps no room for the icon and paint draws none.
		 */
		private boolean iconHidden;

		public BorderlessTextField()
		{
			// Built with a null resource; the clear button stays off until setClearMode(true).
			super((Resource2) null);
			setClearButtonEnabled(false);
			// super.setBorder is needed because this class's setBorder ignores every call, which
			// also drops the borders BaseCellRenderer tries to set on this component.
			super.setBorder(createDefaultBorder());
			putClientProperty("Clearable.ignoreWidth", true);
		}

		/**
		 * setClearMode
		 */
		@SuppressWarnings("WeakerAccess")
		public void setClearMode(boolean clearMode)
		{
			// Clear mode is on while the field is the active editor: the clear button is enabled
			// and the clear icon replaces the pencil.
			this.clearMode = clearMode;
			setClearButtonEnabled(clearMode);
		}

		/**
		 * setIconHidden
		 */
		@SuppressWarnings("WeakerAccess")
		public void setIconHidden(boolean iconHidden)
		{
			this.iconHidden = iconHidden;
		}

		/**
		 * @overrides JComponent
		 *
		 * We won't ever allow borders
		 */
		@SuppressWarnings("EmptyMethod")
		@Override
		public void setBorder(Border border)
		{
		}

		/**
		 * The same selection rules as BaseCellRenderer.createDefaultBorder, applied to this field
		 * with its own static fallbacks.
		 */
		private Border createDefaultBorder()
		{
			ComponentUI ui = UIManager.getUI(this);
			Border border = DefaultLookup.getBorder(this, ui, "Table.cellNoFocusBorder");

			if (System.getSecurityManager() != null) {
				if (border != null) {
					return border;
				}
				else {
					return defaultBorder;
				}
			}
			else if (border != null) {
				if (activeNoFocusBorder == null || activeNoFocusBorder == noFocusBorder) {
					return border;
				}
				else {
					return activeNoFocusBorder;
				}
			}
			return activeNoFocusBorder;
		}

		/**
		 * @overrides JComponent
		 *
		 * Reduces width
		 */
		@Override
		public Insets getInsets()
		{
			// A right inset of 1 plus a 16-pixel icon gives a right inset of 17, so the text stops
			// before the icon. A new Insets is created instead of changing the one from the
			// superclass.
			Insets insets = super.getInsets();
			if (!iconHidden) {
				insets = new Insets(insets.top, insets.left, insets.bottom, insets.right + iconSize.width);
			}
			return insets;
		}

		/**
		 * @overrides TextField
		 */
		@Override
		public void paint(Graphics g)
		{
			if (clearMode) {
				if (!hasFocus()) {
					// In clear mode, painting asks for focus whenever the field does not have it.
					this.requestFocusInWindow();
				}
			}
			// The field paints first, and the icon is drawn over it.
			super.paint(g);
			if (!iconHidden) {
				Rectangle iconBounds = null;
				try {
					if (clearMode) {
						if (StringUtils2.isNotEmpty(this.getText())) {
							// The clear icon shows only when there is text to clear.
							iconBounds = Icons.CLEAR.paintIcon(this, (Graphics2D) g);
						}
					}
					else {
						// Outside clear mode the pencil is drawn.
						iconBounds = Icons.PENCIL.paintIcon(this, (Graphics2D) g);
					}
				}
				catch (IOException ignore) {
				}

				// The drawn icon's size feeds getInsets on later layouts. A failed icon load is
				// ignored and leaves the previous size.
				if (iconBounds != null) {
					this.iconSize = iconBounds.getSize();
				}
			}
		}
	}

	/**
	 * TextCellEditor
	 * ----------------------------------------------------------------------------------------------------------------
	 */
	public static class TextCellEditor extends CellEditor2
	{
		public TextCellEditor()
		{
			// The same field type as TextCellRenderer, so the cell keeps its look when editing
			// starts.
			this.editorComponent = new BorderlessTextField();
			// A double click anywhere starts editing, and isCellEditable below also accepts a
			// single click on the icon square.
			this.clickCount = 2;

			this.editor = new EditorListener()
			{
				/**
				 * @overrides EditorListener
				 */
				@Override
				public void setValue(Object value)
				{
					((BorderlessTextField) editorComponent).setText(value != null ? value.toString() : "");
				}

				/**
				 * @overrides EditorListener
				 */
				@Override
				public Object getCellEditorValue()
				{
					// Commits the text as a String, which is empty when the field is empty.
					return ((BorderlessTextField) editorComponent).getText();
				}

				/**
				 * @overrides EditorListener
				 */
				@Override
				public boolean stopCellEditing()
				{
					((BorderlessTextField) editorComponent).setClearMode(false);
					// Clear mode is turned off before the stop fires, so the field stops showing
					// the clear icon and stops asking for focus when painted.
					return super.stopCellEditing();
				}
			};
			((BorderlessTextField) editorComponent).addActionListener(editor);
		}

		/**
		 * @overrides CellEditor2
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// Clear mode turns on each time editing starts. Enter in the field fires the
			// listener's actionPerformed, which commits.
			BorderlessTextField component = (BorderlessTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
			component.setClearMode(true);
			return component;
		}

		/**
		 * Also allows editing when the mouse hits the icon area at the right of the cell.
		 * @overrides CellEditor2
		 */
		@Override
		public boolean isCellEditable(EventObject anEvent)
		{
			// Accepts at once when the superclass does, that is on enough clicks or on a non-mouse
			// event. Otherwise a single click counts when it lands in the icon square: for a cell
			// at x=0 with width 150 and height 20, x from 130 to 149.
			boolean execute = super.isCellEditable(anEvent);
			if (execute) {
				return true;
			}

			// Reached only by a mouse event with too few clicks, or by a non-mouse event the
			// superclass rejected.
			execute = false;

			if (anEvent instanceof MouseEvent) {
				assert anEvent.getSource() instanceof JTable;
				JTable table = (JTable) anEvent.getSource();
				MouseEvent e = (MouseEvent) anEvent;

				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				int col = table.columnAtPoint(point);

				Rectangle cellRect = table.getCellRect(row, col, true);

				int h = cellRect.height;
				int x = cellRect.x + cellRect.width - h;
				int y = cellRect.y;
				Rectangle buttonRect = new Rectangle(x, y, h, h);

				execute = buttonRect.contains(point);
			}

			return execute;
		}
	}

	/**
	 * ButtonEditor
	 * ----------------------------------------------------------------------------------------------------------------
	 */
	public static class ButtonEditor extends CellEditor2
	{
		/**
		 * Placed by hand on a panel with a null layout, using getButtonBounds with this editor's
		 * insets.
		 */
		protected JButton button;

		public ButtonEditor()
		{
			// The panel is what the table installs; the button is its only child.
			editorComponent = new JPanel();
			editorComponent.setLayout(null);
			button = new JButton();
			editorComponent.add(button);

			this.editor = new EditorListener()
			{
				/**
				 * @overrides CellEditor2.EditorListener
				 */
				@Override
				public void cancelCellEditing()
				{
					// Called on mouseExited and on ButtonEditor.stopCellEditing
					Container container = (editorComponent != null) ? editorComponent.getParent() : null;
					// Acts only while the panel sits inside a JTable, that is while it is
					// installed. Otherwise the cancel does nothing, not even fire the event.
					if (container instanceof JTable) {
						// Dragging is restored only if getTableCellEditorComponent turned it off.
						if (dragWasEnabled) {
							((JTable) container).setDragEnabled(true);
						}
						super.cancelCellEditing();
						// Subclasses react here, after the cancel event. Because a stop becomes a
						// cancel, this editor fires no editing-stopped event.
						onEditFinished((JTable) container);
					}
				}

				/**
				 * Doesn't set value on commit, but cancels editing.
				 * @overrides CellEditor2.EditorListener
				 */
				@Override
				public boolean stopCellEditing()
				{
					// Called on mouseReleased and keyReleased
					cancelCellEditing();
					// Reports success although the edit was cancelled, so callers treat it as
					// stopped.
					return true;
				}
			};

			// A click fires actionPerformed, whose stopCellEditing here becomes a cancel and ends
			// the edit.
			button.addActionListener(this.editor);

			// Centred text; the button's size comes from getButtonBounds, not from a layout.
			button.setHorizontalAlignment(SwingConstants.CENTER);
			button.setVerticalAlignment(SwingConstants.CENTER);
			button.setBorderPainted(true);
			// Make sure that clicking on the button doesn't move focus to the button.
			button.setRequestFocusEnabled(false);

			editorComponent.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e)
				{
					if (e.getKeyCode() == KeyEvent.VK_SPACE) {
						// Space clicks the button and then sets its model to look rolled over,
						// pressed, selected and armed; any other key release ends the edit.
						button.doClick();
						button.getModel().setRollover(true);
						button.getModel().setPressed(true);
						button.getModel().setSelected(true);
						button.getModel().setArmed(true);
					}
					else {
						ButtonEditor.this.stopCellEditing();
					}
				}
			});

			button.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseReleased(MouseEvent e)
				{
					// Releasing the mouse on the button, or leaving it, ends the edit, which
					// cancels as above.
					ButtonEditor.this.stopCellEditing();
				}

				@Override
				public void mouseExited(MouseEvent e)
				{
					ButtonEditor.this.stopCellEditing();
				}
			});
		}

		/** Override this in subclasses to add extra padding. */
		@SuppressWarnings("SameReturnValue")
		public Insets getInsets()
		{
			// By default the same insets as ButtonRenderer, so the editing button covers the
			// rendered one.
			return new Insets(1, 3, 1, 3);
		}

		/**
		 * Extend following to prepare button
		 * @param table
		 * @param value
		 * @param row
		 * @param column
		 */
		@SuppressWarnings({"UnusedDeclaration", "SameReturnValue"})
		protected void prepareButton(JTable table, Object value, int row, int column)
		{
			// Default label text; subclasses override prepareButton to set their own text per
			// cell.
			setText("MOVEDOWN");
		}

		/**
		 * Override following to respond after edit response (run some event)
		 * @param table
		 */
		@SuppressWarnings("UnusedDeclaration")
		protected void onEditFinished(JTable table)
		{
		}

		/**
		 * Meant for prepareButton overrides.
		 */
		protected void setText(String text)
		{
			button.setText(text);
		}

		/**
		 * Extends CellEditor2
		 * Prepares button and component size.
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// call super
			Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);

			// The button is drawn pressed right away at its current size, which comes from the
			// previous edit, before prepareButton and the new bounds apply.
			Dimension size = button.getSize();
			button.getModel().setRollover(true);
			button.getModel().setArmed(true);
			button.getModel().setPressed(true);
			button.paintImmediately(new Rectangle(0, 0, size.width, size.height));

			// Called after the pressed painting and before the bounds are set, so subclasses
			// choose text and state for this cell.
			prepareButton(table, value, row, column);

			// Find bounds
			button.setBounds(getButtonBounds(getInsets(), table, row, column));

			// Copy colors
			editorComponent.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());

			// Disable drag during editing
			boolean dragEnabled = table.getDragEnabled();
			// The assignment records whether dragging was on, and dragging is then turned off for
			// the edit; cancelCellEditing turns it back on. ButtonRenderer's press listener starts
			// an edit only while dragging is enabled.
			if (dragWasEnabled = dragEnabled) {
				table.setDragEnabled(false);
			}

			return component;
		}

		// remembers whether dragging was enabled before editing
		private boolean dragWasEnabled;

		/**
		 * Mouse events must hit the button, key events must be the space key.
		 * @overrides CellEditor2
		 */
		@Override
		public boolean isCellEditable(EventObject anEvent)
		{
			// After the superclass's click-count check, a mouse event must land on the button as
			// computed by isOverButton with this editor's insets, and a key event must be the
			// space key. Other events pass.
			boolean execute = super.isCellEditable(anEvent);
			if (execute) {
				if (anEvent instanceof MouseEvent) {
					return TableCells.isOverButton(getInsets(), (MouseEvent) anEvent);
				}
				else if (anEvent instanceof KeyEvent) {
					return ((KeyEvent) anEvent).getKeyCode() == KeyEvent.VK_SPACE;
				}
				return true;
			}
			return false;
		}

	}

	/**
	 * ToggleButtonEditor
	 * ----------------------------------------------------------------------------------------------------------------
	 */
	public static class ToggleButtonEditor extends TableCells.CellEditor2
	{
		/**
		 * Placed by hand on a panel with a null layout, like ButtonEditor's button.
		 */
		protected JToggleButton toggleButton;

		public ToggleButtonEditor()
		{
			editorComponent = new JPanel();
			editorComponent.setLayout(null);
			toggleButton = new JToggleButton();
			editorComponent.add(toggleButton);

			this.editor = new EditorListener()
			{
				@Override
				public void setValue(Object value)
				{
					// The same Boolean or exact "true" rule as CheckBoxEditor;
					// getTableCellEditorComponent then sets the state again from the value.
					boolean newValue = false;
					if (value instanceof Boolean) {
						newValue = (boolean) value;
					}
					else if (value instanceof String) {
						String s = (String) value;
						newValue = s.equals("true");
					}
					toggleButton.setSelected(newValue);
				}

				@Override
				public Object getCellEditorValue()
				{
					// Commits the toggle state as a Boolean.
					return toggleButton.isSelected();
				}
			};
			// A click toggles the button, and its action commits at once through stopCellEditing,
			// which fires editing stopped.
			toggleButton.addActionListener(this.editor);

			toggleButton.setHorizontalAlignment(SwingConstants.CENTER);
			toggleButton.setVerticalAlignment(SwingConstants.CENTER);
			toggleButton.setBorderPainted(true);
			toggleButton.setRequestFocusEnabled(false);

			editorComponent.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e)
				{
					if (e.getKeyCode() == KeyEvent.VK_SPACE) {
						// Space toggles through doClick, which also fires the action and commits;
						// any other key release commits the current state.
						toggleButton.doClick();
					}
					else {
						ToggleButtonEditor.this.stopCellEditing();
					}
				}
			});
		}

		/** Override this in subclasses to add extra padding. */
		@SuppressWarnings("SameReturnValue")
		public Insets getInsets()
		{
			return new Insets(1, 3, 1, 3);
		}

		/**
		 * Extends CellEditor2
		 * Prepares button and component size.
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// The superclass has already run the listener's setValue and copied renderer styling
			// where it applies.
			Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);

			toggleButton.setBounds(getButtonBounds(getInsets(), table, row, column));

			// copy value
			boolean booleanValue = Boolean.TRUE.equals(value);
			// The selection is set again here with Boolean.TRUE.equals, after the listener's
			// setValue ran in the superclass, and the text below follows it.
			toggleButton.setSelected(booleanValue);

			// copy text
			toggleButton.setText(Boolean.toString(booleanValue));

			// Copy colors
			editorComponent.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());

			return component;
		}

		@SuppressWarnings("WeakerAccess")
		public void setText(String text)
		{
			// Changes only the editing button; the next getTableCellEditorComponent call resets
			// the text.
			toggleButton.setText(text);
		}

		@SuppressWarnings("WeakerAccess")
		public void setSelected(boolean selected)
		{
			// The next getTableCellEditorComponent call resets this from the cell value.
			toggleButton.setSelected(selected);
		}

		/**
		 * Mouse events must hit the button, key events must be the space key.
		 * @overrides CellEditor2
		 */
		@Override
		public boolean isCellEditable(EventObject anEvent)
		{
			// The same rule as ButtonEditor: after the click-count check, mouse events must hit
			// the button and key events must be the space key.
			boolean execute = super.isCellEditable(anEvent);
			if (execute) {
				if (anEvent instanceof MouseEvent) {
					return TableCells.isOverButton(getInsets(), (MouseEvent) anEvent);
				}
				else if (anEvent instanceof KeyEvent) {
					return ((KeyEvent) anEvent).getKeyCode() == KeyEvent.VK_SPACE;
				}
				return true;
			}
			return false;
		}
	}
}
