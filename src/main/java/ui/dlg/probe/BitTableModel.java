/*
 * Table model for the visible bits of a RegisterDef, with one row per BitEntry and a tick column
 * for its enabled state. Bits already enabled in the entry become read-only rows, so only bits
 * that start cleared can be ticked. Rows are kept both in load order, for display, and in a map by
 * bit position, which the bit-string methods walk from maxPos down to 0, filling gaps with '0'.
 * Cell edits need edit support plus either forceEdit or the editing flag set by setEditing.
 */
package ui.dlg.probe;

import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

import ui.data.labtools.cfgmem.BitEntry;
import ui.data.labtools.cfgmem.BitIterator;
import ui.data.labtools.cfgmem.RegisterDef;

public class BitTableModel extends AbstractTableModel
{
	public static final int COL_SELECT=0;
	public static final int COL_NAME=1;
	public static final int COL_POS=2;
	public static final int COL_DESC=3;
	private static final int COL_COUNT=4;

	private RegisterDef register;
	private java.util.ArrayList<BitRow> rows;
	/**
	 * Keyed by bit position; when two entries share a position the later one wins here, while both
	 * stay in rows.
	 */
	private HashMap<Integer,BitRow> rowsByPos;
	/**
	 * Highest visible position; getBitCount and the bit strings span 0..maxPos.
	 */
	private int maxPos=0;
	private boolean editing=false;
	private boolean forceEdit=false;
	private boolean editSupported=true;

	public BitTableModel(RegisterDef register,boolean forceEdit,boolean editSupport)
	{
		this.register=register;
		this.forceEdit=forceEdit;
		editSupported=editSupport;
		rows=new java.util.ArrayList<BitRow>();
		rowsByPos=new HashMap<Integer,BitRow>();
		loadRegister(this.register);
	}

	private void loadBits(RegisterDef reg,boolean useDefaults)
	{
		maxPos=0;
		rowsByPos.clear();
		rows.clear();
		BitIterator i=reg.bitIterator();
		while (i.hasNext())
		{
			BitEntry be=i.nextBit();
			// Hidden entries get no row and don't raise maxPos.
			if (be.isHidden())
				continue;

			BitRow b=new BitRow(be);
			int pos=b.getPos();
			maxPos=Math.max(maxPos,pos);
			// Defaults are applied only with edit support, and setEnabled changes only writable
			// rows.
			if (editSupported)
			if (useDefaults)
				b.setEnabled(be.isDefaultValue());

			rows.add(b);
			rowsByPos.put(pos,b);
		}
	}

	public void setRegister(RegisterDef register)
	{
		this.register=register;
		// A new register starts from its default values, while the constructor and loadRegister
		// keep each entry's own enabled state.
		loadBits(this.register,true);
		super.fireTableDataChanged();
	}

	public void clearRows()
	{
		if (rows.size()>0)
		{
			// maxPos is left as is, so getBitString still returns maxPos+1 zeros after clearing.
			rowsByPos.clear();
			rows.clear();
			super.fireTableDataChanged();
		}
	}

	public void setEditing(boolean state)
	{
		editing=state;
	}

	public void loadRegister(RegisterDef reg)
	{
		loadBits(reg,false);
		super.fireTableDataChanged();
	}

	@Override
	public int getRowCount()
	{
		return(rows.size());
	}

	@Override
	public int getColumnCount()
	{
		return(COL_COUNT);
	}

	@Override
	public String getColumnName(int column)
	{
		switch (column)
		{
			case COL_SELECT: return("");
			case COL_NAME: return("Register Bit Name");
			case COL_POS: return("Bit Pos");
			case COL_DESC: return("Description");
			default: break;
		}
		return("Error");
	}

	@Override
	public Class getColumnClass(int column)
	{
		switch (column)
		{
			case COL_SELECT: return(Boolean.class);
			case COL_NAME:
			case COL_DESC: return(String.class);
			case COL_POS: return(Integer.class);
			default: break;
		}
		return(super.getColumnClass(column));
	}

	@Override
	public Object getValueAt(int row,int col)
	{
		// A row past the end gives null instead of an exception; a negative row still reaches
		// rows.get.
		if (row>=rows.size())
			return(null);

		Object ret=null;
		switch (col)
		{
			case COL_SELECT: ret=rows.get(row).isEnabled(); break;
			case COL_NAME: ret=rows.get(row).getName(); break;
			case COL_POS: ret=rows.get(row).getPos(); break;
			case COL_DESC: ret=rows.get(row).getDescription(); break;
			default: break;
		}
		return(ret);
	}

