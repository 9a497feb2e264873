/*
 * Lets the user open a block design from the project's source files. isAvailable scans the
 * simulation, design and block file sets for an enabled block-design file with a composite
 * extension. run builds one menu item per enabled file through buildMenuItems; a single item is
 * opened at once, and otherwise the items go into a popup at the mouse pointer. Every item opens
 * its file through OpenDesignAction.openDesign. upgradeAndRegenerate is a separate static helper
 * that upgrades outdated IP and regenerates the layout of a block design view.
 */
package ui.views.commands;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.addr.DesignFilter;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.MainViewManager;
import ui.views.fileset.OpenDesignAction;
import ui.views.messages.MessageDialogBase;
import ui.views.messages2.MessageView;
import ui.views.systembuilder.BlockDesignView;
import ui.e.icon.Icons;

public class OpenBlockDesignAction extends ProjectAwareCommand {
    public OpenBlockDesignAction(ProjectDesignWindow projectView) {
        super(projectView);
    }

    @Override
    protected boolean isAvailable() {
        // Returns true at the first enabled block-design file found and false if none of the three
        // file-set kinds holds one.
        Iterator itSet = project.getDesigns().getFileSets().iterator();

        while(itSet.hasNext()) {
            FileSet fileSet = (FileSet)itSet.next();
            if (fileSet.getFileSetType().isSimulationSources() || fileSet.getFileSetType().isDesignSources() || fileSet.getFileSetType().isBlockSources()) {
                SrcFileIter srcIt = fileSet.getSrcFileIterator();

                while(srcIt.hasNext()) {
                    SrcFile srcFile = srcIt.nextFile();
                    if (srcFile.hasCompositeExtension() && srcFile.getFileType().isBlockDesign()) {
                        if (srcFile.isEnabled()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean isVisibleDefault() {
        return !AppEnvironment.isVivadoLab();
    }

    @Override
    public String getHandlerName() {
        return "OpenBlockDesign";
    }

    /**
     * Returns an empty list when the main view has no project; otherwise one item per enabled file
     * that the block design manager's DesignFilter does not exclude.
     */
    public static Collection<ResourceMenuItem> buildMenuItems(final MainViewManager mainView) {
        ArrayList menuItems = new ArrayList();
        if (mainView.getProject() == null) {
            return menuItems;
        } else {
            ArrayList enabledSources = mainView.getProject().getDesigns().getAllEnabledFiles();
            // Without a block design manager there is no filter, and every enabled file gets an
            // item.
            DesignFilter addrView = mainView.getProject().getBdMgr() != null ? mainView.getProject().getBdMgr().getDesignFilter() : null;
            Iterator pos = enabledSources.iterator();

            while(pos.hasNext()) {
                SrcFile srcFile = (SrcFile)pos.next();
                if (srcFile.isEnabled()) {
                    if (addrView == null || !addrView.excludes(srcFile)) {
                        ResourceMenuItem menuItem = new ResourceMenuItem(srcFile.getName(), Icons.RSB_SYSTEM, (Resource2)null);
                        // Items are built disabled while a task is running, so nothing can be
                        // opened during it; the state is fixed when the menu is built.
                        menuItem.setEnabled(!AppEnvironment.isTaskRunning());
                        menuItem.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                OpenDesignAction.openDesign(mainView, srcFile);
                            }
                        });
                        menuItems.add(menuItem);
                    }
                }
            }

            return menuItems;
        }
    }

    /**
     * Same as buildMenuItems but for a caller-given list and with no DesignFilter check; only
     * isEnabled files are kept, and a missing project still gives an empty list.
     */
    public static Collection<ResourceMenuItem> buildMenuItemsFor(final MainViewManager mainView, ArrayList<SrcFile> enabledSources) {
        ArrayList menuItems = new ArrayList();
        if (mainView.getProject() == null) {
            return menuItems;
        } else {
            Iterator srcIt = enabledSources.iterator();

            while(srcIt.hasNext()) {
                final SrcFile srcFile = (SrcFile)srcIt.next();
                if (srcFile.isEnabled()) {
                    ResourceMenuItem menuItem = new ResourceMenuItem(srcFile.getName(), Icons.RSB_SYSTEM, (Resource2)null);
                    menuItem.setEnabled(!AppEnvironment.isTaskRunning());
                    menuItem.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            OpenDesignAction.openDesign(mainView, srcFile);
                        }
                    });
                    menuItems.add(menuItem);
                }
            }

            return menuItems;
        }
    }

    @Override
    protected void run() {
        Collection menuItems = buildMenuItems(super.projectView.getMainView());
        // One item is opened directly by calling its first action listener with a null event,
        // which works because each item's listener ignores the event.
        if (menuItems.size() == 1) {
            ((ResourceMenuItem)menuItems.iterator().next()).getActionListeners()[0].actionPerformed((ActionEvent)null);
        } else {
            JPopupMenu menu = new ResourcePopupMenu();
            Iterator pos = menuItems.iterator();

            while(pos.hasNext()) {
                ResourceMenuItem menuItem = (ResourceMenuItem)pos.next();
                menu.add(menuItem);
            }

            // The pointer's screen position is converted to view coordinates and the popup is
            // placed 10 pixels right and below it.
            Point p = MouseInfo.getPointerInfo().getLocation();
            SwingUtilities.convertPointFromScreen(p, super.projectView.getViewComponent());
            menu.show(super.projectView.getViewComponent(), p.x + 10, p.y + 10);
        }

    }

    /**
     * The six booleans go to applySeverityFilters on the message view, when there is one, before
     * any IP work starts.
     */
    public static void upgradeAndRegenerate(ProjectDesignWindow designView) {
        MessageView msgView = designView.getMainView().getMessageView();
        if (msgView != null) {
            msgView.applySeverityFilters(true, true, false, false, false, false);
        }

        // Only block design views get the IP upgrade and layout regeneration; for any other window
        // only the message filter is changed.
        if (designView instanceof BlockDesignView) {
            final BlockDesignView bdView = (BlockDesignView)designView;
            // The upgrade task is created only when the design reports at least one outdated IP,
            // and it runs "upgrade_ip [get_ips]" through Tcl with a visible progress bar.
            if (bdView.getBlockDesign().getOutdatedIpCount() > 0) {
                MessageDialogBase task = new MessageDialogBase(designView) {
                    @Override
                    public String getTitle() {
                        return "Upgrade IP";
                    }

                    @Override
                    public String getProgressMessage() {
                        return "Upgrading IPs...";
                    }

                    @Override
                    public void moveSources() {
                        TclCommandManager.getInstance().eval("upgrade_ip [get_ips]");
                    }

                    @Override
                    public boolean isProgressVisible() {
                        return true;
                    }
                };
                new ProgressDialog(designView.getWindowFrame(), task).start();
            }

            // The regenerate-layout command runs only when the view reports it as executable,
            // whether or not an upgrade was started.
            CommandHandler regenerateCmd = bdView.getCommand(CommandId.REGENERATE_LAYOUT);
            if (regenerateCmd.isExecutable()) {
                regenerateCmd.execute();
            }
        }

    }

}
