package com.norlato.merchant.list;

/**
 * Has no members, so it cannot serve as an adapter as written.
 */
public class BanktypeAdapter{
}
