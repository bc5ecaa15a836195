package cysalix.genesismatrimony.android.services

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Worker that only starts the five-minute TimerTicker.
 */
class PaymentService(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    val timer by lazy { TimerTicker() }


    override fun doWork(): Result {

        // CountDownTimer needs a Looper on the creating thread; doWork returns at once without
        // waiting for it.
        Handler(Looper.getMainLooper()).post { timer.start() }
        // started the timer here...
        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }

}
