/*
 * Pairs a login provider's name with its token.
 */
package net.elvarex.common.dto;

public class OauthData {
	public OauthData(String provider, String token) {
		this.provider = provider;
		this.token = token;
	}
	
	public String provider;
	public String token;
}
