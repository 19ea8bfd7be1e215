/*
 * Holds one bus offer from search results as package-visible string fields with getters and
 * setters, including operator, bus type, route, boarding and dropping points, seats, times and
 * price. ServiceProviderAdapter reads the operator, type, seats, times and price to draw each row.
 */
package com.norlato.merchant.busticket;

public class ServiceProviderList_Model {
	String inventory_type;
	String busType;
	String operatorName;
	String departure_time;
	String routeid;
	/**
	 * Seat counts and times are kept as text; the adapter appends " seats" to available_seats and
	 * joins departure and arrival times with a hyphen.
	 */
	String boarding_id, droping_id, boarding_name, droping_name, available_seats, arival_time;
	/**
	 * It may hold several comma-separated prices; ServiceProviderAdapter shows only the part
	 * before the first comma.
	 */
	String price;
	String boarding_time;
	public String getBoarding_time() {
		return boarding_time;
	}

	public void setBoarding_time(String boarding_time) {
		this.boarding_time = boarding_time;
	}

	public String getBoarding_id() {
		return boarding_id;
	}

	public void setBoarding_id(String boarding_id) {
		this.boarding_id = boarding_id;
	}

	public String getDroping_id() {
		return droping_id;
	}

	public void setDroping_id(String droping_id) {
		this.droping_id = droping_id;
	}

	public String getBoarding_name() {
		return boarding_name;
	}

	public void setBoarding_name(String boarding_name) {
		this.boarding_name = boarding_name;
	}

	public String getDroping_name() {
		return droping_name;
	}

	public void setDroping_name(String droping_name) {
		this.droping_name = droping_name;
	}

	public String getAvailable_seats() {
		return available_seats;
	}

	public void setAvailable_seats(String available_seats) {
		this.available_seats = available_seats;
	}

	public String getArival_time() {
		return arival_time;
	}

	public void setArival_time(String arival_time) {
		this.arival_time = arival_time;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getDeparture_time() {
		return departure_time;
	}

	public void setDeparture_time(String departure_time) {
		this.departure_time = departure_time;
	}

	public String getRouteid() {
		return routeid;
	}

	public void setRouteid(String routeid) {
		this.routeid = routeid;
	}

	public String getBusType() {
		return busType;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public String getInventory_type() {
		return inventory_type;
	}

	public void setInventory_type(String inventory_type) {
		this.inventory_type = inventory_type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
