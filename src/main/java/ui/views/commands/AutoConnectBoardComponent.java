/*
 * Connects the board components of a block design to blocks, adding IP blocks where a component
 * has no target yet, and shows one summary message at the end. run first resets the per-run
 * fields. It then sorts the enabled components into single-mode ones and ones needing a mode
 * choice, warns and stops if a component cannot connect, and asks for the missing modes through
 * AutoConnectDialog. The anonymous task calls connectPin for each connectable component, which
 * uses addIpBlock, applyBdRule and board automation commands while recording block names,
 * components and warnings in the shared fields. onComplete closes the Tcl command group and
 * sourcing, then builds the summary from those fields.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.BoardComponent;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.addr.BoardOption;
import ui.data.addr.ComponentMode;
import ui.data.addr.ConnectionQuery;
import ui.data.addr.ConnectionRules;
import ui.data.addr.ModeSet;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpCore;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.rsbcmdi;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.HOptionPane;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import ui.views.systembuilder.AutoConnectDialog;
import ui.views.systembuilder.BlockDesignView;

public class AutoConnectBoardComponent extends ProjectAwareCommand {
	
	private BlockDesignView designView;
	private BlockDesign board;
	/**
	 * Connection rules of the block design, read again at the start of each run and used by the
	 * task to look up mode sets and interface queries.
	 */
	private ConnectionRules boardConnector;
	/**
	 * Set by addIpBlock when it opens a Tcl command group for the first new block of a run;
	 * onComplete ends the group only when this is true and then clears it.
	 */
	private boolean ipCreationStarted = false;
	/**
	 * Newline-separated warnings gathered while the task runs; when non-empty, the summary is
	 * shown with the warning icon instead of the information icon.
	 */
	private String pendingMessage;
	/**
	 * Names of blocks created in this run; connectPin checks a preset name against it to tell new
	 * blocks from existing ones.
	 */
	private ArrayList<String> addedBlockNames = new ArrayList<String>();
	/**
	 * Filled in step with connectedToExistingBlocks, so the first entries of both describe the
	 * same connection in the single-component message.
	 */
	private ArrayList<String> connectedBlockNames = new ArrayList<String>();
	/**
	 * Components tied to a block created in this run, added both by addIpBlock and when a preset
	 * names a block already in addedBlockNames.
	 */
	private ArrayList<BoardComponent> connectedToNewBlocks = new ArrayList<BoardComponent>();
	private ArrayList<BoardComponent> connectedToExistingBlocks = new ArrayList<BoardComponent>();
	/**
	 * Overwritten by connectPin with each paired interface's isAutoConnectOk value, so the last
	 * one wins; onComplete reads it to pick the wording and title, then resets it to true.
	 */
	private boolean autoConnect = true;

	public AutoConnectBoardComponent(BlockDesignView designView) {
		super(designView);
		this.designView = designView;
		// The block design is captured once here, so board is the design the view held when the
		// command was built, while other code asks the view again.
		this.board = designView.getBlockDesign();

	}

	@Override
	public boolean isVisibleDefault() {
		// Shown only when the view's project data is of the board-component type.
		return designView.getProjectDataJ().getType().equals(ObjectType.BOARD_COMPONENT);
	}
	
	@Override
	protected boolean isAvailable() {
        // Available only for a selected BoardComponent that the block design reports as enabled; a
        // null or other selection disables the command.
        SelectableObject selObj = designView.getProjectDataJ().getSelectedObject();
        if (selObj ==null || selObj instanceof BoardComponent == false) {
            return false;	}
        BoardComponent boardComp = (BoardComponent) selObj;
        return designView.getBlockDesign().isComponentEnabled(boardComp);
	}

	@Override
	protected void run() {
		
		// Clear per-run state so names, counts and warnings from an earlier run do not leak into
		// this run's summary.
		ipCreationStarted =false;
		addedBlockNames.clear();
		connectedBlockNames.clear();
		connectedToNewBlocks.clear();
		connectedToExistingBlocks.clear();
		pendingMessage="";
		
		boardConnector = board.getConnectionRules();
		final ArrayList<SelectableObject> boardComponents = designView.getProjectDataJ().getObjectsOfType(ObjectType.BOARD_COMPONENT);
		final ArrayList<BoardComponent> connectable = new ArrayList<>();
		final ArrayList<BoardComponent> multiModeComponents = new ArrayList<>(); 
		final StringBuilder reason = new StringBuilder();
		ArrayList<BoardComponent> disabledComps = new ArrayList<BoardComponent>();
		// Maps each connectable component to its mode name, filled directly for single-mode
		// components and from the dialog for the rest.
		final HashMap<BoardComponent,String> chosenModeNames = new HashMap<>();
		for (SelectableObject mObj : boardComponents) {
			BoardComponent comp = (BoardComponent) mObj;
			// Disabled components are skipped without any message.
			if (!designView.getBlockDesign().isComponentEnabled(comp)) {
				continue;
			}
			// The first component whose mode set cannot connect ends the scan, and reason then
			// holds its explanation for the warning below.
			if (! boardConnector.getModeSetFor(comp).canConnect(reason)) {
					disabledComps.add(comp);
					break;
			}
			connectable.add(comp);
			ArrayList<ComponentMode> modes = designView.getBlockDesign().getConnectionRules().getComponentModes(comp);
			// With more than one mode the user must choose; with exactly one, its name is taken
			// without asking.
			if (modes.size() > 1) {
				multiModeComponents.add(comp);
			}
			else {
              chosenModeNames.put(comp, modes.get(0).getName());
			}
		}

		// A component that cannot connect stops the whole command before anything is changed,
		// after warning the user.
		if (disabledComps.size() > 0) {
			String title = "Board component cannot be connected";
		    String message = "'" + disabledComps.get(0).getName() + "' board component cannot be connected because " + reason.toString();
		    if (disabledComps.size() >1 ) {
		    	message = "'" + disabledComps.size() + "' out of "+ boardComponents.size() + " selected board components are disabled ";
		    }
		    HOptionPane.showTranslated(designView.getHost2(), message, "Auto Connect", JOptionPane.WARNING_MESSAGE);
		    return;
		}
		if (multiModeComponents.size() > 0) {
			AutoConnectDialog acd = new AutoConnectDialog(designView, designView.getHost2(),multiModeComponents);
			acd.showCentered();
			// Closing the mode dialog without finishing cancels the command.
			if (!acd.isFinished()) {
				return;
			}
		    for (Map.Entry<BoardComponent, ComponentMode> selection : acd.getSelectedModes().entrySet()) {
		    	chosenModeNames.put(selection.getKey(), selection.getValue().getName());
		    }
		}
		// The task is neither cancellable nor blocking, but executeTask still stops before the
		// next component if its thread is interrupted.
		MessageDialogBase task = new MessageDialogBase(projectView.getTopView()) {
			
			@Override
			public String getTitle() {
				return "Auto Connect";
			}
			@Override
			public String getStatusText() {
				return "Connecting board component";
			}
			@Override
			public boolean isCancellable() {
				return false;
			}
			@Override
		    public boolean isBlocking() {
		    	return false;
		    }
		    @Override
		    public boolean isSilent() {
		    	return false;
		    }
			@Override
			public void executeTask() {
				super.executeTask();
                // Sourcing starts here and finishes in onComplete, so every Tcl command issued by
                // connectPin, including a command group opened by addIpBlock, falls inside it.
                TclCommandManager.getInstance().startSourcing();
				for (BoardComponent bcomp : connectable) {
					if(Thread.interrupted()) break;
			    	ModeSet modeSet = boardConnector.getModeSetFor(bcomp);
			    	StringBuilder sb = new StringBuilder();
			    	// The mode set is checked again with a fresh buffer so each warning carries
			    	// its own reason; a failure here only skips this component.
			    	if (!modeSet.canConnect(sb)) {
			    		if (pendingMessage.length() > 0) {
							pendingMessage = pendingMessage + "\n";
						}
			    		pendingMessage += "'" + bcomp.getComponentName() + "' board component cannot be connected because " + sb.toString(); 
			    		continue;
			    	}
			    	String modeName = chosenModeNames.get(bcomp);
			    	// connectPin returns true only when an automation command fails or the message
			    	// list is cancelled or terminated, which stops the remaining components.
			    	if (connectPin(modeSet,modeName)) {
			    		break;
			    	}
				}
			}
			@Override
			public void onComplete(int status) {
				// The group opened by the first addIpBlock is ended before sourcing finishes, the
				// reverse of the order in which they were opened.
				if (ipCreationStarted) TclCommandManager.getInstance().endCommandGroup();
                TclCommandManager.getInstance().finishSourcing();
                
				// The flag is copied before the reset so the summary uses this run's value while
				// the next run starts from true.
				boolean autoConnectEnabled = autoConnect;
				autoConnect =true;
				ipCreationStarted =false;

				// After a cancel or termination the item refresh and the summary are both skipped.
				if (messageList.isCancelled() || messageList.isTerminated()) {
					super.onComplete(status);
					return;
				}
				designView.getProjectDataJ().refreshItems(boardComponents.iterator(), this);
				
				
				// One component names its block, several give only a count; for example, three
				// components produce "'3' board components were connected to existing blocks in
				// the block design."
				String connectionMsg = "";
				if (connectedToExistingBlocks.size() >0) {
					if (connectedToExistingBlocks.size() ==1) {
						if (autoConnectEnabled) {
							connectionMsg += "Board component '" + connectedToExistingBlocks.iterator().next().getName() + "' was connected to block '" + connectedBlockNames.get(0) + "'." ; 
						}
						else {
							connectionMsg += "Board component '" + connectedToExistingBlocks.iterator().next().getName() + "' will not be connected to block '" + connectedBlockNames.get(0) + "'."; 
						}
					}
					else {
						if (autoConnectEnabled) {
							connectionMsg += "'" + connectedToExistingBlocks.size() + "' board components were connected to existing blocks in the block design."; 
						}
						else {
							connectionMsg += "'" + connectedToExistingBlocks.size() + "' board components will not be connected to existing blocks in the block design."; 
						}
					}
				}
				
				// When auto-connect was off, the message tells the user to run block automation
				// for the board preset instead of reporting a connection.
				if (addedBlockNames.size() > 0) {
					if(!connectionMsg.isEmpty()) {
						connectionMsg +="\n";
					}
					if (addedBlockNames.size() ==1) {
						if (!autoConnectEnabled) {
							connectionMsg += "A new block '" + addedBlockNames.get(0) +"' was added to the block design. Please run block automation for applying board preset'";
						}
						else {
							if (connectedToNewBlocks.size() == 1) {
								connectionMsg += "A new block '" + addedBlockNames.get(0) +"' was added to the block design and then connected to board component '" + connectedToNewBlocks.iterator().next().getName() +"'.";
							}
							else {
								connectionMsg += "A new block '" + addedBlockNames.get(0) +"' was added to the block design and then connected to " + (connectedToNewBlocks.size()) +" board components.";
							}
						}
					}
					else {
						if (autoConnectEnabled) {
							connectionMsg += "'" + addedBlockNames.size() + "' blocks were added to block design and then connected to board components.";
						}
						else {
							connectionMsg += "'" + addedBlockNames.size() + "' blocks were added to block design. Please run block automation for applying board preset.";
						}
					}
				}
				// Warnings come first, then the connection summary after a newline; nothing is
				// shown when both are empty.
				String finalMessage = pendingMessage;
				if (connectionMsg.length() >0 ) {
					if(!finalMessage.isEmpty()) {
					finalMessage +="\n";
					}
					finalMessage+=connectionMsg;
				}
								
				if (finalMessage.length() >0 ) {
					String title = autoConnectEnabled ? "Auto Connect" : "Add IP";
					HOptionPane.showTranslated(designView.getHost2(), finalMessage, title, (pendingMessage.length() > 0) ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
				}

				pendingMessage = "";

				
			}
			
			// Pairs each interface of the chosen mode with the first candidate board option that
			// matches the mode's option. It then either adds a block and applies its block-design
			// rule, or settles the target block name and runs board automation for each pair. It
			// also wires unpaired interfaces whose matching peer names that block. Validation and
			// block-creation failures go to pendingMessage and return false, so the next component
			// is still tried.
			private boolean connectPin(ModeSet modeSet,String modeName) {
			    ComponentMode compMode = modeSet.getComponentMode(modeName);
			    // A disabled mode gives no board option and an empty preset name, which later
			    // selects getCandidates instead of getMatchingPeers.
			    BoardOption bo = compMode.isEnabled()? compMode.getBoardOption(): null;
				String presetName = (bo != null) ? bo.getFullName() :"";
			    ArrayList<Pair2<String, String>> connectedBifs = new ArrayList<Pair2<String,String>>() ;
			    final ArrayList<String> bifNames = compMode.getInterfaces();
				final ArrayList<String> connectNames  = compMode.getConnectNames();
				final ArrayList<String> nonConnectedBifs = new ArrayList<String>();
			    
			    // A non-empty validation error is recorded and the component is skipped.
			    String errMessage = boardConnector.validateComponent(modeSet.getBoardComponent(),compMode);
			    if (errMessage != null && errMessage.length() > 0) {
			    	if (pendingMessage.length() > 0) {
						pendingMessage = pendingMessage + "\n";
					}
						pendingMessage = pendingMessage +errMessage;
					return false;
			    }
				
				boolean requiresIpAdd = false;
				String connectTo ="";

				for (String bifName: bifNames) {
				    // Interfaces missing from the mode's connect names are not paired, but may
				    // still be wired to the target block at the end.
				    if (!connectNames.contains(bifName)) {
				        nonConnectedBifs.add(bifName);
				        continue;
				    }
					ConnectionQuery connectionQuery = boardConnector.getQuery(bifName);
					autoConnect = connectionQuery.isAutoConnectOk();
					// If several interfaces require a block, connectTo keeps the last one.
					if (connectionQuery.requiresBlock()) {
						requiresIpAdd = true;
						connectTo = bifName;
					}
					// A non-connectable query rejects the component only when the mode has exactly
					// one interface; otherwise the other interfaces are still tried.
					if (bifNames.size() ==1 && !connectionQuery.isConnectable()) {
						if (pendingMessage.length() > 0) {
							pendingMessage = pendingMessage + "\n";
						}
						pendingMessage += "'" + modeSet.getBoardComponent().getName() + "' board component cannot be connected because " + connectionQuery.getErrorDetail().describe();
						return false;
					}
					ArrayList<BoardOption> candidates = (presetName.length() > 0 ? connectionQuery.getMatchingPeers() : connectionQuery.getCandidates());
					// An empty candidate list makes the interface unpaired; candidates that exist
					// but none match bo leave it in neither list.
					if (candidates.size() == 0) {
						nonConnectedBifs.add(bifName);
					}
				    for (BoardOption opt: candidates) {
				        if (!opt.matches(bo)) {
				            continue;
				        }
				        connectedBifs.add(new Pair2<String, String>(bifName, opt.getPinName()));
				        break;
				    }
				}
				
			    // With no paired interface there is nothing to connect for this component.
			    if (connectedBifs.size() == 0) {
			        return false;
			    }
			    
			    // When a block is required, it is created from the option's VLNV, presets and the
			    // block-design rule are applied to it, and board automation is not run.
			    if (requiresIpAdd) {
			    	String vlvn = bo.getVlnv();
			        String ipName = addIpBlock(vlvn,modeSet.getBoardComponent());
			        if (ipName == null) {
			        	if (pendingMessage.length() > 0) {
			        		pendingMessage = pendingMessage + "\n";
			        	}
			        	pendingMessage += "'" + modeSet.getBoardComponent().getName() + "' board component cannot be connected because block '" + vlvn + "' could not be added.";
			        	return false;
			        }
			        String bdRuleName = boardConnector.resolveName(connectTo,vlvn);
			        BlockDesignCommands.setPresets(designView.getProject(),board, ipName, connectTo);
			        applyBdRule(vlvn,bdRuleName, ipName);
			        return false;
			    }

			    // No preset name means no target block exists yet, so one is added from the
			    // option's VLNV and its new name becomes the target; a different VLNV is used when
			    // AppEnvironment.useCipsV3() holds and the VLNV equals the listed string.
			    if (!StringUtils2.hasText(presetName)) {
			    	String vlvn = bo.getVlnv();
					if (AppEnvironment.useCipsV3() && bo.getVlnv().equals("xilinx.com:ip:versal_cips:2.1")) {
						vlvn = "xilinx.com:ip:versal_cips:3.0";
					}
					String ipName = addIpBlock(vlvn,modeSet.getBoardComponent());
					if (ipName == null) {
						if (pendingMessage.length() > 0) {
							pendingMessage = pendingMessage + "\n";
						}
						pendingMessage += "'" + modeSet.getBoardComponent().getName() + "' board component cannot be connected because block '" + vlvn + "' could not be added.";
						return false;
					}
			    	presetName  = ipName ;
			    }
			    else {
			    	// A leading slash is dropped, for example "/ps" becomes "ps", so the name can
			    	// be compared with addedBlockNames.
			    	if (presetName.startsWith("/")) {
			    	presetName = presetName.substring(1);
			    	}
			    	// A target not created in this run counts as an existing block for the
			    	// summary.
			    	if (!addedBlockNames.contains(presetName)) {
			    		connectedToExistingBlocks.add(modeSet.getBoardComponent());
		    			connectedBlockNames.add(presetName);
			    	}
			    	else {
			    		connectedToNewBlocks.add(modeSet.getBoardComponent());
			    	}
			    }

			    // With auto-connect off, any new block stays added but is not wired; onComplete
			    // words the summary to match.
			    if (!autoConnect) {
			    return false;
			    }

			    if (board == null) {
			        return false;
			    }

			    for (Pair2<String, String> nameCoreIfcPair: connectedBifs) {

			        if (bo == null) {
			            break;
			        }
			        String port = nameCoreIfcPair.getFirst();
			        String ipName = presetName;
			        String boardConnection = bo.getVlnv();

			        // A non-zero result or a cancelled or terminated message list returns true,
			        // which ends the loop over components.
			        int result = rsbcmdi.HRSBTcCommands_applyBoardAutomation(port, boardConnection, ipName, nameCoreIfcPair.getSecond(), board.getName());
			        if (result != 0 || messageList.isCancelled() || messageList.isTerminated()) {
			            return true;
			        }
			    }

			    // Unpaired interfaces are wired only to peers whose name, without a leading slash,
			    // equals the target block name.
			    for (String bifName: nonConnectedBifs) {
			        ConnectionQuery connectionQuery = boardConnector.getQuery(bifName);
			        if (connectionQuery == null) {
			            continue;
			        }
			        ArrayList<BoardOption> opts = connectionQuery.getMatchingPeers();
			        for (BoardOption opt : opts) {
			            String optName = opt.getFullName();
			            if (optName.startsWith("/")) {
			                optName = optName.substring(1);
			            }

			            if (optName.equals(presetName)) {
			                int result = rsbcmdi.HRSBTcCommands_applyBoardAutomation(bifName, opt.getVlnv(), presetName, opt.getPinName(), board.getName());
			                if (result != 0 || messageList.isCancelled() || messageList.isTerminated()) {
			                    return true;
			                }
			            }

			        }

			    }

				return false;
				
			}
			
		};
		new ProgressDialog(designView.getHost2(), task).start();
	}
	
	/**
	 * Returns null when no core matches the VLNV or the view refuses to regenerate it. Otherwise
	 * it opens the Tcl command group on the first call of a run and gives the block a unique name
	 * derived from the core's definition name. It records that name and the component for the
	 * summary, then creates the cell in the current hierarchy.
	 */
	private String addIpBlock(String vlnv, BoardComponent boardComponent) {
		ProjectManager project = designView.getProject();
		IpCore ipCore = project.getIpMgr().findCore(vlnv);
		if (ipCore == null) {
			return null;
		}
		CoreDefinition coreDef = new CoreDefinition(ipCore);
		if (!designView.canRegenerateCore(coreDef)) {
			return null;
		}
		if (!ipCreationStarted) {
			TclCommandManager.getInstance().beginCommandGroup();
			ipCreationStarted = true;
		}
		String ipName = designView.getBlockDesign().getNetManager().uniqueName(coreDef.getDefinitionName());
		addedBlockNames.add(ipName);
		connectedToNewBlocks.add(boardComponent);
		BlockDesignCommands.createCell(project, board, board.getCurrentHierarchy(), coreDef, ipName);
		return ipName;
	}
	
	/**
	 * Keeps the first and third colon-separated fields around a fixed middle field, for example
	 * "a:b:c:d" becomes "a:bd_rule:c"; the input needs at least three fields.
	 */
	private String toBdRuleName(String boardConn) {
		String[] segments = boardConn.split(":");
		String bdRuleName = String.join(":", segments[0], "bd_rule", segments[2]);
		return bdRuleName;
	}
	
	/**
	 * The third argument is the block name passed by connectPin; the rule pattern comes from the
	 * VLNV, while bdRuleName comes from the connection rules.
	 */
	private void applyBdRule(String boardConn, String bdRuleName , String presetName) {
		ProjectManager project = designView.getProject();
		String rulePatternName = toBdRuleName(boardConn);
		BlockDesignCommands.applyAutomationStr(project, board , presetName,rulePatternName, bdRuleName);
	}
	
	@Override
	public String getHandlerName() {
		return "AutoConnectBoardComp";
	}

}
