/*
 * Holds the choice list behind a table cell's combo box for one GUI parameter, and writes the
 * chosen value back to the template frame. buildItems derives the choices from the parameter
 * context, either a supplied list of pairs or a generated numeric range, and records which choice
 * matches the current value. update pours the choices into the shared DefaultComboBoxModel and
 * then tells the owning ParamTableCellEditor to refresh. The updating flag is true while the model
 * is refilled, so the editor can ignore the action events this causes. Update events rebuild the
 * list; reset and discard events unsubscribe it.
 */
package ui.dlg.combo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import ui.frmwork.ColorScheme;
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

public class ParamChoiceModel implements Refreshable, GuiEventListener, TclEventListener {
	TemplateObject frame;
	HCEDGuiParam param;
	Object selectedItem;
	List items;
	DefaultComboBoxModel comboModel;
	/**
	 * True only while the combo model is being refilled; the editor reads it through isUpdating.
	 */
	boolean updating;
	ParamTableCellEditor owner;
	
	
	public ParamChoiceModel(TemplateObject frame, HCEDGuiParam param2, DefaultComboBoxModel model, ParamTableCellEditor owner) {
		assert (frame!=null);
		this.frame = frame;
		this.param = param2;
		
		items = buildItems();
		if (items==null) items = Collections.emptyList();
		
		updating = true;
		comboModel = model;
		for (Object obj: items.toArray()) {
			comboModel.addElement(obj);
		}
		updating = false;
		
		EventBus.getEventBus().subscribe(EventType.CED_UPDATE_GUI_ELEMENT, null, this);	
		EventBus.getEventBus().subscribe(EventType.CED_RESET_GUI_ELEMENT, null, this);
		ColorScheme.getInstance().addListener( this );
		
		// Builds the list a second time and selects the matching item. owner is still null here,
		// so this first update does not call back into the editor, whose model field is not yet
		// assigned.
		update();
		
		this.owner = owner; // back-link to the owning editor
	}
	
	public boolean isUpdating() { return updating; }

