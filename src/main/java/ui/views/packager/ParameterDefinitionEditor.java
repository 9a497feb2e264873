/*
 * Edits one parameter definition in a dockable view: a form of name, bus definition and definition
 * fields sits above a table of the definition's parameter facets, with a popup menu to add or
 * remove parameter abstractions. Package events on the definition's handle restart a two-second
 * timer. When it fires with the table modified, no dialog showing and the definition unlocked,
 * setLocked(false) is queued on the event thread. The form's editors are kept in facets so change
 * events can save them and detach can flush them. detach, saveAndClose and cleanup each stop the
 * timer, tear down the content, null the definition and unload it by key inside a ChangeBatch.
 */
package ui.views.packager;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jdesktop.swingx.JXPanel;

import ui.PlanAhead;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.CatalogEntry;
import ui.data.coregen.ChangeBatch;
import ui.data.coregen.ColorRole;
import ui.data.coregen.ParameterAbstraction;
import ui.data.coregen.ParameterDefinition;
import ui.data.coregen.ParameterFacet;
import ui.data.coregen.ParameterFacets;
import ui.data.coregen.ParameterField;
import ui.data.coregen.ParameterFields;
import ui.data.coregen.ParameterIterator;
import ui.dlg.base.GridFormPanel;
import ui.dlg.hacgp.ObjectHandles;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.busycursor.ComponentLookup;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.table.TreeRow;
import ui.utils.timer.ActionTimer;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.packager2.FacetComboBox;
import ui.views.packager2.FacetTextField2;
import ui.views.action.DocumentAction;
import ui.views.action.Modifiable;
import ui.views.memorymap.PackagerObjectTable;
import ui.views.design.tree.PropertyRowNode;

public class ParameterDefinitionEditor extends DockableView implements GuiEventListener,TclEventListener{

  /**
   * Facets used as the columns of the definition content table.
   */
  private final static List<ParameterFacet> defaultTypes = Arrays.asList(new ParameterFacet[]{
    ParameterFacets.nameFacet(),
    ParameterFacets.displayNameFacet(),
    ParameterFacets.descriptionFacet(),
    ParameterFacets.typeFacet(),
    ParameterFacets.valueFacet(),
    ParameterFacets.formatFacet()
  });
  /**
   * Each handled event restarts the timer, so it fires 2000 ms after the last event of a burst.
   */
  private static final int SAVE_DELAY_MS  = 2000;
  private final Timer saveTimer;
  private ProjectDesignWindow editor;
  private ParameterDefinition definition;
  /**
   * Field editors of the form; created by the first FormPanel.clearContent, emptied on each
   * rebuild and filled by buildForm.
   */
  private ArrayList<Modifiable> facets;
  private FormPanel contentPanel;

  public ParameterDefinitionEditor(ProjectDesignWindow viewContext, ParameterDefinition nextDefinition) {
    // The view title is the name and version, so name "fifo" and version "1.2" give "fifo v1.2".
    super(ViewType2.DEFINITION_EDITOR, viewContext, String.format("%s v%s", nextDefinition.getName(),nextDefinition.getVersion()));

    this.editor                 = viewContext;
    this.definition             = nextDefinition;
    
    // setDefinition calls clearContent, which creates the facets list that buildForm then fills,
    // so this must run before anything reads facets.
    this.rebuildLayout();

    this.saveTimer = new ActionTimer(SAVE_DELAY_MS, new ActionTimerListener(),
            false,false, ComponentUtils.getComponentPath(this,true)+" Save Timer");
    editor.getProject().addEventListener(this);

    EventBus eventBus = EventBus.getInstance();
    // All three subscriptions are keyed to this definition's handle.
    eventBus.subscribe(EventType.PACKAGER_OBJECT_ADD   , ObjectHandles.getHandle(definition), this);
    eventBus.subscribe(EventType.PACKAGER_OBJECT_CHANGE, ObjectHandles.getHandle(definition), this);
    eventBus.subscribe(EventType.PACKAGER_OBJECT_DELETE, ObjectHandles.getHandle(definition), this);
  }

  private void rebuildLayout() {
    removeAll();
    setLayout(new BorderLayout());
    contentPanel = new FormPanel();
    contentPanel.setDefinition(definition);
    add(contentPanel,BorderLayout.CENTER);
  }

