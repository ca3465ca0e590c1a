/*
 * Carries only a token, without the provider that OauthData holds.
 */
package net.elvarex.common.dto;

public class OauthDataUpdate {
	public OauthDataUpdate(String token) {
		this.token = token;
	}
	
	public String token;
}
