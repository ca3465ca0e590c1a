/*
 * Holds a friend's id and full, first and last names, with SerializedName linking each m-prefixed
 * field to its JSON key, such as first_name for mFirstName.
 */
package net.elvarex.common.dto;

import com.google.gson.annotations.SerializedName;

public class FacebookFriend {
	@SerializedName("id")
	public String mFacebookId;

	@SerializedName("name")
	public String mFullName;
	
	@SerializedName("first_name")
	public String mFirstName;
	
	@SerializedName("last_name")
	public String mLastName;
	
	public FacebookFriend(final String facebookId, final String fullName, final String firstName, final String lastName) {
		this.mFacebookId = facebookId;
		this.mFullName = fullName;
		this.mFirstName = firstName;
		this.mLastName = lastName;
	}
}
