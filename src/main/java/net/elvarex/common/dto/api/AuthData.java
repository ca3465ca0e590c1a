package net.elvarex.common.dto.api;

/**
 * The tokens GsonRequest puts in the Authorization header: the device's and, once a player is
 * signed in, the session's.
 */
public class AuthData {
    public String hardwareToken;
    public String sessionToken;
}
