/*
 * Combines a Tink parser for AES-GCM-SIV keys, two data functions chosen by kind, a plain
 * selection adjustment and a Facebook SDK callback that starts app events. apply reads kind: 2
 * lists the transport contexts that still have stored events, and any other value serializes a
 * messaging client event to bytes. onCompleted ignores kind and acts only on a true result,
 * guarded by the crash shield so that a class already marked as crashing is skipped. The key
 * parser validates type URL, version, key size and output prefix type in that order before
 * building the key.
 */
package app.callbacks;

import android.database.sqlite.SQLiteDatabase;

import androidx.compose.foundation.text.selection.CrossStatus;
import androidx.compose.foundation.text.selection.SelectableInfo;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionAdjustment;
import androidx.compose.foundation.text.selection.SelectionLayout;

import app.ui.ProxyAdapter;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transformer;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.aead.AesGcmSivKey;
import com.google.crypto.tink.aead.AesGcmSivParameters;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.util.SecretBytes;
import com.google.firebase.messaging.ProtoEncoderDoNotUse;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.List;

import persistence.EventStore;

public final class RecordHandler
implements
SelectionAdjustment,
FeatureManager.Callback,
EventStore.Function,
KeyParser.KeyParsingFunction,
Transformer {
    /**
     * Read only by apply; onCompleted behaves the same for every value.
     */
    public final int kind;

    public RecordHandler(int n) {
        this.kind = n;
    }

    @Override
    public final Key parseKey(Serialization serialization, SecretKeyAccess access) throws GeneralSecurityException {
        ProtoKeySerialization protoSerialization = (ProtoKeySerialization) serialization;
        // Thrown before the try, so a wrong type URL reaches the caller as
        // IllegalArgumentException.
        if (!protoSerialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters");
        }
        try {
            com.google.crypto.tink.proto.AesGcmSivKey protoKey = com.google.crypto.tink.proto.AesGcmSivKey.parseFrom(protoSerialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
            if (protoKey.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            AesGcmSivParameters.Variant variant = AesGcmSivParameters.Variant.NO_PREFIX;
            int size = protoKey.getKeyValue().size();
            // Only 16 and 32 byte keys pass; for a 24-byte key the message reads "Invalid key size
            // 24; ...". This exception is a GeneralSecurityException, so it propagates unwrapped.
            if (size != 16 && size != 32) {
                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
            }
            Integer keySize = size;
            OutputPrefixType prefixType = protoSerialization.getOutputPrefixType();
            // Maps by enum ordinal: 1 gives TINK, 2 and 4 both give CRUNCHY, 3 keeps the NO_PREFIX
            // default, and any other ordinal throws with the prefix type's number.
            switch (prefixType.ordinal()) {
                case 1: {
                    variant = AesGcmSivParameters.Variant.TINK;
                    break;
                }
                case 2: {
                    variant = AesGcmSivParameters.Variant.CRUNCHY;
                    break;
                }
                case 3: {
                    break;
                }
                case 4: {
                    variant = AesGcmSivParameters.Variant.CRUNCHY;
                    break;
                }
                default: {
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                }
            }
            if (keySize == null) {
                throw new GeneralSecurityException("Key size is not set");
            }
            AesGcmSivParameters parameters = AesGcmSivParameters.builder().setKeySizeBytes(keySize).setVariant(variant).build();
            AesGcmSivKey.Builder builder = AesGcmSivKey.builder();
            builder.setParameters(parameters);
            byte[] keyBytes = protoKey.getKeyValue().toByteArray();
            builder.setKeyBytes(SecretBytes.copyFrom(keyBytes, access));
            builder.setIdRequirement(protoSerialization.getIdRequirementOrNull());
            return builder.build();
        }
        catch (InvalidProtocolBufferException invalidProtocolBufferException) {
            throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
        }
    }

    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            case 2: {
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase)object;
                Encoding encoding = EventStore.ENCODING;
                // The join keeps only contexts referenced by some event, and distinct removes
                // repeats when a context has several events. The cursor and ProxyAdapter(3) are
                // handed to tryWithCursor, whose result is returned as a List.
                return (List)EventStore.tryWithCursor(sQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new ProxyAdapter(3));
            }
            default: {
                MessagingClientEventExtension futureHolder = (MessagingClientEventExtension)object;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    // Encoding writes into the in-memory stream; an IOException is swallowed, so
                    // the method then returns whatever bytes were written before it, possibly
                    // none.
                    ProtoEncoderDoNotUse.encode(futureHolder, stream);
                }
                catch (IOException iOException) {
                }
                return stream.toByteArray();
            }
        }
    }

    @Override
    public final Selection adjust(SelectionLayout layout) {
        SelectableInfo info = layout.getStartInfo();
        SelectableInfo endInfo = layout.getEndInfo();
        // Builds the selection from the raw handle offsets with no widening, so equal start and
        // end offsets give a collapsed selection; the crossed flag marks a reversed selection.
        return new Selection(info.anchorForOffset(info.getRawStartHandleOffset()), endInfo.anchorForOffset(endInfo.getRawEndHandleOffset()), layout.getCrossStatus() == CrossStatus.CROSSED);
    }

    @Override
    public final void onCompleted(boolean bl) {
        FacebookSdk sdk = FacebookSdk.INSTANCE;
        if (bl) {
            AppEventsManager state = AppEventsManager.INSTANCE;
            // Skips the start entirely once the crash shield has marked AppEventsManager as
            // crashing.
            if (!CrashShieldHandler.isObjectCrashing(AppEventsManager.class)) {
                try {
                    // Registers the app-events settings callback, then starts the async settings
                    // load, so the callback is present when the load finishes.
                    AppEventsManager.start();
                }
                catch (Throwable throwable) {
                    // Any failure is handed to the crash shield for AppEventsManager instead of
                    // propagating into the caller.
                    CrashShieldHandler.handleThrowable(throwable, AppEventsManager.class);
                }
            }
        }
    }
}
