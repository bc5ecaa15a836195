/*
 * Bundles unrelated callbacks in one class: a Tink key parser, a mapper from cursor rows to
 * transport contexts, a target-SDK version extractor, a Crashlytics JSON value parser, a
 * feature-flag callback and a sign-mirrored color transfer curve. Only parseKey reads kind; every
 * other method behaves the same for any kind. parseKey checks the type URL, decodes the proto,
 * rejects nonzero versions, maps the output prefix to a variant and builds the Tink key, with
 * toHashType and toVariant serving the HMAC path.
 */
package app.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;

import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.Utility;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.aead.XChaCha20Poly1305Key;
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.mac.HmacKey;
import com.google.crypto.tink.mac.HmacParameters;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.util.SecretBytes;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import persistence.EventStore;

/**
 * Shared implementation of several callbacks; {@link #kind} selects the behaviour of {@link #parseKey}.
 */
public final class ProxyAdapter implements DoubleFunction, FeatureManager.Callback, EventStore.Function,
        KeyParser.KeyParsingFunction, LibraryVersionComponent.VersionExtractor<Context>,
        CrashlyticsReportJsonTransform.ObjectParser {
    /**
     * Set at construction and never changed; 5 selects the XChaCha20Poly1305 parser in parseKey,
     * and any other value selects the HMAC parser.
     */
    public final int kind;

    public ProxyAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Key parseKey(Serialization serialized, SecretKeyAccess access) throws GeneralSecurityException {
        switch (kind) {
            case 5: {
                // The cast throws ClassCastException for a Serialization that is not a
                // ProtoKeySerialization, and a type URL mismatch throws IllegalArgumentException
                // outside the try, so neither becomes a GeneralSecurityException.
                ProtoKeySerialization keySerialization = (ProtoKeySerialization) serialized;
                if (!keySerialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    com.google.crypto.tink.proto.XChaCha20Poly1305Key keyProto = com.google.crypto.tink.proto.XChaCha20Poly1305Key.parseFrom(keySerialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                    // This check sits inside the try, but GeneralSecurityException is not caught
                    // there, so the version message reaches the caller unchanged.
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    OutputPrefixType outputPrefixType = keySerialization.getOutputPrefixType();
                    XChaCha20Poly1305Parameters.Variant variant;
                    // Mapped by ordinal; ordinals 2 and 4 share one variant.
                    switch (outputPrefixType.ordinal()) {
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
                        // Ordinal 0 and any ordinal above 4 land here and reject the key.
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: "
                                    + outputPrefixType.getNumber());
                    }
                    byte[] keyBytes = keyProto.getKeyValue().toByteArray();
                    // The variant and id requirement come from the serialization wrapper; only the
                    // raw key bytes come from the proto.
                    return XChaCha20Poly1305Key.create(variant, SecretBytes.copyFrom(keyBytes, access), keySerialization.getIdRequirementOrNull());
                } catch (InvalidProtocolBufferException e) {
                    // Only a malformed proto is rewrapped here, and the original exception is not
                    // attached as a cause.
                    throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
                }
            }
            default: {
                ProtoKeySerialization keySerialization = (ProtoKeySerialization) serialized;
                if (!keySerialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
                }
                try {
                    com.google.crypto.tink.proto.HmacKey keyProto = com.google.crypto.tink.proto.HmacKey.parseFrom(keySerialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    HmacParameters.Builder parametersBuilder = HmacParameters.builder();
                    // Key size is read from the stored key bytes themselves, so a 32-byte key
                    // value yields a 32-byte key-size parameter.
                    parametersBuilder.setKeySizeBytes(keyProto.getKeyValue().size());
                    parametersBuilder.setTagSizeBytes(keyProto.getParams().getTagSize());
                    // An unsupported hash throws GeneralSecurityException from toHashType, which
                    // passes through the catch unchanged.
                    parametersBuilder.setHashType(toHashType(keyProto.getParams().getHash()));
                    parametersBuilder.setVariant(toVariant(keySerialization.getOutputPrefixType()));
                    HmacParameters parameters = parametersBuilder.build();
                    HmacKey.Builder keyBuilder = HmacKey.builder();
                    keyBuilder.setParameters(parameters);
                    byte[] keyBytes = keyProto.getKeyValue().toByteArray();
                    keyBuilder.setKeyBytes(SecretBytes.copyFrom(keyBytes, access));
                    keyBuilder.setIdRequirement(keySerialization.getIdRequirementOrNull());
                    return keyBuilder.build();
                } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                    // Any IllegalArgumentException raised inside this try is rewrapped here as the
                    // generic HmacKey parse failure, without its cause.
                    throw new GeneralSecurityException("Parsing HmacKey failed");
                }
            }
        }
    }

    /**
     * Walks the cursor forward from its current position, so rows already passed are skipped. Each
     * row yields one TransportContext built from columns 1 to 3, and column 0 is never read. An
     * empty cursor gives an empty list.
     */
    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        Encoding defaultEncoding = EventStore.ENCODING;
        ArrayList list = new ArrayList<>();
        while (cursor.moveToNext()) {
            TransportContext.Builder builder = TransportContext.builder();
            builder.setBackendName(cursor.getString(1));
            builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
            String extras = cursor.getString(3);
            // A null extras column stays null; otherwise the text is Base64-decoded with default
            // flags, and malformed text makes decode throw IllegalArgumentException.
            builder.setExtras(extras == null ? null : Base64.decode(extras, 0));
            list.add(builder.build());
        }
        return list;
    }

    @Override
    public final String extract(Context context) {
        // Reports the target SDK level as a decimal string, for example "33" for level 33, or an
        // empty string when the context has no ApplicationInfo.
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public final Object parse(JsonReader reader) throws IOException {
        // Delegates the whole read to the shared Crashlytics value parser, so the reader advances
        // exactly as far as that parser consumes tokens.
        return CrashlyticsReportJsonTransform.parseValue(reader);
    }

    @Override
    public final void onCompleted(boolean enabled) {
        // A false result does nothing; model work starts only when the feature reports enabled.
        if (enabled) {
            ModelManager monitor = ModelManager.INSTANCE;
            // Skipped entirely once CrashShieldHandler has marked ModelManager as crashing, so a
            // class that failed before is not entered again.
            if (!CrashShieldHandler.isObjectCrashing(ModelManager.class)) {
                try {
                    Utility utility = Utility.INSTANCE;
                    // Schedules the model task through Utility.runOnNonUiThread, which drops an
                    // Exception from getting the executor or from scheduling; any other Throwable
                    // goes to CrashShieldHandler.
                    ModelManager.enable();
                } catch (Throwable throwable) {
                    // Any Throwable from enable is handed to CrashShieldHandler for ModelManager
                    // instead of propagating to the caller of the feature callback.
                    CrashShieldHandler.handleThrowable(throwable, ModelManager.class);
                }
            }
        }
    }

    /** sRGB encoding curve, mirrored for negative input. */
    @Override
    public final double invoke(double x) {
        // Works on the magnitude and restores the sign at the end, so invoke(-x) equals
        // -invoke(x).
        double magnitude;
        if (x < 0.0) {
            magnitude = -x;
        } else {
            magnitude = x;
        }
        double divisor;
        // Above the threshold the power segment applies: invoke(1.0) gives (1 -
        // 0.05213270142180095) / 0.9478672985781991 = 1.0. Below it the input is only divided by
        // the linear-segment divisor, so 0 maps to 0.
        if (magnitude >= 0.0031308049535603718) {
            magnitude = Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095;
            divisor = 0.9478672985781991;
        } else {
            divisor = 0.07739938080495357;
        }
        return Math.copySign(magnitude / divisor, x);
    }

    /** The proto's hash type as HmacParameters names it; an unknown one is refused. */
    private static HmacParameters.HashType toHashType(HashType hashType) throws GeneralSecurityException {
        switch (hashType) {
            case SHA1:
                return HmacParameters.HashType.SHA1;
            case SHA224:
                return HmacParameters.HashType.SHA224;
            case SHA256:
                return HmacParameters.HashType.SHA256;
            case SHA384:
                return HmacParameters.HashType.SHA384;
            case SHA512:
                return HmacParameters.HashType.SHA512;
            // Any other enum value throws, reporting its protobuf number in the message.
            default:
                throw new GeneralSecurityException("Unable to parse HashType: " + hashType.getNumber());
        }
    }

    /** The output prefix as HmacParameters names it, by the same ordinals as the other parsers. */
    private static HmacParameters.Variant toVariant(OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        // Unlike the XChaCha20Poly1305 path, ordinal 2 maps to LEGACY here; ordinal 0 or anything
        // above 4 throws.
        switch (outputPrefixType.ordinal()) {
            case 1:
                return HmacParameters.Variant.TINK;
            case 2:
                return HmacParameters.Variant.LEGACY;
            case 3:
                return HmacParameters.Variant.NO_PREFIX;
            case 4:
                return HmacParameters.Variant.CRUNCHY;
            default:
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
        }
    }
}