  public ParameterDefinition getDefinition() { return definition; }
  
  /**
   * Builds three label/editor rows with labels in column 0 and editors in column 1: the name text
   * field in row 0, the bus definition combo in row 1 and the definition combo in row 2. Each
   * editor is added to facets, so that list must exist when this runs.
   */
  private JComponent buildForm(final ParameterDefinition definition){

    GridFormPanel form = new GridFormPanel(BorderFactory.createCompoundBorder(
            new TitledBorder2(" Parameter Definition Properties "),
            ComponentUtils.createEmptyInsetsBorder(0, 5, 5, 5)));
    int row = 0,col=0;

    ParameterField nameFacet = ParameterFields.nameField();
    JLabel nameLabel = new RecordableLabel(PackagerUtils.toCamelWords(nameFacet.getDisplayName()));
    nameLabel.setToolTipText(nameFacet.getDescription());
    FacetTextField2 nameText = new FacetTextField2(definition,nameFacet,null);
    form.addComponentRow(col++, row, nameLabel, false);
    form.addComponentRow(col,row++, nameText, true);
    facets.add(nameText);
    col = 0;

    ParameterField bxDefinitionFacet = ParameterFields.busDefinitionsField();
    JLabel busDefLabel = new RecordableLabel(PackagerUtils.toCamelWords(bxDefinitionFacet.getDisplayName()), null);
    busDefLabel.setToolTipText(bxDefinitionFacet.getDescription());
    List<String> available = new ArrayList<>();
    // Only catalog entries that carry a bus definition contribute a choice, each given by its VLNV
    // key.
    for(CatalogEntry entry : ComponentLookup.findCatalogEntries(editor.getProject())){
      BusDefinition bd = entry.getBusDefinition();
      if(bd != null){
        available.add(bd.getVLNV().getKey());
      }
    }
    String name = "Bus Definitions";
    FacetComboBox busCombo = new FacetComboBox(definition,available.iterator(),bxDefinitionFacet, PAResource3.ParameterDefinitionView_BUS_DEFINITIONS);
    form.addComponentRow(col++, row, busDefLabel, false);
    form.addComponentRow(col,row++, busCombo, true);
    facets.add(busCombo);
    col = 0;

    ParameterField definitionFacet = ParameterFields.definitionField();
    JLabel definitionLabel = new RecordableLabel(PackagerUtils.toCamelWords(definitionFacet.getDisplayName()), null);
    definitionLabel.setToolTipText(definitionFacet.getDescription());
    name = "Definition";
    FacetComboBox definitionCombo = new FacetComboBox(definition,definitionFacet, PAResource3.ParameterDefinitionView_DEFINITION);
    form.addComponentRow(col++, row, definitionLabel, false);
    // This is the last row, so row is not advanced.
    form.addComponentRow(col,row, definitionCombo, true);
    facets.add(definitionCombo);
    
    return form;
  }

  @Override
  public void detach() {
    super.detach();
    if(saveTimer.isRunning())saveTimer.stop();
    if(facets != null && facets.size() > 0){
      for (Modifiable f:facets){
        // A synthetic focus-lost event makes each focus-aware editor push its pending text into
        // the definition before the content is committed.
        if(f instanceof FocusListener)
          ((FocusListener)f).focusLost(new FocusEvent(this,FocusEvent.FOCUS_LOST));
      }
    }
    editor.getProjectDataJ().releaseListener(this,ObjectType.IP_PARAMETER_ABSTRACTION);
    if(contentPanel != null){
      // With false, the content is saved through PackagerActions when it is modified, non-empty
      // and unlocked.
      contentPanel.commit(false);
      contentPanel.clearContent();
    }
    editor.getProject().postEvent(new GuiEvent(286,this));
    if(definition != null){
      String definedKey = definition.getDefinitionKey();
      // Nulling the definition first makes getDefinition return null, so a timer tick still
      // waiting to run returns early.
      definition = null;
      ChangeBatch.begin();
      PackagerActions.unloadParameterDefinition(definedKey);
      ChangeBatch.end();
    }
  }
  
