/*
 * Groups unrelated callbacks in one class, each registered with a different library. parseKey
 * turns a serialized AES-EAX proto into a Tink AesEaxKey. extract labels the device form factor
 * for Firebase. onCompleted switches on in-app purchase logging when a Facebook feature check
 * passes. The tab hook, apply and handle do nothing with their arguments. The class has no fields,
 * so its instance methods share no state and can be called in any order. Static helpers map small
 * int codes to names and build strings.
 */
package androidx.lifecycle;

import app.checkout.DashboardFragment;

import android.content.Context;

import androidx.arch.core.util.Function;

import com.facebook.appevents.iap.InAppPurchaseManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.aead.AesEaxKey;
import com.google.crypto.tink.aead.AesEaxParameters;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.util.SecretBytes;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

import persistence.EventStore;

public final class e0_2 implements Function, EventStore.Function, FeatureManager.Callback, KeyParser.KeyParsingFunction, LibraryVersionComponent.VersionExtractor<Context>, Deferred.DeferredHandler, TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Neither argument is read, so each tab keeps whatever TabLayoutMediator gave it before this
     * call.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Touches the class so its static state is initialized
        int index = DashboardFragment.tabIndex;
    }

    @Override
    public String extract(Context context) {
        // Features are tested in a fixed order and the first match wins, so a device reporting
        // both television and watch yields "tv". A device with none of the four features yields
        // the empty string. Each test calls getPackageManager again.
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
    }

    /**
     * Only enabling acts and false is ignored. The flag is set before enable() runs, and a
     * Throwable from either goes to CrashShieldHandler. Skipped while InAppPurchaseManager is
     * marked as crashing.
     */
    @Override
    public void onCompleted(boolean enabled) {
        if (enabled) {
            InAppPurchaseManager processor = InAppPurchaseManager.INSTANCE;
            if (!CrashShieldHandler.isObjectCrashing(InAppPurchaseManager.class)) {
                try {
                    // Sets the enabled flag, then starts tracking.
                    InAppPurchaseManager.enableAutoLogging();
                } catch (Throwable th) {
                    CrashShieldHandler.handleThrowable(th, InAppPurchaseManager.class);
                }
            }
        }
    }

    @Override
    public Object apply(Object value) {
        // Returns null for every input, null included.
        return null;
    }

    public static String concatWithClass(String str, Class cls) {
        // StringBuilder.append(Object) writes cls.toString(), so concatWithClass("type: ",
        // String.class) gives "type: class java.lang.String". A null cls appends the text "null".
        return new StringBuilder(str).append(cls).toString();
    }

    public static String appendBooleanAndChar(StringBuilder builder, boolean flag, char suffix) {
        // Writes into the caller's builder, so the result includes its earlier contents. A builder
        // holding "ok=" with true and ';' returns "ok=true;" and keeps that text afterwards.
        builder.append(flag);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Codes start at 1. Any other value, 0 included, returns the four-letter string "null", not a
     * null reference.
     */
    public static String crossingStateName(int state) {
        if (state == 1) {
            return "CROSSED";
        }
        if (state == 2) {
            return "NOT_CROSSED";
        }
        if (state == 3) {
            return "COLLAPSED";
        }
        return "null";
    }

    /**
     * Codes 1 to 6 map to the six type names. Anything else returns the string "null".
     */
    public static String preferenceTypeName(int type) {
        if (type == 1) {
            return "STRING";
        }
        if (type == 2) {
            return "STRING_SET";
        }
        if (type == 3) {
            return "INT";
        }
        if (type == 4) {
            return "LONG";
        }
        if (type == 5) {
            return "FLOAT";
        }
        if (type == 6) {
            return "BOOLEAN";
        }
        return "null";
    }

    @Override
    public Key parseKey(Serialization data, SecretKeyAccess access) throws GeneralSecurityException {
        // The cast throws ClassCastException for any other Serialization type. The type URL is
        // checked before parsing, so a key of the wrong type fails with IllegalArgumentException
        // rather than GeneralSecurityException.
        ProtoKeySerialization keyData = (ProtoKeySerialization) data;
        if (!keyData.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
        }
        try {
            // Parses with an empty extension registry. Malformed bytes throw
            // InvalidProtocolBufferException, which the catch at the end turns into
            // GeneralSecurityException.
            com.google.crypto.tink.proto.AesEaxKey keyProto = com.google.crypto.tink.proto.AesEaxKey.parseFrom(keyData.getValue(), ExtensionRegistryLite.getEmptyRegistry());
            if (keyProto.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            AesEaxParameters.Variant variant = AesEaxParameters.Variant.NO_PREFIX;
            int size = keyProto.getKeyValue().size();
            // The key length in bytes selects AES-128, AES-192 or AES-256. A 20-byte value fails
            // here with "Invalid key size 20".
            if (size != 16 && size != 24 && size != 32) {
                throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
            }
            Integer keySize = Integer.valueOf(size);
            // The IV size is read from the proto's params, and only 12 or 16 is accepted. An IV
            // size of 8 fails with "Invalid IV size in bytes 8".
            int ivBytes = keyProto.getParams().getIvSize();
            if (ivBytes != 12 && ivBytes != 16) {
                throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", Integer.valueOf(ivBytes)));
            }
            Integer ivSize = Integer.valueOf(ivBytes);
            // The tag size is fixed at 16 bytes and is never read from the proto.
            Integer tagSize = 16;
            OutputPrefixType prefixKind = keyData.getOutputPrefixType();
            // Ordinal 1 gives TINK, 2 and 4 give CRUNCHY, and 3 keeps NO_PREFIX. Any other ordinal
            // throws, with the proto number in the message.
            int ordinal = prefixKind.ordinal();
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal == 4) {
                            variant = AesEaxParameters.Variant.CRUNCHY;
                        } else {
                            StringBuilder message = new StringBuilder("Unable to parse OutputPrefixType: ");
                            message.append(prefixKind.getNumber());
                            throw new GeneralSecurityException(message.toString());
                        }
                    }
                } else {
                    variant = AesEaxParameters.Variant.CRUNCHY;
                }
            } else {
                variant = AesEaxParameters.Variant.TINK;
            }
            if (keySize != null) {
                if (ivSize == null) {
                    throw new GeneralSecurityException("IV size is not set");
                } else if (tagSize != null) {
                    // The parameters combine the checked sizes with the chosen variant. The key
                    // bytes are wrapped with the caller's SecretKeyAccess, and the ID requirement
                    // is passed through from the serialization.
                    AesEaxParameters aesEaxParameters = AesEaxParameters.builder().setKeySizeBytes(keySize).setIvSizeBytes(ivSize).setTagSizeBytes(tagSize).setVariant(variant).build();
                    AesEaxKey.Builder builder = AesEaxKey.builder();
                    builder.setParameters(aesEaxParameters);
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
            // The cause is not attached, so only this message reaches the caller.
            throw new GeneralSecurityException("Parsing AesEaxcKey failed");
        }
    }

    /**
     * The provider is accepted and nothing is done with it.
     */
    @Override
    public void handle(Provider provider) {
    }
}
