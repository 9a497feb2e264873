package ui.dlg.monitor;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JPanel;

import ui.data.labtools.hbm.AverageChannel;
import ui.data.labtools.hbm.Channel;
import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.hbm.MonitorSettings;
import ui.data.labtools.monitor.TemperatureChannel;
import ui.dlg.base.FormPanel;
import ui.dlg.probe.TargetWindowDialog;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ResourceCheckBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.views.PlanaheadTab;
import ui.views.hbm.ChannelUtils;

public class AmonSetupDialog extends TargetWindowDialog implements ActionListener{
	private static final int PREFERRED_WIDTH = 300;
	private static final int PREFERRED_HEIGHT = 500;
	// the hardware device
	private HbmDevice labSession;
	// the settings object
	private MonitorSettings settings;
	// names of the observable things
	private String[] channelNames;
	// maps a channel name to its row
	private HashMap<String, ChannelRow> rowsByChannel;
	// maps a check box to its owner row
	private HashMap<ResourceCheckBox, ChannelRow> rowsByBox;
	// view model
	private ChannelModel channelModel;
	// is used for change detection
	private ChannelModel originalModel;

	// temperature checkbox
	private CheckBox temperatureBox;
	// channel selector checkbox
    private ResourceCheckBox channelSelectorBox;
	// channel select checkboxes
	private ArrayList<ResourceCheckBox> channelBoxes;
	// average checkbox
	private CheckBox averageBox;
	// all button handler
	private ActionHandler actionHandler;
	// return data
	private ArrayList<Pair2<Integer, Integer>> savedPairs;
	private ArrayList<Pair2<Integer, Integer>> savedExtraPairs;
	/*
	 * ctor
	 */
	public AmonSetupDialog(final PlanaheadTab tabView, final HbmDevice session, final MonitorSettings settings) {
		super(tabView.getWindow(), session.getTarget(), "Set up Activity Monitor");
		this.labSession = session;
		this.settings = settings;
		// names of observable things
		this.channelNames = settings.getChannelNames();
		// the view model from the settings
		this.channelModel = settings.getChannelModel();
		// are used for change detection
		this.originalModel = ChannelModel.copyOf(this.channelModel);
		// initialize a map to relate channel names to their rows
		this.rowsByChannel =  new HashMap<String, ChannelRow>();
		savedPairs = new ArrayList<Pair2<Integer, Integer>>();
		savedExtraPairs = new ArrayList<Pair2<Integer, Integer>>(); 
		// Only names that pass isChannelName get a row; other names such as option entries have no
		// row and no check boxes.
		for(String name: channelNames){
			if(StringUtils2.isChannelName(name)){
				int index = ChannelUtils.parseChannelIndex(name, true);
				// add a channel row
			    rowsByChannel.put(name, new ChannelRow(index));}
		}
		// initialize a collection to relate check box to their owner rows
		this.rowsByBox = new HashMap<ResourceCheckBox, ChannelRow>();
		this.channelBoxes = new ArrayList<ResourceCheckBox>();
		// create the button handler
		this.actionHandler = new ActionHandler();
		// initialize the constructor items
		init();
		
		// The boxes read here are only assigned in createBodyComponent and createOptionsPanel, so
		// this must run after init(). Listeners are installed afterwards, so this initial sync is
		// never routed through the handler.
		updateControls();
		installListeners();
		setPreferredSize(ComponentUtils.scaledDimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
	}
	/*
	 * hook up the  listeners
	 */
	private void installListeners(){
		temperatureBox.addActionListener(actionHandler);
		channelSelectorBox.addActionListener(actionHandler);
		attachRowListeners();
		averageBox.addActionListener(actionHandler);
	}
	/*
	 * hook up the channel check boxes
	 */
	private void attachRowListeners(){
		// Each row's two type boxes share the handler with their channel box; detachRowListeners
		// must mirror this exactly.
		for(ResourceCheckBox box: channelBoxes){
			box.addActionListener(actionHandler);
			ChannelRow row = rowsByBox.get(box);
			if(row != null){
				if(row.firstBox != null)row.firstBox.addActionListener(actionHandler);
				if(row.secondBox != null)row.secondBox.addActionListener(actionHandler);
			}
		}
	}
	/*
	 * take down the channel listeners
	 */
	private void detachRowListeners(){
		for(ResourceCheckBox box: channelBoxes){
			box.removeActionListener(actionHandler);
			ChannelRow row = rowsByBox.get(box);
			if(row != null){
				if(row.firstBox != null)row.firstBox.removeActionListener(actionHandler);
				if(row.secondBox != null)row.secondBox.removeActionListener(actionHandler);
			}
		}
		
	}
	private void attachPairListeners(CheckBox firstBox, CheckBox secondBox){
		if(firstBox != null)firstBox.addActionListener(actionHandler);
		if(secondBox != null)secondBox.addActionListener(actionHandler);
	}
	private void detachPairListeners(CheckBox firstBox, CheckBox secondBox){
		if(firstBox != null)firstBox.removeActionListener(actionHandler);
		if(secondBox != null)secondBox.removeActionListener(actionHandler);
		
	}
	/*
	 * display title text
	 */
	@Override
	protected  String getTitleText() {
		return "Select items for monitoring.";
	}
	/*
	 * assemble all sections
	 */
	@Override
	protected Component createBodyComponent() {
		final FormPanel form = new FormPanel(false, new Insets(3, 3, 3, 3));
	     ////////////////channel selector row ///////////////////////////////////////////////////////
		int row = 0;
		channelSelectorBox = new ResourceCheckBox("Channel Selector ", 0, PAResource.HbmStartAmonDialog_CHANNEL_SELECTOR);
		form.addComponentRow(0, row++, channelSelectorBox, false);
	    /////////////////channel panel ////////////////////////////////////////////////////////////////
		final TextPanel channeLPanel = createChannelPanel();
		// set line at top
		channeLPanel.setBorder(ComponentUtils.createTopLineBorder());
		form.placeComponentY(0, row++, channelModel.getRowCount(), 18, 0, 1.0, channeLPanel);
		// add spacer at bottom of section
		int counter = row + channelModel.getRowCount();
		form.addSpacerRow(0, counter++);
        /////////////////options panel ///////////////////////////////////////////////////////////////
		// place each panel on a line of it's own
		form.placeComponentY(0, counter++, 4, 18, 0, 1.0, createOptionsPanel());
		form.addSpacerRow(0, counter++);
		
	    return form;
	}
	////////////////////////////////// second section - options /////////////////////////////////////////////
	/*
	 * create the average and temperature checkbox panel
	 */
	private TextPanel createOptionsPanel(){
		// create the new form
		final FormPanel form = new FormPanel(ComponentUtils.createEmptyInsetsBorder(
				5, 0 , 5, 0));
		int row = 0;
		averageBox = new CheckBox("Show Selected Average", settings.isAverageShown(),
				PAResource.HbmStartAmonDialog_SHOW_SELECTED_AVERAGE);
		form.addComponentRow(0, row++, averageBox, false);
		temperatureBox = new CheckBox("Show Temperature", settings.isTemperatureShown(), PAResource.HbmStartAmonDialog_SHOW_TEMPERATURE);
		form.addComponentRow(0, row++, temperatureBox, false);
		// return the completed form
		return form;
	}

	////////////////////////////////// third section ////////////////////////////////////////////////////////
	/*
	 * create the channel selection panel
	 */
	private TextPanel createChannelPanel(){
		// create the new form
		final FormPanel form = new FormPanel(ComponentUtils.createEmptyInsetsBorder(
				7, 10 , 10, 10));
		// Cleared so that building the panel again does not leave stale boxes in the maps.
		rowsByBox.clear();
		channelBoxes.clear();
		int row = 0;
		// add the widgets
		int count = 0;
		for(String name : channelNames){
			if( !StringUtils2.isChannelName(name))count++;
			else{
				ChannelRow channelRow = rowsByChannel.get(name);
				int col = 0;
		        // spacer
				form.addBlankLine(col++, row, false);
				// channel no
				final String entry = name+ " : ";
				// initial tristate value
				int state = channelModel.getChannelState(channelRow.getChannelIndex());
				String toolTip = "Tristate Check Box";
				// channel box
				ResourceCheckBox channelBox = new ResourceCheckBox(entry, 0, PAResource.HbmStartAmonDialog_TRISTATE_CHECK_BOX);
				// The model and the box use different codes. Model state 2 is shown as box state 1
				// (both types on), and model state 1 as box state 2 (partial).
				if( state == 2) channelBox.setState(1);
				else if(state == 1){
					channelBox.setState(2);
				}
				form.addComponentRow(col++, row, channelBox, false);
				channelBoxes.add(channelBox);
				// spacer
				form.addBlankLine(col++, row, false);
				// channel first type
				String label = "PC"+"_"+0;

				channelRow.setFirstBox(form.addCheckBox(col++, row, label, channelModel.isTypeSelected(channelRow.getChannelIndex(), 0),(Resource2) null, true, false));
				label = "PC"+"_"+1;
				// channel second type
				channelRow.setSecondBox(form.addCheckBox(col++, row++, label, channelModel.isTypeSelected(channelRow.getChannelIndex(), 1), (Resource2) null, true, false));
				// save the row to the map
				rowsByBox.put(channelBox, channelRow);
				///////////////////////////////////////////
				count++;
			}
		}
		// return the form
		return form;
	}

	/*
	 * return pertinent column box
	 */
	private ResourceCheckBox findOwnerBox(CheckBox selectedBox){
		for(ResourceCheckBox box: channelBoxes){
			ChannelRow row = rowsByBox.get(box);
			// Every box in channelBoxes is put into rowsByBox in createChannelPanel, so row is not
			// null here.
			if( row.indexOfBox(selectedBox) >= 0) return box;
		}
		return null;
	}
	/*
	 * select all boxes in both columns and update the view model
	 */
	private void selectAllChannels(){
		ArrayList<Pair2<Integer, Integer>> pairs = new ArrayList<Pair2<Integer, Integer>>();
		for(ResourceCheckBox box : channelBoxes){
			box.setState(1);
			ChannelRow row = rowsByBox.get(box);
			if(row != null){
				row.setBoxesSelected(true);
				if(channelModel.setTypeSelected(row.channelIndex, 0, true)){
					pairs.add(new Pair2<Integer, Integer>(new Integer(row.channelIndex), new Integer(0)));
				}
				if(channelModel.setTypeSelected(row.channelIndex, 1, true))
					pairs.add(new Pair2<Integer, Integer>(new Integer(row.channelIndex), new Integer(1)));
			}
		}
		// enable average box
		averageBox.setEnabled(true);
	}
	/*
	 * deselect all boxes in both columns and update the view model
	 */
	private void deselectAllChannels(){
		ArrayList<Pair2<Integer, Integer>> pairs = new ArrayList<Pair2<Integer, Integer>>();
		for(ResourceCheckBox box : channelBoxes){
			box.setState(0);
			ChannelRow row = rowsByBox.get(box);
			if(row != null){
				row.setBoxesSelected(false);
				if(channelModel.setTypeSelected(row.channelIndex, 0, false)){
					pairs.add(new Pair2<Integer, Integer>(new Integer(row.channelIndex), new Integer(0)));
				}
				if(channelModel.setTypeSelected(row.channelIndex, 1, false))
					pairs.add(new Pair2<Integer, Integer>(new Integer(row.channelIndex), new Integer(1)));
			}
		}
		// disable the average box
		
		averageBox.setEnabled(false);
		// The average is also unchecked so that a disabled box cannot stay selected.
		averageBox.setSelected(false);
	}
	/*
	 * set the states and enables depending on the view model attributes
	 */
	private void updateControls(){
		// the number selected
		int selectedChannels = channelModel.getSelectedCount();
		// average check box enabled when 2 or more channels are selected
		averageBox.setEnabled(selectedChannels > 1);
		// unselect the checkbox if 1 or less channels are selected
		if(selectedChannels < 2) averageBox.setSelected(false);
		// set the channel selector state
		if(selectedChannels == 0) channelSelectorBox.setState(0);
		else if(channelBoxes.size() * 2 == selectedChannels)

			channelSelectorBox.setState(1);
		else channelSelectorBox.setState(2);
		// enable the ok button if items are selected
		okButton.setEnabled(selectedChannels > 0 || temperatureBox.isSelected());	
	}

	/*
	 * query temperature status
	 */
	public boolean isTemperatureSelected(){
		return temperatureBox.isChecked();
	}
	/*
	 * query average channel status
	 */
	public boolean isAverageSelected(){
		return averageBox.isChecked();
	}
	/*
	 * build the requests from the selection table
	 */
	public Collection<Channel> buildSelectedRequests(){
		ArrayList<Channel> requests = new ArrayList<Channel>();
		for(ResourceCheckBox box: this.channelBoxes ){
			// Full and partial channel boxes both qualify; the individual type boxes then decide
			// which of types 0 and 1 are requested.
			if(box.getState() != 0){
				ChannelRow row = rowsByBox.get(box);
				if(row != null){
					if(row.isFirstSelected())requests.add(new Channel(labSession, row.getChannelIndex(), 0));
					if(row.isSecondSelected()) requests.add(new Channel(labSession, row.getChannelIndex(), 1));
				}
			}	
		}
		// The average and temperature requests always come after all channel requests.
		if(averageBox.isChecked()) requests.add(new AverageChannel(labSession));
        if(temperatureBox.isChecked()) requests.add(new TemperatureChannel(labSession));
		return requests;
	}
	//////////////////////////////////  button handling  /////////////////////////////////////////////

	/*
	 * create an handle a button bar
	 */
	@Override
	protected void initButtons(final JPanel buttonBar){
		super.initButtons(buttonBar);
		// okButton exists only after super.initButtons, so the enable state is recomputed here.
		updateControls();
	}
	
	/*
	 * specialize the submit operation
	 */
	@Override
	public void submit(){
		// sync result attributes to the current  view model
		// is used for change detection
		savedPairs = ChannelModel.findChangedPairs(originalModel, channelModel);
		savedExtraPairs = ChannelModel.findExtraPairs(originalModel, channelModel);
		// default ok button action
		super.submit();
	}

	public ChannelModel getOriginalModel() {
		return originalModel;
	}
	/*
	 * query status of any selection
	 */
	public boolean hasAnySelection(){
		if(this.isTemperatureChecked())return true;
		if(this.isAverageChecked())return true;
		for(ChannelRow row : rowsByChannel.values()){
			if(row.isAnySelected()) return true;
		}
		return false;
	}
	/////////////////////////////////////// inner classes ///////////////////////////////////////////////
	
	/*
	 * keeps track of each row by saving references to each check box
	 */
	private class ChannelRow{

		// channel number
		private int channelIndex;
		// channel box for 0 type
		private CheckBox firstBox;
		// channel box for 1 type
		private CheckBox secondBox;
		/*
		 * ctor 
		 */
		public ChannelRow(int index){
			this.channelIndex = index;
		}
		/*
		 * first box setter
		 */
		public void setFirstBox(CheckBox b){
			firstBox = b;
		}
		/*
		 * second box setter
		 */
		public void setSecondBox(CheckBox b){
			secondBox = b;
		}
		
		/*
		 * are both boxes selected
		 */
		public boolean areBothSelected(){
			// A row missing either box is never reported as fully selected, so its channel box
			// shows the partial state.
			if(firstBox == null || secondBox == null) return false;
			return firstBox.isSelected() && secondBox.isSelected();
		}
		/*
		 * are both boxes cleared?
		 */
		public boolean areBothCleared(){
			// Same rule as areBothSelected: with a box missing, the row never counts as cleared.
			if(firstBox == null || secondBox == null) return false;
			return (! firstBox.isSelected()) && (! secondBox.isSelected());
		}
		/*
		 * are any channels selected
		 */
		public boolean isAnySelected(){
			if(firstBox != null && firstBox.isSelected()) return true;
			return (secondBox != null && secondBox.isSelected());
		}
		/*
		 * channel number getter
		 */
		public int getChannelIndex(){
			return channelIndex;
		}
		/*
		 * set the display enable states
		 */
		public void setBoxesEnabled(boolean state) {
			if(firstBox != null) firstBox.setEnabled(state);
			if(secondBox != null) secondBox.setEnabled(state);
		}
		/*
		 * set the boxes selection state
		 */
		public void setBoxesSelected(boolean state) {
			if(firstBox != null) firstBox.setSelected(state);
			if(secondBox != null) secondBox.setSelected(state);
			
		}
		/*
		 * first box state query
		 */
		public boolean isFirstSelected(){
			return firstBox != null && firstBox.isSelected();
		}
		/*
		 * second box state query
		 */
		public boolean isSecondSelected(){
			return secondBox != null && secondBox.isSelected();
		}
		/*
		 * return 0 for the first box, 1 for the second, -1 otherwise
		 */
		public int indexOfBox(CheckBox b){
			if(b != null){
				if(b.equals(firstBox)) return 0;
				else if( b.equals(secondBox)) return 1;
			}
			return -1;
		}
		/*
		 * sync average button 
		 */
		private void syncAverageBox(){
			int count = channelModel.getSelectedCount();
			averageBox.setEnabled(count > 1);
			// Average needs two or more selected entries and is unchecked whenever it becomes
			// unavailable.
			if( ! averageBox.isEnabled())
				averageBox.setSelected(false);
		}

	}

	/*
	 * implement action listener interface
	 */
	private class ActionHandler implements ActionListener{
		/*
		 * implement the listener interface 
		 */
		@Override
		public  void actionPerformed(final ActionEvent evt){
			ArrayList<Pair2<Integer, Integer>> pairs = new ArrayList<Pair2<Integer, Integer>>();
			final Object source= evt.getSource();
			if(source.equals(temperatureBox)){
				if(channelModel.setTemperatureShown(temperatureBox.isSelected()))
					settings.settingsChanged(channelModel.getSelectionTable(), buildSelectedRequests(), temperatureBox.isSelected(), averageBox.isChecked() );
                updateControls();

			} 
			else if(source.equals(channelSelectorBox)){
                // Listeners are detached while all rows are changed in bulk, so the programmatic
                // box changes are not handled as individual clicks. They are reattached after the
                // controls are synced.
                detachRowListeners();
                int state = channelSelectorBox.getState();
                //////////////////////////////////////////////
                if(state == 1) selectAllChannels();
                /////////////////////////////////////////////
                else if(state == 0)deselectAllChannels();
				else{
					// A click that leaves the selector partial is resolved: if anything is
					// selected, everything is cleared; otherwise everything is selected. The
					// selector is then forced to the matching full state.
					if(channelModel.getSelectedCount() > 0){
						deselectAllChannels();
						channelSelectorBox.setState(0);
					} else{
						selectAllChannels();
						channelSelectorBox.setState(1);	
					}
				}
				updateControls();
                attachRowListeners();
             }  
			else if(source.equals(averageBox)){
				if(channelModel.setAverageShown(averageBox.isChecked()))
					settings.settingsChanged(channelModel.getSelectionTable(), buildSelectedRequests(), temperatureBox.isSelected(), averageBox.isChecked());
                updateControls();
			} 
			else if(source instanceof ResourceCheckBox){
                ResourceCheckBox resourceBox = (ResourceCheckBox)source;
				int state = resourceBox.getState();
				boolean  selected;
				ChannelRow  row = rowsByBox.get(resourceBox);
                if( row != null){
                	// The row's type boxes are detached while they are set together, so their own
                	// events do not re-enter the handler.
                	detachPairListeners(row.firstBox, row.secondBox);
                	if(state == 1) selected = true;
					else if(state == 0) selected = false;
					else{
						// A partial state on a channel box means select both if none is on,
						// otherwise clear both.
						selected = ! row.isAnySelected();
						resourceBox.setState(selected ?  1 : 0);
					}
                	row.setBoxesSelected(selected);
            		int channel =row.getChannelIndex();
            		if(channelModel.setTypeSelected(channel, 0, selected)){
            		    pairs.add(new Pair2<Integer, Integer>(new Integer(channel), new Integer(0)));
            		}
            		if(channelModel.setTypeSelected(channel, 1, selected))
            		   pairs.add(new Pair2<Integer, Integer>(new Integer(channel), new Integer(1)));
            	    updateControls();
            	    attachPairListeners(row.firstBox, row.secondBox);
                }
                
			}
			else if(source instanceof CheckBox){
				boolean value;
				CheckBox chkBox = (CheckBox)source;
				value = chkBox.isSelected();
				// findOwnerBox returns null for a box outside any row; HashMap.get(null) then
				// yields null and the event is ignored.
				ResourceCheckBox tristateBox = findOwnerBox(chkBox);
				ChannelRow row = rowsByBox.get(tristateBox);
				if( row != null){
					int channel = row.getChannelIndex();
					int type = row.indexOfBox(chkBox);
					//////////////////////////////////
					if(row.areBothCleared()) tristateBox.setState(0);
					else if(row.areBothSelected()) tristateBox.setState(1);
					else tristateBox.setState(2);
					//////////////////////////////////
					if(channelModel.setTypeSelected(channel, type, value))
						   pairs.add(new Pair2<Integer, Integer>(new Integer(channel), new Integer(type)));
					updateControls();
				}
			}
				
		}
	}
	
	/*
	 * a list of the most recent pairs requested
	 */
	public ArrayList<Pair2<Integer, Integer>> getSavedPairs() {
		return savedPairs;
	}
	/*
	 * a list of the extra pairs found on submit
	 */
	public ArrayList<Pair2<Integer, Integer>> getSavedExtraPairs() {
		return savedExtraPairs;
	}
	/*
	 * does this represent any change
	 */
	public boolean hasChangedFromSaved(){
		// any extra pair counts as a change
		if(savedExtraPairs != null && savedExtraPairs.size() > 0) return true;
		// does not do the hard work of looking for duplicated or useless entries
		if(savedPairs != null && savedPairs.size() > 0) return true;
		// review boolean options
		if(originalModel.isAverageShown() != isAverageChecked()) return true;
		if(originalModel.isTemperatureShown() != isTemperatureChecked()) return true;
		return false;
	}
	/*
	 * query status of options
	 */
	public boolean isAverageChecked(){
		return averageBox.isChecked();
	}
	public boolean isTemperatureChecked(){
		return temperatureBox.isChecked();
	}
}
