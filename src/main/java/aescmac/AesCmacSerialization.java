package aescmac;

import com.google.crypto.tink.mac.AesCmacParameters;
import com.google.crypto.tink.proto.OutputPrefixType;

import java.security.GeneralSecurityException;

/**
 * The output-prefix mapping of serialized AES-CMAC keys (Tink keeps its own copy private to its
 * AesCmacProtoSerialization).
 */
public final class AesCmacSerialization {
    private AesCmacSerialization() {
    }

    /** TINK, CRUNCHY and LEGACY keep their names; RAW has no prefix. Anything else throws. */
    public static AesCmacParameters.Variant toVariant(OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        switch (outputPrefixType) {
            case TINK:
                return AesCmacParameters.Variant.TINK;
            case CRUNCHY:
                return AesCmacParameters.Variant.CRUNCHY;
            case LEGACY:
                return AesCmacParameters.Variant.LEGACY;
            case RAW:
                return AesCmacParameters.Variant.NO_PREFIX;
            default:
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
        }
    }
}
