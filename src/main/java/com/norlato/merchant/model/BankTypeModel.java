package com.norlato.merchant.model;

/**
 * Has no fields or methods; instances carry only their type.
 */
public class BankTypeModel {

}
