/*
 * Table row for one protection master, showing its display name in column 0 and a value cell in
 * column 4. The full constructor registers the node on its value cell, so a combo change lands in
 * onComboChanged. That method copies the column-4 value into the ConfigItem and then calls
 * onRefresh on every listener added to the node.
 */
package ui.data.coregen.blockdesign;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

public class ConfigNode implements SelectableObject, ParamRow, ValueListener {

	private String m_name;
	private String displayName;
	private String classification;
	private ValueCell valueCell;

	private ConfigItem item;
	Vector<ValueListener> listeners;
	int kind;
	
	/**
	 * Creates a node with no value cell, item or display name, so getName returns null for it.
	 */
	public ConfigNode(String mName, String classification,int kind) {
		this.m_name = mName;
		this.classification=classification;
		this.kind=kind;
		valueCell = null;
	}

	public ConfigNode(ValueCell valueCell, ConfigItem item, String name, String display,String classification,int kind) {
		super();
		m_name = name;
		this.classification=classification;
		displayName=display;
		this.kind=kind;
		this.valueCell = valueCell;
		this.item = item;
		listeners = new Vector<ValueListener>();
		
		if(valueCell!=null)
			valueCell.addListener(this);
	}
	
	@Override
	public String getSelectableName(Object context) {
		return getName();
	}

	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.CORE_FOLDER;
	}

	@Override
	public String getTypeName() {
		return null;
	}

	@Override
	public String getInfo(boolean details) {
		return getName();
	}

	@Override
	public String getName() {
		// Returns the display name, not m_name.
		return displayName;
	}
	
	public String getClassification(){
		return classification;
	}
	
	public int getKind(){
		return kind;
	}
	
	public void addListener(ValueListener listener){
		listeners.add(listener);
	}

	public JComponent getComponent(int columnIndex) {
		
		// Only column 4 yields a component. Without a value cell, that case falls through to
		// default and returns null.
		switch (columnIndex) {
		case 0:
			return null;
		case 4:
			if(valueCell!=null)
			return valueCell.getComponent();
		default:
			break;
		}
		return null;
	}
	
	public String getValueFor(String key){
		return null;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getText(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return displayName;
		case 4:
			if(valueCell!=null)
			return valueCell.getValue();
		default:
			break;
		}
		return null;
	}
	
	@Override
	public String getDescription() {
		return null;
	}
	
	@Override
	public boolean isValid() {
		return true;
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onComboChanged(HashMap<Integer, ValueCell> cells) {
		// cells must hold an entry at key 4, and the value is read from that entry rather than
		// from this node's own cell.
		item.setCurrentValue(cells.get(4).getValue());
		for (ValueListener l : listeners) {
			l.onRefresh();
		}
		
	}
	public void setError(String error){
		// Nodes without a value cell ignore the error.
		if(valueCell!=null)
			valueCell.setError(error);
	}
}
