/*
 * Stand-in for the platform's single sign-on token handler: a token names its user and carries
 * an HMAC made under a key drawn when the handler is created, so only tokens that this handler
 * issued, unchanged, validate.
 */
package platform;

import com.ibm.lwi.security.interfaces.ITokenHandlerFragment;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Issues and checks tokens of the form base64(user).base64(HMAC-SHA256(user)).
 */
public class TokenHandler implements ITokenHandlerFragment {

    private static final String ALGORITHM = "HmacSHA256";

    private final SecretKeySpec key;

    /**
     * Draws the key.
     */
    public TokenHandler() {
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        key = new SecretKeySpec(bytes, ALGORITHM);
    }

    /**
     * The second argument, which the engine fills with the password, is not put in the token.
     */
    public String generateToken(String userId, String sessionId) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        byte[] user = userId.getBytes(StandardCharsets.UTF_8);
        return encoder.encodeToString(user) + "." + encoder.encodeToString(mac(user));
    }

    public boolean validateToken(String userId, String token) {
        return userId != null && userId.equals(validateToken(token));
    }

    public String validateToken(String token) {
        int dot = token != null ? token.indexOf('.') : -1;
        if (dot < 0) {
            return null;
        }
        try {
            Base64.Decoder decoder = Base64.getUrlDecoder();
            byte[] user = decoder.decode(token.substring(0, dot));
            byte[] mac = decoder.decode(token.substring(dot + 1));
            return MessageDigest.isEqual(mac, mac(user)) ? new String(user, StandardCharsets.UTF_8) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private byte[] mac(byte[] data) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(key);
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
