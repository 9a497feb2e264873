package ui.views.flownav.render;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;
import ui.views.T.actions.FlowTreeModel.CommandStageNode;
import ui.views.T.actions.FlowTreeModel.FlowNode;
import ui.views.T.actions.FlowTreeModel.StageNode;
import ui.e.icon.Icons;

/**
 * Basic tree cell renderer for the flow navigator.
 * 
 */
public abstract class BaseNodeRenderer extends JLabel implements TreeCellRenderer {
	
	/** Standard height of the node */
	public static int normalHeight;
	
	/** Height of the top level node */
	public static int topNodeHeight;
	
	/** Gap between icon and the text */
	public static final int ICON_TEXT_GAP = 9;
	
	/** Main view master reference. */
	protected MainViewManager viewManager;
	
	/** Selected node font */
	private Font selectedFont;
	
	/** Base node font */
	private Font baseFont;

	/** Is top level node? */
	private boolean topLevel;

	/** Flow tree */
	@SuppressWarnings( "unused" )
	private JTree tree;
	
	/** Has focus tree tracker */
	@SuppressWarnings( "unused" )
	private boolean hasFocus;
	
	/** Selected state indicator */
	protected boolean selected;
	
	/** Rollover state indicator */
	protected boolean rollover;
	
	/** Standard node border */
	private Border nodeBorder ;
	
	/** Tree color scheme */
	protected ThemeColors.ColorScheme colors;
	
	/** Header flag */
	protected boolean header;
	
	/** Flag if project manager */
	protected boolean projectManager;
	
	/** Highlighted node flag */
	protected boolean highlighted;
	
	/** Rendered value */
	protected Object value;
	
	/** Border of the top level node */
	private Border topNodeBorder;
	
	/**
	 * Creates a new BaseNodeRenderer object.
	 *
	 * @param viewManager	the main view master reference
	 */
	public BaseNodeRenderer(final MainViewManager viewManager) {
		// JLabel's constructor calls updateUI(), so initStyles() first runs inside super(), before
		// viewManager is assigned, and then runs again below. Overrides of getSelectedFont,
		// getNodeBorder and getTopNodeBorder must not depend on subclass constructor state.
		super();

		this.viewManager = viewManager;
		
		// Initialize various styles
		initStyles();
				
		// Compute the normal and top level node heights
		String blank = "";
		// Heights are measured from a sample label, not from real node text. Both heights are
		// static, so each new renderer overwrites them for every instance.
		JLabel label = new RecordableLabel( "XXX", Icons.LAYOUT.getIcon(), SwingConstants.LEADING );
		label.setBorder( nodeBorder );
		label.setFont( baseFont );
		// Example: a measured label height of 22 with the default insets 0 and 11 gives
		// normalHeight 22 and topNodeHeight 33.
		normalHeight = label.getPreferredSize().height + getNodeInset() ;

		label.setFont( selectedFont );
		topNodeHeight = label.getPreferredSize().height + getTopNodeInset() ;
	}
	
	/**
	 * returns top node inset value.
	 *
	 * @return int	inset
	 */
	protected int getTopNodeInset() {
		return 11;
	}
	
	/**
	 * Returns node inset value.
	 *
	 * @return int	node inset
	 */
	protected int getNodeInset() {
		return 0;
	}
	
	@Override
	public void updateUI() {
		super.updateUI();
		initStyles();
	}
	
	/**
	 * Initialize various styles.
	 */
	private void initStyles() {
		String blank = "";
		
		// Label supplying the default font
		RecordableLabel record = new RecordableLabel();
		baseFont = record.getFont();
		// Must come after baseFont is read, because the default getSelectedFont() returns
		// baseFont.
		selectedFont = getSelectedFont();
		
		nodeBorder = getNodeBorder();
		// Defaults to the standard node border unless a subclass overrides it.
		topNodeBorder = getTopNodeBorder();
	
		colors = new ThemeColors.ColorScheme();
	}

	/**
	 * Returns selected node font.
	 *
	 * @return Font	font
	 */
	protected Font getSelectedFont() {
		return baseFont;
	}
	
	/**
	 * Returns tree node standard border.
	 *
	 * @return Border	node border
	 */
	protected Border getNodeBorder() {
		return ComponentUtils.createEmptyInsetsBorder( 3, 3, 3, 3 );
	}
	
	/**
	 * Returns top node border.
	 *
	 * @return Border	node border
	 */
	protected Border getTopNodeBorder() {
		return getNodeBorder();
	}
	
	/**
	 * Sets the node rollover state.
	 * 
	 * @param state	rollover state
	 */
	public void setRollover( final boolean state) {
		this.rollover = state;
		// Each getTreeCellRendererComponent call clears the flag again, so a rollover has to be
		// set after the cell is rendered.
		updateStyle();
	}

