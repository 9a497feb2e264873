/*
 * Provides the table cell editors for choosing which signal sits on a package pin or byte group,
 * and a shared routine that turns the chosen value into a placement. IoStdEditor is a text field
 * with a completion popup. Its isCellEditable seeds the field with either the typed character or a
 * sentinel text, and getTableCellEditorComponent reads that text back to decide whether to keep
 * the typed character or edit the cell's current value. PortsEditor is a combo box whose model is
 * rebuilt for each row; typing a letter or digit makes it editable with hints. applyPlacement
 * resolves names to signal objects and aborts no-op moves by throwing IllegalStateException. When
 * other signals would be displaced it asks the user first, and it issues the unplace commands
 * before returning the value to place.
 */
package ui.views.packagetree;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.hints.ListDataIntelliHints;
import com.jidesoft.swing.SelectAllUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.text.JTextComponent;

import ui.bdcmd.PortCommands;
import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.SignalTree;
import ui.data.signal.Signal2;
import ui.data.signal.SignalGroup;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;

/**
 * Custom TableCellEditors for placing signals from a table.
 */
public class CellEditors {

	/**
	 * Text-field editor whose completion list holds the signals allowed on the edited row's
	 * package pin.
	 */
	public static class IoStdEditor extends DefaultCellEditor {

		/**
		 * Completion popup bound to the editor's text field; IoStdHints stops the edit as soon as
		 * a hint is accepted.
		 */
		private ListDataIntelliHints hints;
		private FloorplanView floorplan;

		public IoStdEditor(FloorplanView floorplan) {
			super(new JTextField());
			
			// A loaded session is required because every edit reads the signal tree from it.
			if (floorplan.getProjectData() == null)
				throw new IllegalStateException("IOStdEditor needs a Floorplan");
			
			this.floorplan = floorplan;
			this.hints = new IoStdHints((JTextField) editorComponent);
			// Once the text field becomes displayable inside the table, it takes focus. On the
			// next event cycle, if the popup is already showing, the text is cleared and the hints
			// are shown again, so the full list appears instead of a filtered one.
			editorComponent.addHierarchyListener(new HierarchyListener() {

				@Override
				public void hierarchyChanged(HierarchyEvent evt) {
					// Reacts only to events whose change flags include the displayability bit, not
					// to other hierarchy changes.
					if ((evt.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) > 0) {
						if (hints.getTextComponent().isDisplayable()) {
							hints.getTextComponent().requestFocusInWindow();
							SwingUtilities.invokeLater(() -> {
								if (hints.isHintsPopupVisible()) {
									hints.getTextComponent().setText(null);
									hints.showHints(true);
								}
							});
						}
					}
				}
			});
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {

			// The hints only react to *changes* in the document text.
			// Changing the model is not sufficient to display the hints.
			// We need to do this to make sure it's visible/the completion list is not empty.
			final String hinted = hints.getTextComponent().getText();
			// The sentinel means isCellEditable saw no printable key, so the cell's own value is
			// edited. Otherwise the typed character is kept: typing "a" leaves "a" in the field,
			// hinted is "a" and editable is "a".
			final String editable = "x_vivado_x".equals(hinted) ? (value != null ? value.toString() : null) : hinted;

			// The view row is mapped to the model row first, because the panel's objects are
			// indexed by model row even when the table is sorted or filtered.
			SelectableObject cellSite = ((SelectableTablePanel)SwingUtilities.getAncestorOfClass(SelectableTablePanel.class, table))
					.getObjectAt(TableModelWrapperUtils.getActualRowAt(table.getModel(), row));
			
			FloorplanSession session = floorplan.getProjectData();
			SignalTree signals = session.getNetlistApi().getSigTree();
			
			List<String> allowedSignalPlaces = null;
			
			if (cellSite instanceof PackagePin)
				allowedSignalPlaces = signals.getSignalsForPin(session, (PackagePin)cellSite);
			// "<Unplace>" is offered only for a pin that currently holds at least one signal.
			if (cellSite instanceof PackagePin && !session.collectSignals(cellSite).isEmpty())
				allowedSignalPlaces.add(0, "<Unplace>");
			
			// Rows that are not package pins get an empty completion list.
			hints.setCompletionList(allowedSignalPlaces != null ? allowedSignalPlaces : Collections.emptyList());
			// Three deferred steps run after super has installed the editor: clear the text, show
			// the hints, then restore the text. Each runs in its own event cycle, so every text
			// change reaches the hints as a separate document change.
			SwingUtilities.invokeLater(() -> {
				((JTextField) editorComponent).setText("");

				SwingUtilities.invokeLater(() -> {
					hints.showHints(true);
					SwingUtilities.invokeLater(() -> {
						((JTextField) editorComponent).setText(editable);
						if ("x_vivado_x".equals(hinted)) {
							// User did not start with a symbol char; assume replace
							((JTextField) editorComponent).selectAll();
						}
					});

				});
			});

			// The text field is returned with editable as its value; the deferred steps above run
			// later and overwrite it in order.
			return super.getTableCellEditorComponent(table, editable, isSelected, row, column);
		}

		@Override
		public boolean isCellEditable(EventObject evt) {
			// The sentinel is the default and is replaced only for a key event with a defined,
			// non-control, non-whitespace character.
			hints.getTextComponent().setText("x_vivado_x");
			if (evt instanceof KeyEvent) {
				// Extract the key char from the event
				char key = ((KeyEvent) evt).getKeyChar();
				if (Character.isDefined(key) && !Character.isISOControl(key) && !Character.isWhitespace(key)) {
					hints.getTextComponent().setText(Character.toString(key));
				}
			}

			if (evt instanceof MouseEvent) {
				// Any mouse event with at least one click starts editing; events that are neither
				// mouse events nor rejected fall through to true.
				return ((MouseEvent) evt).getClickCount() > 0;
			}

			return true;
		}

		class IoStdHints extends ListDataIntelliHints {
			public IoStdHints(JTextComponent textComponent) {
				super(textComponent, new ArrayList<>());
			}

			@Override
			public void acceptHint(Object hint) {
				super.acceptHint(hint);
				// delegate belongs to the enclosing DefaultCellEditor, so accepting a hint commits
				// the chosen text to the table immediately.
				delegate.stopCellEditing();
			}
		}
	}

