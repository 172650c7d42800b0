/*
 * Mutable pair of String values, hanghoa and tendv, set by the constructor and exposed through
 * plain getters and setters, with no checks.
 */
package vn.com.zalmevex;

public class ThongtinHHINFO {
	private String hanghoa;
	private String tendv;
	
	public ThongtinHHINFO(String hanghoa, String tendv) {
		this.hanghoa=hanghoa;
		this.tendv=tendv;
	}

	public String getHanghoa() {
		return hanghoa;
	}

	public void setHanghoa(String hanghoa) {
		this.hanghoa = hanghoa;
	}

	public String getTendv() {
		return tendv;
	}

	public void setTendv(String tendv) {
		this.tendv = tendv;
	}

}
