/*
 * Shares a work by passing its id to ResourceDownloader.downloadWork, with the work itself given
 * to the download callback.
 */
package app.ui

import app.download.DownloadCallback
import app.download.ResourceDownloader
import app.util.ActivityAction
import com.obnotia.mobile.ui.WorksActivity

internal suspend fun WorksActivity.shareWork(work: Work) = ResourceDownloader.downloadWork(this, work.id, ActivityAction(10, this), DownloadCallback(this, 3, work))
