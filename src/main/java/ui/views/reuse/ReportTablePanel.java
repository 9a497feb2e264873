/*
 * Shows a reuse report as a sortable, filterable table whose rows map back to design objects.
 * setFullModel hands in a full ReportTableModel, and applyFilter then either shows that model
 * directly or copies the matching rows into a filtered model. The view, the object lookup and the
 * name icons all read the filtered model. Renderers are chosen by column class, and Double columns
 * become clickable path buttons: a click selects the row's object and selects the pins panel in
 * the properties view. The context menu offers highlight, netlist, port and instance actions
 * depending on the selected type.
 */
package ui.views.reuse;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.NumberCellRenderer;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.Hierarchy;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanel;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.instterm2.InstTermPinsPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.DebugNetMenu;
import ui.menu.HighlightMenuBuilder;
import ui.menu.InstanceContextMenu;
import ui.menu.PortContextMenu;
import ui.menu.ResourceMenu;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ColumnChooserCustomizer;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.views.ProjectDesignWindow;
import ui.views.PropertiesView;

public class ReportTablePanel extends TreeBackedPanel {

	/**
	 * The unfiltered data set by setFullModel; the constructor starts with an empty model that has
	 * no columns.
	 */
	private ReportTableModel fullModel;
	/**
	 * The model actually shown. applyFilter is its only writer, so it stays null until applyFilter
	 * runs with a non-null full model, and both getObjectAt and the name renderer read it.
	 */
	private ReportTableModel filteredModel;
	private ReuseResultPanel owner;
	public ReportTablePanel(ProjectDesignWindow projectWindow, ReuseResultPanel owner) {
		super(projectWindow, true, (Resource2) null);
		this.owner=owner;
		fullModel=new ReportTableModel(null);
		table2.setModel(fullModel);
	}
	/**
	 * Builds the sortable ReportTable with hyperlink rollover and header popup customizers for
	 * auto-resize, column choosing and column menus. An installer already attached to the table is
	 * reused rather than duplicated. The column menu customizer receives the hidden columns
	 * reported by getTable2() at this point.
	 */
	@Override
	protected FilterableTable2 initTable2() {

		table2=new ReportTable(getResource());
		table2.setSortable(true);
		RolloverTableUtils.install(table2); // enable hyperlink rollover
		TableHeaderPopupMenuInstaller installer = TableHeaderPopupMenuInstaller.getTableHeaderPopupMenuInstaller(table2);
		if(installer == null) {
			installer = new TableHeaderPopupMenuInstaller(table2);
		}
		
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		installer.addTableHeaderPopupMenuCustomizer(new ColumnChooserCustomizer());
		int[] hiddenColumn = getTable2().getHiddenColumns();
		installer.addTableHeaderPopupMenuCustomizer(new TableColumnMenuCustomizer(this, hiddenColumn));

		return table2;
	}
	
	/**
	 * Replaces the source data and shows all of it by clearing both filters.
	 */
	public void setFullModel(ReportTableModel fullModel)
	{
		this.fullModel=fullModel;
		applyFilter(null,null);
	}
	/**
	 * Null for both names shows the full model itself, without copying. Otherwise a new model
	 * shares the full model's column arrays and row objects and keeps a row only if its group
	 * equals groupName or groupName is "All", and its type equals typeName or typeName is "All".
	 * Example: typeName "T" with groupName "All" keeps every row of type T whatever its group.
	 * Both paths install the model, fire a data change and reload the panel rows, in that order.
	 * Nothing happens while fullModel is null.
	 */
	public void applyFilter(String typeName,String groupName)
	{
		if(fullModel!=null)
		{
			if(typeName==null&&groupName==null)
			{
				filteredModel=fullModel;
				table2.setModel(filteredModel);
				filteredModel.fireTableDataChanged();
				reloadRows();
				return;
			}
			filteredModel=new ReportTableModel(fullModel.getColumnNames());
			filteredModel.setColumnClasses(fullModel.getColumnClasses());
			for(int i=0;i<fullModel.getRowCount();i++)
			{
				ReportRow row = fullModel.getRow(i);
				if(!row.getGroupName().equals(groupName)&&!groupName.equals("All"))
					continue;
				if(!row.getTypeName().equals(typeName)&&!typeName.equals("All"))
					continue;
				filteredModel.addRow(row);
			}
			table2.setModel(filteredModel);
			filteredModel.fireTableDataChanged();
			reloadRows();
		}
	}

