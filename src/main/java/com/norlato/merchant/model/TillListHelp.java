/*
 * Holds one till entry as seven string fields with plain getters and setters. It has the outlet
 * entry's fields plus a float value.
 */
package com.norlato.merchant.model;

public class TillListHelp {
	/**
	 * None of the fields has a default, so any getter returns null until its setter runs.
	 */
	String _tillCode;
	String _contactName;
	String _contactNumber;
	String _city;
	String _state;
	String _status;
	/**
	 * The float figure is stored as text, so the caller must parse it before doing any arithmetic
	 * with it.
	 */
	String _float;

	public String get_tillCode() {
		return _tillCode;
	}

	public void set_tillCode(String _tillCode) {
		this._tillCode = _tillCode;
	}

	public String get_contactName() {
		return _contactName;
	}

	public void set_contactName(String _contactName) {
		this._contactName = _contactName;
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

	public String get_float() {
		return _float;
	}

	public void set_float(String _float) {
		this._float = _float;
	}
}
