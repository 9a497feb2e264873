/*
 * Manages comment blocks on a block-design canvas. It keeps an id-to-item map in step with the
 * design's object store and pushes every creation, text, size, anchor and color change to the
 * nlview schematic as command strings through the view. Text editing uses one lazily built text
 * area laid over the canvas: startEditing shows it, its document, key and focus listeners keep it
 * sized or end the session, and stopEditing commits through commitEdit. Creation, paste,
 * duplication and attach/detach all go through createComment, then restyle the new item with the
 * set helpers and the updateLineColors/updateFillColors passes, which give each distinct color key
 * a numbered canvas slot. Removal events from the event bus detach comments whose anchor is being
 * deleted.
 */
package ui.views.systembuilder;

import ui.bdcmd.BlockDesignCommands;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockConnection;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.views.systembuilder.CommentItem;
import ui.data.addr.DesignItem;
import ui.data.addr.Endpoint;
import ui.data.addr.ObjectSnapshot;
import ui.data.addr.Pin;
import ui.data.addr.Port;
import ui.data.RsbObjectType;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.shortcut.ShortcutBinding;
import ui.frmwork.shortcut.ShortcutManager;
import ui.PlanAhead;
import ui.project.Design;
import ui.resources.PaResource;
import ui.TclCommandManager;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.NumberedTextArea;

import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * One controller serves one SystemBuilderView and the BlockDesign it returns from getModel11; it
 * listens for Tcl events so anchored comments can react when objects are removed.
 */
public class CommentBlockController implements TclEventListener {

	/**
	 * Each name is both the key of its resize action in the canvas action map and, with the suffix
	 * _menu_item, the id of its shortcut binding (see registerMenuActions).
	 */
	public static String increaseSizeAction = "increase_comment_size";
	public static String decreaseSizeAction = "decrease_comment_size";

	private SystemBuilderView view;
	private BlockDesign model;
	
	private BlockDesignView diagram;
	/**
	 * Comment items by id; createComment picks ids that are not yet keys here, and reloadComments
	 * rebuilds it from the object store.
	 */
	HashMap<String, CommentItem> 		comments = new HashMap<String, CommentItem>();
	/**
	 * Created on the first startEditing call and reused afterwards; hidden rather than discarded
	 * between sessions, so isEditing tests its visibility.
	 */
	private NumberedTextArea 		editor;
	/**
	 * Id of the comment being edited; null outside an edit session, and commitEdit and
	 * repositionEditor look the item up by it.
	 */
	private String 				editingId;
	/**
	 * Re-entrancy guard: repositionEditor requests focus and sets bounds, and this flag makes any
	 * nested call return at once.
	 */
	private boolean 				repositioning = false;
  
	/**
	 * Registers for RSB_REMOVE_OBJECT on this view's model only; cleanup must be called to drop
	 * the registration.
	 */
	public CommentBlockController(SystemBuilderView model) {
	    view = model;
	    
	    this.model = view.getModel11();
	    diagram  = view.getContext();
  
	    EventBus.getInstance().addListener(EventType.RSB_REMOVE_OBJECT, this.model, this);
	}
  
	public void handleTclEvent(TclEvent event) {
	    EventType type = (EventType)event.getType();

	    // Reacts only to the firing for which isNotPostEvent is true; the post firing is ignored.
	    if (type.equals(EventType.RSB_REMOVE_OBJECT) && event.isNotPostEvent()) {
	      BlockDesign.SelectionFilter filter = null;
	      for (CommentItem item : comments.values()) {
	        if (item.getAnchor() != null) {
	          // The filter is built lazily, once per event, so no snapshot of the removed object
	          // is taken when no comment has an anchor.
	          if (filter == null) {
	            ObjectSnapshot snapshot = new ObjectSnapshot(event.getFirstDataPtr(), false);
	            filter = new BlockDesign.SelectionFilter(snapshot);
	          }
	  
	          if (filter.matches((SelectableObject)item.getAnchor())) {
	            // The comment stays on the canvas; only its anchor is cleared and the object store
	            // is updated with the unanchored item.
	            item.setAnchor(null);
	            view.getDesign().getObjectStore().update(model, item);
	          }
	        }
	      }
	    }
	}
  
	/**
	 * Removes every registration of this listener from the bus, including the one made in the
	 * constructor.
	 */
	public void cleanup() {
	    EventBus.getInstance().removeListener(this);
	}
  
	public void startEditing(String id) {
	    // The first call builds the shared editor and wires three listeners; later calls only
	    // reuse it.
	    if (editor == null) {
	      editor = new CommentTextArea();
	      editor.setVisible(false);
	      editor.setFont(view.getCanvas().getFont());
	      editor.setEditable(true);
	      view.getCanvas().add(editor);
	      // Losing focus ends the session and keeps the typed text.
	      editor.addFocusListener(new FocusAdapter() {
	          public void focusLost(FocusEvent e) {
	            stopEditing(true);
	          }
	        });
	      // Escape discards the edit, Tab keeps it; any other key just types into the area.
	      editor.addKeyListener(new KeyAdapter() {
	          public void keyPressed(KeyEvent e) {
	            if (ComponentUtils.isEscapeKey(e))
	              stopEditing(false);
	            if (e.getKeyChar() == '\t')
	              stopEditing(true);
	          }
	        });
	      // Only insertions regrow the editor; repositionEditor never shrinks it during a session,
	      // so removals need no handler.
	      editor.getDocument().addDocumentListener(new DocumentListener() {
	          public void insertUpdate(DocumentEvent e) {
	            repositionEditor();
	          }
	  
	          public void removeUpdate(DocumentEvent e) {}
	  
	          public void changedUpdate(DocumentEvent e) {}
	        }
	      );
	    }
	  
	    // Set before repositionEditor, which looks the comment up by this id.
	    editingId = id;
	  
	    editor.setVisible(true);
	    // The id must be a key in comments, since the starting text is read from that item.
	    editor.setText((comments.get(id)).getText());
	  
	    repositionEditor();
	    // Selecting all lets the first keystroke replace the old text.
	    editor.selectAll();
	}
  
