/*
 * Holds one seat's details as five string fields with getters and setters.
 */
package com.norlato.merchant.busticket;

public class SeatSelectionModel {

 /**
  * Isselected and Issemiseater are stored as text, so callers compare string values rather than
  * booleans.
  */
 private String Isselected;
 private String Seatposition;
 private String  width;
 private String   Issemiseater;
 private String Seat_no;

public String getSeat_no() {
	return Seat_no;
}

public void setSeat_no(String seat_no) {
	Seat_no = seat_no;
}

public String getIssemiseater() {
	return Issemiseater;
}

public void setIssemiseater(String issemiseater) {
	Issemiseater = issemiseater;
}


public String getWidth() {
	return width;
}
public void setWidth(String width) {
	this.width = width;
}
public String getSeatposition() {
	return Seatposition;
}
public void setSeatposition(String seatposition) {
	Seatposition = seatposition;
}
public String getIsselected() {
	return Isselected;
}
public void setIsselected(String isselected) {
	Isselected = isselected;
}
 



}
