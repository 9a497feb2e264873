/*
 * A dockable block-design view that turns keys into scrolling and a "bind -cancel" command, starts
 * copy drags from its nlview component, and offers an action that shows only interface
 * connections. Its ViewComboBox keeps its model in line with three sources, in this order: the
 * names in layoutChooser, then the viewNames entries that layoutChooser does not know, then three
 * fixed action labels. It reuses matching rows in place, inserts missing ones and trims the
 * leftovers. Separator positions found during that pass are read later by the wrapped renderer,
 * which also adds per-item icons.
 */
package ui.views.systembuilder;
import com.jidesoft.swing.StyledLabel;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.TransferHandler;
import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.EmptyMarker;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.Resettable;
import ui.frmwork.cmd.Command;
import ui.icon.Icons;
import ui.resources.help.Descriptions;
import ui.resources.Strings;
import ui.utils.StringUtils2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.views.DockableView;

public class SystemBuilderView extends DockableView implements DropTargetListener, BlockDesign.BlockDesignListener, GuiEventListener,
	TclEventListener, ViewRefreshable, ZoomableComponent, EmptyMarker, Resettable, CurrentLayoutProvider {

	/**
	 * These three labels are the fixed rows placed after all view names; getItemDecoration tells
	 * them apart from views only by string equality.
	 */
	protected static String saveAsNewViewLabel = "Save as new View";

	private static String resetViewLabel = "Reset View";

	private static String removeViewLabel = "Remove View";

	private LayoutChooser layoutChooser;

	/**
	 * Names of user-defined views; init skips any name that layoutChooser already reports, and
	 * isUserDefinedView tests membership here.
	 */
	private Set<String> viewNames;

	private class KeyHandler implements KeyListener {

		@Override
		public void keyTyped(KeyEvent e) {
		}

		@Override
		public void keyPressed(KeyEvent e) {
			int key = e.getKeyCode();

			// Left and right scroll whatever the modifiers, but up and down scroll only with no
			// modifier held, so a modified up or down key matches no branch.
			if (key == KeyEvent.VK_LEFT) {
                SystemBuilderView.this.scrollLeftSmall();
            }
            else if (key == KeyEvent.VK_RIGHT) {
                SystemBuilderView.this.scrollRightSmall();
            }
            else if ((key == KeyEvent.VK_UP) && (e.getModifiers() == 0)) {
                SystemBuilderView.this.scrollUpSmall();
            }
            else if ((key == KeyEvent.VK_DOWN) && (e.getModifiers() == 0)) {
                SystemBuilderView.this.scrollDownSmall();
            }
            else if (key == KeyEvent.VK_PAGE_UP) {
            	// With Ctrl held, Page Up and Page Down scroll sideways by a page instead of
            	// vertically.
            	if (e.isControlDown())
            		SystemBuilderView.this.scrollPageLeft();
            	else
            		SystemBuilderView.this.scrollPageUp();
            }
            else if (key == KeyEvent.VK_PAGE_DOWN) {
            	if (e.isControlDown())
            		SystemBuilderView.this.scrollPageRight();
            	else
            		SystemBuilderView.this.scrollPageDown();
            }
            else if (ComponentUtils.isEscapeKey(e)) {
            	// Escape is routed through the command layer as "bind" with the "-cancel"
            	// argument.
            	SystemBuilderView.this.runCommandWithArg("bind", "-cancel");
            }
		}

		@Override
		public void keyReleased(KeyEvent e) {
		}

	}

	private class DragHandler extends TransferHandler {

		public void startDrag(MouseEvent e, DesignItem item ) {
			// Start a drag only without Shift and when the project data accepts the item
			if (!e.isShiftDown() && SystemBuilderView.this.context.getProjectDataJ().isSelected((SelectableObject) item)) {
				// The nlview component is passed as the drag source, offering only COPY, which
				// matches getSourceActions.
				super.exportAsDrag(SystemBuilderView.this.nlview, e, TransferHandler.COPY);
			}
		}

		@Override
		protected Transferable createTransferable(JComponent c) {
			// The transferable offers no flavors and returns no data, so the drag carries only the
			// gesture and a drop target has nothing to import from it.
			return new Transferable() {

				@Override
				public DataFlavor[] getTransferDataFlavors() {
					return new DataFlavor[0];
				}

				@Override
				public Object getTransferData(DataFlavor flavor) {
					return null;
				}

				@Override
				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return false;
				}

			};
		}

		@Override
		public int getSourceActions(JComponent c) {
			return TransferHandler.COPY;
		}

	}

  private class ShowInterfacesOnlyAction extends AbstractAction {

		/**
		 * Starts false and changes only through setInterfacesOnly; while it is true,
		 * actionPerformed returns before clearing highlights or refreshing.
		 */
		private boolean interfacesOnly = false;

		public ShowInterfacesOnlyAction() {
			putValue(ACTION_COMMAND_KEY, "SystemBuilderView.ToggleShowInterfacesOnlyAction");
			String description = "Show interface connections only. This mode is turned off when you modify the block design";
			putValue(SHORT_DESCRIPTION, "Show interface connections only");
			putValue(LONG_DESCRIPTION, Descriptions.getDescription(Strings.SystemBuilderView_SHOW_INTERFACE_CONNECTIONS_ONLY));
			putValue(SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
		}

		public void setInterfacesOnly(boolean showInterfacesOnly) {
			this.interfacesOnly = showInterfacesOnly;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (interfacesOnly) {
				return;
			}
			else {
				SystemBuilderView.this.clearHighlights();
			}

			refreshHelper();

		}

	}

	@SuppressWarnings("restriction")
	protected class ViewComboBox extends ResourceComboBox implements ActionListener {

		/**
		 * Model positions after which the renderer draws a separator; init rebuilds this list on
		 * each pass.
		 */
		ArrayList<Integer> separatorIndices = new ArrayList<Integer>();
		String defaultText = "Select or save a BD layout";

		public ViewComboBox() {
			super(Strings.SystemBuilderView_SELECT_OR_SAVE_BD_LAYOUT);
			init();
			installRenderers();
		}

		/**
		 * init is called from the constructor and can be called again; it edits the existing model
		 * in place, so rows that already match keep their identity.
		 */
		public void init() {

            // No host, lets clear the values and move on
			if (getHost() == null) {
				removeAllItems();
				separatorIndices.clear();
				return;
			}

			// The cast assumes the combo keeps a DefaultComboBoxModel.
			DefaultComboBoxModel model = (DefaultComboBoxModel) this.getModel();
			int index = 0;
			Object element = model.getElementAt(index);
			// A row already equal to the name is kept; otherwise the name is inserted ahead of it.
			// Example: model [A, X] and names [A, B] give [A, B, X], and X is trimmed later if
			// nothing else matches it.
			for (String name : layoutChooser.getViewNames()) {
				Object defaultObj = model.getElementAt(index);
				if (defaultObj == null || !defaultObj.equals(name)) {
					model.insertElementAt(name, index);
					if (index == 0 && name != null) {
						setSelectedItem(name);
					}
					registerItem(name);
				}
				index++;
			}

			List<Integer> newSeparatorIndex = new ArrayList<Integer>();
			// This marks a separator after the last chooser name; with no chooser names the value
			// is -1, which no row index matches.
			newSeparatorIndex.add(index - 1);

			for (String name : viewNames) {
				if (layoutChooser.isViewName(name))
					continue;

				element = model.getElementAt(index);
				if (element == null || !element.equals(name)) {
					model.insertElementAt(name, index);
					if (index == 0 && name != null) {
						this.setSelectedItem(name);
					}
					registerItem(name);
				}
				++index;
			}
			newSeparatorIndex.add(index - 1);
			// The fixed labels follow in the order save, remove, reset, each reconciled the same
			// way as the names.
			element = model.getElementAt(index);
			if (element == null || !element.equals(saveAsNewViewLabel)) {
				model.insertElementAt(saveAsNewViewLabel, index);
				if (index == 0 && saveAsNewViewLabel != null) {
					this.setSelectedItem(saveAsNewViewLabel);
				}
				registerItem(saveAsNewViewLabel);
			}

			++index;
			element = model.getElementAt(index);
			if (element == null || !element.equals(removeViewLabel)) {
				model.insertElementAt(removeViewLabel, index);
				if (index == 0 && removeViewLabel != null) {
					this.setSelectedItem(removeViewLabel);
				}
				registerItem(removeViewLabel);
			}


			++index;
			element = model.getElementAt(index);
			if (element == null || !element.equals(resetViewLabel)) {
				model.insertElementAt(resetViewLabel, index);
				if (index == 0 && resetViewLabel != null)
					this.setSelectedItem(resetViewLabel);
				registerItem(resetViewLabel);
			}
			++index;

			// By now index equals the number of expected rows, so any rows past it are stale.
			assert (index <= model.getSize()) : "index should never be more than item count";
			// The selection is saved before trimming because removing rows can change it; the code
			// below restores it if it moved.
			Object item = getSelectedItem();
			// Delete trailing items which are not in choosers.
			while (index != model.getSize()) {
				model.removeElementAt(model.getSize() - 1);
			}
			Object newItem = getSelectedItem();
			// This comparison is null-safe: a null item counts as a change only if newItem is not
			// null.
			if (item == null ? newItem != null : !item.equals(newItem)) {
				setSelectedItem(item);
			}

			if (!newSeparatorIndex.equals(separatorIndices)) {
                separatorIndices = new ArrayList<Integer>(newSeparatorIndex);
            }

			// For an empty model, a prototype of at least four characters keeps the combo from
			// collapsing to no width.
			if (model.getSize() == 0) {
				Object protoValue = getPrototypeDisplayValue();
				if (protoValue == null || protoValue.toString().length() < 4) {
                    setPrototypeDisplayValue("AAAA");
                }
			}

			// Set the current design name
			String name = getDesignName();
			// The design name, when it has text, decides the final selection; otherwise the
			// chooser's default view does. Either way this overrides the selection restored above.
			if (StringUtils2.hasText(name)) {
				setSelectedItem(name);
			}
			else
				setSelectedItem(layoutChooser.getDefaultView());

		}

		@SuppressWarnings("serial")
		public void installRenderers() {
			// Order matters: getRenderer on the next line returns this ViewCellRenderer, which the
			// separator renderer then wraps as its delegate.
			setRenderer(new ViewCellRenderer());

			setRenderer(new ComboBoxUtils.SeparatorCellRenderer(getRenderer()) {

				@Override
				protected boolean needsSeparator(JList list, Object value, int index) {
					return separatorIndices.contains(index);
				}

			});

		}

		@Override
		public String getItemText(Object item) {
			// Command items show their display name; every other item uses the inherited text.
			if (item instanceof Command) {
				return ((Command) item).getDisplayName(true);
			}
			return super.getItemText(item);
		}

		@Override
		public Icons getItemDecoration(Object item) {
			// The cast assumes a String; ViewCellRenderer calls this only for String items.
			String s = (String) item;
			if (s.equals(saveAsNewViewLabel)) {
				return Icons.DUMMY;
			}

			if (s.equals(resetViewLabel)) {
				return Icons.DUMMY;
			}

			if (s.equals(removeViewLabel)) {
				return Icons.DUMMY;
			}

			// Chooser names get the factory icon; any other name gets the user icon if it is in
			// viewNames, and the factory icon if it is not.
			if (layoutChooser.isViewName(s)) {
				return Icons.FACTORY_EMOTIONAL_VIEW;
			}

			return isUserDefinedView(s) ? Icons.USER_DEFINED_EMOTIONAL_VIEW : Icons.FACTORY_EMOTIONAL_VIEW;

		}

		private boolean isUserDefinedView(String s) {
			return viewNames.contains(s);
		}

		@Override
		public Dimension getPreferredSize() {
			// The width is at least 200 pixels, and the height follows the look-and-feel search
			// field height rather than the combo's own preferred height.
			int w = Math.max(super.getPreferredSize().width, 200);
			int h = LookAndFeelFonts.getSearchFieldSize().height;
			return new Dimension(w, h);
		}

		public class ViewCellRenderer implements ListCellRenderer {

			/**
			 * The combo's own ItemRenderer builds the base cell; this class only adds the icon to
			 * it.
			 */
			private ItemRenderer delegate = ViewComboBox.this.new ItemRenderer();

			@Override
			public Component getListCellRendererComponent(JList list, Object item, int index, boolean sel,
					boolean focus) {
				Component c = delegate.getListCellRendererComponent(list, item, index, sel, focus);
				// Null and non-String items, such as Command objects, are returned without
				// decoration.
				if (item == null || !(item instanceof String)) {
                    return c;
                }

				Icons d = getItemDecoration(item);
				// The icon is set only when the delegate produced a StyledLabel; any other
				// component is returned unchanged.
				if (d != null && c instanceof StyledLabel) {
					StyledLabel label = (StyledLabel) c;
					label.setIcon(d.getLabelIcon());
				}
				return c;
			}

		}

	}

}