	public CommentItem getComment(String id) {
	    return comments.get(id);
	}
  
	/**
	 * False before the first edit, because the editor does not exist yet.
	 */
	public boolean isEditing() {
	    return editor != null && editor.isVisible();
	}
  
	private void commitEdit() {
	    String text = editor.getText();
	    CommentItem item = comments.get(editingId);
	    // Empty text is not written as text; it goes to resetProperty and the method returns
	    // without touching the canvas.
	    if (text.length() == 0) {
	      BlockDesignCommands.resetProperty(diagram.getProject(), model, item);
	      return;
	    }
  
	    // Unchanged text causes no store write, nlview command or save.
	    if (!item.getText().equals(text)) {
	      // update the model
	      item.setText(text);
	      view.getDesign().getObjectStore().update(model, item);
	  
	      // update nlview
	      String cmd = "edit {text {} cgraphic " + editingId + "} settext \"" + escapeText(text) + "\"";
	      // The settext command is wrapped in the increment/show queries, the same pairing used in
	      // createComment and resizeComments.
	      view.queryNlview("increment");
	      view.runCommandLine(cmd);
	      view.queryNlview("show");
	  
	      // The new text can change the comment's size on the canvas, so the editor is refitted
	      // before saving.
	      repositionEditor();
	  
	      view.saveDesign();
	      BlockDesignCommands.setPropertyText(diagram.getProject(), model, item);
	    }
	}
  
	/**
	 * Puts a backslash before each backslash, double quote, square bracket, curly brace and dollar
	 * sign so the text stays literal inside a double-quoted nlview argument; for example a"b
	 * becomes a\"b and {x} becomes \{x\}.
	 */
	private static String escapeText(String text) {
	    StringBuilder sb = new StringBuilder();
	    for (int i = 0; i < text.length(); i++) {
	      char c = text.charAt(i);
	      if ("\\\"[]{}$".indexOf(c) >= 0)
	        sb.append('\\');
	      sb.append(c);
	    }
	    return sb.toString();
	}

	public void repositionEditor() {
	    if (repositioning || editor == null || !editor.isVisible())
	      return;
	  
	    // If the comment vanished, for example through reloadComments dropping it, the session is
	    // closed without saving.
	    CommentItem item = comments.get(editingId);
	    if (item == null) {
	      stopEditing(false);
	      return;
	    }
	    repositioning = true;
	  
	    editor.requestFocus();
	  
	    // The editor uses the comment's zoomed font but never goes below 12 points, so text stays
	    // readable at low zoom.
	    Font font = getCommentFont(item);
	    if (font.getSize() < 12.0F) {
	      font = font.deriveFont(12.0F);
	    }
	    editor.setFont(font);
	
	    // Canvas bounds of the comment itself; when none are returned, the editor keeps its
	    // current bounds.
	    Rectangle bounds = view.getBoundsSafeOf(view.describeObject((SelectableObject)comments.get(editingId)));
	    Dimension prefSize = editor.getPreferredSize();
	
	    // Only the left/right and bottom insets are added; CommentTextArea fixes left at 5 and
	    // bottom at 4.
	    Insets insets = editor.getInsets();
	    prefSize.width += insets.left + insets.right;
	    prefSize.height += insets.bottom;
	
	    if (bounds != null) {
	      // Grows by 5 on every side and then takes the larger of each dimension: a 80x30 comment
	      // becomes 90x40, and with a preferred size of 120x20 the editor gets 120x40.
	      bounds.grow(5, 5);
	      bounds.width = Math.max(bounds.width, prefSize.width);
	      bounds.height = Math.max(prefSize.height, bounds.height);
	  
	      // Taking the current bounds as a floor keeps the editor from shrinking while text is
	      // deleted; stopEditing resets it to 1x1 so the next session starts small.
	      Rectangle currentBounds = editor.getBounds();
	      bounds.width = Math.max(currentBounds.width, bounds.width);
	      bounds.height = Math.max(currentBounds.height, bounds.height);

	      editor.setBounds(bounds);
	    }
	  
	    repositioning = false;
	    view.getCanvas().repaint();
	    editor.repaint();
	}
	
	/**
	 * Safe to call when no session is open; it then only clears editingId.
	 */
	public void stopEditing(boolean save) {
	    if (editor != null && editingId != null) {
	      editor.setVisible(false);
	      // Resetting to a 1x1 rectangle lets the next repositionEditor fit the editor from
	      // scratch, since it only grows from the current bounds.
	      editor.setBounds(new Rectangle(1, 1, 1, 1));
	      if (save)
	    	  commitEdit();
	    }
	  
	    // Cleared after commitEdit, which still needs the id to find the item.
	    editingId = null;
	}
	
