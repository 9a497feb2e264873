/*
 * Builds the tree-table view of one reference name, with a split pane, a vertical toolbar, an
 * optional notes area and context menus. buildLayout drives setup: it reloads rows, expands the
 * first level, builds the split pane, and adds the toolbar only when the name has a positive used
 * count. populateTable runs the subclass hooks createModel and fillRows in that order, then
 * inserts the top entry through addRow while the tree model is adjusting. highlightColors is
 * shared by every HighlightAction this panel creates, so Unhighlight stays enabled for objects
 * highlighted from an earlier menu.
 */
package ui.views.utilization;

import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.ObjectHighlighter;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.Hierarchy;
import ui.data.netlist.NetlistCell;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.base.SpreadsheetExportDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.resource.Resource2;
import ui.menu.DebugNetMenu;
import ui.menu.InstanceContextMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PaResourceKey;
import ui.utils.NotesLabel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.e.icon.Icons;

/**
 * Tree table for one reference name of a PercentageAwareModel. Subclasses supply the model, rows and row
 * insertion. The "Primitives" name is special: its tree table is hidden and a flat primitives
 * table is shown as the bottom component.
 */
public abstract class UtilizationTablePanel extends ScrollableTreePanel implements ActionListener {
 /**
  * Tag passed to the search action and to both expand/collapse buttons added in initTableToolbar.
  */
 private static final String UTILIZATION_TABLE_NAME = "_utilization_table"; 

 protected PercentageAwareModel utilizationModel;
 protected String refName;

 private JComponent notesPanel;
 private JLabel headerLabel;
 private MultilineLabel descriptionLabel;
 /**
  * the parent view
  */
 ProjectDesignWindow parentView;
 protected JideSplitPane splitPane;
 private ScrollPane tableScrollPane;
 private TextPanel emptyPanel;
 protected ToolBarPanel toolbarPane;
 protected JComponent panel;

 private ResourceToggleButton percentageToggle;

 /**
  * Filled by highlightLeafCells, emptied entry by entry by runUnhighlightLeafCells, and read by
  * updateUnhighlightEnabled; its keys are the selected objects, not their leaf cells.
  */
 private HashMap<Object,Color> highlightColors;//HashMap of Objects and the color they are highlighted as.
 
 public UtilizationTablePanel(ProjectDesignWindow parentView, PercentageAwareModel utilizationModel, String refName, Resource2 aBaseKey) {
	super(parentView, true, aBaseKey);
	this.utilizationModel = utilizationModel;
	this.refName = refName;
	this.parentView = parentView;
	this.highlightColors = new HashMap<Object,Color>();
	// Rows can be selected only as one contiguous block.
	this.table3.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	this.table3.setShowsRootHandles(true);
	// Runs last because it reads and then clears the resource that the superclass set on table3.
	applyComponentNames(refName);
 }

 /*---------------------------------------------------------------------*/
 /*---------------------------------------------------------------------*/
 /**
  *  builds the layout of the panel
  */
 protected void buildLayout() {
	// Rows are loaded before the split pane is built, so the scroll pane wraps a filled table
	// whose columns are already widened.
	reloadRows();
	expandFirstLevel();
	splitPane = createSplitPane();
	if (splitPane != null)
	  add(splitPane, BorderLayout.CENTER);
	// hide scroll pane for primitive tab
	if (refName.equals("Primitives") && tableScrollPane != null) {
	  tableScrollPane.setVisible(false);
	  // do not initialize the toolbar for primitives
	} else {
	  // The toolbar exists only when the used count is positive; the height is capped, so a
	  // preferred height of 400 becomes 150 at a scale of 1.0.
	  if (utilizationModel.getUsedCount(refName) > 0) {
		initTableToolbar();
		int prefHeight = Math.min(getPreferredSize().height, 
								  ComponentUtils.scaleFloat(150f));
		setPreferredSize(new Dimension(getPreferredSize().width, prefHeight));
	  }
	}
  }

 /**
  * Rebuilds the whole tree through populateTable rather than updating rows in place.
  */
 protected void refreshModel() {
   populateTable();
 }

 /**
  * When a subclass returns true, createSplitPane adds notesPanel and initTableToolbar adds the
  * button that fires "showbottomutilizationpanel"; actionPerformed needs notesPanel, which exists
  * only in that case.
  */
 protected boolean hasNotesPanel() {
   return false;
 }

