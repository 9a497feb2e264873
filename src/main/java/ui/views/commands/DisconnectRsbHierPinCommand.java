/*
 * Disconnects selected block pins and interface pins from their nets or interface connections when
 * those pins belong to a block other than the container in focus. run keeps the block ports and
 * bus endpoints that lie outside that container and are connected. It checks each net or
 * connection with the block design's disconnectCheck and groups ports per net and endpoints per
 * connection. It then issues one disconnect call per group, wrapping them in one Tcl command group
 * when there is more than one call.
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
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.Endpoint;
import ui.data.addr.InterfaceConnection;
import ui.data.addr.Net;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.data.common.filter.StringList;
import ui.utils.swing.HOptionPane;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.SystemBuilderView;

public class DisconnectRsbHierPinCommand extends ProjectAwareCommand {
  public DisconnectRsbHierPinCommand(BlockDesignView w) {
    super(w);    
  }

  @Override
  protected boolean isAvailable() {
    // Defaults to the root container. When the active view is a system builder view, its design
    // model is the container in focus instead.
    BlockContainer container = projectView.getProjectBase().getBlockDesign().getRootContainer();
    if (projectView.getDesignPanel().getActiveView() instanceof SystemBuilderView) {
      container = ((SystemBuilderView) projectView.getDesignPanel().getActiveView()).getDesignModel();
    }
    SelectableObject t = projectView.getProjectDataJ().getSelectedItem();
    // Only the single selected item is checked here: a pin qualifies when its block port exists,
    // lies outside the focused container and has a net.
    if( t instanceof Pin ) {
      BlockPort p = ((Pin)t).getBlockPort();
      if( p != null && !p.getParent().equals(container) ) {
        Net net = p.getNet();
        if( net != null ) {
          return true;
        }
      }
    } 
    // The same rule applies to interface pins, using the bus endpoint and its interface
    // connection.
    if( t instanceof BifPort ) {
      BusEndpoint e = ((BifPort)t).getBusEndpoint();
      if( e != null && !e.getParent().equals(container) ) {
        InterfaceConnection intf = e.getInterfaceConnection();
        if( intf != null ) {
          return true;
        }
      }
    }
    return false;
  }

  @Override  
  public String getHandlerName() {
    return "DisconnectRSBHierPin";
  }

  @Override  
  protected void run() {
    // The cast assumes projectView is a BlockDesignView, which the constructor's parameter type
    // ensures.
    BlockDesignView source = (BlockDesignView)projectView;
    if( !source.checkWritable() )
      return;
    BlockDesign bd = projectView.getProjectBase().getBlockDesign();
    // run acts on every selected block port and block interface, not only the one item that
    // isAvailable looked at.
    Collection objs = projectView.getProjectDataJ().getObjectsOfTypes(new ObjectType2[] {RsbObjectType.RSB_BLOCK_PORT, RsbObjectType.RSB_BLOCK_INTERFACE});
    if( objs.size() == 0 )
      return;
    Endpoint e;
    Port p;
    Net net;
    InterfaceConnection intf;
    Map<Net,ArrayList<Port>> netMap = new HashMap<Net,ArrayList<Port>>();
    Map<InterfaceConnection,ArrayList<Endpoint>> intfMap = new HashMap<InterfaceConnection,ArrayList<Endpoint>>();
    Collection disObjs = new ArrayList();
    BlockContainer currentContainer = bd.getRootContainer();
    if (projectView.getDesignPanel().getActiveView() instanceof SystemBuilderView) {
      currentContainer = ((SystemBuilderView) projectView.getDesignPanel().getActiveView()).getDesignModel();
    }

    // Stores the block port or bus endpoint rather than the pin itself, since those carry the net
    // or interface connection to be disconnected.
    for( Object o2 : objs ) {
      SelectableObject obj = (SelectableObject)o2;
      if( obj instanceof Pin ) {
        Pin pin = (Pin)obj;
        BlockPort port = pin.getBlockPort();
        if( port != null && !port.getParent().equals(currentContainer) ) {
          net = port.getNet();
          if( net != null ) {
            disObjs.add(port);
          }
        }
      } 
      if( obj instanceof BifPort ) {
        BifPort bifPort = (BifPort)obj;
        BusEndpoint busEndpoint = bifPort.getBusEndpoint();
        if( busEndpoint != null && !busEndpoint.getParent().equals(currentContainer) ) {
          InterfaceConnection intfConn = busEndpoint.getInterfaceConnection();
          if( intfConn != null ) {
            disObjs.add(busEndpoint);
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
          // Every check runs before any disconnect call, so the first failing check ends the
          // command with nothing disconnected.
          if( !projectView.getProjectBase().getBlockDesign().disconnectCheck(net, msgs) ) {
            StringBuilder b = new StringBuilder();
            b.append("Unable to disconnect pin '").append(p.getName()).append("' as it is part of an IP.");
            HOptionPane.showTranslated(projectView.getWindow(), b.toString(), "Disconnect Pin", JOptionPane.WARNING_MESSAGE);
            return;
          }
          ArrayList<Port> pinsOnNet;
          // Ports are grouped per net so each net gets one disconnectNet call with all of its
          // selected ports; for example, two ports on net A and one on net B give two calls.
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
            HOptionPane.showTranslated(projectView.getWindow(), b.toString(), "Disconnect Pin", JOptionPane.WARNING_MESSAGE);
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
    
    // The count is of calls, not objects: two nets, or one net and one connection, open a group,
    // while a single call runs ungrouped.
    if( netMap.size() + intfMap.size() > 1 ) {
      TclCommandManager.getInstance().beginCommandGroup();
    }
    if( netMap.size() > 0 ) {
      for (Map.Entry<Net,ArrayList<Port>> entry : netMap.entrySet()) {
        net = entry.getKey();
        Collection<Port> ports = entry.getValue();        
        BlockDesignCommands.disconnectNet(project,projectView.getProjectBase().getBlockDesign(),net,ports);
      }
    }  
    if( intfMap.size() > 0 ) {
      for (Map.Entry<InterfaceConnection,ArrayList<Endpoint>> entry : intfMap.entrySet()) {
        intf = entry.getKey();
        Collection<Endpoint> endpoints = entry.getValue();        
        BlockDesignCommands.disconnectIntfNet(project,projectView.getProjectBase().getBlockDesign(),intf,endpoints);
      }
    }
    // The same test closes the group, so begin and end stay paired.
    if( netMap.size() + intfMap.size() > 1 ) {
      TclCommandManager.getInstance().endCommandGroup();
    }
  }  
}
