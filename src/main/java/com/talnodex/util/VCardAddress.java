/*
 * Holds one parsed vCard address. Every field starts as an empty string, so joining fields never
 * yields "null".
 */
package com.talnodex.util;

class VCardAddress
{
	final VCardParser parent;

	public String country;
	public String region;
	public String city;
	public String street;
	public String street2;
	public String postcode;

	VCardAddress(final VCardParser parent)
	{
		this.parent = parent;

		country = "";
		region = "";
		city = "";
		street = "";
		street2 = "";
		postcode = "";
	}
}
