/*
 * Starts an exam by passing the paper id and trial flag to ResourceDownloader.downloadExam, and
 * hands source to the download callback.
 */
package app.ui

import app.download.DownloadCallback
import app.download.ResourceDownloader
import app.util.ActivityAction
import com.obnotia.mobile.ui.ExamActivity

internal suspend fun ExamActivity.startExam(
    paper: PaperInfo,
    trial: Boolean,
    source: String,
) = ResourceDownloader.downloadExam(this, paper.id, trial, ActivityAction(9, this), DownloadCallback(this, 2, source))
