/*
 * Holds one outlet entry as six string fields with plain getters and setters and no validation.
 */
package com.norlato.merchant.model;

public class OutletListHelp {
	/**
	 * No field has a default, so each getter returns null until its setter runs. Status is free
	 * text, and no fixed set of values is checked here.
	 */
	String _outletCode;
	String _conactName;
	String _contactNumber;
	String _city;
	String _state;
	String _status;

	public String get_outletCode() {
		return _outletCode;
	}

	public void set_outletCode(String _outletCode) {
		this._outletCode = _outletCode;
	}

	public String get_conactName() {
		return _conactName;
	}

	public void set_conactName(String _conactName) {
		this._conactName = _conactName;
	}

	public String get_contactNumber() {
		return _contactNumber;
	}

	public void set_contactNumber(String _contactNumber) {
		this._contactNumber = _contactNumber;
	}

	public String get_city() {
		return _city;
	}

	public void set_city(String _city) {
		this._city = _city;
	}

	public String get_state() {
		return _state;
	}

	public void set_state(String _state) {
		this._state = _state;
	}

	public String get_status() {
		return _status;
	}

	public void set_status(String _status) {
		this._status = _status;
	}
}