	/**
	 * Converts a wanted on-screen size into an unscaled font size at the current zoom; at zoom 2 a
	 * request for 24 starts from 12, and the loop lowers that by 1 while the scaled font is still
	 * larger than 24, stopping once the unscaled size falls under 10.
	 */
	private int scaleFontSize(int fontSize) {
	    float factor = view.getZoom();
	    float fontLimit = fontSize / factor;
	 
	    Font font = view.getCanvas().getScaledFont(fontLimit * factor);
	  
	    // step the unscaled size down until the scaled font is no larger than requested
	    for (; font.getSize() > fontSize && !(fontLimit < 10.0F); font = view.getCanvas().getScaledFont(fontLimit * factor))
	    	fontLimit -= 1.0F;
	  
	    // Rounds to the nearest whole size, e.g. 11.6 gives 12.
	    return (int)(fontLimit + 0.5F);
	}
  
	/**
	 * Pastes into this controller's view but looks up the view that owns each copied item's
	 * container, whose edit controller supplies the source line width.
	 */
	public void pasteComments(Design design, ArrayList<CommentItem> copiedComments) {
	    BlockDesignView diagram = (BlockDesignView)PlanAhead.getInstance().findWindowFor(design.getProject())
					      .getActiveProjectSession().findViewFor(design);
	    // Copied so that the translate calls below move a local point, not the view's popup
	    // location; without one the first paste lands at (10,10).
	    Point location = view.getPopupLocation();
	    if (location == null)
	      location = new Point(10, 10);
	    else
	      location = new Point(location);
	  
	    // Items whose container has no view in the target design are skipped.
	    for (CommentItem item : copiedComments) {
	      SystemBuilderView dest = diagram.getModel11Panel().findView(item.getContainer());
	      if (dest == null) {
	        continue;
	      }
	      // Successive pastes are offset by 20 in both axes, so the first lands at the start
	      // point, the next at start plus (20,20).
	      CommentItem pasted = createComment(location,
					 (item.getAnchor() != null) ? (SelectableObject)item.getAnchor() : null,
					 item.getText());
	    
	      // set up the other properties
	      location.translate(20, 20);
              // createComment gave the copy default styling; the source's text, size and color
              // keys are copied over before the store update.
              pasted.setText(item.getText());
              pasted.setFontSize(item.getFontSize());
              pasted.setLineColorKey(item.getLineColorKey());
              pasted.setTextColorKey(item.getTextColorKey());
              pasted.setFillColorKey(item.getFillColorKey());
              setLineWidth(pasted, dest.getEditController().getLineWidth(item));

	      view.getDesign().getObjectStore().update(model, pasted);
              view.runCommandLine("edit {text {} cgraphic " + pasted.getId() + "} settext {" + pasted.getText() + "}");
	      // The last value of the get reply is the font size; it is replaced by the copied size
	      // and the full list is sent back with set.
	      ArrayList<String> args = getCommandArgs(pasted);
	      args.remove(args.size() - 1);
	      args.add(pasted.getFontSize());
	      view.runCommandLine("edit {text {} cgraphic " + pasted.getId() + "} set " +
	    		      StringUtils2.join(args, " "));
  	      BlockDesignCommands.setPropertyText(diagram.getProject(), model, pasted);
	    }
	    // Both color passes run once after the loop and restyle every comment, not only the pasted
	    // ones.
	    updateLineColors();
	    updateFillColors();
	}
	
	/**
	 * Applies the connections copied with a paste: the comments among them are pasted into the
	 * design; other connections are left to the block paste.
	 */
	public void applyConnections(Design design, ArrayList connections) {
	    ArrayList<CommentItem> copiedComments = new ArrayList<CommentItem>();
	    for (Object obj : connections) {
	      if (obj instanceof CommentItem) {
	        copiedComments.add((CommentItem)obj);
	      }
	    }
	    // With no comments in the list the paste and both color passes are skipped.
	    if (copiedComments.size() > 0) {
	      pasteComments(design, copiedComments);
	    }
	}
	