	/**
	 * Combo-box editor that lists the signals allowed for the row's pin or byte group.
	 */
	public static class PortsEditor extends DefaultCellEditor {

		private FloorplanView floorplan;

		public PortsEditor(FloorplanView floorplan) {
			super(new PortComboBox());
			
			if (floorplan.getProjectData() == null)
				throw new IllegalStateException("PortsEditor needs a Floorplan");
			
			this.floorplan = floorplan;
			init();
		}

		private void init() {
			JComboBox<String> comboBox = (JComboBox<String>) editorComponent;

			// The custom UI has to be installed here because its createEditor is what creates and
			// assigns PortComboBox's hints.
			comboBox.setUI(PortComboBoxUI.createUI(comboBox));

			comboBox.addPopupMenuListener(new PopupMenuListener() {

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					// Whenever the popup closes, the edit is ended through cancelCellEditing.
					cancelCellEditing();
				}

				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {
				}

			});
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			
			// A model is built for every edit. For rows that are neither pins nor byte groups it
			// is null, and the combo keeps the model it had before.
			ComboBoxModel model = createModelForTarget(getTargetAt(table, row));
			if (model != null) {
				// The selection is set before the model is installed, so the combo opens showing
				// the cell's current value.
				model.setSelectedItem(value);
				((JComboBox) editorComponent).setModel(model);
			}
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		@Override
		public boolean stopCellEditing() {
			((JComboBox) editorComponent).setEditable(false);
			return super.stopCellEditing();
		}
		
		private SelectableObject getTargetAt(JTable table, int row) {
			// Converts the view row to the model row the panel's objects are indexed by.
			row = table.convertRowIndexToModel(row);
			return ((SelectableTablePanel)SwingUtilities.getAncestorOfClass(SelectableTablePanel.class, table)).getObjectAt(row);
		}
		
