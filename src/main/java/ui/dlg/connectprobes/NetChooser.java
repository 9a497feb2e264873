/*
 * Shows a dialog in which the user builds an ordered list of exactly targetCount Nets to replace
 * existing probes, starting from the candidate list. FindPanel embeds the main panel of a
 * FindObjectsDialog, and its Find button runs a FindTask under a ProgressDialog. The task
 * evaluates the built Tcl command, turns the reply into Nets, sorts them by display name and hands
 * them to the left-hand found tree of ChooserSplitPane. The Net actions copy Nets from that tree
 * into the right-hand selection list, where they can be reordered, removed or sorted. Every change
 * to the list model updates the count label and calls updateOkState, so OK is enabled only when
 * the list size equals targetCount, and getSelectedNets returns a copy of that list.
 */
package ui.dlg.connectprobes;

import com.jidesoft.swing.JideBorderLayout;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.NullPanel;
import com.jidesoft.tree.AbstractTreeModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierItem;
import ui.data.common.TaskStatus;
import ui.data.netlist.Net;
import ui.data.netlist.NetlistHelper;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import findusages.FindObjectsDialog;
import findusages.ObjectType;
import findusages.TclSearchTask;
import ui.frmwork.EventBus;
import ui.frmwork.TclAnyIterator;
import ui.frmwork.TclSummary;
import ui.frmwork.events.TclEvent;
import ui.frmwork.metadata.MessageManager;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.views.FloorplanView;
import ui.views.messages.MessageEntry;
import ui.e.icon.Icons;

/**
 * Dialog which allows the user to select the Nets that replace existing probes.
 * <p> Nets can be found using an embedded FindObjectsDialog panel, copied into a
 * selection list, and then reordered or sorted there.
 * <p> Upon completion of this dialog the calling code can access the final list
 * of Nets selected by the user.
 * @see findusages.FindObjectsDialog
 */
@SuppressWarnings("serial")
public class NetChooser extends StandardDialog2
{
	//----------------------------------------------------------------------------------------------
	// Constants
	//----------------------------------------------------------------------------------------------
	private static final String TITLE = "Choose Nets";
	
	//----------------------------------------------------------------------------------------------
	// Instance Variables
	//----------------------------------------------------------------------------------------------
	/** Used to get icons, names and the project of Nets. */
	private FloorplanView				viewer;
	
	/** The number of Nets which must be selected by the user. */
	private int							targetCount;
	/**
	 * Initial contents of the selection list; ChooserSplitPane loads them when it is built, so
	 * this must be non-null, because NetListModel.setNets reads its size.
	 */
	private List<ui.data.ahier.Net>		candidates;
	/**
	 * Holds the find controls and the chooser split pane; NetChooser and every NetAction reach the
	 * tree and the list through this field.
	 */
	private FindPanel					findPanel;
	
	//----------------------------------------------------------------------------------------------
	// Constructors
	//----------------------------------------------------------------------------------------------
	public NetChooser(Component parent, FloorplanView viewer, int targetCount, List<ui.data.ahier.Net> candidates)
	{
		super(parent, TITLE);
		this.viewer = viewer;
		this.targetCount = targetCount;
		this.candidates = candidates;
		// createBodyComponent returns this panel, so it is built here, before init() lays out the
		// dialog.
		this.findPanel = new FindPanel();
		init();
		// Sets the first enabled state of OK from the candidate count, e.g. 2 candidates with a
		// targetCount of 2 starts with OK enabled.
		updateOkState();
	}

	//----------------------------------------------------------------------------------------------
	// Public Interface
	//----------------------------------------------------------------------------------------------
	public List<Net> getSelectedNets()
	{
		// Returns a copy of the right-hand selection list in its current order, not the rows
		// highlighted in the JList.
		return findPanel.getSelectedNets();
	}

	//----------------------------------------------------------------------------------------------
	// Protected Functions
	//----------------------------------------------------------------------------------------------
	@Override
	protected String getTitleText()
	{
		return "Choose nets to replace existing probes.";
	}
	
	//----------------------------------------------------------------------------------------------
	// Implemented Interface Functions
	//----------------------------------------------------------------------------------------------
	@Override
	protected Component createBodyComponent()
	{
		return findPanel;
	}

	//----------------------------------------------------------------------------------------------
	// Framework Overrides
	//----------------------------------------------------------------------------------------------
	/**
	 * Override so that the OK button is the default button while it is enabled; otherwise the
	 * Find button is used, so "Enter" runs the Net search.
	 */
	@Override
	protected JRootPane createRootPane()
	{
		JRootPane rootPane = new JRootPane()
		{
			@Override
			public JButton getDefaultButton()
			{
				// OK wins only while updateOkState has enabled it, that is, while the list holds
				// exactly targetCount Nets; otherwise Enter falls to an enabled Find button. The
				// null checks let this run before the default button or findPanel exist.
				if ((NetChooser.this.getDefaultButton2() != null) && NetChooser.this.getPrimaryButton().isEnabled())
				{
					return NetChooser.this.getDefaultButton2();
				}
				else if ((NetChooser.this.findPanel != null) &&
						(NetChooser.this.findPanel.getFindButton() != null) &&
						NetChooser.this.findPanel.getFindButton().isEnabled())
				{
					return NetChooser.this.findPanel.getFindButton();
				}
				// Neither button qualifies, so the root pane's own default is used.
				return super.getDefaultButton();
			}
		};
		rootPane.setOpaque(true);
		return rootPane;
	}

