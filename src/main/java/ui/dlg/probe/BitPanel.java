/*
 * Abstract panel that shows a register's bits in a sortable table and lets the user tick the
 * writable ones. The constructor calls subclass factories for the model, table, check box and top
 * label, then wires them together; because this runs during construction, subclass overrides can't
 * yet rely on their own instance fields. An optional check box turns editing on and off, and
 * unticking it clears every writable bit. The model is then read back as bit strings, labels,
 * counts and selected positions, and the selected positions drive lookups through BitLookup.
 */
package ui.dlg.probe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ui.data.chipscope.DebugProbe;
import ui.data.common.filter.StringList;
import ui.data.labtools.HwDevice;
import ui.data.labtools.cfgmem.BitLookup;
import ui.data.labtools.cfgmem.RegisterDef;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;

public abstract class BitPanel extends TextPanel {
	/**
	 * Fixed width of the tick column; unlike the other columns it isn't run through scaleFloat.
	 */
	public static final int CHECK_COL_WIDTH=35;

	private static final String BIT_LABEL_OPEN=" (bit";
	private static final String BIT_LABEL_CLOSE=") - ";
	private static final String DISABLED_TEXT="disabled";
	private static final String ENABLED_TEXT="enabled";

	protected FilterableTable2 bitTable;
	private BitTableModel model;
	private CheckBox checkBox;
	/**
	 * Text found by the last lookupBitValue call; "" when nothing was found or the match had no
	 * text.
	 */
	private String lastValue;
	protected ScrollPane scrollPane;
	protected OverlayPanel extraPanel=null;

	public BitPanel(LayoutManager l) {
		super(l);
		init();
	}

