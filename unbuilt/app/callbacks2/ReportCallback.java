/*
 * Holds two captured objects and, like PurchaseListener, casts them in each method to the types
 * that method expects. onComplete finishes the rule step started in PurchaseListener.onComplete:
 * it gives the handler its model and rule file, then runs the handler's runnable. get runs one
 * request through the runner's executor, and accept writes an ANR hint's timestamp as a marker
 * file in the cache directory.
 */
package app.callbacks2;

import async.Deferred;

import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;

import fetch.RequestRunner;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.AnrV2Integration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.cache.AndroidEnvelopeCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import network.Request;

import kotlin.jvm.internal.Intrinsics;

public final class ReportCallback implements FileDownloadTask.Callback, Deferred.Supplier {
    public final Object captured;
    /**
     * Second captured value: the model, the request or the options, depending on the method.
     */
    public final Object destination;

    public ReportCallback(Object captured, Object destination) {
        this.captured = captured;
        this.destination = destination;
    }

    @Override
    public final void onComplete(File file) {
        ModelManager.TaskHandler $slave = (ModelManager.TaskHandler) this.captured;
        Model $configuration = (Model) this.destination;
        Intrinsics.checkNotNullParameter($slave, "$slave");
        Intrinsics.checkNotNullParameter(file, "file");
        // Model and rule file are set before the runnable runs, so it can use both. A null
        // runnable leaves them set with nothing run.
        $slave.setModel($configuration);
        $slave.setRuleFile(file);
        Runnable runnable = $slave.runnable;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final Object get() {
        RequestRunner this$0 = (RequestRunner) this.captured;
        Request request = (Request) this.destination;
        return this$0.executor.execute(request);
    }

    public final void accept(Object value) {
        AndroidEnvelopeCache this$0 = (AndroidEnvelopeCache) this.captured;
        SentryOptions sentryOptions = (SentryAndroidOptions) this.destination;
        AnrV2Integration.AnrV2Hint applicationNotResponding = (AnrV2Integration.AnrV2Hint) value;
        int ignored = io.sentry.android.core.cache.a_2.x;
        this$0.getClass();
        Long timestamp = applicationNotResponding.timestamp();
        // The log line uses the logger of the passed options, while the cache directory comes from
        // the cache's own options.
        ILogger logger2 = sentryOptions.getLogger();
        SentryLevel level = SentryLevel.DEBUG;
        logger2.log(level, "Writing last reported ANR marker with timestamp %d", timestamp);
        SentryOptions options2 = this$0.options;
        String dir = options2.getCacheDirPath();
        if (dir == null) {
            options2.getLogger().log(level, "Cache dir path is null, the ANR marker will not be written");
        } else {
            File file = new File(dir, "last_anr_report");
            // Each write replaces the file, so it holds only the latest timestamp as decimal text:
            // 12345 becomes "12345" and a null timestamp becomes "null". Any error is logged, not
            // thrown.
            try (OutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(String.valueOf(timestamp).getBytes(AndroidEnvelopeCache.UTF_8));
                outputStream.flush();
            } catch (Throwable throwable) {
                options2.getLogger().log(SentryLevel.ERROR, "Error writing the ANR marker to the disk", throwable);
            }
        }
    }
}
