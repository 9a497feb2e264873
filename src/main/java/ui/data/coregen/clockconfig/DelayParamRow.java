/*
 * Holds one DDR signal group for the delay table: a display name plus up to five parameter widgets
 * resolved by name from the shared params map. createEditor gives editors only for length, package
 * length and propagation delay, while getValue also reads the strobe-to-clock and board delay
 * values and returns the row itself for the pin group column. The tooltip shows every error
 * message in the model.
 */
package ui.data.coregen.clockconfig;

import java.util.HashMap;

import javax.swing.JComponent;

import ui.customizerjni.HACGCJModel;

public class DelayParamRow extends BaseRow
{

	ParamWidget lengthParam;
	ParamWidget pkgLengthParam;
	ParamWidget propDelayParam;
	ParamWidget dqs2clkParam;
	ParamWidget boardDelayParam;

	public DelayParamRow(HACGCJModel m, HashMap<String, ParamWidget> params, String name,
			String lengthParamName,
			String pkgLengthParamName,
			String propDelayParamName,
			String dqs2clkName,
			String boardDelayName)
	{
		super(m, params);
		
		// Each name is resolved through findParam; callers pass null for parameters a signal group
		// lacks.
		lengthParam = findParam(lengthParamName);
		pkgLengthParam = findParam(pkgLengthParamName);
		propDelayParam = findParam(propDelayParamName);
		dqs2clkParam = findParam(dqs2clkName);
		boardDelayParam = findParam(boardDelayName);
		m_name = name;

	}

	/**
	 * Strobe-to-clock and board delay values are displayed through getValue but get no editor
	 * here, like the pin group column.
	 */
	@Override
	public JComponent createEditor(int column)
	{
		// Get the column
		java.util.List<ColumnTableModel.TimingColumn> scols = ColumnTableModel.TimingColumn.getAll();
        ColumnTableModel.TimingColumn scol = scols.get(column);
        switch (scol)
        {
        case LENGTH:
        	return (getComponent(lengthParam));
        case PKG_LENGTH:
        	return (getComponent(pkgLengthParam));
        case PROP_DELAY :
        	return (getComponent(propDelayParam));
        default:
        	return null;
    	}
	}

	@Override
	public Object getValue(int column)
	{

		// Get the column
		java.util.List<ColumnTableModel.TimingColumn > scols = ColumnTableModel.TimingColumn.getAll();
        ColumnTableModel.TimingColumn  scol = scols.get(column);
        switch (scol)
        {

        case LENGTH:

        		return getParamValue(lengthParam);
        case PKG_LENGTH:
        		return getParamValue(pkgLengthParam);
        case PROP_DELAY:
        	return getParamValue(propDelayParam);

        // The pin group column gets the row object itself rather than a parameter value.
        case PINGRP:
        	return this;
        case DQS2CLK_DELAY:
        	return getParamValue(dqs2clkParam);

        case BOARD_DELAY:
        	return getParamValue(boardDelayParam);

    	}
        return null;
	}

	@Override
	public String getFreezeModeText(String paramName) { return null; }

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public String getTooltip()
	{
	  // Lists every error in the model, not only those of this row's parameters.
	  return model.getParamErrorMessages().toString();
	}

}
