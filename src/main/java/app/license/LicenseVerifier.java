/*
 * Verifies the stored server-signed licence and turns it into a Verdict. checkLicense reads the
 * licence text and its signature from prefs and verifies the ECDSA signature with PUBLIC_KEY. It
 * decodes the JSON only after the signature passes, then decides membership against a clock that
 * cannot run behind clockBase. Each failed stage returns early with its own reason.
 */
package app.license;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONObject;

/**
 * Checks the licence the server signed, as AccountApi stores it in prefs "kids_license":
 * "license" is Base64 of a JSON object {isMember, memberUntil (epoch seconds), deviceBlocked},
 * "sig" is Base64 of the DER ECDSA (SHA-256, P-256) signature over the "license" text.
 * Only a licence signed with the licence server's key counts; everything else gives a verdict
 * that is not ok.
 */
public final class LicenseVerifier {
    /**
     * Public key of the licence server (X.509 SubjectPublicKeyInfo, Base64). The first commit does not
     * hold it, so no licence verifies here.
     */
    public static final String PUBLIC_KEY = "";

    /**
     * The time used for expiry is never earlier than the stored clockBase, so turning the device
     * clock back does not revive an expired membership.
     */
    public static Verdict checkLicense(Context ctx) {
        SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences("kids_license", 0);
        String license = prefs.getString("license", "");
        String sig = prefs.getString("sig", "");
        if (license == null || license.isEmpty() || sig == null || sig.isEmpty()) {
            return new Verdict(false, false, false, 0L, false, "no license");
        }
        boolean signed;
        try {
            // Bad Base64, an unusable key or a malformed signature can throw here, and the catch
            // counts any of these as unsigned.
            PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(key);
            verifier.update(license.getBytes(StandardCharsets.UTF_8));
            // The signature is checked over the stored Base64 text itself, before anything is
            // decoded.
            signed = verifier.verify(Base64.decode(sig, Base64.DEFAULT));
        } catch (Throwable e) {
            signed = false;
        }
        if (!signed) {
            return new Verdict(false, false, false, 0L, false, "bad signature");
        }
        JSONObject body;
        try {
            body = new JSONObject(new String(Base64.decode(license, Base64.DEFAULT), StandardCharsets.UTF_8));
        } catch (Throwable e) {
            // A licence that is signed but not JSON gives a verdict in which only the second flag
            // is true.
            return new Verdict(false, true, false, 0L, false, "unreadable");
        }
        long memberUntil = body.optLong("memberUntil", 0L);
        // For example, with the device clock at 1000 s and clockBase at 5000 s, now counts as
        // 5000, so a memberUntil of 3000 has expired.
        long nowSecs = Math.max(System.currentTimeMillis() / 1000L, prefs.getLong("clockBase", 0L));
        // An absent memberUntil reads as 0, so the isMember flag alone never makes a member.
        boolean member = body.optBoolean("isMember", false) && memberUntil > nowSecs;
        boolean blocked = body.optBoolean("deviceBlocked", false);
        String reason = member ? "" : (body.optBoolean("isMember", false) ? "expired" : "not member");
        return new Verdict(true, true, member, memberUntil, blocked, reason);
    }
}
