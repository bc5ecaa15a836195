package startup

import android.app.Application

/** The Application that BaseApplication extends: the process-wide entry before any activity. */
open class StartupApplication : Application()
