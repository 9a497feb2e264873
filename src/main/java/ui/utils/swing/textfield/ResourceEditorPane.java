/*
 * Editor pane that keeps a Resource2 and takes its tool tip and, when needed, its component name
 * from it; the constructor goes through setResource, so both paths apply one rule.
 */
package ui.utils.swing.textfield;

import javax.swing.JEditorPane;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.utils.StringUtils2;

/**
 * Editor pane whose name and tip come from a Resource2.
 */
public class ResourceEditorPane extends JEditorPane implements ResourceHolder {

    private Resource2 resource;

    public ResourceEditorPane(String contentType, String text, Resource2 resource) {
        super(contentType, text);
        setResource(resource);
    }

    @Override
    public Resource2 getResource() {
        return resource;
    }

    @Override
    public void setResource(Resource2 resource) {
        this.resource = resource;
        if (resource != null) {
            setToolTipText(resource.getDescription());
            // A name that StringUtils2.isNotEmpty accepts is kept; a null resource leaves tip and
            // name untouched.
            if (!StringUtils2.isNotEmpty(getName())) {
                setName(resource.getResourceName());
            }
        }
    }
}