	/**
	 * Registers the comment in the model and object store, loads it into nlview and saves the
	 * design; the caller gets the stored item and can restyle it.
	 */
	public CommentItem createComment(Point location, SelectableObject anchor, String text) {
	    String id = "comment_";
	    // Takes the lowest free number, so with comment_0 and comment_2 taken the new id is
	    // comment_1.
	    for (int i = 0; i < 10000000; i++) {
	      if (!comments.containsKey(id + i)) {
	        id = id + i;
	        break;
	      }
	    }
	    // A null location places the comment at (10,10) before conversion to design coordinates.
	    if (location == null)
	      location = new Point(10, 10);
	 
	    DesignItem anchorTarget = null;
	    Point dbLocation = view.db(location.x, location.y);
	    String whereLink = "abs";
	    // An anchor is used only if it is an Endpoint, Port or AnchorNode that is in the object
	    // store, in view and not hidden; otherwise the comment is created unanchored.
	    if ((anchor instanceof Endpoint || anchor instanceof Port || anchor instanceof AnchorNode) && 
		view.getDesign().getObjectStore().contains(anchor) && 
		view.isItemInView(view.describeObject(anchor)) && 
		!view.getModel11().isHidden(anchor)) {
	      anchorTarget = (DesignItem)anchor;
	  
	      Rectangle bodyBounds = view.getBodyBounds(view.describeObject((SelectableObject)anchorTarget));
	      // Outside an AnchorNode's body the point is stored relative to the nearest side's
	      // midpoint. Body (100,50,40,20) and point (110,30): y is above 50, so top, with x = 110
	      // - 120 = -10 and y = 30 - 50 = -20.
	      if (!bodyBounds.contains(dbLocation) && anchorTarget instanceof AnchorNode) {
	          if (dbLocation.y < bodyBounds.y) {
	            whereLink = "top";
	            dbLocation.x -= bodyBounds.x + bodyBounds.width / 2;
	            dbLocation.y -= bodyBounds.y;
	          } else if (dbLocation.y > bodyBounds.y + bodyBounds.height) {
	            whereLink = "bottom";
	            dbLocation.x -= bodyBounds.x + bodyBounds.width / 2;
	            dbLocation.y -= bodyBounds.y + bodyBounds.height;
	          } else if (dbLocation.x < bodyBounds.x) {
	            whereLink = "left";
	            dbLocation.x -= bodyBounds.x;
	            dbLocation.y -= bodyBounds.y +  bodyBounds.height / 2;
	          } else {
	            whereLink = "right";
	            dbLocation.x -= bodyBounds.x + bodyBounds.width;
	            dbLocation.y -= bodyBounds.y + bodyBounds.height / 2;
	          }
	      } else {
	        whereLink = "abs";
	      }

	    }
	    
	    if (view.isEmpty())
	    	view.showEmptyMessage();
	  
	    // New comments start at the unscaled size that shows as 12 at the current zoom.
	    int fontSize = scaleFontSize(12);
	  
	    // Unanchored comments link to 1 and use absolute design coordinates; anchored ones link to
	    // the anchor's merged description with the placement computed above.
	    String cmd = "load cgraphic " + id;
	    if (anchorTarget == null) {
	      cmd = cmd + " linkto 1" +
		          " place " + "abs" + 
		          " " + dbLocation.x + 
		          " " + dbLocation.y;
	    } else {
	      cmd = cmd + " linkto {" + view.describeObject((SelectableObject)anchorTarget).merge() + "}" +
		          " place " + whereLink +
		          " " + dbLocation.x + 
		          " " + dbLocation.y;
	    }
	    cmd = cmd + 
	                " text \"" + escapeText(text) + "\"" +
	                " -ul 0 0 " + fontSize + " textcolor 4 linewidth 2" +
	                " linecolor 3 autofpath 1";
	  
	    // The model entry must exist before the item is built, because the item's key comes from
	    // getObjectKey on this id.
	    model.addObject(view.getDesign().getObjectStore(), anchorTarget, id);
	    CommentItem item = new CommentItem(view.getDesign(), id, 
					 text, Integer.toString(fontSize), 
					 model.getObjectKey(view.getDesign().getObjectStore(), id),
					 anchorTarget);
	  
	    view.getDesign().getObjectStore().update(model, item);
	    // Added to the map before the nlview load, so the next createComment will not reuse the
	    // id.
	    comments.put(id, item);
	  
	    view.queryNlview("increment");
	    view.runCommandLine(cmd);
	    view.queryNlview("show");
	  
	    view.saveDesign();
	    return item;
	}
	
	/**
	 * Only the map is cleared; the object store and canvas are left as they are.
	 */
	public void clearComments() {
	    comments.clear();
	}
	
	public void reloadComments() {
	    // An empty map is filled straight from the store; otherwise the map is merged against it.
	    if (comments.size() == 0) {
	      Collection<CommentItem> storedComments = view.getDesign().getObjectStore().listItems(model);
	      for (CommentItem comment : storedComments) {
	        comments.put(comment.getId(), comment);
	      }
	    } else {
	      // missingComments collects every stored id; known items get fresh text from the model,
	      // unknown ones are added.
	      ArrayList<String> missingComments = new ArrayList<String>();
	      Collection<CommentItem> storedComments = view.getDesign().getObjectStore().listItems(model);
	      for (CommentItem comment : storedComments) {
	        missingComments.add(comment.getId());
	  
	        if (comments.get(comment.getId()) != null) {
	          comments.get(comment.getId()).setText(model.getText(view.getDesign().getObjectStore(), comment.getId()));
	        } else {
	          comments.put(comment.getId(), comment);
	        }
	     
	      }
	      // Ids not in the store are removed in a second pass, since removing while iterating the
	      // key set would fail.
	      ArrayList<String> notFoundComments = new ArrayList<String>();
	      for (String id : comments.keySet()) {
	        if (!missingComments.contains(id)) {
	          notFoundComments.add(id);
	        }
	      }
	      for (String id : notFoundComments) {
	        comments.remove(id);
	      }
	    }
	
	    // Every comment is reloaded into nlview at a zero offset: unanchored ones at absolute 0 0,
	    // anchored ones at the top of their anchor.
	    for (CommentItem comment : comments.values()) {
	      String cmd = "load cgraphic " + comment.getId();
	      if (comment.getAnchor() == null) {
	        cmd = cmd + " linkto 1" +
		            " place abs" +
		            " " + 0 +
		            " " + 0;
	      } else {
	        cmd  = cmd + " linkto {" + view.describeObject((SelectableObject)comment.getAnchor()).merge() + "}" +
		             " place top" +
		             " " + 0 +
		             " " + 0;
	      }
	      cmd = cmd +  " text \"" + comment.getText() + "\" " +
	                   "-ul 0 0 " + comment.getFontSize() + " " +
	                   "autofpath 1";

	      view.runCommandLine(cmd);
	    }
	    // Colors are not part of the load commands, so both passes reapply them from the stored
	    // keys.
	    updateFillColors();
	    updateLineColors();
	}
  
