/*
 * Gathers one area constraint's tile ranges, column ranges, single tiles and columns into a flat
 * list, in that order, and shows them in the dialog's list. Each pair of endpoints becomes a
 * TileRange entry. The renderer labels every row by name and picks a rectangle icon for ranges and
 * a tile icon for everything else.
 */
package ui.aie.constraints;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;

import ui.aie.buffer.AreaConstraint;
import ui.aie.buffer.ShimTile;
import ui.aie.buffer.Tile;
import ui.aie.buffer.TileRange;
import ui.c.j.e.dialog.BaseDialog;
import ui.data.SelectableObject;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.tuples.Pair2;
import ui.e.icon.Icons;

public class ConstraintListPanel extends BaseDialog {

	/**
	 * Entries shown in the list; getItems2 returns this list itself, and doRemove rebuilds the
	 * model from it.
	 */
	private ArrayList<SelectableObject> items = new ArrayList<>();
	

	public ConstraintListPanel(AreaConstraint constraint, Resource2 resource) {
		super(resource);
		
		if (constraint.getTileRanges()!=null) {
			// Each endpoint pair becomes one TileRange entry; a null source list is skipped, so a
			// constraint with only tiles or columns still builds.
			for (Pair2<Tile,Tile> range : constraint.getTileRanges()) {
				items.add(new TileRange(range.getFirst(), range.getSecond()));
			}
		}
		
		if (constraint.getColumnRanges()!=null) {
			for (Pair2<ShimTile,ShimTile> range : constraint.getColumnRanges()) {
				items.add(new TileRange(range.getFirst(), range.getSecond()));
			}
		}
		
		if (constraint.getTiles()!=null) {
			items.addAll(constraint.getTiles());
		}
		
		if (constraint.getColumns()!=null) {
			items.addAll(constraint.getColumns());
		}
		
		applyRemoval(items.iterator());
		
	}

	
	public Collection<SelectableObject> getItems2() {
		return items;
	}

	@Override
	public SelectableObject getItemAt(int index) {
		return items.get(index);
	}

	@Override
	protected void doRemove(Iterator i) {
		// The list model is rebuilt from the whole items list, and the renderer and visible row count
		// are installed again.
		DefaultListModel newModel = new DefaultListModel<>();
		newModel.addAll(items);
		this.setModel(newModel);
		this.list.setCellRenderer(new ConstraintCellRenderer());
		this.list.setVisibleRowCount(2);
	}


	private class ConstraintCellRenderer extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			// The cast relies on every model entry being a SelectableObject, which holds because
			// the model is filled only from items; a null value keeps the superclass rendering.
			SelectableObject p  = (SelectableObject)value;
			if (p!=null) {
				this.setText(p.getName());
				if (p instanceof TileRange) {
					this.setIcon(Icons.PBLOCK_RECT.getIcon());
				} else {
					this.setIcon(Icons.TILE.getIcon());
				}
			}
			
			return this;
		}
	}

	
}
