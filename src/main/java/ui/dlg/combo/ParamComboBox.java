/*
 * Shows one GUI parameter as a combo box and writes the user's choice back to the template frame
 * under the parameter's context key. The constructor names the component and may create a label,
 * then subscribes to the event bus and colour scheme and runs update once. update reflects
 * visibility, validity colour, label text and enabled state, and for visible params calls
 * rebuildItems. rebuildItems refills the items from the context while the combo is detached from
 * its own action events. actionPerformed reads the selection through getValue and sends it to the
 * frame only when it differs from the context value.
 */
package ui.dlg.combo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.ParamConverter;
import ui.frmwork.EventBus;
import ui.frmwork.GuiContext;
import ui.frmwork.HCEDGuiParam;
import ui.frmwork.LayoutUtils;
import ui.utils.collections.tuples.Pair2;
import ui.frmwork.PairIterator;
import ui.frmwork.TemplateObject;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.StringUtils2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.RecordableLabel;

/**
 *
 * A combo control to display a GUI param object.
 *
 */
public class ParamComboBox extends ResourceComboBox implements ActionListener, ParamComboView, GuiEventListener, TclEventListener {
	HCEDGuiParam param;
	RecordableLabel label6;
	/**
	 * While this is null, layoutComponents uses separate label and combo cells.
	 */
	ResourceToggleButton wrapper = null;
	JPanel editorPanel = null;
	ImageIcon icon=null,iconAlt=null;
	Border defaultBorder=null;

	TemplateObject frame;
	
	
	public ParamComboBox( TemplateObject frame, HCEDGuiParam param, Resource2 resource ){
		super( resource );
		this.param = param;
		this.frame = frame;
		
		GuiContext context = getParam().getContext();
		String title = param.getDisplayName();
		// An empty display name falls back to the context's name.
		if (title==null || title.length() == 0){
			title = context.getName();
		}

		if (getParam().isLabelDisplayed()) {
			label6 = new RecordableLabel(title);
			label6.setLabelFor(this);

			// If the component already has a name, the param name is appended; for example, the
			// name Mode and the param mode_sel give Mode (mode_sel).
			String n = getName();
			if (StringUtils2.hasText(n) && StringUtils2.hasText(getParamName())){
				setName( n + " (" + getParamName() + ")" );		
			}
		} else if (StringUtils2.hasText(title)) {
			// Without a label, the title names the combo through LabelNameUtil, and the param name
			// is then appended in parentheses.
			LabelNameUtil.applyNameFromText(this, title);
			if (StringUtils2.hasText(getParamName())) 
				setName( getName() + " (" + getParamName() + ")" );
		} else {
			// With neither a label nor a title, the param name alone names the combo.
			if (StringUtils2.hasText(getParamName()))
				setName( getParamName() );
		}
		
		defaultBorder = getBorder();

		EventBus.getEventBus().subscribe(EventType.CED_UPDATE_GUI_ELEMENT, null, this);	
		EventBus.getEventBus().subscribe(EventType.CED_RESET_GUI_ELEMENT, null, this);
		ColorScheme.getInstance().addListener( this );
		
		// Applies visibility, items, colours and enabled state once at construction.
		update();
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		EventType eventType = (EventType)event.getType();
		switch(eventType) {
			case CED_UPDATE_GUI_ELEMENT:
				update();
				// The tooltip text is derived again on each update event, since the validity and
				// the tooltip may have changed.
				refreshTooltip();
				break;
			case CED_RESET_GUI_ELEMENT:
				EventBus.getEventBus().unsubscribe(this);
				ColorScheme.getInstance().removeListener( this );
				break;
			default:
				// ignore other events
				break;
		}
	}

	@Override
	public void handleGuiEvent(GuiEvent event) {
		// the element is discarded: stop listening
		if(event.getType() == 297) {
			EventBus.getEventBus().unsubscribe(this);
			ColorScheme.getInstance().removeListener( this );
		}
	}
	
	protected HCEDGuiParam getParam(){ return param; }

	@Override
	public String getParamName() {
		return (getParam()!=null) ? getParam().getName() : null;
	}

	public RecordableLabel getLabel() {
		return label6;
	}
	public void hideLabel() { label6.setVisible(false); }
	
