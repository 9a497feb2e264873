/*
 * Gives the packager dialogs one static call per packager operation: each method wraps a single
 * packagerTasks call in an anonymous task, runs it, and returns what the task stored as its
 * result. Data objects such as Component, BusInterface, FileGroup or AddressBlock go in as handles
 * from ObjectHandles.getHandle, while unload, activate, release, create, open and currentCore pass
 * plain strings. Add, create, open and currentCore calls wrap the returned value in a new data
 * object built with false as its second argument; the other calls hand back the raw answer cast to
 * Boolean, or to Integer for archiveComponent. Most methods use AsyncDialogTask, call run and then
 * read getResult, but the two WithListener methods build a TaskAction with a callback, start it
 * under a ProgressDialog and return nothing. The class has no fields, so each call depends only on
 * its arguments and on the packager state behind the handles.
 */
package ui.dlg.hacgp;

import java.util.ArrayList;

import ui.data.NamedItem;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.BusInterface;
import ui.data.coregen.BusParameter;
import ui.data.coregen.Component;
import ui.data.coregen.FileGroup;
import ui.data.coregen.LicenseKey;
import ui.data.coregen.MemoryMap;
import ui.data.coregen.ParameterAbstraction;
import ui.data.coregen.ParameterDefinition;
import ui.data.coregen.FileItem;
import ui.data.coregen.Segment;
import ui.data.coregen.Subcore;
import ui.data.coregen.UserParameter;
import ui.data.coregen.PortMap;
import ui.data.coregen.Register;
import ui.data.coregen.RegisterParameter;
import ui.data.coregen.packagerTasks;
import ui.data.coregen.AddressSpace;
import ui.data.coregen.AddressSpaceParameter;
import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.BusAbstractionPort;
import ui.data.coregen.AddressBlock;
import ui.data.coregen.AddressBlockParameter;
import ui.dlg.busycursor.AsyncDialogTask;
import ui.dlg.busycursor.ipdialog.TaskAction;
import ui.dlg.base.ProgressDialog;
import ui.utils.GuiActions;

/**
 * Runs packager tasks and wraps the returned native handles in data objects.
 */
public class PackagerActions {