	@Override
	public void setValueAt(Object value,int row,int col)
	{
		if (col==BitTableModel.COL_SELECT)
		{
			BitRow be=rows.get(row);
			if (value instanceof Boolean)
				be.setEnabled((Boolean)value);
		}
		// AbstractTableModel.setValueAt does nothing, so only the tick column changes state; a
		// non-Boolean value or a read-only row leaves the row as it is.
		super.setValueAt(value,row,col);
		super.fireTableCellUpdated(row,col);
	}

	@Override
	public boolean isCellEditable(int row,int col)
	{
		if (row>=0)
		if (row<rows.size())
		if (editSupported)
		{
			BitRow be=rows.get(row);

			// forceEdit keeps the tick column open even when the check box is off.
			boolean ok=forceEdit||editing;
			return(ok&&(col==COL_SELECT)&&(be.isWritable()));
		}
		return(false);
	}

	public boolean isEditSupported()
	{
		return(editSupported);
	}

	public boolean isRowEditable(int row)
	{
		boolean edit=editSupported;
		if (edit)
			edit=rows.get(row).isWritable();
		return(edit);
	}

	public void clearWritableBits()
	{
		for (BitRow r:rows)
		if (r.isWritable())
			r.setEnabled(false);
	}

	public java.util.Collection<Integer> getSelectedPositions()
	{
		java.util.Collection<Integer> cl=new java.util.ArrayList<Integer>();
		for (BitRow r:rows)
		if (r.isWritable())
		if (r.isEnabled())
			cl.add(r.getPos());
		return(cl);
	}

	public boolean isCheckColumn(int col)
	{
		return(col==COL_SELECT);
	}

	/**
	 * Only writable bits count, so bits that are always on don't make this true.
	 */
	public boolean hasEnabledBits()
	{
		boolean ret=false;
		for (int bit=maxPos;bit>=0;bit--)
		{
			BitRow r=rowsByPos.get(bit);
			if (r!=null)
			if (r.isWritable())
			if (r.isEnabled())
				ret=true;
		}
		return(ret);
	}


	/**
	 * Unlike hasEnabledBits, read-only enabled bits are counted too.
	 */
	public int countEnabledBits()
	{
		int ret=0;
		for (int bit=maxPos;bit>=0;bit--)
		{
			BitRow r=rowsByPos.get(bit);
			if (r!=null)
			if (r.isEnabled())
				ret++;
		}
		return(ret);
	}

	public String getBitString()
	{
		StringBuilder s=new StringBuilder();
		// Highest bit first; with bit 0 ticked, no row at 1 and bit 2 clear (maxPos 2) the result
		// is "001".
		for (int bit=maxPos;bit>=0;bit--)
		{
			BitRow r=rowsByPos.get(bit);
			if (r==null)
				s.append('0');
			else
				s.append(r.enabled?'1':'0');
		}
		return(s.toString());
	}

	public String getBitStringGrouped()
	{
		// most significant bit first, with '_' inserted after every fourth bit
		StringBuilder s=new StringBuilder();
		int c=0;
		// Walks upward and prepends each bit; with maxPos 5 the result is b5 b4 '_' b3 b2 b1 b0,
		// and with maxPos 7 the string also starts with '_'.
		for (int bit=0;bit<=maxPos;bit++)
		{
			BitRow r=rowsByPos.get(bit);
			if (r==null)
				s.insert(0,'0');
			else
				s.insert(0,r.enabled?'1':'0');

			c++;
			if ((c%4)==0)
				s.insert(0,'_');
		}
		return(s.toString());
	}

	public int getBitCount()
	{
		// Counts positions rather than rows, so gaps in the numbering are included.
		return(maxPos+1);
	}

	private static class BitRow
	{
		private String m_name;
		private int pos;
		private String description;
		private boolean enabled;
		private boolean defaultValue;
		private final boolean writable;

		public BitRow(BitEntry be)
		{
			m_name=be.getName();
			pos=be.getPos();
			description=be.getDescription();
			enabled=be.isEnabled();
			defaultValue=be.isDefaultValue();
			// A bit already enabled in the entry is fixed on; only bits that start disabled can be
			// toggled.
			writable=!enabled;
		}

		public String getName()
		{
			return(m_name);
		}
		public int getPos()
		{
			return(pos);
		}
		public String getDescription()
		{
			return(description);
		}
		public boolean isEnabled()
		{
			return(enabled);
		}

		public boolean isWritable()
		{
			return(writable);
		}

		public void setEnabled(boolean x)
		{
			// Calls on read-only rows are ignored silently.
			if (writable)
				enabled=x;
		}

		public boolean isDefaultValue()
		{
			return(defaultValue);
		}
	}
}
