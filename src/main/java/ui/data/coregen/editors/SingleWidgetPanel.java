/*
 * Panel holding one CheckBox built from the stored resource, aligned left or centered with 3-pixel
 * gaps.
 */
package ui.data.coregen.editors;

import java.awt.FlowLayout;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;

public class SingleWidgetPanel extends TextPanel 
{
	private CheckBox widget;
	private Resource2 m_resource;
	
	public SingleWidgetPanel(Resource2 req)
	{
		super(new FlowLayout());
		m_resource = req;
	}
	
	public void layoutWidget(boolean leftAlign)
	{
		widget = new CheckBox( m_resource );
		if (leftAlign)
		{
			this.setLayout(new FlowLayout(FlowLayout.LEFT, 3,3));
		    add(widget);			
		}
		else
		{
			setLayout(new FlowLayout(FlowLayout.CENTER, 3,3));
		    add(widget);
		}
		setVisible(true);		
	}

	public CheckBox getWidget()
	{
		return widget;
	}

	/**
	 * The widget is created only by layoutWidget, so that call must come first.
	 */
	public void setToolTipText(String txt)
	{
		super.setToolTipText(txt);
		widget.setToolTipText(txt);				
	}

}
