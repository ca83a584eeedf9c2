/*
 * Holds the state for reading an androidx profile asset. The constructor picks a key table from
 * VersionKeys by the running SDK level. openStream opens an asset as a stream and reports
 * compressed assets as a diagnostic. postEvent delivers results to the DiagnosticsCallback on the
 * supplied executor.
 */
package asset.loader;

import android.content.res.AssetManager;
import android.os.Build;

import androidx.profileinstaller.ProfileInstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetStreamLoader {
    // The profile's dex entries (androidx.profileinstaller's DexProfileData, package-private there).
    public Object[] listeners;
    public byte[] buffer;
    public boolean ready = false;
    public final Executor executor;
    public final ProfileInstaller.DiagnosticsCallback listener;
    public final String assetName;
    public final File file;
    public final byte[] key;

    /**
     * The AssetManager argument is not stored; openStream takes its own.
     */
    public AssetStreamLoader(AssetManager assetManager, Executor executor, ProfileInstaller.DiagnosticsCallback listener, String str, File file) {
        byte[] bArr;
        this.executor = executor;
        this.listener = listener;
        this.assetName = str;
        this.file = file;
        // SDK levels 24 through 34 map onto five tables grouped as 24–25, 26, 27, 28–30 and 31–34;
        // any other level leaves key null. For example, API 29 selects forSdk28.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 24 && sdkInt <= 34) {
            switch (sdkInt) {
                case 24:
                case 25:
                    bArr = VersionKeys.forSdk24;
                    break;
                case 26:
                    bArr = VersionKeys.forSdk26;
                    break;
                case 27:
                    bArr = VersionKeys.forSdk27;
                    break;
                case 28:
                case 29:
                case 30:
                    bArr = VersionKeys.forSdk28;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                    bArr = VersionKeys.forSdk31;
                    break;
                default:
                    bArr = null;
                    break;
            }
        } else {
            bArr = null;
        }
        this.key = bArr;
    }

    /**
     * openFd works only on assets stored uncompressed. A FileNotFoundException whose message
     * mentions "compressed" is reported as DIAGNOSTIC_PROFILE_IS_COMPRESSED. Every
     * FileNotFoundException returns null, while other IOExceptions propagate.
     */
    public final FileInputStream openStream(AssetManager assetManager, String str) throws IOException {
        try {
            return assetManager.openFd(str).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                listener.onDiagnosticReceived(ProfileInstaller.DIAGNOSTIC_PROFILE_IS_COMPRESSED, null);
            }
            return null;
        }
    }

    public final void postEvent(int i, Serializable serializable) {
        // The callback runs on the executor rather than the caller's thread, so results arrive
        // asynchronously and in the executor's order.
        this.executor.execute(() -> this.listener.onResultReceived(i, serializable));
    }
}
