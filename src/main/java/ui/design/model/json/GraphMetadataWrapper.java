package ui.design.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The top object of a graph metadata file: it wraps the document.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GraphMetadataWrapper {

    private Document2 flexmlGraphMetadata;

    public Document2 getFlexmlGraphMetadata() {
        return flexmlGraphMetadata;
    }

    public void setFlexmlGraphMetadata(Document2 flexmlGraphMetadata) {
        this.flexmlGraphMetadata = flexmlGraphMetadata;
    }
}
