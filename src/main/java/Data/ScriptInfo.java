/*
 * Holds the attributes of one send step and renders them as an Equinox XML message. Defaults from
 * the constructor apply to any attribute left unset. Several getters return a ready-made
 * name="value" fragment, or an empty string when the field is empty. getRawData joins those
 * fragments into the message.
 */
package Data;

public class ScriptInfo {

	private String invoke ;
	private String dest;
	private String type;
	private String protocol;
	private String ctype;
	private String method;
	private String oid;
	private String url;
	private String data;
	private String ret;
	private String ecode;

	public ScriptInfo() {
		this.invoke = "12345678:1122334455";
		this.dest = "unknown";
		this.type = "response";
		this.protocol = "unknown";
		this.ctype = "test/xml";
		this.method = "";
		this.oid = "";
		this.url = "";
		this.data = "";
		this.ret = "0";
		this.ecode = "";
	}

	public String getInvoke() {
		// Only the exact, case-sensitive type "request" keeps its own invoke; any other type gets
		// the [:invoke:] placeholder.
		if(this.type.equals("request")) {
			return "invoke=\"" + this.invoke  + "\"";
		}
		else {
			return "invoke=\"" + "[:invoke:]" + "\"";
		}
	}
	
	/**
	 * Appends the number as text rather than adding it, so 0 gives "12345678:11223344550".
	 */
	public void setInvoke(int invoke) {
		this.invoke += invoke;
	}
	
	public String getDest() {
		// Substrings are checked in the order ES03, ES04, ES06. Any other dest, including the
		// default, renders as "unknown".
		if(this.dest.contains("ES03")) {
			return "APP.ES13.SERV.0";
		}
		else if(this.dest.contains("ES04")) {
			return "APP.ES05.SERV.0";
		}
		else if(this.dest.contains("ES06")) {
			return "APP.ES07.SERV.0";
		}
		else {
			return "unknown";
		}
		
	}
	
	public void setDest(String dest) {
		this.dest = dest;
	}
	
	public String getType() {
		return this.type;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	public String getProtocol() {
		return this.protocol;
	}
	
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	
	public String getCtype() {
		return this.ctype;
	}
	
	public void setCtype(String ctype) {
		this.ctype = ctype;
	}
	
	public String getMethod() {
		if( !this.method.equals("") ) {
			return "method=\"" + this.method + "\"";
		}
		else {
			return "";
		}
	}
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	public String getOid() {
		if( !this.oid.equals("") ) {
			return "oid=\"" + this.oid + "\"";
		}
		else {
			return "";
		}
	}
	
	public void setOid(String oid) {
		this.oid = oid;
	}
	
	public String getUrl() {
		if( !this.url.equals("") ) {
			return "url=\"" + this.url + "\"";
		}
		else {
			return "";
		}
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
		
	public String getDataXML() {
		// Body text goes inside the element for every ctype except text/plain, which uses the val
		// attribute from getDataPLAIN instead; exactly one of the two is non-empty.
		if( !this.ctype.equals("text/plain") ) {
			return this.data;
		}
		else {
			return "";
		}
	}
	
	public String getDataPLAIN() {
		if( this.ctype.equals("text/plain") ) {
			return "val=\"" + this.data + "\"";
		}
		else {
			return "";
		}
	}
	
	public void setData(String data) {
		this.data = data;
	}
	
	public String getRet() {
		return this.ret;
	}
	
	public void setRet(String ret) {
		this.ret = ret;
	}
	
	public String getEcode() {
		if( !this.ecode.equals("") ) {
			return "ecode=\"" + this.ecode + "\"";
		}
		else {
			return "";
		}
	}
	
	public void setEcode(String ecode) {
		this.ecode = ecode;
	}
	
	public String getRawData() {
		StringBuilder strbuilder =  new StringBuilder();
		// Empty optional fragments leave runs of spaces between attributes. ret is written both on
		// EquinoxMessage and on EquinoxRawData, and the instance value is always the [:instance:]
		// placeholder.
		strbuilder.append("<?xml version=\"1.0\" encoding=\"tis-620\" ?>");
		strbuilder.append("<EquinoxMessage from=\"APP.E11.0\" via=\"APP.E11.0\" session=\"66899999999\" timeout=\"10\" ret=\""+ this.ret +"\" diag=\"\">");
		strbuilder.append("<EquinoxRawData orig=\""+this.getDest()+"\" to=\"APP.ES00.SERV\" name=\""+ this.protocol +"\" type=\""+ this.type +"\" ctype=\""+ this.ctype +"\" "+ this.getInvoke() +" "+ this.getEcode() +" "+ this.getMethod() +" "+ this.getUrl() +" "+ this.getOid() +" "+ this.getDataPLAIN() +" ret=\""+ this.ret +"\" >");
		strbuilder.append(this.getDataXML());
		strbuilder.append("</EquinoxRawData>");
		strbuilder.append("<EquinoxInstance>");
		strbuilder.append("<value val=\"[:instance:]\" />");
		strbuilder.append("</EquinoxInstance>");
		strbuilder.append("</EquinoxMessage>");				
		return strbuilder.toString();
	}
	
}
