/*
 * Shows table cells as hyperlinks and opens a titled popup with the cell's text when a link is
 * clicked. A cell counts as a link when the panel's model reports it enabled, and other cells get
 * plain labels. Each link button is a LinkCell that records its view row and column. The shared
 * action listener defers openLink to a later event-queue turn. openLink then reads that position
 * from the event source, checks the model cell again, and shows a popup near the mouse pointer.
 * LinkCell also builds a coloured tooltip when the panel's listener provides any tooltip styling.
 */
package ui.utils.swing.treetable.render;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import ui.dlg.selectable.SelectableTablePanel;
import ui.resources.Messages;
import ui.utils.swing.table.GenericTreeTableView;
import ui.utils.swing.table.TablePanel;
import ui.utils.swing.table.model.ConfigurableTableModel;
import ui.utils.hyperlink.HyperlinkButton;
import ui.utils.popup.Popup2;
import ui.utils.tooltip.ColoredToolTip;

public class LinkCellEditorRenderer extends HyperlinkTableCellEditorRenderer
{
	private TablePanel tablePanel;
	private ConfigurableTableModel model;
	
	public LinkCellEditorRenderer( TablePanel tablePanel, ConfigurableTableModel model )
	{
		this.tablePanel = tablePanel;
		this.model = model;
		
		setActionListener( new ActionListener() 
        {
        	@Override
        	public void actionPerformed(ActionEvent event) 
        	{
        		// The popup is opened after the click event has been fully handled.
        		SwingUtilities.invokeLater( () -> openLink( event ) ); 
        	}
		});
		
	}
	
	@Override
	public Component createTableCellEditorRendererComponent(final JTable table, int row, int column) 
	{
		// Cells that are not links get an empty label as their editor component.
		if( !isLinkCell( row, column ) )
			return new JLabel();
		
		// The button keeps its row and column so that openLink can find the cell from the event
		// source alone.
		final HyperlinkButton linkButton = new LinkCell( row, column, 2 );
		
		String str = "Click link";
		// The link text comes from the message resource.
		linkButton.setResource( Messages.HGenericTreeTableHyperlinkCellEditorRenderer_CLICK_LINK );
		
		return linkButton;
	}
	
	@Override
	public java.awt.Component getTableCellRendererComponent(
			final JTable table, 
			final Object value, 
			boolean isSelected, 
			final boolean hasFocus, 
			final int row, 
			final int column)
	{
		if( !isLinkCell( row, column ) )
			return new JLabel( (String)value );
		else
			return super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
	}
	
	private boolean isLinkCell( int row, int column )
	{
		return tablePanel.getModel3().isCellEnabled( row, column );
	}
	
	private void openLink( ActionEvent event )
	{
		Object obj = event.getSource();
		// Only clicks on a LinkCell open a popup.
		if( !( obj instanceof LinkCell ) )
			return;

		final LinkCell linkCell = (LinkCell) obj;
		final String cellValue = linkCell.getText();
		if( cellValue.isEmpty() )
			return;

		// The stored row is a view index and is converted to a model row before the model is
		// queried.
		final int modelIndex = SelectableTablePanel.toModelRow( tablePanel.getTable3(), linkCell.row );
		final int linkColIndex =  SelectableTablePanel.toViewRow( tablePanel.getTable3(), linkCell.column );

		if( !model.isCellEnabled( modelIndex, linkColIndex ) )
			return;

		// The model's cell text becomes the popup body and the link text its title, and an empty
		// body shows no popup.
		final String desc = model.getCellText( modelIndex, linkColIndex );
		if( desc.isEmpty() )
			return;

		final Popup2 popup = new Popup2( new Popup2.TitledContent() 
		{
			@Override
			public Component getComponent() 
			{
				return Popup2.createPlainContent( desc );
			}
			
			@Override
			public String getTitle() 
			{
				return cellValue;
			}
			
		}, tablePanel )
		{
		};
		
		popup.setFocusable( true );
		popup.setDefaultFocusComponent( popup.getContent() );
		
		// The popup is placed 5 pixels right of and below the pointer.
		final Point pt   = MouseInfo.getPointerInfo().getLocation();
		// The width is at least 400, or wider if the content needs it, so content with a minimum
		// width of 520 gets 520.
		popup.setPreferredWidth( Integer.max( 400, popup.getContent().getMinimumSize().width  ) );
		popup.setAutoPack( true );
		popup.showClamped( pt.x + 5, pt.y + 5 );
	}
	
	private class LinkCell extends HyperlinkButton
	{
		private int row;
		private int column;
		
		private LinkCell( int row, int column, int type )
		{
			super( type );
			
			this.row = row;
			this.column = column;
		}
		
		@Override
		public JToolTip createToolTip() 
		{
			GenericTreeTableView listener = tablePanel.getListener();
			// The default tooltip is used only when the listener sets no font and no colours.
			// Otherwise the coloured tooltip gets all three values, and any of them may be null.
			if( listener.getToolTipForegroundColor() == null
					&& listener.getToolTipBackgroundColor() == null
					&& listener.getToolTipFont() == null )
				return super.createToolTip();
			
			JToolTip tip = new ColoredToolTip(
					this, 
					listener.getToolTipFont(),
					listener.getToolTipForegroundColor(), 
					listener.getToolTipBackgroundColor() );
					
			return tip;
		}
	}
}
