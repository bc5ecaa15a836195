package app.ui.callbacks;

import cysalix.genesismatrimony.android.ui.activities.AnimationActivity;

/**
 * Runnable that does no work, so scheduling it changes no state.
 */
public final class AnimationFlagTask implements Runnable {
    @Override
    public final void run() {
        // Only reads the activity's static field; nothing else happens here.
        int i = AnimationActivity.DEFAULT_FLAGS;
    }
}
