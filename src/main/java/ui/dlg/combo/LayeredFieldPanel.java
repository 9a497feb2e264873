package ui.dlg.combo;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import ui.frmwork.GuiObject;
import ui.frmwork.TemplateObject;

/**
 * extended content panel which provides a layered panel in which 
 * the lower layer is filled by a title panel and 
 * the upper layer is filled with a content panel
 */
public class LayeredFieldPanel extends FormPanel implements ParamComboView
{	
	FormPanel titlePanel = null;
	int marginX;
	int marginY;
	// layered pane containing the title and content panels
    protected JLayeredPane layeredPane = null;
    
    CheckBoxElement contentPanel = null;

	/**
	 * create a layered field panel using the standard methods for initializing and layouting this panel
	 */
	public LayeredFieldPanel(TemplateObject controller, GuiObject panels) {
		super(controller, panels);

	}

	/**
	 * {@inheritDoc}
	 */
    @Override
    public JLayeredPane getLayeredPane()
	{
		// Null until layoutPanels has run with both panels set.
		return layeredPane;
	}

    /**
     * set the panel used as title panel
     */
	public void setTitlePanel(FormPanel formPanel) {
	
		titlePanel = formPanel;
	}
	
	/**
	 * return the title panel 
	 */
	@Override
	public FormPanel getTitlePanel()
	{
		return titlePanel;
	}
	/**
	 * set the check box element to be used as content panel
	 */
	public void setContentPanel(CheckBoxElement checkBoxElement)
	{
		contentPanel = checkBoxElement;
	}

	/**
	 * returns the content panel
	 */
	@Override
	public CheckBoxElement getContentPanel()
	{
		return contentPanel;
	}
	
	/**
	 * method to layout the two panels on top of each other
	 */
	protected void layoutPanels()
	{
		// The previous pane is emptied first. If either panel is missing, that emptied pane stays
		// in place.
		if(layeredPane != null)
		{
			layeredPane.removeAll();
		}
		int height=0;
		if(titlePanel == null || contentPanel == null)
		   return;

	
		layeredPane = new JLayeredPane();
		height = 0;
		int width = 0;
		
		// if a titlePanel exists than lay this out
		if(titlePanel != null)
		{
			// A single-space title makes the border reserve a title line; the content panel is
			// placed over that line.
			titlePanel.setBorder(createTitledBorder(" "));
			titlePanel.getInnerPanel().setBackground(null);
			titlePanel.getInnerPanel().add(Box.createVerticalStrut(5),BorderLayout.NORTH);
			titlePanel.setOpaque(true);
			
			// set bounds for title panel
			width = titlePanel.getPreferredSize().width;
			height = titlePanel.getPreferredSize().height;
		
			// The title sits on layer 0; the content panel goes on layer 1 above it.
			layeredPane.add(titlePanel, Integer.valueOf(0),0);
			titlePanel.setBounds(0, 0 ,width,height);	
		}
		// Adds 5 to the width and 10 to the height, e.g. a 200x40 title gives a 205x50 pane.
		layeredPane.setPreferredSize(new Dimension(width+5, height + 10));		
		// on top of this content panel is placed
		JPanel contentPanel1 = new JPanel(new BorderLayout());
		contentPanel1.add(contentPanel,BorderLayout.PAGE_START);
		// Placed at y=12, overlapping the top of the titled border, and sized to the check box's
		// preferred size.
		contentPanel1.setBounds(0, 12,contentPanel.getPreferredSize().width,contentPanel.getPreferredSize().height);
		// Transparent so the title panel beneath remains visible.
		contentPanel1.setOpaque(false);
		layeredPane.add(contentPanel1,Integer.valueOf(1),0);
		
			
	}


	/**
	 * {@inheritDoc}
	 */
	@Override public void layoutComponents(LayoutBlock layoutBlock, boolean forceMultiLine, boolean cross, boolean leftAligned, String rowConstraints,
			String themeLabelOptions, String themeButtonOptions) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public String  getParamName()
	{
		return super.getParamName();
	}
}
