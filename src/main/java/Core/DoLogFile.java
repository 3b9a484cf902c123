/*
 * Turns a log file into a list of Equinox XML messages, with run-specific values swapped for
 * placeholders, and records each one as a MsgInfo in a static list. getScn stores the path and
 * runs readLog. readLog gathers each message's lines, passes the text through replaceIns and then
 * replaceInvoke (which ends by calling replaceIdE01), flags timeouts, and hands the result to
 * makeScriptFile before adding it to the list. All state is static and shared, so repeated getScn
 * calls append to the same list.
 */
package Core;

import Data.MsgInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DoLogFile {

	private static String logPath = "";
	/**
	 * Shared by every caller and never cleared here, so each readLog run appends to what earlier
	 * runs left.
	 */
	private static List<MsgInfo> msgInfoList = new ArrayList<>();
	/**
	 * Delay, in seconds, attached to each message flagged as a timeout.
	 */
	private static int delaySec = 10;

	public static void getScn(String path) throws IOException {
		DoLogFile.logPath = path;
		readLog();
	}

	public static String getLogPath() {
		return logPath;
	}

	public static void setLogPath(String logPath) {
		DoLogFile.logPath = logPath;
	}

	public static List<MsgInfo> getMsgInfoList() {
		return msgInfoList;
	}

	/**
	 * Instance method that swaps the static list, so the change is seen through getMsgInfoList by
	 * every caller.
	 */
	public void setMsgInfoList(List<MsgInfo> msgInfo) {
		DoLogFile.msgInfoList = msgInfo;
	}
	
	public void addMsgInfoList(MsgInfo msgInfo) {
		DoLogFile.msgInfoList.add(msgInfo);
	}

	private static void readLog() throws IOException {
		FileInputStream inputStream = null;
		Scanner sc = null;
		// True while lines between a header and the closing tag are being gathered.
		boolean isTarget = false;
		// Only the first completed message keeps an empty instance value (see replaceIns); every
		// later one gets the placeholder.
		boolean isFirst = true;
		StringBuilder msgBuild = new StringBuilder();
		try {

			inputStream = new FileInputStream(logPath);
			sc = new Scanner(inputStream, "UTF-8");
			while (sc.hasNextLine()) {
				String str = sc.nextLine();
				// A header line that holds a whole message must be tested before the next branch,
				// which also matches it because it contains <EquinoxMessage.
				if (str.startsWith("#====> Incoming Message :") && str.endsWith("</EquinoxMessage>")) {
					str = str.replaceFirst("#====> Incoming Message :", "");
					// Lines are joined without newlines, so each stored message is a single line.
					msgBuild.append(str);
					MsgInfo msgInfo = new MsgInfo();
					String eqxMsg = replaceInvoke(replaceIns(msgBuild, isFirst)).toString();
					msgInfo.setEqxMessage(eqxMsg);
					// A message is a timeout only when both diag="Timeout" and ret="4" appear
					// anywhere in its text.
					if( (eqxMsg.contains("diag=\"Timeout\"")) && (eqxMsg.contains("ret=\"4\"")) ) {
						msgInfo.setIsTimeout(true);
						msgInfo.setDelaySec(delaySec);
					}
					makeScriptFile(Testamentor.makeScriptPath, eqxMsg);
					msgInfoList.add(msgInfo);
					// Empties the shared builder so the next message starts from nothing.
					msgBuild.setLength(0);
					isFirst = false;
				} else if (str.startsWith("#====> Incoming Message :") && str.contains("<EquinoxMessage")) {
					isTarget = true;
					str = str.replaceFirst("#====> Incoming Message :", "");
					msgBuild.append(str);
				} else if (str.startsWith("#====> Incoming Message :")) {
					isTarget = true;
				} else {
					if (isTarget) {
						msgBuild.append(str);
						// The closing tag must begin the line; if any text comes before it, the
						// line is appended and gathering goes on.
						if (str.startsWith("</EquinoxMessage>")) {
							isTarget = false;
							
							MsgInfo msgInfo = new MsgInfo();
							String eqxMsg = replaceInvoke(replaceIns(msgBuild, isFirst)).toString();
							msgInfo.setEqxMessage(eqxMsg);
							if( (eqxMsg.contains("diag=\"Timeout\"")) && (eqxMsg.contains("ret=\"4\"")) ) {
								msgInfo.setIsTimeout(true);
								msgInfo.setDelaySec(delaySec);
							}
							makeScriptFile(Testamentor.makeScriptPath, eqxMsg);
							msgInfoList.add(msgInfo);
							msgBuild.setLength(0);
							isFirst = false;
						}
					}
				}
			}
			// note that Scanner suppresses exceptions
			if (sc.ioException() != null) {
				// The rethrown error is caught by the IOException handler below and only printed.
				throw sc.ioException();
			}
		} catch (FileNotFoundException e) {
			// A missing file is reported and leaves the list unchanged.
			e.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
			if (sc != null) {
				sc.close();
			}
		}
	}

	/**
	 * Replaces the contents of the first EquinoxInstance block with a single value element and
	 * rewrites the same builder in place. When isFirst is true, the value is empty; otherwise it
	 * is [:instance:].
	 */
	public static StringBuilder replaceIns(StringBuilder msgBuild, boolean isFirst) {
		String eqxMsg = msgBuild.toString();
		String firstDelim = "<EquinoxInstance>";
		int p1 = eqxMsg.indexOf(firstDelim);
		String lastDelim = "</EquinoxInstance>";
		// When p1 is -1 the search runs from index 0, but the check below still returns the
		// builder unchanged.
		int p2 = eqxMsg.indexOf(lastDelim, p1);

		String replacement = "<value val=\"\" />";
		if (!isFirst) {
			replacement = "<value val=\"[:instance:]\" />";
		}

		if ((p1 < 0) || (p2 <= p1)) {
			return msgBuild;
		}

		// For example, <EquinoxInstance><value val="7"/></EquinoxInstance> in a later message
		// becomes <EquinoxInstance><value val="[:instance:]" /></EquinoxInstance>.
		String res = eqxMsg.substring(0, p1 + firstDelim.length()) + replacement + eqxMsg.substring(p2);
		msgBuild.setLength(0);
		return msgBuild.append(res);
	}

	/**
	 * Counts the <EquinoxRawData elements and makes that many passes. Each pass replaces the next
	 * invoke value with a numbered placeholder, then the id values go through replaceIdE01.
	 */
	public static StringBuilder replaceInvoke(StringBuilder msgBuild) {
		String eqxMsg = msgBuild.toString();
		Pattern pattern = Pattern.compile("<EquinoxRawData");
		Matcher matcher = pattern.matcher(eqxMsg);
		int count = 0, startAtIndex = 0;
		while (matcher.find()) {
			count++;
		}

		for (int i = 0; i < count; i++) {
			// This check covers the whole message, so if any part holds type="request", no invoke
			// value is replaced.
			if (!eqxMsg.contains("type=\"request\"")) {
				String firstDelim = "invoke=\"";
				int p1 = eqxMsg.indexOf(firstDelim, startAtIndex);
				String lastDelim = "\"";
				// invoke=" is eight characters long, so the closing quote is searched from two
				// characters into the value.
				int p2 = eqxMsg.indexOf(lastDelim, p1 + 10);
				String replacement = "[:invoke" + i + ":]";

				if ((p1 < 0) || (p2 <= p1)) {
					continue;
				}

				// With i = 0, invoke="abc:12" becomes invoke="[:invoke0:]".
				eqxMsg = eqxMsg.substring(0, p1 + firstDelim.length()) + replacement + eqxMsg.substring(p2);
				// The next search resumes at the old closing-quote index, which still lies past
				// the start of the attribute just rewritten.
				startAtIndex = p2;
			}
		}

		eqxMsg = replaceIdE01(eqxMsg);

		msgBuild.setLength(0);
		return msgBuild.append(eqxMsg);
	}

	/**
	 * Makes one pass per <message occurrence. Each pass replaces the next id value with [:dbIDi:];
	 * for example, the second match, id="99", becomes id="[:dbID1:]". id=" is four characters
	 * long, so the closing quote is searched from two characters into the value.
	 */
	public static String replaceIdE01(String eqxMsg) {
		Pattern pattern = Pattern.compile("<message");
		Matcher matcher = pattern.matcher(eqxMsg);
		int count = 0, startAtIndex = 0;
		while (matcher.find()) {
			count++;
		}

		for (int i = 0; i < count; i++) {
			String firstDelim = "id=\"";
			int p1 = eqxMsg.indexOf(firstDelim, startAtIndex);
			String lastDelim = "\"";
			int p2 = eqxMsg.indexOf(lastDelim, p1 + 6);
			String replacement = "[:dbID" + i + ":]";

			if ((p1 < 0) || (p2 <= p1)) {
				continue;
			}

			eqxMsg = eqxMsg.substring(0, p1 + firstDelim.length()) + replacement + eqxMsg.substring(p2);
			startAtIndex = p2;
		}

		return eqxMsg;
	}

	/**
	 * When Testamentor.makeScriptfile is set, writes the message, formatted by Utils.prettyFormat
	 * with argument 2, to path/N.xml. N is the shared Testamentor.countScript.
	 */
	public static void makeScriptFile(String path, String eqxMsg) {
		if (Testamentor.makeScriptfile) {
			BufferedWriter writer = null;
			try {
				File logFile = new File(path + "/" + Testamentor.countScript + ".xml");
				// The counter advances before the file is opened, so a failed write still uses up
				// its number.
				Testamentor.countScript++;
				writer = new BufferedWriter(new FileWriter(logFile));
				writer.write(Utils.prettyFormat(eqxMsg, 2));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
