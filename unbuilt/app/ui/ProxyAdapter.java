package app.ui;

import aead.XChaCha20Poly1305Key;
import aead.XChaCha20Poly1305Parameters;
import aead.XChaCha20Poly1305Serialization;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import bytes.ByteUtil;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import encoding.Encoding;
import events.AutoEventContext;
import events.EventContext;
import internal.FeatureManager;
import internal.Utility;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import keys.Key;
import mac.HmacKey;
import mac.HmacParameters;
import mac.HmacSerialization;
import monitor.FeatureMonitor;
import monitor.MonitorTask;
import persistence.EventStore;
import proto.HmacKeyProto;
import proto.OutputPrefixType;
import proto.XChaCha20Poly1305KeyProto;
import report.ReportJson;
import safety.CrashShield;
import scheduling.PriorityMapping;
import sdk.Sdk;
import secret.SecretKeyBytes;
import serialization.KeyParser;
import serialization.KeySerialization;
import serialization.Serialization;
import serialization.SerializerEntry;
import versions.LibraryVersion;

/**
 * Shared implementation of several callbacks; {@link #kind} selects the behaviour of {@link #parseKey}.
 */
public final class ProxyAdapter implements TransferFunction, FeatureManager.Callback, EventStore.Function,
        KeyParser.ParsingFunction, LibraryVersion.VersionExtractor, ReportJson.ObjectParser {
    /**
     * Selects the parseKey branch: 5 parses XChaCha20Poly1305 keys, and every other value parses
     * HMAC keys.
     */
    public final int kind;

    public ProxyAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Key parseKey(Serialization serialized) throws GeneralSecurityException {
        // Any kind other than 5 takes the HMAC branch, so an unexpected kind is never rejected
        // here.
        switch (kind) {
            case 5: {
                KeySerialization keySerialization = (KeySerialization) serialized;
                SerializerEntry entry = XChaCha20Poly1305Serialization.ENTRY;
                // A type URL mismatch throws IllegalArgumentException, not
                // GeneralSecurityException, because this check sits outside the try.
                if (!keySerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    XChaCha20Poly1305KeyProto keyProto = XChaCha20Poly1305KeyProto.parseFrom(keySerialization.value, ExtensionRegistryLite.a());
                    // Keys of any version other than 0 are rejected before the key bytes or prefix
                    // are read.
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    OutputPrefixType outputPrefixType = keySerialization.outputPrefixType;
                    XChaCha20Poly1305Parameters.Variant variant;
                    // Mapped by ordinal; ordinals 2 and 4 share one variant.
                    switch (outputPrefixType.ordinal()) {
                        // Ordinal 0 and any ordinal above 4 reach default and throw, and the
                        // message reports the enum's number rather than its ordinal.
                        case 1:
                            variant = XChaCha20Poly1305Parameters.Variant.TINK;
                            break;
                        case 2:
                            variant = XChaCha20Poly1305Parameters.Variant.CRUNCHY;
                            break;
                        case 3:
                            variant = XChaCha20Poly1305Parameters.Variant.NO_PREFIX;
                            break;
                        case 4:
                            variant = XChaCha20Poly1305Parameters.Variant.CRUNCHY;
                            break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: "
                                    + outputPrefixType.getNumber());
                    }
                    byte[] keyBytes = keyProto.getKeyValue().toByteArray();
                    return XChaCha20Poly1305Key.create(variant, new SecretKeyBytes(ByteUtil.copyOf(keyBytes)), keySerialization.idRequirement);
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
                }
            }
            default: {
                KeySerialization keySerialization = (KeySerialization) serialized;
                SerializerEntry entry = HmacSerialization.ENTRY;
                if (!keySerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
                }
                try {
                    HmacKeyProto keyProto = HmacKeyProto.parseFrom(keySerialization.value, ExtensionRegistryLite.a());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    HmacParameters.Builder parametersBuilder = new HmacParameters.Builder();
                    // The key size comes from the length of the stored key bytes, so a 32-byte key
                    // value gives keySize 32.
                    parametersBuilder.keySize = keyProto.getKeyValue().size();
                    parametersBuilder.tagSize = keyProto.getParams().getTagSize();
                    parametersBuilder.hashType = HmacSerialization.toHashType(keyProto.getParams().getHash());
                    parametersBuilder.variant = HmacSerialization.toVariant(keySerialization.outputPrefixType);
                    HmacParameters parameters = parametersBuilder.build();
                    HmacKey.Builder keyBuilder = new HmacKey.Builder();
                    keyBuilder.parameters = parameters;
                    byte[] keyBytes = keyProto.getKeyValue().toByteArray();
                    keyBuilder.keyBytes = new SecretKeyBytes(ByteUtil.copyOf(keyBytes));
                    keyBuilder.idRequirement = keySerialization.idRequirement;
                    return keyBuilder.build();
                } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                    throw new GeneralSecurityException("Parsing HmacKey failed");
                }
            }
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Reads column 1 as the backend name, 2 as the priority value and 3 as Base64 extras.
        // Column 0 is not read, and the cursor is left open.
        Cursor cursor = (Cursor) obj;
        Encoding defaultEncoding = EventStore.DEFAULT_ENCODING;
        ArrayList list = new ArrayList<>();
        while (cursor.moveToNext()) {
            AutoEventContext.Builder builder = EventContext.builder();
            builder.setBackendName(cursor.getString(1));
            builder.setPriority(PriorityMapping.fromValue(cursor.getInt(2)));
            String extras = cursor.getString(3);
            // A null extras column stays null instead of being decoded; flag 0 selects default
            // Base64 decoding.
            builder.extras = extras == null ? null : Base64.decode(extras, 0);
            list.add(builder.build());
        }
        return list;
    }

    @Override
    public final String getTargetSdk(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Returns an empty string when ApplicationInfo is null.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public final Object parse(JsonReader reader) throws IOException {
        return ReportJson.parseObject(reader);
    }

    @Override
    public final void onCompleted(boolean enabled) {
        // Does nothing unless enabled, and skips scheduling while CrashShield reports
        // FeatureMonitor as crashing.
        if (enabled) {
            FeatureMonitor monitor = FeatureMonitor.INSTANCE;
            if (!CrashShield.isCrashing(FeatureMonitor.class)) {
                try {
                    MonitorTask task = new MonitorTask();
                    Utility utility = Utility.INSTANCE;
                    try {
                        // An Exception from getting the executor or from scheduling is dropped;
                        // any other Throwable goes to CrashShield.
                        Sdk.getExecutor().execute(task);
                    } catch (Exception ignored) {
                        // Scheduling failures are ignored.
                    }
                } catch (Throwable throwable) {
                    CrashShield.handleThrowable(FeatureMonitor.class, throwable);
                }
            }
        }
    }

    /** sRGB encoding curve, mirrored for negative input. */
    @Override
    public final double transfer(double x) {
        double magnitude;
        if (x < 0.0) {
            magnitude = -x;
        } else {
            magnitude = x;
        }
        double divisor;
        // The linear segment divides by 0.0774 (multiplies by 12.92). The power segment works out
        // to 1.055·x^(1/2.4) − 0.055, so 1.0 maps to 1.0 and 0.001 maps to 0.01292.
        if (magnitude >= 0.0031308049535603718) {
            magnitude = Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095;
            divisor = 0.9478672985781991;
        } else {
            divisor = 0.07739938080495357;
        }
        // Restores the input's sign, so −x maps to −transfer(x).
        return Math.copySign(magnitude / divisor, x);
    }
}
