/*
 * A browsable text field that opens a GetObjectsDialog for picking design objects and fills its
 * text from what is picked. getDialog builds the chooser lazily and keeps it until cleanup, and
 * objects and selectedObject are read only at that first build. A modeless chooser gets its
 * buttons wired to onOk and onAppend. With a modal chooser, actionPerformed waits on
 * isBrowseAccepted and calls onOk if the dialog finished. A BrowseListener, if one is set, hears
 * when browsing starts and ends.
 */
package ui.dlg.timing;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;

import ui.PlanAhead;
import ui.dlg.base.BrowsableTextField;
import findusages.ObjectType;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class ObjectListDialog extends BrowsableTextField {
   /**
    * Built on the first getDialog call and released in cleanup.
    */
   private GetObjectsDialog dialog;
   protected ProjectDesignWindow view;
   private Design project;
   protected List<ObjectType> objects;
   protected ObjectType selectedObject;
   protected String m_title;
   /**
    * Never reassigned in this class. It chooses the bracketed currentOptions form in getObjectName
    * and sets live update on the chooser.
    */
   private boolean bracketName = true;
   protected boolean singleButton = false;
   protected Resource2 frameworkOwner;
   protected String objectLabel;

   public ObjectListDialog(ProjectDesignWindow view, List<ObjectType> objects, ObjectType type, boolean showOnlyOKButton, String title,
         Component parent, Resource2 resource, String objectLabel, Resource2 frameworkOwner, boolean valueBasedTracking) {
      super(parent, resource, valueBasedTracking);
      this.objectLabel = objectLabel;
      this.frameworkOwner = frameworkOwner;
      this.view = view;
      this.project = view.getProjectBase();
      this.objects = objects;
      selectedObject = type;
      singleButton = showOnlyOKButton;
      m_title = title;
      getTextField().setClearButtonEnabled(true);
   }

   /**
    * Makes the given dialog the owner of the chooser this field opens, in place of the window
    * found at construction.
    */
   public void setOwner(Dialog owner) {
      ownerDialog = owner;
      ownerFrame = null;
   }

   /**
    * Makes the given table panel the owner of this field: it is told when browsing starts and
    * ends.
    */
   public void setOwner(BrowseListener owner) {
      setBrowseListener(owner);
   }

   public GetObjectsDialog getDialog() {
      if (dialog == null) {
         dialog = createDialog();
         // An empty type list hides the chooser's type selector.
         if (objects.size() == 0) {
            dialog.setTypeVisible(false);
         } else
            dialog.setTypeVisible(true);
         dialog.setLiveUpdate(bracketName);
      }
      return dialog;
   }

   public void update(ArrayList<ObjectType> availableObjects, ObjectType currentType) {
      setObjects(availableObjects);
      setSelectedObject(currentType);
   }

   /**
    * @return the objects
    */
   public List<ObjectType> getObjects() {
      return objects;
   }

   /**
    * @param objects
    *           the objects to set
    */
   public void setObjects(ArrayList<ObjectType> objects) {
      this.objects = objects;
   }

   /**
    * @return the selectedObject
    */
   public ObjectType getSelectedObject() {
      return selectedObject;
   }

   /**
    * Selects the given type if it is one of the objects, otherwise the first object.
    *
    * @param objectType
    *           the selectedObject to set
    */
   public void setSelectedObject(ObjectType objectType) {
      // Example: with objects [NET, PORT], a request for PBLOCK or null selects NET. If the list
      // is empty and the type is missing, the selection stays as it was.
      if (objects.contains(objectType)) {
         selectedObject = objectType;
      }
      else if (!objects.isEmpty()) {
            selectedObject = objects.get(0);
         }

      }

   protected GetObjectsDialog createDialog() {
      // The type selector is dropped only when PATH_GROUP is both the sole type and the selected
      // one. selectedObject must not be null here, because equals is called on it.
      boolean noTypeSelection = (objects.size() == 1) && selectedObject.equals(ObjectType.PATH_GROUP);
      GetObjectsDialog dialog = new GetObjectsDialog(ComponentUtils.getWindowAncestor(this), view, objects, selectedObject, singleButton, m_title,
            objectLabel, frameworkOwner, noTypeSelection);
      // Buttons are wired only for a modeless chooser, since a modal one is handled in
      // isBrowseAccepted after it closes.
      if (dialog.getModalityType().equals(Dialog.ModalityType.MODELESS)) {
         // With a single button only the default button is shown, and it calls onOk. Otherwise the
         // default and Set buttons call onOk and the Append button calls onAppend.
         if (singleButton) {
            dialog.getDefaultButton2().addActionListener(new java.awt.event.ActionListener() {
               @Override
               public void actionPerformed(java.awt.event.ActionEvent e) {
                  onOk();
               }
            });
            dialog.layoutButtons(Arrays.asList(new AbstractButton[] { dialog.getDefaultButton2() }));
         } else {
            dialog.getDefaultButton2().addActionListener(new java.awt.event.ActionListener() {
               @Override
               public void actionPerformed(java.awt.event.ActionEvent e) {
                  onOk();
               }
            });
            dialog.getYesButton().setText("Set", PAResource.GetObjectsPanel_SET);
            dialog.getYesButton().addActionListener(new java.awt.event.ActionListener() {
               @Override
               public void actionPerformed(java.awt.event.ActionEvent e) {
                  onOk();
               }
            });
            dialog.getNoButton().setText("Append", PAResource.GetObjectsPanel_APPEND);
            dialog.getNoButton().addActionListener(new java.awt.event.ActionListener() {
               @Override
               public void actionPerformed(java.awt.event.ActionEvent e) {
                  onAppend();
               }
            });
            dialog.layoutButtons(Arrays.asList(new AbstractButton[] { dialog.getDefaultButton2(), dialog.getYesButton(), dialog.getNoButton() }));
         }
      }
      return dialog;
   }

   protected void onOk() {
      resetText();
      // onOk and onAppend both end the browse for the listener, if there is one.
      if (browseListener != null)
         browseListener.onBrowseEnd(this);
   }

   protected void onAppend() {
      addToList();
      if (browseListener != null)
         browseListener.onBrowseEnd(this);
   }

   @Override
   protected boolean isBrowseAccepted() {
      GetObjectsDialog objectsDialog = getDialog();
      // A modeless chooser returns false at once because its own buttons finish the browse. A
      // modal one counts as accepted only if it reports finished.
      objectsDialog.showAt(15, 15);
      if (objectsDialog.getModalityType().equals(Dialog.ModalityType.MODELESS))
         return false;
      return objectsDialog.isFinished();
   }

   @Override
   public String getObjectName() {
      String name = "";
      // Returns "" when no chooser exists yet. Examples: "a b" becomes "[a b]", "[a" becomes
      // "[a]", "[a b]" stays as is, and an empty name stays "".
      if (dialog != null) {
         if (bracketName) {
            name = dialog.currentOptions();
            if (StringUtils2.isNotEmpty(name)) {
               StringBuilder sb = new StringBuilder();
               boolean startToken = name.startsWith("[");
               boolean endToken = name.endsWith("]");
               if (!startToken)
                  sb.append("[");
               sb.append(name);
               if (!startToken || !endToken)
                  sb.append("]");
               name = sb.toString();
            }
         } else
            name = dialog.allSelectedText();
      }
      return name;
   }

   public String getTitle() {
      // Surrounding whitespace is trimmed, so a blank field yields "".
      return getTextField().getText().trim();
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == browseButton) {
         // a modal browse is not started while the current design is busy
         if (((ownerDialog == null) || !ownerDialog.getModalityType().equals(Dialog.ModalityType.MODELESS))
               && PlanAhead.getInstance().findWindowFor(project.getProject()).getCurrentDesign().isBusy())
            return;
         // The listener is told before the chooser is shown, so a modal chooser opens only after
         // onBrowseStart has returned.
         if (browseListener != null)
            browseListener.onBrowseStart(this);
         // Only a modal chooser that finished reaches onOk here.
         if (isBrowseAccepted())
            onOk();
      }
   }

   /**
    * The text field the object names are typed in.
    */
   public ResourceTextField getTextComponent() {
      return getTextField();
   }

   /** Same as {@link #getTextComponent()}. */
   public ResourceTextField getEditor() {
      return getTextField();
   }

   @Override
   public void cleanup() {
      // Releasing the chooser makes the next getDialog build a new one from the current objects
      // and selection.
      if (dialog != null) {
         dialog.cleanup();
         dialog = null;
      }
      super.cleanup();
   }
}
