/*
 * Groups callbacks for three libraries, plus small static helpers. parseKey turns a serialized
 * AES-GCM proto into a Tink AesGcmKey after checking the type URL, version, key length and output
 * prefix. run adds app identification to a Sentry scope's contexts and pushes them to the scope's
 * observers. onCompleted turns Facebook codeless tracking on or off to match a feature flag. The
 * class has no fields, so its calls share no state beyond what those libraries hold.
 */
package app.crypto;

import app.logging.Logger;

import com.android.billingclient.api.BillingResult;
import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.aead.AesGcmKey;
import com.google.crypto.tink.aead.AesGcmParameters;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.util.SecretBytes;

import app.config.AppCredentials;

import cysalix.genesismatrimony.android.BaseApplication;
import cysalix.genesismatrimony.android.ui.activities.MainActivity;

import io.sentry.IScope;
import io.sentry.IScopeObserver;
import io.sentry.ScopeCallback;
import io.sentry.hints.Retryable;
import io.sentry.protocol.Contexts;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class CryptoKeyHandler implements KeyParser.KeyParsingFunction, ScopeCallback, FeatureManager.Callback {
    /**
     * Kinds 1 and 2 give true, and 3 and 4 give false. Any other value, 0 included, throws
     * NullPointerException through throw null.
     */
    public static boolean isKindOneOrTwo(int kind) {
        if (kind == 1) {
            return true;
        }
        if (kind == 2) {
            return true;
        }
        if (kind == 3) {
            return false;
        }
        if (kind != 4) {
            throw null;
        }
        return false;
    }

    /**
     * Kinds 1 and 3 give true, and 2 and 4 give false. Every other value throws
     * NullPointerException.
     */
    public static boolean isKindOneOrThree(int kind) {
        if (kind == 1) {
            return true;
        }
        if (kind == 2) {
            return false;
        }
        if (kind == 3) {
            return true;
        }
        if (kind != 4) {
            throw null;
        }
        return false;
    }

    /**
     * Long.hashCode XORs the high and low 32 bits, and then offset is added before multiplying.
     * hashLong(5, 0, 31) is 155, and hashLong(1L << 32, 0, 31) is 31. Int overflow wraps without
     * error.
     */
    public static int hashLong(long value, int offset, int multiplier) {
        return (Long.hashCode(value) + offset) * multiplier;
    }

    /**
     * Throws NullPointerException whatever the arguments, so a call never returns normally.
     */
    public static void failUnsupported(Object target, int first, int second, int third) {
        throw null;
    }

    public static void onAcknowledgeResult(BillingResult billingResult) {
        // Touches the class so its static state is initialized
        int initMarker = BaseApplication.$stable;
        // A null billingResult throws NullPointerException here, before any logging.
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Only response code 0 is logged as success. Any other code logs the debug message instead.
        if (billingResult.getResponseCode() == 0) {
            // The success line always shows code 0, while the failure line below shows only the
            // debug message and not the code.
            Logger.log("handlePurchase", "Success to acknowledge purchase: " + billingResult.getResponseCode());
        } else {
            Logger.log("handlePurchase", "Failed to acknowledge purchase: " + billingResult.getDebugMessage());
        }
    }

    /**
     * Codes 1 to 3 give the three variance names. Other values return the string "null".
     */
    public static String varianceName(int variance) {
        if (variance == 1) {
            return "INVARIANT";
        }
        if (variance == 2) {
            return "IN";
        }
        if (variance == 3) {
            return "OUT";
        }
        return "null";
    }

    @Override
    public Key parseKey(Serialization data, SecretKeyAccess access) throws GeneralSecurityException {
        ProtoKeySerialization keyData = (ProtoKeySerialization) data;
        // The type URL is checked before any parsing, so a non-GCM key fails with
        // IllegalArgumentException and never reaches the proto parser.
        if (!keyData.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
        }
        try {
            // Uses an empty extension registry. A malformed proto is rethrown at the end as
            // GeneralSecurityException.
            com.google.crypto.tink.proto.AesGcmKey keyProto = com.google.crypto.tink.proto.AesGcmKey.parseFrom(keyData.getValue(), ExtensionRegistryLite.getEmptyRegistry());
            if (keyProto.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            AesGcmParameters.Variant variant = AesGcmParameters.Variant.NO_PREFIX;
            int size = keyProto.getKeyValue().size();
            // A 32-byte value passes as AES-256, while an empty key value fails with "Invalid key
            // size 0".
            if (size != 16 && size != 24 && size != 32) {
                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
            }
            Integer keySize = Integer.valueOf(size);
            // The IV and tag sizes are fixed at 12 and 16 bytes whatever the proto contains,
            // unlike the EAX parser in e0_2, which reads the IV size from the proto.
            Integer ivSize = 12;
            Integer tagSize = 16;
            OutputPrefixType prefixKind = keyData.getOutputPrefixType();
            // Ordinal 1 selects TINK, 2 and 4 select CRUNCHY, and 3 leaves NO_PREFIX. Any other
            // ordinal throws, and the message reports the proto number, not the ordinal.
            int ordinal = prefixKind.ordinal();
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal == 4) {
                            variant = AesGcmParameters.Variant.CRUNCHY;
                        } else {
                            StringBuilder message = new StringBuilder("Unable to parse OutputPrefixType: ");
                            message.append(prefixKind.getNumber());
                            throw new GeneralSecurityException(message.toString());
                        }
                    }
                } else {
                    variant = AesGcmParameters.Variant.CRUNCHY;
                }
            } else {
                variant = AesGcmParameters.Variant.TINK;
            }
            if (keySize != null) {
                if (ivSize == null) {
                    throw new GeneralSecurityException("IV size is not set");
                } else if (tagSize != null) {
                    // The parameters are built from the checked key size, the fixed IV and tag
                    // sizes, and the chosen variant. The key bytes are wrapped with the caller's
                    // SecretKeyAccess.
                    AesGcmParameters parameters = AesGcmParameters.builder().setKeySizeBytes(keySize).setIvSizeBytes(ivSize).setTagSizeBytes(tagSize).setVariant(variant).build();
                    AesGcmKey.Builder builder = AesGcmKey.builder();
                    builder.setParameters(parameters);
                    builder.setKeyBytes(SecretBytes.copyFrom(keyProto.getKeyValue().toByteArray(), access));
                    builder.setIdRequirement(keyData.getIdRequirementOrNull());
                    return builder.build();
                } else {
                    throw new GeneralSecurityException("Tag size is not set");
                }
            } else {
                throw new GeneralSecurityException("Key size is not set");
            }
        } catch (InvalidProtocolBufferException e) {
            // The parser's exception is dropped, so callers see only this message.
            throw new GeneralSecurityException("Parsing AesGcmKey failed");
        }
    }

    /**
     * Throws ClassCastException unless hint is a Retryable, then turns its retry off.
     */
    public void clearHintFlag(Object hint) {
        ((Retryable) hint).setRetry(false);
    }

    /**
     * Puts an "App Info" map with the client ID and a fixed code version into the scope's contexts.
     * It then hands that same object to every scope observer of the scope's options, so the entry must be in place before
     * the loop.
     */
    @Override
    public void run(IScope scope) {
        // Touches the class so its static state is initialized
        int initMarker = MainActivity.ZERO_VALUE;
        Intrinsics.checkNotNullParameter(scope, "scope");
        // HashMap accepts null values, so the AMSClientID entry is stored even if clientId is
        // null.
        HashMap map = new HashMap<>();
        map.put("AMSClientID", AppCredentials.clientId);
        map.put("Code-Version", "2.1.22");
        Contexts contexts = scope.getContexts();
        contexts.put("App Info", map);
        for (IScopeObserver observer : scope.getOptions().getScopeObservers()) {
            observer.setContexts(contexts);
        }
    }

    /**
     * Both branches differ only in the value written. Nothing happens while CrashShieldHandler reports
     * CodelessManager as crashing, and a Throwable from the write goes to CrashShieldHandler instead
     * of propagating.
     */
    @Override
    public void onCompleted(boolean enabled) {
        if (enabled) {
            CodelessManager tracker = CodelessManager.INSTANCE;
            if (!CrashShieldHandler.isObjectCrashing(CodelessManager.class)) {
                try {
                    // Only the enable path runs here, and a failure does not fall through to
                    // disable.
                    CodelessManager.enable();
                } catch (Throwable e) {
                    CrashShieldHandler.handleThrowable(e, CodelessManager.class);
                }
            }
        } else {
            CodelessManager tracker = CodelessManager.INSTANCE;
            if (!CrashShieldHandler.isObjectCrashing(CodelessManager.class)) {
                try {
                    CodelessManager.disable();
                } catch (Throwable e) {
                    CrashShieldHandler.handleThrowable(e, CodelessManager.class);
                }
            }
        }
    }
}
