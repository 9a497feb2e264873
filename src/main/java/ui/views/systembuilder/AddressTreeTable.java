/*
 * Supplies per-cell renderers, editors, tooltips, column sizing and hex-aware sorting for the
 * address tree table of AddressNetworkTreePanel. Each lookup maps the view row and column through
 * the sort and filter wrappers to the panel's tree model, fetches the row object, and then chooses
 * by model column number. A path counts as locked when its segment's lock type is anything but
 * "none", and locking disables its label, address and interface cells.
 */
package ui.views.systembuilder;

import ui.utils.i.i.render.TableCellEditors.ButtonPanelRenderer;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TreeTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.addr.AddressPathData;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.i.i.render.HyperlinkCellRenderer;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.table.editor.HexMaskCellEditor;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.views.systembuilder.hex.HexParser;
import ui.dlg.selectable.SelectableTablePanel;
import ui.views.propertyeditor.TableCells;
import ui.e.icon.Icons;

	/**
 * TreeTable to render network information for addresses
 */
class AddressTreeTable extends FilterableTreeTable
{
	/**
	 * Gives the renderers and editors access to table3, treeModel and row lookup on the panel.
	 */
	final AddressNetworkTreePanel panel;

	AddressTreeTable(AddressNetworkTreePanel panel, Resource2 rb)
	{
		super(rb);
		this.panel = panel;
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int columnIndex)
	{
		// Model column and row are recovered from view indices, so the switch below still works
		// after sorting, filtering or moving columns.
		int clmModel = com.jidesoft.grid.TableModelWrapperUtils.getActualColumnAt(panel.table3.getModel(), panel.table3.convertColumnIndexToModel(columnIndex), panel.treeModel);
		int rowModel = com.jidesoft.grid.TableModelWrapperUtils.getActualRowAt(panel.table3.getModel(), panel.table3.convertRowIndexToModel(row), panel.treeModel);
		SelectableObject rowObject = panel.getObjectAt(rowModel);
		// The default for columns without a case, such as 2. A new renderer is built on every
		// call.
		TableCellRenderer renderer = new SelectableTablePanel.BaseCellRenderer(panel);
		boolean locked = (rowObject instanceof AddressPathData) &&
			(((AddressPathData)rowObject).getSegment() != null) &&
			!("none".equalsIgnoreCase(((AddressPathData)rowObject).getSegment().getLockTypeString()));

		switch (clmModel)
		{
		case 0:
			renderer = new EnabledLabelRenderer(this, panel, rowObject, locked);
			break;
		case 1:
			// Interface cells of included, unlocked paths render as links; otherwise the default
			// renderer is disabled.
			if (rowObject instanceof AddressPathData)
			{
				if (!((AddressPathData)rowObject).isExcluded() && !locked)
				{
					renderer = new HyperlinkCellRenderer(panel.source.getProjectDataJ());
				}
				else
					((JComponent)renderer).setEnabled(false);
			}
			break;
		case 3:
			renderer = new HotspotCellRenderer(this, locked);
			break;
		case 4:
			// Range cell: disabled for internal, excluded or locked paths, and shown in red when
			// an included path has an address error.
			renderer = new ButtonPanelRenderer(new SelectableTablePanel.BaseCellRenderer(panel))
			{
				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int rowInner, int column)
				{
					Component c = super.getTableCellRendererComponent(table, value, selected, hasFocus, rowInner, column);

					// blank out invalid cells
					if (rowObject instanceof AddressPathData)
					{
						if (((AddressPathData)rowObject).isInternal() || ((AddressPathData)rowObject).isExcluded() || locked)
						{
							getDelegate().setEnabled(false);
						}
						else
						{
							if (((AddressPathData)rowObject).getSegment() != null)
							{
								if (StringUtils2.isNotEmpty(((AddressPathData)rowObject).getAddressError()))
								{
									getDelegate().setForeground(Color.RED);
								}
							}
						}
					}
					return c;
				}
			};
			break;
		case 5:
			renderer = new SelectableTablePanel.BaseCellRenderer(panel)
			{
				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int rowInner, int column)
				{
					Component c = super.getTableCellRendererComponent(table, value, selected, hasFocus, rowInner, column);

					// blank out invalid cells
					if (rowObject instanceof AddressPathData)
					{
						if (((AddressPathData)rowObject).isInternal() || ((AddressPathData)rowObject).isExcluded() || locked)
						{
							c.setEnabled(false);
						}
					}
					c.setFont(ComponentUtils.getMonospacedFont());
					return c;
				}
			};
			break;
		case 6:
		case 7:

