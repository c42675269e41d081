/*
 * Stand-in for the country-code picker library's Country (not served by any registry): a country's
 * name and dialling code.
 */
package com.rilixtech;

public class Country {

    private final String name;
    private final String phoneCode;

    public Country(String name, String phoneCode) {
        this.name = name;
        this.phoneCode = phoneCode;
    }

    public String getName() {
        return name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
