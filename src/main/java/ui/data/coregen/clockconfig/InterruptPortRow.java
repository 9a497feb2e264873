/*
 * Represents one interrupt port in a table using DelayColumnModel columns. The row binds to one
 * parameter widget found by key and takes its display name from the widget definition's "name"
 * value. It shows name, optional id and the widget description, and only the port column has an
 * editor.
 */
package ui.data.coregen.clockconfig;

import java.util.HashMap;

import javax.swing.JComponent;

import ui.customizerjni.HACGCJModel;

public class InterruptPortRow extends BaseRow
{
	ParamWidget entry;
	String portId;

	public InterruptPortRow(HACGCJModel model, HashMap<String, ParamWidget> params, String key)
	{
		super(model, params);
		// Without an id, portId stays null and the ID column shows null.
		bindEntry(key);
	}

	public InterruptPortRow(HACGCJModel model, HashMap<String, ParamWidget> params, String key, String id)
	{
		super(model, params);
		bindEntry(key);
		portId = id;
	}


	/**
	 * entry must be found here: the next line reads its definition, and getValue and createEditor
	 * use it later.
	 */
	void bindEntry(String key)
	{
		entry = findParam(key);
		m_name = entry.getDefinition().getValue("name");
	}

	@Override
	public String getFreezeModeText(String paramName)
	{
		return null;
	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public String getTooltip()
	{
		if (entry != null) return errorMessage(entry);
		return null;
	}

	@Override
	public JComponent createEditor(int columnIdx)
	{
        // Only the port column gets an editor, the widget's own component; ID and description are
        // read-only.
        final DelayColumnModel.DelayColumn col = DelayColumnModel.DelayColumn.columns().get(columnIdx);
        switch (col)
        {
        case PORT:
            return entry.getComponent();
        case ID:
        	return null;
        case DESC:
        	return null;
        default:
        	return null;
    	}
	}

    @Override
    public Object getValue(int columnIdx)
    {
        final DelayColumnModel.DelayColumn col = DelayColumnModel.DelayColumn.columns().get(columnIdx);
        switch (col)
        {
        case PORT:
            // The port column displays the definition name, while editing it uses the widget
            // component.
            return m_name;
        case ID:
            return portId;
        case DESC:
            return entry.getDescription();
        default:
        	return null;
    	}
    }
}