	/**
	 * Returns the values of the comment's text attributes as split from the nlview get reply;
	 * callers rely on the last one being the font size. An empty or null reply gives an empty
	 * list.
	 */
	private ArrayList<String> getCommandArgs(CommentItem comment) {
	    ArrayList<String> args = new ArrayList<String>();
	  
	    String cmd = "edit {text {} cgraphic " + comment.getId() + "} get";
	    String result = view.runCommandLine(cmd);
	  
	    if (result != null && result.length() > 0) {
	      NlviewArgList argList = new NlviewArgList(); 
	      try {
	        // A split error is ignored; whatever was split so far is used.
	        argList.split(result);
	      } catch (NlviewArgListException ex) {}
	  
	      for (int i = 0; i < argList.length(); i++) {
	        args.add(argList.item(i));
	      }
	    }
	  
	    return args;
	}
	
	/**
	 * Expects a two-item reply, name then value, and parses the value; any other reply gives 1.
	 */
	public int getLineWidth(CommentItem comment) {
	    String cmd = "edit { cgraphic " + comment.getId() + "} get linewidth";
	    String result = view.runCommandLine(cmd);
	    if (result != null && result.length() > 0) {
	      NlviewArgList argList = new NlviewArgList(); 
	      try {
	        argList.split(result);
	      } catch (NlviewArgListException ex) {}
	  
	      if (argList.length() == 2) {
	        return Integer.parseInt(argList.item(1));
	      } 
	    }
	    return 1;
	}
	
	/**
	 * Same reply handling as getLineWidth: the second of exactly two items is parsed, otherwise 1.
	 */
	public int getLineColor(CommentItem comment) {
	    String cmd = "edit { cgraphic " + comment.getId() + "} get linecolor";
	    String result = view.runCommandLine(cmd);
	    if (result != null && result.length() > 0) {
	      NlviewArgList argList = new NlviewArgList(); 
	      try {
	        argList.split(result);
	      } catch (NlviewArgListException ex) {}
	  
	      if (argList.length() == 2) {
	        return Integer.parseInt(argList.item(1));
	      }
	    }
	    return 1;
	}
  
	/**
	 * Depends on the get reply ending with the font size, as written by createComment and
	 * setFontSize.
	 */
	private int getStoredFontSize(CommentItem item) {
	    ArrayList<String> args = getCommandArgs(item);

	    return Integer.parseInt(args.get(args.size() - 1).toString());
	}
  
	public Font getCommentFont(CommentItem item) {
	    float factor = view.getZoom();
	    // Zoom is capped at 3, so a stored size of 12 at zoom 4 yields a 36-point font, not 48.
	    if (factor > 3.0F)
	      factor = 3.0F;
	 
	    float fontLimit = getStoredFontSize(item) * factor;
	    return view.getCanvas().getScaledFont(fontLimit);
	}
  
	/**
	 * Returns the first selected object that can carry a comment, or null when none qualifies;
	 * selection order decides between several candidates.
	 */
	public SelectableObject findCommentTarget() {
	    SelectableObject end = null;
	    BlockContainer container = view.getDesign();
	  
	    for (SelectableObject obj : diagram.getSelection().getAll()) {
	      // Candidates are anchor nodes, block ports, bus endpoints and pins or bif ports whose
	      // parent port belongs to this container, and the model must not hide them.
	      if ((((obj instanceof AnchorNode) && ((AnchorNode)obj).getContainer().equals(container)) || 
		  ((obj instanceof BlockPort) && ((BlockPort)obj).getContainer().equals(container)) || 
		  ((obj instanceof BusEndpoint) && ((BusEndpoint)obj).getContainer().equals(container)) || 
		  ((obj instanceof Pin) && ((Pin)obj).getParentPort().getContainer().equals(container)) || 
		  (((obj instanceof BifPort) && ((BifPort)obj).getParentPort().getContainer().equals(container)))) && 
		  !this.model.isHidden(obj)) {
	        end = obj;
	        break;
	      }
	      // Inside a non-top-level container, a pin or bif port whose parent port equals the
	      // container's object store stands for its linked endpoint.
	      if (!container.isTopLevel()) {
	        if (((obj instanceof Pin) && ((Pin)obj).getParentPort().equals(container.getObjectStore()))) {
	          end = ((Pin)obj).getLinkedEndpoint();
	          break;
	        }
	        if (((obj instanceof BifPort) && ((BifPort)obj).getParentPort().equals(container.getObjectStore()))) {
	          end = ((BifPort)obj).getLinkedEndpoint();
	          break;
	        }
	      }
	    }
	    return end;
	}
  
	/**
	 * Nothing happens unless comments are selected and findCommentTarget finds a target.
	 */
	public void attachCommentBlocks() {
	    Collection<SelectableObject> comments = 	diagram.getSelection().getObjectsOfType(RsbObjectType.RSB_COMMENT_BLOCK);
	    if (comments.size() == 0)
	      return;
	  
	      SelectableObject endpoint = findCommentTarget();
	      if (endpoint == null)
	        return;
	      
     	      relocateCommentBlocks(endpoint);
	}

	/**
	 * A null target makes createComment build unanchored replacements at absolute positions.
	 */
	public void detachCommentBlocks() {
	    relocateCommentBlocks(null);
	}

