/*
 * Gives two file helpers: one empties a service log and deletes every other entry in log/, and one
 * reads a test script into one string.
 */
package Core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class FileManager {

	public static void deleteLogFile(String recName, String service) throws IOException {
		File file = new File("log/" + recName + ".EC02LIB." + service + ".0.log");

		// Opening a PrintWriter truncates the file, or creates it, leaving it empty.
		PrintWriter writer = new PrintWriter(file);
		writer.print("");
		writer.close();

		File path = new File("log/");
		File[] files = path.listFiles();
		// Removes every entry in log/ except the named log, so the folder holds only that one
		// emptied file.
		for (int i = 0; i < files.length; i++) {
			if (!files[i].getName().equals(recName + ".EC02LIB." + service + ".0.log")) {
				files[i].delete();
			}
		}
	}

	public static String readFromTestScriptFile(String inputTestScript, String father) throws IOException {
		BufferedReader in = null;

		try {
			in = new BufferedReader(new FileReader("msg" + father + inputTestScript));
		} catch (FileNotFoundException ex) {
			System.out.println("[Error] Cannot read testscript.");
			// A missing script ends the program with status 0.
			System.exit(0);
		}

		String str, reqMessage = "";
		while ((str = in.readLine()) != null) {
			// Lines are joined without newlines.
			reqMessage += str;
		}
		in.close();
		
		return reqMessage;
	}
}
