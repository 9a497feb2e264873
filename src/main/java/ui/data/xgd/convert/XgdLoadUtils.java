package ui.data.xgd.convert;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.data.common.codec.MessageCodec;
import ui.data.device.xgdcache.XgdFiles;
import ui.data.xgd.XgdSession;
import ui.data.xgd.table.records.DeviceTable;
import ui.data.drawing.cell.DrawingTables;
import ui.data.drawing.cell.calltable.CallTable;
import ui.data.xgd.drawing.element.layer.DeviceElement;
import ui.data.xgd.drawing.structure.layer.Layer;
import ui.data.xgd.drawing.structure.macro.CallEntry;
import ui.data.xgd.drawing.structure.macro.Macro;
import ui.data.xgd.drawing.structure.view.View2;
import ui.data.xgd.model.proto.ArcData;
import ui.data.xgd.model.proto.CircleData;
import ui.data.xgd.model.proto.DotData;
import ui.data.xgd.model.proto.ExtremaData;
import ui.data.xgd.model.proto.GeneralPathData;
import ui.data.xgd.model.proto.GridData;
import ui.data.xgd.model.proto.HLineData;
import ui.data.xgd.model.proto.ImportData;
import ui.data.xgd.model.proto.ItemData;
import ui.data.xgd.model.proto.LabelData;
import ui.data.xgd.model.proto.LabelGroupData;
import ui.data.xgd.model.proto.LayerData;
import ui.data.xgd.model.proto.LayerDefEntry;
import ui.data.xgd.model.proto.LayerDefList;
import ui.data.xgd.model.proto.LineData;
import ui.data.xgd.model.proto.MacroCallEntry;
import ui.data.xgd.model.proto.MacroCallTableSource;
import ui.data.xgd.model.proto.MacroData;
import ui.data.xgd.model.proto.MultiLineData;
import ui.data.xgd.model.proto.OrthoLineData;
import ui.data.xgd.model.proto.PolyLineData;
import ui.data.xgd.model.proto.RecordTypes.RecordType;
import ui.data.xgd.model.proto.RectData;
import ui.data.xgd.model.proto.TableHeader;
import ui.data.xgd.model.proto.TextData;
import ui.data.xgd.model.proto.TriangleData;
import ui.data.xgd.model.proto.VLineData;
import ui.data.xgd.model.proto.ViewData;
import ui.data.xgd.model.proto.ViewDefData;
import ui.data.xgd.model.proto.XgdHeader;
import ui.frmwork.BackgroundWorker;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.collections.tuples.Pair2;
import ui.utils.system.memory.MemoryUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.timer.ActionTimer;

/**
 * ********************************************************************************************************************
 * The static utility methods to load the Xgd file.
 */
public class XgdLoadUtils {

    /** used when reading the record type length to reduce object creation */
    private static final byte[] lengthBuf4 = new byte[ 4 ];
    private static final byte[] lengthBuf2 = new byte[ 2 ];

    /**
     * Convert from x1, y1, x2, y2 to a 4 element integer array representing (x,y,w,h).
     */
    public static int[] toRect(int x1, int y1, int x2, int y2) {
        int[] rv = new int[ 4 ];
        rv[ 0 ] = x1;
        rv[ 1 ] = Math.min(y1, y2);
        rv[ 2 ] = x2 - x1;  // leave the w sign intact
        rv[ 3 ] = Math.abs(y2 - y1);
        return rv;
    }