	//----------------------------------------------------------------------------------------------
	// Private Functions
	//----------------------------------------------------------------------------------------------
	/**
	 * Method to enable the OK button when we have the correct number of Nets.
	 */
	private void updateOkState()
	{
		if (getDefaultButton2() != null)
		{
			// Duplicates count separately, so copying the same Net twice adds two to the size;
			// e.g. targetCount 3 with 2 entries leaves OK disabled, and 3 enables it.
			boolean okEnabled = (getSelectedNets().size() == targetCount);
			getDefaultButton2().setEnabled(okEnabled);
		}
	}
	
	//----------------------------------------------------------------------------------------------
	// Protected/Inner Classes
	//----------------------------------------------------------------------------------------------
	/**
	 * Panel for the custom Find Dialog inside of this Dialog which the user can use to find
	 * and sort Nets.
	 */
	private class FindPanel extends JPanel
	{
		private ChooserPanel	resultPanel;
		private ResourceJButton	findButton;
		
		public FindPanel()
		{
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

			// create the Find Objects dialog and use it to get the base UI panel for it
			final FindObjectsDialog findDialog = new FindObjectsDialog(viewer, false);
			// Restricts the embedded search to Nets; the options panel is hidden so only the query
			// part of the find dialog shows in this body.
			findDialog.configureForType(ObjectType.NET, "NET_ONLY");
			findDialog.setTitle("Find Nets");
			findDialog.getOptionsPanel().setVisible(false);
			
			// Only the main panel of the find dialog is reused; the dialog itself is never shown,
			// but it still builds the Tcl command for FindTask.
			JPanel mainPanel = findDialog.getMainPanel();
			mainPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(-18, 3, 3, 3));
			add(mainPanel);
			
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			// The anonymous action reads resultPanel only when clicked, so it is fine that
			// resultPanel is assigned after the action is created.
			AbstractAction findAction = new AbstractAction()
			{
				{
					putValue(Action.NAME, "Find");
				}
				
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Each click builds a new task, so a second search replaces the found tree's
					// contents when it completes.
					FindTask findTask = new FindTask(findDialog, resultPanel);
					new ProgressDialog(findTask, false).start();
				}
			};
			// The field keeps the button so createRootPane can make it the default while OK is
			// disabled.
			buttonPanel.add(findButton = new ResourceJButton(findAction, PAResource2.NetChooserDialog_FIND));
			add(buttonPanel);

