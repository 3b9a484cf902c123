/*
 * Checks that ScriptInfo maps known service codes to full destination names and reports any other
 * code as "unknown".
 */
package Data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScriptInfoTest {

	private static String dest(String dest) {
		ScriptInfo scriptInfo = new ScriptInfo();
		scriptInfo.setDest(dest);
		return scriptInfo.getDest();
	}

	@Test
	public void getDestMapsEachKnownServiceAndNothingElse() {
		assertEquals("APP.ES05.SERV.0", dest("ES04"));
		assertEquals("APP.ES07.SERV.0", dest("ES06"));
		assertEquals("unknown", dest("ES99"));
	}
}