    /**
     * Starts the given TaskAction under a ProgressDialog tied to whatever GuiActions reports as
     * the current project at that moment. Only the two WithListener methods use it, so a change
     * here alters how both the listener-based save and the listener-based archive are presented.
     */
    private static void showTask(TaskAction task) {
        new ProgressDialog(GuiActions.getCurrentProject(), task).start();
    }
    /**
     * Saves through the same packager call as saveComponentWithListener, but hands the outcome
     * straight back instead of through a callback. The cast on the last line expects execute to
     * have stored a Boolean; a null result comes back as null, and any other type raises
     * ClassCastException in this method.
     */
    public static Boolean saveComponent(final Component component) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                // The handle lookup sits inside execute, so it runs when the task runs, not when
                // the task object is built; every method below follows this pattern.
                result = packagerTasks.PackagerTasks_saveComponent(ObjectHandles.getHandle(component));
            }
        };
        // getResult is read immediately after run returns, so the returned value is whatever
        // execute had stored in result by then.
        task.run();
        return (Boolean) task.getResult();
    }
    
    /**
     * Same save as saveComponent, but built as a TaskAction bound to the listener and started
     * through showTask. Nothing is returned here, so a caller that needs the outcome has to take
     * it from the TaskAction and listener rather than from this method.
     */
    public static void saveComponentWithListener(final Component component,
    		TaskAction.ResultCallback listener) {
        
        TaskAction task = new TaskAction(listener) {
        	@Override
        	public void runPackaging() {
        		// Stores the packager answer in the TaskAction's result field, just as execute
        		// does in the AsyncDialogTask variant.
        		result = packagerTasks.PackagerTasks_saveComponent(ObjectHandles.getHandle(component));
        	}
        	
			@Override
			public String getDescription() {
				// Text the task gives about itself; it speaks of the previously opened filename
				// because no path is passed to the packager, only the component handle.
				return "Save a component to the previously opened filename.";
			}
        };
        
        showTask(task);
    }
    
    /**
     * Archives the component to location and returns the packager answer cast to Integer, the only
     * numeric result in this class; an answer of any other non-null type would raise
     * ClassCastException at the cast.
     */
    public static Integer archiveComponent(final Component component,
            final String location) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                // The last two arguments are fixed literals, false and an empty string, and
                // archiveComponentWithListener passes the same pair, so both archive paths use
                // identical settings and differ only in how they run and report.
                result = packagerTasks.PackagerTasks_archiveComponent(ObjectHandles.getHandle(component),
                		location,
                        false,
                        "");
            }
        };
        task.run();
        return (Integer) task.getResult();
    }
    
    /**
     * Same archive call as archiveComponent, run under a ProgressDialog with a callback and no
     * return value. If the fixed arguments change in one of the two methods, change them in the
     * other too, or the two archive paths will diverge.
     */
    public static void archiveComponentWithListener(final Component component,
            final String location,
    		TaskAction.ResultCallback listener) {
        
        TaskAction task = new TaskAction(listener) {
        	@Override
        	public void runPackaging() {
                result = packagerTasks.PackagerTasks_archiveComponent(ObjectHandles.getHandle(component),
                		location,
                        false,
                        ""); 
        	}
        	
			@Override
			public String getDescription() {
				// Short description shown for this task; unlike the save description it does not
				// mention the target, although location is passed to the packager.
				return "Archive core.";
			}
        };
        
        showTask(task);
    }

    /**
     * Pattern shared by every add method below: the parent handle and a name go to the packager,
     * and the returned value is wrapped inside execute in a new data object built with false as
     * its second argument. The caller therefore receives a fresh wrapper on each call, even when
     * asking for a name that may already exist.
     */
    public static UserParameter addUserParameter(final Component component, final String nameToGet) {
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new UserParameter(packagerTasks.PackagerTasks_addUserParameter(
                        ObjectHandles.getHandle(component),
                        nameToGet),
                        false);
            }
        };
        task.run();
        return (UserParameter) task.getResult();
    }

    /**
     * Bus interfaces hang off the component, the same parent used here for user parameters,
     * address spaces, memory maps, license keys and file groups; removeBusInterface and
     * removeBusInterfaces undo this by name.
     */
    public static BusInterface addBusInterface(final Component component,
            final String nameToGet) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new BusInterface(packagerTasks.PackagerTasks_addBusInterface(
                        ObjectHandles.getHandle(component),
                        nameToGet),
                        false);
            }
        };
        task.run();
        return (BusInterface) task.getResult();
    }

    /**
     * Address spaces are created under the component; segments and address space parameters are
     * then added under the AddressSpace object this returns.
     */
    public static AddressSpace addAddressSpace(
    		final Component component, final String nameToGet) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new AddressSpace(packagerTasks.PackagerTasks_addAddressSpace(
                        ObjectHandles.getHandle(component),
                        nameToGet),
                        false);
            }
        };
        
        task.run();
        return (AddressSpace) task.getResult();
    }

    /**
     * Memory maps are added under the component by name and removed with removeMemoryMap using
     * that same name.
     */
    public static MemoryMap addMemoryMap(
    		final Component component, final String nameToGet) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new MemoryMap(packagerTasks.PackagerTasks_addMemoryMap(
                        ObjectHandles.getHandle(component),
                        nameToGet),
                        false);
            }
        };
        task.run();
        return (MemoryMap) task.getResult();
    }

    /**
     * Register parameters are keyed by the register's handle, not the component's, so the caller
     * must already hold a Register, for example one returned by addRegister.
     */
    public static RegisterParameter addRegisterParameter(
    		final Register register, final String nameToGet) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new RegisterParameter(packagerTasks.PackagerTasks_addRegisterParameter(
                                    ObjectHandles.getHandle(register),
                                    nameToGet),
                                    false);
            }
        };
        task.run();
        return (RegisterParameter) task.getResult();
    }

    /**
     * Pattern shared by the remove methods: parent handle plus name go to the packager, and the
     * answer is cast to Boolean without inspection, so deciding what a false or null answer means
     * is left to the caller.
     */
    public static Boolean removeRegisterParameter(
    		final Register register, final String nameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeRegisterParameter(
                        ObjectHandles.getHandle(register),
                        nameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Address block parameters attach to an AddressBlock handle; the matching removal is
     * removeAddressBlockParameter with the same block and name.
     */
    public static AddressBlockParameter addAddressBlockParameter(
    		final AddressBlock addressBlock, final String nameToGet) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new AddressBlockParameter(packagerTasks.PackagerTasks_addAddressBlockParameter(
                        ObjectHandles.getHandle(addressBlock),
                        nameToGet),
                        false);
            }
        };
        task.run();
        return (AddressBlockParameter) task.getResult();
    }

    /**
     * Removal counterpart of addAddressBlockParameter, keyed by the same block handle and
     * parameter name.
     */
    public static Boolean removeAddressBlockParameter(
    		final AddressBlock addressBlock, final String nameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeAddressBlockParameter(
                        ObjectHandles.getHandle(addressBlock),
                        nameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Parameters here live under an AddressSpace, so the space must come from addAddressSpace or
     * another source of AddressSpace objects first.
     */
    public static AddressSpaceParameter addAddressSpaceParameter(
    		final AddressSpace addressSpace, final String nameToGet) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new AddressSpaceParameter(packagerTasks.PackagerTasks_addAddressSpaceParameter(
                                   ObjectHandles.getHandle(addressSpace),
                                   nameToGet),
                               false);
            }
        };
        task.run();
        return (AddressSpaceParameter) task.getResult();
    }

    /**
     * Removal counterpart of addAddressSpaceParameter; only the name identifies which parameter is
     * removed.
     */
    public static Boolean removeAddressSpaceParameter(
    		final AddressSpace addressSpace, final String nameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeAddressSpaceParameter(
                        ObjectHandles.getHandle(addressSpace),
                        nameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Segments are children of an address space, not of the component, so the address space handle
     * is the parent passed to the packager.
     */
    public static Segment addSegment(
    		final AddressSpace addressSpace, final String nameToGet) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new Segment(packagerTasks.PackagerTasks_addSegment(
                        ObjectHandles.getHandle(addressSpace),
                        nameToGet),
                        false);
            }
        };
        task.run();
        return (Segment) task.getResult();
    }

    /**
     * Removes a segment by name from the given address space; the same name used in addSegment
     * identifies it.
     */
    public static Boolean removeSegment(
    		final AddressSpace addressSpace, final String nameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeSegment(
                        ObjectHandles.getHandle(addressSpace),
                        nameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Registers are created under an address block handle; their parameters are then managed
     * through addRegisterParameter and removeRegisterParameter on the returned Register.
     */
    public static Register addRegister(
    		final AddressBlock addressBlock, final String nameToGet) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new Register(packagerTasks.PackagerTasks_addRegister(
                        ObjectHandles.getHandle(addressBlock),
                        nameToGet),
                        false);
            }
        };
        task.run();
        return (Register) task.getResult();
    }

    /**
     * Removes a register by name from the address block that holds it.
     */
    public static Boolean removeRegister(
    		final AddressBlock addressBlock, final String nameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeRegister(
                        ObjectHandles.getHandle(addressBlock),
                        nameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Subcores attach to a FileGroup, not to the component, so the group handle is the parent
     * here.
     */
    public static Subcore addSubcore(
    		final FileGroup fileGroup, final String nameToGet) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new Subcore(packagerTasks.PackagerTasks_addSubcore(
                        ObjectHandles.getHandle(fileGroup),
                        nameToGet),
                        false);
            }
        };
        task.run();
        return (Subcore) task.getResult();
    }

    /**
     * Removes a subcore by name from the given file group.
     */
    public static Boolean removeSubcore(
    		final FileGroup fileGroup, final String nameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeSubcore(
                        ObjectHandles.getHandle(fileGroup),
                        nameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * License keys are added under the component and returned wrapped as LicenseKey;
     * removeLicenseKey removes them by name.
     */
    public static LicenseKey addLicenseKey(
    		final Component component, final String nameToGet) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new LicenseKey(packagerTasks.PackagerTasks_addLicenseKey(
                        ObjectHandles.getHandle(component),
                        nameToGet),
                        false);
            }
        };
        task.run();
        return (LicenseKey) task.getResult();
    }

    /**
     * The only add method with a third argument: fileFunction is passed to the packager unchanged,
     * right after the group name.
     */
    public static FileGroup addFileGroup(
    		final Component component, 
    		final String nameToGet,
    		final String fileFunction) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new FileGroup(packagerTasks.PackagerTasks_addFileGroup(
                        ObjectHandles.getHandle(component),
                        nameToGet,
                        fileFunction),
                        false);
            }
        };
        task.run();
        return (FileGroup) task.getResult();
    }

    /**
     * Files are identified by path rather than by name; removeFile also takes a path, so the same
     * string that added a file is the one to pass when removing it.
     */
    public static FileItem addFile(
    		final FileGroup fileGroup, final String filePath) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new FileItem(packagerTasks.PackagerTasks_addFile(
                        ObjectHandles.getHandle(fileGroup),
                        filePath),
                        false);
            }
        };
        task.run();
        return (FileItem) task.getResult();
    }

    /**
     * Bus parameters belong to a BusInterface handle, so the interface must exist before
     * parameters can be added to it.
     */
    public static BusParameter addBusParameter(
    		final BusInterface busInterface, final String nameToGet) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new BusParameter(packagerTasks.PackagerTasks_addBusParameter(
                        ObjectHandles.getHandle(busInterface),
                        nameToGet),
                        false);
            }
        };
        task.run();
        return (BusParameter) task.getResult();
    }

    /**
     * Port maps are keyed by the physical port string passed here, and removePortMap takes a
     * string of the same kind to remove one.
     */
    public static PortMap addPortMap(
    		final BusInterface busInterface, final String physicalPort) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new PortMap(packagerTasks.PackagerTasks_addPortMap(
                        ObjectHandles.getHandle(busInterface),
                        physicalPort),
                        false);
            }
        };
        task.run();
        return (PortMap) task.getResult();
    }

    /**
     * Always passes true for refreshDrawer; callers that want the removal without that flag call
     * removePortWithFlag directly.
     */
    public static Boolean removePort(
    		Component component, final String nameToRemove) {
    	return removePortWithFlag(component, nameToRemove, true);
    }

    /**
     * The only AsyncDialogTask in this class started with runTask instead of run, forwarding
     * refreshDrawer to it. The final local copy lets the anonymous task capture the component,
     * because the parameter itself is not declared final.
     */
    public static Boolean removePortWithFlag(Component component,
    		final String nameToRemove, boolean refreshDrawer) {
        final Component updatedComponent = component;
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removePort(
                        ObjectHandles.getHandle(updatedComponent),
                        nameToRemove);
            }
        };
        task.runTask(refreshDrawer);
        return (Boolean) task.getResult();
    }

    /**
     * Removes several interfaces from one component inside a single task, keyed by each item's
     * getName value; the list may hold any NamedItem subtype, and the component handle is looked
     * up again for each item.
     */
    public static Boolean removeBusInterfaces(
    		final Component component, 
    		final ArrayList<? extends NamedItem> interfacesToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                // Every interface in the list is attempted. The returned Boolean is true only if
                // every removal succeeded. An empty list counts as success.
                boolean allRemoved = true;
                for (NamedItem interfaseToRemove : interfacesToRemove) {
                    Object removed = packagerTasks.PackagerTasks_removeBusInterface(
                                 ObjectHandles.getHandle(component),
                                 interfaseToRemove.getName());
                    // Boolean.TRUE.equals treats a null or non-Boolean answer as failure instead
                    // of throwing. Example: answers true, null, true give a final result of false.
                    if (!Boolean.TRUE.equals(removed)) {
                        allRemoved = false;
                    }
                }
                result = allRemoved;
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Single-name form of removeBusInterfaces; unlike the list form it casts the raw answer, so an
     * answer that is not a Boolean raises ClassCastException rather than counting as false.
     */
    public static Boolean removeBusInterface(
    		final Component component, final String nameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeBusInterface(
                        ObjectHandles.getHandle(component),
                        nameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Removes an address space by name from the component; its segments and parameters are reached
     * only through the AddressSpace object, so this call takes the name alone.
     */
    public static Boolean removeAddressSpace(
    		final Component component, final String nameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeAddressSpace(
                        ObjectHandles.getHandle(component),
                        nameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Removes a memory map by the name it was added with in addMemoryMap.
     */
    public static Boolean removeMemoryMap(
    		final Component component, final String nameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeMemoryMap(
                        ObjectHandles.getHandle(component),
                        nameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Removes a license key by the name it was added with in addLicenseKey.
     */
    public static Boolean removeLicenseKey(
    		final Component component, final String nameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeLicenseKey(
                        ObjectHandles.getHandle(component),
                        nameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Keyed by a family name; there is no matching add method in this class, so the name comes
     * from elsewhere.
     */
    public static Boolean removeSupportedFamily(
    		final Component component, final String familyNameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeSupportedFamily(
                        ObjectHandles.getHandle(component),
                        familyNameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Removes by parameter name from the component's user parameters, the ones added through
     * addUserParameter or produced by inferUserParameters.
     */
    public static Boolean removeUserParameter(
    		final Component component, final String parameterNameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeUserParameter(
                        ObjectHandles.getHandle(component),
                        parameterNameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Removes a single HDL parameter by name, a separate packager call from removeUserParameter;
     * removeAllHdlParameters clears them all at once.
     */
    public static Boolean removeHdlParameter(
    		final Component component, final String parameterNameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeHdlParameter(
                        ObjectHandles.getHandle(component),
                        parameterNameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Removes a whole file group by name from the component, a separate call from removeFile,
     * which takes a single path within one group.
     */
    public static Boolean removeFileGroup(
    		final Component component, final String groupNameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeFileGroup(
                        ObjectHandles.getHandle(component),
                        groupNameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Path-keyed removal from one file group; removeAllFiles clears the group in a single call
     * instead.
     */
    public static Boolean removeFile(
    		final FileGroup fileGroup, final String filePathToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeFile(
                        ObjectHandles.getHandle(fileGroup),
                        filePathToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Removes the port map keyed by the given physical string from the bus interface.
     */
    public static Boolean removePortMap(
    		final BusInterface busInterface, final String physicalMapToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removePortMap(
                        ObjectHandles.getHandle(busInterface),
                        physicalMapToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Removes a bus parameter by name from the given interface.
     */
    public static Boolean removeBusParameter(
    		final BusInterface busInterface, final String nameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeBusParameter(
                        ObjectHandles.getHandle(busInterface),
                        nameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Clears all ports with one packager call rather than looping over removePort, and starts with
     * run rather than runTask, so no refreshDrawer choice is passed.
     */
    public static Boolean removeAllPort(Component component) {
        final Component updatedComponent = component;
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeAllPort(ObjectHandles.getHandle(updatedComponent));
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    public static Boolean removeAllHdlParameters(Component component) {
        final Component updatedComponent = component;
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                // The second argument is a fixed true for every call made from this class; callers
                // cannot change it through this method.
                result = packagerTasks.PackagerTasks_removeAllHdlParameter(ObjectHandles.getHandle(updatedComponent),
                         true);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Empties the file group through one packager call; the group itself stays and can still
     * receive addFile calls.
     */
    public static Boolean removeAllFiles(FileGroup fileGroup) {
        final FileGroup updatedFileGroup = fileGroup;
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeAllFile(ObjectHandles.getHandle(updatedFileGroup));
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Argument order matters: the source handle goes first and the target handle second, so
     * swapping the two parameters at a call site swaps which group the packager treats as source.
     */
    public static Boolean copyFileContents(
            final FileGroup source, final FileGroup target) {

        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_copyContentsFrom(
                                            ObjectHandles.getHandle(source),
                                            ObjectHandles.getHandle(target));
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Same source-then-target order as copyFileContents, here for the ports of two abstraction
     * definitions.
     */
    public static Boolean copyDefinitionPorts(
    		final AbstractionDefinition source, final AbstractionDefinition target) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_copyDefinitionPortsFrom(
                        ObjectHandles.getHandle(source),
                        ObjectHandles.getHandle(target));
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Abstraction ports are added by name under an AbstractionDefinition handle and wrapped as
     * BusAbstractionPort.
     */
    public static BusAbstractionPort addBusAbstractionPort(
    		final AbstractionDefinition definition, final String portNameToGet) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new BusAbstractionPort(packagerTasks.PackagerTasks_addBusAbstractionPort(
                        ObjectHandles.getHandle(definition),
                        portNameToGet),
                        false);
            }
        };
        task.run();
        return (BusAbstractionPort) task.getResult();
    }

    /**
     * Removal counterpart of addBusAbstractionPort, keyed by the same definition and port name.
     */
    public static Boolean removeBusAbstractionPort(
            final AbstractionDefinition definition, final String portNameToRemove) {

        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeBusAbstractionPort(
                        ObjectHandles.getHandle(definition),
                                   portNameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Parameter abstractions belong to a ParameterDefinition, which the caller can get from
     * createParameterDefinition or openParameterDefinition.
     */
    public static ParameterAbstraction addParameterAbstraction(final ParameterDefinition parameterDefinition, final String nameToGet) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new ParameterAbstraction(
                        packagerTasks.PackagerTasks_addParameterAbstraction(ObjectHandles.getHandle(
                                                                                parameterDefinition),
                                                                            nameToGet),
                        false);
            }
        };
        task.run();
        return (ParameterAbstraction) task.getResult();
    }
    
    /**
     * Removes a parameter abstraction by name from the given parameter definition.
     */
    public static Boolean removeParameterAbstraction(final ParameterDefinition parameterDefinition, final String nameToRemove) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_removeParameterAbstraction(ObjectHandles.getHandle(
                                                                                    parameterDefinition),
                                                                                nameToRemove);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }
        
    /**
     * Takes only the component handle; the packager works out which user parameters to add, and
     * the caller gets back only the Boolean answer, not the parameters themselves.
     */
    public static Boolean inferUserParameters(final Component component) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_inferUserParameters(ObjectHandles.getHandle(component));
            }
        };
        
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Looks up by catalog name instead of by handle and wraps whatever the packager returns in a
     * new Component, so the result is built even before any component has been handed to this
     * class.
     */
    public static Component currentCore(
    		final String catalogName) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new Component(packagerTasks.PackagerTasks_currentCore(catalogName), false);
            }
        };
        task.run();
        return (Component) task.getResult();            
    }
    
    /**
     * overwriteExisting is unboxed with booleanValue inside execute, so a null Boolean raises
     * NullPointerException while the task runs, not at this call.
     */
    public static Component createComponent(final String vendor,
                                                           final String name,
                                                           final String library,
                                                           final String version,
                                                           final Boolean overwriteExisting) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new Component(packagerTasks.PackagerTasks_createComponent(vendor,
                				name,
                                library,
                                version,
                                overwriteExisting.booleanValue()),
                                false);
            }
        };
        task.run();
        return (Component) task.getResult();
    }

    public static ParameterDefinition createParameterDefinition(final String vendor,
                                                                         final String name,
                                                                         final String library,
                                                                         final String version,
                                                                         final Boolean overwriteExisting) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                // Passes overwriteExisting as the Boolean object, unlike createComponent, which
                // unboxes it explicitly first.
                result = new ParameterDefinition(packagerTasks.PackagerTasks_createParameterDefinition(vendor,
                        name,
                        library,
                        version,
                        overwriteExisting),
                        false);
            }
        };
        task.run();
        return (ParameterDefinition) task.getResult();
    }

    /**
     * Opens a bus definition from a file name rather than a handle; as in createComponent,
     * overwriteExisting is unboxed inside execute, so it must not be null.
     */
    public static BusDefinition openBusDefinition(
    		final String fileNameToOpen,
    		final Boolean overwriteExisting) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new BusDefinition(packagerTasks.PackagerTasks_openBusDefinition(
                        fileNameToOpen, overwriteExisting.booleanValue()),
                        false);
            }
        };
        task.run();
        return (BusDefinition) task.getResult();
    }

    /**
     * Like openBusDefinition but for parameter definitions, and it passes overwriteExisting as the
     * Boolean object instead of calling booleanValue.
     */
    public static ParameterDefinition openParameterDefinition(
    		final String fileToOpen,
    		final Boolean overwriteExisting) {
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = new ParameterDefinition(
                        packagerTasks.PackagerTasks_openParameterDefinition(fileToOpen,
                                overwriteExisting),
                        false);
            }
        };
        task.run();
        return (ParameterDefinition) task.getResult();
    }

    /**
     * Saves through the bus definition's handle; no file name is passed, so where it is written is
     * decided by the packager.
     */
    public static Boolean saveBusDefinition(
    		final BusDefinition busDefinition) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_saveBusDefinition(ObjectHandles.getHandle(busDefinition));
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Same handle-only save as saveBusDefinition, for an abstraction definition.
     */
    public static Boolean saveAbstractionDefinition(
    		final AbstractionDefinition definition) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_saveAbstractionDefinition(ObjectHandles.getHandle(definition));
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Handle-only save for a parameter definition, the counterpart of createParameterDefinition
     * and openParameterDefinition.
     */
    public static Boolean saveParameterDefinition(
    		final ParameterDefinition parameterDefinition) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_saveParameterDefinition(ObjectHandles.getHandle(
                                                                                 parameterDefinition));
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

   
    /**
     * Unload methods take a name string, not a handle, so they can be called without holding the
     * data object.
     */
    public static Boolean unloadComponent(final String componentToUnload) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_unloadComponent(componentToUnload);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Makes the named component the one the packager edits.
     */
    public static Boolean activateComponent(final String componentToActivate) {
        
        // Like unloadComponent and releaseComponent, this passes only the name; the Boolean cast
        // expects the packager answer to be a Boolean.
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                // The component is chosen by name alone, with no handle lookup through
                // ObjectHandles.
                result = packagerTasks.PackagerTasks_activateComponent(componentToActivate);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Lets go of the named component when its packager view closes.
     */
    public static Boolean releaseComponent(final String componentToRelease) {
        
        // Built the same way as activateComponent; the two differ only in which packager call they
        // make.
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                // Name-only call, so a name that matches no loaded component is left to the
                // packager to report through its answer.
                result = packagerTasks.PackagerTasks_releaseComponent(componentToRelease);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Unloads a bus definition by name, the string counterpart of openBusDefinition's file-based
     * load.
     */
    public static Boolean unloadBusDefinition(
            final String busDefinitionToUnload) {

        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_unloadBusDefinition(busDefinitionToUnload);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Unloads an abstraction definition by name; no handle is needed.
     */
    public static Boolean unloadAbstractionDefinition(
            final String definitionToUnload) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_unloadAbstractionDefinition(definitionToUnload);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * Unloads a parameter definition by name, the string-keyed counterpart of
     * createParameterDefinition and openParameterDefinition.
     */
    public static Boolean unloadParameterDefinition(
    		final String parameterDefinitionToUnload) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_unloadParameterDefinition(parameterDefinitionToUnload);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

    /**
     * updateCurrentDocs is passed as the Boolean object together with the component handle, and
     * the packager answer comes back cast to Boolean.
     */
    public static Boolean updateDocsFilegroup(
    		final Component component, final Boolean updateCurrentDocs) {
        
        AsyncDialogTask task = new AsyncDialogTask() {
            @Override
            public void execute() {
                result = packagerTasks.PackagerTasks_updateDocsFilegroup(ObjectHandles.getHandle(component),
                                                                         updateCurrentDocs);
            }
        };
        task.run();
        return (Boolean) task.getResult();
    }

}
