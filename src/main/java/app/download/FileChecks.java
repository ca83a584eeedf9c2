/*
 * Checks a downloaded file against a SHA-256 hex digest. The file is streamed through a
 * MessageDigest in 64 KiB chunks, and the digest, written as lowercase hex, is compared with the
 * given hex without regard to case.
 */
package app.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File checks of the downloads.
 */
public final class FileChecks {
    private FileChecks() {
    }

    /**
     * Whether the file's SHA-256 is the given hex (the server sends it in lowercase). A file that
     * cannot be read does not match.
     */
    public static boolean matchesSha256(File file, String hex) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this exception is not read as a
            // mismatch; it is thrown instead.
            throw new IllegalStateException(e);
        }
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b));
        }
        // A null hex never matches.
        return sb.toString().equalsIgnoreCase(hex);
    }
}
