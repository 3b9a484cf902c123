/*
 * Re-indents an XML string through a JAXP identity transform. The XML declaration is left out of
 * the result.
 */
package Core;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class Utils {

	public static String prettyFormat(String input, int indent) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(indent));
		StringWriter writer = new StringWriter();
		// Whitespace between tags is stripped first so that only the transformer's indentation
		// appears; for example "<a>\n <b/></a>" becomes "<a><b/></a>" before it is indented by the
		// given amount.
		transformer.transform(new StreamSource(new StringReader(input.trim().replaceAll(">\\s+<", "><"))), new StreamResult(writer));
		return writer.toString();
	}
}
