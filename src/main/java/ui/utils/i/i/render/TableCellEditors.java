/*
 * Cell editors and renderers built on JIDE grid classes that make table cells look like combo
 * boxes or radio buttons. ComboEditorRenderer asks a delegate StyledTableCellRenderer for a styled
 * label, copies that label into an ArrowComboBox, and the box paints it with a small down arrow;
 * its action listener keeps the label text in step with the selected item. ItemListEditor adds a
 * fixed item list and a selection hook. RadioButtonEditor maps Boolean values to a radio button
 * and commits on each click. ButtonPanelRenderer and ComboBoxRendererWrapper wrap the delegate's
 * output only for editable cells, and every wrapper component is reused and reconfigured on each
 * call.
 */
package ui.utils.i.i.render;

import com.jidesoft.grid.AbstractTableCellEditorRenderer;
import com.jidesoft.grid.ButtonTableCellEditorRenderer;
import com.jidesoft.grid.StyledTableCellRenderer;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;

/**
 *
 * Contains controls for TableView editor and renderer.
 *
 */
public class TableCellEditors {

	/**
	 * Combo box Editor.
	 */
	public static class ComboEditorRenderer extends AbstractTableCellEditorRenderer implements ActionListener {
		/**
		 * Delegate that produces the styled label whose text, icon, style ranges, colors and
		 * border the combo box copies; it is reused for every cell.
		 */
		private StyledTableCellRenderer renderer;

		/**
		 * Creates a new instance of ComboEditorRenderer which supports label effect in a JComboBox
		 *
		 * @param renderer the delegate renderer.
		 */
		public ComboEditorRenderer(StyledTableCellRenderer renderer) {
			this.renderer = renderer;
		}

		/**
		 * Called both to render and to edit a cell, told apart by isRenderer, so the same
		 * ArrowComboBox type serves both roles.
		 */
		@Override
		public void configureTableCellEditorRendererComponent(JTable table, Component editorComp, boolean isRenderer, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (editorComp instanceof ArrowComboBox) {
				// The cast requires the delegate to return a StyledLabel component.
				StyledLabel label = (StyledLabel) renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                Border border = label.getBorder();

				((ArrowComboBox)editorComp).setBorder(border);
				Dimension size = label.getPreferredSize();
				// Leaves room for a square arrow area as wide as the label is tall, e.g. a 60x18
				// label gives a 78x18 combo.
				editorComp.setPreferredSize(new Dimension(size.width + size.height, size.height));
				// A null color makes the component take its color from its parent, so table
				// selection colors are forced only for a selected renderer cell.
				editorComp.setForeground(isSelected && isRenderer ? table.getSelectionForeground() : null);
				editorComp.setBackground(isSelected && isRenderer ? table.getSelectionBackground() : null);
				((ArrowComboBox)editorComp).copyLabel(label);

				// The editing combo shows black label text whatever the row's selection colors
				// are.
				if (!isRenderer) {
					((ArrowComboBox)editorComp).getLabel().setForeground(Color.black);
				}

				((ArrowComboBox)editorComp).setSelectedItem(value);
				// Editability only sets ArrowComboBox's own flag, which decides whether paint
				// draws the arrow.
				boolean editable = table.isCellEditable(row, column);
				((ArrowComboBox)editorComp).setEditable(editable);
			}
			else {
				// With assertions disabled, any other component is left unconfigured without
				// notice.
				assert false: "not combo box renderer/editor";
			}
		}

		@Override
		public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
            // Registering this as listener lets actionPerformed copy each newly selected item into
            // the painted label.
            ArrowComboBox comboBox = new ArrowComboBox();
            comboBox.addActionListener(this);
            return comboBox;
		}

        /**
         * Invoked when editing is finished. The return value should be one of the legal value objects for the value of
         * the cell
         */
        @Override
        public Object getCellEditorValue() {
            // Yields null when no combo box is the current editor component.
            return _editorComponent instanceof JComboBox ? ((JComboBox) _editorComponent).getSelectedItem() : null;
        }

        /**
         * Gets the JComboBox used by this TableEditor or null if editor component is not a JComboBox.
         *
         * @return the JComboBox used by this TableEditor or null if editor component is not a JComboBox.
         */
        public JComboBox getComboBox() {
            return _editorComponent instanceof JComboBox ? (JComboBox) _editorComponent : null;
        }

        /**
         * Selects an Item from the JComboBox which is the editor component. Does nothing if the editor component is
         * not a JComboBox.
         *
         * @param value the value to be selected.
         */
        public void selectItemNow(String value) {
            JComboBox comboBox = getComboBox();
            if (comboBox == null) {
                return;
            }

            comboBox.setSelectedItem(value);
        }

