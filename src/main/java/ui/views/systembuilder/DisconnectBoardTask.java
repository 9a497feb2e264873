package ui.views.systembuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import ui.TclCommandManager;
import ui.data.addr.BrowserTree;
import ui.data.addr.ConnectionQuery;
import ui.data.addr.Pin;
import ui.data.addr.PinGroup;
import ui.data.addr.UriKeys;
import ui.data.common.TaskStatus;
import ui.frmwork.rsbcmdi;
import ui.utils.collections.tuples.Pair2;
import ui.views.messages.MessageDialogBase;

/**
 * Each ConnectionQuery maps to (instance, pin) pairs. An empty string in either position means
 * "all" for that position.
 */
public class DisconnectBoardTask extends MessageDialogBase
{
    private HashMap<ConnectionQuery, Vector<Pair2<String,String>>> interfaceParams;
    private BlockDesignView designContext;

    public DisconnectBoardTask(BlockDesignView context, HashMap<ConnectionQuery, Vector<Pair2<String,String>>> params)
    {
        this.interfaceParams = params;
        this.designContext = context;
    }

    @Override
    public void onCompleted(int status)
    {
        // The group is ended under the same size test used when it was begun in execute, so begin
        // and end always pair up. finishSourcing always pairs with startSourcing.
        if (interfaceParams.size() > 0)
        {
            TclCommandManager.getInstance().endCommandGroup();
        }
        TclCommandManager.getInstance().finishSourcing();

        if (taskListener != null)
        {
            // STATUS_DONE is reported whatever status was passed in.
            taskListener.taskEnded(TaskStatus.STATUS_DONE);
        }
    }


    @Override
    public String getProgressMessage()
    {
        return "Disconnecting board connection...";
    }

    @Override
    public String getDialogTitle()
    {
        return "Disconnect Board Part Interface";
    }

    @Override
    public boolean isModal()
    {
        return true;
    }

    @Override
    public void execute()
    {
        // Begin command mode to disconnect all selected items.
        TclCommandManager.getInstance().startSourcing();
        if (interfaceParams.size() > 0)
        {
            TclCommandManager.getInstance().beginCommandGroup();
        }


        // Collect all cells and pins so they can be disconnected in one batch.
        HashMap<String, Vector<String>> disconnectParams = new HashMap<String, Vector<String>>();
        for (Map.Entry<ConnectionQuery, Vector<Pair2<String, String>>> intfInfo : interfaceParams.entrySet())
        {
            ConnectionQuery connQry = intfInfo.getKey();
            for (Pair2<String,String> pinInstc : intfInfo.getValue())
            {
                collectParameters(connQry, pinInstc.getFirst(), pinInstc.getSecond(), disconnectParams);
            }
        }


        // Issue the disconnect command for each cell and pin.
        for (Map.Entry<String,Vector<String>> params : disconnectParams.entrySet())
        {
            String cell = params.getKey();
            for (String pin: params.getValue())
            {
                // One command is issued per (cell, pin), with the top module name read for each
                // call.
                rsbcmdi.HRSBTcCommands_applyBoardAutomation("", "", cell, pin, designContext.getBlockDesign().getDesignInfo().getTopModule().getName());
            }
        }
    }

    /**
     * Function to collect all the pins and associated cells to be disconnected
     * @param connQry The connection query info where selected pins from the board should connect
     * @param instanceName The name of cell on the block design canvas selected by the user
     * @param pinName The name of board pin selected for disconnect by the user
     * @param params The hashmap describing cell and pin name as key value pair.
     */
    private void collectParameters(
    		ConnectionQuery connQry, String instanceName,
    		String pinName, final HashMap<String, Vector<String>> params)
   {
       // Pairs attached to a null query contribute nothing.
       if(connQry == null)
       {
           return;
       }

       PinGroup pinGrp = connQry.getPinGroup();
       if(pinGrp.size() > 0)
       {
           BrowserTree nodesIt = pinGrp.iterator();
           while (nodesIt.hasNext()) // collect all pins
           {
               UriKeys node = nodesIt.next();
               
               // If an instance was selected, ignore all items that aren't from
               // that particular instance. Otherwise use all available cells.
               if(instanceName.isEmpty() || instanceName.equals(node.getFullName()))
               {
                   for (String assocPinName : node.getPinNames())
                   {
                       // For pin-level queries the block-design pin at instance/pinPath must exist
                       // and carry the requested name. Otherwise the associated pin name is
                       // compared directly.
                       if (connQry.isPinLevel())
                       {
                           if (! pinName.isEmpty())
                           {
                               Pin pinOnBD = designContext.getProjectBase().getBlockDesign().findPinByPath(node.getFullName() + "/" + node.getPinPath(assocPinName));
                               if (pinOnBD == null || !pinOnBD.getName().equals(pinName))
                               {
                                   continue;
                               }
                           }
                       }
                       else
                       {
                           if (! pinName.isEmpty() && !pinName.equals(assocPinName))
                           {
                               continue;
                           }
                       }

                       // Pins are appended without de-duplication. Two pairs that match the same
                       // pin list it, and disconnect it, twice.
                       if(params.containsKey(node.getFullName()))
                       {
                           params.get(node.getFullName()).add(assocPinName);
                       }
                       else
                       {
                           Vector<String> attachedPins = new Vector<String>();
                           attachedPins.add(assocPinName);
                           params.put(node.getFullName(), attachedPins);
                       }
                   }
               }
           }
       }
    }
}