	/**
	 * Ignores the given objects. It finds the table column at view index 0 and re-sorts the table
	 * on that column's model index, and does nothing if no such column exists.
	 */
	@Override
	protected void doRemove(Iterator<? extends Object> objects) {
		 final TableColumn tc =
	    JTableUtils.getTableColumnByIndex(table2, 0);

	    if (tc != null) {
	      int modelIndex = tc.getModelIndex();
	      table2.sortColumn(modelIndex, true, true);
	    }
	}
	@Override
	public void reloadRows() {
		super.reloadRows();
	}
	/**
	 * After the search bar is shown or hidden, the owning result panel reapplies its reuse filter.
	 */
	@Override
	public void setSearchShown(boolean existing) {
		super.setSearchShown(existing);
		owner.applyReuseFilter(true);
	}
	/**
	 * Looks the row up in filteredModel at exactly the given index, with no view-to-model
	 * conversion here, and gives null past the last row.
	 */
	@Override
	public SelectableObject getObjectAt(int viewRow)
	{
		ReportRow row= filteredModel.getRow(viewRow);
		if(row!=null)
			return row.getItem();
		return null;
	}
	@Override
	protected void populateMenu(JPopupMenu menu) {

	    final SelectionModel2 selection = getSelectionState();
	    // Only instances, primitives, netlists, ports, pins, nets and bus nets reach the menu
	    // builders. The branches below then depend on the single selected type.
	    ArrayList c = selection.getObjectsOfTypes(new ObjectType2[]{ObjectType.INSTANCE,ObjectType.PRIMITIVES,ObjectType.NETLIST,ObjectType.PORT,ObjectType.PIN,ObjectType.NET,ObjectType.BUS_NET});
	    HighlightMenuBuilder highlightMenu = new HighlightMenuBuilder(source, c);

	    // Show Properties
	    menu.add(highlightMenu.propertiesItem());
	    // Unplace
	    menu.add(highlightMenu.unplaceItem());

	    menu.addSeparator();
	    // Floorplanning
	    ResourceMenu floorplanItem = highlightMenu.floorplanningMenu();
	    highlightMenu.addFloorplanningItems(floorplanItem);
	    menu.add(floorplanItem);

	    menu.addSeparator();

	    menu.add(highlightMenu.addCellItem());
	    menu.addSeparator();

	    final ObjectType2 selectedType = selection.getSelectedType();
	    final boolean haveInstance = selectedType == ObjectType.INSTANCE;
	    final boolean havePort = selectedType == ObjectType.PORT;

	    final DebugNetMenu netlistMenu = new DebugNetMenu(source, c);
	    menu.add(netlistMenu.propertiesItem());

	    // Unplace from the netlist menu appears only for instances, and only when the design data
	    // is writable and the panel has data.
	    if (haveInstance) {
	      if (!source.getDataRoot().isReadOnly() && getData() != null) {
	        menu.add(netlistMenu.unplaceItem());
	      }
	    }

	    // Nets and bus nets get the debug-net items, plus driver-pin selection and unroute.
	    if (selectedType == ObjectType.NET || selectedType == ObjectType.BUS_NET) {
	      DebugNetMenu.addDebugNetItems(source.getDataRoot(), netlistMenu, menu);
	      menu.add(netlistMenu.selectNetDriverPinItem());
	      menu.add(netlistMenu.unrouteItem());
	    }

	    final PortContextMenu portMenu = new PortContextMenu(source, c);
	    if (havePort) {
	      menu.add(portMenu.createPortInterfaceItem());
	      menu.add(portMenu.getAssignToInterfaceItem());
	      menu.add(portMenu.unassignFromInterfaceItem());
	      menu.addSeparator();
	      menu.add(portMenu.createPortsItem());
	      menu.add(portMenu.getResetInvalidPortItem());
	      menu.add(portMenu.getSplitDiffPairItem());
	      menu.add(portMenu.autoplacePortsItem());
	      menu.addSeparator();
	      menu.add(portMenu.placePortsBankModeItem());
	      menu.add(portMenu.placePortsAreaModeItem());
	      menu.add(portMenu.sequentialPlacePortsModeItem());

	      menu.addSeparator();
	    }

	    // The instance branch adds its own context-menu items and a delete item, so the generic
	    // "Select objects" submenus are added only when the selected type is not an instance.
	    boolean needAddSelect = true;
	    menu.addSeparator();

	    if (haveInstance) {
	      needAddSelect = false;
	      final InstanceContextMenu menu2 = new SelectionContextMenu(source, source.getDataRoot(), c);
	      menu2.populateMenu2(menu);
	      menu.addSeparator();
	      menu.add(menu2.deleteCellsItem());
	    }

	    menu.add(netlistMenu.schematicItem());

	    if (getData() != null) {
	      menu.add(netlistMenu.showConnectivityItem());
	    }
	    
	    highlightMenu.populateMenu(menu);

	    if (needAddSelect) {
	      menu.addSeparator();

	      // Select objects...
	      highlightMenu.addSelectionMenus(menu);
	    }

	    menu.addSeparator();
	}
	/**
	 * Delegates to initTable2, so the table that the superclass asks for is the ReportTable
	 * configured there.
	 */
	@Override
	protected SortableTable createTable() {
		
		return initTable2();
	}
	private class ReportTable extends FilterableTable2
	{
		public ReportTable(Resource2 resource) {
			super(resource);
		}
	    /**
	     * View column 0 always gets the icon-showing name renderer. Any other column is mapped
	     * from its view index to a model index and then through any sort or filter wrappers to the
	     * underlying model column, and that column's class picks the renderer: String gives a
	     * styled label, Double a clickable path button, Integer a number renderer, Boolean a
	     * checkmark, and anything else the base renderer.
	     */
	    @Override
	    public TableCellRenderer createColumnRenderer(int viewColumn) {
	      if (viewColumn == 0) {
	        return new NameCellRenderer(ReportTablePanel.this);
	      }
	      int modelColumn = table2.convertColumnIndexToModel(viewColumn);
	      modelColumn = TableModelWrapperUtils.getActualColumnAt(table2.getModel(), modelColumn);
	      Class cClass=table2.getModel().getColumnClass(modelColumn);
	      if (cClass == String.class) {
	        return new StyledLabelRenderer(ReportTablePanel.this);
	      } else if(cClass==Double.class) {
	        return new PathEditorRenderer();
	      } else if(cClass==Integer.class) {
	        return new NumberCellRenderer();
	      } else if(cClass==Boolean.class) {
	        return new SelectableTablePanel.CheckmarkCellRenderer(ReportTablePanel.this);
	      } else {
	        // default renderer
	        return new SelectableTablePanel.BaseCellRenderer(ReportTablePanel.this);
	      }
	    }
	    
