/*
 * Command-line entry point that picks one of four modes from the first argument and otherwise
 * prints usage. "log" parses a log file through DoLogFile and prints each message, "txml" prints
 * each parsed script entry, and "clear" and "msg" hand their arguments to FileManager. The two
 * public static script fields are set before DoLogFile.getScn runs, so they must be assigned
 * first.
 */
package Core;

import Data.MsgInfo;
import Data.ScriptInfo;
import Data.TestScript;

import java.io.File;
import java.io.IOException;

public class Testamentor {

	public static String makeScriptPath = "";
	public static boolean makeScriptfile = false;
	public static int countScript = 1;

	public static void main(String[] args) throws IOException {
		// With no arguments the command is an empty string, so every branch test fails and usage
		// is printed instead of indexing past the array.
		String command = args.length > 0 ? args[0] : "";
		if (command.equals("log") && args.length > 1) {
			// The script folder is optional; only when it is given is the flag set and the folder,
			// with any missing parents, created.
			if (args.length > 2) {
				makeScriptfile = true;
				makeScriptPath = args[2];
				new File(makeScriptPath).mkdirs();
			}
			DoLogFile.getScn(args[1]);
			for (MsgInfo msgInfo : DoLogFile.getMsgInfoList()) {
				if (msgInfo.isTimeout()) {
					System.out.print("[Timeout " + msgInfo.getDelaySec() + " sec] ");
				}
				System.out.println(msgInfo.getEqxMessage());
			}
		} else if (command.equals("txml") && args.length > 1) {
			TestScript.getScn(args[1]);
			for (ScriptInfo scriptInfo : TestScript.getScriptInfoList()) {
				System.out.println(scriptInfo.getRawData());
			}
		} else if (command.equals("clear") && args.length > 2) {
			FileManager.deleteLogFile(args[1], args[2]);
		} else if (command.equals("msg") && args.length > 2) {
			// The script name goes first and the father folder second, the reverse of their order
			// on the command line.
			System.out.println(FileManager.readFromTestScriptFile(args[2], args[1]));
		} else {
			System.out.println("Usage: java -jar testamentor.jar log <log file> [<script folder>]");
			System.out.println("       java -jar testamentor.jar txml <test script>");
			System.out.println("       java -jar testamentor.jar clear <recName> <service>");
			System.out.println("       java -jar testamentor.jar msg <father> <script>");
		}
	}
}
