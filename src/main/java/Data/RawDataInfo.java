/*
 * Groups a to, invoke and e01Id list.
 */
package Data;

import java.util.ArrayList;

public class RawDataInfo {

	String to;
	String invoke;
	ArrayList<String> e01Id;

	public RawDataInfo() {
		e01Id = new ArrayList<String>();
	}
	
}
