package renverio.util.properties;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads, converts and checks the values stored in the properties of the configuration classes. The
 * <code>validate</code> methods return the value as text, ready for
 * <code>Properties.setProperty</code>, and throw an <code>IllegalArgumentException</code> whose
 * message tells what is wrong when the value is refused.
 */
public class PropertiesHelper {

    private PropertiesHelper() {
    }

    /**
     * @return the root element of the XML file that a configuration class reads.
     */
    public static Element parseXML(String aXMLFile) throws IOException, SAXException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(aXMLFile)).getDocumentElement();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    /**
     * Stores the trimmed text of the first <code>aTag</code> element under <code>aParent</code>,
     * if there is one.
     */
    public static void setText(Properties aProperties, Element aParent, String aTag, String aKey) {
        NodeList objNodes = aParent.getElementsByTagName(aTag);
        if (objNodes.getLength() > 0) {
            aProperties.setProperty(aKey, objNodes.item(0).getTextContent().trim());
        }
    }

    /**
     * @return "T" for <code>true</code>, "F" for <code>false</code>.
     */
    public static String booleanToTorF(boolean aValue) {
        return aValue ? "T" : "F";
    }

    /**
     * @return "1" for <code>true</code>, "0" for <code>false</code>.
     */
    public static String booleanTo0or1(boolean aValue) {
        return aValue ? "1" : "0";
    }

    /**
     * @return "Yes" for <code>true</code>, "No" for <code>false</code>.
     */
    public static String booleanToYesOrNo(boolean aValue) {
        return aValue ? "Yes" : "No";
    }

    /**
     * @return an empty string for <code>null</code>, otherwise <code>aValue</code>.
     */
    public static String toEmptyIfNull(String aValue) {
        return aValue == null ? "" : aValue;
    }

    /**
     * @return <code>aValue</code> if it holds more than blanks.
     * @throws IllegalArgumentException if <code>aValue</code> is null, empty or blank.
     */
    public static String validateStringValue(String aValue) {
        if (aValue == null || aValue.trim().length() == 0) {
            throw new IllegalArgumentException("A value is required.");
        }
        return aValue;
    }

    /**
     * @return <code>aValue</code> as text if it lies from <code>aMin</code> to <code>aMax</code>.
     * @throws IllegalArgumentException otherwise.
     */
    public static String validateIntValue(int aValue, int aMin, int aMax) {
        return validateLongValue(aValue, aMin, aMax);
    }

    /**
     * @return <code>aValue</code> as text if it is one of <code>aAllowedValues</code>.
     * @throws IllegalArgumentException otherwise.
     */
    public static String validateIntValue(int aValue, int[] aAllowedValues) {
        for (int intAllowed : aAllowedValues) {
            if (intAllowed == aValue) {
                return String.valueOf(aValue);
            }
        }
        throw new IllegalArgumentException("The value " + aValue + " is not one of " + java.util.Arrays.toString(aAllowedValues) + ".");
    }

    /**
     * @return <code>aValue</code> as text if it lies from <code>aMin</code> to <code>aMax</code>.
     * @throws IllegalArgumentException otherwise.
     */
    public static String validateLongValue(long aValue, long aMin, long aMax) {
        if (aValue < aMin || aValue > aMax) {
            throw new IllegalArgumentException("The value " + aValue + " must lie from " + aMin + " to " + aMax + ".");
        }
        return String.valueOf(aValue);
    }

}
