package app.crypto;

import aead.AesGcmParams;
import aead.AesGcmSecretKey;

import app.logging.Logger;

import bytes.ByteSequence;

import checks.NullChecks;

import com.google.crypto.tink.shaded.protobuf.o_2;
import com.google.crypto.tink.shaded.protobuf.z_2;

import config.ApiConfig;

import features.FeatureGate;

import cysalix.genesismatrimony.android.BaseApplication;
import cysalix.genesismatrimony.android.ui.activities.MainActivity;

import io.sentry.g0_2;
import io.sentry.s1_2;
import io.sentry.t1_2;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.HashMap;

import keyset.ParsedKey;

import proto.AesGcmKeyProto;
import proto.OutputPrefixKind;

import safety.CrashGuard;

import secrets.KeyMaterial;

import serialization.KeyParsers;
import serialization.ProtoKeyData;
import serialization.SerializedData;

import tracking.EventTracker;

public final class CryptoKeyHandler implements KeyParsers.ParseFunction, t1_2, FeatureGate.Callback {
    /**
     * Returns true for 1 and 2 and false for 3 and 4. Any other value throws NullPointerException
     * through throw null.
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
     * Same contract as isKindOneOrTwo except that 3 is true and 2 is false. Values outside 1 to 4
     * throw NullPointerException.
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
     * Overflow wraps in int arithmetic. Example: value 5, offset 1 and multiplier 31 give (5 + 1)
     * * 31 = 186.
     */
    public static int hashLong(long value, int offset, int multiplier) {
        return (Long.hashCode(value) + offset) * multiplier;
    }

    /**
     * Always throws NullPointerException, whatever the arguments.
     */
    public static void failUnsupported(Object target, int first, int second, int third) {
        throw null;
    }

    public static void onAcknowledgeResult(com.android.billingclient.api.c_2 billingResult) {
        // Touches the class so its static state is initialized
        int initMarker = BaseApplication.initMarker;
        NullChecks.checkParameter(billingResult, "billingResult");
        // Only 0 in a is logged as success. Any other value logs b rather than a.
        if (billingResult.a == 0) {
            Logger.log("handlePurchase", "Success to acknowledge purchase: " + billingResult.a);
        } else {
            Logger.log("handlePurchase", "Failed to acknowledge purchase: " + billingResult.b);
        }
    }

    /**
     * Unknown values return the four-letter string "null", not a null reference.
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

    /**
     * Accepts only AES-GCM key data. The IV is fixed at 12 bytes and the tag at 16 bytes; only the
     * key length comes from the serialized proto.
     */
    @Override
    public ParsedKey parse(SerializedData data) throws GeneralSecurityException {
        ProtoKeyData keyData = (ProtoKeyData) data;
        // A wrong type URL throws the unchecked IllegalArgumentException, unlike the other
        // failures below.
        if (!keyData.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
        }
        try {
            AesGcmKeyProto keyProto = AesGcmKeyProto.parseFrom(keyData.value, o_2.a());
            // Any version other than 0 is rejected before the key bytes are examined.
            if (keyProto.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            AesGcmParams.PrefixVariant variant = AesGcmParams.PrefixVariant.NO_PREFIX;
            int size = keyProto.getKeyValue().size();
            // 16, 24 and 32 bytes are the AES-128, AES-192 and AES-256 key lengths, so a 20-byte
            // key is rejected here.
            if (size != 16 && size != 24 && size != 32) {
                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
            }
            Integer keySize = Integer.valueOf(size);
            Integer ivSize = 12;
            Integer tagSize = 16;
            OutputPrefixKind prefixKind = keyData.outputPrefix;
            // Ordinal 1 selects TINK, 2 and 4 select CRUNCH, and 3 leaves NO_PREFIX. Any other
            // ordinal throws, and the message reports the proto number, not the ordinal.
            int ordinal = prefixKind.ordinal();
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal == 4) {
                            variant = AesGcmParams.PrefixVariant.CRUNCH;
                        } else {
                            StringBuilder message = new StringBuilder("Unable to parse OutputPrefixType: ");
                            message.append(prefixKind.getNumber());
                            throw new GeneralSecurityException(message.toString());
                        }
                    }
                } else {
                    variant = AesGcmParams.PrefixVariant.CRUNCH;
                }
            } else {
                variant = AesGcmParams.PrefixVariant.TINK;
            }
            if (keySize != null) {
                if (ivSize == null) {
                    throw new GeneralSecurityException("IV size is not set");
                } else if (tagSize != null) {
                    AesGcmParams parameters = new AesGcmParams(keySize, ivSize, tagSize, variant);
                    AesGcmSecretKey.Builder builder = new AesGcmSecretKey.Builder();
                    builder.parameters = parameters;
                    builder.keyBytes = new KeyMaterial(ByteSequence.copyFrom(keyProto.getKeyValue().n()));
                    // The ID requirement is carried over from the serialized data unchanged.
                    builder.idRequirement = keyData.idRequirement;
                    return builder.build();
                } else {
                    throw new GeneralSecurityException("Tag size is not set");
                }
            } else {
                throw new GeneralSecurityException("Key size is not set");
            }
        } catch (z_2 e) {
            throw new GeneralSecurityException("Parsing AesGcmKey failed");
        }
    }

    /**
     * Throws ClassCastException unless hint is an io.sentry.hints.m_2, then passes false to its b.
     */
    public void clearHintFlag(Object hint) {
        ((io.sentry.hints.m_2) hint).b(false);
    }

    /**
     * Puts an "App Info" map with the client ID and a fixed code version into scope.p. It then
     * hands that same object to every observer from scope.k, so the entry must be in place before
     * the loop.
     */
    @Override
    public void c(s1_2 scope) {
        // Touches the class so its static state is initialized
        int initMarker = MainActivity.initMarker;
        NullChecks.checkParameter(scope, "scope");
        HashMap map = new HashMap<>();
        map.put("AMSClientID", ApiConfig.amsClientId);
        map.put("Code-Version", "2.1.22");
        io.sentry.protocol.c_2 contexts = scope.p;
        contexts.put("App Info", map);
        for (g0_2 observer : scope.k.getScopeObservers()) {
            observer.c(contexts);
        }
    }

    /**
     * Both branches differ only in the value written. Nothing happens while CrashGuard reports
     * EventTracker as crashing, and a Throwable from the write goes to CrashGuard instead of
     * propagating.
     */
    @Override
    public void setEnabledFlag(boolean enabled) {
        if (enabled) {
            EventTracker tracker = EventTracker.INSTANCE;
            if (!CrashGuard.isCrashing(EventTracker.class)) {
                try {
                    EventTracker.enabled.set(true);
                } catch (Throwable e) {
                    CrashGuard.handleThrowable(EventTracker.class, e);
                }
            }
        } else {
            EventTracker tracker = EventTracker.INSTANCE;
            if (!CrashGuard.isCrashing(EventTracker.class)) {
                try {
                    EventTracker.enabled.set(false);
                } catch (Throwable e) {
                    CrashGuard.handleThrowable(EventTracker.class, e);
                }
            }
        }
    }
}
