/*
 * Collects unrelated callbacks behind one constructor: a Tink parser that rebuilds an AES-CMAC key
 * from its proto serialization, a cursor reader for a single number, a paragraph selection
 * adjustment, a Sentry scope reset, a Facebook SDK feature callback, an insets listener and a tab
 * configurator. Only onCompleted reads kind: 1 sets the bypassAppSwitch flag, and any other value
 * enables ANR reporting. The key parser checks the type URL, then the proto version, then derives
 * the parameters from the stored key before assembling the key.
 */
package app.callbacks;

import aescmac.AesCmacSerialization;

import android.database.Cursor;
import android.util.JsonReader;
import android.view.View;

import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionAdjustment;
import androidx.compose.foundation.text.selection.SelectionLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.theme.AppTheme;

import com.obvomex.baselibrary.model.CartDetails;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.google.android.datatransport.Encoding;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.mac.AesCmacKey;
import com.google.crypto.tink.mac.AesCmacParameters;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.util.SecretBytes;

import cysalix.genesismatrimony.android.ui.activities.AuthActivity;

import io.sentry.IScope;
import io.sentry.PropagationContext;
import io.sentry.ScopeCallback;

import java.io.IOException;
import java.security.GeneralSecurityException;

import kotlin.jvm.internal.Intrinsics;

import persistence.EventStore;

public final class MultiTaskHandler
implements
SelectionAdjustment,
FeatureManager.Callback,
EventStore.Function,
KeyParser.KeyParsingFunction,
OnApplyWindowInsetsListener,
TabLayoutMediator.TabConfigurationStrategy,
ScopeCallback {
    public final int kind;

    public MultiTaskHandler(int n) {
        this.kind = n;
    }

    @Override
    public final Key parseKey(Serialization serialization, SecretKeyAccess access) throws GeneralSecurityException {
        ProtoKeySerialization protoSerialization = (ProtoKeySerialization) serialization;
        // This check sits outside the try, so a wrong type URL surfaces as
        // IllegalArgumentException rather than GeneralSecurityException.
        if (!protoSerialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
        }
        try {
            // Parsing uses the empty extension registry, so proto extensions are not recognised.
            com.google.crypto.tink.proto.AesCmacKey protoKey = com.google.crypto.tink.proto.AesCmacKey.parseFrom(protoSerialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
            // Any version other than 0, older or newer, is refused.
            if (protoKey.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            AesCmacParameters.Builder parametersBuilder = AesCmacParameters.builder();
            // Key and tag sizes come from the stored key rather than the caller, so a 32-byte key
            // value yields 32-byte parameters.
            parametersBuilder.setKeySizeBytes(protoKey.getKeyValue().size());
            parametersBuilder.setTagSizeBytes(protoKey.getParams().getTagSize());
            parametersBuilder.setVariant(AesCmacSerialization.toVariant(protoSerialization.getOutputPrefixType()));
            AesCmacParameters parameters = parametersBuilder.build();
            AesCmacKey.Builder keyBuilder = AesCmacKey.builder();
            keyBuilder.setParameters(parameters);
            byte[] keyBytes = protoKey.getKeyValue().toByteArray();
            keyBuilder.setAesKeyBytes(SecretBytes.copyFrom(keyBytes, access));
            // Carries the serialization's id requirement, which may be null, into the key.
            keyBuilder.setIdRequirement(protoSerialization.getIdRequirementOrNull());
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
        // Reads column 0 of the next row as a Long; an empty result gives 0, so a zero value and
        // no row look the same.
        return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
    }

    @Override
    public final Selection adjust(SelectionLayout layout) {
        // Widens the selection to whole paragraphs.
        return SelectionAdjustment.Companion.getParagraph().adjust(layout);
    }

    @Override
    public final void run(IScope scope) {
        // A fresh propagation context replaces the old one.
        scope.setPropagationContext(new PropagationContext());
    }

    @Override
    public final void onCompleted(boolean bl) {
        switch (this.kind) {
            case 1: {
                if (bl) {
                    // Only a true result changes the flag.
                    FacebookSdk.bypassAppSwitch = true;
                } else {
                    FacebookSdk sdk = FacebookSdk.INSTANCE;
                }
                return;
            }
            default: {
                if (bl) {
                    // Enables ANR reporting once: sends the stored ANR reports when auto logging is
                    // on, then starts detection every 500 ms. Failures go to the crash shield.
                    ANRHandler.enable();
                }
                return;
            }
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int requestCode = AuthActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(view, "view");
        Insets systemBars = windowInsetsCompat.getInsets(7);
        Intrinsics.checkNotNullExpressionValue(systemBars, "windowInsets.getInsets(W\u2026Compat.Type.systemBars())");
        // Left, right and bottom insets become padding, but top padding is set to 0 and the top
        // inset is passed to AppTheme.INSTANCE.setTextSize instead, so the view's top edge gets no
        // padding here.
        view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
        AppTheme.INSTANCE.setTextSize(systemBars.top);
        // Returning CONSUMED stops these insets from being dispatched further to child views, so
        // they cannot pad themselves again.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
    }
}
