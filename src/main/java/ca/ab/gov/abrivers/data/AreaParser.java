/*
 * Reads map areas from a zipped KML document: readAreas opens the first ZIP entry, runs a SAX
 * parse over it and returns the areas collected by the inner content handler. The handler works as
 * a small state machine. Each start tag sets a flag and each end tag clears it, so the text of an
 * element is read according to the Style, Placemark, Polygon or boundary block around it. Each
 * Placemark becomes an Area holding AreaPolygon rings of LatLng points, built by parseCoordinates.
 * Line and polygon colors from Style blocks go through convertKMLColor.
 */
package ca.ab.gov.abrivers.data;

import android.graphics.Color;
import android.util.TimingLogger;

import ca.ab.gov.abrivers.utils.HelperMethods;

import com.goebl.simplify.Point;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AreaParser {
    private AreaType areaType;
    private InputStream zippedKmlFileStream;

    /**
     * The stream must be a ZIP archive whose first entry is the KML document, and areaType is
     * handed to every Area the handler creates.
     */
    public AreaParser(
            InputStream zippedKmlFileStream,
            AreaType areaType) {
        this.zippedKmlFileStream = zippedKmlFileStream;
        this.areaType = areaType;
    }

    /**
     * Meant for a single call per parser, because it closes the stream it was given once the parse
     * ends.
     */
    public List<Area> readAreas() throws IOException, ParserConfigurationException, SAXException {
        TimingLogger timings = new TimingLogger("NAS", "readAreas");
        ZipInputStream zis = new ZipInputStream(zippedKmlFileStream);
        // Moves the ZIP stream to the start of the first entry, so only that entry is parsed and
        // any later entries are ignored; the returned entry itself is not checked.
        zis.getNextEntry();
        timings.addSplit("Getting zip entry.");

        // Parse the KML
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // The handler reads localName, which only a namespace-aware parser fills in
        spf.setNamespaceAware(true);
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        // Do not resolve external entities; ignored if the reader does not support these features
        try {
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException ignored) {
        }
        AreaKmlHandler areaKmlHandler = new AreaKmlHandler();
        xr.setContentHandler(areaKmlHandler);
        timings.addSplit("Setting up the parser.");

        // Parse the xml
        InputSource is = new InputSource(zis);
        // The parse drives the handler's callbacks synchronously, so when it returns every area
        // has already been added to the handler's list.
        xr.parse(is);
        timings.addSplit("Parsing KML");

        // Close the streams.
        zis.close();
        zippedKmlFileStream.close();
        timings.addSplit("Closing streams.");

        timings.dumpToLog();

        // Returns the handler's own list, holding areas in the order their Placemark elements
        // closed.
        return areaKmlHandler.getAreaList();
    }

    // Reads each space-separated "longitude,latitude,..." tuple in the string
    private List<LatLng> parseCoordinates(String coordsString) {
        // Padding with one space on each side means every tuple, including the first and last,
        // sits between two spaces, which the loop uses as its bounds.
        coordsString = " " + coordsString.trim() + " ";
        List<LatLng> coordinates = new ArrayList<>();
        int index = -1;
        int nextIndex = 0;

        // Each pass takes the tuple between one space and the next, e.g. " -113.5,53.5,0 -114,54 "
        // gives index 0 and nextIndex 14 and then 53.5 as latitude, then index 14 and nextIndex 22
        // with latitude 54, and the third pass finds no further space and ends the loop with two
        // points.
        do {
            if (index + 1 < coordsString.length()) {
                index = coordsString.indexOf(' ', index + 1);
                nextIndex = coordsString.indexOf(' ', index + 1);

                // Both spaces must exist; when the trailing pad is the last space found, nextIndex
                // is -1 and nothing is added.
                if (index != -1 && nextIndex != -1) {
                    int commaIndex = coordsString.indexOf(',', index);
                    // The latitude ends at the altitude's comma, or at the space when there is none
                    int latitudeEnd = coordsString.indexOf(',', commaIndex + 1);
                    // The longitude substring starts at the separating space itself and ends at
                    // the first comma, and parseDouble falls back to 0 for text it cannot read.
                    double longitude = HelperMethods.parseDouble(
                            coordsString.substring(index, coordsString.indexOf(',', index)), 0);
                    double latitude = HelperMethods.parseDouble(
                            coordsString.substring(commaIndex + 1, latitudeEnd == -1 || latitudeEnd > nextIndex ? nextIndex : latitudeEnd), 0);
                    // KML writes longitude before latitude while LatLng takes latitude first,
                    // hence the swapped order here.
                    coordinates.add(new LatLng(latitude, longitude));
                }
            }
        } while (index != -1 && nextIndex != -1);

        return coordinates;
    }

    /**
     * KML stores colors as aabbggrr and Android expects aarrggbb, so the blue and red pairs swap,
     * e.g. "ff0000ff" becomes "#ffff0000", opaque red; the input needs at least eight characters.
     */
    private int convertKMLColor(String kmlColor) {
        String aarrggbb = kmlColor.substring(0, 2) + kmlColor.substring(6, 8) + kmlColor.substring(4, 6) + kmlColor.substring(2, 4);
        return Color.parseColor("#" + aarrggbb);
    }

    /**
     * Receives SAX events for one document and keeps all parsing state in its fields, so each
     * instance serves one parse.
     */
    private class AreaKmlHandler implements ContentHandler {
        private static final String STYLE = "Style";
        private static final String STYLE_URL = "styleUrl";
        private static final String LINE_STYLE = "LineStyle";
        private static final String LABEL_STYLE = "LabelStyle";
        private static final String POLY_STYLE = "PolyStyle";
        private static final String PLACEMARK = "Placemark";
        private static final String NAME = "name";
        private static final String POLYGON = "Polygon";
        private static final String OUTER_BOUNDARY_IS = "outerBoundaryIs";
        private static final String INNER_BOUNDARY_IS = "innerBoundaryIs";
        private static final String COORDINATES = "coordinates";
        private static final String COLOR = "color";
        private static final String WIDTH = "width";
        private static final String ID = "id";

        /**
         * Style values are shared by the whole document and keep the last value read, whichever
         * Style it came from.
         */
        int fillColor;
        int strokeColor;
        float strokeWidth;
        /**
         * Each flag is set by startElement and cleared by endElement for its tag, telling
         * endElement which block the current text belongs to.
         */
        boolean foundStyle;
        boolean foundPlaceMark;
        boolean foundLineStyle;
        boolean foundPolygon;
        boolean foundOutside;
        boolean foundInside;
        boolean foundLabelStyle;
        boolean foundPolyStyle;
        /**
         * Collects the text of the element currently being read; it is cleared at every start tag
         * and after each use.
         */
        StringBuilder mCharBuffer = new StringBuilder();
        private ArrayList<Area> mAreaList = new ArrayList<>();

        private Area mCurrentArea;
        private AreaPolygon mCurrentAreaPolygon;
        private String mCurrentStyleId;

        /**
         * Keyed by styleUrl text such as "#id", mapping each style reference to the area that
         * named it.
         */
        private HashMap<String, Area> mAreaStyleMap = new HashMap<String, Area>();

        @Override
        public void setDocumentLocator(Locator locator) {
        }

        @Override
        public void startDocument() throws SAXException {
        }

        @Override
        public void endDocument() throws SAXException {
        }

        @Override
        public void startPrefixMapping(String prefix, String uri) throws SAXException {
        }

        @Override
        public void endPrefixMapping(String prefix) throws SAXException {
        }

        @Override
        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {

            // Clearing here leaves only text written after the latest start tag, so a parent's
            // text never runs into a child's.
            mCharBuffer.setLength(0);
            String styleId = null;
            // Keeps the value of an attribute whose qualified name is "id", and if there are
            // several the last one wins.
            for (int i = 0; i < atts.getLength(); i++) {
                String attributeName = atts.getQName(i);
                if (attributeName.equals(ID)) {
                    styleId = atts.getValue(i);
                }
            }

            switch (localName) {
                case STYLE:
                    foundStyle = true;
                    // The "#" prefix makes a Style id match the form a styleUrl uses to refer to
                    // it; a Style without an id gives "#null".
                    mCurrentStyleId = "#" + styleId;
                    break;
                case LINE_STYLE:
                    foundLineStyle = true;
                    break;
                case LABEL_STYLE:
                    foundLabelStyle = true;
                    break;
                case POLY_STYLE:
                    foundPolyStyle = true;
                    break;
                case PLACEMARK:
                    foundPlaceMark = true;
                    // A fresh Area per Placemark; name, style and polygons that follow are written
                    // into it until the Placemark closes.
                    mCurrentArea = new Area(areaType);
                    break;
                case POLYGON:
                    foundPolygon = true;
                    mCurrentAreaPolygon = new AreaPolygon();
                    break;
                case OUTER_BOUNDARY_IS:
                    foundOutside = true;
                    break;
                case INNER_BOUNDARY_IS:
                    foundInside = true;
                    break;
            }
        }

        @Override
        public void characters(char[] buf, int offset, int len) throws SAXException {
            // The parser may split one element's text across several calls, so text is appended
            // rather than replaced.
            mCharBuffer.append(buf, offset, len);
        }

        @Override
        public void endElement(String namespaceURI, String localName, String qName) throws SAXException {


            // Elements with no text skip straight to the flag switch below.
            if (mCharBuffer.length() > 0) {
                if (foundPlaceMark && localName.equals(NAME)) {
                    mCurrentArea.setName(mCharBuffer.toString());
                } else if (foundPlaceMark && localName.equals(STYLE_URL)) {
                    // Remembers which area used this style reference, overwriting any earlier area
                    // with the same reference.
                    mAreaStyleMap.put(mCharBuffer.toString(), mCurrentArea);
                } else if (foundPlaceMark && foundOutside && foundPolygon && localName.equals(COORDINATES)) {
                    // Each coordinates element inside outerBoundaryIs adds one more ring to the
                    // current polygon; inner boundaries are handled the same way below.
                    mCurrentAreaPolygon.getOuterBoundaries().add(parseCoordinates(mCharBuffer.toString()));
                } else if (foundPlaceMark && foundInside && foundPolygon && localName.equals(COORDINATES)) {
                    mCurrentAreaPolygon.getInnerBoundaries().add(parseCoordinates(mCharBuffer.toString()));
                }
                // Inside a Style block, color and width are stored according to whether a
                // LineStyle or PolyStyle is open.
                if (foundStyle) {
                    if (foundLineStyle && localName.equals(COLOR)) {
                        strokeColor = convertKMLColor(mCharBuffer.toString());
                    } else if (foundLineStyle && localName.equals(WIDTH)) {
                        strokeWidth = Float.parseFloat(mCharBuffer.toString());
                    } else if (foundPolyStyle && localName.equals(COLOR)) {
                        fillColor = convertKMLColor(mCharBuffer.toString());
                    }
                } else if (foundPlaceMark && localName.equals(STYLE_URL)) {
                    mAreaStyleMap.put(mCharBuffer.toString(), mCurrentArea);
                    mAreaStyleMap.get(mCurrentStyleId).setStrokeColor(strokeColor);
                    mAreaStyleMap.get(mCurrentStyleId).setStrokeWidth(strokeWidth);
                    mAreaStyleMap.get(mCurrentStyleId).setFillColor(fillColor);
                }
                // Clearing after use keeps this text from being read again by an enclosing
                // element's end tag.
                mCharBuffer.setLength(0);
            }

            // Runs for every end tag, even one with no text, so each flag is cleared when its
            // block ends.
            switch (localName) {
                case STYLE:
                    foundStyle = false;
                    break;
                case LINE_STYLE:
                    foundLineStyle = false;
                    break;
                case LABEL_STYLE:
                    foundLabelStyle = false;
                    break;
                case POLY_STYLE:
                    foundPolyStyle = false;
                    break;
                case PLACEMARK:
                    foundPlaceMark = false;
                    // An Area enters the result only when its Placemark closes, after all of its
                    // name, style and polygon data is set.
                    mAreaList.add(mCurrentArea);
                    break;
                case POLYGON:
                    foundPolygon = false;
                    // The polygon is attached once it closes, so all of its outer and inner rings
                    // are already in it.
                    mCurrentArea.getPolygons().add(mCurrentAreaPolygon);
                    break;
                case OUTER_BOUNDARY_IS:
                    foundOutside = false;
                    break;
                case INNER_BOUNDARY_IS:
                    foundInside = false;
                    break;
            }
        }

        public ArrayList<Area> getAreaList() {
            return mAreaList;
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        }

        @Override
        public void processingInstruction(String target, String data) throws SAXException {
        }

        @Override
        public void skippedEntity(String name) throws SAXException {
        }
    }

    private class Coordinate implements Point {
        double latitude;
        double longitude;

        public Coordinate(double latitude, double longitude) {

            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public double getX() {
            return latitude;
        }

        @Override
        public double getY() {
            return longitude;
        }
    }
}
