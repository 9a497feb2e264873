/*
 * A dialog that asks for a target path and a scope, either entire view or visible area, then
 * writes the graph as an SVG file. Submitting checks the path, then saveToFile has buildSvgRoot
 * render a new GraphComponent, given the pane's graph, selection, highlight manager and
 * background, into a Batik SVGGraphics2D. writeXml then serialises the root with an indenting JAXP
 * Transformer. The FileDialogs check is disabled in init and turned back on when the dialog is
 * cancelled or a usable path is submitted. Write failures are reported in a message box.
 */
package ui.utils.graphtools;

import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.view.CanvasComponent;
import com.yworks.yfiles.view.GraphComponent;
import com.yworks.yfiles.view.R;
import com.yworks.yfiles.view.bt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.batik.anim.dom.SVGDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;

/**
 * Launches a file chooser and saves the current view as an SVG file.
 */
public class SvgExportDialog extends StandardDialog2 {
	private static final String TITLE = "Save Graph as SVG File";
	
	private final GraphOverlayPane graphView;
	private String fileExtension;
	private FilePathField fileChooser;
	private ResourceComboBox scopeCombo;

	public SvgExportDialog(Component owner,GraphOverlayPane graphView) {
		super(owner,TITLE);
		this.graphView = graphView;
		// createBodyComponent and saveToFile read this for the suggested name, the file filter and
		// the extension that is appended.
		fileExtension = "svg";
		init();
	}
	@Override 
	protected void init() {
		super.init();
		FileDialogs.setCheckDisabled(true);
	}
	@Override
	protected String getTitleText() {return "Save contents as an SVG file.";}

	@Override
	protected Component createBodyComponent() {
		FormPanel panel = new FormPanel();
		
		int index = 0;
		
		String startDir 	= FileDialogs.getStartDirectory();
		// For example, start directory plus separator plus the normalised "AieGraph.svg".
		String suggestFile 	= startDir+FileUtils3.SEPARATOR+FileUtils3.normalizeFileName("AieGraph."+fileExtension);
		String[] extensions = {fileExtension};
		
		JLabel filechooserLabel = panel.addLabelFor(0,index,"File: ",fileChooser,null);
		String filechooserTip   = "Choose SVG file to save to";
		fileChooser = new FilePathField(getOwner(),"Save to SVG File","SVG Files",true,extensions,(Resource2)null);
		fileChooser.setPath(suggestFile);
		fileChooser.getEditor().setColumns(60);
		filechooserLabel.setLabelFor(fileChooser);
		// index++ puts the content combo on the next row.
		panel.addComponentRow(1,index++,fileChooser,true);
		
		ArrayList<String> scopes = new ArrayList<String>();
		scopes.add("Entire view");
		scopes.add("Visible area");
		// Order matters: isEntireView treats index 0 as the entire view.
		scopeCombo = panel.addComboBox(0,index,"Content:",(Resource2)null,scopes.toArray(new String[0]),false, false);

		return panel;
	}
    
	@Override
	public void cancel() {
		super.cancel();
		FileDialogs.setCheckDisabled(false);
	}
	@Override
	public void submit() {
		final String file = fileChooser.getPathOrText(true);
		// With no path the dialog stays open and nothing is written.
		if(file == null) return;
		
		// A non-ASCII path gives a warning and returns early, so the dialog stays open and the
		// check stays disabled.
		if(!FileUtils3.isAscii(file)) {
        	ComponentUtils.showNonAsciiWarning(this, TITLE, "in file path");
			return;
		} 
		
		FileDialogs.setCheckDisabled(false);
		saveToFile(file);
		
		super.submit();
	}
	
	@Override 
	public boolean hasBackgroundTask() {
		// The base class decides only while AppEnvironment.isBqActive is true; otherwise the
		// answer is false.
		if(AppEnvironment.isBqActive()) return super.hasBackgroundTask();
		else return false;
	}
	