	/**
	 * Rebuilds the combo's items.
	 */
	protected void rebuildItems() {
		// Detached during the rebuild, because removeAllItems, addItem and setSelectedItem fire
		// action events. Those would otherwise reach actionPerformed and write intermediate
		// selections to the frame. The listener is re-attached at the end.
		removeActionListener(this);
		GuiContext context = getParam().getContext();
		int kind = getParam().getParamKind();
		if( kind == HCEDGuiParam.KIND_ENUM || kind == HCEDGuiParam.KIND_RANGE ) {
			// Items are cleared only when a source exists; with SOURCE_NONE the current items
			// stay.
			if( context.getSourceKind() != GuiContext.SOURCE_NONE   ) {
				// start with a clean slate
				removeAllItems();
				if( context.getSourceKind() == GuiContext.SOURCE_LIST  ) { 
					LayoutUtils lu = new LayoutUtils();
					PairIterator itr = context.getItemSource().iterator();
					while( itr.hasNext() ) {
						Pair2 pair2 = itr.next();
						Pair2 pair = new Pair2();
						pair.setSecond( pair2.getSecond() );
						pair.setFirst( pair2.getFirst() );
						ListItem item = new ListItem( pair );
						addItem( item );
						// Selects the item that matches the context value; if none matches,
						// JComboBox keeps the first added item selected.
						if( item.getItem().getFirst().equals( context.getValue() ) ) { setSelectedItem( item ); }
					}
				} else { // a generated list
					if(context.getValueType() == GuiContext.VALUE_DOUBLE) {
						double end;
						double start = ParamConverter.convertStringToDouble( context.getRangeStart() );
						end = ParamConverter.convertStringToDouble( context.getRangeEnd() );
						double dblCnt = start;
						String itemText = null;
						// Inclusive range with step 1. The %f text, such as 2.000000 for 2, must
						// equal the context value exactly to be selected.
						while( dblCnt <= end) {
							itemText = String.format("%f",dblCnt);
							Pair2 pair2Temp = new Pair2();
							pair2Temp.setSecond( itemText );
							pair2Temp.setFirst( itemText );
							ListItem item = new ListItem( pair2Temp );
							addItem( item );			
							if( item.getItem().getFirst().equals( context.getValue() ) ) { setSelectedItem( item ); }
							dblCnt = dblCnt+1; // integer only increment 
						}
					} else {
						long end;
						long start = ParamConverter.convertStringToLong( context.getRangeStart() );
						end = ParamConverter.convertStringToLong( context.getRangeEnd() );
						long longCnt = start;
						String itemText = null;
						// Integer range: start 1 and end 3 add 1, 2 and 3 as items.
						while( longCnt <= end) {
							itemText = String.format("%d",longCnt);
							Pair2 pair2Temp = new Pair2();
							pair2Temp.setSecond( itemText );
							pair2Temp.setFirst( itemText );
							ListItem item = new ListItem( pair2Temp );
							addItem( item ); 
							if( item.getItem().getFirst().equals( context.getValue() ) ) { setSelectedItem( item ); }
							longCnt = longCnt+1; // integer only increment 
						}
					}
				}
			}
			// If the combo is still empty, the raw context value is added as a plain String, which
			// getValue returns as is.
			if( getItemCount() < 1 ) {
				addItem(context.getValue());
			}
			
		} else if( kind==HCEDGuiParam.KIND_BOOLEAN ) {
			// Boolean params always offer exactly the strings true and false and select the
			// context's value.
			removeAllItems();
			addItem("true");
			addItem("false");
			setSelectedItem(context.getValue());
		}
		addActionListener(this);
	}

