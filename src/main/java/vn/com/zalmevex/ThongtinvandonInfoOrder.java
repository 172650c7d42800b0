/*
 * Mutable holder of five String values, all set by the constructor, with a plain getter and setter
 * for each. Values are stored exactly as given, with no checks.
 */
package vn.com.zalmevex;

public class ThongtinvandonInfoOrder {
	private String status_date;
	/**
	 * Kept as a String rather than a boolean, so any text, null included, is stored unchanged.
	 */
	private String is_scan_in;
	private String warehouse;
	private String delivery_man;
	private String phone_number;
	/**
	 * Parameter order matches the field order; all are String, so a misordered call compiles and
	 * misplaces values.
	 */
	public ThongtinvandonInfoOrder(String status_date,String is_scan_in, String warehouse,
			String delivery_man, String phone_number) {
		this.status_date=status_date;
		this.is_scan_in=is_scan_in;
		this.warehouse=warehouse;
		this.delivery_man=delivery_man;
		this.phone_number=phone_number;
	}
	public String getStatus_date() {
		return status_date;
	}
	public void setStatus_date(String status_date) {
		this.status_date = status_date;
	}
	public String getIs_scan_in() {
		return is_scan_in;
	}
	public void setIs_scan_in(String is_scan_in) {
		this.is_scan_in = is_scan_in;
	}
	public String getWarehouse() {
		return warehouse;
	}
	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}
	public String getDelivery_man() {
		return delivery_man;
	}
	public void setDelivery_man(String delivery_man) {
		this.delivery_man = delivery_man;
	}
	public String getPhone_number() {
		return phone_number;
	}
	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}
	

}