  /**
   * Works like detach, except that commit(true) calls setLocked(false) instead of saving.
   * contentPanel is dropped so the timer and later teardown skip it, and the definition is
   * unloaded through ColorRole with the repository configuration.
   */
  public void saveAndClose() {
    if(saveTimer.isRunning())saveTimer.stop();
    editor.getProjectDataJ().releaseListener(this,ObjectType.IP_PARAMETER_ABSTRACTION);
    if(contentPanel != null){
      contentPanel.commit(true);
      contentPanel.clearContent();
      contentPanel = null;
    }
    editor.getProject().postEvent(new GuiEvent(286,this));
    if(definition != null){
      String definedKey = definition.getDefinitionKey();
      definition = null;
      ChangeBatch.begin();
      ColorRole.unloadDefinition(editor.getProject().getRepositoryConfig(),definedKey, true);
      ChangeBatch.end();      
    }
  }
  
  @Override
  public void cleanup() {
    if(saveTimer.isRunning())saveTimer.stop();
    if (contentPanel != null) contentPanel.clearContent();
    if(definition != null){
      if(!definition.isLocked())
        definition.setLocked(false);
      String definedKey = definition.getDefinitionKey();
      definition = null;
      ChangeBatch.begin();
      ColorRole.unloadDefinition(editor.getProject().getRepositoryConfig(),definedKey, true);
      ChangeBatch.end();      
    }
    // editor is cleared only after the unload, because the unload reads the project through it;
    // super.cleanup runs last.
    editor = null;
    super.cleanup();
  }

  @Override
  public void handleGuiEvent(GuiEvent event) {
  }

  @Override
  public void handleTclEvent(TclEvent event) {
    PackagerSelection selection = new PackagerSelection(event);
    EventType type = (EventType)event.getType();
    switch(type){
      case PACKAGER_OBJECT_ADD: {
        // Adds are handled only after the event (post event) and only when the added object's
        // primary type is a parameter definition.
        if(!event.isPostEvent() || selection.getPrimaryType() != ComponentElementType.PARAMETER_DEFINITION) return;
        if(saveTimer.isRunning()){
          saveTimer.restart();
        } else {
          saveTimer.start();
        }
      }break;
      case PACKAGER_OBJECT_CHANGE: {
        if(!event.isPostEvent()) return;
        // When the change concerns the definition itself, every form editor saves its value before
        // the timer is restarted.
        if(selection.getSecondaryType() == ComponentElementType.PARAMETER_DEFINITION){
          if(facets != null){
            for(Modifiable m:facets) m.save();
          }
          
        }
        if(selection.getSecondaryType() == ComponentElementType.PARAMETER_DEFINITION
                || selection.getPrimaryType() == ComponentElementType.PARAMETER_DEFINITION){

          if(saveTimer.isRunning()){
            saveTimer.restart();
          } else {
            saveTimer.start();
          }
        }
      }
      break;
      case PACKAGER_OBJECT_DELETE: {
        // Delete goes on only when isNotPostEvent() returns true, while add and change require
        // isPostEvent().
        if(!event.isNotPostEvent()) return;
        // Deleting a parameter abstraction also restarts the timer, since it changes the
        // definition's content.
        if(   selection.getSecondaryType() == ComponentElementType.PARAMETER_ABSTRACTION
           || selection.getSecondaryType() == ComponentElementType.PARAMETER_DEFINITION
           || selection.getPrimaryType() == ComponentElementType.PARAMETER_DEFINITION){
          if(saveTimer.isRunning()){
            saveTimer.restart();
          } else {
            saveTimer.start();
          }
        }
      }break;
    }
  }

  /**
   * Runs on each timer tick and returns at once outside GUI mode, when isFlagW is set, during
   * shutdown, while all timers are disabled, or after teardown has nulled the definition.
   */
  private class ActionTimerListener implements ActionListener{

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
      if (!AppEnvironment.isGuiMode()) return;