	/**
	 * Updates component style.
	 */
	protected void updateStyle() {
		
	}

	/**
	 * Renders a tree cell.
	 *
	 * @param tree	the tree where this cell is rendered
	 * @param value	the value for the current cell
	 * @param selected	selected state
	 * @param expanded	expanded state
	 * @param leaf	leaf node state
	 * @param row	cell row
	 * @param hasFocus	focus state
	 * @return Component	the renderer
	 */
	@Override
	public Component getTreeCellRendererComponent( final JTree tree, final Object value, 
												   final boolean selected, final boolean expanded, 
												   final boolean leaf, final int row, 
												   final boolean hasFocus) {

		// One renderer instance serves every cell, so each call resets all per-node state before
		// drawing.
		setOpaque( false );
		
		if ( !tree.isEnabled() ) {
			setEnabled( false );
			if ( leaf ) {
				setDisabledIcon( getLeafIcon() );
			} else if ( expanded ){
				setDisabledIcon( getOpenIcon() );
			} else {
				setDisabledIcon( getClosedIcon() );
			}
		} else {
			setEnabled( true );
			if ( leaf ) {
				setIcon( getLeafIcon() );
			} else if ( expanded ){
				setIcon( getOpenIcon() );
			} else {
				setIcon( getClosedIcon() );
			}
		}
		setText( tree.convertValueToText( value, selected, expanded, leaf, row, hasFocus ) );
		this.tree = tree;
		this.hasFocus = hasFocus;
		this.applyComponentOrientation( tree.getComponentOrientation() );
		
		this.selected = selected;
		rollover = false;
		this.value = value;
		// For FlowNodes the enabled state and icon set above are overridden. Stage nodes are
		// always enabled; other nodes follow isEnabledIn.
		if( value instanceof FlowNode ) {
			FlowNode node = (FlowNode) value;
			
			// Set common properties
			setEnabled( true );
			setIconTextGap( ICON_TEXT_GAP );
			
			if ( !( node instanceof StageNode ) ) {
				setEnabled( node.isEnabledIn( viewManager ) );
			}
			
			setVerticalAlignment( getLabelVerticalAlign() );
			setBorder( nodeBorder );
			
			topLevel = isTopLevel( tree, node );
			setFont( topLevel ? selectedFont : baseFont );
			
			header = false;
			highlighted = false;
			projectManager = false;
			
			if ( node instanceof StageNode ) {
				header = true;
				projectManager = ( (StageNode) node ).getStage() == DesignStage.PROJECT_MANAGER;
				highlighted = node.isStageAvailable();
				setVerticalAlignment( getTopNodeVerticalAlign() );
				setBorder( topNodeBorder );
				
			} else if ( node instanceof CommandStageNode ) {
				int count = ((CommandStageNode)node).getDesignCount();
				// A count suffix appears only for two or more designs. applyHtmlText then shows
				// the part from the first "(" onward in grey.
				if ( count > 1 ) {
					setText( this.getText() + " (" + count +")" );
				}
			}
			setIcon( getNodeIcon( node, topLevel ) );
			applyHtmlText( getText() );
			
		} 
		// Update node color
		if ( selected ) {
			// The foreground is chosen here, but updateStyle() below can still change the font,
			// color and text.
			setForeground( colors.getSelectedForeground() );
		} else {
			setForeground( colors.getNormalForeground() );
		}
		
		// Update cell style
		updateStyle();
		
		return this; // JLabel implements interface
	}
	
	/**
	 * Returns icon for the given node.
	 *
	 * @param node	current node
	 * @param hideIcon	icon hiding state for the top level nodes
	 * @return ImageIcon	node icon
	 */
	protected ImageIcon getNodeIcon( final FlowNode node, final boolean hideIcon) {
		ImageIcon icon =  node.getActionTarget() != null ? node.getActionTarget().getImageIcon() : null;
		// Top-level nodes never get an icon, even when their action target has one.
		if ( hideIcon ) {
			icon = null;
		}
		return icon;
	}


	/**
	 * Returns label vertical alignment.
	 * 
	 * @return int  label vertical alignment
	 */
	protected int getLabelVerticalAlign() {
		return SwingConstants.BOTTOM;
	}
	
	/**
	 * Returns top node vertical alignment.
	 * 
	 * @return int  top node label vertical alignment
	 */
	protected int getTopNodeVerticalAlign() {
		return SwingConstants.BOTTOM;
	}	
	
