/*
 * Panel holding one combo box of string pairs, optionally preceded by a label tied to it. The
 * constructor only stores the resource. populate builds the box, lays it out left-aligned with a
 * label or centered without one, and fills it with PairItem entries. getItemBox and setToolTipText
 * rely on populate having run first.
 */
package ui.data.coregen.editors;

import java.awt.FlowLayout;

import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;

public class LabeledListPanel extends TextPanel
{
	private ResourceComboBox itemBox;
	private RecordableLabel label;
	private Resource2 m_resource;
	private boolean hasLabel;
	

	public LabeledListPanel(Resource2 req)
	{
		super(new FlowLayout());
		m_resource = req;
	}
	
	/**
	 * itemBox is created only here, so getItemBox returns null and setToolTipText fails until
	 * populate has been called.
	 */
	public void populate(boolean createLabel, HACGCVectorPairStrStr values, String labelStr)
	{
		itemBox = new ResourceComboBox( m_resource );
		
		hasLabel=createLabel;
		
		if (createLabel)
		{			
			this.setLayout(new FlowLayout(FlowLayout.LEFT, 3,3));
			
			label = new RecordableLabel(labelStr);
			add(label);
			add(itemBox);
			// setLabelFor ties the label to the combo box so the label acts on behalf of that box.
			label.setLabelFor(itemBox);			
		}
		else
		{
			setLayout(new FlowLayout(FlowLayout.CENTER, 3,3));
			add(itemBox);
		}
		
		
		HACGCVectorPairStrStrItr itr = values.createIter();
		
	
		
		while(itr.hasNext())
		{
			HACGCPairStrStr pair = itr.next();
			// Each item wraps a new pair built from the iterated pair's first and second values,
			// not the iterated pair itself.
			HACGCPairStrStr pair1 = new HACGCPairStrStr();
			pair1.setSecond(pair.getSecond());
			pair1.setFirst(pair.getFirst());
			PairItem pi = new PairItem(pair1);
			itemBox.addItem(pi);
		}
		

		setVisible(true);
	}
	
	public ResourceComboBox getItemBox()
	{
		return itemBox;
	}
	
	public void setToolTipText(String txt)
	{
		super.setToolTipText(txt);
		itemBox.setToolTipText(txt);		
		// The label exists only when populate was asked to create one, so hasLabel guards this
		// call.
		if (hasLabel)
			label.setToolTipText(txt);
	}

}