 /*---------------------------------------------------------------------*/
 @Override
 public void actionPerformed(ActionEvent e) {
   if (e.getActionCommand().equals("showbottomutilizationpanel")) {
	notesPanel.setVisible(!notesPanel.isVisible());
   }
 }
 /*---------------------------------------------------------------------*/
 protected JideSplitPane createSplitPane() {
   JideSplitPane retVal = new ProportionalSplitPane(JideSplitPane.VERTICAL_SPLIT);
   JideBoxLayout l = (JideBoxLayout)retVal.getLayout();
   // The box layout is set to reset its sizes when the pane is invalidated.
   l.setResetWhenInvalidate(true);
   // if the count is 0, put in an empty-looking panel
   if (utilizationModel.getUsedCount(refName) <= 0 &&
	   !refName.equals("Primitives")) {
	 emptyPanel = new TextPanel(new GridBagLayout());
	 emptyPanel.setOpaque(true);
	 emptyPanel.setBackground(Color.white);
	 StyledFormLabel emptyLabel = new StyledFormLabel("<html><center>Not used in the design</center><br></html>");
	 emptyLabel.setEnabled(false);
	 emptyPanel.add(emptyLabel);
	 retVal.add(emptyPanel);
   } else {
	 tableScrollPane = new ScrollPane(table3);
	 ComponentUtils.clearBordersRecursive(tableScrollPane);
	 // After wrapping, this is the container that holds table3, so the area below the last row
	 // takes the table background.
	 Component c = table3.getParent();
	 c.setBackground(table3.getBackground());
	 retVal.add(tableScrollPane, JideBoxLayout.VARY);
   }

   if (hasNotesPanel()) {
	 notesPanel = createBottomComponent();
	 // Beside the empty label the notes keep a fixed size; beside the table they get FLEXIBLE
	 // sizing while the table takes VARY.
	 if (utilizationModel.getUsedCount(refName) <= 0 &&
		 !refName.equals("Primitives"))
	   retVal.add(notesPanel, JideBoxLayout.FIX);
	 else
	   retVal.add(notesPanel, JideBoxLayout.FLEXIBLE);
   }
   return retVal;
  }

 /*---------------------------------------------------------------------*/
 protected JComponent createBottomComponent() {
	// "Primitives" gets the flat primitives table, any other non-null name gets its description,
	// and a null name gets a blank component.
	if (refName != null && refName.equals("Primitives"))
		return createPrimitivesComponent();
	else if (refName !=null)
		return createDescriptionComponent();
	else
		return new JComponent(){};
 }

 /*---------------------------------------------------------------------*/
 private JComponent createDescriptionComponent() {
	// The description comes in two steps: the model maps the name to a key, then the key to text;
	// null or empty text yields a blank component and leaves descriptionLabel unset.
	String descKey = utilizationModel.getDescriptionKey(refName);
	String description = utilizationModel.lookupText(descKey);
	if (description == null || description.isEmpty())
	  return new JComponent(){};
	descriptionLabel = new MultilineBindingLabel();
	descriptionLabel.setText(description);
	NotesLabel notesLabel = new NotesLabel(descriptionLabel);
	return notesLabel;
  }

