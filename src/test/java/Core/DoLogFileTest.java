/*
 * Unit tests for DoLogFile's in-memory rewriting of Equinox messages. They pass a StringBuilder
 * straight in and compare the returned text, with no files involved.
 */
package Core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DoLogFileTest {

	@Test
	public void replaceInsLeavesAMessageWithoutInstanceAsItIs() {
		String msg = "<EquinoxMessage><EquinoxRawData type=\"response\" /></EquinoxMessage>";

		// A message with no EquinoxInstance element comes back unchanged when the flag is false.
		assertEquals(msg, DoLogFile.replaceIns(new StringBuilder(msg), false).toString());
	}

	@Test
	public void replaceInvokeNumbersEachRawDataAndMessageId() {
		String msg = "<EquinoxMessage>"
				+ "<EquinoxRawData type=\"response\" invoke=\"12345678:1\"><message id=\"11\" /><message id=\"22\" /></EquinoxRawData>"
				+ "<EquinoxRawData type=\"response\" invoke=\"87654321:2\" />"
				+ "</EquinoxMessage>";

		// Invoke placeholders are numbered by the order of the EquinoxRawData elements, while
		// message id placeholders keep counting across the whole message.
		assertEquals("<EquinoxMessage>"
				+ "<EquinoxRawData type=\"response\" invoke=\"[:invoke0:]\"><message id=\"[:dbID0:]\" /><message id=\"[:dbID1:]\" /></EquinoxRawData>"
				+ "<EquinoxRawData type=\"response\" invoke=\"[:invoke1:]\" />"
				+ "</EquinoxMessage>", DoLogFile.replaceInvoke(new StringBuilder(msg)).toString());
	}

	@Test
	public void replaceInvokeKeepsEveryInvokeOfAMessageHoldingARequest() {
		String msg = "<EquinoxMessage>"
				+ "<EquinoxRawData type=\"response\" invoke=\"12345678:1\" />"
				+ "<EquinoxRawData type=\"request\" invoke=\"87654321:2\"><message id=\"11\" /></EquinoxRawData>"
				+ "</EquinoxMessage>";

		// Once any raw data is a request, every invoke value stays as it is, but message ids are
		// still replaced.
		assertEquals(msg.replace("11", "[:dbID0:]"), DoLogFile.replaceInvoke(new StringBuilder(msg)).toString());
	}
}
