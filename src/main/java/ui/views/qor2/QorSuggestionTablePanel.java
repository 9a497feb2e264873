/*
 * Shows one QoR suggestion report as a sortable, filterable tree table whose rows come from
 * protobuf row messages that RqsSuggestionsModel holds under a report key. The constructor sets up
 * the model and, when the report has a select box, makes column 1 a check column. loadRows and
 * buildRows then turn each PB_RQSRowInfo, and its nested rows, into a SuggestionNode tied to a
 * congestion window, timing path, cell instance, suggestion or placeholder object. Custom
 * renderers turn column 0 into links to sub-tables and a file column into links that open a file
 * at a line. Clicks, presses and the context menu act on the selected rows, and the menu is chosen
 * by the object type that buildRows last stored in a shared field.
 */
package ui.views.qor2;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.IExpandableTreeTableModel;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.common.XmlNode;
import ui.data.device.CongestionWindow;
import ui.data.device.tile.Tile;
import ui.data.reports.protobuf.RQS.PB_RQSCongestionCharacteristics;
import ui.data.reports.protobuf.RQS.PB_RQSInstanceData;
import ui.data.reports.protobuf.RQS.PB_RQSPathWrapper;
import ui.data.reports.protobuf.RQS.PB_RQSRowInfo;
import ui.data.reports.protobuf.RQS.PB_RQSUtilizationCharacteristics;
import ui.data.reports.protobuf.RQS.RQSObjectType;
import ui.data.timing.TimingPath;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.CommandId;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.InstanceContextMenu;
import ui.menu.HighlightMenuBuilder;
import ui.menu.TimingPathMenu;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.NotesLabel;
import ui.utils.StringUtils2;
import ui.utils.hints.LayoutUtils;
import ui.utils.table.FilterableTreeTable;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.table.editor.BooleanCellEditor;
import ui.views.FloorplanView;
import ui.views.FileOpener;
import ui.views.ViewType2;
import ui.views.timing2.ReportTimingCommand;
import ui.views.schematic.BusPathGroup;
import ui.views.timing.TimingActions;
import ui.e.icon.Icons;

public class QorSuggestionTablePanel extends ScrollableTreePanel {

	private final String separator = ":";
	
	/**
	 * Actions offered for the suggestions; each pairs a display name with a resource used for its
	 * label.
	 */
	public enum Action2 {
		APPLY_RQS_GUI("Apply RQS GUI", Strings2.ReportQorSuggestionTreeTablePanel_APPLY_RQS_GUI),
		CREATE_CUSTOM_TCL("Export to TCL/XDC", Strings2.ReportQorSuggestionTreeTablePanel_EXPORT_TO_TCL_XDC);
		
		private String m_name;
		private ui.frmwork.resource.Resource2 m_resource;

		Action2(String name, ui.frmwork.resource.Resource2 resource) {
			m_name = name;
			m_resource = resource;
		}
		
		public String getName() {
			return m_name;
		}

		public ui.frmwork.resource.Resource2 getResource() {
			return m_resource;
		}
		
		@Override
		public String toString() {
			return m_name;
		}

		/**
		 * Looks up by constant name, such as "APPLY_RQS_GUI", not by the display name "Apply RQS
		 * GUI"; a name matching no constant makes Enum.valueOf throw IllegalArgumentException.
		 */
		public static Action2 fromName(String name) {
			return Enum.valueOf(Action2.class, name);
		}		
	}
	
	/**
	 * Order matters here: the model must be set before rows are added, and the check column is
	 * fixed at index 1 because buildRows inserts the checkbox value at that index. Rows are then
	 * loaded for key, and the tree is expanded and reloaded. A notes panel is added only when
	 * footer notes or a note for fileName have text.
	 */
	protected QorSuggestionTablePanel(FloorplanView workspace, QorSuggestionsView noteProvider, RqsSuggestionsModel model, String key, String fileName, ui.frmwork.resource.Resource2 resource) {
		super(workspace, true, resource);

		this.workspace = workspace;
		this.noteProvider = noteProvider;
		this.reportKey = key;
		this.sourceName = fileName;
		this.reportModel = model;
		// Footer notes come from the report's table info; createNotesPanel and hasNotes fall back
		// to the note provider when these have no text.
		this.footerNotes = reportModel.getTableInfo(reportKey).getFooterNotes();
		
		treeModel = new SuggestionTableModel(new ArrayList<SuggestionNode>(), reportKey, model);
		setModel4(treeModel);
		
		if(reportModel.hasSelectbox(reportKey)) {
			table3.setCheckColumn(1);
			table3.setHeaderCheckEnabled(true);
		}
		
		loadRows();	
		
		expandAll();
		reloadRows();
		
		RolloverTableUtils.install(table3);

		if(hasNotes()) {
			notesPanel = createNotesPanel();
			add(notesPanel, BorderLayout.SOUTH);
		}
	}	

