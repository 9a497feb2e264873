/*
 * Shows a form for picking a hierarchy level, a pin name, a signal direction and optional bus
 * bounds, then creates one hierarchical pin or a bus of pins through TclCommands.
 * createBodyComponent builds the fields, preselects a hierarchy node from the current selection
 * and restores the last direction used; document listeners keep the primary button in step through
 * updateOkState. submit checks names against the netlist, prefixes the hierarchical name and runs
 * the creation in a Task under a ProgressDialog, then selects the new pins. The chosen direction
 * is saved in a static field shared by every instance of the dialog.
 */
package ui.dlg.connectnet;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.bdcmd.TclCommands;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.Terminal;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.FloorplanView;
import ui.views.chooser.HierarchyChooser;
import ui.views.fed.utils.FedUtils;

/**
 * T only types the list of created pins that the Task hands to the selection, so it must be both a
 * HierItem and a SelectableObject.
 */
public class CreatePinDialog<T extends HierItem & SelectableObject> extends StandardDialog2
{
   //---(Members)---------------------------------------------------------------
   private static final String pinTitle = "Create Pin";
   
   /** Remember from use to use */
   private static Terminal.Direction lastDirection = null;
   
   /** Design view */
   private FloorplanView view;
   
   private Component parent;
   
   //---(UI Components)---
   private HierarchyChooser hierarchyPicker;
   /**
    * Holds the base name; submit expands it into one name per bus bit when the bus box is checked.
    */
   private ResourceTextField pinNameField;
   /**
    * Offers the signal directions from Terminal.Direction; its selection goes to the create call
    * and is saved for the next dialog.
    */
   private ResourceComboBox directionCombo;
   private CheckBox busCheckBox;
   private JLabel fromLabel;
   private ResourceSpinner fromSpinner;
   private JLabel toLabel;
   private ResourceSpinner toSpinner;
   

   //---(Methods)---------------------------------------------------------------
   /**
    * Public constructor.
    * 
    * @param parent the parent component
    * @param view the design view
    */
   public CreatePinDialog(Component parent, FloorplanView view) {
      super(parent, pinTitle);
      
      // view and parent are stored before init() is called, since the form-building override reads
      // view.
      this.view = view;
      this.parent = parent;
      init();
      // Sets the button state once up front, since the listeners only fire on later edits.
      updateOkState();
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
      String name = pinNameField.getText();
      // keys is expanded with the bus flag off and pinNames with the real flag; keys feeds the
      // bus-name checks and the create call, pinNames the per-pin check.
      final List<String> keys = TclCommands.expandNames(name, false, busFrom, busTo);
      final List<String> pinNames = TclCommands.expandNames(name, isBus, busFrom, busTo);
      final Terminal.Direction direction = (Terminal.Direction) directionCombo.getSelectedItem();
      
      // The first bad name in either list shows a tooltip and stops the submit with nothing
      // changed.
      if (!validateNames( keys )) return;
      if (!validateNames( pinNames )) return;
      
      // Make sure a hierarchy instance exists for the specified cell view
      HierarchyNode hierNode = hierarchyPicker.getSelectedLevel();
      if (!hierarchyPicker.hasSelection()) {
         TooltipBalloon.showTip(hierarchyPicker, "Hierarchy instance was not found.");
         return;
      }
      
      // Make sure a cell pin by this name hasn't been created already
      for (String p : pinNames) {
         // Any pin name already found under the chosen node stops the submit at the first clash.
         if ((session.getNetlist().findPin(p, hierNode) != null)) {
            TooltipBalloon.showTip(pinNameField, "'" + p + "' already exists. Please enter another pin name.");
            return;
         }
      }
      if (isBus) {
         // Make sure a bus of pins by this name hasn't been created yet
          for (String b : keys) {
              // Only a bus gets this extra check of its base names against existing bus terminals.
              if (session.getNetlist().findBusInstTerm( b, hierNode) != null) {
                  TooltipBalloon.showTip(pinNameField, "Cell Pin Bus name '" + b + "' already exists. Please enter another name.");
                  return;
              }
          }
      }

      // names cannot have hier separators; prepend the hier name
      if (hierNode != null) {
          // Runs after validation, so the separator added here is never seen by validateNames;
          // keys is changed in place for the Task to use.
          String hierName = session.getHierarchicalName( (HierItem) hierNode );
          if (StringUtils2.isNotBlank( hierName )) {
             keys.replaceAll( s -> hierName + session.getHierSeparator() + s );
          }
      }

      // finally, run task to create cell pins
      super.submit();
      
      // Runs through ProgressDialog with no cancel and an indeterminate, non-blocking progress
      // display.
      Task task = new Task() {
          private List<T> pins;

          @Override public String getTitle() { return pinTitle; }
          @Override public String getMessage() { return "Creating pin..."; }
          @Override public boolean isCancellable() { return false; }
          @Override public void execute() {
              if (isBus) {
                 // The create calls return the new pins, cast unchecked to T so they can be
                 // selected afterwards.
                 pins = (List<T>) TclCommands.createBusPins( session, keys, direction, busFrom, busTo );
              } else {
                 pins = (List<T>) TclCommands.createPins( session, keys, direction );
              }
          }
          
          @Override
          public void finished(int actionCode) {
              if ((pins != null) && (!pins.isEmpty())) {
                 // The selection is set to locked for the select call and unlocked right after it;
                 // nothing changes when no pins came back.
                 session.setSelectionLocked( true );
                 view.getSelectionModel().select(pins, view);
                 session.setSelectionLocked( false );
              }
              
              //refresh routing
              SwingUtilities.invokeLater( () -> FedUtils.refreshRouting(view) );
          }
          @Override public boolean isIndeterminate() { return true; }
          @Override public boolean isBlocking() { return false; }
      };
      // Started after super.submit(); the lines below run without waiting for the Task to finish.
      new ProgressDialog( view.getWindow(), task).start();
      
      hierarchyPicker.rememberInput();
      // Saved in the static field so the next dialog opened preselects the same direction.
      lastDirection = (Terminal.Direction) directionCombo.getSelectedItem();
   }

