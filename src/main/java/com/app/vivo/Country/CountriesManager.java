/*
 * Keeps one static list of countries, parsed from string and flag resource arrays, and looks them
 * up by name or by the international prefix of a phone number. initCountries must run before any
 * lookup, because each lookup iterates the shared list.
 */
package com.app.vivo.Country;

import android.content.Context;
import android.content.res.TypedArray;

import com.app.vivopay.R;

import java.util.ArrayList;
import java.util.List;

public class CountriesManager {

    public static class Country {
        public String code;
        public String name;
        public String nameCode;
        public int flag;
    }

    /**
     * Shared by all lookups. It is null until initCountries runs, and each call to initCountries
     * replaces it.
     */
    static List<Country> countries;

    public static void initCountries(Context context) {
        String[] countriesCode = context.getResources().getStringArray(R.array.Countries);
        TypedArray countryFlags = context.getResources().obtainTypedArray(R.array.CountryFlags);

        countries = new ArrayList<>();
        for (int i=0; i<countriesCode.length; i++) {
            // Each entry is split on a literal pipe into dialing code, name and name code. The
            // flag at the same index in CountryFlags is paired with it, so both arrays must list
            // countries in the same order.
            String[] code = countriesCode[i].split("\\|");
            Country c = new Country();
            c.code = "+" + code[0];
            c.name = code[1];
            c.nameCode = code[2];
            c.flag = countryFlags.getResourceId(i, 0);

            countries.add(c);
        }

        countryFlags.recycle();
    }

    public static List<Country> getCountries() {
        return countries;
    }

    /**
     * Matches whole names ignoring case, and returns 0 when no country matches.
     */
    public static int flagByName(String name) {
        for (Country c: countries) {
            if (c.name.equalsIgnoreCase(name)) {
                return c.flag;
            }
        }

        return 0;
    }

    /**
     * Matches any country whose name ends with the given text, and the first one in list order
     * wins.
     */
    public static Country countryByName(String name) {
        if (name == null) {
            return null;
        }

        for (Country c: countries) {
            if (c.name.endsWith(name)) {
                return c;
            }
        }

        return null;
    }

    /**
     * Only "+" or "00" prefixed numbers are looked up, with "00" turned into "+". The first
     * country whose code prefixes the number wins, so list order decides when one code is a prefix
     * of another.
     */
    public static Country countryByNumber(String number) {
        if (number == null || (number.startsWith("00") == false && number.startsWith("+") == false)) {
            return null;
        }

        if (number.startsWith("00")) {
            number = "+" + number.substring(2);
        }

        for (Country c: countries) {
            if (number.startsWith(c.code)) {
                return c;
            }
        }

        return null;
    }

    /**
     * Strips the matched dialing code. For example, "0012345" with a "+12" country becomes
     * "+12345" and then "345". When nothing matches, the "+" form is returned rather than the
     * original "00" form.
     */
    public static String numberRemoveCode(String number) {
        if (number == null || (number.startsWith("00") == false && number.startsWith("+") == false)) {
            return number;
        }

        if (number.startsWith("00")) {
            number = "+" + number.substring(2);
        }

        for (Country c: countries) {
            if (number.startsWith(c.code)) {
                return number.substring(c.code.length());
            }
        }

        return number;
    }
}
