/*
 * Holds one extracted Equinox message with its timeout flag and delay. The delay stays 0 unless a
 * timeout sets it.
 */
package Data;

public class MsgInfo {
	private String eqxMessage;
	private boolean isTimeout;
	private int delaySec;
	
	public MsgInfo() {
		isTimeout = false;
	}
	
	public String getEqxMessage() {
		return eqxMessage;
	}
	
	public void setEqxMessage(String eqxMessage) {
		this.eqxMessage = eqxMessage;
	}
	
	public boolean isTimeout() {
		return isTimeout;
	}
	
	public void setIsTimeout(boolean isTimeout) {
		this.isTimeout = isTimeout;
	}
	
	public int getDelaySec() {
		return delaySec;
	}
	
	public void setDelaySec(int delaySec) {
		this.delaySec = delaySec;
	}
}
