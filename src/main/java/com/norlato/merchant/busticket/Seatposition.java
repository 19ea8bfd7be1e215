/*
 * Wraps one int seat position with a getter and setter; it starts at zero.
 */
package com.norlato.merchant.busticket;

public class Seatposition {

	int seatposition;

	public int getSeatposition() {
		return seatposition;
	}

	public void setSeatposition(int seatposition) {
		this.seatposition = seatposition;
	}
	 
}