		private ComboBoxModel createModelForTarget(SelectableObject obj) {
			FloorplanSession session = floorplan.getProjectData();
			SignalTree signalTree = session.getNetlistApi().getSigTree();
			
			List<String> allowedSwapSignals = null;
			
			if (obj instanceof PackagePin) {
				allowedSwapSignals = signalTree.getSignalsForPin(session, (PackagePin)obj);
			}
			else if (obj instanceof ByteGroup) {
				allowedSwapSignals = signalTree.getSignalsForByte(session, (ByteGroup)obj);
			}
			
			// "<Unplace>" is offered only when something is already placed on the target.
			if (allowedSwapSignals != null && !signalTree.getSignalsAt(session, obj).isEmpty())
				allowedSwapSignals.add(0, "<Unplace>");
			
			// No list means no model; the caller then leaves the combo's model unchanged.
			Object[] items = allowedSwapSignals != null ? allowedSwapSignals.toArray() : null;
			return items != null ? new DefaultComboBoxModel<>(items) : null;
		}
		
		public static class PortComboBox extends JComboBox {

			/**
			 * Stays null until PortComboBoxUI.createEditor assigns it.
			 */
			private ListDataIntelliHints<String> hints;

			@Override
			public void processKeyEvent(KeyEvent e) {
				int key = e.getKeyCode();
				// A letter or digit key switches the combo to editable mode and refills the
				// completion list from the current items; this branch does not pass the key to
				// super.
				if ((key >= KeyEvent.VK_A && key <= KeyEvent.VK_Z)
						|| (key >= KeyEvent.VK_0 && key <= KeyEvent.VK_9)) {
					// Typing switches the combo box to editable mode
					setEditable(true);

					// key down, dump all our item values into the hinter's completion list
					List<String> values = new ArrayList<>(getItemCount());

					for (int idx = 0; idx < getItemCount(); idx++)
						values.add(getItemAt(idx).toString());

					hints.setCompletionList(values);
				} else {
					// Not an alphanumeric key
					if (key == KeyEvent.VK_ENTER) {
						// Hide the editor again
						setEditable(false);
					}
					// Enter first hides the text editor, then, like every other non-alphanumeric
					// key, goes through normal combo handling.
					super.processKeyEvent(e);
				}
			}
		}

		public static class PortComboBoxUI extends BasicComboBoxUI {

			public static ComboBoxUI createUI(JComponent c) {
				return new PortComboBoxUI();
			}

			@Override
			protected JButton createArrowButton() {
				return new JButton() {

					@Override
					public void paint(Graphics g) {
						// Draws a square button whose side equals its height.
						int size = getHeight();
						g.setColor(comboBox.getBackground());
						g.fillRect(0, 0, size - 1, size - 1);

						// enough space to fill a 7x4 triangle at the center
						g.translate((size - 7) / 2, (size - 4) / 2);

						// The arrow is a 7-by-4 triangle, centred by the translation above. With a
						// height of 20 the offset is (6, 8).
						Path2D.Float arrowShape = new Path2D.Float();
						arrowShape.moveTo(0, 0);
						arrowShape.lineTo(7, 0);
						arrowShape.lineTo(3, 4);
						arrowShape.lineTo(0, 0);

						// Gray when the combo is enabled and black when it is disabled.
						Color darkCenter = comboBox.isEnabled() ? Color.gray : Color.black;
						// The gradient fades from that colour at (1,0) to the button background at
						// (6,3).
						GradientPaint darkOut = new GradientPaint(1, 0, darkCenter, 6, 3, getBackground());

						((Graphics2D) g).setPaint(darkOut);
						((Graphics2D) g).fill(arrowShape);
					}
				};
			}

			@Override
			protected ComboBoxEditor createEditor() {
				ComboBoxEditor editor = new BasicComboBoxEditor.UIResource();
				JTextField textField = (JTextField) editor.getEditorComponent();
				// Makes the field select its whole text when it gains focus.
				SelectAllUtils.install(textField);
				PortComboBox hinted = (PortComboBox) comboBox;
				// Binds the hints to the combo's own text field. The list starts empty and is
				// filled by processKeyEvent on each alphanumeric key.
				hinted.hints = new ListDataIntelliHints<String>(textField, new String[0]);
				// Matching ignores case.
				hinted.hints.setCaseSensitive(false);

				return editor;
			}
		}
	}
	