    protected FloorplanView workspace;
    private QorSuggestionsView noteProvider;
    RqsSuggestionsModel reportModel;
    String reportKey;
    private String sourceName;
    private String footerNotes;
    private JComponent notesPanel;
    /**
     * Set by buildRows for each row in turn, so after loading it holds the type of the last row
     * built; onClicked and populateMenu branch on it.
     */
    private RQSObjectType objectType;
    /**
     * Value that applyCheckedToAll writes into every row's check column; loadRows takes it from
     * reportModel.hasTable.
     */
    private boolean checkedFlag = false;
    
	@Override
	protected SortableTable createTable() {
		// Chooses a renderer and an editor per column, depending on whether the report is a
		// details table, whether it has a select box, and which column holds file links.
		table3 = new FilterableTreeTable(getResource()) {
			// Set Cell Renderer
			@Override
			public TableCellRenderer createColumnRenderer(int columns) {
				BaseCellRenderer baseCellRenderer = new BaseCellRenderer(QorSuggestionTablePanel.this) ;
				boolean isReportDetailsTable = reportModel.isDetailsTable(reportKey) ;
				boolean hasSelectbox = reportModel.hasSelectbox(reportKey) ;
				// Only summary (non-details) tables turn column 0 into a sub-table link and wrap
				// text in columns 2 and 3; wrapping is set on the base renderer, which is still
				// returned below unless a later check picks another.
				if(isReportDetailsTable == false) {
					if(columns == 0) {
						return new HyperlinkCellRenderer();
					}
					else if(columns == 2 || columns == 3) {
						baseCellRenderer.setLineWrap(true) ;
					}
				}	
			    // Checkbox cells are drawn disabled wherever the model does not allow editing that
			    // cell.
			    if (columns == 1 && hasSelectbox == true) {
			        return new BooleanCheckBoxCellRenderer() {
			            @Override
			            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
							setEnabled(isCellEditable(row, column));
							return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			            }
			        };
			    }
			    // This check comes after the column 0 and checkbox returns, so those win if the
			    // file column index is 0 or 1.
			    if(columns == ((SuggestionTableModel)treeModel).getFileColumnIndex()) {
                    return new FileLinkCellRenderer() ;
			    }
			    else
			    	return baseCellRenderer;
			}
			
            @Override
            public TableCellEditor createColumnEditor(int columns) {
				boolean isReportDetailsTable = reportModel.isDetailsTable(reportKey) ;
				boolean hasSelectbox = reportModel.hasSelectbox(reportKey) ;
                // Column 0 on summary tables uses the same link component as its editor, so a
                // click reaches that component's action listener.
                if(isReportDetailsTable == false && columns == 0) {
                    return new HyperlinkCellRenderer();
                }
                if (columns == 1 && hasSelectbox == true) {
			        return new BooleanCellEditor() {
			            /* (non-Javadoc)
			             * @see ui.utils.swing.table.editor.BooleanCellEditor#isCheckedAt(int, int)
			             */
			            @Override
			            protected boolean isCheckedAt(int aRow, int aColumn) {
			                // A null cell counts as unchecked instead of being cast.
			                if(table3.getValueAt(aRow, aColumn) != null)
		                        return (Boolean) table3.getValueAt(aRow, aColumn);
			                else
			                    return false;
			            }
			            /* (non-Javadoc)
			             * @see ui.utils.swing.table.editor.BooleanCellEditor#commit(int, int, boolean)
			             */
			            @Override
			            protected void commit(int aRow, int aColumn, boolean checked) {
			            	// Writes through the table into the row's column 1 value, which
			            	// getCheckedRows and collectCheckedLeaves read later.
			            	table3.setValueAt(checked, aRow, aColumn);
			            }
			        };
			    }
			    if(columns == ((SuggestionTableModel)treeModel).getFileColumnIndex()) {
                    return new FileLinkCellRenderer() ;
			    }				
                return super.createColumnEditor(columns);
            }
        };
        
	
        return table3;
	}




    /**
     * Uses the report's footer notes first and, when they are empty, the note provider's text for
     * sourceName; with neither it returns an empty component, so the south area stays blank.
     */
    private JComponent createNotesPanel() {

        String title = footerNotes;
        if(StringUtils2.hasText(title) == false) {
        	title = noteProvider.getValue6(sourceName);
		}
        if (StringUtils2.hasText(title)) {
            NotesLabel notesLabel = new NotesLabel(LayoutUtils.createTitleLabel(" " + title));
            return notesLabel;
        }
        return new JComponent() {};
    }


	@Override
    protected void onClicked() {
    	super.onClicked();
    	
    	// Only timing reports react to a click; the path opens under a title made of the lead
    	// object's name, " - " and sourceName.
    	if(objectType.equals(RQSObjectType.TIMING)) {
	        SelectableObject leadObject = getLeadObject();
	        String objectName = leadObject.getName() + " - " + sourceName;
	        TimingActions.openPathWith(this.source, this.selectionState, objectName);
    	}
    	
    }
	
	@Override
    protected void onPressed() {
		super.onPressed() ;
		// Selected indices are view rows; getActualRowAt maps each one through the sorting and
		// filtering wrappers to a row of the expandable tree model, so the right SuggestionNode is
		// read even when the table is sorted.
		int []selectedDataRows = table3.getSelectedRows() ;
		ArrayList<SelectableObject> objectList = new ArrayList<SelectableObject>() ;
		for(int count = 0; count < selectedDataRows.length; count++) {
			int actRow = TableModelWrapperUtils.getActualRowAt(table3.getModel(), selectedDataRows[count], IExpandableTreeTableModel.class) ;
			SuggestionNode dataNode = (SuggestionNode) treeModel.getTypedRow(actRow) ;
			// Only congestion rows fill items, with the window's cell instances; other rows add
			// nothing, and nothing is shown when no selected row has items.
			if(dataNode.getItems() != null) 
				objectList.addAll(dataNode.getItems()) ;
		}
        if(objectList.size() > 0) {
        	source.asDebuggableView().getProjectDataJ().showObjects(objectList, this);
        }	
	}

	/**
	 * Reads the column names and top-level rows for reportKey and builds them as root rows (null
	 * parent); checkedFlag is captured here for applyCheckedToAll.
	 */
	private void loadRows() {
		List<String> headerList = reportModel.getColumnNames(reportKey);
		List<PB_RQSRowInfo> rows = reportModel.getRows(reportKey);
		checkedFlag = reportModel.hasTable(reportKey);
		buildRows(headerList, null, rows);				
	}
	
	/**
	 * Adds one SuggestionNode per row under parentRow and recurses into each row's nested rows, so
	 * the tree follows the message nesting at any depth. Each row's values are looked up by header
	 * name in its property list, one per header, in header order.
	 */
	private void buildRows(List<String> headerList, SuggestionNode parentRow, List<PB_RQSRowInfo> rowsList) {
		int rowCount = rowsList.size();
		for(int i = 0; i < rowCount; i++) {
			List<Object> columnValues = new ArrayList<Object>();
			PB_RQSRowInfo rowInfo = rowsList.get(i);
			for(int j = 0; j < headerList.size(); j++) {
				Object value = reportModel.getColumnValue2(headerList.get(j), rowInfo.getPropValDataListList());
				columnValues.add(value);
			}
			if(reportModel.hasSelectbox(reportKey)) {
				// Inserting at index 1 shifts the header values from index 1 on by one, so headers
				// [Name, Type, Value] give the row [Name, TRUE, Type, Value], and every row starts
				// checked.
				columnValues.add(1, Boolean.TRUE);
			}			
			
			SelectableObject selectableObject = null;
			ArrayList<SelectableObject> items = new ArrayList<SelectableObject>();
			// Overwrites the shared field on every row, nested ones included.
			objectType = rowInfo.getObjectType();
			
			if(objectType.equals(RQSObjectType.CONG)) {	
				List<PB_RQSCongestionCharacteristics> congList = rowInfo.getCongList();
				// Only the first congestion entry of a row is used.
				PB_RQSCongestionCharacteristics congInfo = congList.get(0);
				CongestionWindow cWindow = new CongestionWindow(congInfo.getWindowName());
				List<Long> tilePtrList = congInfo.getTilePtrsList();
				int rowConut[] = new int[tilePtrList.size()];
				int columnConut[] = new int[tilePtrList.size()];
				for(int k = 0; k < tilePtrList.size(); k++) {
					Tile tile = new Tile(tilePtrList.get(k));
					rowConut[k] = tile.getRowIndex();
					columnConut[k] = tile.getColumnIndex();
					// The first tile pointer becomes the window's start tile and the second its
					// end tile; later pointers only feed the row and column arrays.
					if(k == 0) {
						cWindow.setStartTile(tile);
					}	
					if(k == 1) {
						cWindow.setEndTile(tile);
					}					
				}
			    // With exactly two corner tiles, rows and columns are sorted separately so the
			    // loops cover the whole rectangle. Corners at row 5 column 2 and row 3 column 4
			    // give rows [3, 5] and columns [2, 4], so 3 by 3 = 9 tiles, and tiles already in
			    // the window are not added again. getTileAt takes the column before the row.
			    if (rowConut.length == 2) {
				    Arrays.sort(rowConut);
				    Arrays.sort(columnConut);
				    for(int tempRow = rowConut[0]; tempRow <= rowConut[1]; tempRow++) {
				    	for(int tempColumn = columnConut[0]; tempColumn <= columnConut[1]; tempColumn++) {
							Tile tile = workspace.getDevice().getTileAt(tempColumn, tempRow);
							if(cWindow.getTiles().contains(tile) == false)
								cWindow.addTile(tile);
				    	}
				    }				    
				}
			    
			    // A zero element pointer is skipped, so no XmlNode is made from it.
			    if(congInfo.hasWindowHxmelement()) {
			    	long hxmNodePtr = congInfo.getWindowHxmelement();
			    	if(hxmNodePtr != 0) {
			    		cWindow.setHxmNode(new XmlNode(hxmNodePtr, cWindow));
			    	}
			    }
			    // The window's instances go into the row's items, which onPressed shows when the
			    // row is pressed.
			    if(congInfo.getInstanceDataList() != null) {
			    	List<PB_RQSInstanceData> instDataList = congInfo.getInstanceDataList();
			    	for(PB_RQSInstanceData data: instDataList) {
				    	items.add(new CellInstance(data.getInstPtr()));			    		
					}

			    }				
				
			    selectableObject = cWindow;
			} else if(objectType.equals(RQSObjectType.TIMING)) {
				List<PB_RQSPathWrapper> pathList = rowInfo.getTimingList();
				// A timing row keeps only its first path, and the row index i within its sibling
				// list goes to TimingPath; a zero pointer leaves the row's object null.
				if(pathList.get(0).getPathPtr() != 0) {
					selectableObject = new TimingPath(pathList.get(0).getPathPtr(), i, workspace.getProjectData());
				}
			} else if(objectType.equals(RQSObjectType.UTIL)) {
				List<PB_RQSUtilizationCharacteristics> utilList = rowInfo.getUtilList();
				// Utilization rows take the first instance of the first entry; a zero pointer
				// leaves the row's object null.
				if(utilList.get(0).getInstPtrs(0) != 0) {
					CellInstance cellInst = new CellInstance(utilList.get(0).getInstPtrs(0));
					selectableObject = cellInst;
				}
				
			} else if(objectType.equals(RQSObjectType.SUGGESTION)) {
				// A suggestion row also registers its key and text with the note provider;
				// suggestion rows without a pointer, and rows of any other type, get a NONE
				// placeholder.
				if(rowInfo.getSuggPtr() != 0) {
					selectableObject = new ui.data.qor.QorSuggestion(rowInfo.getSuggPtr());
					noteProvider.putValue2(((ui.data.qor.QorSuggestion)selectableObject).getSuggestionKey(),
							                 ((ui.data.qor.QorSuggestion)selectableObject).getSuggestionText());
				} else
					selectableObject = new NoneObject(ObjectType.NONE);
			} else
				selectableObject = new NoneObject(ObjectType.NONE);
			
			// Every row, nested or not, is registered with the model by suggestion type and row
			// id.
			reportModel.addSuggestion(rowInfo.getSuggType(), rowInfo.getRowId());
			SuggestionNode node = new SuggestionNode(treeModel, selectableObject, columnValues) ;
			node.setItems(items);
			addRowAfter(parentRow, node, true);
			// Children are built only after node has been added, so they can be attached under it.
			if(rowInfo.getRowsInfoList().size() > 0) {
				buildRows(headerList, node, rowInfo.getRowsInfoList());
			}
		}
	}	
	
	/**
	 * Sets column 1 of every listed row to checkedFlag; getAllRows can list a row more than once,
	 * which only repeats the same assignment.
	 */
	public void applyCheckedToAll() {
		List<SuggestionNode> allRows = getAllRows();
		for (SuggestionNode row : allRows) {
			row.setValueAt(checkedFlag, 1);
		}
	}
	
	/**
	 * Walks the model's rows but skips any whose parent is a SuggestionNode, so only top-level
	 * rows start a walk, and gathers their checked leaves. A row with children is never returned
	 * itself, whatever its own check value.
	 */
	public List<SuggestionNode> getCheckedRows() {
		ArrayList<SuggestionNode> checkedRows = new ArrayList<SuggestionNode>();
		for(int i = 0; i < treeModel.getRowCount(); i++) {
			SuggestionNode row = (SuggestionNode) treeModel.getTypedRow(i);
			if(row.getParent() instanceof SuggestionNode)
				continue;
			checkedRows.addAll(collectCheckedLeaves(row));
		}
		return checkedRows;
	}
	
	/**
	 * Recursive: a leaf gives a one-element list when its column 1 value is true and an empty list
	 * otherwise, and an inner node gives its children's results joined in child order.
	 */
	public List<SuggestionNode> collectCheckedLeaves(SuggestionNode n) {
		ArrayList<SuggestionNode> all = new ArrayList<SuggestionNode>();
		if (!n.hasChildren()) {
			boolean checked = (Boolean) n.getRawValue(1);
			if (checked) {
				all.add(n);
				return all;
			}
			else {
				return all;
			}
		}
		else {
			for (int i = 0; i < n.getChildrenCount(); i++) {
				all.addAll(collectCheckedLeaves((SuggestionNode)n.getChildAt(i)));
			}
			return all;
		}
	}
	
	/**
	 * Adds each model row followed by all leaves below it, so a row with no children appears
	 * twice, and a leaf under several listed rows appears once for each of them.
	 */
	private List<SuggestionNode> getAllRows() {
		ArrayList<SuggestionNode> nodes = new ArrayList<SuggestionNode>();
		for(int i = 0; i < treeModel.getRowCount(); i++) {
			nodes.add((SuggestionNode) treeModel.getTypedRow(i));
			nodes.addAll(collectLeaves((SuggestionNode) treeModel.getTypedRow(i)));
		}
		
		return nodes;
	}
	
	
	
	/**
	 * Works like collectCheckedLeaves but ignores the check value: returns every leaf under n, or
	 * n alone when it has no children.
	 */
	public List<SuggestionNode> collectLeaves(SuggestionNode n) {
		ArrayList<SuggestionNode> all = new ArrayList<SuggestionNode>();
		if (!n.hasChildren()) {
			all.add(n);
			return all;
		}
		else {
			for (int i = 0; i < n.getChildrenCount(); i++) {
				all.addAll(collectLeaves((SuggestionNode)n.getChildAt(i)));
			}
			return all;
		}
	}

	/**
	 * Dialog has notes, we show button for enabling them.
	 */
	protected boolean hasNotes() {
		// Checks the same two sources as createNotesPanel, so the constructor adds a notes panel
		// exactly when this is true.
		return StringUtils2.hasText(footerNotes)
				|| StringUtils2.hasText(noteProvider.getValue6(sourceName));
	}
	
	/**
	 * Adds the search field, then collapse and expand buttons only for reports with a select box,
	 * and a notes toggle only when notes exist. The toggle starts selected because hasNotes() is
	 * true inside that branch, which matches the panel showing.
	 */
	protected ToolBarPanel createToolBar() {
		ToolBarPanel bar = new ToolBarPanel(ViewType2.QOR_SUGGESTIONS_RESULTS, source);
		createSearchAction(this, bar, this, "_qor_suggestion_table");
		
		if(reportModel.hasSelectbox(reportKey)) {
			String label = "collapse_all" ;
			final ResourceJideButton collapseAll = bar.addNamedIconButton(label, ToolBarPanel.getCommandIcon(label), "Collapse all", Strings2.ReportQorSuggestionTreeTablePanel_COLLAPSE_ALL);
			ToolBarPanel.bindAction(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					table3.collapseAll();
				}
			}, collapseAll);
			
			label = "expand_all" ;
			final ResourceJideButton expandAll = bar.addNamedIconButton(label, ToolBarPanel.getCommandIcon(label), "Expand all", Strings2.ReportQorSuggestionTreeTablePanel_EXPAND_ALL);
			ToolBarPanel.bindAction(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					table3.expandAll();
				}
			}, expandAll);
		}
		if (hasNotes()) {
			String label = "showbottomutilizationpanel";
			String tooltip = "Show notes";
			final ResourceToggleButton showOrHide = bar.addIconButton(label, ToolBarPanel.getCommandIcon("toggle_description"), tooltip, Strings2.ReportQorSuggestionTreeTablePanel_SHOW_NOTES, hasNotes());
			showOrHide.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// notesPanel stays null when the constructor found no notes.
					if(notesPanel != null)
						notesPanel.setVisible(showOrHide.isSelected());
				}
			});			
		}
		

		
		return bar;
	}	
	
	@Override
	protected void populateMenu(JPopupMenu popup) {
		// Picks a menu by objectType, the type of the last row built, not by the selected row;
		// suggestion rows and other types get no entries here.
		if(objectType.equals(RQSObjectType.TIMING)) {
			addTimingMenu(popup);
		}	
		if(objectType.equals(RQSObjectType.CONG)) {
			addCongestionMenu(popup);
		}	
		if(objectType.equals(RQSObjectType.UTIL)) {
			addUtilMenu(popup);
		}	
	}
	
    private void addTimingMenu(JPopupMenu popup) {

        ArrayList<TimingPath> timingObjects = new ArrayList<TimingPath>();
        // Keeps only selected timing paths that are rows of this table, so objects selected
        // elsewhere do not feed the menu.
        for(SelectableObject selectedObj: getSelectionState().getObjects()) {
            if(selectedObj instanceof TimingPath && getRowFor(selectedObj) != null) {         
                timingObjects.add((TimingPath)selectedObj);
            }
        }

        TimingPathMenu timingMenu = new TimingPathMenu(source.getProjectData(), source, timingObjects);
        InstanceContextMenu instanceMenu = new InstanceContextMenu(source, source.getProjectData().getNetlist(), selectionState.getByType(ObjectType.INSTANCE));
        
        popup.add(timingMenu.propertiesItem());
        popup.addSeparator();
        popup.add(timingMenu.unplaceItem());
        popup.add(timingMenu.getFixCellsItem());
        popup.add(timingMenu.getUnfixCellsItem());
        popup.addSeparator();

        ResourceMenu flooePlan = new ResourceMenu("Floorplanning", Strings2.ReportQorSuggestionTreeTablePanel_FLOORPLANNING,
                timingMenu.getAssignPblockItem(), timingMenu.drawPblockModeItem(), timingMenu.newPblockItem());
        popup.add(flooePlan);
        popup.addSeparator();

        popup.add(timingMenu.getSelectLeafCellsItem());
        popup.add(instanceMenu.getSelectLeafCellParentsItem());
        popup.addSeparator();
        timingMenu.addSelectionMenus(popup);
        popup.addSeparator();

        popup.add(timingMenu.schematicItem());
        // The path report and source-to-destination items appear only when at least one path of
        // this table is selected.
        if(timingObjects.size() > 0)
        	addPathReportItem(popup);
        if(timingObjects.size() > 0)
        	popup.add(createReportTimingItem(timingMenu, reportModel.getCommandMode()));
        popup.addSeparator();
        
        // The flag tells each constraint menu whether more than one path is selected.
        popup.add(timingMenu.createFalsePathMenu(timingObjects.size() > 1));
		popup.add(timingMenu.createMulticycleMenu(timingObjects.size() > 1));
		popup.add(timingMenu.createMaxDelayMenu(timingObjects.size() > 1));		
    }
    
	private void addUtilMenu(JPopupMenu popup) {
		ArrayList<CellInstance> utilObjects = new ArrayList<CellInstance>();
		for(SelectableObject selectedObj: getSelectionState().getObjects()) {
			// Keeps only selected instances that are rows of this table, as the timing menu does
			// for paths.
			if(selectedObj instanceof CellInstance && getRowFor(selectedObj) != null) {			
				utilObjects.add((CellInstance)selectedObj);
			}
		}
		InstanceContextMenu instancMenu = new InstanceContextMenu(source, source.getProjectState(), utilObjects);
		popup.add(instancMenu.propertiesItem());
		popup.addSeparator();
		instancMenu.addSelectionMenus(popup);
		popup.addSeparator();
		popup.add(instancMenu.schematicItem());
		popup.addSeparator();
        popup.add(instancMenu.gotoInstantiationItem());	
	}
	
    /**
     * Enabled only when the timing menu reports selection targets; the action fetches them again
     * through getSelectionTargets2 when it is clicked.
     */
    private ResourceMenuItem createReportTimingItem(final TimingPathMenu timing, final String commandMode) {

        ResourceMenuItem m = new ResourceMenuItem("Report Timing on Source to Destination...", Strings2.ReportQorSuggestionTreeTablePanel_REPORT_TIMING_ON_SOURCE_TO_DESTINATION);
        m.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	runReportTiming(timing, commandMode);
            }
        });
        
        String[] targets = timing.getSelectionTargets();
        m.setEnabled(targets != null && targets.length > 0);
        return m;
    }

    private void runReportTiming(TimingPathMenu timing, String commandMode) {
        // Does nothing unless the registered REPORT_TIMING handler is a ReportTimingCommand; the
        // first two targets are passed in order.
        CommandHandler command = this.source.getCommand(CommandId.REPORT_TIMING);
        if(command != null && command instanceof ReportTimingCommand) {
            String[] targets = timing.getSelectionTargets2();
    		((ReportTimingCommand)command).reportTiming(false, targets[0],
    		        targets[1], commandMode);
        }
    }	
	
	
	  private void addPathReportItem(final JPopupMenu popup) {

	        ResourceMenuItem item = new ResourceMenuItem("View Path Report", Strings2.ReportQorSuggestionTreeTablePanel_VIEW_PATH_REPORT);

	        // Enabled when the panel holds any objects; the action reads the project's current
	        // selection, not the menu's list of timing paths.
	        item.setEnabled(getAllObjects().size() > 0);
	        item.addActionListener(new ActionListener() {
	            @Override
	            public void actionPerformed(ActionEvent ev) {
	                SelectableObject selectedObject = source.asDebuggableView().getProjectData().getSelection().getSelectedObject();
                    if (selectedObject != null) {
                        ObjectType2 type = selectedObject.getObjectType();
                        SelectableObject sobject = getLeadObject();
                        // The title joins the lead object's name and the report name with " - ".
                        String rptName = sobject.getName() + " - " + reportModel.getReportName();
                        if (type == ObjectType.PATH) {
                            TimingPath path = (TimingPath) selectedObject;
                            source.asDebuggableView().getSchematicView().openPathTableWithTitle(path, rptName);
                        }
                        else if (type == ObjectType.BUS_PATHS) {
                        	BusPathGroup.BusPath busPath = (BusPathGroup.BusPath) selectedObject;
                            TimingPath path = busPath.getPaths().iterator().next();
                            source.asDebuggableView().getSchematicView().openPathTableWithTitle(path, rptName);
                        }
                    }
	            }
	        });

	        popup.add(item);
	    }	
	
	private void addCongestionMenu(JPopupMenu popup) {
		// The selected congestion regions are captured when the menu is built, and Select Tiles
		// acts on that list when clicked.
		ArrayList<SelectableObject> objectList = getSelectionState().getSelectedObjectsOfType(new ObjectType2[]{ObjectType.CONGESTION_REGION});

        HighlightMenuBuilder highlightMenuBuilder = new HighlightMenuBuilder(this.workspace);
        
        popup.add(highlightMenuBuilder.propertiesItem());
        popup.addSeparator();
       
    	ResourceMenuItem selectTileItem = new ResourceMenuItem("Select Tiles", Strings2.ReportQorSuggestionTreeTablePanel_SELECT_TILES);
    	selectTileItem.setAutoEnabled(false);
    	selectTileItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				selectObjects(objectList);
				
			}
    	});
    	popup.add(selectTileItem);
    	popup.addSeparator();
    	
    	highlightMenuBuilder.addSelectionMenus(popup);

	}
	
	/**
	 * Expands congestion windows into their tiles and shows them; objects that are not windows are
	 * dropped, and nothing happens when no tiles result.
	 */
	protected void selectObjects(ArrayList<SelectableObject> objectList) {
		ArrayList<SelectableObject> tiles = collectTileCells(objectList);
		if(tiles.isEmpty())
			return;
		workspace.getProjectDataJ().showObjects(tiles, this);		        
	}	
	
    private ArrayList<SelectableObject> collectTileCells(ArrayList<SelectableObject> inList) {
        ArrayList<SelectableObject> cells = new ArrayList<SelectableObject>();
      
        for (SelectableObject obj : inList) {
            if (obj instanceof CongestionWindow) {
            	CongestionWindow win = (CongestionWindow) obj;
                cells.addAll(win.getTiles());
            }
        }
        return cells;
    }	
    
    /**
     * Renders and edits a file-column cell as a link that opens the named file at a line through
     * the workspace's console frame.
     */
    protected class FileLinkCellRenderer extends HyperlinkTableCellEditorRenderer implements ActionListener {
		private LinkButton linkButton;
		private String filePath;
		private int lineNumber;
		
		@Override
		public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
			Object value = table.getValueAt(row, column);
			String fileName = value.toString();
			String[] files = fileName.split(separator) ;
			// Text with no line part is taken as the path, opened at line 0.
			if(files.length > 1) {
				filePath = files[0] ;
				try {
					lineNumber = Integer.valueOf(files[1]) ;
				} catch(NumberFormatException ex) {
					lineNumber = 0 ;
				}
			} else {
				filePath = files.length > 0 ? files[0] : null ;
				lineNumber = 0 ;
			}
			linkButton = new LinkButton(value.toString(), null);
			ToolTipManager.sharedInstance ().registerComponent (linkButton);
			linkButton.addActionListener(this);
			return linkButton;
		}

		
		@Override
		public void actionPerformed(ActionEvent e) {
			if(StringUtils2.hasText(filePath)) {
				FileOpener.openFile(workspace.getConsoleFrame(), new File(filePath), lineNumber) ;
			}
		}

		@Override
		public void configureTableCellEditorRendererComponent(JTable table, Component c, boolean forRenderer, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.configureTableCellEditorRendererComponent(table, c, forRenderer, value, isSelected, hasFocus, row, column);
			linkButton.setActionCommand(value.toString());
			linkButton.setRolloverEnabled(true);
			c.setBackground((isSelected) ? table.getSelectionBackground() : table.getBackground ());
			c.setForeground((isSelected) ? table.getSelectionForeground() : table.getForeground ());
		}	

		/**
		 * Each paint makes a new link button and then styles it; configure must follow create
		 * because it uses the linkButton field that create sets.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column) {
		     Component c = createTableCellEditorRendererComponent(table, row, column);
		      configureTableCellEditorRendererComponent(table, c, true, value, isSelected, isFocused, row, column);
		    
		    return c;
		}
    }	
	
    /**
     * Draws column 0 of summary tables as a link that selects the matching node in the note
     * provider, or as a plain label when no sub-table with rows exists for the cell.
     */
    protected class HyperlinkCellRenderer extends HyperlinkTableCellEditorRenderer implements ActionListener {
    	private LinkButton linkButton;
    	private String linkText;

		@Override
		public void actionPerformed(ActionEvent e) {
			noteProvider.selectNode3(linkText);			
		}

		@Override
		public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
			Object value = table.getValueAt(row, column);
			linkText = value.toString();
			// Maps the view row to a tree model row to find the node, its parent and the icon for
			// its object.
			int actRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row, IExpandableTreeTableModel.class) ;
			SuggestionNode dataNode = (SuggestionNode) treeModel.getTypedRow(actRow) ;
			SuggestionNode parent = null;
			if(dataNode.getParent() instanceof SuggestionNode) {
				parent = (SuggestionNode) dataNode.getParent();
			}
            Icons selectableIcon = workspace.getRenderer(dataNode.getValue2()) ;
			linkButton = new LinkButton(value.toString(), null);
			if(selectableIcon != null) {
	            linkButton.setIcon(selectableIcon.getIconImage());
			}
            
			ToolTipManager.sharedInstance ().registerComponent (linkButton);
			// When the summary is hidden, the sub-table key is reportKey + " -> " + linkText; if
			// that table is missing or has no rows, the cell is a plain label with no icon or
			// listener.
			if(reportModel.isSummaryVisible(reportKey) == false &&
					( reportModel.getTableInfo(reportKey + " -> " + linkText) == null || reportModel.getRows(reportKey + " -> " + linkText).size() == 0)) {
				return new JLabel(value.toString());
			} else {
				// When the summary is shown and suggestion objects are on, a nested row's key
				// joins its parent's value in this column with its own text, so parent "Timing"
				// and link "Path1" give "Timing -> Path1", while a top-level row uses its text
				// alone. If no table with rows exists under that key, the cell is a label that
				// keeps the icon.
				if(AppEnvironment.shouldUseSuggestionObjects() && reportModel.isSummaryVisible(reportKey)) {
					String key = linkText;
					if(parent != null)
						key = parent.getRawValue(column).toString() + " -> " + linkText;
					if(reportModel.getTableInfo(key) == null ||
							reportModel.getRows(key).size() == 0) {
						JLabel label = new JLabel(value.toString());
						if(selectableIcon != null) {
							label.setIcon(selectableIcon.getIconImage());
						}						
						return label;						
					}
				}
			}
			// Only link buttons get the listener, so only cells with a sub-table reach
			// selectNode3.
			linkButton.addActionListener(this);
			return linkButton;
		}

		@Override
		public void configureTableCellEditorRendererComponent(JTable table, Component c, boolean forRenderer, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.configureTableCellEditorRendererComponent(table, c, forRenderer, value, isSelected, hasFocus, row, column);
			linkButton.setActionCommand(value.toString());
			linkButton.setRolloverEnabled(true);
			c.setBackground((isSelected) ? table.getSelectionBackground() : table.getBackground ());
			c.setForeground((isSelected) ? table.getSelectionForeground() : table.getForeground ());
		}	

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column) {
		     Component c = createTableCellEditorRendererComponent(table, row, column);
		      configureTableCellEditorRendererComponent(table, c, true, value, isSelected, isFocused, row, column);
		    
		    return c;
		}
    }
    
    /**
     * Label looks and behaves like button, for use in table cell rendering.
     */
    private class LinkButton extends ToolbarButton {
        /**
         * A flat, non-focusable button with an empty inset border; it keeps its normal foreground
         * for the two states set below and reports rollover as inactive, so in a cell it looks
         * like plain link text.
         */
        private LinkButton(String text, ui.frmwork.resource.Resource2 resource) {
            super(text, resource);
            setHorizontalAlignment(SwingConstants.LEADING);
            setContentAreaFilled(false);
            setOpaque(true);
            setRequestFocusEnabled(false);
            setBorder(ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
            setRecordable(false);
           
           setForegroundOfState(2, getForeground());
          
           setForegroundOfState(1, getForeground());
            
            // Forwards each press, converted to the table's coordinates, to the enclosing
            // FilterableTreeTable so the table handles the press too; a press is ignored when the
            // parent is not a FilterableTreeTable.
            this.addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {
				
					Object source = e.getSource ();
					
					if(!(source instanceof LinkButton)) {
						return;
					}
					
					LinkButton button = (LinkButton) source;
					
					if(!(button.getParent() instanceof FilterableTreeTable)) {
						return;
					}
					
					MouseEvent me = SwingUtilities.convertMouseEvent(
							button, e, (FilterableTreeTable)button.getParent ());
					
					((FilterableTreeTable)button.getParent ()).processMousePressedEvent(me);
				}

            });
        }
		
		@Override
		public boolean isRolloverActive() { return false; }

        /**
         * The tooltip is the action command, which the renderers set to the cell's full text, so
         * text clipped in the cell can be read in full.
         */
        @Override
        public String getToolTipText() {
        	return getActionCommand ();
        }
    }
	
    private static void declareLabelStrings() {
    	String exportMScriptToTCLFile = "Export to TCL/XDC";
    	String applyChanges = "Apply RQS GUI";
    }    
}