	/**
	 * Changing an anchor recreates each selected comment: a replacement is made at the old bounds'
	 * location under the new target and takes the old one's properties, then the selection is
	 * swapped to the replacements.
	 */
	private void relocateCommentBlocks(SelectableObject newTarget) {
	    Collection<SelectableObject> commentsToReplace = diagram.getSelection().getObjectsOfType(RsbObjectType.RSB_COMMENT_BLOCK);
	    final ArrayList<CommentItem> replacements = new ArrayList<CommentItem>();
  	  
  	
            // The command group makes the whole batch one unit in the command manager.
            TclCommandManager.getInstance().beginCommandGroup();
            
            for (SelectableObject obj : commentsToReplace) {
              CommentItem previousComment = (CommentItem)obj;

              // Bounds and line width are read before anything changes, while the old comment is
              // still on the canvas.
              Rectangle bounds = view.getBoundsSafeOf(view.describeObject(previousComment));
              int lineWidth = getLineWidth(previousComment);
              
              CommentItem replacement = createComment(bounds.getLocation(), newTarget, previousComment.getText());
              replacements.add(replacement);
              
              replacement.copyFrom(previousComment);
              BlockDesignCommands.setPropertyText(diagram.getProject(), model, replacement);
              // The new comment's property text is set and the old one's reset, so the old entry
              // is dropped from the stored properties.
              BlockDesignCommands.resetProperty(diagram.getProject(), model, previousComment);
              view.getDesign().getObjectStore().update(model, replacement);
              
              view.reloadSchematic();
              
              // The stored size is turned into an on-screen size for setFontSize: size 12 at zoom
              // 1.5 gives 18.5, truncated to 18, which setFontSize scales back to an unscaled
              // size.
              setLineWidthAndColors(replacement,
            		  	 	lineWidth,
            		  	 	(int)(Integer.parseInt(replacement.getFontSize()) * view.getZoom() + 0.5F),
            		  	 	SystemBuilderView.parseHexColor(replacement.getTextColorKey()),
            		  	 	SystemBuilderView.parseHexColor(replacement.getFillColorKey()),
            		  	 	SystemBuilderView.parseHexColor(previousComment.getLineColorKey()));
            }
            TclCommandManager.getInstance().endCommandGroup();

	    // Runs after the group closes; the old items leave the selection and the replacements take
	    // their place.
	    diagram.getSelection().removeFromSelection(commentsToReplace.iterator(), this);
	    diagram.getSelection().addToSelection(replacements, this);
	}
  
	/**
	 * Changes each selected comment's font size by one zoom-scaled step inside a single
	 * increment/show pair.
	 */
	public void resizeComments(boolean increase) {
	    Collection<SelectableObject> comments = diagram.getSelection().getObjectsOfType(RsbObjectType.RSB_COMMENT_BLOCK);
	    if (comments.size() == 0) return;

	    // The step is ten times the zoom, truncated: 10 at zoom 1, 7 at zoom 0.75.
	    int step = (int)(view.getZoom() * 10.0D);
	    view.queryNlview("increment");	  
	    for (SelectableObject obj : comments) {
	      CommentItem item = (CommentItem)obj;
	   
	      ArrayList<String> args = getCommandArgs(item);
	      int size = Integer.parseInt(args.get(args.size() - 1)) + (increase ? step : -1 * step);
	      // A result under 8 leaves that comment unchanged; the others are still resized.
	      if (size < 8) continue;
	      
	      item.setFontSize(Integer.toString(size));
	      view.getDesign().getObjectStore().update(model, item);
	
	      // The size is the last value of the get reply, so it is swapped for the new size and the
	      // rest is sent back as is.
	      args.remove(args.size() - 1);
	      args.add(Integer.toString(size));
	
	      String argsstr = StringUtils2.join((Collection)args, " ");
	      String cmd = "edit {text {} cgraphic " + item.getId() + "} set " + argsstr;
	      view.runCommandLine(cmd);
	    }
	    view.queryNlview("show");
	}

	/**
	 * Applies each value through its set helper, stores the item and runs the line color pass;
	 * setTextColor runs the fill color pass itself.
	 */
	public void setLineWidthAndColors(CommentItem c, int lineWidth, int fontSize, Color fontColor, Color lineColor, Color fillColor) {
	    setLineWidth(c, lineWidth);
            setFontSize(c, fontSize);
            setLineColor(c, fontColor);
            setTextColor(c, lineColor);                
            setFillColor(c, fillColor);
            // The helpers only change the item and the canvas; this update writes the result to
            // the object store.
            view.getDesign().getObjectStore().update(model, c);
            updateLineColors();
	}
	
	/**
	 * Applies a line width, font size and colors to a comment and stores them; a null text or
	 * border color is the default, a null fill none.
	 */
	public void applyStyle(BlockConnection comment, int lineWidth, int fontSize, Color textColor, Color fillColor, Color borderColor) {
	    // setLineWidthAndColors takes the colors in this order: text, fill, border.
	    setLineWidthAndColors((CommentItem) comment, lineWidth, fontSize, textColor, fillColor, borderColor);
	}

	/**
	 * Changes only the canvas; the width is not kept on the item, so callers read it back with
	 * getLineWidth.
	 */
	public void setLineWidth(CommentItem item, int width) {
	    String cmd = "edit {cgraphic " + item.getId()+ "} set linewidth " + width;  
	    view.runCommandLine(cmd);
	}
  
	/**
	 * fontsize is a wanted on-screen size; the unscaled size from scaleFontSize goes to both the
	 * item and nlview, but the store is not updated here.
	 */
	public void setFontSize(CommentItem item, int fontsize) {
	    int size = scaleFontSize(fontsize);
  	    item.setFontSize(Integer.toString(size));

  	    ArrayList<String> args = getCommandArgs(item);
  	  
	    args.remove(args.size() - 1);
	    args.add(Integer.toString(size));
  	  
	    String cmd = "edit {text {} cgraphic " + item.getId() + "} set " + StringUtils2.join((Collection)args, " ");
	    view.runCommandLine(cmd);
	}
  
