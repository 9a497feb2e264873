package ui.views.actions;

import ui.views.UnconnectedHardwareView;
import ui.views.project.ProjectAwareCommand;
import ui.views.devicechain.CreateHardwareTargetDialog;
import ui.views.devicechain.HardwareTargetView;

public class CreateSvfTargetAction extends ProjectAwareCommand
	{
	private UnconnectedHardwareView	svfBridge;
	
	public CreateSvfTargetAction(UnconnectedHardwareView owner)
		{
		super(owner);
		this.svfBridge = owner;
		}
	
	@Override
	public boolean isAvailable()
		{
		// Available only while the dashboard layout's holder is a HardwareTargetView.
		return (svfBridge.getDashboardLayout().getHolder() instanceof HardwareTargetView);
		}
	
	@Override
	public boolean isVisibleDefault()
		{
		return true;
		}
	
	@Override
	public void run()
		{
		// Check to see if it is safe to open a target (ask the user) and do so if confirmed.
		if (!svfBridge.confirmOpenTarget())
			return;
		
		new CreateHardwareTargetDialog(svfBridge.getHost2(), svfBridge).showCentered();
		}
	
	@Override
	public String getHandlerName()
		{
		return "CreateSVFTarget";
		}
	}