			// use a custom Results panel to allow us to provide a left and right list (with sorting)
			resultPanel = new ChooserPanel();
			add(resultPanel);
		}
		
		public List<Net> getSelectedNets()
		{
			return resultPanel.getSelectedNets();
		}
		
		ResourceJButton getFindButton()
		{
			return findButton;
		}
	}
	
	/**
	 * Panel used to contain the large split panel with found and selected Nets.
	 */
	private class ChooserPanel extends JPanel
	{
		private ChooserSplitPane	chooserPane;
		
		public ChooserPanel()
		{
			super(new BorderLayout());
			chooserPane = new ChooserSplitPane();
			add(chooserPane);
		}
		
		public void setNets(List<Net> netsList)
		{
			// Search results go to the left-hand tree only; the selection list is changed only by
			// the user actions.
			chooserPane.foundTree.setNets(netsList);
		}
		
		public List<Net> getSelectedNets()
		{
			// The chosen Nets are the full contents of the right-hand list.
			return chooserPane.selectionList.getNets();
		}
	}
	
	/**
	 * Split pane for the left found Net tree and the right selection list.
	 * <p> This pane also creates the header labels and the buttons for both sides.
	 */
	private class ChooserSplitPane extends JideSplitPane
	{
		private FoundTree			foundTree;
		private SelectionList		selectionList;
		private JLabel				foundLabel;
		private JLabel				selectedLabel;
		private OverlayPanel		foundPane;
		private OverlayPanel		selectionPane;
		
		public ChooserSplitPane()
		{
			// Two side-by-side halves: found tree plus copy buttons on the left, selection list
			// plus remove/move buttons on the right, each with a header row.
			NullPanel foundPanel = new NullPanel(new JideBorderLayout());
			NullPanel selectPanel = new NullPanel(new JideBorderLayout());
			add(foundPanel);
			add(selectPanel);
			
			foundTree = new FoundTree();
			selectionList = new SelectionList();
			
			String foundHintStr = "Use the buttons on the right to copy Nets into the Selection List.";
			// The overlay shows the hint text over the empty tree; the tree model listener below
			// hides it once any Net is found.
			foundPane = new OverlayPanel(new JScrollPane(foundTree), true);
			foundPane.showMessage(foundHintStr);
			
			String selectionHintStr = "Use the buttons on the left to copy Nets into this List.";
			selectionPane = new OverlayPanel(new JScrollPane(selectionList), true);
			selectionPane.showMessage(selectionHintStr);
			
			foundPanel.add(foundPane);
			selectPanel.add(selectionPane);
			
			// Keeps the hint overlay and the "Found: n" label in step with every change of the
			// found model; n counts the flat Net list, not the grouped top-level nodes.
			foundTree.getFoundModel().addTreeModelListener(new TreeChangeAdapter()
			{
				@Override
				protected void onTreeChanged(TreeModelEvent e)
				{
					foundPane.setOverlayVisible(foundTree.getFoundModel().getNetCount() == 0);
					foundLabel.setText("Found: " + foundTree.getFoundModel().getNetCount());
				}
			});
			
			// Every list model event, whatever its range, refreshes the overlay, the "Selected: n
			// of target" label and the OK state.
			selectionList.getModel().addListDataListener(new ListChangeAdapter()
			{
				@Override
				protected void onListChanged(ListDataEvent e)
				{
					selectionPane.setOverlayVisible(selectionList.getModel().getSize() == 0);
					selectedLabel.setText("Selected: " + selectionList.getModel().getSize() +
							" of " + targetCount);
					// This is the path by which copy, remove and reorder actions reach the OK
					// button.
					updateOkState();
				}
			});
			
			// left hand side (Found List)
			NullPanel panel = new NullPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			NullPanel foundTopPanel = new NullPanel();
			foundTopPanel.setLayout(new BoxLayout(foundTopPanel, BoxLayout.X_AXIS));
			NullPanel foundCenterPanel = new NullPanel();
			foundCenterPanel.setLayout(new BoxLayout(foundCenterPanel, BoxLayout.X_AXIS));
			
			panel.add(foundTopPanel);
			panel.add(foundCenterPanel);
			foundPanel.add(panel, BorderLayout.PAGE_START);
			
			// right hand side (Selected List)
			panel = new NullPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			NullPanel selectTopPanel = new NullPanel();
			selectTopPanel.setLayout(new BoxLayout(selectTopPanel, BoxLayout.X_AXIS));
			NullPanel selectCenterPanel = new NullPanel();
			selectCenterPanel.setLayout(new BoxLayout(selectCenterPanel, BoxLayout.X_AXIS));
			
			panel.add(selectTopPanel);
			panel.add(selectCenterPanel);
			selectPanel.add(panel, BorderLayout.PAGE_START);

			// left hand side labels
			foundTopPanel.add(foundLabel = new JLabel());
			foundTopPanel.add(Box.createHorizontalGlue());
			// The labels must exist before this call, since loading the empty list fires the tree
			// listener above, which sets the text to "Found: 0" and shows the hint.
			foundTree.getFoundModel().setNets(Collections.<Net>emptyList());
			
			// right hand side labels
			selectTopPanel.add(selectedLabel = new JLabel());
			// The candidates are loaded only after selectedLabel exists, because the load fires
			// the list listener that writes to the label and calls updateOkState.
			selectTopPanel.add(Box.createHorizontalGlue());
			
			// fill the selection list with the initial Nets
			List Nets = candidates;
			((NetListModel)selectionList.getModel()).setNets(Nets);
			// The sort actions stay enabled at all times and act on the whole selection list.
			selectTopPanel.add(createButton(new SortAscendingAction()));
			selectTopPanel.add(createButton(new SortDescendingAction()));
			
			NullPanel buttonPanel = new NullPanel();
			buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
			buttonPanel.add(Box.createVerticalGlue());
			
			final CopySelectedAction copySelectedAction = new CopySelectedAction();
			// Copy-selected is enabled only while some tree row is selected; a selected bus counts
			// through its bits.
			foundTree.addTreeSelectionListener(new TreeSelectionListener()
			{
				@Override
				public void valueChanged(TreeSelectionEvent e)
				{
					List<Net> Nets = foundTree.getSelectedNets();
					copySelectedAction.setEnabled(!Nets.isEmpty());
				}
			});
			copySelectedAction.setEnabled(false);
			
			buttonPanel.add(createButton(copySelectedAction));
			buttonPanel.add(Box.createVerticalStrut(3));
			final CopyAllFoundAction copyAllAction = new CopyAllFoundAction();
			// Disabled by hand because this listener is added after the empty list was loaded, so
			// no event has run it yet.
			copyAllAction.setEnabled(false);
			foundTree.getFoundModel().addTreeModelListener(new TreeChangeAdapter()
			{
				@Override
				protected void onTreeChanged(TreeModelEvent e)
				{
					// Copy-all follows the flat Net count, so it turns on as soon as a search
					// returns anything.
					boolean allEnabled = (foundTree.getFoundModel().getNetCount() > 0);
					copyAllAction.setEnabled(allEnabled);
				}
			});
			buttonPanel.add(createButton(copyAllAction));
			buttonPanel.add(Box.createVerticalGlue());
			foundPanel.add(buttonPanel, BorderLayout.AFTER_LINE_ENDS);
		
			buttonPanel = new NullPanel();
			buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
			buttonPanel.add(Box.createVerticalGlue());
			final RemoveAction removeAction = new RemoveAction();
			buttonPanel.add(createButton(removeAction));
			buttonPanel.add(Box.createVerticalStrut(3));
			
			final MoveToTopAction moveTopAction = new MoveToTopAction();
			buttonPanel.add(createButton(moveTopAction));
			buttonPanel.add(Box.createVerticalStrut(3));
			final MoveUpAction moveUpAction = new MoveUpAction();
			buttonPanel.add(createButton(moveUpAction));
			buttonPanel.add(Box.createVerticalStrut(3));
			final MoveDownAction moveDownAction = new MoveDownAction();
			buttonPanel.add(createButton(moveDownAction));
			buttonPanel.add(Box.createVerticalStrut(3));
			final MoveToBottomAction moveBottomAction = new MoveToBottomAction();
			buttonPanel.add(createButton(moveBottomAction));
			buttonPanel.add(Box.createVerticalGlue());
			selectPanel.add(buttonPanel, BorderLayout.AFTER_LINE_ENDS);
			
			// Remove and all four move actions share one rule: the list is non-empty and at least
			// one row is selected.
			selectionList.addListSelectionListener(new ListSelectionListener()
			{
				@Override
				public void valueChanged(ListSelectionEvent e)
				{
					boolean enabled = (selectionList.getModel().getSize() > 0) &&
						(!selectionList.getSelectedValuesList().isEmpty());
					moveBottomAction.setEnabled(enabled);
					moveTopAction.setEnabled(enabled);
					moveUpAction.setEnabled(enabled);
					moveDownAction.setEnabled(enabled);
					removeAction.setEnabled(enabled);
				}
			});
			// Starts disabled because no listener event has fired yet and nothing is selected at
			// construction.
			removeAction.setEnabled(false);
			moveTopAction.setEnabled(false);
			moveBottomAction.setEnabled(false);
			moveUpAction.setEnabled(false);
			moveDownAction.setEnabled(false);
		}
		
		private JButton createButton(Action action)
		{
			JButton button = new JButton(action);
			// Preferred, minimum and maximum sizes are all set so BoxLayout keeps each icon button
			// at exactly 24 by 24.
			Dimension d = new Dimension(24, 24);
			button.setPreferredSize(d);
			button.setMinimumSize(d);
			button.setMaximumSize(d);
			button.setBorderPainted(false);
			return button;
		}
	}
	
	/**
	 * List of the Nets selected by the user.
	 */
	private class SelectionList extends JList
	{
		/**
		 * Thin JList whose methods all delegate to its NetListModel; the actions call these
		 * instead of casting the model themselves.
		 */
		public SelectionList()
		{
			super(new NetListModel());
			setCellRenderer(new NetCellRenderer());
		}
		
		public void moveItem(int index, int direction)
		{
			((NetListModel)getModel()).moveItem(index, direction);
		}
		
		public void appendNets(List<Net> Nets)
		{
			((NetListModel)getModel()).appendNets(Nets);
		}
		
		public void insertNets(int index, List<Net> Nets)
		{
			((NetListModel)getModel()).insertNets(index, Nets);
		}
		
		public List<Net> getNets()
		{
			return ((NetListModel)getModel()).getNets();
		}
		
		public void setNets(List<Net> Nets)
		{
			((NetListModel)getModel()).setNets(Nets);
		}
		
		public void removeNets(List<Net> Nets)
		{
			((NetListModel)getModel()).removeNets(Nets);
		}
		
		public void sortNets(boolean ascending)
		{
			((NetListModel)getModel()).sortNets(ascending);
		}
	}
	
	/**
	 * Cell renderer used to draw Nets in the selection list.
	 */
	private class NetCellRenderer extends DefaultListCellRenderer
	{
		/**
		 * Uses the default renderer for colours and selection, then replaces icon and text with
		 * the viewer's icon and display name for the Net.
		 */
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			// we allow the default to set text/font/alignment/etc
			JLabel l = (JLabel)super.getListCellRendererComponent(list, value, index,
					isSelected, cellHasFocus);

			// now provide the icon and the name
			assert value instanceof Net;
			Net Net = (Net)value;
			l.setIcon(viewer.getIcon(Net, true));
			l.setText(viewer.getProjectData().getDisplayName((HierItem)Net));
			return l;
		}
	}

	/**
	 * model for the slection Nets list. It allows the user to create a list of precise order
	 * for the Nets.
	 */
	private class NetListModel extends AbstractListModel
	{
		/**
		 * Backing list in display order; duplicates are allowed and each counts toward
		 * targetCount.
		 */
		List<Net>		nets = new ArrayList<Net>();
		
		@Override
		public int getSize()
		{
			return nets.size();
		}
	
		@Override
		public Object getElementAt(int index)
		{
			return nets.get(index);
		}
	
		/**
		 * direction is used as the destination index, not a step; e.g. [A,B,C] with moveItem(2,0)
		 * removes C to get [A,B], inserts at 0 giving [C,A,B] and reports rows 0 to 2.
		 * Out-of-range indices or equal indices do nothing.
		 */
		public void moveItem(int index, int direction)
		{
			if (index < 0 || index >= nets.size() || direction < 0 || direction >= nets.size() || index == direction)
			{
				return;
			}
	
			Net Net = nets.get(index);
			nets.remove(index);
			nets.add(direction, Net);
	
			fireContentsChanged(this, Math.min(index, direction), Math.max(index, direction));
		}
		
		/**
		 * Reports a contents change rather than an insertion; the listeners here treat both alike,
		 * so only the label and OK refresh matter.
		 */
		public void appendNets(List<Net> nets)
		{
			int start = this.nets.size();
			this.nets.addAll(nets);
			fireContentsChanged(this, start, this.nets.size() - 1);
		}
		
		/**
		 * Inserts all given Nets in order at index, shifting later rows down, and reports the
		 * change from index onward.
		 */
		public void insertNets(int index, List<Net> nets)
		{
			this.nets.addAll(index, nets);
			fireContentsChanged(this, index, index + nets.size());
		}
		
		/**
		 * removeAll drops every entry equal to any given Net, including unselected duplicates, and
		 * the event spans the old size so rows that shifted or vanished repaint.
		 */
		public void removeNets(List<Net> nets)
		{
			int end = this.nets.size() - 1;
			this.nets.removeAll(nets);
			fireContentsChanged(this, 0, end);
		}
		
		/**
		 * Returns a copy so callers cannot change the model without firing events.
		 */
		public List<Net> getNets()
		{
			return new ArrayList<Net>(nets);
		}
		
		public void setNets(List<Net> nets)
		{
			// The range covers whichever of the old and new lists is longer, e.g. old 5 and new 2
			// reports rows 0 to 4 so the rows that disappear are refreshed.
			int end = Math.max(this.nets.size(), nets.size()) - 1;
			this.nets.clear();
			this.nets.addAll(nets);
			fireContentsChanged(this, 0, end);
		}
		
		/**
		 * Sorts the whole list by Net's natural ordering, or its reverse, not just the selected
		 * rows, and reports every row as changed.
		 */
		public void sortNets(boolean ascending)
		{
			if (ascending)
			{
				Collections.sort(nets);
			}
			else
			{
				Collections.sort(nets, Collections.reverseOrder());
			}
			fireContentsChanged(this, 0, nets.size() - 1);
		}

	}
	
	/**
	 * tree component for displaying found Nets for the user to browse or select from.
	 * Bus Nets are shown with their bits as children.
	 */
	private class FoundTree extends JTree
	{
		/**
		 * The invisible root hides the root token, so the grouped Net and bus nodes appear as the
		 * top level.
		 */
		public FoundTree()
		{
			super(new FoundTreeModel());
			setRootVisible(false);
			setCellRenderer(new NetTreeCellRenderer());
		}
		
		public FoundTreeModel getFoundModel()
		{
			return (FoundTreeModel)super.getModel();
		}
		
		public void setNets(List<Net> Nets)
		{
			getFoundModel().setNets(Nets);
		}
		
		public List<Net> getNets()
		{
			return getFoundModel().getNets();
		}
		
		/**
		 * A selected bus contributes all of its bit Nets in bus order rather than the bus itself,
		 * so copying a bus adds its bits to the selection list.
		 */
		public List<Net> getSelectedNets()
		{
			List<Net> retval = new ArrayList<Net>();
			TreePath[] paths = getSelectionPaths();
			if (paths != null)
			{
				for (TreePath path : paths)
				{
					Object node = path.getLastPathComponent();
					if (node instanceof BusNet)
					{
						// need to iterate over the nets in the bus Net and add them instead
						for (ui.data.ahier.Net Net : ((BusNet)node).getNetBits())
						{
							retval.add((Net)Net);
						}
					}
					else
					{
						retval.add((Net)node);
					}
				}
			}
			return retval;
		}
		
		/**
		 * Overridden so callers get the same FoundTreeModel instance back through the plain
		 * TreeModel type.
		 */
		@Override
		public TreeModel getModel()
		{
			return getFoundModel();
		}
	}
	
	/**
	 * cell renderer for displaying found Nets and Bus Nets in the found Nets tree.
	 */
	private class NetTreeCellRenderer extends DefaultTreeCellRenderer
	{
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
				boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			JLabel l = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			// Only Net and bus nodes get the viewer icon and display name; the hidden root token
			// keeps the default look.
			if ((value instanceof ui.data.ahier.Net) || (value instanceof BusNet))
			{
				assert (value instanceof ui.data.ahier.Net) || (value instanceof BusNet);
				l.setIcon(viewer.getIcon((SelectableObject)value, true));
				l.setText(viewer.getProjectData().getDisplayName((HierItem)value));
			}
			
			return l;
		}
	}

	/**
	 * data model for the found Nets tree. The data model allows the user to browse the Nets
	 * found by the search option and sorts them automatically.
	 */
	private class FoundTreeModel extends AbstractTreeModel
	{
		/**
		 * A private token object serves as the root, so no Net can be equal to it in getChild or
		 * getIndexOfChild.
		 */
		private Object		rootToken = new Object();
		/**
		 * Top-level tree nodes produced by NetlistHelper.groupNets and then sorted; getChild and
		 * getIndexOfChild index into it.
		 */
		private List<Object> sortedNodes = new ArrayList<Object>();
		/**
		 * Flat copy of the Nets passed to setNets, used for the count, for copy-all and for the
		 * root's leaf test.
		 */
		private List<Net>	netsList = new ArrayList<Net>();
		
		public void setNets(List<Net> nets)
		{
			this.netsList.clear();
			this.netsList.addAll(nets);
			// The grouped nodes replace the previous list wholesale, so each search result fully
			// replaces the tree.
			this.sortedNodes = NetlistHelper.groupNets(nets);
			Collections.sort(sortedNodes, new Comparator<Object>()
			{
				@Override
				public int compare(Object o1, Object o2)
				{
					if ((o1 == null) || (o2 == null))
					{
						// Nulls sort after everything else; two nulls are equal.
						return ((o1 == null) ? ((o2 == null) ? 0 : 1) : -1);
					}
					else if ((o1.getClass() == o2.getClass()) && (o1 instanceof HierItem))
					{
						FloorplanSession session = viewer.getProjectData();
						String s1 = session.getDisplayName((HierItem)o1);
						String s2 = session.getDisplayName((HierItem)o2);
						return StringUtils2.getComparator().compare(s1, s2);
					}
					else if (o1 instanceof BusNet)
					{
						// Buses sort ahead of nodes of another class, e.g. a bus and a plain Net
						// give -1 with the bus first, and the next line gives 1 in the reversed
						// case.
						return -1;
					}
					return (o2 instanceof BusNet) ? 1 : StringUtils2.getComparator().compare(o1, o2);
				}
			});
			// A structure change with a null path tells the tree to reload everything and drives
			// both tree model listeners in ChooserSplitPane.
			fireTreeStructureChanged(this, (TreePath) null);
		}
		
		public int getNetCount()
		{
			return netsList.size();
		}
		
		public List<Net> getNets()
		{
			return new ArrayList<Net>(netsList);
		}
		
		@Override
		public Object getRoot()
		{
			return rootToken;
		}

		@Override
		public Object getChild(Object parent, int index)
		{
			// Under the root, children are the sorted top-level nodes; under a bus, its bits in
			// bus order.
			if (parent == rootToken)
			{
				return sortedNodes.get(index);
			}
			else if (parent instanceof BusNet)
			{
				return ((BusNet)parent).getNetBitAt(index);
			}
			// Plain Nets are leaves, so JTree never asks them for children.
			assert false : "should never get here";
			return null;
		}

		@Override
		public int getChildCount(Object parent)
		{
			if (parent == rootToken)
			{
				return sortedNodes.size();
			}
			else if (parent instanceof BusNet)
			{
				return ((BusNet)parent).getBitCount();
			}
			assert false : "should never get here";
			return 0;
		}

		@Override
		public boolean isLeaf(Object node)
		{
			// root will be leaf if no Nets exist, regular Net always leaf, Bus never.
			return (node == rootToken) ? netsList.isEmpty() : (node instanceof ui.data.ahier.Net);
		}

		@Override
		public int getIndexOfChild(Object parent, Object child)
		{
			if (parent == rootToken)
			{
				for (int i = 0; i < sortedNodes.size(); i++)
				{
					// Matching uses equals, and -1 is returned when the child is not found under
					// either kind of parent.
					if (sortedNodes.get(i).equals(child))
					{
						return i;
					}
				}
			}
			else if (parent instanceof BusNet)
			{
				BusNet busNet = (BusNet)parent;
				for (int i = 0; i < busNet.getBitCount(); i++)
				{
					if (busNet.getNetBitAt(i).equals(child))
					{
						return i;
					}
				}
			}
			return -1;
		}	
	}
	
	/**
	 * Adapter that forwards every tree model change to a single method.
	 */
	private class TreeChangeAdapter implements TreeModelListener
	{
		/**
		 * Each of the four TreeModelListener callbacks forwards to onTreeChanged, so subclasses
		 * override one method and react the same way to any change.
		 */
		@Override
		public void treeNodesChanged(TreeModelEvent e)
		{
			onTreeChanged(e);
		}

		@Override
		public void treeNodesInserted(TreeModelEvent e)
		{
			onTreeChanged(e);
		}

		@Override
		public void treeNodesRemoved(TreeModelEvent e)
		{
			onTreeChanged(e);
		}

		@Override
		public void treeStructureChanged(TreeModelEvent e)
		{
			onTreeChanged(e);
		}
		
		/**
		 * No-op by default; the anonymous subclasses in ChooserSplitPane supply the behaviour.
		 */
		protected void onTreeChanged(TreeModelEvent e)
		{
		}
	}

	/**
	 * Adapter that forwards every list data change to a single method.
	 */
	private class ListChangeAdapter implements ListDataListener
	{
		/**
		 * Each of the three ListDataListener callbacks forwards to onListChanged, so range and
		 * event type do not matter to subclasses.
		 */
		@Override
		public void intervalAdded(ListDataEvent e)
		{
			onListChanged(e);
		}

		@Override
		public void intervalRemoved(ListDataEvent e)
		{
			onListChanged(e);
		}

		@Override
		public void contentsChanged(ListDataEvent e)
		{
			onListChanged(e);
		}
		
		protected void onListChanged(ListDataEvent e)
		{
		}
	}
	
	//----------------------------------------------------------------------------------------------
	// Actions
	//----------------------------------------------------------------------------------------------
	private abstract class NetAction extends AbstractAction
	{
		/**
		 * Reached through findPanel, so actions work only after the dialog is fully constructed,
		 * which holds because they run on button clicks.
		 */
		public FoundTree getFoundTree()
		{
			return findPanel.resultPanel.chooserPane.foundTree;
		}
		
		/** convenience method */
		public SelectionList getSelectionList()
		{
			return findPanel.resultPanel.chooserPane.selectionList;
		}
		
		/** Scrolls the list so that the given index is visible. */
		protected void scrollToIndex(SelectionList list, int index)
		{
			// Bounds come from the selection list, which is the list passed by every caller; null
			// bounds, e.g. before the list is displayed, skip the scroll.
			assert ((list != null) && (index >= 0) && (index < list.getModel().getSize()));
			Rectangle r = getSelectionList().getCellBounds(index, index);
			if (r != null)
			{
				list.scrollRectToVisible(r);
			}
		}

		/** Rejects adding more Nets than the target count and shows a tip on the source. */
		protected boolean checkCapacity(ActionEvent e, int newItems)
		{
			// E.g. targetCount 4 with 3 entries and 2 new Nets gives 5 > 4, so nothing is added
			// and a balloon appears on the clicked button. Reorder and remove actions never call
			// this.
			if ((getSelectionList().getModel().getSize() + newItems) > targetCount)
			{
				String msg = "This would add more Nets than you need";
				if (e.getSource() instanceof JComponent)
				{
					TooltipBalloon.showStyledTip((JComponent)e.getSource(), msg,
							TooltipBalloon.BalloonStyle.TOOLTIP);
				}
				return false;
			}
			return true;
		}
	}
	
	private class CopySelectedAction extends NetAction
	{
		private CopySelectedAction()
		{
			putValue(Action.SMALL_ICON, Icons.MOVE_TO_RIGHT.getIcon());
			String tip = "Copy selected Nets into the Selection List";
			
			putValue("HResourceKey", PAResource2.NetChooserDialog_COPY_SELECTED_NETS_INTO_SELECTION);
			putValue(Action.SHORT_DESCRIPTION, PAResource2.NetChooserDialog_COPY_SELECTED_NETS_INTO_SELECTION.getDescription());
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Bus selections are expanded to their bits before the capacity check, so the count
			// compared is the number of bit Nets.
			List<Net> nets = getFoundTree().getSelectedNets();
			if (checkCapacity(e, nets.size()))
			{
				getSelectionList().appendNets(nets);
			}
		}
	}
	
	private class CopyAllFoundAction extends NetAction
	{
		private CopyAllFoundAction()
		{
			putValue(Action.SMALL_ICON, Icons.MOVE_MULTI_TO_RIGHT.getIcon());
			String tip = "Copy all found Nets into the Selection List";
			
			putValue("HResourceKey", PAResource2.NetChooserDialog_COPY_ALL_FOUND_NETS_INTO_SELECTION);
			putValue(Action.SHORT_DESCRIPTION, PAResource2.NetChooserDialog_COPY_ALL_FOUND_NETS_INTO_SELECTION.getDescription());
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Copies the flat list of every found Net, regardless of tree selection, appending
			// them after the existing entries.
			List<Net> nets = getFoundTree().getNets();
			if (checkCapacity(e, nets.size()))
			{
				getSelectionList().appendNets(nets);
			}
		}
	}
	
	private class MoveUpAction extends NetAction
	{
		private MoveUpAction()
		{
			putValue(Action.SMALL_ICON, Icons.MOVEUP.getIcon());
			String tip = "Move selected Nets up";
			
			putValue("HResourceKey", PAResource2.NetChooserDialog_MOVE_SELECTED_NETS_UP);
			putValue(Action.SHORT_DESCRIPTION, PAResource2.NetChooserDialog_MOVE_SELECTED_NETS_UP.getDescription());
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// getSelectedIndices is ascending; top counts selected rows already packed at the top,
			// which cannot move, e.g. [0,1,3] skips 0 and 1 and moves 3 to 2.
			int[] indices = getSelectionList().getSelectedIndices();
			int top = 0;
			for (int index : indices)
			{
				if (index == top)
				{
					top++;
					continue;
				}
				getSelectionList().moveItem(index, index - 1);
				// The selection follows each moved item so repeated clicks keep moving the same
				// Nets.
				getSelectionList().removeSelectionInterval(index, index);
				getSelectionList().addSelectionInterval(index - 1, index - 1);
				scrollToIndex(getSelectionList(), index - 1);
			}
		}
	}
	
	private class MoveDownAction extends NetAction
	{
		private MoveDownAction()
		{
			putValue(Action.SMALL_ICON, Icons.MOVEDOWN.getIcon());
			String tip = "Move selected Nets down";
			
			putValue("HResourceKey", PAResource2.NetChooserDialog_MOVE_SELECTED_NETS_DOWN);
			putValue(Action.SHORT_DESCRIPTION, PAResource2.NetChooserDialog_MOVE_SELECTED_NETS_DOWN.getDescription());
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			int[] indices = getSelectionList().getSelectedIndices();
			// Walks the selection from the last index, using bottom to skip rows packed at the
			// end, e.g. size 5 with [2,4] keeps 4 and moves 2 to 3.
			int bottom = getSelectionList().getModel().getSize() - 1;
			for(int index = indices.length - 1; index >= 0; index--)
			{
				if (indices[index] == bottom)
				{
					bottom--;
					continue;
				}
				getSelectionList().moveItem(indices[index], indices[index] + 1);
				getSelectionList().removeSelectionInterval(indices[index], indices[index]);
				getSelectionList().addSelectionInterval(indices[index] + 1, indices[index] + 1);
				scrollToIndex(getSelectionList(), indices[index] + 1);
			}
		}
	}
	
	private class MoveToTopAction extends NetAction
	{
		private MoveToTopAction()
		{
			putValue(Action.SMALL_ICON, Icons.MOVETO_TOP.getIcon());
			String tip = "Move selected Nets to the top";
			
			putValue("HResourceKey", PAResource2.NetChooserDialog_MOVE_SELECTED_NETS_TO_TOP);
			putValue(Action.SHORT_DESCRIPTION, PAResource2.NetChooserDialog_MOVE_SELECTED_NETS_TO_TOP.getDescription());
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Selected values come in list order, so after removal and reinsertion at 0 they keep
			// their relative order and stay selected.
			List<Net> nets = getSelectionList().getSelectedValuesList();
			getSelectionList().removeNets(nets);
			
			getSelectionList().insertNets(0, nets);
			getSelectionList().setSelectionInterval(0, nets.size() - 1);
			scrollToIndex(getSelectionList(), 0);
		}
	}
	
	private class MoveToBottomAction extends NetAction
	{
		private MoveToBottomAction()
		{
			putValue(Action.SMALL_ICON, Icons.MOVETO_BOTTOM.getIcon());
			String tip = "Move selected Nets to the bottom";
			
			putValue("HResourceKey", PAResource2.NetChooserDialog_MOVE_SELECTED_NETS_TO_BOTTOM);
			putValue(Action.SHORT_DESCRIPTION, PAResource2.NetChooserDialog_MOVE_SELECTED_NETS_TO_BOTTOM.getDescription());
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// After the append the moved Nets occupy the last nets.size() rows, e.g. size 6 with 2
			// moved selects rows 4 to 5.
			List<Net> nets = getSelectionList().getSelectedValuesList();
			getSelectionList().removeNets(nets);
			
			getSelectionList().appendNets(nets);
			int len = getSelectionList().getModel().getSize();
			getSelectionList().setSelectionInterval(len - nets.size(), len - 1);
			scrollToIndex(getSelectionList(), len - nets.size());
		}
	}
	
	private class RemoveAction extends NetAction
	{
		private RemoveAction()
		{
			putValue(Action.SMALL_ICON, Icons.DELETE.getIcon());
			String tip = "Remove selected Nets";
			
			putValue("HResourceKey", PAResource2.NetChooserDialog_REMOVE_SELECTED_NETS);
			putValue(Action.SHORT_DESCRIPTION, PAResource2.NetChooserDialog_REMOVE_SELECTED_NETS.getDescription());
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Clearing the selection fires the selection listener, which disables remove and the
			// move actions again.
			getSelectionList().removeNets(getSelectionList().getSelectedValuesList());
			getSelectionList().clearSelection();
		}
	}
	
	private class SortAscendingAction extends NetAction
	{
		private SortAscendingAction()
		{
			putValue(Action.SMALL_ICON, Icons.SORT_ASCENDING.getSmallIcon());
			String tip = "Sort selected Nets in ascending order";
			
			putValue("HResourceKey", PAResource2.NetChooserDialog_SORT_SELECTED_NETS_IN_ASCENDING_ORDER);
			putValue(Action.SHORT_DESCRIPTION, PAResource2.NetChooserDialog_SORT_SELECTED_NETS_IN_ASCENDING_ORDER.getDescription());
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Sorts the entire selection list in ascending natural order.
			getSelectionList().sortNets(true);
		}
	}
	
	private class SortDescendingAction extends NetAction
	{
		private SortDescendingAction()
		{
			putValue(Action.SMALL_ICON, Icons.SORT_DESCENDING.getIcon());
			String tip = "Sort selected Nets in descending order";
			
			putValue("HResourceKey", PAResource2.NetChooserDialog_SORT_SELECTED_NETS_IN_DESCENDING_ORDER);
			putValue(Action.SHORT_DESCRIPTION, PAResource2.NetChooserDialog_SORT_SELECTED_NETS_IN_DESCENDING_ORDER.getDescription());
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Sorts the entire selection list in descending natural order.
			getSelectionList().sortNets(false);
		}
	}
	
	//----------------------------------------------------------------------------------------------
	// Inner Classes
	//----------------------------------------------------------------------------------------------
	/**
	 * Class used for doing the actual find and sorting in a seperate progress dialog.
	 */
	private class FindTask extends TclSearchTask
	{
		/**
		 * Filled by handleTclEvent from the command's reply; stays null if no reply arrived, which
		 * runTask treats as empty.
		 */
		private List<Net>	foundNets;
		private ChooserPanel resultPanel;
		/**
		 * Set by the sort comparator once cancellation is seen; taskDone reads it to ask before
		 * showing results.
		 */
		private boolean sortCancelled;
		
		public FindTask(FindObjectsDialog dialog, ChooserPanel resultPanel)
		{
			super(dialog);
			this.resultPanel = resultPanel;
			this.sortCancelled = false;
		}
		
		@Override
		public void handleTclEvent(TclEvent reply)
		{
			// Each entry of the reply summary is converted to a project object and cast to Net, in
			// reply order.
			TclSummary summary = new TclSummary(reply.getFirstDataPtr());
			foundNets = new ArrayList<Net>(summary.size());
			TclAnyIterator iter = summary.getIterator();
			while (iter.hasNext())
			{
				foundNets.add((Net)iter.nextAny().toObject(viewer.getProjectBase()));
			}
		}
		
		@Override
		public void runTask()
		{
			// hook up for any messages we want to report to the user
			MessageManager.getInstance().addListener(messageCollector);

			// hand the built command to the result panel
			findDialog.getResultPanel().setCommandText(findDialog.buildCommand());
			// The command is read back from the result panel's text, and an empty or null command
			// is not evaluated, leaving foundNets empty.
			String result = findDialog.getResultPanel().getCommandText();
			if ((result != null) && (result.length() > 0))
			{
				// run the resulting Tcl command
				TclCommandManager.getInstance().evalAndPrint(result);
			}
			
			// No reply reached handleTclEvent, so the search is treated as finding nothing.
			if (foundNets == null)
			{
				foundNets = Collections.emptyList();
			}
			
			// now that the results are back, we should sort the Nets based on name
			TclCommandManager.getCurrentStatus().changeStatus("Sorting " + foundNets.size() + " Nets");
			// The sort works on a copy, so if it throws, foundNets keeps the unsorted reply order.
			List<Net> sortedNets = new ArrayList<Net>(foundNets);
			try
			{
			Collections.sort(sortedNets, new Comparator<Object>()
			{
				@Override
				public int compare(Object o1, Object o2)
				{
					// Once the status reports cancellation every comparison returns 0, so the sort
					// stops ordering and the list is left partly sorted or unsorted. The flag makes taskDone
					// ask whether to show it.
					if (TclCommandManager.getCurrentStatus().isCanceled())
					{
						// if the sort gets cancelled, we need to notify the user
						sortCancelled = true;
						return 0;
					}
					
					assert (o1 instanceof ui.data.ahier.Net) && (o2 instanceof ui.data.ahier.Net);
					if (o1 == o2)
					{
						return 0;
					}
					else
					{
						return StringUtils2.getComparator().compare(viewer.getProjectData().getDisplayName((HierItem)o1),
									viewer.getProjectData().getDisplayName((HierItem)o2));
					}
				}
			});
			// Reached only when the sort finishes, possibly only partly ordered if cancellation
			// began midway.
			foundNets = sortedNets;
			}
			catch (IllegalArgumentException ex)
			{
				// Returning 0 after cancellation can make Java's sort throw for breaking the
				// comparator contract; that case is absorbed, while any other failure is rethrown.
				if (!sortCancelled)
				{
					throw ex;
				}
			}
			
			// hasResults later chooses which window the warning message is parented to.
			hasResults = !foundNets.isEmpty();
			TclCommandManager.getCurrentStatus().setState(TaskStatus.STATUS_DONE);
		}
	
		@Override
		public void taskDone(int result)
		{
			// Stops further Tcl events from reaching this task once it has finished.
			EventBus.getInstance().removeListener(this);
			if (this.sortCancelled)
			{
				// Defaults to No; on No the found tree keeps whatever it showed before this
				// search.
				int retval = HOptionPane.showOptions(resultPanel.getParent(), "Finding Nets was cancelled before Nets were sorted. Would you like to view unsorted Nets?", "Find Nets", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, new String[]{"Yes", "No"}, "No");
				if (retval == JOptionPane.YES_OPTION)
				{
					resultPanel.setNets(foundNets);
				}
			}
			else
			{
				resultPanel.setNets(foundNets);
			}
			
			resultPanel.revalidate();
			// Messages were gathered only between runTask and here; the last collected one is
			// shown as a warning when the find dialog shows all types.
			MessageManager.getInstance().removeListener(messageCollector);
			if (findDialog.isShowAllTypes() && messageCollector.hasMessages())
			{
				List<MessageEntry> list = messageCollector.getMessages();
				// With results, the warning is parented to this chooser; otherwise to the find
				// dialog.
				HOptionPane.showTranslated((hasResults) ? NetChooser.this : findDialog,
											  list.get(list.size() - 1).getMessage(), "Find",
											JOptionPane.WARNING_MESSAGE);
			}
		}
	}
}
