package com.norlato.merchant.list;

/**
 * Has no members; BuyFloatFragment only declares a field of this type and never creates one.
 */
public class BankingListAdapter{
}
