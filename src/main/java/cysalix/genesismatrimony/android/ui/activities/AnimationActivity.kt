package cysalix.genesismatrimony.android.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors
import app.ui.callbacks.AnimationActivityRefresh
import app.ui.callbacks.AnimationStartAction
import app.ui.callbacks.LanguageSaveListener
import app.util.HtmlUtils
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions
import cysalix.genesismatrimony.android.R
import kotlinx.coroutines.delay

/**
 * Restart screen after a language or appearance change. Started with the extras
 * selected_language_code / selected_language_name it fetches the on-device translation model of
 * that language (LanguageSaveListener then saves the language); started without them it only
 * plays its animation, under the newly set theme. Then the app starts again from its launcher.
 */
class AnimationActivity : ComponentActivity() {

    /** Language being applied; "" for an appearance change. */
    @JvmField
    var languageCode: String = ""

    @JvmField
    var languageName: String = ""

    /** True once the app has been started again; a late model download then saves nothing. */
    @JvmField
    var loaded: Boolean = false

    /** The user asked to go on without waiting for the model. */
    @JvmField
    var proceedRequested: Boolean = false

    /** The translation model is still being fetched. */
    internal val downloading = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        languageCode = intent.getStringExtra("selected_language_code").orEmpty()
        languageName = intent.getStringExtra("selected_language_name").orEmpty()
        setContent { AnimationActivityContent(this).Content() }
        if (languageCode.isNotEmpty()) {
            downloading.value = true
            downloadLanguage(languageCode) {
                downloading.value = false
                proceed(this)
            }
        }
    }

    /** Fetches the translation model English -> [code]; [isDownloaded] runs once it is there. */
    fun downloadLanguage(code: String, isDownloaded: (Boolean) -> Unit) {
        val options = TranslatorOptions.Builder()
            .setSourceLanguage(TranslateLanguage.ENGLISH)
            .setTargetLanguage(code)
            .build()
        Translation.getClient(options).downloadModelIfNeeded(DownloadConditions.Builder().build())
            .addOnSuccessListener(LanguageSaveListener(this, code, isDownloaded))
            .addOnFailureListener {
                HtmlUtils.resolveText(getString(R.string.some_error_occured), AnimationToastCallback(this))
                proceed(this)
            }
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        /** Animation time before an appearance change goes on. */
        internal const val ANIMATION_MILLIS = 1500L

        /** Starts the app again from its launcher, once, in a new task. */
        @JvmStatic
        fun proceed(activity: AnimationActivity) {
            // While the model is fetched only the user's request goes on without it.
            if (activity.loaded || (activity.downloading.value && !activity.proceedRequested)) {
                return
            }
            activity.loaded = true
            val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
                ?: Intent(Intent.ACTION_MAIN).setPackage(activity.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            activity.finish()
        }

        /** The restart screen: the language's (or the app's) name, pulsing, over the download's controls. */
        @Composable
        fun drawAnimationScreen(activity: AnimationActivity) = AnimationScreen(activity)

        /** While the translation model downloads ([shown]): a spinner and "continue", which goes on without it. */
        @Composable
        fun drawLoadingScreen(activity: AnimationActivity, shown: Boolean) {
            if (shown) {
                Spacer(Modifier.height(24.dp))
                CircularProgressIndicator(color = ThemeColors.primaryBrandColor)
                Spacer(Modifier.height(24.dp))
                Text(
                    text = activity.getString(R.string.continue_),
                    color = ThemeColors.secondaryLabelColor,
                    modifier = Modifier.alpha(0.8f).clickable(onClick = AnimationStartAction(activity)),
                )
            }
        }
    }
}

@Composable
private fun AnimationScreen(activity: AnimationActivity) {
    val transition = rememberInfiniteTransition(label = "restart")
    val textAlpha by transition.animateFloat(
        initialValue = 0.3f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(700), RepeatMode.Reverse),
        label = "text",
    )
    val downloading by activity.downloading
    LaunchedEffect(downloading) {
        if (!downloading) {
            // Appearance change: nothing to wait for but the animation.
            delay(AnimationActivity.ANIMATION_MILLIS)
            AnimationActivityRefresh(activity).invoke()
        }
    }
    Column(
        modifier = Modifier.fillMaxSize().background(ThemeColors.contentBackground),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = activity.languageName.ifEmpty { activity.getString(R.string.app_name) },
            color = ThemeColors.primaryLabelColor,
            fontSize = 24.sp,
            modifier = Modifier.alpha(textAlpha),
        )
        AnimationActivity.drawLoadingScreen(activity, downloading)
    }
}
