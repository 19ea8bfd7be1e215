/*
 * Carries a bus-ticket booking's route, passenger, fare and bus-type details between screens as an
 * Android Parcelable. Callers fill it through setters and put it in an Intent extra. The receiving
 * screen gets a copy rebuilt by CREATOR through the private Parcel constructor. writeToParcel and
 * that constructor must handle the same fields in the same order, since a Parcel is read back by
 * position.
 */
package com.norlato.merchant.busticket;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BlockTicketParcelable implements Parcelable {

    /**
     * Most strings start empty, but seat_amount, selected_Boardingloc and cust_amount start null
     * until set, so callers reading them early can get null.
     */
    String  sourceCity = "",
            destCity = "",
            customerName = "",
            date_journey = "",
            inventry_Type = "",
            seat_amount,
            selected_Boardingloc,
            cust_amount,
            routeId = "",
            custumer_phoneno = "";
    /**
     * Both flags default to false; in a Parcel each travels as an int where 0 means true and 1
     * means false.
     */
    boolean bustypeAC = false,bustypeSleeper = false;

    /**
     * Not written to a Parcel, so a copy delivered through an Intent has this null whatever the
     * sender set.
     */
    JSONObject json_boardingpoint = null;

    public BlockTicketParcelable(){}



    /**
     * Reads values in exactly the order writeToParcel writes them: nine strings, then the AC and
     * sleeper ints. Adding a field means inserting it at the same position in both methods, or
     * every later value shifts into the wrong field.
     */
    private BlockTicketParcelable(Parcel p) {

        sourceCity = p.readString();
        destCity = p.readString();
        customerName = p.readString();
        date_journey = p.readString();
        inventry_Type = p.readString();

        selected_Boardingloc = p.readString();
        routeId = p.readString();
        cust_amount = p.readString();
        custumer_phoneno = p.readString();
        // An int of 0 decodes to true; e.g. an AC bus is written as 0 and read back as true.
        bustypeAC = (p.readInt() == 0 ? true : false);
        bustypeSleeper = (p.readInt() == 0 ? true : false);
    }


    /**
     * seat_amount is not among the values writeToParcel writes, so on a copy rebuilt from a Parcel
     * this returns null even if the sender set it.
     */
    public String getSeat_amount() {
        return seat_amount;
    }

    public void setSeat_amount(String seat_amount) {
        this.seat_amount = seat_amount;
    }

    public String getCustumer_phoneno() {
        return custumer_phoneno;
    }

    public void setCustumer_phoneno(String custumer_phoneno) {
        this.custumer_phoneno = custumer_phoneno;
    }


    public String getCust_amount() {
        return cust_amount;
    }

    public void setCust_amount(String cust_amount) {
        this.cust_amount = cust_amount;
    }

    public String getSelected_Boardingloc() {
        return selected_Boardingloc;
    }

    public void setSelected_Boardingloc(String selected_Boardingloc) {
        this.selected_Boardingloc = selected_Boardingloc;
    }


    public boolean isBustypeAC() {
        return bustypeAC;
    }

    public void setBustypeAC(boolean bustypeAC) {
        this.bustypeAC = bustypeAC;
    }

    public boolean isBustypeSleeper() {
        return bustypeSleeper;
    }

    public void setBustypeSleeper(boolean bustypeSleeper) {
        this.bustypeSleeper = bustypeSleeper;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }





    public JSONObject getJson_boardingpoint() {
        return json_boardingpoint;
    }

    public void setJson_boardingpoint(JSONObject json_boardingpoint) {
        this.json_boardingpoint = json_boardingpoint;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getInventry_Type() {
        return inventry_Type;
    }

    public void setInventry_Type(String inventry_Type) {
        this.inventry_Type = inventry_Type;
    }

    public String getDate_journey() {
        return date_journey;
    }

    public void setDate_journey(String date_journey) {
        this.date_journey = date_journey;
    }

    /**
     * Second accessor pair for the same customerName field as getCustomerName and setCustomerName;
     * either name reads or writes the one value.
     */
    public String getCustomername() {
        return customerName;
    }

    public void setCustomername(String customername) {
        this.customerName = customername;
    }

    public static Parcelable.Creator getCreator() {
        return CREATOR;
    }

    public String getSourceCity() {
        return sourceCity;
    }

    public void setSourceCity(String sourceCity) {
        this.sourceCity = sourceCity;
    }

    public String getDestCity() {
        return destCity;
    }

    public void setDestCity(String destcity) {
        this.destCity = destcity;
    }

    /**
     * 0 means the flattened object holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int n) {
        parcel.writeString(sourceCity);
        parcel.writeString(destCity);
        parcel.writeString(customerName);
        parcel.writeString(date_journey);
        parcel.writeString(inventry_Type);
        parcel.writeString(selected_Boardingloc);
        parcel.writeString(routeId);
        parcel.writeString(cust_amount);
        parcel.writeString(custumer_phoneno);
        // True is written as 0 and false as 1, matching the reads in the Parcel constructor.
        parcel.writeInt( bustypeAC ? 0 : 1);
        // Written as !bustypeSleeper ? 1 : 0, which gives the same 0-for-true encoding as the AC
        // flag; e.g. a sleeper bus writes 0 and is read back as true.
        parcel.writeInt( !bustypeSleeper ? 1 : 0);
    }
    /**
     * Used by getParcelableExtra to rebuild the object; newArray only allocates an array of the
     * given size with null entries.
     */
    public static final Creator CREATOR = new Creator() {
        public BlockTicketParcelable createFromParcel(Parcel parcel) {
            return new BlockTicketParcelable(parcel);
        }

        public BlockTicketParcelable[] newArray(int size) {
            return new BlockTicketParcelable[size];
        }
    };

}
