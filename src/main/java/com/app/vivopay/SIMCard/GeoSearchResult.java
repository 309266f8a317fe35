package com.app.vivopay.SIMCard;

import android.location.Address;

public class GeoSearchResult {

	private Address address;

	public GeoSearchResult(Address address) {
		this.address = address;
	}

	/**
	 * Joins every address line with ", " and cuts the last separator. For example, lines "A" and
	 * "B" give "A, B".
	 */
	public String getAddress() {
		String geoAddress = "";
		for (int ii = 0; ii <= address.getMaxAddressLineIndex(); ii++) {
			geoAddress += address.getAddressLine(ii) + ", ";
		}
		return geoAddress.substring(0, Math.max(0, geoAddress.length()-2));
	}

	@Override
	public String toString() {
		String addressText = "";
		if (address.getFeatureName() != null) {
			addressText += address.getFeatureName() + ", ";
		}
		int index = 0;
		// Lines are joined with ", ", up to and including the last index. Feature "X" with
		// lines "A", "B" gives "X, A, B".
		while (index <= address.getMaxAddressLineIndex()) {
			addressText += (index > 0 ? ", " : "") + address.getAddressLine(index++);
		}
		return addressText;
	}
}
