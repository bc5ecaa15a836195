package cysalix.genesismatrimony.android.services

import app.logging.AppLogger

import android.os.CountDownTimer

import app.util.Utils

import java.util.concurrent.TimeUnit

/**
 * Counts down 5 minutes (300000 ms), ticking once per second.
 */
class TimerTicker : CountDownTimer(1000 * 60 * 5, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Splits the remainder into minutes and leftover seconds, e.g. 125000 ms gives "2 min:5
        // sec".
        val formattedTime: String = String.format(
            "%d min:%d sec",
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                    TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(
                            millisUntilFinished
                        )
                    )
        )
        // postValue is used because ticks may come from a non-main thread.
        Utils.statusLiveData.postValue(formattedTime)
    }

    override fun onFinish() {
        AppLogger.log("jobStatus", "finished")
    }

}