		/**
		 * Selects an Item from the JComboBox which is the editor component.
		 *
		 * @param value  the value to be selected.
		 * @param useEventThread if set to true it will be invoked within EDT and waited for. Otherwise, it will invoke immediately.
		 * @see #selectItemNow(String)
		 */
		public void selectItem(final String value, boolean useEventThread) {
			// With false, the selection runs on the calling thread.
			if (!useEventThread) {
				selectItemNow(value);
			}
			else {
				// Any exception thrown by invokeAndWait is caught and dropped, so the caller gets
				// no signal whether the item was selected.
				try {
					SwingUtilities.invokeAndWait(() -> {
                        selectItemNow(value);
                    });
				}
				catch (Exception e) {
					// ignore
				}
			}
		}


		@Override
		public void actionPerformed(ActionEvent e) {

			if (_editorComponent instanceof ArrowComboBox) {

				ArrowComboBox comp = (ArrowComboBox) _editorComponent;
				// The label exists only after copyLabel has run in configure, and an empty
				// selection leaves the old text in place.
				if (comp.getLabel() != null && comp.getSelectedItem() != null) {
					comp.getLabel().setText(comp.getSelectedItem().toString());
					_editorComponent.repaint();
				}
			}
		}

	}

	/**
	 * JComboBox that renders arrow in the combo box. It also share the same label as a {@link StyledLabel}
	 */
	public static class ArrowComboBox extends JComboBox {
		/**
		 * Label painted in place of the combo box's own look; a new one is built on each
		 * configure.
		 */
		StyledLabel _label;


		/**
		 * Kept apart from JComboBox's editable state, so the combo never switches on its own text
		 * editor; it only controls the arrow.
		 */
		boolean _editable;

		/**
		 * Creates a new <code>ArrowComboBox</code> instance.
		 */
		public ArrowComboBox() {
			// With no focus, clicks in the table leave keyboard focus with the table.
			setFocusable(false);
			setRequestFocusEnabled(false);
			setOpaque(false);
		}

		/**
		 * Copy the label to a new <code>StyledLabel</code>. It allows the combo box to have exactly the same effect as the
		 * <code>StyledLabel</code>.
		 *
		 * @param label the label to be shared.
		 */
		public void copyLabel(StyledLabel label) {
			// A separate StyledLabel instance, so the shared delegate can go on rendering other
			// cells without changing what this combo paints.
			_label = new StyledLabel(label.getText(), label.getIcon(), label.getHorizontalAlignment());
			_label.setStyleRanges(label.getStyleRanges());
			_label.setBackground(label.getBackground());
			_label.setForeground(label.getForeground());
			_label.setBorder(label.getBorder());
		}

        /**
         * Gets the label that used.
         *
         * @return the label that used.
         */
        public StyledLabel getLabel() {
            return _label;
        }

        /**
         * @inheritDoc
         */
        @Override
        public boolean isEditable() {
            return _editable;
        }

        /**
         * @inheritDoc
         */
        @Override
        public void setEditable(boolean editable) {
            _editable = editable;
        }

		@Override
		public void paint(Graphics g) {
			// Without a label, only the arrow area and the border are drawn.
			if (_label != null) {
				_label.setEnabled(isEnabled());
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());
				// A non-editable cell paints the label over the full width and returns early, so
				// neither arrow nor border is drawn.
				if (!_editable) {
					_label.setBounds(0, 0, getWidth(), getHeight());
					_label.paint(g);
					return;
				}
				// Narrows the label by the height to keep the right-hand square free for the
				// arrow, e.g. 100x20 gives an 80-pixel label.
				_label.setBounds(0, 0, getWidth() - getHeight(), getHeight());
				_label.paint(g);
			}
			
			Graphics2D g2d = (Graphics2D) g;

			AffineTransform oldTransform = g2d.getTransform();

			g2d.setColor(getBackground());
			int h = getHeight();
			// The arrow area is a square of side min(width, height) at the right edge; at 100x20
			// it starts at x=80 and is 20 wide.
			int w = Math.min(getWidth(), h);
			g2d.translate(getWidth() - w, 0);
			g2d.fillRect(0, 0, w - 1, h - 1);

			// Centers the 7x4 triangle in the square: with w=h=20, x=(20-7)/2=6 and y=(20-4)/2=8.
			int x = (w - 7) / 2;
			int y = (h - 4) / 2;

			g2d.translate(x, y);

			Path2D.Float p = new Path2D.Float();
			p.moveTo(0, 0);
			p.lineTo(7, 0);
			p.lineTo(3, 4);
			p.lineTo(0, 0);
			Color color = isEnabled() ? Color.black : Color.gray;

			// The fill fades from black, or gray when disabled, toward the background, so the
			// arrow tip blends in.
			g2d.setPaint(new GradientPaint(1f, 0f, color, 6f, 3f, getBackground()));
			g2d.fill(p);

			g2d.setTransform(oldTransform);
			// The transform is restored first so the border lines up with the whole component, not
			// the translated arrow.
			super.paintBorder(g);
		}
	}

	/**
	 * Button Editor of TableView
	 */
	public static class RadioButtonEditor extends ButtonTableCellEditorRenderer implements ActionListener {

		/**
		 * Creates a new instance of RadioButtonEditor
		 */
		public RadioButtonEditor() {
			// The same listener is added to the radio button again in configure each time the cell
			// is edited.
			setActionListener(this);
		}

		@Override
		public void configureTableCellEditorRendererComponent(JTable table, Component editorComp, boolean isRenderer, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (editorComp instanceof JRadioButton) {
				JRadioButton button = (JRadioButton) editorComp;

				// Only Boolean.TRUE selects the button; null or any other value shows it
				// unselected.
				button.setSelected(Boolean.TRUE.equals(value));
				button.setHorizontalAlignment(SwingConstants.CENTER);

				button.setBackground(isSelected ? table.getSelectionBackground() : null);
				button.setOpaque(true);
				if (!isRenderer) { // editing
					ActionListener actionListener = getActionListener();
					if (actionListener != null) {
						// Removing before adding keeps exactly one registration, even when the
						// same button is configured for many edits.
						button.removeActionListener(actionListener);
						button.addActionListener(actionListener);
					}
				}

			}
			else {
				assert(false): "not radio button renderer/editor";
			}
		}

		@Override
		public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
            return new JRadioButton();
		}

        /**
         * Invoked when editing is finished. The return value should be one of the legal value objects for the value of
         * the cell
         */
        @Override
        public Object getCellEditorValue() {
            JRadioButton editor = (_editorComponent instanceof JRadioButton) ? (JRadioButton) _editorComponent : null;
            // A missing radio button reads as Boolean false, never null.
            return editor != null && editor.isSelected();
        }

		@Override
		public void actionPerformed(ActionEvent e) {
			// One click commits the edit at once, so no extra step is needed to leave editing.
			stopCellEditing();
			if (_editorComponent != null) {
				_editorComponent.repaint();
			}
		}

	}

	public static class ButtonPanelRenderer extends StyledTableCellRenderer {

		private StyledTableCellRenderer renderer;
		private JComponent panel;

		/**
		 * Creates a new instance of ButtonPanelRenderer which shows the label in a panel with a drop-down arrow.
		 *
		 * @param renderer the delegate renderer.
		 */
		public ButtonPanelRenderer(StyledTableCellRenderer renderer) {
			this.renderer = renderer;
			// Paints background, then the child label, then the arrow square on the right, and
			// last the border, so the border sits over the arrow.
			panel = new JComponent() {
				@Override
				public void paint(Graphics g) {
					g.setColor(getBackground());
					g.fillRect(0, 0, getWidth(), getHeight());
					super.paint(g);

					Graphics2D g2d = (Graphics2D) g;

					AffineTransform oldTransform = g2d.getTransform();

					g2d.setColor(getBackground());
					int h = getHeight();
					int w = Math.min(getWidth(), h);
					g2d.translate(getWidth() - w, 0);
					g2d.fillRect(0, 0, w - 1, h - 1);

					int x = (w - 7) / 2;
					int y = (h - 4) / 2;

					g2d.translate(x, y);

					Path2D.Float p = new Path2D.Float();
					p.moveTo(0, 0);
					p.lineTo(7, 0);
					p.lineTo(3, 4);
					p.lineTo(0, 0);

					g2d.setPaint(new GradientPaint(1f, 0f, Color.black, 6f, 3f, getBackground()));
					g2d.fill(p);

					g2d.setTransform(oldTransform);
					paintBorder(g);

				}

				@Override
				public Dimension getPreferredSize() {
					// Width is 7 plus the children's widths plus insets, height is the tallest
					// child or 4; a 50x16 label plus a 20-wide strut gives 77x16 before insets.
					if (getComponents().length > 0) {
						Dimension size = new Dimension(7, 4);
						int width = size.width;
						int height = size.height;
						for (Component component : getComponents()) {
							Dimension preferredSize = component.getPreferredSize();
							width += preferredSize.width;
							height = Math.max(height, preferredSize.height);
						}
						Insets insets = getInsets();
						width += insets.left + insets.right;
						height += insets.top + insets.bottom;
						return new Dimension(width, height);
					}
					else {
						return super.getPreferredSize();
					}
				}
			};
			panel.setLayout(new BorderLayout());
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// As in ComboEditorRenderer, the delegate must return a StyledLabel.
			StyledLabel label = (StyledLabel) renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            boolean editable = table.isCellEditable(row, column);
			// An editable cell's label stays transparent so the panel's background and selection
			// color show through.
			label.setOpaque(!editable);

			if (editable) {
				Border border = label.getBorder();
				// The label's border moves to the panel below, so one border wraps both label and
				// arrow.
				label.setBorder(ComponentUtils.createEmptyBorder());
				// The panel is shared by all cells, so the previous cell's children are cleared
				// first.
				panel.removeAll();
				panel.add(label);
				panel.setForeground(isSelected ? table.getSelectionForeground() : null);
				panel.setBackground(isSelected ? table.getSelectionBackground() : null);
				// A strut as wide as the row height reserves the square that the panel's paint
				// fills with the arrow.
				panel.add(Box.createHorizontalStrut(table.getRowHeight(row)), BorderLayout.EAST);
                panel.setBorder(border);
				return panel;
			}
            // While a task runs, non-editable cells get the same row-height space on the right but
            // no arrow.
            if (AppEnvironment.isTaskRunning()) {
                Box box = Box.createHorizontalBox();
                box.add(label);
                box.add(Box.createHorizontalStrut(table.getRowHeight(row)));
                return box;
            }
            return label;
		}

		/**
		 * Works because StyledTableCellRenderer is itself a StyledLabel.
		 */
		protected StyledLabel getDelegate() {
			return renderer;
		}
	}

	static class SingleItemComboBox extends JComboBox {

		public SingleItemComboBox() {
			setOpaque(false);
			setRenderer(new ListCellRenderer() {
				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					// Each item must be the renderer component itself, as ComboBoxRendererWrapper
					// adds; any other item would fail this cast.
					return ((StyledTableCellRenderer) value);
                }
            });
		}
	}


	public static class ComboBoxRendererWrapper implements TableCellRenderer {

		/**
		 * One combo box serves every cell of this wrapper and is refilled on each call.
		 */
		private SingleItemComboBox comboBox = new SingleItemComboBox();

		private StyledTableCellRenderer renderer;

		public ComboBoxRendererWrapper(StyledTableCellRenderer renderer) {
			this.renderer = renderer;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component component = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Editable cells show the rendered component as the combo's only item; others return
			// it unchanged.
			if (table.isCellEditable(row, column)) {
				comboBox.removeAllItems();
				comboBox.addItem(component);
				comboBox.setForeground(isSelected ? table.getSelectionForeground() : null);
				comboBox.setBackground(isSelected ? table.getSelectionBackground() : null);
				((StyledLabel) component).setHorizontalAlignment(SwingConstants.LEADING);
				return comboBox;
			}
			return component;
		}
	}

	/**
	 * Only the nested types are used; the holder class is never instantiated.
	 */
	private TableCellEditors() {
	}


	public static class ItemListEditor extends ComboEditorRenderer {
	    /**
	     * The constructor keeps the caller's array itself, not a copy, so later changes to it
	     * appear at the next configure; a null array would fail there.
	     */
	    private Object[] items = new Object[0];

		public ItemListEditor(Object[] items) {
			super (new StyledTableCellRenderer());

			this.items = items;
		}

        /**
         * Hook for subclasses, empty here, called once for each newly selected item.
         */
        public void onSelectionChanged() {
        }

        /**
         * A single listener instance lets the remove-then-add below avoid duplicate registrations
         * on the reused combo.
         */
        private final ItemListener selectionListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A change of selection fires both DESELECTED and SELECTED, so checking SELECTED
                // runs the hook once per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    onSelectionChanged();
                }
            }
        };

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            if (comp instanceof JComboBox) {
                JComboBox combo = (JComboBox)comp;
                combo.removeItemListener(selectionListener);
                combo.addItemListener(selectionListener);
            }

            return comp;
        }

		@Override
		public void configureTableCellEditorRendererComponent(JTable table, Component editorComp, boolean isRenderer, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Relies on ArrowComboBox's default constructor creating a DefaultComboBoxModel.
			DefaultComboBoxModel model = (DefaultComboBoxModel) ((JComboBox) editorComp).getModel();

            // The model is rebuilt from items on every configure because the same combo serves
            // many cells.
            model.removeAllElements();
			for (Object item : items) {
				model.addElement(item);
			}

            // The cell value becomes the selection even when it is not among items, as
            // DefaultComboBoxModel accepts any object.
            model.setSelectedItem(value);

			// Must run after filling the model, since the superclass copies the label and selects
			// the value again.
			super.configureTableCellEditorRendererComponent(table, editorComp, isRenderer, value, isSelected, hasFocus, row, column);
		}
	}
}
