/*
 * Dialog for building a new link group: it lists each link that is not yet in a group, lets the
 * user pick one or more, and asks for a description. Setup fills the list and preselects the links
 * already selected in the owner window, or else the first row. It also seeds the description with
 * a default and adopts the target of the first listed link that has one. A selection listener
 * mirrors the list selection into selectedLinks, which together with the description decides
 * whether OK is enabled. On submit the description must have text and be unique; callers then read
 * getSelectedLinks and getDescription.
 */
package ui.dlg.gtprops;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.SelectableObject;
import ui.data.labtools.HwTarget;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.sio.LaneIterator;
import ui.data.labtools.sio.Link;
import ui.dlg.base.FormPanel;
import ui.dlg.probe.TargetWindowDialog;
import ui.frmwork.CommandId;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;

public class LinkGroupDialog extends TargetWindowDialog
{
  /**
   * Window that supplies the selection manager used for preselection and the icon drawn in each
   * row.
   */
  private ProjectDesignWindow owner;
  private FilterableList linkList;
  /**
   * Rebuilt from the list selection on each change; only Link entries are kept.
   */
  private ArrayList<Link> selectedLinks;
  private ResourceTextField descriptionField;

  public LinkGroupDialog(ProjectDesignWindow owner)
  {
    super(owner.getFrame(), null, CommandId.CREATE_SIO_LINK_GROUP.getDisplayName(true));
    setPreferredSize(ComponentUtils.scaledDimension(300, 350));
    selectedLinks = new ArrayList<Link>();
    initialize(owner);
    updateOkButton();
  }

  @Override
  protected String getTitleText()
  {
    return "Select one or more links to create a new link group.";
  }

  /**
   * init() runs first because the steps after it use linkList and descriptionField; owner is
   * stored before populateLinks, which reads its selection manager.
   */
  private void initialize(ProjectDesignWindow owner)
  {
    init();
    this.owner = owner;
    populateLinks();
    descriptionField.setText(FilterSettings.getDefaultDescription());
    // Takes the target of the first listed link whose target is non-null and stops there; if no
    // link has one, setTarget is never called.
    for (Object o : linkList.getItems())
    {
      if (!(o instanceof Link))
        continue;
      HwTarget target = ((Link) o).getTarget();
      if (target != null)
      {
        setTarget(target);
        break;
      }
    }
    updateOkButton();
  }

  @Override
  protected Component createBodyComponent()
  {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(createLinkListPanel(), BorderLayout.CENTER);
    panel.add(createDescriptionPanel(), BorderLayout.SOUTH);
    setContentPane(panel);
    return panel;
  }

  private JPanel createDescriptionPanel()
  {
    FormPanel panel = new FormPanel(false, new Insets(3, 0, 0, 0));
    descriptionField = panel.addTextFieldWithLabel(0, 0, "Description: ", "",
      PaResource.CreateSioLinkGroupDialog_DESCRIPTION, true, true);
    return panel;
  }

  private JPanel createLinkListPanel()
  {
    JPanel linkListPanel = new TextPanel(new BorderLayout());
    linkListPanel.setBorder(new TitledBorder2("Link List"));
    String title = "Link List";
    
    linkList = new FilterableList(PaResource.CreateSioLinkGroupDialog_LINK_LIST);
    ScrollPane linkListScrollPanel = new ScrollPane(linkList);
    linkList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    linkList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        // Clears and refills rather than patching, so the list matches the current selection. This
        // also fires for the selection made in populateLinks, so preselected links are counted
        // before the user touches the list.
        selectedLinks.clear();
        for (Object o : linkList.getSelectedValuesList())
        {
          if (o instanceof Link)
            selectedLinks.add((Link) o);
        }
        updateOkButton();
      }
    });

    linkList.setCellRenderer(new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
        boolean cellHasFocus)
      {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The row value is cast to SelectableObject to fetch the owner window's icon for it.
        setIcon(owner.getIcon((SelectableObject) value, false));

        return this;
      }
    });

    linkListPanel.add(linkListScrollPanel);

    return linkListPanel;
  }

  private void populateLinks()
  {
    Vector<Link> links = new Vector<Link>();
    Vector<Integer> indices = new Vector<Integer>();
    // index counts only the offered links, so it equals the row each link gets. Example: links A
    // (grouped), B and C, with C selected in the owner, give rows [B, C] and preselected index 1.
    int index = 0;
    // only links that are not yet part of a link group are offered
    for (LaneIterator laneIter = FilterSettings.linkIterator(); laneIter.hasNext();)
    {
      Link link = laneIter.nextLink();
      if (link.getLinkGroup() != null)
      {
        continue;
      }
      links.add(link);
      if (owner.getSelectionManager().getSelectedObjects().contains(link))
      {
        indices.add(index);
      }
      index++;
    }

    linkList.setListData(links);
    // With no match in the owner's selection, the first row is selected so the dialog opens with
    // one link chosen.
    if (!indices.isEmpty())
    {
      int[] a = new int[indices.size()];
      for (int i = 0; i < indices.size(); i++)
        a[i] = indices.get(i);
      linkList.setSelectedIndices(a);
    }
    else
    {
      linkList.setSelectedIndex(0);
    }
  }
  
  private void updateOkButton()
  {
    // OK is enabled only when the description field is not empty and at least one link is
    // selected.
    okButton.setEnabled(!descriptionField.isEmpty() && !selectedLinks.isEmpty());
  }

  @Override
  public void submit()
  {
    // A blank description, or one already in use, shows an error and leaves the dialog open; only
    // a valid one reaches super.submit().
    String description = descriptionField.getText(); 
    if (!StringUtils2.hasText(description))
    {
      HOptionPane.showTranslated( this, "Please enter a valid description.", "Invalid Description", JOptionPane.ERROR_MESSAGE);
    }
    else if (!FilterSettings.isDescriptionUnique(description))
    {
      HOptionPane.showTranslated( this, "The description '" + description +
          "' is already in use. Please specify a unique description.", "Duplicate Description", JOptionPane.ERROR_MESSAGE);
    }
    else
    {
      super.submit();
    }
  }

  /**
   * Returns the dialog's own list, which later selection changes keep rewriting.
   */
  public ArrayList<Link> getSelectedLinks()
  {
    return selectedLinks;
  }

  public String getDescription()
  {
    return descriptionField.getText();
  }
}