		/**
		 * Double columns get a fresh path-button editor so that a click reaches the button; other
		 * columns use the standard editor for the view column.
		 */
		@Override
		public TableCellEditor getCellEditor(int row, int column) {
			int modelColumn = table2.convertColumnIndexToModel(column);
			modelColumn = TableModelWrapperUtils.getActualColumnAt(table2.getModel(), modelColumn);
			Class cClass=table2.getModel().getColumnClass(modelColumn);		
		    if(cClass==Double.class) {
		        return new PathEditorRenderer();
		      } 
			return super.createColumnEditor(column);
		}
	}
    private class NameCellRenderer extends StyledLabelRenderer {
	      public NameCellRenderer(SelectableTablePanel table) {
	      super(table);
	    }
	

	    /**
	     * An icon is added only when the cell maps back to model column 0. The view row is
	     * unwrapped through the sort wrappers to the actual row, that row is read from
	     * filteredModel, and its design object's icon is set. Each such paint also turns the
	     * panel's auto-select off.
	     */
	    @Override
	    public Component getTableCellRendererComponent(JTable tv, Object value,
	        boolean isSelected, boolean hasFocus, int row, int column) {
	    	super.getTableCellRendererComponent(tv, value, isSelected, hasFocus, row, column);
		      int modelColumn = table2.convertColumnIndexToModel(column);
		      modelColumn = TableModelWrapperUtils.getActualColumnAt(table2.getModel(), modelColumn);

		      if (modelColumn == 0) {
		        final ReportRow row2 = filteredModel.getRow(TableModelWrapperUtils.getActualRowAt(table2.getModel(), row));

		        if (row2 != null) {
		          final SelectableObject obj =row2.getItem();
		          setIcon(source.getIcon(obj, true));
		        }

		        ReportTablePanel.this.setAutoSelect(false);
		      }

	      return this;
	    }
    }
    /**
     * A flat, link-like toolbar button: no content fill, no focus requests, a 1-pixel empty
     * border, recording turned off, and the normal foreground reused for states 1 and 2. Its
     * tooltip is its action command, it always shows a hand cursor, and rollover is reported
     * inactive.
     */
    private class PathButton extends ToolbarButton {
	    public PathButton(String text,Resource2 resources) {
	    	super(text, resources);
	        setHorizontalAlignment(SwingConstants.LEADING);
	        setContentAreaFilled(false);
	        setRequestFocusEnabled(false);
	        setBorder(ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
	        setRecordable(false);
	        setForegroundOfState(2, getForeground());
	        setForegroundOfState(1, getForeground());
	        // Presses are re-sent to the parent table in table coordinates, so the table still
	        // handles row selection. Buttons that are not inside a FilterableTable2 are ignored.
	        addMouseListener(new MouseAdapter() {
	            public void mousePressed(final MouseEvent e) {
	                Object source = e.getSource();

	                if (!(source instanceof PathButton)) {
	                    return;
	                }

	                final PathButton button = (PathButton) source;

	                if (!(SwingUtilities.getAncestorOfClass(FilterableTable2.class, button) instanceof FilterableTable2)) {
	                    return;
	                }
	                FilterableTable2 table = (FilterableTable2)SwingUtilities.getAncestorOfClass(FilterableTable2.class, button);
	                MouseEvent ev = SwingUtilities.convertMouseEvent(button, e, table);
	                table.handleMousePressed(ev);
	                
	            }
	        });
	    }

	    @Override
	    public boolean isRolloverActive() {
	        return false;
	    }

	    @Override
	    public String getToolTipText() {
	        return getActionCommand();
	    }

	    @Override
	    public Cursor getCursor() {
	        return ComponentUtils.HAND_CURSOR;
	    }
	}
	//---------------------------------------------------------
    private class PathEditorRenderer extends HyperlinkTableCellEditorRenderer implements ActionListener{
    	/**
    	 * The button made by the latest createTableCellEditorRendererComponent call; configure
    	 * writes to this field, so each configure must follow its own create.
    	 */
    	PathButton pathButton;
    	/**
    	 * The view row passed to the latest create call; actionPerformed resolves its target
    	 * object from this row.
    	 */
    	private int rowIndex;
        @Override
		public boolean isRollover(JTable table, MouseEvent event, int row, int column) {
        	return true;
		}
        /**
         * Resolves the recorded row to its design object, broadcasts it as the selection with this
         * panel as source, and shows it in the properties view. It then walks the property set's
         * item panels. At the first InstTermPinsPanel it selects that item index for the object
         * and scrolls the panel's horizontal scroll bar fully right. If no such panel exists, only
         * the selection happens.
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
	        SelectableObject targetPin=getObjectAtView(this.rowIndex);
	        source.asDebuggableView().getProjectDataJ().fireSelection(targetPin, ReportTablePanel.this);
	        PropertiesView r = source.getToolbar();                 
	        r.selectObject(targetPin);
            PropertyPanel b1=r.getPropertySet();
            for(int i=0;i<b1.getItemCount();i++)
            {
            	if(b1.createItemPanel(i) instanceof InstTermPinsPanel)
            	{
            		InstTermPinsPanel addrPanel=(InstTermPinsPanel)b1.createItemPanel(i);
                    r.selectObjectAtIndex(targetPin, i);
                    JScrollBar scrollBar=addrPanel.getScrollPane().getHorizontalScrollBar();
                    scrollBar.setValue( scrollBar.getMaximum() );
                    break;
            	}
            }
        }
        /**
         * Builds a new button and a wrapping form panel on every call. The button is registered
         * for tooltips and has this renderer as its click listener, and its text stays empty until
         * configure sets it.
         */
        @Override
    	public Component createTableCellEditorRendererComponent(
    	      final JTable table, final int rowIndex, int columnIndex) {
    	    final String myClass =  "Select path"; // $NON-NLS-1$
    	    this.rowIndex=rowIndex;
    	    pathButton = new PathButton("", Strings2.RIRTablePanel_SELECT_PATH);
    	    ToolTipManager.sharedInstance().registerComponent(pathButton);
    	    pathButton.addActionListener(this);
    	    pathButton.setVisible(true);
    	    FormPanel bottom = new FormPanel(ComponentUtils.createEmptyBorder(), new Insets(0, 0, 0, 0));
	        bottom.addComponentRow(0, 0, pathButton, true);
	        bottom.setOpaque(true);
    	    return bottom;
    	}
        /**
         * Needs a non-null value. The value's string becomes both the button text and its action
         * command, which PathButton also shows as the tooltip. Right alignment here overrides the
         * leading alignment set in the PathButton constructor, and the colours follow the table's
         * selection colours.
         */
        @Override
        public void configureTableCellEditorRendererComponent(final JTable table, final Component component, final boolean isEditing,
                final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            super.configureTableCellEditorRendererComponent(table, component, isEditing, value, isSelected, hasFocus, row, column);
            pathButton.setText(value.toString());
            pathButton.setActionCommand(value.toString());
            pathButton.setHorizontalAlignment(SwingConstants.RIGHT);
            component.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            component.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        }
        /**
         * Painting goes through the editor path: a new component is created and configured as if
         * it were being edited, so painted cells look the same as edited ones.
         */
        @Override
        public Component getTableCellRendererComponent(JTable tv, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
        	 
        	Component component = createTableCellEditorRendererComponent(tv, row, column);
        	configureTableCellEditorRendererComponent(tv, component, true, value, isSelected, hasFocus, row, column);
            return component;
        }
    }
	/**
	 * Adds nothing to InstanceContextMenu; populateMenu uses it to add the instance items and the
	 * delete item.
	 */
	private class SelectionContextMenu extends InstanceContextMenu {
	    public SelectionContextMenu(ProjectDesignWindow source, Hierarchy hierarchy,
	        Collection items) {
	      super(source, hierarchy, items);
	    }
	}
}
