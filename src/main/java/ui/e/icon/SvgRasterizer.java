package ui.e.icon;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

import lombok.SneakyThrows;

import org.apache.batik.anim.dom.SVGDOMImplementation;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.TranscodingHints;
import org.apache.batik.transcoder.image.ImageTranscoder;
import org.apache.batik.util.SVGConstants;

/**
 * Utility for converting the contents of an SVG file into an in-memory BufferedImage.
 */
public class SvgRasterizer {
    /**
     * Width and height are the requested output size in pixels. The XML is parsed without
     * validation.
     */
    private static TranscodingHints createHints(float width, float height) {
        TranscodingHints hints = new TranscodingHints();
        hints.put(ImageTranscoder.KEY_WIDTH, width);
        hints.put(ImageTranscoder.KEY_HEIGHT, height);
        hints.put(ImageTranscoder.KEY_DOM_IMPLEMENTATION, SVGDOMImplementation.getDOMImplementation());
        hints.put(ImageTranscoder.KEY_DOCUMENT_ELEMENT_NAMESPACE_URI, SVGConstants.SVG_NAMESPACE_URI);
        hints.put(ImageTranscoder.KEY_DOCUMENT_ELEMENT, "svg");
        hints.put(ImageTranscoder.KEY_XML_PARSER_VALIDATING, false);
        return hints;
    }

    // Transcoder that keeps the rendered image in memory
    private static class BufferedImageTranscoder extends ImageTranscoder {
        private BufferedImage image;

        public BufferedImage createImage(int w, int h) {
            image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            return image;
        }

        public void writeImage(BufferedImage img, TranscoderOutput output) {
            // We use the result ourselves, so we ignore the output
        }

        BufferedImage getImage() {
            return image;
        }
    }

    /**
     * SneakyThrows lets the IOException from openStream, or the wrapped one below, escape without
     * being declared.
     */
    @SneakyThrows
    public static BufferedImage rasterize(URL image, float width, float height) {
        BufferedImageTranscoder t = new BufferedImageTranscoder();
        t.setTranscodingHints(createHints(width, height));
        try (InputStream in = image.openStream()) {
            TranscoderInput input = new TranscoderInput(in);
            String uri;
            try {
                // The URI lets relative references inside the SVG resolve against the file's
                // location. It is null when the URL is not a valid URI.
                uri = image.toURI().toString();
            } catch (URISyntaxException e) {
                uri = null; // No URI to go with that URL
            }
            input.setURI(uri); // For resolving references...
            t.transcode(input, null); // The null argument is the TranscoderOutput: since our
            // transcoder keeps the image instead of writing it
            // to a TranscoderOutput, we don't need one
        } catch (TranscoderException e) {
            // Parse and render failures surface as IOException naming the source URL.
            throw new IOException("Error parsing SVG file " + image, e);
        }
        // This is null if the transcoder never reached createImage.
        BufferedImage img = t.getImage();
        return img;
    }
}
