package ui.views.simulation.locals;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.views.simulation.SimulationTab;
import ui.views.simulation2.SimulationExecutive;

/**
 * Dockable view that hosts the frame table of one simulation model and rebuilds it on simulation
 * events.
 */
public class StackFramesPanel extends DockableView implements ActionListener, TclEventListener {
	
	
	private SimulationTab owner;
	private FrameTablePanel tablePanel;
	
	private SimulationExecutive simulationModel;  // Simulation model of scope tree



	/**
	 * The view has no content until attachModel is called.
	 */
	public StackFramesPanel(SimulationTab owner) {

		super(ViewType2.SIMULATION_FRAMES,  owner);
		
		this.owner = owner;
		
		initLayout();
		
	}

	
	private void initLayout() {
		
		setLayout(new BorderLayout());
	
	}


	/**
	 *  Returns the toolbar panel of this view, creating it on first use
	 */
 	@Override
	public ToolBarPanel getViewHelper() {
		
		if (viewHelper == null) viewHelper = new ToolBarPanel(ViewType2.SIMULATION_FRAMES, this, owner);
		
		return viewHelper;

	}

	/**
	 * Only the first model is kept. Later calls are ignored while a model is attached.
	 */
	public void attachModel(SimulationExecutive simulationModel) {
		
		// We only support one attached at a time
		if (this.simulationModel != null)
			return;
	
		// Store the simulation model
		this.simulationModel = simulationModel;
		
	
		// Create the frame table panel
		tablePanel = new FrameTablePanel(owner, this.simulationModel);
		
		// This is the content of the view
		add(new SearchPanel(Strings2.SimulationFramesView_SIMULATION_FRAME_TABLE) {
			{
				add(tablePanel);
			}
			
			@Override
			public FilterController getFilterController() { return tablePanel.getFilterController(); }
		});
		
		// If this tab is the current one and holds the frames view, update the view
		if (owner.getWorkspace().getCurrentTab() == owner && 
				( owner.getWorkspace().getViewManager() ).isViewOpen(ViewType2.SIMULATION_FRAMES))
				( owner.getWorkspace().getViewManager() ).setViewVisible(ViewType2.SIMULATION_FRAMES, true);
		
		// Register listeners
		registerListeners();

		
		// Update the title later on the event thread
		SwingUtilities.invokeLater(() -> this.updateTitle2(getTitle()));
		
		
	}

	
	/**
	 * Listeners are keyed on the model's event source. cleanup removes them all.
	 */
	protected void registerListeners() {
		
		EventBus eventManager = EventBus.getInstance();
		eventManager.addListener(EventType.SIMULATION_CURRENT_STACK_FRAME_CHANGED, simulationModel.getPointer(), this);
		eventManager.addListener(EventType.SIMULATION_UPDATE_STACK_FRAMES, simulationModel.getPointer(), this);
		eventManager.addListener(EventType.SIMULATION_MODEL_ABOUT_TO_CLOSE, simulationModel.getPointer(), this);
		eventManager.addListener(EventType.SIMULATION_MODEL_RELOADED, simulationModel.getPointer(), this);
	
		
	}
	
	@Override
	public String getTitle() {
		
		// The title comes from the call stacks message, defaulting to "Stack Frames". Before a
		// model is attached, the superclass title is used.
		if (simulationModel != null) {
			// Extract the title
			if (simulationModel.getCallStacksMessage().hasTitle())
				return simulationModel.getCallStacksMessage().getTitle();
			else
				return "Stack Frames";

		} else
			return super.getTitle();
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// We don't have any actions to perform
		
	}

	@Override
	public void handleTclEvent(TclEvent e) {
		
		// Batch mode ignores all simulation events.
		if (AppEnvironment.isBatchMode() == true)
			return;

		
		EventType type = (EventType) e.getType();
		
		// Reload, frame change and frame update all rebuild the table.
		// SIMULATION_MODEL_ABOUT_TO_CLOSE reaches the default branch and does nothing.
		switch ( type ) {		

		case SIMULATION_MODEL_RELOADED :
			
			// The model has been reloaded.
			reset();
			break;
			
		case SIMULATION_CURRENT_STACK_FRAME_CHANGED:
			
			reset();
			
			break;
			
		case SIMULATION_UPDATE_STACK_FRAMES:

			reset();
			
			break;
	
			
		default:
			
			break;
		}
	}
	
	/**
	 * Requires attachModel first; tablePanel is null until then.
	 */
	public void reset() {
		
		tablePanel.reset();

	}
	
	public void saveColumnWidths() {
		
		tablePanel.saveColumnWidths();
				
	}

	
	/**
	 * unhook the event bus
	 */	
	@Override
	public void cleanup() {

		// Don't listen to events anymore.
		EventBus.getInstance().removeListener(this);			
	
		// Listeners are removed first, so no event can reset the panel while it is being cleaned
		// up. Its cleanup saves the column widths.
		if (tablePanel !=  null)
			tablePanel.cleanup();

		
		
		// Release the simulation model
		simulationModel = null;
		
		super.cleanup();

	}


}
