/*
 * Mutable holder of six String values, all set by the constructor, with a plain getter and setter
 * for each. Nothing is validated or copied, so any value may be null or empty as given.
 */
package vn.com.zalmevex;

public class ThongtinCUSINFO {
	private String tentutinh;
	private String nguoigui;
	private String diachinguoigui;
	private String tendentinh;
	private String nguoinhan;
	private String diachinguoinhan;
	
	/**
	 * Arguments map to fields in declaration order; all are String, so swapping two still compiles
	 * and silently stores them in the wrong fields.
	 */
	public ThongtinCUSINFO(String tentutinh, String nguoigui, String diachinguoigui, String tendentinh, String nguoinhan, String diachinguoinhan) {
		this.tentutinh = tentutinh;
		this.nguoigui = nguoigui;
		this.diachinguoigui = diachinguoigui;
		this.tendentinh = tendentinh;
		this.nguoinhan = nguoinhan;
		this.diachinguoinhan = diachinguoinhan;
	
	}

	public String getTentutinh() {
		return tentutinh;
	}

	public void setTentutinh(String tentutinh) {
		this.tentutinh = tentutinh;
	}

	public String getNguoigui() {
		return nguoigui;
	}

	public void setNguoigui(String nguoigui) {
		this.nguoigui = nguoigui;
	}

	public String getDiachinguoigui() {
		return diachinguoigui;
	}

	public void setDiachinguoigui(String diachinguoigui) {
		this.diachinguoigui = diachinguoigui;
	}

	public String getTendentinh() {
		return tendentinh;
	}

	public void setTendentinh(String tendentinh) {
		this.tendentinh = tendentinh;
	}

	public String getNguoinhan() {
		return nguoinhan;
	}

	public void setNguoinhan(String nguoinhan) {
		this.nguoinhan = nguoinhan;
	}

	public String getDiachinguoinhan() {
		return diachinguoinhan;
	}

	public void setDiachinguoinhan(String diachinguoinhan) {
		this.diachinguoinhan = diachinguoinhan;
	}
}
