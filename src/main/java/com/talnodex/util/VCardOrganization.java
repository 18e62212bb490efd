/*
 * Holds a parsed organization's name, department and title, each starting as an empty string.
 */
package com.talnodex.util;

class VCardOrganization
{
	final VCardParser parent;

	public String name;
	public String department;
	public String title;

	VCardOrganization(final VCardParser parent)
	{
		this.parent = parent;

		name = "";
		department = "";
		title = "";
	}
}
