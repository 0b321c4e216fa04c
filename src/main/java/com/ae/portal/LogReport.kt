/*
 * Builds a text report of the checksum, the EC resource status and a fixed build number, then
 * shows it in the log dialog.
 */
package com.ae.portal

import com.ae.portal.repo.AppRepo

internal class LogReport(
    private val activity: MainActivity
) {
    fun show() {
        val checkSumNew = AeApplication.instance().checkSumNew
        // A checksum that starts with an HTML doctype is reported as a failed fetch instead of
        // being printed.
        val logData: String = StringBuilder()
            .append(
                if (checkSumNew.startsWith("<!DOCTYPE html>")) {
                    "[CheckSum]:Check sum fetch fail, please try again later"
                } else {
                    "[CheckSum]:$checkSumNew"
                }
            )
            .append("\n\n")
            .append("[EcStatus]:${AppRepo.useECResource}")
            .append("\n\n")
            .append("[BuildNumber]:3275")
            .append("\n\n")
            .toString()

        activity.dialogsNavigator.showLogDialog(logData)
    }
}
