/*
 * Pairs a country name with a currency name and symbol; the constructor sets all three strings and
 * each can be replaced through its own setter.
 */
package com.demo.expenseincometracker.model;

public class DataCountryCurrency {

    /**
     * These fields are package-private, so classes in this package can read or write them directly
     * without the accessors.
     */
    String CountryName, CurrencyName, CurrencySymbol;

    public DataCountryCurrency(String countryName, String currencyName, String currencySymbol) {
        CountryName = countryName;
        CurrencyName = currencyName;
        CurrencySymbol = currencySymbol;
    }


    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getCurrencyName() {
        return CurrencyName;
    }

    public void setCurrencyName(String currencyName) {
        CurrencyName = currencyName;
    }

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        CurrencySymbol = currencySymbol;
    }
}