	/**
	 * A valid context shows the param tooltip, or none if that tooltip is empty. An invalid
	 * context shows its invalid message instead, on the label as well, and an empty message leaves
	 * the previous tooltip in place. Text is wrapped by DialogUtils and enclosed in html so Swing
	 * renders it across several lines.
	 */
	@Override
	public void refreshTooltip() {
		GuiContext context = getParam().getContext();
		if (context != null) {
			if ( context.isValid() ) {
				if( getParam().getTooltip().isEmpty() ){
					setToolTipText( null );
					ToolTipManager.sharedInstance().unregisterComponent(this);
				} else {	
					ToolTipManager.sharedInstance().registerComponent(this);
					String text = getParam().getTooltip();
					setToolTipText("<html> "+DialogUtils.wrapText(this, text)+" </html>");
					if(getLabel() != null){
						getLabel().setToolTipText("<html> "+DialogUtils.wrapText(this, text)+" </html>");
					}
				}
			} else { // not valid!
				String text = context.getInvalidMessage();
				if(text != null && text.length() > 0){
					ToolTipManager.sharedInstance().registerComponent(this);
					setToolTipText("<html> "+DialogUtils.wrapText(this, text)+" </html>");
					if(getLabel() != null){
						getLabel().setToolTipText("<html> "+DialogUtils.wrapText(this, text)+" </html>");
					}
				}
			}
		}
	}

	public ResourceToggleButton getWrapper() { return wrapper; }


	@Override
	public void update() {
		GuiContext context = getParam().getContext();
		if (context != null) {
			// Hidden params return before rebuilding or recolouring, so their items stay as last
			// built.
			boolean isVisible = getParam().isVisible();
			setVisible(isVisible);
			// The label shows only when the param is visible and asks for a label.
			if (label6!=null) label6.setVisible( isVisible && getParam().isLabelDisplayed());
			
			if (!isVisible) return;
			rebuildItems();
			
			// Invalid values are drawn in red, valid ones in black.
			if (context.isValid())
				setForeground(Color.black);
			else
				setForeground(Color.red);
			
			int ri = 0;
            boolean isEnabled = getParam().getEnabled();
			
			if (label6!=null) {
				String title = getParam().getDisplayName();
				if (title==null || title.length() == 0) title = context.getName();
				label6.setText( title );
			}
			// A white background is set only for enabled combos; disabled ones keep the background
			// they had.
			setEnabled( isEnabled );
			if (isEnabled) setBackground(Color.WHITE);
		}
	}
	
	
	/**
	 * With a wrapper and a label, editorPanel takes the label cell (span 1 when displayLabel is
	 * set, else 0) and the combo gets its own cell. Without a label, the combo is placed inside
	 * editorPanel, which fills one cell. Without a wrapper, a label cell comes first with the same
	 * span rule, then the combo; only the combo's cell receives expand||fill.
	 */
	@Override
	public void layoutComponents(LayoutBlock panel, boolean expand, boolean fill, boolean displayLabel, String rightText, String bottomText, String tooltip ){
		if (wrapper!=null) {
			if(getLabel() != null) {
				panel.addCell(new LayoutEntry(editorPanel, false,false,displayLabel?1:0,1));
				panel.addCell(new LayoutEntry(this, expand||fill,false,0,1));
			} else {
				editorPanel.add(this);
				panel.addCell(new LayoutEntry(editorPanel, expand||fill,false,0,1));
			}
		} else {
			if(getLabel() != null){
				int labelSpan = displayLabel? 1 : 0;
				panel.addCell(new LayoutEntry(getLabel(),false,false,labelSpan,0));
			}
			panel.addCell(new LayoutEntry(this,expand||fill,false,0,1));
		}
	}
	
	
	/**
	 * Called when the combo's value has changed.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Rebuilds do not arrive here, because rebuildItems detaches this listener. If the
		// selected value equals the context value, nothing is written.
		GuiContext context = getParam().getContext();
		String value = getValue();
		if(value.compareTo(context.getValue()) != 0) {
			String key = context.getKey();
			frame.setParamValue( key, value );
		}
	}
	

	/**
	 * Called to retrieve the currently selected value.
	 */
	public String getValue() {
		// Enum and range items yield their pair's first element, and a plain String (the fallback
		// context value) is returned as is. Boolean items are the strings true and false. Other
		// kinds, and enum or range with no usable selection, give an empty string.
		int kind = getParam().getParamKind();
		if( kind == HCEDGuiParam.KIND_ENUM || kind == HCEDGuiParam.KIND_RANGE ) {
			Object selected = getSelectedItem();
			if( selected instanceof ListItem ) {
				return ((ListItem)selected).getItem().getFirst();
			} else if( selected instanceof String ) {
				return (String)selected;
			}
		} else if( kind==HCEDGuiParam.KIND_BOOLEAN ) {
			return (String)getSelectedItem();
		}
		return "";
	}

	public void onReset(){ }
}
