/*
 * Parses vCard text line by line into a name, version, author and lists of phones, emails, titles,
 * URLs, IM handles, addresses and organizations, all filled once by the constructor. The getters
 * and pack read these fields afterwards, and pack turns them into a JSON string with labelled
 * entries. Parsing and packing catch their own exceptions, so bad input leaves fields empty or
 * partly filled instead of throwing.
 */
package com.talnodex.util;

import android.util.Log;

import com.talnodex.log.Logger;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;

public class VCardParser {
	String name = "";
	String version = "";
	String author = "";
	ArrayList<String> phones = new ArrayList<String>();
	ArrayList<String> emails = new ArrayList<String>();
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> urls = new ArrayList<String>();
	ArrayList<String> imHandles = new ArrayList<String>();
	ArrayList<VCardAddress> addresses = new ArrayList<VCardAddress>();
	ArrayList<VCardOrganization> organizations = new ArrayList<VCardOrganization>();

	public VCardParser(String s) {
		// Parsing happens only here; calling parse again would append to the existing lists.
		parse(s);
	}

	public boolean isValid() {
		// 未做校验，始终返回 true
		return true;
	}

	void parse(String s) {
		String[] lines;

		Log.e("VCardParser", "parse vCard");

		try {
			// Lines are split on "\n" with an optional "\r" before it, so no "\r" stays in the value.
			lines = s.split("\r?\n");
			for (String line:lines)
			{
				if (line.startsWith("VERSION")) {
					version = line.substring(line.indexOf(":") + 1);
				} else if (line.startsWith("FN")) {
					if (line.indexOf("CHARSET") >= 0) {
						line = decode(line.substring(line.lastIndexOf(":") + 1));
						name = line;
					} else {
						name = line.substring(line.lastIndexOf(":") + 1);
					}
				} else if (line.startsWith("TEL")) {
					// "TEL;CELL:123" stores "CELL:123" for buildPhones to split. Without a
					// semicolon, indexOf gives -1 and the whole line "TEL:123" is kept.
					line = line.substring(line.indexOf(";") + 1);
					phones.add(line);
				} else if (line.startsWith("EMAIL")) {
					line = line.substring(line.lastIndexOf(":") + 1);
					emails.add(line);
				} else if (line.startsWith("ADR")) {
					line = line.substring(line.lastIndexOf(":") + 1);

					VCardAddress addr = parseAddress(line);
					addresses.add(addr);
				} else if (line.startsWith("ORG")) {
					line = line.substring(line.lastIndexOf(":") + 1);

					VCardOrganization org = parseOrganization(line);
					organizations.add(org);
				} else if (line.startsWith("TITLE")) {
					line = line.substring(line.lastIndexOf(":") + 1);
					titles.add(line);
				} else if (line.startsWith("URL")) {
					line = line.substring(line.indexOf(":") + 1);
					urls.add(line);
				} else if (line.startsWith("AUTHOR")) {
					author = line.substring(line.lastIndexOf(":") + 1);
				}
				else if (line.startsWith("X-IS-IM")) {
					line = line.substring(line.lastIndexOf(":") + 1);
					imHandles.add(line);
				}
			}
		}
		catch(Exception e) {
			// An exception, such as from a null input, ends parsing early; fields filled before it
			// are kept.
			Logger.error("VcardParser", "VcardParser exception, errmsg=" + e.getMessage());
		}
	}

	String decode(String line) {
		String r = line;

		// 暂不做字符集解码，原样返回

		return r;
	}

	VCardAddress parseAddress(String line) {
		VCardAddress addr = new VCardAddress(this);

		try {
			String parts[] = line.split(";", -1);

			// With fewer than 7 parts, the parts are joined in reverse into street2, so "a;b;c"
			// gives "cba". Otherwise parts 1–6 fill the fields and part 0 is dropped. Trailing
			// empty parts are kept, so "a;b;;;;;" counts as 7 parts.
			if (parts.length < 7) {
				String joined = "";
				for (int i = parts.length - 1; i >= 0; i--) {
					joined += parts[i];
				}
				addr.street2 = joined;
			} else {
				addr.country = parts[6];
				addr.postcode = parts[5];
				addr.region = parts[4];
				addr.city = parts[3];
				addr.street = parts[2];
				addr.street2 = parts[1];
			}
		} catch (Exception e) {

		}

		return addr;
	}

	VCardOrganization parseOrganization(String line) {
		VCardOrganization org = new VCardOrganization(this);

		try {
			// Unlike parseAddress, this split drops trailing empty parts, so "Acme;;" yields one
			// part and only the name is set.
			String parts[] = line.split(";");

			// With fewer than 3 parts, part 0 is the name and part 1, if any, the department.
			// Otherwise parts 0–2 become name, department and title.
			if (parts.length < 3) {
				org.name = parts[0];
				if (parts.length > 1) {
					org.department = parts[1];
				}
			} else {
				org.name = parts[0];
				org.department = parts[1];
				org.title = parts[2];
			}
		} catch (Exception e) {

		}

		return org;
	}

