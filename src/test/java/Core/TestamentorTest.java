/*
 * End-to-end tests that call Testamentor.main and check its printed output and the files it
 * writes. The clear and msg tests use relative log and msg folders under the working directory,
 * while the others use a TemporaryFolder. The malformed-script test starts a separate JVM, so that
 * ending the process cannot stop the test run.
 */
package Core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestamentorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Swaps System.out for an in-memory UTF-8 stream and restores it in the finally block, even
	 * when main throws, so later tests still print to the console.
	 */
	private static String run(String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			Testamentor.main(args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static File write(File file, String text) throws Exception {
		// Parent folders are created for the relative paths; for TemporaryFolder files they
		// already exist.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void clearEmptiesTheServiceLogAndDeletesTheOthers() throws Exception {
		// These files sit in the working directory's log folder rather than the temporary folder,
		// so they remain after the test.
		File own = write(new File("log/rec.EC02LIB.svc.0.log"), "old lines\n");
		write(new File("log/rec.EC02LIB.other.0.log"), "x\n");
		write(new File("log/core.log"), "y\n");

		run("clear", "rec", "svc");

		assertEquals("", read(own));
		// Only the service's own log is expected to remain, emptied; the other service's log and
		// core.log are expected to be removed.
		assertArrayEquals(new String[] { own.getName() }, new File("log").list());
	}

	@Test
	public void msgReadsAScriptBackAsOneLine() throws Exception {
		write(new File("msg/login/1.xml"), "<EquinoxMessage>\n  <a/>\n</EquinoxMessage>\n");

		// Line breaks are expected to be dropped but indentation kept, followed by the separator
		// that println adds.
		assertEquals("<EquinoxMessage>  <a/></EquinoxMessage>" + System.lineSeparator(), run("msg", "/login/", "1.xml"));
	}

	@Test
	public void logWritesOneIndentedScriptPerIncomingMessage() throws Exception {
		// The first message follows its marker on the same line, while the second starts on the
		// next line, spans several lines and carries ret="4" with a Timeout diag.
		File log = write(tmp.newFile("app.log"), "10:00 [INFO] start\n"
				+ "#====> Incoming Message :<EquinoxMessage ret=\"0\"><EquinoxRawData type=\"request\" invoke=\"111:222\"><a>1</a></EquinoxRawData>"
				+ "<EquinoxInstance><value val=\"abc\" /></EquinoxInstance></EquinoxMessage>\n"
				+ "10:00 [INFO] between\n"
				+ "#====> Incoming Message :\n"
				+ "<EquinoxMessage ret=\"4\" diag=\"Timeout\">\n"
				+ "  <EquinoxRawData type=\"response\" invoke=\"333:444\">\n"
				+ "    <message id=\"9876\" />\n"
				+ "  </EquinoxRawData>\n"
				+ "  <EquinoxInstance><value val=\"xyz\" /></EquinoxInstance>\n"
				+ "</EquinoxMessage>\n"
				+ "10:01 [INFO] end\n");
		File folder = new File(tmp.getRoot(), "scripts");

		// \R splits on any line-break form, so the check does not depend on the platform
		// separator.
		String[] printed = run("log", log.getPath(), folder.getPath()).split("\\R");

		String first = read(new File(folder, "1.xml"));
		String second = read(new File(folder, "2.xml"));
		assertFalse(new File(folder, "3.xml").exists());
		assertTrue(first, first.contains("\n  <EquinoxRawData type=\"request\" invoke=\"111:222\">\n    <a>1</a>"));
		// The request's instance value is expected to be emptied, while the timed-out response
		// gets instance, invoke and id placeholders.
		assertTrue(first, first.contains("<value val=\"\"/>"));
		assertTrue(second, second.contains("\n  <EquinoxRawData type=\"response\" invoke=\"[:invoke0:]\">\n    <message id=\"[:dbID0:]\"/>"));
		assertTrue(second, second.contains("<value val=\"[:instance:]\"/>"));
		assertEquals(2, printed.length);
		assertFalse(printed[0], printed[0].startsWith("[Timeout"));
		// Only the timed-out message is expected to be printed with a delay prefix, here 10
		// seconds.
		assertTrue(printed[1], printed[1].startsWith("[Timeout 10 sec] <EquinoxMessage"));
	}

	@Test
	public void txmlPrintsOneEquinoxMessagePerSend() throws Exception {
		// The first send's attributes wrap onto a second line inside the tag, so the parser must
		// accept a line break there.
		File script = write(tmp.newFile("t.txml"), "<testscript>\n"
				+ "  <send type=\"request\" dest=\"ES03\"\nprotocol=\"http\" method=\"POST\" url=\"/x\" oid=\"1.2.3\">q</send>\n"
				+ "  <send type=\"response\" ctype=\"text/plain\" ret=\"0\" ecode=\"200\">OK</send>\n"
				+ "</testscript>\n");

		String[] printed = run("txml", script.getPath()).split("\\R");

		assertEquals(2, printed.length);
		String request = printed[0];
		assertTrue(request, request.contains("orig=\"APP.ES13.SERV.0\""));
		assertTrue(request, request.contains("name=\"HTTP\" type=\"request\""));
		assertTrue(request, request.contains("invoke=\"12345678:11223344550\""));
		assertTrue(request, request.contains("method=\"POST\" url=\"/x\" oid=\"1.2.3\""));
		String response = printed[1];
		// A response is expected to carry the invoke placeholder and its body as val, but none of
		// the request-only attributes such as method.
		assertTrue(response, response.contains("invoke=\"[:invoke:]\" ecode=\"200\""));
		assertTrue(response, response.contains("val=\"OK\""));
		assertFalse(response, response.contains("method="));
	}

	@Test
	public void txmlReportsAMalformedScriptAndFails() throws Exception {
		File script = write(tmp.newFile("bad.txml"), "<testscript><send>\n");
		File out = tmp.newFile("out.txt");

		// A malformed script is expected to end the JVM with status 1, so it runs as a child
		// process whose standard output is captured in a file.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"Core.Testamentor", "txml", script.getPath()).redirectOutput(out).start();

		assertEquals(1, process.waitFor());
		assertEquals("[Error] Cannot parse txml." + System.lineSeparator(), read(out));
	}
}
