package ui.c.l.summarymodel;

import java.nio.file.Path;
import java.util.List;

import ui.aie.buffer.AieGraphModel;

/**
 * Artifacts exposed by a summary: a name, the artifact paths and their graph model.
 */
public interface SummaryArtifacts {
	String getArtifactName();
	/**
	 * Paths of the artifacts named by getArtifactName.
	 */
	List<Path> getArtifactPaths();
	AieGraphModel getArtifactSource();
}
