/*
 * Shows a form for picking a hierarchy level, a net name and optional bus bounds, then creates one
 * net or a bus of nets through TclCommands. createBodyComponent builds the fields and preselects
 * the hierarchy from the current selection, and document listeners on the picker and name field
 * keep the primary button in step through updateOkState. submit checks names, clashes and
 * connection counts, prefixes the hierarchical name, and hands the work to a Task run by a
 * ProgressDialog. The Task locks the session selection while it runs and selects the created
 * objects when it finishes.
 */
package ui.dlg.connectnet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.bdcmd.TclCommands;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierarchyNode;
import ui.data.signal.Signal2;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.FloorplanView;
import ui.views.chooser.HierarchyChooser;
import ui.views.fed.utils.FedUtils;

/**
 * T only types the list of created objects that the Task hands to the selection, so it must be
 * both a HierItem and a SelectableObject.
 */
public class CreateNetDialog<T extends HierItem & SelectableObject> extends StandardDialog2
{
   //---(Members)---------------------------------------------------------------
   private static final String netTitle = "Create Net";
   
   /** Design view */
   private FloorplanView view;
   
   //---(UI Components)---
   private HierarchyChooser hierarchyPicker;
   /**
    * Holds the base name; submit expands it into one name per bus bit when the bus box is checked.
    */
   private ResourceTextField netNameField;
   /**
    * When unchecked, both bounds are passed on as -1 and the spinners stay disabled.
    */
   private CheckBox busCheckBox;
   private JLabel fromLabel;
   private ResourceSpinner fromSpinner;
   private JLabel toLabel;
   private ResourceSpinner toSpinner;
   /**
    * Enabled only when the selection held pins or ports at build time; submit uses those
    * connections only if this box is both checked and enabled.
    */
   private CheckBox connectCheckBox;
   /**
    * Kept so setVisible can center the dialog on the component that opened it.
    */
   private Component parent;

   //---(Methods)---------------------------------------------------------------
   /**
    * Public constructor.
    * 
    * @param parent the parent component
    * @param view the design view
    */
   public CreateNetDialog(Component parent, FloorplanView view) {
      super(parent, netTitle);
      
      // view and parent are stored before init() is called, since the form-building override and
      // the button setup read them.
      this.view = view;
      this.parent = parent;
      setEnterKeyEnabled( true );
      init();
   }

