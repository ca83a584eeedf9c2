/*
 * Enum that ties each WorkAction category to the file extension, progress URL and MIME type used
 * for its files.
 */
package app.download;

import app.license.WorkAction;

/** File category with its extension, progress URL and MIME type. */
public enum FileType {

    /**
     * Only ZIP gets a specific MIME type. The PDF and .sb3 entries use the generic binary type.
     */
    ASSET(WorkAction.ASSET, ".zip", "asset://progress", "application/zip"),
    EXAM(WorkAction.EXAM, ".pdf", "exam://progress", "application/octet-stream"),
    WORK(WorkAction.WORK, ".sb3", "work://progress", "application/octet-stream");

    public final WorkAction category;
    public final String extension;
    public final String progressUrl;
    public final String mimeType;

    FileType(WorkAction workAction, String str, String str2, String str3) {
        category = workAction;
        extension = str;
        progressUrl = str2;
        mimeType = str3;
    }

}
