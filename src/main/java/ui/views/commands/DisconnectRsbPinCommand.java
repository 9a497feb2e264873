/*
 * Disconnects the selected block and external ports and interfaces from their nets and interface
 * connections, running the disconnects in a progress dialog. At the top level the selection is
 * used as is. Inside a hierarchy, the container's own pins and interface pins are swapped for its
 * block ports and bus endpoints. Each net or connection is checked, ports and endpoints are
 * grouped per net or connection, and the grouped disconnects run as a task. They are wrapped in
 * one Tcl command group when more than one call is made.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.bdcmd.BlockDesignCommands;
import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainer;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.data.common.filter.StringList;
import ui.dlg.base.ProgressDialog;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.SystemBuilderView;

public class DisconnectRsbPinCommand extends ProjectAwareCommand {
  public DisconnectRsbPinCommand(ProjectDesignWindow w) {
    super(w);    
  }

  @Override
  protected boolean isAvailable() {
    // && binds tighter than ||, so the command is enabled by a port with a net or an endpoint with
    // an interface connection.
    SelectableObject t = projectView.getProjectDataJ().getSelectedItem();
    return t != null && (
           t instanceof Port && ((Port)t).getNet() != null || 
           t instanceof Endpoint && ((Endpoint)t).getInterfaceConnection() != null);
  }

  @Override  
  public String getHandlerName() {
    return "DisconnectRSBPin";
  }

  @Override  
  protected void run() {
    BlockDesignView source = (BlockDesignView)projectView;
    if( !source.checkWritable() )
      return;
    ObjectType2[] objTypes = new ObjectType2[] {
        RsbObjectType.RSB_BLOCK_PORT,
        RsbObjectType.RSB_EXTERNAL_PORT, 
        RsbObjectType.RSB_EXTERNAL_INTERFACE, 
        RsbObjectType.RSB_BLOCK_INTERFACE 
    };
    final Collection objs = projectView.getProjectDataJ().getObjectsOfTypes(objTypes);
    if( objs.size() == 0 )
      return;
    Endpoint e;
    Port p;
    Net net;
    InterfaceConnection intf;
    // The maps are final because the anonymous task below reads them.
    final Map<Net,ArrayList<Port>> netMap = new HashMap<Net,ArrayList<Port>>();
    final Map<InterfaceConnection,ArrayList<Endpoint>> intfMap = new HashMap<InterfaceConnection,ArrayList<Endpoint>>();
    Collection disObjs = new ArrayList();
    BlockContainer currentContainer = projectView.getProjectBase().getBlockDesign().getRootContainer();
    if (projectView.getDesignPanel().getActiveView() instanceof SystemBuilderView) {
      currentContainer = ((SystemBuilderView) projectView.getDesignPanel().getActiveView()).getDesignModel();
    }
    // At the top level every selected object passes through unchanged.
    if (currentContainer.isTopLevel()) {
      disObjs.addAll(objs);
    } else {
      // In this branch, objects that are neither Pin nor BifPort are dropped, while the top-level
      // branch keeps all of them.
      for (Object o2 : objs) {
        SelectableObject obj = (SelectableObject) o2;
        if (obj instanceof Pin) {
          Pin pin = (Pin) obj;
          if (pin.getBlockName().equals(currentContainer.getHierName())) {
            // pin of the current container itself: use its block port instead
            disObjs.add(pin.getBlockPort());
          } else {
            disObjs.add(obj);
          }
        }
        if (obj instanceof BifPort) {
          BifPort bifPort = (BifPort) obj;
          if (bifPort.getBlockName().equals(currentContainer.getHierName())) {
            // interface of the current container itself: use its bus endpoint instead
            disObjs.add(bifPort.getBusEndpoint());
          } else {
            disObjs.add(obj);
          }
        }
      }
    }
    StringList msgs = new StringList();
    SelectableObject obj;
    Iterator iter = disObjs.iterator();
    while( iter.hasNext() ) {
      obj = (SelectableObject)iter.next();
      if( obj instanceof Port ) {
        p = (Port)obj;
        net = p.getNet();
        if( net != null ) {
          // Any failed check returns before the task is created, so nothing is disconnected.
          if( !projectView.getProjectBase().getBlockDesign().disconnectCheck(net, msgs) ) {
            StringBuilder b = new StringBuilder();
            b.append("Unable to disconnect pin '").append(p.getName()).append("' as it is part of an IP.");
            HOptionPane.showTranslated(projectView.getWindow(), b.toString(), "Disconnect Pin", JOptionPane.WARNING_MESSAGE);
            return;
          }
          ArrayList<Port> pinsOnNet;
          // Ports are grouped per net, so two ports on one net lead to a single disconnectNet call
          // listing both.
          if( netMap.containsKey(net) ) {
            pinsOnNet = netMap.get(net);
          } else {
            pinsOnNet = new ArrayList<Port>();
            netMap.put(net,pinsOnNet);
          }
          pinsOnNet.add(p);
        }
      } else if( obj instanceof Endpoint ) {
        e = (Endpoint)obj;
        intf = e.getInterfaceConnection();
        if( intf != null ) {
          if( !projectView.getProjectBase().getBlockDesign().disconnectCheck(intf, msgs) ) {
            StringBuilder b = new StringBuilder();
            b.append("Unable to disconnect pin '").append(e.getName()).append("' as it is part of an IP.");
            // This warning is titled with the product name, while the port case above uses
            // "Disconnect Pin".
            HOptionPane.showTranslated(projectView.getWindow(), b.toString(), AppEnvironment.getProductName(), JOptionPane.WARNING_MESSAGE);
            return;
          }
          ArrayList<Endpoint> pinsOnIntf;
          if( intfMap.containsKey(intf) ) {
            pinsOnIntf = intfMap.get(intf);
          } else {
            pinsOnIntf = new ArrayList<Endpoint>();
            intfMap.put(intf,pinsOnIntf);
          }
          pinsOnIntf.add(e);
        }
      }
    }
    
    // The group opens here, before the task is built, and closes at the end of performTask under
    // the same count test, so the two calls stay paired.
    if( netMap.size() + intfMap.size() > 1 ) {
      TclCommandManager.getInstance().beginCommandGroup();
    }
    MessageDialogBase t = new MessageDialogBase(projectView.getConsoleFrame()) {
      @Override
      public String getTitle() {
        return "Disconnect Pin";
      }
      @Override
      public String getStatusText() {
        return "Disconnecting ...";
      }
      @Override
      public void performTask() {
        // The base task behaviour runs before any disconnect.
        super.performTask();
        Net net;
        if( netMap.size() > 0 ) {
          for (Map.Entry<Net,ArrayList<Port>> entry : netMap.entrySet()) {
            net = entry.getKey();
            Collection<Port> ports = entry.getValue();        
            BlockDesignCommands.disconnectNet(project,projectView.getProjectBase().getBlockDesign(),net,ports);
          }
        }  
        InterfaceConnection intf;
        if( intfMap.size() > 0 ) {
          for (Map.Entry<InterfaceConnection,ArrayList<Endpoint>> entry : intfMap.entrySet()) {
            intf = entry.getKey();
            Collection<Endpoint> endpoints = entry.getValue();        
            BlockDesignCommands.disconnectIntfNet(project,projectView.getProjectBase().getBlockDesign(),intf,endpoints);
          }
        }
        if( netMap.size() + intfMap.size() > 1 ) {
          TclCommandManager.getInstance().endCommandGroup();
        }
      }
    };
    // The disconnects happen in performTask of the task handed to this dialog, not in run itself.
    new ProgressDialog(projectView.getWindow(),t).start();
  }  
}