   /**
    * Center the dialog on its parent before showing it.
    * 
    * @see java.awt.Component#setVisible(boolean)
    */
   @Override
   public void setVisible(boolean b) {
      // Centering runs on every call, before the superclass shows or hides the dialog.
      setLocationRelativeTo( parent );
      super.setVisible( b );
   }
   
   
   /**
    * We are good to go; make the changes
    */
   @Override
   public void submit() {
      FloorplanSession session = view.getSession();
      final boolean isBus = busCheckBox.isSelected();
      // With the bus box unchecked, both bounds are -1 rather than the spinner values.
      final int busFrom = isBus ? fromSpinner.getIntValue() : -1;
      final int busTo = isBus ? toSpinner.getIntValue() : -1;
      String name = netNameField.getText();
      // keys is expanded with the bus flag off and netNames with the real flag; keys feeds the
      // bus-name checks and the create call, netNames feeds the per-net clash check and the
      // connection count.
      final List<String> keys = TclCommands.expandNames(name, false, busFrom, busTo);
      final List<String> netNames = TclCommands.expandNames(name, isBus, busFrom, busTo);
      
      // Both lists are checked, and the first bad name shows a tooltip and stops the submit with
      // nothing changed.
      if (!validateNames( keys )) return;
      if (!validateNames( netNames )) return;
      
      // Make sure a hierarchy instance exists for the specified cell view
      HierarchyNode hierNode = hierarchyPicker.getSelectedLevel();
      // hasSelection is tested rather than hierNode itself, and the code below still allows
      // hierNode to be null, in which case cellDef is null too.
      if (!hierarchyPicker.hasSelection()) {
         TooltipBalloon.showTip(hierarchyPicker, "Hierarchy instance was not found.");
         return;
      }
      //---
      // Check to make sure this net hasn't been created already
      // Make sure a bus of nets by this name hasn't been created yet
      CellDefinition cellDef = hierNode != null ? hierNode.getCellDefinition() : null;
      for (String n : netNames) {
         // A name clashes if it matches an existing net or an instance in the same cell
         // definition; the first clash stops the submit.
         if ((session.findNet( n, cellDef) == null) && (session.findInstance(n, cellDef) == null))
            continue;
         
         String msg = "Net name '" + n + "' already exists for a Net or Cell. Please enter another net name.";
         TooltipBalloon.showTip(netNameField, msg);
         return;
      }
      // Only a bus gets this extra check of its base names against existing nets.
      if (isBus) {
          for (String n : keys) {
              if (session.findNet( n, cellDef) == null) continue;
              
              String msg = "Bus name '" + n + "' already exists. Please enter another bus name.";
              TooltipBalloon.showTip(netNameField, msg);
              return;
           }
      }

      // check connections, ensure they match the bus properly
      List<SelectableObject> connections = getSelectedNets();
      // Connections are passed on only when the box is checked and enabled and something is
      // selected; otherwise an empty list goes to the create call.
      final List<SelectableObject> connectNets = connectCheckBox.isSelected() && connectCheckBox.isEnabled() && !connections.isEmpty() ? connections : Collections.emptyList();
      // Each net must get the same number of connections: with 4 net names, 8 connections pass (8
      // % 4 == 0) but 6 fail.
      if (!connectNets.isEmpty() && (connectNets.size() % netNames.size() != 0)) {
         TooltipBalloon.showTipOrFit(connectCheckBox, "Bus bit connection count mismatch.", true);
         return;
      }
      
      // names cannot have hier separators; prepend the hier name
      if (hierNode != null) {
         // Runs after validation, so the separator added here is never seen by validateNames; if
         // the separator were "/", a hierarchy named top and key d become top/d.
         String hierName = session.getHierarchicalName( (HierItem) hierNode );
         if (StringUtils2.isNotBlank( hierName )) {
            // keys is changed in place, so the Task below sees the prefixed names.
            keys.replaceAll( s -> hierName + session.getHierSeparator() + s );
         }
      }
      
      // finally, ready to build the nets
      super.submit();
      // Runs through ProgressDialog with no cancel and an indeterminate, non-blocking progress
      // display.
      Task task = new Task() {
         private List<T> createdObjects;
         private boolean lockedByUs;
         
         @Override public String getTitle() { return netTitle; }
         @Override public String getMessage() { return "Creating nets..."; }
         @Override public boolean isCancellable() { return false; }
         @Override public void execute() { 
            // lockedByUs records whether this Task took the selection lock itself, so finished
            // releases only a lock it took and leaves one held elsewhere.
            lockedByUs = !session.isSelectionLocked();
            if (lockedByUs) session.setSelectionLocked( true );
            if (isBus) {
               // The create calls return the new objects, cast unchecked to T so they can be
               // selected afterwards.
               createdObjects = (List<T>) TclCommands.createBusNets( session, keys, connectNets, busFrom, busTo );
            } else {
               createdObjects = (List<T>) TclCommands.createNets( session, keys, connectNets );
            }
         }

         @Override
         public void finished(int status) {
             // Selection changes only when something was created; a null or empty result leaves it
             // as it was.
             if ((createdObjects != null) && (!createdObjects.isEmpty())) {
                 view.getSession().getSelection().select(createdObjects, view);
              }
              // Released here whatever the status, then the routing refresh is queued to run later
              // on the Swing event thread.
              if (lockedByUs)
                  session.setSelectionLocked( false );
              
              //refresh routing
              SwingUtilities.invokeLater( () -> FedUtils.refreshRouting(view) );
         }
         @Override public boolean isIndeterminate() { return true; }
         @Override public boolean isBlocking() { return false; }
      };
      // Started after super.submit(); the lines below run without waiting for the Task to finish.
      new ProgressDialog( view.getWindow(), task).start();
      
      // Stores the picker input whatever the Task's outcome.
      hierarchyPicker.rememberInput();
   }

