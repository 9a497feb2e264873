/*
 * Loads an SVG file into a Batik document, shows it in a selectable canvas inside a MigLayout
 * panel, and lets callers read element ids and an on-canvas point for path elements. The
 * constructor stores the model and registry and then calls load, which builds both the document
 * and the canvas, so load has to run before the canvas is added to the panel. Subclasses can
 * override load and actionPerformed, which does nothing here.
 */
package ui.data.coregen.clock.params;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import net.miginfocom.swing.MigLayout;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.anim.dom.SVGOMPathElement;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

import ui.customizerjni.HACGCJModel;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.SvgUtils;
import ui.utils.chart.SelectableSvgCanvas;
import ui.utils.swing.components.TextPanel;

public class SvgDiagramPanel extends TextPanel implements ActionListener {

	protected SelectableSvgCanvas canvas;
	protected SVGDocument svgDocument;
	protected Runnable repaintTask;
	protected HACGCJModel model;
	protected UserParamRegistry registry;

	public SvgDiagramPanel(HACGCJModel model, String svgFile, UserParamRegistry paramRegistry, Resource2 captionResource) {
		this.model = model;
		this.registry = paramRegistry;
		// Must come before add(canvas), since load is where the canvas field is created.
		load(svgFile, captionResource);
		setLayout(new MigLayout());
		add(canvas);
		setVisible(true);
	}
	
	protected void load(String svgFile, Resource2 captionResource) {
		URI uri = null;
		try {
			// Failures while converting the path are only printed, and uri stays null.
			uri = SvgUtils.toUri(svgFile);
		} catch (FileNotFoundException e) {
			AppEnvironment.printLine(e.getMessage());
		} catch (URISyntaxException e) {
			AppEnvironment.printLine(e.getMessage());
		}
		
		// load svg document
		String parser = XMLResourceDescriptor.getXMLParserClassName();
		// Batik's SAX factory parses the file with the XML parser class named by its resource
		// descriptor.
		SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(parser);
		try {
			// The cast holds because the Batik SVG factory produces SVG documents; an IOException
			// is printed and leaves svgDocument and canvas unset.
			svgDocument = (SVGDocument)factory.createDocument(uri.toString());
			// initialize canvas
			canvas = new SelectableSvgCanvas(captionResource);
			canvas.setDocumentState(1);
			canvas.setSVGDocument(svgDocument);
			// Wraps canvas.repaint() as a task object kept in a field so other code can pass it
			// around.
			repaintTask = new Runnable() {
			    @Override
			    public void run() {
			        canvas.repaint();
			    }
			};
		} catch (IOException e) {
			AppEnvironment.printLine(e.getMessage());
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// no op by default
	}
	
	public String getElementId(Element g){
		return g.getAttribute("id");
	}
	
	/**
	 * Looks the id up in the loaded document and returns the top-left of its bounding box, cut to
	 * whole pixels and moved 2 pixels right and down; a box at (10.7, 20.3) gives (12, 22).
	 */
	public Point getPointOf(String elementId) {
		Element domElement = svgDocument.getElementById(elementId);
		if (domElement != null && domElement instanceof SVGOMPathElement) {
			int x = (int) ((SVGOMPathElement) domElement).getBBox().getX() + 2;
			int y = (int) ((SVGOMPathElement) domElement).getBBox().getY() + 2;
			return new Point(x, y);
		}
		// An unknown id or an element that is not a path both give (0, 0).
		return new Point(0, 0);
	}
}
