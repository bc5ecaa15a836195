package app.callbacks;

import aesgcmsiv.AesGcmSivKey;
import aesgcmsiv.AesGcmSivParameters;
import aesgcmsiv.AesGcmSivSerialization;

import android.database.sqlite.SQLiteDatabase;

import app.ui.CursorMapper;

import appevents.FeatureActivator;
import appevents.SettingsCallback;

import bytes.Bytes;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import crashshield.CrashShieldManager;

import encoders.ProtobufEncoder;

import holders.FutureHolder;

import internal.AppSettingsManager;
import internal.FeatureManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.List;

import keyproto.AesGcmSivKeyProto;
import keyproto.OutputPrefixType;

import keys.Key;

import keyserialization.KeyParser;
import keyserialization.ProtoKeySerialization;
import keyserialization.Serialization;
import keyserialization.SerializationEntry;

import messaging.MessagingProtoEncoder;

import persistence.EventStore;

import sdk.Sdk;

import secret.SecretBytes;

import transport.Encoding;
import transport.Transformer;

/**
 * One class serves several unrelated callback interfaces; the constructor argument kind picks
 * which branch apply runs, so each instance is made for one role.
 */
public final class RecordHandler
implements
AMSPostListValue,
FeatureManager.Callback,
EventStore.Function,
KeyParser.ParsingFunction,
Transformer {
    public final int kind;

    public RecordHandler(int n) {
        this.kind = n;
    }

    @Override
    public final Key parseKey(Serialization serialization) throws GeneralSecurityException {
        ProtoKeySerialization protoSerialization = (ProtoKeySerialization) serialization;
        SerializationEntry entry = AesGcmSivSerialization.ENTRY;
        // The type URL is checked before any bytes are parsed, so a serialization of another key
        // type fails fast with IllegalArgumentException instead of a parse error.
        if (!protoSerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters");
        }
        try {
            AesGcmSivKeyProto protoKey = AesGcmSivKeyProto.parseFrom(protoSerialization.value, ExtensionRegistryLite.getEmptyRegistry());
            // Only version 0 is accepted; a key written with a higher version number is rejected
            // rather than read with possibly different meaning.
            if (protoKey.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            AesGcmSivParameters.Variant variant = AesGcmSivParameters.Variant.NO_PREFIX;
            int size = protoKey.getKeyValue().size();
            // AES-GCM-SIV here takes a 128-bit or 256-bit key only, so a 24-byte key fails even
            // though AES allows it.
            if (size != 16 && size != 32) {
                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
            }
            Integer keySize = size;
            OutputPrefixType prefixType = protoSerialization.outputPrefixType;
            // The switch goes by enum ordinal, so reordering OutputPrefixType constants changes
            // the mapping; ordinal 3 keeps the NO_PREFIX default and ordinals 2 and 4 both map to
            // CRUNCHY.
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
            AesGcmSivParameters parameters = new AesGcmSivParameters(keySize, variant);
            AesGcmSivKey.Builder builder = new AesGcmSivKey.Builder();
            builder.parameters = parameters;
            byte[] keyBytes = protoKey.getKeyValue().toByteArray();
            // The key bytes are wrapped as SecretBytes from a fresh array taken from the proto.
            builder.keyBytes = new SecretBytes(Bytes.copyFrom(keyBytes));
            builder.idRequirement = protoSerialization.idRequirement;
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
                // distinct keeps one row per transport context even when many events point at it;
                // contexts with no events are left out by the join.
                return (List)EventStore.tryWithCursor(sQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new CursorMapper(3));
            }
            default: {
                FutureHolder futureHolder = (FutureHolder)object;
                ProtobufEncoder encoder = MessagingProtoEncoder.ENCODER;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    encoder.encode(futureHolder, stream);
                }
                catch (IOException iOException) {
                }
                return stream.toByteArray();
            }
        }
    }

    @Override
    public final AppLogger createRecord(SelectionLayout layout) {
        SelectableInfo info = layout.info;
        return new AppLogger(info.anchorAt(info.rawStartOffset), info.anchorAt(info.rawEndOffset), layout.crossStatus() == 1);
    }

    @Override
    public final void setEnabled(boolean bl) {
        Sdk sdk = Sdk.INSTANCE;
        if (bl) {
            int state = FeatureActivator.state;
            if (!CrashShieldManager.isObjectCrashing(FeatureActivator.class)) {
                try {
                    SettingsCallback callback = new SettingsCallback();
                    AppSettingsManager.callbacks.add(callback);
                    // The callback is registered before loading starts so it is present when the
                    // async settings load finishes.
                    AppSettingsManager.loadAppSettingsAsync();
                }
                catch (Throwable throwable) {
                    // Any failure is handed to the crash shield for FeatureActivator instead of
                    // propagating into the caller.
                    CrashShieldManager.handleThrowable(FeatureActivator.class, throwable);
                }
            }
        }
    }
}