	/**
	 * A null color clears the key, any other color is stored as its hex string; nothing reaches
	 * the canvas until a later color pass.
	 */
	public void setFillColor(CommentItem item, Color color) {
	    if (color == null)
	      item.setLineColorKey(null);
	    else
	      item.setLineColorKey(SystemBuilderView.colorToHex(color));
	}
  
	/**
	 * Assigns canvas color slots for this pass: the current boxcolor3 and boxcolor4 values keep
	 * slots 3 and 4, and each new line or text color key takes the next slot from 6 up to 15.
	 */
	public void updateLineColors() {
	    HashMap<String, Integer> colorMap = new HashMap<String, Integer>();
	  
	    // Keys equal to these two current values reuse slots 3 and 4 instead of taking a new slot.
	    colorMap.put(view.runCommandLine("property boxcolor3"), 3);
	    colorMap.put(view.runCommandLine("property boxcolor4"), 4);
	  
	    // Incremented before use, so the first new color gets slot 6; line and text colors share
	    // this counter and the map.
	    int colorNum = 5;
	    for (CommentItem comment : comments.values()) {
	      String key = comment.getLineColorKey();
	      if (key != null && key.length() != 0) {
	        if (colorMap.containsKey(key)) {
	          int slot = colorMap.get(key).intValue();
	  
	          String cmd = "edit {cgraphic " + comment.getId() + "} " +
	                       "set linecolor " + slot;
	          view.runCommandLine(cmd);
	        } else if (colorNum == 15) {
	          String cmd = "edit {cgraphic " + comment.getId() + "} " +
			       "set linecolor 3";
	          view.runCommandLine(cmd);
	        } else {
	          colorNum++;
	          colorMap.put(key, Integer.valueOf(colorNum));
	          // The key's value is written into the new slot before the comment is pointed at it.
	          view.runCommandLine("property boxcolor" + colorNum + " " + key);
	  
	          String cmd = "edit {cgraphic " + comment.getId() + "} " +
	                       "set linecolor " + colorNum;
	          view.runCommandLine(cmd);
	        }
	      } else {
	        String cmd = "edit {cgraphic " + comment.getId() + "} " +
	                     "set linecolor 3";
	        view.runCommandLine(cmd);
	      }
	  
	      // Text colors use the same map, so a color already used for a line reuses its slot.
	      key = comment.getTextColorKey();
	      if (key != null && key.length() != 0) {
	        int slot;
	        if (colorMap.containsKey(key)) {
	          slot = colorMap.get(key).intValue();
	        } else {
	          // With every slot in use, a new text color falls back to slot 4.
	          if (colorNum == 15) {
	            String cmd = "edit {cgraphic " + comment.getId() + "} " +
	           	         "set textcolor 4";
	            view.runCommandLine(cmd);
	            continue;
	          }
	          colorNum++;
	          colorMap.put(key, Integer.valueOf(colorNum));
	          view.runCommandLine("property boxcolor" + colorNum + " " + key);
	          slot = colorNum;
	        }
	    
	        String cmd = "edit {cgraphic " + comment.getId() + "} " +
	                     "set textcolor " + slot;
	        view.runCommandLine(cmd);
	      } else {
	        String cmd = "edit {cgraphic " + comment.getId() + "} " +
	                     "set textcolor 4";
	        view.runCommandLine(cmd);
	      } 	    
	    }
	}
  
	/**
	 * Stores a hex key or null, then runs the fill color pass over every comment.
	 */
	public void setTextColor(CommentItem item, Color color) {
	    if (color == null)
	      item.setFillColorKey(null);
	      else {
	        item.setFillColorKey(SystemBuilderView.colorToHex(color));
	      }
	      updateFillColors();
	}
  
	/**
	 * Like updateLineColors, but with its own map and fillcolor slots 6 to 15; comments without a
	 * key, or with a new key once slot 15 is taken, get fillcolor 0.
	 */
	public void updateFillColors() {
	    HashMap<String, Integer> colorMap = new HashMap<String, Integer>();
	  
	    int colorNum = 5;
	    for (CommentItem comment : comments.values()) {
	      String key = comment.getFillColorKey();
	      if (key != null && key.length() != 0) {
	        int slot;
	        if (colorMap.containsKey(key)) {
	          slot = colorMap.get(key).intValue();
	        } else {
	          if (colorNum == 15) {
	            String cmd = "edit {cgraphic " + comment.getId() + "} " +
				 "set fillcolor 0";
	            view.runCommandLine(cmd);
	            continue;
	          }
	    
	          colorNum++;
	          colorMap.put(key, Integer.valueOf(colorNum));
	          view.runCommandLine("property fillcolor" + colorNum + " " + key);
	          slot = colorNum;
	        }
	    
	        // The comment points at the slot through the V,slot,1 form rather than the slot number
	        // alone.
	        String cmd = "edit {cgraphic " + comment.getId() + "} " +
	                     "set fillcolor V," + slot + ",1";
	        view.runCommandLine(cmd);
	      } else {
	        String cmd = "edit {cgraphic " + comment.getId() + "} set fillcolor 0";
	        view.runCommandLine(cmd);
	      }
	    }
	}
  