	/**
	 * Checks that all children are disabled.
	 *
	 * @param node	parent node
	 * @return boolean	<b>true</b> if all children are disabled, otherwise <b>false</b>
	 */
	@SuppressWarnings( "unused" )
	private boolean allChildrenDisabled( final FlowNode node) {
		// A node with no children counts as not all-disabled.
		boolean disabled = node.getChildCount() > 0;
		for ( int i = 0; i < node.getChildCount(); i++) {
			if ( ((FlowNode)node.getChildAt( i )).isEnabledIn( viewManager) ) {
				disabled = false;
				break;
			}
		}
		return disabled;
	}
	
	/**
	 * Returns preferred node component size.
	 *
	 * @return Dimension	preferred size
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Adds 4 px to the label width. The height is fixed to one of the two static heights,
		// whatever the text.
		int w = d.width + 4;
		if( topLevel ) {
			return new Dimension( w, topNodeHeight );
		} else {
			return new Dimension( w, normalHeight );
		}
	}
	
	/**
	 * Checks that tree node projects top level nodes.
	 *
	 * @param tree	the flow tree
	 * @param node	flow node
	 * @return boolean	<b>true</b> if node is on top level, otherwise <b>false</b>
	 */
	private boolean isTopLevel(final JTree tree, final FlowNode node) {
		boolean top;
		// Only direct children of the model root are top level. The root itself has no parent and
		// is not.
		if ( node.getParent() != null && node.getParent().equals( tree.getModel().getRoot() ) ) {
			top = true;
		} else {
			top = false;
		}
		return top;
	}

	
	/**
	 * By default renders icon label as html text.
	 *
	 * @param iconText	icon text
	 */
	protected void applyHtmlText( final String iconText) {
		// Bold applies only to nodes that are both top level and highlighted.
		boolean useBold = topLevel && highlighted;
		String boldOn = useBold ? "<b>" : "";
		String boldOff = useBold ? "</b>" : "";
		String greySpanOn;
	
		StringBuilder sb = new StringBuilder();
		sb.append( "<html>" );
		if ( isEnabled() ) {
			if ( rollover ) {
				sb.append( "<u><span style=\"color:#314f81\">" );
			}
			
			// Use second color for the trailing part of the label
			int parIndex = iconText.indexOf( "(" );
			// Example: "Design (3)" renders "Design " in the normal color and "(3)" in grey. A "("
			// at index 0 is not split off.
			if ( parIndex > 0) {
				sb.append( boldOn ).append( iconText.substring( 0, parIndex ) ).append( boldOff );
				greySpanOn = "<span style=\"color:gray\">";
				sb.append( greySpanOn ).append( iconText.substring( parIndex, iconText.length() ) ).append( "</span>" );
			} else {
				sb.append( boldOn ).append( iconText ).append( boldOff );				
			}
			if ( rollover ) {
				sb.append( "</span></u>" );
			}
		} else {
			// Disabled text is grey as a whole and never gets the rollover underline.
			greySpanOn = "<span style=\"color:gray\">";
			sb.append( boldOn ).append( greySpanOn ).append( iconText ).append( "</span>" ).append( boldOff );
		}
		sb.append( "</html>" );
		setText( sb.toString() );
	}

	/**
	 * Returns default leaf node icon.
	 *
	 * @return Icon	leaf node icon
	 */
	public Icon getLeafIcon() {
		return Icons.DUMMY.getIcon();
	}

	/**
	 * Returns default open node icon.
	 *
	 * @return Icon	open node icon
	 */
	public Icon getOpenIcon() {
		return null;
	}

	/**
	 * Returns default closed node icon.
	 *
	 * @return Icon	closed node icon
	 */
	public Icon getClosedIcon() {
		return null;
	}

	/**
	 * Draws the label. This takes care that node paints only up to normal height.
	 *
	 * @param g	graphic resource
	 */
	@Override
	public void paint( final Graphics g){
		int indent = -1;
		int w = getWidth();
		int h = getHeight();
		int preTop = 0;
		
		// On a top-level cell the highlight covers only the bottom normalHeight band. Example:
		// heights of 33 and 22 give a band starting at y 11 that is 22 px high.
		if ( h == topNodeHeight ) {
			h = normalHeight;
			preTop = topNodeHeight - normalHeight;
		}
		
		if ( isEnabled() ) {
			// The highlight is drawn whenever rollover is set, selected or not. The band starts
			// one pixel left of the cell.
			if ( ( selected && rollover ) || ( rollover && !selected ) ) {
				paintSelection( g, new Rectangle( indent, preTop, w-indent, h ) );				
			}
		}
		super.paint( g );
	}
	
	/**
	 * Paints the selection if the node is in rollover state.
	 *
	 * @param g	graphics resources
	 * @param bounds	area to be painted
	 */
	protected abstract void paintSelection( Graphics g, Rectangle bounds );
}