      if(AppEnvironment.isFlagW()) return;
      if(PlanAhead.getInstance().isShutdownRequested()) return;
      if(ActionTimer.isDisableAllTimers()) return;
      final ParameterDefinition v = getDefinition();
      // contentPanel is nulled only in saveAndClose, which also nulls the definition, so this
      // check guards the contentPanel read below.
      if(v == null){
        return;
      }
      if(contentPanel.isModified()
         && !IpPackagerView.isAnyDialogVisible()
         && !v.isLocked()){
        // The lock change is queued with invokeLater, so it runs after the current event handling
        // finishes.
        SwingUtilities.invokeLater(() -> v.setLocked(false));
      }
    }
  }

  /**
   * Holds the form in the north and a DefinitionContent table in the centre; its methods find that
   * table by searching for the first DefinitionContent among its children.
   */
  private class FormPanel extends JXPanel {

    private FormPanel() {
      super(new BorderLayout());
      setBorder(ComponentUtils.createEmptyInsetsBorder(7,7,7,7));
    }

    private void clearContent(){
      DefinitionContent uiContent = getContent();
      if(uiContent != null){
        uiContent.cleanup();
      }
      removeAll();
      // Creating facets lazily here lets the constructor's first rebuild reach buildForm with a
      // list to fill.
      if(facets == null) facets = new ArrayList<>();
      facets.clear();
    }

    private DefinitionContent getContent(){
      return (DefinitionContent) JideSwingUtilities.getFirstChildOf(DefinitionContent.class,this);
    }

    public void setDefinition(final ParameterDefinition contentDefinition) {
      // Clearing first cleans up the old table and empties facets before buildForm adds the new
      // editors.
      clearContent();
      add(buildForm(contentDefinition),BorderLayout.NORTH);
      // The anonymous subclass binds the table to contentDefinition by supplying
      // DefinitionContent's abstract getDefinition.
      add(new DefinitionContent() {
        @Override
        protected ParameterDefinition getDefinition() {
          return contentDefinition;
        }
      },BorderLayout.CENTER);
    }
    
    /**
     * Does nothing without a table or a modification, and skips an empty table or a locked
     * definition. With keepEditLock true the definition gets setLocked(false); with false it is
     * saved through PackagerActions.
     */
    public void commit(boolean keepEditLock){
      DefinitionContent uiContent = getContent();
      if(uiContent == null) return;
      if(uiContent.isModified()){
        ParameterDefinition v = uiContent.getDefinition();
        if(!uiContent.isEmpty() && !v.isLocked()){
          if(!keepEditLock){
            PackagerActions.saveParameterDefinition(v);
          } else {
            v.setLocked(false);
          }
        }
      }
    }

    boolean isModified() {
      return (getContent() != null) && getContent().isModified();
    }
  }

  /**
   * Table of the definition's parameter facets, one top-level row per facet, which records whether
   * any abstraction or definition event has reached it.
   */
  private abstract class DefinitionContent extends PackagerObjectTable {

    /**
     * Set true by the first matching event and never set back, so isModified stays true for the
     * life of this table; a rebuild creates a new one.
     */
    private boolean modified = false;
    DefinitionContent() {
      // The base table gets a list holding one new empty ParameterAbstraction and defaultTypes as
      // its facet columns.
      super(ParameterDefinitionEditor.this.editor,null, Arrays.asList(new ParameterAbstraction[]{
              new ParameterAbstraction()
      }),defaultTypes, PAResource3.ParameterDefinitionView_PARAMETER_DEFINITION_CONTENT_FACET_TABLE);
      scrollPane.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createLineBorderTitle("Definition Parameters"),
              scrollPane.getBorder()));
      String name = "Parameter Definition Content Facet Table";
    }

    protected abstract ParameterDefinition getDefinition();

    @Override
    protected void configureTable(){
      super.configureTable();
      // Without root handles the rows show as a flat list.
      table3.setShowsRootHandles(false);
    }

    @Override
    protected String getTitle() {
      // The title is the fixed prefix followed by the definition's VLNV key.
      return String.format("ParameterDefinitionTable_%s",getDefinition().getVLNV().getKey());
    }

    public boolean isModified() {
      return modified;
    }

    @Override
    public void populate() {
      ParameterIterator i = getDefinition().getFacetList().iterator();
      while(i.hasNext()){
        // A null parent row adds each facet as a top-level PropertyRowNode in iteration order;
        // reloadRows runs once after all rows are added.
        this.addRowAfter((TreeRow) null, new PropertyRowNode(treeModel,i.next()));
      }
      reloadRows();
    }

    @Override
    public void handleTclEvent(TclEvent event) {
      switch ((EventType) event.getType()) {
      case PACKAGER_OBJECT_ADD:
      case PACKAGER_OBJECT_CHANGE:
      case PACKAGER_OBJECT_DELETE:
        PackagerSelection selection = new PackagerSelection(event);
        // a parameter abstraction or the definition itself was touched
        if (selection.getSecondaryType() == ComponentElementType.PARAMETER_ABSTRACTION
                || selection.getSecondaryType() == ComponentElementType.PARAMETER_DEFINITION)
          modified = true;
        break;
      }
      // The flag is set before the base table handles the event, and every event type is passed
      // on.
      super.handleTclEvent(event);
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
      // Menu items are built from the current selection each time the popup opens. This table's
      // own items come first, then a separator, then the base table's items.
      ParameterMenu pm = new ParameterMenu(editor,selectionState.getSelectedObjects());
      addMenuItem(menu, pm.getAddItem());
      addMenuItem(menu, pm.getRemoveItem());
      menu.addSeparator();
      super.populateMenu(menu);
    }

    private class ParameterMenu extends HighlightMenuBuilder {

      private ResourceMenuItem addItem, removeItem;

      private ParameterMenu(final ProjectDesignWindow project, final Collection<? extends SelectableObject> selection) {
        super(project, selection);
      }

      @Override
      protected void onInit() {
        String name = "Add Parameter";
        addItem = new ResourceMenuItem(new AddParameterAction(view),PAResource3.ParameterDefinitionView_ADD_PARAMETER);
        name = "Remove Parameter";
        removeItem = new ResourceMenuItem(new RemoveParameterAction(view),PAResource3.ParameterDefinitionView_REMOVE_PARAMETER);
        updateEnabled();
      }

      private void updateEnabled() {
        // Remove is enabled only when at least one parameter abstraction is selected; Add is never
        // disabled here.
        boolean hasItems = dataModel.getSelectedOfType(ObjectType.IP_PARAMETER_ABSTRACTION).size() > 0;
        removeItem.setEnabled(hasItems);
      }
      
      public ResourceMenuItem getAddItem() {
        return addItem;
      }

      public ResourceMenuItem getRemoveItem() {
        return removeItem;
      }
      
      private class AddParameterAction extends DocumentAction{

        private AddParameterAction(final ProjectDesignWindow project) {
          super("Add Parameter", project,PAResource3.ParameterDefinitionView_ADD_PARAMETER);
          String name = "Add Parameter";
        }
        
        @Override
        public void actionPerformed(ActionEvent event) {
          String nextName = HOptionPane.promptInput(ParameterMenu.this.view.getWindow(),
                  "Enter New Parameter Abstraction Name:",
                  PAResource3.ParameterDefinitionView_ENTER_NEW_PARAMETER_ABSTRACTION_NAME,
                  "Add New Parameter Abstraction", JOptionPane.PLAIN_MESSAGE);
          // Null or blank input cancels the add.
          if(!StringUtils2.hasText(nextName)) return;
          // Spaces become underscores, so "clock rate" becomes "clock_rate".
          nextName = nextName.replace(' ','_');
          PackagerActions.addParameterAbstraction
                  (DefinitionContent.this.getDefinition(),nextName);
        }
      }
      
      private class RemoveParameterAction extends DocumentAction{

        private RemoveParameterAction(final ProjectDesignWindow project) {
          super("Remove Parameter", project,PAResource3.ParameterDefinitionView_REMOVE_PARAMETER);
          String name = "Remove Parameter";
        }
        
        @Override
        public void actionPerformed(ActionEvent event) {
          
          // Each selected abstraction is deselected before removal, so the selection does not keep
          // an object that is being removed; removal is by name within this table's definition.
          for(SelectableObject obj: getObjectsOfType(ObjectType.IP_PARAMETER_ABSTRACTION)){
            ParameterAbstraction abstraction = (ParameterAbstraction)obj;
            ParameterMenu.this.dataModel.deselect(obj, DefinitionContent.this);
            PackagerActions.removeParameterAbstraction
                    (DefinitionContent.this.getDefinition(),abstraction.getName());
          }
        }
      }
    }
  }
}