   /** 
    * @see ui.dlg.base.StandardDialog2#getTitleText()
    */
   @Override
   protected String getTitleText() {
      return "Create a hierarchical pin or bus of pins.";
   }

   /**
    * Let user specify name hierarchical pin and direction.
    * 
    * @see ui.dlg.base.StandardDialog2#createBodyComponent()
    */
   @Override
   protected Component createBodyComponent() {
      FormPanel form = new FormPanel();

      int y=0;
      form.addLabel(0, y, "Hierarchy:");
      form.addComponent(1, y++, hierarchyPicker = HierarchyChooser.getInstance(view), true);
      String hint = "Please choose the hierarchy above. Hierarchical separators are not allowed.";
      // pinNameField is created here and read by updateOkState and validateNames.
      pinNameField = form.addTextField(0, y++, "Pin Name:", "",
            PaResource.CreatePinsDialog_CHOOSE_HIERARCHY_ABOVE_HIERARCHICAL, true, true);
      
      // if single (or lone) hier level selected, choose it
      FloorplanSession session = view.getSession();
      Collection<SelectableObject> selObjs = view.getSelectionModel().getSelectedObjects();
      // Only a HierarchyNode in the selection sets the level, the first one found; focus goes to
      // the name field only when a level ends up chosen.
      Collection<HierarchyNode> hierObjs = FloorplanSession.collect( session, selObjs, HierarchyNode.class );
      if (!hierObjs.isEmpty()) {
         hierarchyPicker.setSelectedLevel( hierObjs.iterator().next() );
      }
      if (hierarchyPicker.getSelectedLevel() != null) {
         setFocusComponent( pinNameField );
      }
  
      // The combo's items come from the signal directions, in the order getSignalDirections gives.
      final Iterator<Terminal.Direction> iterator = Arrays.asList( Terminal.Direction.getSignalDirections() ).iterator();
      String hint1 = "Direction";
      directionCombo = form.addComboBox(0, y++, "Direction:", PaResource.CreatePinsDialog_DIRECTION, iterator, false, true);
      if (lastDirection != null) {
          directionCombo.setSelectedItem( lastDirection );
      }
      // Width is scaled through ComponentUtils rather than fixed in pixels.
      form.setPreferredWidth( ComponentUtils.scaleFloat(400f) );
      
      // One listener serves both the picker and the name field, so any edit in either re-evaluates
      // the OK button.
      DocumentListener docListener = new DocumentListener() {
         @Override public void insertUpdate(DocumentEvent e) { updateOkState(); }
         @Override public void removeUpdate(DocumentEvent e) { updateOkState(); }
         @Override public void changedUpdate(DocumentEvent e) { updateOkState(); }
      };
      hierarchyPicker.addDocumentListener3( docListener );
      pinNameField.getDocument().addDocumentListener( docListener );

      busCheckBox = form.addCheckBox(0, y, "Create bus: ", false,
            PaResource.CreatePinsDialog_CREATE_BUS, true, false);
      fromLabel = form.addLabel(1, y, "From ");fromLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      String hint2 = "From";
      // Both spinners range from -9999 to 9999; the defaults 0 and 31 give a 32-bit bus of bits 0
      // to 31.
      fromSpinner = form.addSpinner(2, y, null, null, 
            PaResource.CreatePinsDialog_FROM, -9999, 9999, 0, false, false);
      fromLabel.setLabelFor( fromSpinner );
      // The bus row starts disabled because the bus box starts unchecked.
      fromSpinner.setEnabled( false );
      fromLabel.setEnabled( false );
      toLabel = form.addLabel(3, y, "To ");toLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      String hint3 = "To";
      toSpinner = form.addSpinner(4, y, null, null,
            PaResource.CreatePinsDialog_TO, -9999, 9999, 31, false, false);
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
      
      return form;
   }

   @Override
   protected void onOkKey() {
     // The Enter key follows the default button: while OK is disabled, Enter is turned off as
     // well.
     setEnterKeyEnabled( getDefaultButton2().isEnabled() );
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
              TooltipBalloon.showTip(pinNameField, "Please enter a valid name for the new cell pin '" + name + "'");
              return false;
           }
           
           // no international chars
           if (!StringUtils2.isAscii( name )) {
              String msg = "Non-ASCII characters found: " + name;
              TooltipBalloon.showTip( pinNameField, msg );
              return false;
           }
           
           // no tcl specials
           if (!StringUtils2.isTclSafe( name )) {
              TooltipBalloon.showTip(pinNameField, "New object names may not contain tcl special characters \'\"\\{};$#?*");
              return false;
           }
           
           // no hier separators
           String sep = view.getSession().getHierSeparator();
           if (name.contains( sep )) {
              String msg = "New object names may not contain tcl hierarchy separator \"" + sep + "\"";
              TooltipBalloon.showTip(pinNameField,msg);
              return false;
           }
       }
      
       return true;
   }
   
   private void updateOkState() {
      FloorplanSession session = view.getSession();
      
      boolean ok = StringUtils2.isNotBlank(pinNameField.getText());
      HierarchyNode hierNode = hierarchyPicker.getSelectedLevel();
      // Unlike the net dialog, a null level also disables the button, as does a primitive node.
      boolean ok2 = (hierNode != null) && !hierNode.isPrimitive();
      getPrimaryButton().setEnabled( ok && ok2 );
   }
}