			// Slave address cells are also disabled when the path has no slave addresses.
			renderer = new SelectableTablePanel.BaseCellRenderer(panel)
			{
				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int rowInner, int column)
				{
					Component c = super.getTableCellRendererComponent(table, value, selected, hasFocus, rowInner, column);
					c.setFont(ComponentUtils.getMonospacedFont());

					// blank out invalid cells
					if (rowObject instanceof AddressPathData)
					{
						if (((AddressPathData)rowObject).isInternal() || ((AddressPathData)rowObject).isExcluded() || !((AddressPathData)rowObject).hasSlaveAddresses() || locked)
						{
							c.setEnabled(false);
						}
					}
					return c;
				}
			};
			break;
		case 8:
			renderer = new TableCells.ComboBoxRenderer();
			break;
		default:
			break;
		}

		// The expandable column wraps the chosen renderer in the tree renderer, so indentation and
		// expand handles still draw.
		if (columnIndex == getExpandableColumnViewIndex())
		{
			TableCellRenderer treeRenderer = createCellRenderer();
			((TreeTableCellRenderer)treeRenderer).setActualCellRenderer(renderer);
			return treeRenderer;
		}
		else
		{
			// disable cells of excluded paths
			if (rowObject instanceof AddressPathData)
			{
				if (renderer instanceof JComponent && ((AddressPathData)rowObject).isExcluded())
				{
					((JComponent)renderer).setEnabled(false);
				}
			}
			return renderer;
		}
	}

	@Override
	public TableCellEditor getCellEditor(int row, int columnIndex)
	{
		int clmModel = com.jidesoft.grid.TableModelWrapperUtils.getActualColumnAt(panel.table3.getModel(), panel.table3.convertColumnIndexToModel(columnIndex), panel.treeModel);
		int rowModel = com.jidesoft.grid.TableModelWrapperUtils.getActualRowAt(panel.table3.getModel(), panel.table3.convertRowIndexToModel(row), panel.treeModel);
		SelectableObject obj = panel.getObjectAt(rowModel);

		// Whether a cell is edited at all is decided by AddressRowNode.isCellEditable; this method
		// only picks the editor. Base uses a hex mask editor, range an editable combo, and lock a
		// fixed-choice combo.
		if (clmModel == 3)
		{
			return new HexMaskCellEditor();
		}
		else if (clmModel == 4)
		{
			AddressNetworkTreePanel.RangeCellEditor edit = panel.new RangeCellEditor();
			edit.setEditable(true);
			return edit;
		}
		else if (clmModel == 1)
		{
			// Interface cells of included, unlocked paths use the hyperlink renderer as their editor.
			if (obj instanceof AddressPathData)
			{
				// A path with no segment counts as unlocked here, the same as in the renderer's
				// locked test.
				if (!((AddressPathData)obj).isExcluded() && ((((AddressPathData)obj).getSegment() == null) || "none".equalsIgnoreCase(((AddressPathData)obj).getSegment().getLockTypeString())))
				{
					return new HyperlinkCellRenderer(panel.source.getProjectDataJ());
				}
			}
		}
		else if (clmModel == 8)
		{
			AddressNetworkTreePanel.LockCellEditor edit = panel.new LockCellEditor();
			edit.setEditable(false);
			return edit;
		}
		// Other columns fall back to the default editor for the model column.
		return super.createColumnEditor(clmModel);
	}

	@Override
	public String getToolTipText(MouseEvent event)
	{
		// model column under the mouse
		int columnIndex = columnAtPoint(event.getPoint());
		// columnViewPosition holds the model index of the column under the mouse.
		int columnViewPosition = panel.table3.getColumnModel().getColumn(columnIndex).getModelIndex();

		int rowIndex = rowAtPoint(event.getPoint());
		Row row = panel.table3.getRowAt(rowIndex);

		if (row instanceof AddressNetworkTreePanel.AddressRowNode)
		{
			SelectableObject obj = ((AddressNetworkTreePanel.AddressRowNode)row).getValue2();

			if (obj instanceof AddressPathData)
			{
				String msg;

				// Address errors show on the base and range columns, and the invalid reason shows
				// on the name column. Both are cut to 100 characters and wrapped as HTML;
				// otherwise the default tip is used.
				if (((AddressPathData)obj).getSegment() != null)
				{
					msg = ((AddressPathData)obj).getAddressError();

					if (StringUtils2.isNotEmpty(msg))
					{
						msg = TextFormatter.toHtml(StringUtils2.truncate(msg, 100));

						if ((columnViewPosition == 3)
							|| (columnViewPosition == 4))
						{
							return msg;
						}
					}
				}

				if (!((AddressPathData)obj).isValid())
				{
					msg = ((AddressPathData)obj).getInvalidReason();

					if (StringUtils2.isNotEmpty(msg))
					{
						msg = TextFormatter.toHtml(StringUtils2.truncate(msg, 100));

						if (columnViewPosition == 0)
						{
							return msg;
						}
					}
				}
			}
		}
		return super.getToolTipText(event);
	}

	@Override
	public void reset3()
	{
		expandAll();
		JTableUtils.autoSizeColumns(this);

		// widen the name and base address columns
		panel.table3.getColumnModel().getColumn(0).setPreferredWidth(ComponentUtils.scaleFloat(400f));
		TableColumn col = panel.table3.getColumnModel().getColumn(3);
		col.setPreferredWidth(col.getPreferredWidth() + Icons.getIconWidth());
	}

	@Override
	protected ISortableTableModel createSortableTableModel(TableModel model)
	{
		SortableTreeTableModel smodel = new SortableTreeTableModel(model)
		{
			@Override
			protected Comparator getComparator(int column)
			{
				// Columns 3 and 5 sort numerically by parsed hex, so 0x200 comes before 0x1000,
				// which plain text order would reverse. Other columns keep the default comparator.
				if (column == 5
					|| column == 3)
					return Comparator.comparing(a -> HexParser.parseHex((String)a));
				else
					return super.getComparator(column);
			}
		};
		return smodel;
	}
}