	private void saveToFile(String fileName) {
		String ext = FileUtils3.getExtension(new File(fileName));
		// The extension is added only when there is none: "graph" becomes "graph.svg", while
		// "graph.png" is kept as it is.
		if(!StringUtils2.hasText(ext)) {
			fileName = fileName+"."+fileExtension; // tie on desired ext
		} 
		Exception exception = null;
		FileOutputStream outStream = null;
		
		Element svgRoot = buildSvgRoot();
		Document doc = svgRoot.getOwnerDocument();
		DocumentFragment docUpdate = doc.createDocumentFragment();
		// Moving the root into a fragment means writeXml serialises just that element subtree.
		docUpdate.appendChild(svgRoot);
		
		try {
			outStream = new FileOutputStream(fileName);
			Writer writer = new OutputStreamWriter(outStream, "UTF-8");
				writeXml(docUpdate, writer);
		} catch (IOException e) {
			// An IOException, including a TransformerException rethrown by writeXml, is held until
			// the stream is closed and then reported. Runtime exceptions are not caught here.
			exception = e;
		} finally {
			if(outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(exception != null) {
			String mess = "Failed to save "+fileName+" file. \nReason: '"+exception.getMessage()+"'";
			try {
				HOptionPane.showTranslated(null,mess,"Failed to Save SVG File",0);
			} catch (Exception e) {
				// Catch all exceptions, just in case.
			}
		}
	}
	private boolean isEntireView() {return scopeCombo.getSelectedIndex() == 0;}
    
	private Element buildSvgRoot() {
		Element result = null;
		
		// Get a DOMImplementation and create an XML document
		DOMImplementation impl = SVGDOMImplementation.getDOMImplementation();
	    String svgNS = "http://www.w3.org/2000/svg"; 
	    SVGDocument document = (SVGDocument) impl.createDocument(svgNS, "svg", null);

	    // Create an instance of the SVG Generator
	    SVGGraphics2D svgGenerator = new SVGGraphics2D(document);

	    // Render the graph into the SVG Graphics2D implementation
		CanvasComponent renderComponent = createExportComponent(graphView);
	    // Set on the generator before create(), so the derived Graphics starts with antialiasing
	    // on.
	    svgGenerator.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		svgGenerator.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    
		R exportView = createExportView((GraphComponent) renderComponent);
		
		Graphics2D g = (Graphics2D) svgGenerator.create();
		try {
			// 1. Paint  background if non-null
			Color bgColor = renderComponent.getBackground();
			if(bgColor != null) {
				Paint bgPaint = g.getPaint();
				g.setPaint(bgColor);
				// Filled from the origin using the same two values that are later written as the
				// width and height attributes.
				Rectangle2D r = new Rectangle2D.Double(0,0,exportView.aoK(), exportView.aoL());
				g.fill(r);
				g.setPaint(bgPaint);
			}
			// Scale and zoom are fixed at 1 before the insets and render context are read.
			exportView.setScale(1d); exportView.setZoom(1d);
			
			// 2. Layout offset...
			InsetsD insets = exportView.aoJ();
			g.translate(insets.iH(), insets.iG());
			
			// 3. View transform
			bt ctx = exportView.n(renderComponent);
			g.transform(ctx.anv());
			// clipping
			RectD clipBounds = ctx.ant();
			// Clipping is applied only when the context reports bounds.
			if(clipBounds != null) {
				Rectangle2D clip2d = new Rectangle2D.Double(clipBounds.getX(),clipBounds.getY(),clipBounds.cO(),clipBounds.getHeight());
				g.clip(clip2d);
			}
			
			// Now paint...
			renderComponent.m(ctx).a(ctx,g);
		} finally {
			g.dispose();
		}

		// The generator is disposed before getRoot builds the root from the document's existing
		// svg element.
		svgGenerator.dispose();
		Element svgRoot = svgGenerator.getRoot(document.getDocumentElement());
	    // The xlink namespace declaration and explicit width and height are added to the root.
	    svgRoot.setAttributeNS("http://www.w3.org/2000/xmlns/",
	            "xmlns:xlink", "http://www.w3.org/1999/xlink");
	    
	    svgRoot.setAttribute("width",exportView.aoK()+"");
	    svgRoot.setAttribute("height",exportView.aoL()+"");

		result = svgRoot;
		return result;
	}
   
    /**
     * Writes an XML document fragment to the given writer.
     * @param xmlDocument the document fragment to write
     * @param writer the destination of the writing operation
     * @throws IOException
     */
    private void writeXml(DocumentFragment xmlDocument, Writer writer) throws IOException {
    	try {
    		DOMSource source = new DOMSource(xmlDocument);

    		StreamResult result = new StreamResult(writer);
    		TransformerFactory factory = TransformerFactory.newInstance();
    		try {
    			// Not every TransformerFactory accepts this attribute; rejection is printed and
    			// ignored, and indentation is still requested below.
    			factory.setAttribute("indent-number",2);
    		} catch (IllegalArgumentException e) {
    			e.printStackTrace();
    		}
    		Transformer transformer = factory.newTransformer();
    		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    		transformer.transform(source, result);
        } catch (TransformerException e) {
            // Only the message is carried over into the IOException, not the original exception.
            throw new IOException(e.getMessage());
        }
    }

	private GraphComponent createExportComponent(GraphOverlayPane sourceView) {
		GraphComponent result = new GraphComponent();
		// Matches the source view's size and view point so the visible-area scope covers what the
		// user sees.
		result.setSize(sourceView.getViewComponent().getSize());
		result.setViewPoint(sourceView.getViewPoint());

		result.setGraph(sourceView.getGraph());

		result.setSelection(sourceView.getSelection());
		result.setHighlightIndicatorManager(sourceView.getHighlightIndicatorManager());
		result.setBackground(sourceView.getBackground());

		result.aof();
		result.repaint();

		return result;
	}
	private R createExportView(GraphComponent prevComp) {
		// Entire view takes the content rectangle; otherwise the viewport is passed through
		// O(-1d).
		RectD bounds = isEntireView()
				? prevComp.getContentRect()
				: prevComp.getViewport().O(-1d) ;

		R result = new R(bounds);
		result.o(new InsetsD(0,0,0,0));
		return result;
	}
	
}