	/**
	 * Only the item changes: a null color clears the key, any other is stored as hex.
	 */
	public void setLineColor(CommentItem item, Color color) {
	    if (color == null)
	      item.setTextColorKey(null);
	      else
	        item.setTextColorKey(SystemBuilderView.colorToHex(color));
	}
  
	/**
	 * Binds grow and shrink actions to the canvas action map and registers a shortcut binding for
	 * each.
	 */
	public void registerMenuActions() {
	    AbstractAction growAction = new AbstractAction() {
	        public void actionPerformed(ActionEvent e) {
	          resizeComments(true);
	        }
	      };
	    AbstractAction shrinkAction = new AbstractAction() { 
	        public void actionPerformed(ActionEvent e) {
	          resizeComments(false);
	        }
	      };
	  
	    ActionMap map = view.getCanvas().getActionMap();
	    map.put(increaseSizeAction, growAction);
	    map.put(decreaseSizeAction, shrinkAction);
	  
	    ShortcutManager manager = 	ShortcutManager.getInstance();
	    // The binding id is the action name plus _menu_item, and it targets the same action map
	    // key.
	    manager.register(new ShortcutBinding(increaseSizeAction + "_menu_item", increaseSizeAction, view.getCanvas()));
	    manager.register(new ShortcutBinding(decreaseSizeAction + "_menu_item", decreaseSizeAction, view.getCanvas()));
	}
  
	/**
	 * Moves vertically by ten design units per line from the current position; lines = -2 moves it
	 * up by 20.
	 */
	public void moveCommentBy(CommentItem item, int lines) {
	    int x = view.getX(item);
	    int y = view.getY(item);
  
	    NlviewArgList args = new NlviewArgList();
	    args.append("move", "-db", "-x");
	    args.append(Integer.toString(x));
	    args.append("-y");
	    // Only y changes; x is written back unchanged so the move is purely vertical.
	    args.append(Integer.toString(y + lines * 10));
	    args.append(view.describeObject(item).merge());
  
	    view.runCommandLine(args.merge());
	    view.saveDesign();
	    diagram.getHost2().updateWindows();
	}
  
	/**
	 * Moves to the start position plus the deltas, without the -db flag used by moveCommentBy;
	 * both save and refresh the host windows.
	 */
	public void moveComment(CommentItem item, Point startPosition, int deltaX, int deltaY) {
	    NlviewArgList args = new NlviewArgList();
	    args.append("move", "-x");
	    args.append(Integer.toString(startPosition.x + deltaX));
	    args.append("-y");
  
	    args.append(Integer.toString(startPosition.y + deltaY));
	    args.append(view.describeObject(item).merge());
  
	    view.runCommandLine(args.merge());
	    view.saveDesign();
	    diagram.getHost2().updateWindows();
	}
  
	public void duplicateComment(CommentItem item, Point position, int lineWidth, int lineColor) {
	    // The copy is created at (0,0) and moved afterwards; text, size and color keys are then
	    // copied from the source as in pasteComments.
	    CommentItem duplicated = createComment(new Point(0, 0), 
	    					   (item.getAnchor() != null) ? (SelectableObject)item.getAnchor() : null, 
	    					item.getText());
	    duplicated.setText(item.getText());
	    duplicated.setFontSize(item.getFontSize());
	    duplicated.setLineColorKey(item.getLineColorKey());
	    duplicated.setTextColorKey(item.getTextColorKey());
	    duplicated.setFillColorKey(item.getFillColorKey());
	    setLineWidth(duplicated, view.getEditController().getLineWidth(item));

	    view.getDesign().getObjectStore().update(model, duplicated);
	
	    // As in pasteComments, the font size replaces the last value of the get reply before it is
	    // sent back with set.
	    view.runCommandLine("edit {text {} cgraphic " + duplicated.getId() + "} settext {" + duplicated.getText() + "}");
	    ArrayList<String> args = getCommandArgs(duplicated);
	    args.remove(args.size() - 1);
	    args.add(duplicated.getFontSize());
	    view.runCommandLine("edit {text {} cgraphic " + duplicated.getId() + "} set " +
			      	      StringUtils2.join(args, " "));
  	    updateLineColors();
  	    updateFillColors();
  	  
  	    moveComment(duplicated, position, lineWidth, lineColor);
  	    BlockDesignCommands.setPropertyText(diagram.getProject(), model, duplicated);
	}
	
	/**
	 * Writes every anchored comment back to the object store; unanchored ones are left alone.
	 */
	public void commitRename() {
	    for (CommentItem item : comments.values()) {
	      if (item.getAnchor() != null)
	        view.getDesign().getObjectStore().update(model, item);
	    }
	}
  
	  /**
	   * Text area used as the in-place comment editor, with a lowered bevel border and an opaque
	   * background.
	   */
	  private static class CommentTextArea extends NumberedTextArea {
		  public CommentTextArea() {
			  super(false, false, PaResource.CommentBlock_COMMENT_TEXT_AREA);
			  String name = "Comment Text Area";
			  this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, new Color(171, 173, 179), new Color(171, 173, 179), new Color(124, 124, 124), new Color(124, 124, 124)));
			  setOpaque(true);
		  }
		  
		  /**
		   * Overrides top, left and bottom on the insets from the superclass; right stays as the
		   * superclass gives it.
		   */
		  public Insets getInsets() {
			  Insets dim = super.getInsets();
			  dim.top = 5;
			  dim.left = 5;
			  dim.bottom = 4;
			  return dim;
		  }
	  }
}
