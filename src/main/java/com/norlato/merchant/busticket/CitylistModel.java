/*
 * Holds one city entry as four strings with getters and setters; GetCityListFragment fills only
 * the name, from each stationName, and matches typed search prefixes against it.
 */
package com.norlato.merchant.busticket;

public class CitylistModel {
	
	String City_name;
	String City_id;
	String droping_point;
	String boarding_point;
	
	public String getBoarding_point() {
		return boarding_point;
	}
	public void setBoarding_point(String boarding_point) {
		this.boarding_point = boarding_point;
	}
	public String getDroping_point() {
		return droping_point;
	}
	public void setDroping_point(String droping_point) {
		this.droping_point = droping_point;
	}
	public String getCity_name() {
		return City_name;
	}
	public void setCity_name(String city_name) {
		City_name = city_name;
	}
	public String getCity_id() {
		return City_id;
	}
	public void setCity_id(String city_id) {
		City_id = city_id;
	}
	

}