	private void init() {
		RecordableLabel topLabel=createTopPanel();
		checkBox=createCheckBox();
		model=createModel();
		bitTable=createTable();
		bitTable.setDefaultRenderer(Object.class,new BitCellRenderer());
		// A top label takes the NORTH slot in place of the check box, so the editing toggle and
		// its listener only exist when createTopPanel returns null.
		if (topLabel!=null)
			add(topLabel,BorderLayout.NORTH);
		else if (checkBox!=null) {
			add(checkBox,BorderLayout.NORTH);
			checkBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					boolean set=checkBox.isSelected();
					// clear any selections
					if (model.isEditSupported())
						if (!set)
							model.clearWritableBits();
					// The model allows edits only while editing is set (or forceEdit); table
					// enabling also needs edit support, so a model without it stays read-only.
					model.setEditing(set);
					bitTable.setEnabled(model.isEditSupported()&&set);
					repaint();
				}
			});
		}
		bitTable.setModel(model);
		// Starts read-only unless a check box exists and is already ticked.
		bitTable.setEnabled(model.isEditSupported()&&((checkBox!=null)&&checkBox.isSelected()));
		bitTable.setSortable(true); // can sort by columns
		bitTable.setColumnReorderable(false); // can't move columns around
		setColumnWidths();
		scrollPane=new ScrollPane(bitTable);
		// The field is still null here, so the default getExtraPanel leaves the scroll pane in
		// CENTER; only an override that returns a panel replaces it.
		extraPanel=getExtraPanel();
		if (extraPanel==null)
			add(scrollPane,BorderLayout.CENTER);
		else
			add(extraPanel,BorderLayout.CENTER);
	}


	public void setRegister(RegisterDef r) {
		model.setRegister(r);
	}

	protected OverlayPanel getExtraPanel() {
		return(extraPanel);
	}

	protected void setColumnWidths() {
		JTableUtils.getTableColumnByIndex(bitTable,BitTableModel.COL_SELECT).setPreferredWidth(CHECK_COL_WIDTH);
		JTableUtils.getTableColumnByIndex(bitTable,BitTableModel.COL_NAME).setPreferredWidth(ComponentUtils.scaleFloat(155f));
		JTableUtils.getTableColumnByIndex(bitTable,BitTableModel.COL_POS).setPreferredWidth(ComponentUtils.scaleFloat(50f));
		JTableUtils.getTableColumnByIndex(bitTable,BitTableModel.COL_DESC).setPreferredWidth(ComponentUtils.scaleFloat(540f));
	}

	abstract protected BitTableModel createModel();

	abstract protected FilterableTable2 createTable();

	abstract protected CheckBox createCheckBox();

	abstract protected RecordableLabel createTopPanel();

	public FilterableTable2 getTable() {
		return(bitTable);
	}

	public CheckBox getCheckBox() {
		return(checkBox);
	}

	/**
	 * Passes the row index to isCheckColumn, which compares it with the column index COL_SELECT.
	 */
	public boolean isBitEditable(int row) {
		return(model.isCheckColumn(row));
	}

	public boolean isCheckBoxSelected() {
		// Needs a check box; with a top label in its place checkBox is null.
		return(checkBox.isSelected());
	}

	/***
	 * @return true if any of the bits in the model are selected
	 */
	public boolean hasEnabledBits() {
		return(model.hasEnabledBits());
	}

	public String getBitString() {
		return(model.getBitString());
	}

	public String getBitStringGrouped() {
		return(model.getBitStringGrouped());
	}

	public String getBitDump() {
		DebugProbe probe=null;
		return(probe.binToHex(getBitString(),model.getBitCount(),"    "));
	}

	/**
	 * Counts visible rows, which can be fewer than the model's getBitCount (highest position + 1)
	 * when positions are skipped or hidden.
	 */
	public int getBitCount() {
		return(model.getRowCount());
	}

	/**
	 * The bit argument here and in getBitPos and isBitEnabled is a table row index, not a bit
	 * position.
	 */
	public String getBitName(int bit) {
		return((String)model.getValueAt(bit,BitTableModel.COL_NAME));
	}

	public int getBitPos(int bit) {
		return((Integer)model.getValueAt(bit,BitTableModel.COL_POS));
	}

	public boolean isBitEnabled(int bit) {
		return((Boolean)model.getValueAt(bit,BitTableModel.COL_SELECT));
	}

	/**
	 * Lists only ticked rows; for a row named "X" at position 3 the label is "X (bit3) - enabled".
	 */
	public java.util.Collection<String> getEnabledBitLabels() {
		java.util.Collection<String> out=new java.util.ArrayList<String>();
		for (int i=0;i<getBitCount();i++) {
			if (isBitEnabled(i)) {
				StringBuilder sb=new StringBuilder();
				sb.append(getBitName(i)).append(BIT_LABEL_OPEN);
				sb.append(getBitPos(i)).append(BIT_LABEL_CLOSE);
				sb.append(isBitEnabled(i)?ENABLED_TEXT:DISABLED_TEXT);
				out.add(sb.toString());
			}
		}
		return(out);
	}

	public int countEnabledBits() {
		return(model.countEnabledBits());
	}

	protected Collection<Integer> getSelectedPositions() {
		return(model.getSelectedPositions());
	}

	protected boolean lookupBitValue(HwDevice html,BitLookup.BitRef br) {
		lastValue="";
		// Only writable, ticked bits are tried, in row order; the first position that
		// BitLookup.lookup accepts ends the search.
		Collection<Integer> cy=getSelectedPositions();
		for (int pos:cy) {
			StringList sl=new StringList();
			if (BitLookup.lookup(html,br.getId(),pos,sl)) {
				// A hit with an empty result list still returns true, leaving lastValue as "".
				if (sl.size()>0)
					lastValue=sl.getText();
				return(true);
			}
		}
		return(false);
	}

	public String getBitValue(HwDevice html,BitLookup.BitRef br) {
		// null means no selected position matched; "" means a match without text.
		return(lookupBitValue(html,br)?lastValue:null);
	}

	/**
	 * Empty hook that subclasses can override.
	 */
	public void onEditingChanged(boolean x) {
	}

	private class BitCellRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
			Component c=super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
			// Greys out rows the user can't change: read-only bits, or every row when the model
			// doesn't support editing.
			c.setEnabled(model.isRowEditable(row));
			return(c);
		}
	}

}