  /*------------------------------------------------------------------
   * builds the table listing the primitives
   *----------------------------------------------------------------*/
 private JComponent createPrimitivesComponent() {
 	// build the column list for the table model
 	String[] columns={"Ref Name","Used","Functional Category"};

 	//Create the table and its model
 	final DefaultTableModel model = new DefaultTableModel(columns, 0);
 	String name="Primitives Table";

 	// Every cell reports as non-editable, so the table is view-only.
 	final FilterableTable2 table = new FilterableTable2(model,PaResourceKey.UtilizationTreeTablePanel_PRIMITIVES_TABLE){
		@Override
		public boolean isCellEditable(int row, int column){
			return false;
		}
	};

	// Only a right press opens the menu, and it is rebuilt on each press, so the Export item's
	// enabled state reflects the current row count.
	table.addMouseListener(new MouseAdapter(){
		@Override
		public void mousePressed(MouseEvent me) {
			if (SwingUtilities.isRightMouseButton(me)) {
				JPopupMenu pMenu =new ResourcePopupMenu();
				ResourceMenuItem item = new ResourceMenuItem(StandardCommand.COPY);
				item.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						// Copy builds tab-separated text: selected cells of a row are joined by
						// tabs, rows with any selected cell are joined by newlines, unselected
						// rows are skipped, and a null cell becomes a space; for example, columns
						// 0-1 of rows 0 and 2 give "a\tb\nc\td".
						StringBuilder clipboard = new StringBuilder();
						StringBuilder sb;
						boolean needNewline = false;
						String value;
						Object obj = null;

						final int numRows = table.getRowCount();
						int numCols = table.getColumnCount();
						for (int i=0; i< numRows; i++) {
							sb = null;
							for (int j=0; j< numCols; j++) {
								if (table.isCellSelected(i, j)) {
									obj = table.getValueAt(i, j);
									value = obj != null ? obj.toString() : " ";
									if (sb == null) {
										sb = new StringBuilder("");
									} else {
										sb.append('\t');
									}
									sb.append(value);
								}
							}
							if (sb != null) {
								if (needNewline)
									clipboard.append('\n');
								else
								  needNewline = true;
								clipboard.append(sb.toString());
							}
						}

						// Trimming drops leading and trailing whitespace, including a space
						// produced by a null first or last cell.
						String text = clipboard.toString().trim();
						if (text!=null) {
							Toolkit tk = table.getToolkit();
							Clipboard cb = tk.getSystemClipboard();
							StringSelection contents = new StringSelection(text);
							cb.setContents(contents, null);
						}

					}

				});
				pMenu.add(item);
				ResourceMenuItem item1 = new ResourceMenuItem("Export to Spreadsheet...",PaResourceKey.UtilizationTreeTablePanel_EXPORT_TO_SPREADSHEET);
				item1.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent e) {
						SpreadsheetExportDialog dialog = new SpreadsheetExportDialog(parentView.getWindow(),table);
						dialog.showCentered();
					}
				});
				// Export is disabled when the table has no rows.
				item1.setEnabled(table.getRowCount() > 0);
				pMenu.add(item1);
				ComponentUtils.showPopupAtEvent(pMenu, table, me);
			}
		}
	});

 	table.setupTable();

 	//Create the scroll pane and add the table to it.
 	ScrollPane scrollPane = new ScrollPane(table);

 	//clear all the borders
 	ComponentUtils.clearBordersRecursive(scrollPane);

 	// populate the table
 	String reportText =utilizationModel.lookupText(refName);
 	// The report text for the name must be non-null, and each line needs at least three
 	// comma-separated fields, for example "LUT4,120,Logic"; a shorter line throws
 	// ArrayIndexOutOfBoundsException, and fields after the third are ignored.
 	String[] data =reportText.split("\n");
 	int i;
 	for (i=0;i < data.length; i++){
 		String [] row = data[i].split(",");
 		model.addRow(new Object[]{row[0],row[1],row[2]});
 	}

 	return scrollPane;
   }

 /*---------------------------------------------------------------------*/
 protected void setHeaderText(String text) { headerLabel.setText(text); }

 /**
  * descriptionLabel exists only after createDescriptionComponent found non-empty text.
  */
 protected void setDescriptionText(String text) { descriptionLabel.setText(text); }

 protected String getDescriptionText() { return descriptionLabel.getText(); }

 /*---------------------------------------------------------------------*/
 /**
  * populates the table
  */
 private void populateTable() {

   // createModel runs first because the renderers are set on the columns of the new model and
   // fillRows fills it.
   createModel();
   configureColumnRenderers();
   fillRows();

   // The tree model is flagged as adjusting only while the top entry is inserted through addRow.
   treeModel.setAdjusting(true);
   addUtilizationEntry();
   treeModel.setAdjusting(false);

   // With auto-creation off, JTable keeps the current columns and their renderers when the model's
   // structure changes.
   table3.setAutoCreateColumnsFromModel(false);
 }

 /*---------------------------------------------------------------------*/
 private void configureColumnRenderers() {
   TableColumnModel columnModel = table3.getColumnModel();
   // Column 0 always gets the icon renderer; column 1 gets a Location2 renderer only when the
   // model returns layout utilities for this name.
   columnModel.getColumn(0).setCellRenderer(new IconCellRenderer(this));
   LayoutUtils layout = utilizationModel.getLayoutUtils(refName, refName);
   if (layout != null) {
	 Location2 loc = new Location2(layout, source);
	 columnModel.getColumn(1).setCellRenderer(loc);
   }
 }

 /*---------------------------------------------------------------------*/
 protected abstract void fillRows();

 /*---------------------------------------------------------------------*/
 protected void initTableToolbar() {
   // The toolbar is vertical and holds a search action, Collapse/Expand buttons, the percentage
   // toggle, and a notes button only when hasNotesPanel is true.
   toolbarPane = new ToolBarPanel(ViewType2.UTILIZATION_RESULTS,
										this.source);
   toolbarPane.setOrientation(SwingConstants.VERTICAL);	
   createSearchAction(this,toolbarPane,this, UTILIZATION_TABLE_NAME);
   
   // A single action instance serves both buttons; ExpandCollapseAction tells them apart by action
   // command.
   ExpandCollapseAction aExpandCollapseAction = new ExpandCollapseAction();
   toolbarPane.addNamedButton("collapse_all", "Collapse All", PaResourceKey.UtilizationTreeTablePanel_COLLAPSE_ALL, this, aExpandCollapseAction, UTILIZATION_TABLE_NAME);
   toolbarPane.addNamedButton("expand_all", "Expand All", PaResourceKey.UtilizationTreeTablePanel_EXPAND_ALL, this, aExpandCollapseAction, UTILIZATION_TABLE_NAME);

   // create a toggle button for changing the table display
   percentageToggle = new ResourceToggleButton("Show Percentage",PaResourceKey.UtilizationTreeTablePanel_SHOW_PERCENTAGE);
   percentageToggle.setToolTipText(PaResourceKey.UtilizationTreeTablePanel_SHOW_PERCENTAGE.getDescription());
   percentageToggle.setAction(new PercentageToggleAction());
   percentageToggle.setIcon(Icons.PERCENT.getIcon());
   toolbarPane.addButton(percentageToggle);
   
   if (hasNotesPanel()) {
	String toolTip = "Show notes";
     AbstractButton b = (AbstractButton) toolbarPane.addIconButton("showbottomutilizationpanel", ToolBarPanel.getCommandIcon("toggle_description"), toolTip,
     PaResourceKey.UtilizationTreeTablePanel_SHOW_NOTES, hasNotesPanel() );
     // Binding routes the button's "showbottomutilizationpanel" command to actionPerformed, which
     // toggles notesPanel.
     ToolBarPanel.bindAction(this, b);
     
   }

   // Refreshes the toolbar once all buttons are added.
   refreshTableView();
 }
 
 private class PercentageToggleAction extends AbstractAction {
   @Override
   public void actionPerformed(ActionEvent e) {
	 // The model's percentage flag decides what the cells show, so the table is repainted for
	 // renderers to read it again; the tooltip follows the new state, with selected using the Show
	 // Percentage resource and cleared using Show Number.
	 boolean selected = percentageToggle.isSelected();
	 utilizationModel.setShowPercentage(selected);
	 table3.repaint();
	 if (selected)
       percentageToggle.setTipCaptionAndResource("Show Percentage",PaResourceKey.UtilizationTreeTablePanel_SHOW_PERCENTAGE);
	 else
	   percentageToggle.setTipCaptionAndResource("Show Number",PaResourceKey.UtilizationTreeTablePanel_SHOW_NUMBER);
	}
  }

 public ResourceToggleButton getPercentageToggle() {
   return percentageToggle;
 }

 /*---------------------------------------------------------------------*/
 public void refreshTableView() {
   // toolbarPane is created only by initTableToolbar, so this needs a name with a positive used
   // count that is not "Primitives".
   toolbarPane.refreshAll();
 }

 /*---------------------------------------------------------------------*/
 @Override
 public void reloadRows() {
   super.reloadRows();
   // Widening follows super.reloadRows, so it applies to the columns the reload produced.
   widenValueColumn();
   widenNameColumn();
 }

 /*---------------------------------------------------------------------*/
 private void widenNameColumn() {
   TableColumn col = JTableUtils.getTableColumnByIndex(table3, 0);
   if (col != null)
     col.setPreferredWidth(Math.max(col.getPreferredWidth(), 200));
 }


 private void widenValueColumn() {
   TableColumn col = JTableUtils.getTableColumnByIndex(table3, 1);
   if (col != null)
     col.setPreferredWidth(col.getPreferredWidth() + 15);
 }

 /*---------------------------------------------------------------------*/
 protected abstract void createModel();

 /*---------------------------------------------------------------------*/
 protected void addUtilizationEntry() {
   NamedUtilizationRow row = createEntry();
   // The entry from createEntry is placed under the netlist's top view through the subclass
   // addRow.
   addRow(source.getNetlistTreeView().getTopView(), row);
 }

 /*---------------------------------------------------------------------*/
 protected NamedUtilizationRow createEntry() {
   // The ratio is formatted as a percent with up to two decimals: 0.4567 gives "45.67%" and 1.25
   // gives "125%"; a ratio of zero or below gives "NA".
   float total = utilizationModel.getTotalCount(refName);
   float utilization = utilizationModel.getUtilizationRatio(refName);
   String ratio = "NA";
   if (utilization > 0)
	 ratio = new DecimalFormat("#.##").format(utilization*100) + "%";

   NetlistTreeView viewNode = source.getNetlistTreeView();
   NamedUtilizationRow aTopNode = new NamedUtilizationRow(treeModel, null, total,ratio, utilizationModel);
   aTopNode.setName(refName);
   float count = utilizationModel.getUsedCount(refName);
   // The returned entry carries the used count and goes in at top level through addRowAfter with a
   // null anchor.
   NamedUtilizationRow viewEntry = new NamedUtilizationRow(treeModel,
													  viewNode,
													  count,
													  ratio,
													  utilizationModel);
   addRowAfter(null, viewEntry, true);
   return viewEntry;
 }

 /*---------------------------------------------------------------------*/
 protected abstract boolean addRow(Object parent, BaseUtilizationRow row);

 /*---------------------------------------------------------------------*/
 void setUtilizationModel(PercentageAwareModel utilizationModel) {
   // Old rows and the row map are cleared before the model is swapped, so populateTable rebuilds
   // only from the new model.
   onCleanup();
   this.utilizationModel = utilizationModel;
   populateTable();
 }

 /*---------------------------------------------------------------------*/
 @Override
 public void onCleanup() {
   treeModel.clear();
   clearRowMap();
 }

 @Override
 protected void populateMenu(JPopupMenu menu) {
	// Instances, primitives and netlists are gathered from the selection, but the menu's shape
	// follows the overall selection type.
	SelectionModel2 sm = getSelectionState();
	ObjectType2[] classes = {ObjectType.INSTANCE, ObjectType.PRIMITIVES, ObjectType.NETLIST};
	ArrayList<?> highlightObjects = sm.getSelectedObjects(classes);
	ObjectType2 highlightClass = sm.getSelectionType();
	boolean highlightClassAllowed = highlightClass == ObjectType.INSTANCE;
	boolean allowKeepout = highlightClass == ObjectType.NETLIST;
	DebugNetMenu debugMenu = new DebugNetMenu(source, highlightObjects);

	menu.add(debugMenu.propertiesItem());
	// Unplace appears only for an instance selection on an editable netlist with a data file.
	if (highlightClassAllowed && !source.getNetlistTreeView().isReadOnly()) {
	  // only when a data file exists
	  if (getData() != null) {
		menu.add(debugMenu.unplaceItem());
	  }
	}
	// Net debugging items appear only when the selection type is NET or BUS_NET.
	if (highlightClass == ObjectType.NET ||
		highlightClass == ObjectType.BUS_NET) {
	  DebugNetMenu.addDebugNetItems(source.getNetlistTreeView(), debugMenu, menu);
	  menu.add(debugMenu.selectNetDriverPinItem());
	}
	boolean addSeparator = false;
	menu.addSeparator();
	if (highlightClassAllowed) {
	  addSeparator = true;
	  InstanceContextMenu highlightMenu =
		  new HighlightAction(source, source.getNetlistTreeView(), highlightObjects);
	  highlightMenu.populateMenu2(menu);
	  // Menu labels use the name up to the first '<', so "DSP<x>" gives "Select DSP", and a name
	  // without '<' is used whole.
	  int upTo = refName.indexOf('<');
	  String label = refName;
	  if (upTo >= 0)
		label = refName.substring(0, upTo);
	  // name the items after the reference name
	  highlightMenu.getSelectLeafCellsItem().setText("Select " + label);
	  highlightMenu.getHighlightMenu().setText("Highlight " + label);
	  highlightMenu.getUnhighlightItem().setText("Unhighlight " + label);
	  menu.addSeparator();
	}
	menu.add(debugMenu.schematicItem());
	// only when a data file exists
	if (getData() != null) {
	  menu.add(debugMenu.showConnectivityItem());
	}
	debugMenu.populateMenu(menu);
	// Trailing items and their separator are added only when the highlight block was not added.
	if (!addSeparator) {
	  menu.addSeparator();
	  debugMenu.addTrailingItems(menu);
	}
  }

  /*---------------------------------------------------------------------*/
  class HighlightAction extends InstanceContextMenu {

	/**
	 * The original selection is kept; each command maps it to leaf cells with getLeafCells for
	 * this name and does nothing to the cells when that returns null.
	 */
	Collection selectedItems;
	boolean suppressed = false;

	public HighlightAction(ProjectDesignWindow window,
						   Hierarchy context,
						   Collection selection) {
	  super(window, context, selection);
	  this.selectedItems = selection;
	}

	@Override
	protected void selectLeafCells() {
	  ArrayList cells = utilizationModel.getLeafCells(refName, selectedItems);
	  if (cells != null)
		setSelection(cells);
	}

	@Override
	protected void highlightLeafCells(Color highlightColor) {
	  ArrayList cells = utilizationModel.getLeafCells(refName, selectedItems);
	  if (cells == null) return;
	  ObjectHighlighter highlighter = source.getNodeModel();
	  for (Iterator odd = selectedItems.iterator(); odd.hasNext();)
		highlightColors.put(odd.next(), highlightColor);
	  setHighlighted(cells);
	  // newColor is read before any advance, and the index advances exactly once either way; with
	  // no given color and more than one cell, the advance just comes before the cells are added.
	  boolean selectNextColor = highlightColor == null && cells.size() > 1;
	  highlighter.beginHighlight();
	  Color newColor = highlightColor == null ?
		highlighter.getCurrentColor() : highlightColor;
	  if (selectNextColor)
		highlighter.advanceColorIndex();
	  ArrayList coll = new ArrayList(256);
	  // Each leaf cell is cast to CellInstance, so any other element throws ClassCastException.
	  for (Iterator odd = cells.iterator(); odd.hasNext(); )
		coll.add((CellInstance) odd.next());
	  // The cells are added between beginHighlight and endHighlight, in a single batch with one
	  // color.
	  highlighter.addAllWithColor(coll, newColor);
	  if (!selectNextColor)
		highlighter.advanceColorIndex();
	  highlighter.endHighlight();
	}

	@Override
	protected void runUnhighlightLeafCells(String pattern,Runnable cmd) {
	  ArrayList cells = utilizationModel.getLeafCells(refName, selectedItems);
	  if (cells != null)
		setHighlighted(cells);
	  // The map entries go before cmd runs, so cmd sees these objects as unhighlighted.
	  for (Iterator odd = selectedItems.iterator(); odd.hasNext();)
		highlightColors.remove(odd.next());
	  if (cmd != null)
		cmd.run();

	}


	@Override
	protected void updateUnhighlightEnabled() {
	  // The item starts disabled and is enabled if any selected object has a recorded color; with
	  // no selection it stays disabled.
	  unhighlightItem.setEnabled(false);
	  if (getSelection() == null)
		return;

	  for (Iterator odd = getSelection().iterator(); odd.hasNext();) {
		if (highlightColors.get(odd.next()) != null)
		  unhighlightItem.setEnabled(true);
	  }
	}

  }

  /*---------------------------------------------------------------------*/
  protected Comparator<BaseUtilizationRow> createComparator() {
	// Sorts by value in descending order: values 5 and 3 give -1, so 5 comes first; equal values
	// give 0.
	return new Comparator<BaseUtilizationRow> () {
		@Override
		public int compare(BaseUtilizationRow o1, BaseUtilizationRow o2) {
		  return compareRows(o1, o2);
		}

		public int compareRows(BaseUtilizationRow n1, BaseUtilizationRow n2) {
		  float v1 = n1.getValue();
		  float v2 = n2.getValue();
		  if (v2 > v1)
			return 1;
		  if (v1 > v2)
			return -1;
		  else
			return 0;
		}
	  };
  }

  /*---------------------------------------------------------------------*/
  protected class IconCellRenderer  extends SelectableTablePanel.BaseCellRenderer {
	public IconCellRenderer(SelectableTablePanel tableView) {
	  super(tableView);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
												   Object value,
												   boolean isSelected,
												   boolean hasFocus,
												   int row,
												   int column) {
	  Component c = super.getTableCellRendererComponent(table,
														value,
														isSelected,
														hasFocus,
														row,
														column);
	  // An icon is set only for a UtilizationRow whose value is a NetlistCell with a non-null
	  // icon; the renderer itself is returned with that icon applied.
	  if (value instanceof UtilizationRow) {
		SelectableObject obj = ((UtilizationRow)value).getValue2();
		// icons only for netlist cells
		if (obj instanceof NetlistCell) {
		  Icon icon = UtilizationTablePanel.this.getIcon3(obj);
		  if (icon != null)
			setIcon(icon);
		}
	  }
	  return this;
	}

	@Override
	protected void customizeStyledLabel(JTable table,
                                       Object value,
                                       boolean isSelected,
                                       boolean hasFocus,
                                       int row,
                                       int column) {
	  super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
	  // The gray parenthesis style is applied after the base label styling.
	  ComponentUtils.addGrayParenStyle(this);
	}

  }

  /**
   * Passes straight to the base renderer and serves as the parent of PercentageCellRenderer.
   */
  protected class PlainCellRenderer  extends SelectableTablePanel.BaseCellRenderer {
   public PlainCellRenderer(SelectableTablePanel tableView) {
	 super(tableView);
   }

	@Override
	public Component 	getTableCellRendererComponent(JTable table,
													  Object value,
													  boolean isSelected,
													  boolean hasFocus,
													  int row,
													  int column) {
	  Component c = super.getTableCellRendererComponent(table,
														value,
														isSelected,
														hasFocus,
														row,
														column);
	  return c;
	}
  }

  protected class PercentageCellRenderer extends PlainCellRenderer {
	public PercentageCellRenderer(SelectableTablePanel tableView) {
	  super(tableView);
	}

	@Override
	public Component 	getTableCellRendererComponent(JTable table,
													  Object value,
													  boolean isSelected,
													  boolean hasFocus,
													  int row,
													  int column) {
	  Component c = super.getTableCellRendererComponent(table,
														value,
														isSelected,
														hasFocus,
														row,
														column);
	  // The text is right-aligned; the cell text is taken from the tree row of the view row, with
	  // "%" removed before parsing.
	  if (c instanceof JLabel) {
		((JLabel)c).setHorizontalAlignment(SwingConstants.RIGHT);
		SelectableObject rowValue = UtilizationTablePanel.this.getObjectAtView(row);
		TreeRow next = UtilizationTablePanel.this.getRowFor(rowValue);
		if (next instanceof UtilizationRow) {
		  String text = ((UtilizationRow)next).getCellText(SelectableTablePanel.toViewRow(table, column));
		  text = text.replace("%", "");
		  try {
			// Values over 100 turn red, for example "125%"; "45.67%" gets a null foreground, the
			// default; "NA" fails to parse and keeps the color the base renderer set.
			double val = Double.parseDouble(text);
			if (val > 100.0)
			  ((JLabel)c).setForeground(Color.red);
			else
			  ((JLabel)c).setForeground(null);
		  } catch (NumberFormatException ex) {
			// not a number; keep the current color
		  }
		}
	  }
	  return c;
	}
  }

  private class ExpandCollapseAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent ae) {
      // "expand_all" expands; every other command, including "collapse_all", collapses.
      if ("expand_all".equals(ae.getActionCommand())) {
        expandAll();
      } else {
        collapseAll();
      }
    }
  }

  @Override
  public void cleanup() {
	// After this, populateTable and createEntry would throw because the model is gone.
	utilizationModel = null;
	super.cleanup();
  }

  private void applyComponentNames(String refName) {
	Resource2 res = table3.getResource();
	if (res == null)
	  return;
	// Without a resource on table3, nothing is renamed; otherwise the panel and table both get a
	// name such as "KEY(Primitives)", and the search field gets that name plus "_SEARCH_FIELD".
	String componentName = res.getKey() + "(" + refName +")";
	table3.setResource((Resource2) null);
	table3.setName(componentName);
	setResource((Resource2) null);
	setName(componentName);
	QuickFilterField filterField = getFilterField();
	if (filterField != null && filterField.getTextField() != null) {
		filterField.getTextField().setName(componentName + "_SEARCH_FIELD");
	}
  }
}