	@Override
	public void handleTclEvent(TclEvent event) {
		EventType eventType = (EventType)event.getType();
		switch(eventType) {
			case CED_UPDATE_GUI_ELEMENT:
				update();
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
	
	
	/**
	 * A ListItem contributes the first element of its pair, any other object its toString, and
	 * null an empty string. The frame is written only when this differs from the context's current
	 * value, so re-selecting the same choice sends nothing.
	 */
	public void commitValue(Object obj) {
		selectedItem = obj;

		String value = "";
		GuiContext context = getParam().getContext();
		ListItem item = null;
		if( obj instanceof ListItem) {
			item = (ListItem)obj;
		}
		if( item != null ) {
			value = item.getItem().getFirst();
		} else if( obj != null ) {
			value = obj.toString();
		}

		if(value.compareTo(context.getValue()) != 0) {
			String externalKey = context.getKey();		
			frame.setParamValue( externalKey, value );
		}
	}

	@Override
	public void refreshTooltip() {
	}

	@Override
	public void update() {
		// Rebuilding from the context also resets selectedItem to the item that matches the
		// current value, for enum and range params.
		items = buildItems();
		updating = true;
		// Removing, adding and selecting all fire model events; updating stays true across them so
		// the editor skips the resulting action events.
		comboModel.removeAllElements();
		for (Object obj: items.toArray()) {
			comboModel.addElement(obj);
		}
		comboModel.setSelectedItem(selectedItem);
		updating = false;
		// let the owning editor refresh its component
		if (owner!=null) owner.actionPerformed(null);
	}

	protected HCEDGuiParam getParam() { return param; }
	
	public Object getDisplayValue() {
		// With nothing selected, the first choice is shown. For a SOURCE_NONE context this is the
		// current value itself, the only entry.
		if (selectedItem==null) return getItems().get(0);
		return selectedItem;
	}
	

	private List<Object> buildItems() {
		GuiContext context = getParam().getContext();
		List choices = new ArrayList<Object>();
        int kind = getParam().getParamKind();
        // Only enum and range params get choices; any other kind returns an empty list and keeps
        // the previous selectedItem.
        if (kind == HCEDGuiParam.KIND_ENUM || kind == HCEDGuiParam.KIND_RANGE) {
			// start with a clean slate
			this.selectedItem=null;
			if( context.getSourceKind() != GuiContext.SOURCE_NONE   ) {
				//--- create items from source
				if( context.getSourceKind() == GuiContext.SOURCE_LIST  ) { 
					LayoutUtils lu = new LayoutUtils();
					PairIterator itr = context.getItemSource().iterator();
					while( itr.hasNext() ) {
						Pair2 pair2 = itr.next();
						// Each source pair is copied into a new Pair2 before being wrapped, so the
						// choices do not hold the source's pair objects.
						Pair2 pair = new Pair2();
						pair.setSecond( pair2.getSecond() );
						pair.setFirst( pair2.getFirst() );
						ListItem item = new ListItem( pair );
						choices.add( item );
						// The item whose first element equals the context value becomes selected;
						// when several match, the last one wins.
						if( item.getItem().getFirst().equals( context.getValue() ) ) { this.selectedItem = item; }
					}
				} else { // a generated list
					if(context.getValueType() == GuiContext.VALUE_DOUBLE) {
						double end;
						double start = ParamConverter.convertStringToDouble( context.getRangeStart() );
						end = ParamConverter.convertStringToDouble( context.getRangeEnd() );
						double dblCnt = start;
						String itemText = null;
						// Bounds are inclusive and the step is 1, so start 1 and end 3 give three
						// items. Each text comes from %f, so 2 becomes 2.000000 with a dot decimal
						// separator, and the context value must have that exact form to be
						// selected.
						while( dblCnt <= end) {
							itemText = String.format("%f",dblCnt);
							Pair2 pair2Temp = new Pair2();
							pair2Temp.setSecond( itemText );
							pair2Temp.setFirst( itemText );
							ListItem item = new ListItem( pair2Temp );
							choices.add( item );			
							if( item.getItem().getFirst().equals( context.getValue() ) ) { this.selectedItem = item; }
							dblCnt = dblCnt+1; // integer only increment 
						}
					} else {
						long end;
						long start = ParamConverter.convertStringToLong( context.getRangeStart() );
						end = ParamConverter.convertStringToLong( context.getRangeEnd() );
						long longCnt = start;
						String itemText = null;
						// The same walk for whole numbers: start 1 and end 3 give 1, 2 and 3, and
						// a context value of 2 matches its item exactly.
						while( longCnt <= end) {
							itemText = String.format("%d",longCnt);
							Pair2 pair2Temp = new Pair2();
							pair2Temp.setSecond( itemText );
							pair2Temp.setFirst( itemText );
							ListItem item = new ListItem( pair2Temp );
							choices.add( item ); 
							if( item.getItem().getFirst().equals( context.getValue() ) ) { this.selectedItem = item; }
							longCnt = longCnt+1; // integer only increment 
						}
					}
				}
			} else { // no item source: match the value against the existing choices
				for( int i=0; i < choices.size(); i++) {
					Object obj = choices.get(i);
					if( obj instanceof ListItem) {
						if( ((ListItem)obj).getItem().getFirst().equals(context.getValue()) ) { this.selectedItem = obj; break; }
					} else {
						if( context.getValue().equals(obj) ) { this.selectedItem = obj; }
					}
				}
			}
			// fall back to the current value as the only choice
			if (choices.isEmpty()) {
				// Keeps the list non-empty for enum and range params, for example with SOURCE_NONE
				// or when the start exceeds the end.
				choices.add(context.getValue());
			}
        }

		return choices;
	}

	/**
	 * Simple accessor for combo box's items.
	 */
	public List getItems() {
		return items;
	} 
	
	public TemplateObject getFrame() {
		return frame;
	}
}
