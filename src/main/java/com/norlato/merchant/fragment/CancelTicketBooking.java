/*
 * An activity that inherits all of its behavior from BaseFragmentActivity.
 */
package com.norlato.merchant.fragment;

import com.norlato.merchant.BaseFragmentActivity;

public class CancelTicketBooking extends BaseFragmentActivity {
}
