package ui.views.flownav.render;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.views.designs.MainViewManager;
import ui.views.T.actions.FlowTreeModel.CommandStageNode;
import ui.views.T.actions.FlowTreeModel.FlowNode;
import ui.views.T.actions.FlowTreeModel.StageNode;
import ui.e.icon.Icons;

/**
 * Renderer for currently available views.
 * 
 */
public class FlowNodeRenderer extends BaseNodeRenderer {

	/**
	 * Creates a new FlowNodeRenderer object.
	 * 
	 * @param viewManager the main view master reference
	 */
	public FlowNodeRenderer(final MainViewManager viewManager) {
		super(viewManager);
	}
	

	@Override
	protected int getTopNodeInset() {
		// UIManager.getInt returns 0 for a missing key, which gives no extra inset. These methods
		// run from the base constructor, before this class's constructor body.
		return UIManager.getInt("HFlowNavigator.topNode.inset");
	}

	@Override
	protected int getNodeInset() {
		return UIManager.getInt("HFlowNavigator.node.inset");
	}
	
	@Override
	protected Border getNodeBorder() {
		// A missing key yields a null border.
		return UIManager.getBorder("HFlowNavigator.node.border");
	}
	
	@Override
	protected Border getTopNodeBorder() {
		return UIManager.getBorder("HFlowNavigator.node.top.border");
	}
	
	@Override
	protected Font getSelectedFont() {
		return super.getSelectedFont();
	}

	/**
	 * Renders a tree cell.
	 *
	 * @param tree	the tree where this cell is rendered
	 * @param value	the value for the current cell
	 * @param sel	selected state
	 * @param expanded	expanded state
	 * @param leaf	leaf node state
	 * @param row	cell row
	 * @param hasFocus	focus state
	 * @return Component	the renderer
	 */
	@Override
	public Component getTreeCellRendererComponent( final JTree tree, final Object value, 
												   final boolean sel, final boolean expanded, 
												   final boolean leaf, final int row,final boolean hasFocus) {
		
		super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
				
		// Replaces the base gap of 9 with a scaled gap of 7.
		setIconTextGap( ComponentUtils.scaleFloat( ICON_TEXT_GAP - 2F ) );
		
		if ( value instanceof FlowNode ) {
			FlowNode node = (FlowNode) value;
			// Any design count above zero makes the label bold, while the base renderer shows the
			// count only from two upward.
			if ( node instanceof CommandStageNode && ( (CommandStageNode)node ).getDesignCount() > 0 ) {
				setFont( getFont().deriveFont( Font.BOLD ) );
			}
		}
		
		return this; // JLabel implements interface
	}

	/**
	 * Updates component style.
	 */
	@Override
	protected void updateStyle() {
		Font boldFont;
		Font plainFont;
		boolean isCurrentStage = false;
		
		// Also called through setRollover, which uses the node from the last render.
		if ( this.value != null && this.value instanceof StageNode ) {
			isCurrentStage = ( (StageNode) this.value ).isCurrentStage();
		}
		
		boldFont = getFont().deriveFont( Font.BOLD );
		plainFont = getFont().deriveFont( Font.PLAIN );
		
		// The first matching state wins. Disabled and rollover stay plain, and a highlighted
		// current stage turns bold. Otherwise only the text color changes and the font stays as
		// set.
		if ( !isEnabled() ) {
			// Do not bold rendered text
			setFont( plainFont );
		} else if ( rollover ) {
			setFont( plainFont );
		} else if ( highlighted && isCurrentStage ) {
			setFont( boldFont );
		} else {
			// Use standard color
			setForeground( ThemeColors.getDefaultTextColor() );
		} 
		
		applyHtmlText( TextFormatter.htmlToText( getText() ) );
	}

	/**
	 * Paints selected node.
	 *
	 * @param g	graphic rendering resource
	 * @param bounds	area to be painted
	 */
	@Override
	protected void paintSelection( final Graphics g, final Rectangle bounds) {
		// no selection paint
	}

	/**
	 * Returns icon for the given node.
	 *
	 * @param node	current node
	 * @param hideIcon	icon hiding state for the top level nodes
	 * @return ImageIcon	node icon
	 */
	@Override
	protected ImageIcon getNodeIcon( final FlowNode node, final boolean hideIcon ) {
		if ( hideIcon ) {
			return null;
		}
		ImageIcon icon = super.getNodeIcon( node, hideIcon );
		// Command stage nodes without a target icon keep no icon; other nodes fall back to the
		// default icon.
		if ( icon == null && !( node instanceof CommandStageNode ) ) {
			icon = Icons.toImageIcon( Icons.getDefaultIcon() ); 
		}
		return icon;
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 * @see ui.views.flownav.render.BaseNodeRenderer#applyHtmlText(java.lang.String)
	 */
	@Override
	protected void applyHtmlText(String iconText) {
		if ( header ) {
			// getPreferredSize() measures header text in upper case as well, so the width matches
			// what is drawn.
			iconText = iconText.toUpperCase();
		}
		super.applyHtmlText(iconText);
	}
	
	/**
	 * {@inheritDoc}
	 * @see ui.views.flownav.render.BaseNodeRenderer#getLabelVerticalAlign()
	 */
	@Override
	protected int getLabelVerticalAlign() {
		return SwingConstants.CENTER;
	}
	
	/**
	 * {@inheritDoc}
	 * @see ui.views.flownav.render.BaseNodeRenderer#getTopNodeVerticalAlign()
	 */
	@Override
	protected int getTopNodeVerticalAlign() {
		return SwingConstants.BOTTOM;
	}	
	
	/**
	 * {@inheritDoc}
	 * @see ui.views.flownav.render.BaseNodeRenderer#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		
		// The project manager stage node uses the normal height even though it is top level.
		if ( projectManager ) {
			d = new Dimension( d.width, normalHeight );
		}
		
		if ( header ) {
			// Width is measured in bold so that bold text is not clipped. Headers add a scaled 9
			// px and other nodes a scaled 7 px.
			String text = this.getText().toUpperCase();
			RecordableLabel lbl = new RecordableLabel( text, getIcon(),  SwingConstants.LEADING );
			lbl.setFont( lbl.getFont().deriveFont( Font.BOLD ) );
			lbl.setIconTextGap( ICON_TEXT_GAP );
			lbl.setBorder( getNodeBorder() );
			int w = lbl.getPreferredSize().width + ComponentUtils.scaleFloat( ICON_TEXT_GAP );
	
			d = new Dimension( w, d.height );
			
		} else {
			String text = this.getText();
			RecordableLabel lbl = new RecordableLabel( text, getIcon(),  SwingConstants.LEADING );
			lbl.setFont( lbl.getFont().deriveFont( Font.BOLD ) );
			lbl.setIconTextGap( ICON_TEXT_GAP );
			lbl.setBorder( getNodeBorder() );
			int w = lbl.getPreferredSize().width + ComponentUtils.scaleFloat( ICON_TEXT_GAP - 2F );
			
			d = new Dimension( w, d.height );
		}

		return d;
	}
}
