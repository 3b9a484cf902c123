/*
 * Reads an XML test script and turns each send element into a ScriptInfo in a static list. getScn
 * stores the path and runs readTestScript. readTestScript loads the file as text and parses it
 * with external entities and DTD loading turned off. It then copies each non-empty attribute into
 * a fresh ScriptInfo, so absent attributes keep the ScriptInfo defaults. The list and the invoke
 * counter are static and are never reset, so repeated loads append and keep numbering.
 */
package Data;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestScript {

	private static String testScriptPath = "";
	/**
	 * Numbers request steps in document order across every load; the first request gets 0.
	 */
	private static int invokeRunning = 0;
	private static List<ScriptInfo> scriptInfoList = new ArrayList<>();

	public static void getScn(String path) throws IOException {
		testScriptPath = path;
		readTestScript();
	}

	public static String getTestScriptPath() {
		return testScriptPath;
	}

	public static void setTestScriptPath(String testScriptPath) {
		TestScript.testScriptPath = testScriptPath;
	}

	public static List<ScriptInfo> getScriptInfoList() {
		return scriptInfoList;
	}

	public void setScriptInfoList(List<ScriptInfo> scriptInfo) {
		TestScript.scriptInfoList = scriptInfo;
	}
	
	public void addScriptInfoList(ScriptInfo scriptInfo) {
		TestScript.scriptInfoList.add(scriptInfo);
	}

	private static void readTestScript() throws IOException {
		BufferedReader in = null;
		try {
			in = new BufferedReader (new FileReader(testScriptPath)); 
		} catch (FileNotFoundException ex) { 
			System.out.println("[Error] Cannot read txml."); 
			System.exit(0); 
		}
		
		String testScript = "";
		String str;
		while ((str = in.readLine()) != null) {
			// The newline is kept so text content split over lines keeps its line breaks.
			testScript += str + "\n";
		}
		in.close();
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// no external entities or DTDs are loaded
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Together with the features set above, entity references are kept as nodes rather
			// than expanded.
			factory.setExpandEntityReferences(false);
			final DocumentBuilder builder = factory.newDocumentBuilder();
			final ByteArrayInputStream input = new ByteArrayInputStream(testScript.getBytes("UTF-8"));
			final Document doc = builder.parse(input);
			
			doc.getDocumentElement().normalize();

			// Collects every send element in the document at any depth, in document order.
			NodeList nList = doc.getElementsByTagName("send");
			for (int i = 0; i < nList.getLength(); i++) {
				ScriptInfo scriptInfo = new ScriptInfo();
				Node nNode = nList.item(i);

				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;

					if( !eElement.getAttribute("type").isEmpty()) {
						scriptInfo.setType(eElement.getAttribute("type"));
						// This match ignores case, while ScriptInfo.getInvoke compares the stored
						// type exactly. A type of "Request" therefore uses a counter value but
						// still renders the placeholder.
						if ( eElement.getAttribute("type").toLowerCase().equals("request") ) {
							scriptInfo.setInvoke(invokeRunning);
							invokeRunning++;
						}
						
					}

					if( !eElement.getAttribute("dest").isEmpty()) {
						scriptInfo.setDest(eElement.getAttribute("dest"));
					}
					
					if( !eElement.getAttribute("protocol").isEmpty()) {
						// Protocol is stored upper-cased, so "http" becomes "HTTP".
						scriptInfo.setProtocol(eElement.getAttribute("protocol").toUpperCase());
					}
					
					if( !eElement.getAttribute("ctype").isEmpty()) {
						scriptInfo.setCtype(eElement.getAttribute("ctype"));
					}
					
					if( !eElement.getAttribute("method").isEmpty()) {
						scriptInfo.setMethod(eElement.getAttribute("method"));
					}
					
					if( !eElement.getAttribute("url").isEmpty()) {
						scriptInfo.setUrl(eElement.getAttribute("url"));
					}
					
					if( !eElement.getAttribute("oid").isEmpty()) {
						scriptInfo.setOid(eElement.getAttribute("oid"));
					}
					
					if( !eElement.getAttribute("ret").isEmpty()) {
						scriptInfo.setRet(eElement.getAttribute("ret"));
					}
					
					if( !eElement.getAttribute("ecode").isEmpty()) {
						scriptInfo.setEcode(eElement.getAttribute("ecode"));
					}
					
					// getTextContent joins the text of all nested nodes without their tags.
					scriptInfo.setData(eElement.getTextContent());
					
					scriptInfoList.add(scriptInfo);
				}
			}
			
		}
		catch (Exception ex) {
			System.out.println("[Error] Cannot parse txml.");
			// A parse failure ends the program with status 1, while a missing file above exits
			// with 0.
			System.exit(1);
		}
		
	}		
}
