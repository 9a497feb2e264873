/*
 * Loads subsystem definitions from an XML file under the product data directory once, at
 * construction, and indexes them by name. Each SUBSYSTEM element becomes a SegmentTable. Its
 * default segment lists the subsystem's MASTER names, and its per-type segments collect
 * descriptions of its SLAVE elements. A configuration, parse or I/O error is printed and leaves
 * the map empty, and the getters read only this map.
 */
package ui.data.coregen.blockdesign;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ui.data.ProductEnvironment;

public class SubsystemRegistry {

  /**
   * Stays null when loading failed, in which case no subsystems are parsed.
   */
  Document         document;
  Vector<ParamHeader>  subsystems = new Vector<ParamHeader>();
  /**
   * Keyed by the name attribute; a later subsystem with the same name replaces the earlier entry.
   */
  HashMap<String, SegmentTable> subsystemsByName = new HashMap<String, SegmentTable>();

  SubsystemRegistry() {
    loadDocument();
  }

  private void loadDocument() {
    String    fileName = ProductEnvironment.getInstance().getRdiDataDir("PS")+"/PS/8series/data/zynqconfig/protection/subsystems.xml";
    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    try {
      // External general and parameter entities are turned off, so parsing does not pull in entity
      // content from outside the file.
      dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
      document = dBuilder.parse(fileName);

    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    if(document != null)
      parseSubsystems();
  }

  private void parseSubsystems() {
    NodeList nList = document.getElementsByTagName("SUBSYSTEM");
    if(nList == null || nList.getLength() <= 0)
      return;

    for (int i = 0 ; i < nList.getLength() ; i++) {
      if(!(nList.item(i) instanceof Element))
        continue;
      Element subsystem = (Element)nList.item(i);
      SegmentTable segmentTable = new SegmentTable();
      segmentTable.name = subsystem.getAttribute("name");
      subsystemsByName.put(segmentTable.name, segmentTable);

      // getElementsByTagName matches MASTER elements at any depth below the subsystem.
      NodeList masters = subsystem.getElementsByTagName("MASTER");
      if(masters != null && masters.getLength() > 0) {
        for(int it = 0 ; it < masters.getLength() ; it++) {
          Element master = (Element)masters.item(it);
          // The first master adds the "name:" prefix and later masters are joined with ";".
          // Masters "M1" and "M2" under "S" give "S:M1;M2", and a subsystem with no masters gives
          // "S:".
          if(segmentTable.defaultSegment.isEmpty())
            segmentTable.defaultSegment=segmentTable.name+":"+master.getAttribute("name");
          else
            segmentTable.defaultSegment=segmentTable.defaultSegment+";"+master.getAttribute("name");
        }
      } else {
        segmentTable.defaultSegment=segmentTable.name+":";
      }

      NodeList slaves = subsystem.getElementsByTagName("SLAVE");

      if(slaves != null && slaves.getLength() > 0) {
        for(int it = 0 ; it < slaves.getLength() ; it++) {
          parseSlave((Element)slaves.item(it), segmentTable);
        }
      }
    }
  }

  /**
   * Builds one description from the slave's attributes and the subsystem name, then appends it to
   * the segment already stored for the slave's TYPE, using "|" as the separator. A null existing
   * segment is passed through to setSegment unchanged.
   */
  void parseSlave(Element slave,SegmentTable segmentTable) {
    String segInfo = "";
    segInfo = segInfo + "SA:" + slave.getAttribute("SA");
    segInfo = segInfo + " ; SIZE:" + slave.getAttribute("SIZE");
    segInfo = segInfo + "; UNIT:" + slave.getAttribute("UNIT");
    segInfo = segInfo + "; RegionTZ:"+slave.getAttribute("RegionTZ");
    segInfo = segInfo + " ; WrAllowed:"+slave.getAttribute("WrAllowed");

    segInfo = segInfo + "; subsystemId:" + segmentTable.name;

    String slaveType = slave.getAttribute("TYPE");
    String segTmInfo = segmentTable.getSegment(slaveType);
    if(segTmInfo != null ){
      if(segTmInfo.isEmpty())
        segTmInfo=segInfo;
      else
        segTmInfo=segTmInfo+"|"+segInfo;
    }

    segmentTable.setSegment(slaveType, segTmInfo);

  }

  HashMap<String, SegmentTable> getSubsystemMap(){
    return subsystemsByName;
  }

  SegmentTable getSubsystem(String name){
    return subsystemsByName.get(name);
  }

  /**
   * Null for an unknown subsystem name; otherwise the master list built in parseSubsystems.
   */
  String getMasterList(String name){
    SegmentTable segmentTable = subsystemsByName.get(name);
    if(segmentTable == null)
      return null;

    return segmentTable.defaultSegment;
  }

  String getSlaveInfo(String name,String slaveType){
    SegmentTable segmentTable = subsystemsByName.get(name);
    if(segmentTable == null)
      return null;

    return segmentTable.getSegment(slaveType);
  }

  /**
   * Order follows HashMap iteration and has no defined order.
   */
  Vector<String> getSubsystemNames(){
    Vector<String> namelist = new Vector<String>();
    for (SegmentTable segmentTable : subsystemsByName.values()) {
      namelist.add(segmentTable.name);
    }
    return namelist;
  }
}