	public String getName() {
		String name = "";
		try {
			name = this.name;

		} catch (Exception e) {

		}
		return name;
	}

	public String getAddress() {
		String name = "";
		try {
			// Only the first address is used, with its fields joined without separators. With no
			// addresses the get throws and is caught, giving an empty string.
			VCardAddress address = addresses.get(0);
			name = address.country + address.region + address.city + address.street + address.street2;

		} catch (Exception e) {

		}
		return name;
	}

	public String getOrganization() {
		String name = "";
		try {
			// Returns the first name longer than two characters, so "AB" is skipped; if none
			// qualifies the result is empty.
			for (int i = 0; i < organizations.size(); i++) {
				VCardOrganization org = organizations.get(i);
				if (org.name != null && org.name.length() > 2) {
					return org.name;
				}
			}
		} catch (Exception e) {

		}
		return name;
	}

	public String pack() {
		JsonObject2 o = new JsonObject2();

		try {
			// Each list becomes a JSON array under its key, and birthday is always empty. If a put
			// throws, later keys are missing from the returned string.
			o.put("name", getName());
			o.put("phone", buildPhones());
			o.put("mail", buildEmails());
			o.put("dep", buildDepartments());
			o.put("addr", buildAddresses());
			o.put("social", buildSocials());
			o.put("birthday", buildBirthdays());
			o.put("website",buildWebsites());
		}
		catch(Exception e) {
			Logger.error("VcardParser", "pack exception, errmsg=" + e.getMessage());
		}

		return o.toString();
	}

	private JsonArray buildPhones() {
		JsonArray arry = new JsonArray();
		try {
			for (int i = 0; i < phones.size(); i++) {
				JsonObject2 item = new JsonObject2();

				// The type is the text before the last colon, so "CELL:123" gives "CELL" and a
				// mobile entry, FAX gives a fax entry, and anything else a plain phone. An entry
				// with no colon throws and ends the loop, keeping earlier entries.
				String type = phones.get(i).substring(0, phones.get(i).lastIndexOf(":"));

				if (type.contains("FAX")) {
					item.put("传真", phones.get(i).substring(phones.get(i).lastIndexOf(":") + 1));
				} else if (type.contains("CELL")) {
					item.put("移动电话", phones.get(i).substring(phones.get(i).lastIndexOf(":") + 1));
				} else {
					item.put("电话", phones.get(i).substring(phones.get(i).lastIndexOf(":") + 1));
				}
				arry.add(item);
			}
		} catch (Exception e) {

		}

		return arry;
	}

	private JsonArray buildEmails() {
		JsonArray arry = new JsonArray();
		try {
			for (int i = 0; i < emails.size(); i++) {
				JsonObject2 item = new JsonObject2();
				// Every email gets the work-mailbox label, whatever its vCard type.
				item.put("工作邮箱", emails.get(i));
				arry.add(item);
			}
		} catch (Exception e) {

		}

		return arry;
	}

	private JsonArray buildDepartments() {
		JsonArray arry = new JsonArray();
		try {
			for (int i = 0; i < organizations.size(); i++) {
				VCardOrganization org = organizations.get(i);
				JsonObject2 item = new JsonObject2();
				// Only department and title are written here; the organization name is not.
				item.put("label", "部门");
				item.put("部门", org.department);
				item.put("职位", org.title);
				arry.add(item);
			}
		} catch (Exception e) {

		}

		return arry;
	}

	private JsonArray buildAddresses() {
		JsonArray arry = new JsonArray();
		try {
			for (int i = 0; i < addresses.size(); i++) {
				VCardAddress address = addresses.get(i);
				JsonObject2 item = new JsonObject2();
				item.put("label", "地址");
				// Entries carry region, city, both streets and postcode, but not country.
				item.put("省", address.region);
				item.put("市", address.city);
				item.put("街道1", address.street);
				item.put("街道2", address.street2);
				item.put("邮编", address.postcode);
				arry.add(item);
			}
		} catch (Exception e) {

		}

		return arry;
	}

	private JsonArray buildWebsites()
	{
		JsonArray arry = new JsonArray();
		try {
			for (int i = 0; i < urls.size(); i++) {
				JsonObject2 item = new JsonObject2();
				// Every URL gets the company-website label.
				item.put("公司网站", urls.get(i));
				arry.add(item);
			}
		} catch (Exception e) {

		}

		return arry;
	}

	private JsonArray buildBirthdays() {
		return new JsonArray();
	}

	private JsonArray buildSocials() {
		JsonArray arry = new JsonArray();
		try {
			for (int i = 0; i < imHandles.size(); i++) {

				JsonObject2 item = new JsonObject2();
				// Each X-IS-IM value becomes a one-key object in the social array.
				item.put("QQ", imHandles.get(i));
				arry.add(item);

			}
		} catch (Exception e) {

		}

		return arry;
	}
}
