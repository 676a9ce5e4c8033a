// Stand-in for the licence server SDK (fr.m2m.authentification): who the licence was registered to.
package fr.m2m.authentification.EndUserData;

import java.util.Hashtable;

/**
 * In this stub, a null extraFields becomes an empty Hashtable; the other fields are kept as given,
 * null included.
 */
public class EndUserData {

	private final String firstName;
	private final String lastName;
	private final String email;
	private final String companyName;
	private final String phone;
	private final Hashtable<String, String> extraFields;

	public EndUserData(String firstName, String lastName, String email, String companyName, String phone, Hashtable<String, String> extraFields) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.companyName = companyName;
		this.phone = phone;
		this.extraFields = extraFields == null ? new Hashtable<>() : extraFields;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getPhone() {
		return phone;
	}

	public Hashtable<String, String> getExtraFields() {
		return extraFields;
	}
}
