package com.app.vivopay.Data;

/**
 * A country offered by an overseas service, filled by Network from CountryID and Country.
 */
public class OverseaCountry {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
