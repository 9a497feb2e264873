/*
 * Edits the DCI cascades of the I/O banks in the floorplan session of a device view through two
 * command handlers. AddCascadeCommand fixes its master and banks when it is built and passes them
 * to CascadeUtils.moveBanks. RemoveBanksCommand reads the IOBank objects in the session's
 * selection each time it is checked or run. For every cascade the selection changes, it sends one
 * Tcl set_property DCI_CASCADE command through TclCommandManager. Both commands fetch the session
 * from the view at call time and are unavailable while the view has none.
 */
package ui.views;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.device.iobank.IOBank;
import ui.data.iconstr.CascadeUtils;
import ui.frmwork.cmd.CommandHandler;

/**
 * Commands of the device constraints view that edit DCI cascades of I/O banks.
 */
public final class CmdHandler {

    private CmdHandler() {
    }

    /**
     * Makes the banks slaves of the master, taking them out of any cascade they were in.
     */
    public static class AddCascadeCommand extends CommandHandler {

        private final FloorplanView deviceView;
        private final IOBank master;
        private final List<IOBank> banks;

        public AddCascadeCommand(FloorplanView deviceView, IOBank master, List<IOBank> banks) {
            super(deviceView);
            this.deviceView = deviceView;
            this.master = master;
            // The caller's list is copied, so later changes to it do not change the banks this
            // command moves.
            this.banks = new ArrayList<IOBank>(banks);
        }

        @Override
        protected boolean isAvailable() {
            return master != null && !banks.isEmpty() && deviceView.getFloorplanSession() != null;
        }

        @Override
        protected void run() {
            // The session is fetched again here rather than kept from the constructor.
            CascadeUtils.moveBanks(deviceView.getFloorplanSession(), master, banks, false);
        }

        @Override
        public String getHandlerName() {
            return "AddDciCascade";
        }
    }

    /**
     * Takes the selected banks out of their cascades. A selected master breaks up its cascade.
     */
    public static class RemoveBanksCommand extends CommandHandler {

        private final FloorplanView deviceView;

        public RemoveBanksCommand(FloorplanView deviceView) {
            super(deviceView);
            this.deviceView = deviceView;
        }

        /**
         * Returns a new list each call, and an empty one without a session, so callers can use
         * contains on it directly.
         */
        private List<IOBank> getSelectedBanks() {
            FloorplanSession session = deviceView.getFloorplanSession();
            if (session == null) {
                return new ArrayList<IOBank>();
            }
            return new ArrayList<IOBank>(session.getSelection().getObjectsOf(IOBank.class));
        }

        @Override
        protected boolean isAvailable() {
            FloorplanSession session = deviceView.getFloorplanSession();
            if (session == null) {
                return false;
            }
            // True as soon as one selected bank is a master or a slave of some cascade; a
            // selection of banks that belong to no cascade leaves the command unavailable.
            Collection<IOBank> selected = getSelectedBanks();
            for (IOBank master : CascadeUtils.getMasters(session)) {
                if (selected.contains(master)) {
                    return true;
                }
                for (IOBank slave : CascadeUtils.getSlavesOf(session, master)) {
                    if (selected.contains(slave)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        protected void run() {
            FloorplanSession session = deviceView.getFloorplanSession();
            List<IOBank> selected = getSelectedBanks();
            // A selected master empties its whole slave list. Otherwise removeAll drops the
            // selected slaves, and a false result means this cascade is untouched and no command
            // is sent. Example: master M with slaves A B C and selection {B} gives the list A C.
            for (IOBank master : CascadeUtils.getMasters(session)) {
                List<IOBank> slaves = CascadeUtils.getSlavesOf(session, master);
                if (selected.contains(master)) {
                    slaves.clear();
                } else if (!slaves.removeAll(selected)) {
                    continue;
                }
                // The ids are joined with single spaces into a Tcl list, for example "A C". An
                // empty builder yields {}, which sets an empty cascade on the master.
                StringBuilder ids = new StringBuilder();
                for (IOBank slave : slaves) {
                    if (ids.length() > 0) {
                        ids.append(' ');
                    }
                    ids.append(slave.getId());
                }
                // One command per changed master, so a selection that spans several cascades
                // issues several commands.
                TclCommandManager.getInstance().evalAndPrint(
                    "set_property DCI_CASCADE {" + ids + "} [get_iobanks " + master.getId() + "]");
            }
        }

        @Override
        public String getHandlerName() {
            return "RemoveDciCascadeBanks";
        }
    }
}