    /**
     * Returns the first null index of the specified array. If no null index exists, then the last index is returned.
     */
    public static int firstNullIndex(Object[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[ i ] == null)
                return i;
        }
        return array.length - 1;  //no spaces
    }

    /** Read and return the Xgd header */
    public static XgdHeader readHeader(InputStream stream, boolean debugPrint) {
        XgdHeader header;
        try {
            int size = stream.read();  //read in the first byte and size the buffer accordingly
            if (size == -1) return null;
            byte[] headerHolder = new byte[ size ];
            if (!readFully(stream, headerHolder)) return null;
            header = XgdHeader.parseFrom(headerHolder);
        } catch (IOException e) {
            AppEnvironment.logException(e);
            return null;
        }
        // debugging output of the XgdHeader
        if (debugPrint) {
            DeviceRenderHelper.debugPrint("Xgd Magic Id: " + header.getMagicId().toStringUtf8());
            DeviceRenderHelper.debugPrint("; Major Revision: " + header.getMajorRevision());
            DeviceRenderHelper.debugPrint("; Minor Revision: " + header.getMinorRevision());
            if (header.hasDateGenerated()) {
                DeviceRenderHelper.debugPrint("; Date Generated: " + header.getDateGenerated().toStringUtf8());
            }
            DeviceRenderHelper.debugPrint("");
        }
        return header;
    }

    /**
     * Reads in the rect element from the stream and returns it as a rect.
     */
    public static int[] readRect(InputStream stream) {
        RectData rectData = (RectData) readRecord(stream, RecordType.XGD_RECT);
        List<Integer> rawVals = rectData.getCoordsList();
        return toRect(rawVals.get(0), rawVals.get(1), rawVals.get(2), rawVals.get(3));
    }

    /**
     * Loads Xgd records from a stream that is already open and set at the correct place.
     * <p>
     * NOTE: Any stream passed into this method gets automatically closed at the end
     * of the load.
     *
     * @param session this will be where the stream is loaded into
     */
    public static void loadStream(XgdSession session, InputStream stream) {
        // diagnostics
        DeviceRenderHelper.getDebugTime();
        MemoryUtils.checkMemory(true);

        // read and process the header
        XgdHeader header = readHeader(stream, false);
        if (header == null) {
            FileUtils3.closeStream(stream);
            return;
        }
        showHeaderMessages(header);

        try {
            // read in records until the end of the stream
            int readIntType;  // int cast of the record type
            while ((readIntType = stream.read()) != -1) {
                RecordType type = RecordType.forNumber(readIntType);

                Object record = readRecord(stream, type);
                if (record == null) {
                    // failed load
                    if (AppEnvironment.isFlagR()) {
                        AppEnvironment.printLine("Xgd load failed.");
                        AppEnvironment.exitApplication(-1, true, false, false);
                    }

                    AppEnvironment.logSluggish("Xgd load failed.");
                    continue;
                }

                switch (type) {

                    case XGD_RESOURCE_COUNTER:
                        session.loader.setResourceCounter(session, (TableHeader) record);
                        break;

                    case XGD_MACRO:
                        session.loader.addRecord(session, new Macro(session, (MacroData) record, stream), type);
                        break;

                    case XGD_VIEW:
                        session.loader.addRecord(session, new View2(session, (ViewData) record, stream), type);
                        break;

                    case XGD_LAYER_DEF:
                        // add the layer definitions one by one
                        if (session.pendingItems == null) continue;
                        for (LayerDefEntry entry : ((LayerDefList) record).getEntriesList()) {
                            session.pendingItems.add(new DeviceElement(entry));
                        }
                        break;

                    case XGD_LAYER:
                        session.loader.addRecord(session, new Layer(session, (LayerData) record, stream), type);
                        break;

                    case XGD_VIEW_DEF:
                        session.deviceTable = new DeviceTable((ViewDefData) record);
                        break;

                    case XGD_FEEDTHRU_DATA:
                        break;

                    case XGD_MACROCALL:
                        session.loader.addRecord(session, new CallEntry(session, (MacroCallEntry) record), type);
                        break;

                    case XGD_CALLTABLE:
                        session.loader.addRecord(session, new CallTable(session, (MacroCallTableSource) record), type);
                        break;

                    case XGD_IMPORT:
                        ImportData importData = (ImportData) record;
                        File importDir = session.getFile().getParentFile();
                        File importedLocation = new File(importDir.getPath() + FileUtils3.SEPARATOR + importData.getFileName().toStringUtf8());

                        // imported files must lie within the folder of the Xgd file
                        if (!isInsideDir(importDir, importedLocation)) {
                            AppEnvironment.logSluggish("Xgd import '" + importData.getFileName().toStringUtf8() + "' is outside of the Xgd folder and was not loaded.");
                            break;
                        }

                        // load the file
                        loadFileEntry(session, importedLocation, null);
                        break;

                    case XGD_EXTREMA:
                        session.renderer.setExtrema((ExtremaData) record);
                        break;

                    //all other records go straight to the loader
                    default:
                        session.loader.addRecord(session, record, type);
                        break;
                }
            }//END while loop for record elements

            //After all the items have been loaded in from the
            //  data file, initialize the session with them.
            session.loadDevices();
        } catch (IOException ioe) {
            AppEnvironment.logException(ioe);
        } finally {
            FileUtils3.closeStream(stream);

            // diagnostics
            MemoryUtils.checkMemory(true);
        }
    }

    /** Load a Xgd. Return true if the load is successful. */
    public static boolean loadFile(XgdSession session, File xgdFile) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(xgdFile);
            loadStream(session, fis);
        } catch (IOException e) {
            if (AppEnvironment.isFlagR()) {
                AppEnvironment.printLine("Xgd File '" + xgdFile.getName() + "' is missing. Exiting Vivado...");
                AppEnvironment.exitApplication(-1, true, false, false);
                return false;
            } else {
                AppEnvironment.setPendingStatus(-1);
                SwingUtilities.invokeLater(() -> HOptionPane.showDialog("Xgd File '" + xgdFile.getName() + "' is missing. Exiting Vivado...", "Xgd", JOptionPane.ERROR_MESSAGE));
                BackgroundWorker.cancelAll();
                return false;
            }
        } finally {
            FileUtils3.closeStream(fis);
        }
        return true;
    }

    /** Load a Xgd, reading the named zip entry if one is given. Return true if the load is successful. */
    public static boolean loadFileEntry(XgdSession session, File xgdFile, String entryName) {
        if (!StringUtils2.isNotEmpty(entryName)) {
            return loadFile(session, xgdFile);
        }

        ZipFile zipFile = null;
        InputStream stream = null;
        Pair2 decodedZip = null;
        try {
            try {
                // first check if the file is a Xgd file
                zipFile = new ZipFile(xgdFile);
                decodedZip = FileUtils3.findEntry(xgdFile, entryName);

                ZipEntry zipEntry;
                if (decodedZip == null || decodedZip.isEmpty()) {
                    zipEntry = zipFile.entries().nextElement();
                } else {
                    zipEntry = (ZipEntry) decodedZip.getSecond();
                }

                // we have our zip entry, get the stream
                stream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
            } catch (IOException e) {
                // get a normal regular file stream
                try {
                    stream = new FileInputStream(xgdFile);
                } catch (IOException ex) {
                    if (AppEnvironment.isFlagR()) {
                        AppEnvironment.printLine("Xgd File '" + xgdFile.getName() + "' is missing or corrupt. Exiting Vivado...");
                        AppEnvironment.exitApplication(-1, true, false, false);
                        return false;
                    } else {
                        AppEnvironment.setPendingStatus(-1);
                        String message;
                        if (StringUtils2.isNotEmpty(entryName)) {
                            message = "Xgd File '" + xgdFile.getName() + " [Zip Entry: " + entryName + "]' is missing or corrupt. Exiting Vivado...";
                            AppEnvironment.log("ERROR: Xgd File '" + xgdFile.getAbsolutePath() + " [Zip Entry: " + entryName + "]' is missing or corrupt. Exiting Vivado...");
                        } else {
                            message = "Xgd File '" + xgdFile.getName() + "' is missing or corrupt. Exiting Vivado...";
                            AppEnvironment.log("ERROR: Xgd File '" + xgdFile.getAbsolutePath() + "' is missing or corrupt. Exiting Vivado...");
                        }
                        HOptionPane.showDialog(message, "Xgd Error", JOptionPane.ERROR_MESSAGE);
                        BackgroundWorker.cancelAll();
                        return false;
                    }
                }
            }

            loadStream(session, stream);
        }
        finally {
            FileUtils3.closeZip(zipFile);

            if (decodedZip != null) {
                FileUtils3.closeZip((ZipFile) decodedZip.getFirst());
            }
        }

        return true;
    }


    /**
     * Reads the layer definitions of the given Xgd file and makes them the registry's definitions.
     * Returns false, leaving the registry as it is, when the file yields none.
     */
    public static boolean load(File file, boolean getCppValues) {
        DeviceElement[] defs = readLayerDefsFromFile(file, getCppValues);
        if (defs == null) return false;
        ElementRegistry.setLayerDefs(defs);
        return true;
    }

    /**
     * Reads the layer definitions from the given Xgd file, which may be zipped.
     */
    public static DeviceElement[] readLayerDefsFromFile(File file, boolean getCppValues) {
        ZipFile zipFile = null;
        InputStream input;
        try {
            // first check if the file is a Xgd file
            zipFile = new ZipFile(file);

            ZipEntry zipEntry = zipFile.entries().nextElement();

            // we have our zip entry, get the stream
            input = new BufferedInputStream(zipFile.getInputStream(zipEntry));
        } catch (IOException e) {
            // get a normal regular file stream
            try {
                input = new FileInputStream(file);
            } catch (IOException ex) {
                AppEnvironment.logExceptionWithFlag(ex, true);
                return null;
            }
        }
        try {
            return readLayerDefsFromStream(input, getCppValues);
        }
        catch (IOException ex) {
            AppEnvironment.logException(ex);
            return null;
        }
        finally {
            FileUtils3.closeStream(input);
            FileUtils3.closeZip(zipFile);
        }
    }

    /**
     * Reads the layer definitions from the given Xgd stream.
     */
    public static DeviceElement[] readLayerDefsFromStream(InputStream stream, boolean getCppValues) throws IOException {
        DeviceElement[ ] triples = null;

        // read the header
        readHeader(stream, false);

        // read in records until the end of the stream
        int readIntType;  // int cast of the record type
        while ((readIntType = stream.read()) != -1) {
            RecordType type = RecordType.forNumber(readIntType);

            Object record = readRecord(stream, type);
            if (record == null) {
                // failed load
                if (AppEnvironment.isFlagR()) {
                    AppEnvironment.printLine("Xgd load failed.");
                    AppEnvironment.exitApplication(-1, true, false, false);
                }

                AppEnvironment.logSluggish("Xgd load failed.");
                continue;
            }

            if (type == RecordType.XGD_LAYER_DEF) {
                if (getCppValues) {
                    triples = ElementRegistry.createCppElements((LayerDefList) record);
                } else {
                    triples = ElementRegistry.createElements((LayerDefList) record);
                }
            }
        }//END while loop for record elements

        return triples;
    }

    /** Keep loading Xgd data from the stream until you have come across the given record type. */
    public static void loadUntil(XgdSession session, InputStream dataStream, DrawingTables tables, RecordType underlyingType) {
        try {
            // read in records until at the end of the outer macro table
            int readIntType;  // int cast of the record type
            while ((readIntType = dataStream.read()) != -1) {
                RecordType type = RecordType.forNumber(readIntType);

                // stop at the terminating record type
                if (type == underlyingType) {
                    break;
                }

                Object record = readRecord(dataStream, type);

                if (record == null) {
                    // failed load
                    if (AppEnvironment.isFlagR()) {
                        AppEnvironment.printLine("Xgd load failed.");
                        AppEnvironment.exitApplication(-1, true, false, false);
                    }

                    AppEnvironment.logSluggish("Xgd load failed.");
                    continue;
                }

                switch (type) {
                    case XGD_MACRO:
                        session.loader.addRecord(session, new Macro(session, (MacroData) record, dataStream), type);
                        break;
                    case XGD_VIEW:
                        tables.addRecord(session, new View2(session, (ViewData) record, dataStream), type);
                        break;
                    case XGD_LAYER:
                        Layer rec = new Layer(session, (LayerData) record, dataStream);
                        if (!rec.isEmpty())
                            tables.addRecord(session, rec, type);
                        break;

                    case XGD_ITEM:
                        break;  // ignore

                    case XGD_MACROCALL:
                        tables.addRecord(session, new CallEntry(session, (MacroCallEntry) record), type);
                        break;

                    case XGD_CALLTABLE:
                        tables.addRecord(session, new CallTable(session, (MacroCallTableSource) record), type);
                        break;


                    default:  // the rest are already instantiated
                        tables.addRecord(session, record, type);
                        break;
                }
            }//END while loop for record elements
        } catch (IOException e) {
            AppEnvironment.logException(e);
        }
    }

    /** Attempts to read a record from the stream and returns it to the reader after creating it. */
    public static Object readRecord(InputStream stream, RecordType type) {
        Object rv;
        try {
            byte[] elementHolder;
            if (type == RecordType.XGD_PLINE
                    || type == RecordType.XGD_LABEL_GROUP
                    || type == RecordType.XGD_ORTHOPLINE
                    || type == RecordType.XGD_MULTIPLINE
                    || type == RecordType.XGD_GENERAL_PATH
                    || type == RecordType.XGD_DISTANCE_CODES
                    || type == RecordType.XGD_LAYER_DEF
                    || type == RecordType.XGD_VIEW_DEF
                    || type == RecordType.XGD_FEEDTHRU_DATA
                    || type == RecordType.XGD_CALLTABLE) {
                // these records store their length in 4 bytes instead of 1 byte
                if (stream.read(lengthBuf4) == -1) {
                    return null;
                }

                int len = 0;
                // read in the length of the record, little endian
                len += lengthBuf4[ 0 ] & 0xFF;  //the byte is 8 bits
                len += (lengthBuf4[ 1 ] & 0xFF) << 8;  // 8 bits
                len += (lengthBuf4[ 2 ] & 0xFF) << 16;  // 8 bits
                len += (lengthBuf4[ 3 ] & 0xFF) << 24;  // 8 bits

                // read in the next element
                elementHolder = new byte[ len ];
            } else if (type == RecordType.XGD_TEXT) {
                // the text length is stored in 2 bytes
                if (stream.read(lengthBuf2) == -1) {
                    return null;
                }

                int len = 0;
                len += lengthBuf2[ 0 ] & 0xFF;  //the byte is 8 bits
                len += (lengthBuf2[ 1 ] & 0xFF) << 8;  // 8 bits

                elementHolder = new byte[ len ];
            } else {
                // a single byte holds the size of the following record
                int size = stream.read();
                if (size == -1) return null;
                elementHolder = new byte[ size ];
            }

            if (!readFully(stream, elementHolder)) return null;  // read the entire byte array
            if (type == null) return null;

            // the record type decides how the bytes are parsed
            switch (type) {
                case XGD_RESOURCE_COUNTER:
                    rv = TableHeader.parseFrom(elementHolder);
                    break;

                case XGD_MACRO:
                    rv = MacroData.parseFrom(elementHolder);
                    break;
                case XGD_VIEW:
                    rv = ViewData.parseFrom(elementHolder);
                    break;
                case XGD_LAYER_DEF:
                    rv = LayerDefList.parseFrom(elementHolder);
                    break;
                case XGD_LAYER:
                    rv = LayerData.parseFrom(elementHolder);
                    break;
                case XGD_VIEW_DEF:
                    rv = ViewDefData.parseFrom(elementHolder);
                    break;

                case XGD_FEEDTHRU_DATA:
                    rv = 0;
                    break;

                case XGD_MACROCALL:
                    rv = MacroCallEntry.parseFrom(elementHolder);
                    break;
                case XGD_CALLTABLE:
                    rv = MacroCallTableSource.parseFrom(elementHolder);
                    break;

                case XGD_IMPORT:
                    rv = ImportData.parseFrom(elementHolder);
                    break;
                case XGD_EXTREMA:
                    rv = ExtremaData.parseFrom(elementHolder);
                    break;

                case XGD_ITEM:
                    rv = ItemData.parseFrom(elementHolder);
                    break;

                case XGD_DOT:
                    rv = DotData.parseFrom(elementHolder);
                    break;
                case XGD_LINE:
                    rv = LineData.parseFrom(elementHolder);
                    break;
                case XGD_HLINE:
                    rv = HLineData.parseFrom(elementHolder);
                    break;
                case XGD_VLINE:
                    rv = VLineData.parseFrom(elementHolder);
                    break;
                case XGD_RECT:
                    rv = RectData.parseFrom(elementHolder);
                    break;
                case XGD_CIRCLE:
                    rv = CircleData.parseFrom(elementHolder);
                    break;
                case XGD_TRIANGLE:
                    rv = TriangleData.parseFrom(elementHolder);
                    break;
                case XGD_ARC:
                    rv = ArcData.parseFrom(elementHolder);
                    break;
                case XGD_GENERAL_PATH:
                    rv = GeneralPathData.parseFrom(elementHolder);
                    break;
                case XGD_GRID:
                    rv = GridData.parseFrom(elementHolder);
                    break;

                case XGD_TEXT:
                    rv = TextData.parseFrom(elementHolder);
                    break;

                case XGD_LABEL_GROUP:
                    rv = LabelGroupData.parseFrom(elementHolder);
                    break;

                case XGD_LABEL:
                    rv = LabelData.parseFrom(elementHolder);
                    break;

                case XGD_PLINE:
                    rv = PolyLineData.parseFrom(elementHolder);
                    break;
                case XGD_ORTHOPLINE:
                    rv = OrthoLineData.parseFrom(elementHolder);
                    break;
                case XGD_MULTIPLINE:
                    rv = MultiLineData.parseFrom(elementHolder);
                    break;

                default:
                    AppEnvironment.printLine("unknown delimiter: " + type);
                    rv = null;
                    break;
            }
        }
        catch (IOException ioe) {
            AppEnvironment.logException(ioe);
            return null;
        }
        return rv;
    }

    /** Reads in the bytes of the given entry of the zipped Xgd file. */
    public static byte[] readEntryBytes(File file, String entry) {
        if (file == null || entry == null) return null;

        ZipFile zipFile = null;
        Pair2 decodedZip = null;
        try {
            // first check if the file is a Xgd file
            zipFile = new ZipFile(file);

            decodedZip = FileUtils3.findEntry(file, entry);
            ZipEntry zipEntry;
            if (decodedZip == null || decodedZip.isEmpty()) {
                zipEntry = zipFile.entries().nextElement();
            } else {
                zipEntry = (ZipEntry) decodedZip.getSecond();
            }

            InputStream zis = zipFile.getInputStream(zipEntry);
            int size = (int) zipEntry.getSize();

            return FileUtils3.readBytes(zis, size);
        } catch (IOException ex) {
            return null;
        }
        finally {
            FileUtils3.closeZip(zipFile);

            if (decodedZip != null) {
                FileUtils3.closeZip((ZipFile) decodedZip.getFirst());
            }
        }
    }

    /** Reads in the text of the given entry of the zipped Xgd file. */
    public static String readEntryText(File file, String entry) {
        String rv = "";

        byte[] entryBytes = readEntryBytes(file, entry);
        if (entryBytes != null) {
            rv = MessageCodec.decode(entryBytes);
        }

        return rv;
    }

    /** Reads the given entry of the ZIP CONTAINED Xgd file as a string. */
    public static String readEntryAsString(File xgdFile, String entry) {
        if (xgdFile == null || entry == null) return "";

        Pair2 decodedZip = null;
        ZipFile zipFile = null;
        InputStream is = null;
        try {
            zipFile = new ZipFile(xgdFile);

            decodedZip = FileUtils3.findEntry(xgdFile, entry);
            ZipEntry zipEntry;
            if (decodedZip == null || decodedZip.isEmpty()) {
                zipEntry = zipFile.entries().nextElement();
            } else {
                zipEntry = (ZipEntry) decodedZip.getSecond();
            }

            is = zipFile.getInputStream(zipEntry);
            int size = (int) zipEntry.getSize();

            return FileUtils3.readText(is, size);
        } catch (IOException ex) {
            return "";
        }
        finally {
            FileUtils3.closeZip(zipFile);
            FileUtils3.closeStream(is);

            if (decodedZip != null) {
                FileUtils3.closeZip((ZipFile) decodedZip.getFirst());
            }
        }
    }

    /**
     * Extract the file name from the zip file and write it to the temp directory.
     * If the file could not be extracted then null is returned. <p>
     * This method does not delete the temp file that is extracted, but ensures
     * that it will be deleted on exit if the parameter is true.
     */
    public static String extractToTemp(File zipFile, String fileName, boolean deleteOnExit) {
        // first create the temp filehandle...
        File extractedDir = null;
        try {
            extractedDir = File.createTempFile(fileName + "_", ".xlnx");  // append an indicator for debug sake
            FileUtils3.extractEntry(zipFile, fileName, extractedDir);
        } catch (IOException ex) {
            // whoops, notify the user while taking care of everything beforehand
            if (extractedDir != null) {
                extractedDir.delete();
            }

            AppEnvironment.reportError(null, "Unable to unzip a file to your temp directory. Please check your disk space. Route details will not be displayed.\n\nReason: '" + ex.getMessage() + "'", false);
            AppEnvironment.logAndPrint("Unable to unzip a file (" + FileUtils3.pathOf(extractedDir) + ") to your temp directory. Please check your disk space. Route details will not be displayed. Reason: '" + ex.getMessage() + "'", true, true);
            AppEnvironment.logQuietly(ex);
            return null;
        }

        // check if we have anything...
        // if we have a zero length file then we will ignore it
        if (extractedDir.length() == 0) {
            extractedDir.delete();
            return null;  // no zipped entry got extracted
        }

        // call deleteOnExit on this file
        if (deleteOnExit) extractedDir.deleteOnExit();

        // set the returned string value for the path and return
        return FileUtils3.pathOf(extractedDir);
    }

    /**
     * Extract the files specified by the list of file names from the zip file and write it
     * to the temp directory. If the file could not be extracted then null is returned.<p>
     * This method does not delete the temp files that are extracted, but ensures
     * that it will be deleted on exit for each file if the parameter is true.
     */
    public static List<String> extractAllToTemp(List<File> openFiles, List<String> fileNames, boolean deleteOnExit) {
        List<String> rv = new ArrayList<>(openFiles.size());

        // if there are duplicate zip files we must be careful not to extract
        // the same file to the same temp file twice
        Map<File, String> cachedFiles = new HashMap<>(openFiles.size());

        // iterate through all the files to extract
        for (int i = 0; i < openFiles.size(); i++) {
            File zipFile = openFiles.get(i);
            String fileName = fileNames.get(i);

            if (cachedFiles.containsKey(zipFile)) {
                // we already extracted the one file from the zip file. No need
                // to do it again...
                rv.add(cachedFiles.get(zipFile));  // add the extracted temp file name
                continue;
            }

            // first create the temp filehandle...
            File extractedDir = null;
            try {
                extractedDir = File.createTempFile(fileName + "_", ".xlnx");  // append an indicator for debug sake
                FileUtils3.extractEntry(zipFile, fileName, extractedDir);
            } catch (IOException ex) {
                if (extractedDir != null) extractedDir.delete();
                return null;
            }

            // check if we have anything...
            // if we have a zero length file then we will ignore it
            if (extractedDir.length() == 0) {
                extractedDir.delete();
                return null;  // no zipped entry got extracted
            }

            // set the returned string value for the path
            String extractedPath = FileUtils3.pathOf(extractedDir);
            rv.add(extractedPath);

            // set the extraction and cache it
            cachedFiles.put(zipFile, extractedPath);

            // call deleteOnExit on this file
            if (deleteOnExit) extractedDir.deleteOnExit();
        }

        return rv;
    }

    /**
     * The path of the detailed drawing of a device file: the cached copy beside it when there is
     * one, else the drawing extracted from the device file to the temp directory. Null when it
     * could not be extracted.
     */
    public static String selectXgdFile(File deviceFile, File cachedFile, boolean deleteOnExit) {
        if (cachedFile != null) return FileUtils3.pathOf(cachedFile);
        return extractToTemp(deviceFile, XgdFiles.xgdName(deviceFile, true), deleteOnExit);
    }

    /**
     * The paths of the detailed drawings of the device files, in order, as selectXgdFile picks
     * each. Null when any could not be extracted.
     */
    public static List<String> selectXgdFiles(List<File> deviceFiles, List<File> cachedFiles, boolean deleteOnExit) {
        List<File> toExtract = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < deviceFiles.size(); i++) {
            if (cachedFiles.get(i) != null) continue;
            toExtract.add(deviceFiles.get(i));
            names.add(XgdFiles.xgdName(deviceFiles.get(i), true));
        }
        List<String> extracted = extractAllToTemp(toExtract, names, deleteOnExit);
        if (extracted == null) return null;
        List<String> paths = new ArrayList<>(deviceFiles.size());
        int next = 0;
        for (int i = 0; i < deviceFiles.size(); i++) {
            File cached = cachedFiles.get(i);
            paths.add(cached != null ? FileUtils3.pathOf(cached) : extracted.get(next++));
        }
        return paths;
    }

    /** Fills the given buffer from the stream. Returns false if the stream ends first. */
    private static boolean readFully(InputStream in, byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            int n = in.read(buf, off, buf.length - off);
            if (n == -1) return false;
            off += n;
        }
        return true;
    }

    /** Returns true if the given file resolves to a location inside the given directory. */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) base += File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            AppEnvironment.logException(e);
            return false;
        }
    }

    private static void showHeaderMessages(final XgdHeader header) {
        if (!header.hasInfoMsg() && !header.hasWarnMsg() && !header.hasErrorMsg())
            return;

        // otherwise, show information based on the header
        new ActionTimer(2000, true, true, "Xgd Load Utils Msg Timer") {
            @Override
            public void timerActionPerformed() {
                if (AppEnvironment.isGuiBusy() || AppEnvironment.isLabFlag()) return;
                setRepeats(false);
                stop();

                // show the device information
                if (header.hasInfoMsg()) {
                    SwingUtilities.invokeLater(() -> AppEnvironment.showDialog(header.getInfoMsg().toStringUtf8(), "Device Information"));
                }

                // show the device warning message
                else if (header.hasWarnMsg()) {
                    SwingUtilities.invokeLater(() -> AppEnvironment.reportWarning(header.getWarnMsg().toStringUtf8(), "Device Warning", AppEnvironment.isTclOrBatch()));
                }

                // show the device error message
                else if (header.hasErrorMsg()) {
                    SwingUtilities.invokeLater(() -> AppEnvironment.reportError("Device Error", header.getErrorMsg().toStringUtf8(), AppEnvironment.isTclOrBatch()));
                }
            }
        };
    }

}