	/**
	 * Takes the editor's value, either a name or a signal object, and the target row object.
	 * Returns the object to place, or null to unplace. Any abort is signalled with
	 * IllegalStateException.
	 */
	static Object applyPlacement(Component frame, FloorplanSession session, Object value, Object obj) {
	    
		SignalTree signalTree = session.getNetlistApi().getSigTree();

		if (value instanceof String) {
			// Only a signal name that does not contain "unplace" in any case is resolved. Every
			// other string, "<Unplace>" included, becomes null. An unknown name aborts.
			if (StringUtils2.isSignalName(value) && !value.toString().toLowerCase().contains("unplace")) {
				Object oldValue = value;
				// Resolve the object name and place with the object
				value = signalTree.findSignalByName(value.toString());
				if (value == null)
					throw new IllegalStateException(oldValue + " is an invalid signal name");
			}
			else
				value = null;
		}

		if (value instanceof SignalGroup && obj instanceof ByteGroup) {
			SignalGroup swapGroup = (SignalGroup)value;
			ByteGroup byteGroup = (ByteGroup)obj;
			
			// Choosing the byte group the signal group already occupies aborts.
			if (byteGroup.equals(signalTree.getByteGroupOf(session, swapGroup)))
				// Do nothing (the user has pressed ESC or selected the same byte group as the swap text)
				throw new IllegalStateException();
		}
		else if (value instanceof Signal2 && obj instanceof PackagePin) {
			Signal2 signal = (Signal2)value;
			PackagePin pin = (PackagePin)obj;
			
			Collection<?> sites = session.collectPlaceSites(signal);
			// A signal placed on exactly one site, that site being this pin, aborts as a no-op.
			if (sites.size() == 1 && pin.equals(sites.iterator().next()))
				// Do nothing
				throw new IllegalStateException();
		}
		
		// A null value skips all unplacing and is returned as null.
		if (value != null) {
			// collect all of the appropriate ports to unplace before allowing the swap behaviour to proceed
			// 1) the destination container may be occupied
			// this program is not smart enough to move the signal over so the user is
			// validated as to whether we may remove it
			// 2) the incoming signal may be already placed
			// get to unplace that first then once it succeeds, continue to carry out the move command
			Collection<Signal2> expectedUnplacePorts = signalTree.getSignalsAt(session, obj);

			// actualUnplacePorts starts as the target's occupants, and each placed incoming signal
			// is toggled in or out. Example: the target holds A, and the incoming group holds A
			// plus B placed elsewhere. The expected set becomes {A,B} while the actual set becomes
			// {B}, so only B is named to the user but both are unplaced.
			Collection<Signal2> actualUnplacePorts = new HashSet<>(expectedUnplacePorts);
			Collection<Signal2> signalsPorts = signalTree.getSignalsAt(session, value);
			for (Signal2 sigObj : signalsPorts) {
				if (signalTree.getPlacementOf(session, sigObj) != null) {
					expectedUnplacePorts.add(sigObj);
					if (actualUnplacePorts.contains(sigObj)) {
						actualUnplacePorts.remove(sigObj);
					} else {
						actualUnplacePorts.add(sigObj);
					}
				}
			}

			// A single signal is removed from both sets, so it is neither reported nor unplaced.
			if (value instanceof Signal2) {
				expectedUnplacePorts.remove(value);
				actualUnplacePorts.remove(value);
			}

			if (!actualUnplacePorts.isEmpty()) {
				String opName = "Placing " + value;
				String strPorts = StringUtils2.joinNames(actualUnplacePorts);
				// Chooses "is" or "are" by count.
				strPorts += actualUnplacePorts.size() == 1 ? " is " : " are ";

				int option = HOptionPane.showMessageOfType(frame,
						strPorts + " already placed and will be unplaced first. Would you like to continue?", opName,
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

				// Focus goes back to the frame after the dialog, whatever the user answered.
				frame.requestFocusInWindow();
				// Any answer other than Yes aborts the placement.
				if (option != JOptionPane.YES_OPTION)
					throw new IllegalStateException();
			}

			if (!expectedUnplacePorts.isEmpty()) {
				try {
					// The unplace commands are recorded inside a command group. Here the group is
					// ended only when unplacing throws, and that error is rethrown as
					// IllegalStateException; on success the group is still open when this method
					// returns.
					TclCommandManager.getInstance().beginCommandGroup();

					PortCommands cmds = new PortCommands();
					cmds.unplacePorts(session, expectedUnplacePorts);
				} catch (Exception e) {
					TclCommandManager.getInstance().endCommandGroup();
					throw new IllegalStateException(e.getMessage());
				}
			}
		}
		
		return value;
	}

	/**
	 * Holds only static members and nested classes, so it is never instantiated.
	 */
	private CellEditors() {
	}
}
