package app.callbacks;

import aescmac.AesCmacKey;
import aescmac.AesCmacParameters;
import aescmac.AesCmacSerialization;

import android.database.Cursor;
import android.util.JsonReader;
import android.view.View;

import anr.AnrDetector;
import anr.AnrHandler;

import app.theme.AppTheme;

import bytes.Bytes;

import com.obvomex.baselibrary.model.CartDetails;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import crashshield.CrashShieldManager;

import cysalix.genesismatrimony.android.ui.activities.AuthActivity;

import graphics.Insets;

import insets.BlogConstants;
import insets.OnApplyWindowInsetsListener;

import internal.FeatureManager;

import io.sentry.Baggage;
import io.sentry.PropagationContext;
import io.sentry.Scope;
import io.sentry.ScopeCallback;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import keyproto.AesCmacKeyProto;

import keys.Key;

import keyserialization.KeyParser;
import keyserialization.ProtoKeySerialization;
import keyserialization.Serialization;
import keyserialization.SerializationEntry;

import kotlinjvm.Intrinsics;

import persistence.EventStore;

import reportjson.ReportJsonTransform;

import sdk.Sdk;
import sdk.UserSettingsManager;

import secret.SecretBytes;

import transport.Encoding;

public final class MultiTaskHandler
implements
AMSPostListValue,
FeatureManager.Callback,
EventStore.Function,
KeyParser.ParsingFunction,
ReportJsonTransform.ObjectParser,
OnApplyWindowInsetsListener,
TabLayoutMediator.TabConfigurationStrategy,
ScopeCallback {
    public final int kind;

    public MultiTaskHandler(int n) {
        this.kind = n;
    }

    @Override
    public final Key parseKey(Serialization serialization) throws GeneralSecurityException {
        ProtoKeySerialization protoSerialization = (ProtoKeySerialization) serialization;
        SerializationEntry entry = AesCmacSerialization.ENTRY;
        // The type URL must match exactly before parsing; another key type fails with
        // IllegalArgumentException.
        if (!protoSerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
        }
        try {
            AesCmacKeyProto protoKey = AesCmacKeyProto.parseFrom(protoSerialization.value, ExtensionRegistryLite.getEmptyRegistry());
            if (protoKey.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            AesCmacParameters.Builder parametersBuilder = new AesCmacParameters.Builder();
            // Key and tag sizes are checked by the parameters builder; an IllegalArgumentException
            // from it is caught below and reported as a parse failure.
            parametersBuilder.setKeySizeBytes(protoKey.getKeyValue().size());
            parametersBuilder.setTagSizeBytes(protoKey.getParams().getTagSize());
            parametersBuilder.variant = AesCmacSerialization.toVariant(protoSerialization.outputPrefixType);
            AesCmacParameters parameters = parametersBuilder.build();
            AesCmacKey.Builder keyBuilder = new AesCmacKey.Builder();
            keyBuilder.parameters = parameters;
            byte[] keyBytes = protoKey.getKeyValue().toByteArray();
            keyBuilder.keyBytes = new SecretBytes(Bytes.copyFrom(keyBytes));
            keyBuilder.idRequirement = protoSerialization.idRequirement;
            return keyBuilder.build();
        }
        catch (InvalidProtocolBufferException | IllegalArgumentException exception) {
            throw new GeneralSecurityException("Parsing AesCmacKey failed");
        }
    }

    @Override
    public final Object apply(Object object) {
        Cursor cursor = (Cursor)object;
        Encoding encoding = EventStore.ENCODING;
        // Reads column 0 of the first row as a long; an empty cursor gives 0.
        return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
    }

    @Override
    public final AppLogger createRecord(SelectionLayout layout) {
        return SelectionAdjustments.adjustToBoundaries(layout, ParagraphBoundary.INSTANCE);
    }

    @Override
    public final void run(Scope scope) {
        synchronized (scope.propagationContextLock) {
            // A fresh propagation context replaces the old one under the scope's lock, so readers
            // never see a half-swapped context.
            if ((scope.propagationContext = new PropagationContext()).baggage != null) {
                Object value = Baggage.EMPTY;
            }
            return;
        }
    }

    @Override
    public final Object readJson(JsonReader jsonReader) throws IOException {
        return ReportJsonTransform.readItem(jsonReader);
    }

    @Override
    public final void setEnabled(boolean bl) {
        switch (this.kind) {
            case 1: {
                if (bl) {
                    Sdk.bypassAppSwitch = true;
                } else {
                    Sdk sdk = Sdk.INSTANCE;
                }
                return;
            }
            default: {
                if (bl) {
                    AtomicBoolean enabledFlag = AnrHandler.enabled;
                    Class<AnrHandler> handlerClass = AnrHandler.class;
                    // Locking the class stops two concurrent enable calls from both passing the
                    // check below.
                    synchronized (handlerClass) {
                        if (!CrashShieldManager.isObjectCrashing(handlerClass)) {
                            try {
                                // getAndSet makes setup run once; later calls find the flag
                                // already true and do nothing.
                                if (!AnrHandler.enabled.getAndSet(true)) {
                                    Sdk sdk = Sdk.INSTANCE;
                                    if (UserSettingsManager.getAutoLogAppEventsEnabled()) {
                                        // Stored ANR reports are sent before detection starts, and
                                        // only when auto logging is on.
                                        AnrHandler.sendAnrReports();
                                    }
                                    int state = AnrDetector.state;
                                    if (!CrashShieldManager.isObjectCrashing(AnrDetector.class)) {
                                        try {
                                            // Detection runs with no initial delay and then every
                                            // 500 ms on the shared scheduler.
                                            AnrDetector.scheduler.scheduleAtFixedRate(AnrDetector.detectionTask, 0L, 500, TimeUnit.MILLISECONDS);
                                        }
                                        catch (Throwable throwable) {
                                            // A scheduling failure is contained by the crash
                                            // shield for AnrDetector and does not undo the enabled
                                            // flag.
                                            CrashShieldManager.handleThrowable(AnrDetector.class, throwable);
                                        }
                                    }
                                }
                            }
                            catch (Throwable throwable) {
                                CrashShieldManager.handleThrowable(handlerClass, throwable);
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public final BlogConstants onApplyWindowInsets(View view, BlogConstants windowInsetsCompat) {
        int requestCode = AuthActivity.requestCode;
        Intrinsics.checkNotNullParameter(view, "view");
        // Type mask 7 takes the system bars insets as one value.
        Insets systemBars = windowInsetsCompat.getInsets(7);
        Intrinsics.checkNotNullExpressionValue(systemBars, "windowInsets.getInsets(W\u2026Compat.Type.systemBars())");
        // Top padding is kept at 0; the top inset is stored in AppTheme.textSize for use
        // elsewhere.
        view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
        CartDetails cartDetails = AppTheme.cartDetails;
        AppTheme.textSize = systemBars.top;
        // Returning CONSUMED stops the insets from reaching child views.
        return BlogConstants.CONSUMED;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab) {
    }
}
