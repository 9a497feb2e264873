/*
 * Offers completion hints for a block-design path typed into this text field. The constructor
 * captures the editor's block design and creates the inner hints object, which attaches itself to
 * the field. On each update, updateHints splits the typed text at its last slash and asks the Tcl
 * layer for cell names under that prefix that match the remainder. It then keeps only the names
 * whose full path resolves to a container in the captured design.
 */
package ui.views.systembuilder;

import com.jidesoft.hints.AbstractListIntelliHints;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ToolTipManager;

import ui.TclCommandManager;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.textfield.ResourceTextField;

public class BlockPathSuggester extends ResourceTextField {
    
    /**
     * Design captured once from the editor at construction; every hint update looks up candidate
     * paths in this object.
     */
    private BlockDesign dataSource;
    
    public BlockPathSuggester(SystemBuilderView editor, Resource2 parent) {
        super(parent);
        this.dataSource = editor.getBlockDesign();
        // The hints install themselves on this text field
        new PathHints();
    }

    public class PathHints extends AbstractListIntelliHints {
        
        public PathHints() {
            super(BlockPathSuggester.this);
        }
        

        @Override
        public boolean updateHints(Object context) {
            
            // Hints are not computed while the GUI is busy or a task is running; both branches
            // then return false, so no hint list is shown.
            if (!AppEnvironment.isGuiBusy() && !AppEnvironment.isTaskRunning()) {
                // Hide tooltip
                BlockPathSuggester.this.setToolTipText("");
                // After the tooltip text is cleared, a synthetic mouse-moved event on this field
                // prompts the shared ToolTipManager to re-evaluate it with the now-empty text.
                ToolTipManager.sharedInstance().mouseMoved(new MouseEvent(BlockPathSuggester.this, 0, 0, 0, 0, 0, 0, false));
                
                // Determine the path prefix and suffix (suffix is the part after the separator)
                String toMatch = context.toString();
                TclCommandManager tcl = TclCommandManager.getInstance();
                String prefix = "";
                String suffix = toMatch;
                // Example: "sys/cpu0/me" gives prefix "sys/cpu0/" and suffix "me". Text with no
                // slash leaves the prefix empty and makes the whole text the suffix.
                if (toMatch.contains("/")) {
                    prefix = toMatch.substring(0, toMatch.lastIndexOf("/") + 1);
                    suffix = toMatch.substring(toMatch.lastIndexOf("/") + 1);
                }
                
                // Construct the Tcl command
                String command = "bd::match_path {get_bd_cells} ";
                // For prefix "sys/" the command becomes bd::match_path {get_bd_cells} {/sys/}
                // {me}; an empty prefix passes "" instead. The leading slash is added only in the
                // command, and the prefix variable keeps its typed form.
                if (prefix.length() > 0) {
                    command += "{";
                    if (!prefix.startsWith("/")) {
                        command += "/";
                    }
                    command += prefix + "}";
                }
                else {
                    command += "\"\"";
                }
                // Append the suffix, which we are trying to match
                command += " {" + suffix + "}";
                
                // Run the command
                if (tcl.evalSilently(command) == 0) {
                    
                    String result = tcl.getLastResult();
                    if (result != null && result.length() > 0) {
                        // The result is split on spaces into names relative to the prefix. Each
                        // name is then re-prefixed so the list shows the path in the form the user
                        // typed it.
                        String[] paths = result.split(" ");
                        if (paths.length > 0) {
                            // Build an updated prefix + each match set to send to the model
                            ArrayList<String> matching = new ArrayList<>();
                            for (int i = 0; i < paths.length; i++) {
                                paths[i] = prefix + paths[i];
                            }
                            
                            // Keep only paths that resolve to containers
                            for (int i = 0; i < paths.length; i++) {
                                // Design lookups need a rooted path, so a slash is prepended
                                // unless the typed prefix already starts with one. An empty prefix
                                // therefore also gets "/".
                                String searchFor = (prefix.startsWith("/") ? "" : "/") + paths[i];
                                Object path = dataSource.findByPath(searchFor);
                                // Only BlockContainerData results are kept; any other object
                                // returned, or a miss, drops the candidate.
                                if (path instanceof BlockContainerData) {
                                    matching.add(paths[i]);
                                }
                            }
                            
                            // Make sure we got a match set that is valid
                            if (matching.size() > 0) {
                                // Set model from results
                                this.setListData(matching.toArray());
                                // Returning true tells the hints framework a list is ready to
                                // show; every other path through the method returns false.
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
            else {
                return false;
            }
        }
    
    }

}
