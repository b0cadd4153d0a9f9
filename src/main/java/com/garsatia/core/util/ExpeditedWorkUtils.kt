/*
 * Marks a one-time work request as expedited only on API level S. It uses a policy that runs the
 * work as ordinary work when the expedited quota is used up. On every other level the builder is
 * left unchanged. Both branches log the SDK level and return the same builder, so calls can be
 * chained.
 */
package com.garsatia.core.util

import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkRequest
import com.garsatia.core.util.logging.AppLogger

internal fun WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest>.shouldExpeditedBeSet(): WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> {
    return when {
        // This is an exact match, so later API levels take the unexpedited branch.
        android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.S -> {
            AppLogger.debug(
                "WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest>.shouldExpeditedBeSet()",
                "Expedited Request: ${android.os.Build.VERSION.SDK_INT}"
            )
            setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            this
        }

        else -> {
            AppLogger.debug(
                "WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest>.shouldExpeditedBeSet()",
                "UnExpedited Request. ${android.os.Build.VERSION.SDK_INT}"
            )
            this
        }
    }
}
