package ui.dlg.clock;

import ui.data.timing.constraint.ConstraintType2;
import ui.views.ProjectDesignWindow;

public class IODelayPanel extends BaseIODelayPanel
{

	/**
	 * Constructor. Creates the IO Delay Creation Panel.
	 * 
	 * @param parent The parent frame in which this panel is a part of.
	 */
    public IODelayPanel( ProjectDesignWindow parent, DelayItem item, boolean showSdcCommand )
    {
		super( parent, item, showSdcCommand );
	}

	@Override protected CommandPanel createConstraintTable()
	{
		// This fixes the command type to SET_INPUT_DELAY, so the panel edits input delays on input
		// ports.
		return new IODelayEditor()
		{
			@Override public ConstraintType2 getCommandType()
			{
				return ConstraintType2.SET_INPUT_DELAY;
			}
		};
	}
}
