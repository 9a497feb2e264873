/*
 * Hosts the block-diagram view for a model. The constructor builds the SVG diagram view from the
 * model, the title and a fixed icon name, and places it in the centre of a border layout. The
 * panel registers itself as a model listener, so each update call refreshes the diagram's check
 * icons. Selection listeners are handed straight to the diagram view.
 */
package ui.data.coregen.clockconfig;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.ParamListener;
import ui.utils.swing.components.TextPanel;
import ui.e.icon.Icons;

public class BlockDiagramPanel extends TextPanel implements ActionListener, ParamListener
{

	public static final long serialVersionUID = 1L;
	private ZynqSvgPanel diagramView;
	HACGCJModel model;
	
	
	public BlockDiagramPanel(String title, HACGCJModel model)
	{
		super();
        setLayout(new BorderLayout());
        this.model = model;
        // Registration happens before diagramView is created, so the model must not call update
        // during addListener.
        model.addListener(this);
        String iconname = Icons.ZYNQ.getName();
        diagramView = new ZynqSvgPanel(model,iconname,title);
        add(diagramView, BorderLayout.CENTER);
	}
	@Override
	public void actionPerformed(ActionEvent e) 
	{
	}

	@Override
	public String getValueText() 
	{
		return null;
	}
	@Override
	public void apply(Cell cell, boolean defaultValue, boolean editable,
			boolean validate, String desc, String example, String tip) 
	{
		
	}
	public void addViewListener(ConfigSelectionListener l)
	{
		diagramView.addListener(l);
	}
	@Override
	public void updateToolTip(HACGCJModel model) 
	{
		
	}
	@Override
	public void update(HACGCJModel model) 
	{
		// The refresh runs first so the canvas holds the new icon states, then updateUI re-applies
		// this panel's look.
		diagramView.refresh();
		this.updateUI();
	}
	@Override
	public void setVisible(boolean flag)
	{
		super.setVisible(flag);
		diagramView.updateUI();
	}

}