   /** 
    * @see ui.dlg.base.StandardDialog2#getTitleText()
    */
   @Override
   protected String getTitleText() {
      return "Create a net or a bus at a specified level of hierarchy.";
   }

   /**
    * Let user specify the hierarchy, the net name and the bus options.
    * 
    * @see ui.dlg.base.StandardDialog2#createBodyComponent()
    */
   @Override
   protected Component createBodyComponent() {
      FormPanel form = new FormPanel();

      int y=0;
      form.addLabel(0, y, "Hierarchy:");
      // hierarchyPicker is assigned inside this call; every other method relies on it being set
      // here.
      form.addComponent(1, y++, hierarchyPicker = HierarchyChooser.getInstance(view), true);
      String hint = "Please choose the hierarchy above. Hierarchical separators are not allowed.";
      // The name field gets mnemonic 'n' and its hint from a resource rather than the local
      // string.
      netNameField = form.addMnemonicTextField(0, y++, "Net name:", "", 'n',
            PaResource.CreateNetsDialog_CHOOSE_HIERARCHY_ABOVE_HIERARCHICAL, true, true);
      // Widens the field to 300 while keeping its natural height.
      netNameField.setPreferredSize(new Dimension(300, 
            netNameField.getPreferredSize().height));
      
      // if single (or lone) hier level selected, choose it
      // otherwise, use the hierarchy level of the first selected object
      FloorplanSession session = view.getSession();
      // The first HierarchyNode in the selection wins; failing that, the parent instance of the
      // first selected object that is a HierItem; otherwise the picker is left as it was.
      Collection<SelectableObject> selObjs = view.getSelectionModel().getSelectedObjects();
      Collection<HierarchyNode> hierObjs = FloorplanSession.collect( session, selObjs, HierarchyNode.class );
      if (!hierObjs.isEmpty()) {
         hierarchyPicker.setSelectedLevel( hierObjs.iterator().next() );
      }
      else if (!selObjs.isEmpty()) {
         SelectableObject o = selObjs.iterator().next();
         if (o instanceof HierItem) {
            HierItem hi = (HierItem)o;
            HierarchyNode hierNode = session.getParentInstance( hi );
            hierarchyPicker.setSelectedLevel( hierNode );
         }
      }
      
      setFocusComponent( netNameField );
      
      // One listener serves both the picker and the name field, so any edit in either re-evaluates
      // the OK button.
      DocumentListener docListener = new DocumentListener() {
         @Override public void insertUpdate(DocumentEvent e) { updateOkState(); }
         @Override public void removeUpdate(DocumentEvent e) { updateOkState(); }
         @Override public void changedUpdate(DocumentEvent e) { updateOkState(); }
      };
      hierarchyPicker.addDocumentListener3( docListener );
      netNameField.getDocument().addDocumentListener( docListener );
      

      // bus options
      busCheckBox = form.addCheckBox(0, y, "Create bus: ", false,
            PaResource.CreateNetsDialog_CREATE_BUS, true, false);
      fromLabel = form.addLabel(1, y, "From ");String hint1 = "From";fromLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      // Both spinners range from -9999 to 9999; the defaults 0 and 31 give a 32-bit bus of bits 0
      // to 31.
      fromSpinner = form.addSpinner(2, y, null, null, 
            PaResource.CreateNetsDialog_TO, -9999, 9999, 0, false, false);
      fromLabel.setLabelFor( fromSpinner );
      // The bus row starts disabled because the bus box starts unchecked.
      fromSpinner.setEnabled( false );
      fromLabel.setEnabled( false );
      toLabel = form.addLabel(3, y, "To ");String hint2 = "To";toLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      toSpinner = form.addSpinner(4, y, null, null,
            PaResource.CreateNetsDialog_TO, -9999, 9999, 31, false, false);
      toLabel.setLabelFor( toSpinner );
      toSpinner.setEnabled( false );
      toLabel.setEnabled( false );
      form.addFiller(5, y++);
      
      // Toggling the bus box enables or disables both labels and both spinners together.
      busCheckBox.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            boolean on = busCheckBox.isSelected();
            fromLabel.setEnabled( on );
            fromSpinner.setEnabled( on );
            toLabel.setEnabled( on );
            toSpinner.setEnabled( on );
         }
      });
      
      // connections
      List<SelectableObject> connections = getSelectedNets();
      // Selected Signal2 objects count as ports and the rest as pins: 3 connections with 1 Signal2
      // give a label counting 2 pins and 1 port.
      int portCount = FloorplanSession.collect( view.getSession(), connections, Signal2.class).size();
      int pinCount = connections.size() - portCount;
      String connectStr = "Connect selected pins and ports";
      // With no pins or ports, the generic label is kept and the box below is created disabled.
      if ((pinCount > 0) || (portCount > 0)) {
          connectStr = "Connect ";
          if (pinCount > 0)
              connectStr += pinCount + " selected " + (pinCount == 1 ? " pin" : " pins");
          if (portCount > 0) {
              if (pinCount > 0)
                 connectStr += " and ";
              connectStr += portCount + " selected " + (portCount == 1 ? " port" : " ports");
          }
      }
      String hint3 = "Connect selected pins and ports";
      // Checked by default; whether it is enabled comes from the same pin and port counts.
      connectCheckBox = form.addCheckBox(0, y++, connectStr, true, 
              PaResource.CreateNetsDialog_CONNECT_SELECTED_PINS_AND_PORTS, (pinCount > 0) || (portCount > 0), true);
      return form;
   }

   @Override
   protected void initButtons(JPanel p) {
      super.initButtons( p );
      // The OK button starts enabled only if the name field has text, so the body must be built
      // before this reads netNameField.
      getDefaultButton2().setEnabled( !netNameField.getText().isEmpty() );
   }
   
   /**
    * Each name must be non-blank, ASCII, Tcl-safe and free of the session's hierarchy separator,
    * checked in that order; the first failure shows a tooltip and returns false, and an empty list
    * returns true.
    */
   private boolean validateNames(List<String> names) {
       
       for (String name : names) {

           // ensure name has content
           if (!StringUtils2.isNotBlank( name )) {
               String msg = "Please enter a valid net name for the new net '" + name + "'";
               TooltipBalloon.showTip(netNameField, msg);
               return false;
           }
           
           // no international chars
           if (!StringUtils2.isAscii( name )) {
              String msg = "Non-ASCII characters found: " + name;
              TooltipBalloon.showTip( netNameField, msg );
              return false;
           }
           
           // no tcl specials
           if (!StringUtils2.isTclSafe( name )) {
              TooltipBalloon.showTip(netNameField,
                    "New object names may not contain tcl special characters \'\"\\{};$#?*");
              return false;
           }
           
           // no hier separators
           String sep = view.getSession().getHierSeparator();
           if (name.contains( sep )) {
              String msg = "New object names may not contain tcl hierarchy separator \"" + sep + "\"";
              TooltipBalloon.showTip(netNameField,
                    msg);
              return false;
           }
       }
       
       return true;
   }
   
   private List<SelectableObject> getSelectedNets() {
       // Groups the selected items by net while ignoring nets; the entry under the null key holds
       // the selected objects not yet on a net.
       Map<?, ?> netsAndObjects = 
               TclCommands.groupNetSources( view.getSession(), view.getSelectionModel().getSelectedItems(), TclCommands.NetSearchMode.IGNORE_NETS );
       Set<SelectableObject> selectedObjects = (Set<SelectableObject>) netsAndObjects.get( null );
       // Copied into a new list, or an empty list when nothing sits under the null key.
       return selectedObjects != null ? new ArrayList<>( selectedObjects ) : Collections.emptyList();
   }
   
   private void updateOkState() {
      // The listeners can fire before the buttons exist, so the check stops early when there is no
      // default button yet.
      if (getDefaultButton2() == null) return;
      FloorplanSession session = view.getSession();
      boolean ok = StringUtils2.isNotBlank( netNameField.getText() );
      HierarchyNode hierNode = hierarchyPicker.getSelectedLevel();
      // Only a primitive node blocks the button here; a null level is allowed, and submit then
      // checks the picker's selection.
      boolean ok2 = !((hierNode != null) && hierNode.isPrimitive());
      getPrimaryButton().setEnabled( ok && ok2 );
   }
}
