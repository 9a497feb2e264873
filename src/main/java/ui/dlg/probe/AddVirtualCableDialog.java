/*
 * A dialog that asks for the host and port of a virtual cable. The host combo is filled from
 * HardwareServerHistory's recent servers, and each entry is parsed from host:port text into a
 * HostPort. Choosing one of those entries copies its port into the port field. The port field
 * starts at 2542 and holds at most 8 characters. submit refuses to go on while the host editor
 * text is empty. Callers read the results as raw strings through getHost and getPort2.
 */
package ui.dlg.probe;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.AbstractDocument;

import org.jdesktop.swingx.HorizontalLayout;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.LengthFilter;
import ui.utils.swing.textfield.RangeTextField;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

@SuppressWarnings("serial")
public class AddVirtualCableDialog extends StandardDialog2 {
		
  /**
   * HostPort.DEFAULT_PORT uses the same value, so an entry without a port restores this one.
   */
  private static final String DEFAULT_PORT_TEXT = "2542";
  private ProjectDesignWindow owner;
  private ArrayList<String> hostNames;

	
	public AddVirtualCableDialog(Component parent, ProjectDesignWindow owner) {
	  super(parent, "Add Virtual Cable");
    this.owner = owner;
	  init();
	}		
		
	protected String getTitleText(){
		return "Specify the host name and the port of the virtual cable";
  }
	
	@Override
	protected Component createBodyComponent() {

	  FormPanel fpanel = new FormPanel (false);
		
	  hostField = fpanel.addComboBoxWithLabel (0, 0, "Host name: ", 
	      PaResource.AddVirtualCableDialog_HOST_NAME, createHostItems(), true, false);
    // The width is 300 scaled by ComponentUtils, and the height is the combo's own preferred
    // height. The same size is reused for the port field below.
    Dimension prefSize = new Dimension (ComponentUtils.scaleFloat (300.0f), hostField.getPreferredSize().height);
    hostField.setPreferredSize (prefSize);
	  
	  RecordableLabel portLabel = new RecordableLabel("Port: ");
	  fpanel.addComponentRow(0, 1, portLabel, false);

	  String defaultPortTip = "Default Xilinx virtual cable server port";
	  RecordableLabel defaultText = new RecordableLabel ("[default is 2542]");
    portField = new RangeTextField (8,PaResource.AddVirtualCableDialog_DEFAULT_XILINX_VIRTUAL_CABLE_SERVER);
    
    ((AbstractDocument) portField.getDocument ()).setDocumentFilter (new LengthFilter(8));
    JPanel portPanel = new JPanel();
    HorizontalLayout portLayout = new HorizontalLayout();
    portLayout.setGap(6);
    portPanel.setLayout(portLayout);
    portPanel.add(portField);
    portPanel.add(defaultText);
	  fpanel.addComponentRow(1, 1, portPanel, false);
    
	  portField.setPreferredSize(prefSize);
	  portLabel.setLabelFor(portField);
	  
	  // Set once the field is built, so the dialog opens with the default port even when no recent
	  // server is picked.
	  portField.setText(DEFAULT_PORT_TEXT);
	  
	  // Picking a recent server restores the port that was recorded with it.
	  hostField.addActionListener (new ActionListener() {
	    public void actionPerformed (ActionEvent e) {
	      Object sel = hostField.getSelectedItem ();
	      // Text typed into the editor is not a HostPort and is ignored here. A HostPort with a
	      // null host came from an entry that failed to parse, so it is skipped rather than
	      // writing its port of 0.
	      if (sel instanceof HostPort && ((HostPort) sel).getHost () != null) {
	        portField.setText (Integer.toString (((HostPort) sel).getPort ()));
	      }
	    }
	  });
	  
		return fpanel;
	}
	
	private ResourceComboBox hostField;
  private RangeTextField portField;
	
	public String getHost() {
	  // Reads the editor item rather than the selection, so text the user typed is returned as
	  // well as a picked entry.
	  ComboBoxEditor editor = hostField.getEditor ();
	  String cvs = (String) editor.getItem(); 
	  return cvs;
	}
	
	public String getPort2() {
	  // Returned unparsed, so the caller must convert it and check its range.
	  return portField.getText();
	}
	
	
	/**
	 * Keeps history order. An entry that fails to parse still becomes a HostPort, with a null host
	 * and port 0.
	 */
	private Iterator<HostPort> createHostItems() {
	  Vector<HostPort> items = new Vector<HostPort> ();
	  java.util.Collection<String> recentItems = HardwareServerHistory.getRecentXvcServers ();

	  for (String s: recentItems) {
	    HostPort hostport = new HostPort (s);
	    items.add (hostport);
	  }
	  return items.iterator();
	}

	@Override
  public void submit ()
	{
    // The empty-host check runs only when the editor component is a ResourceTextField. Otherwise
    // the base submit runs unchecked.
    if (hostField != null) {
      ComboBoxEditor editor = hostField.getEditor();
      Component editorComp = editor.getEditorComponent();
      if (editorComp != null && editorComp instanceof ResourceTextField) {
        String hostname = ((ResourceTextField)editorComp).getText();
        // A blank or null host shows an error and returns before super.submit is reached.
        if (StringUtils2.isNotEmpty(hostname) == false) {
          HOptionPane.showTranslated(this, "A valid host name is required.", 
                  "Add Virtual Cable", JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
    }
	  super.submit ();
	}
	
	/**
	 * One recent-server entry. toString returns just the host, while toAddressString rebuilds
	 * host:port.
	 */
	private static class HostPort {
	  private static final int DEFAULT_PORT = 2542;
	  private String host;
	  private int port;
	  
    public HostPort (String s)
    {
      try {
        // The fields are assigned only after both parts parse. For example, lab1:3121 gives host
        // lab1 and port 3121, and lab1 gives lab1 with port 2542. lab1:abc makes parseInt throw,
        // so host stays null and port stays 0. A lone colon splits to an empty array, so parts[0]
        // also throws.
        String[] parts = s.split (":");
        int port2 = DEFAULT_PORT;
        String host2 = parts[0];
        if (parts.length > 1) {
          port2 = Integer.parseInt (parts[1]);
        }
        host = host2;
        port = port2;
      }
      catch (Exception ex) {
        // invalid entry: leave the fields unset
      }
    }
    
    public HostPort (String host, int port) {
      this.host = host;
      this.port = port;
    }
    
	  public String getHost() {
	    return host;
	  }
	  
	  public int getPort() {
	    return port;
	  }
	  
	  public String toString ()
	  {
	    return getHost();
	  }
	  
	  public String toAddressString ()
	  {
	    String s = host + ":" + Integer.toString (port);
	    return s;
	  }
	  
    @Override
    public int hashCode ()
    {
      // The host is lower-cased to match the case-insensitive equals, so Lab:2542 and lab:2542
      // hash alike.
      return host.toLowerCase().hashCode() + (port*37);
    }
    
    @Override
    public boolean equals (Object other)
    {
      boolean eq = false;
      // A HostPort with a null host equals nothing, not even itself.
      if ((other instanceof HostPort) && host != null) {
        eq = host.equalsIgnoreCase (((HostPort)other).host) && port == ((HostPort)other).port;
      }
      return eq;
    }
    
	}
	
}
