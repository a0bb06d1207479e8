/*
 * Base class for interstitial ad helpers. showAd stores a follow-up action and runs it once, at
 * the point set by the subclass's getState: at once, after the show request, when the ad closes,
 * or when it closes or fails. Each run is followed by AdLoader.refresh. Static fields, shared by
 * every helper, hold a local-broadcast receiver for playback state and the last audio item
 * captured while paused.
 */
package com.mivorio.dev855688.app979713;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase
{
    static LocalBroadcastManager broadcastManager;


    protected abstract boolean isAdEnabled();


    protected abstract boolean canShowAdFrom(Activity activity);


    /**
     * Removes audioReceiver from the broadcast manager.
     */
    static void unregisterAudioReceiver()
    {
        if (audioReceiver != null)
        {
            try
            {
                // Any IllegalArgumentException is logged and swallowed, so audioReceiver is reset
                // to null either way.
                broadcastManager.unregisterReceiver(audioReceiver);
            }
            catch (IllegalArgumentException e)
            {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }
            audioReceiver = null;
        }
    }


    private Runnable pendingAction = null;

    /**
     * Clears pendingAction after running it, so later calls do nothing until showAd stores a new
     * action.
     */
    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }


    /**
     * When no ad can be shown, the action runs right away whatever the timing, so the caller never
     * waits on an ad that will not appear. Returns whether an ad could be shown.
     */
    public final boolean showAd(Runnable action)
    {
        pendingAction = action;

        if (getState() == ActionTiming.IMMEDIATE)
        {
            runPendingAction();
            AdLoader.refresh();
        }

        boolean canShow = canShowAd();
        if (!canShow || getState() == ActionTiming.AFTER_SHOW_REQUEST)
        {
            runPendingAction();
            AdLoader.refresh();
        }

        return canShow;
    }


    /**
     * Runs the action only for the two close-based timings; for the other timings it has already
     * run in showAd.
     */
    protected final void onAdClosed()
    {
        if (getState() == ActionTiming.ON_CLOSE || getState() == ActionTiming.ON_CLOSE_OR_FAILURE)
        {
            runPendingAction();
        }

        AdLoader.refresh();
    }


    protected final void onAdFailed()
    {
        if (getState() == ActionTiming.ON_CLOSE_OR_FAILURE)
        {
            runPendingAction();
        }

        AdLoader.refresh();
    }


    protected abstract boolean isAdLoaded();
    protected abstract boolean canShowAd();
    protected abstract int getState();
    protected abstract void loadAd();

    protected void onAdHidden() { ; }


    boolean enabled = true;

    static AudioServiceReceiver audioReceiver;
    static AudioItem currentAudio;
    static boolean awaitingAudio = false;
    static Context appContext;


    /**
     * On a matching action, parses the state extra as a PlayerState. While awaitingAudio is set, a
     * Paused broadcast stores its parcelable item in currentAudio and clears the flag, so only the
     * first such pause is captured.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && "".equals(intent.getAction()))
            {
                PlaybackStates.PlayerState state = PlaybackStates.PlayerState.valueOf(intent.getStringExtra(""));

                switch (state)
                {
                    case Paused:
                        if (awaitingAudio)
                        {
                            currentAudio = intent.getParcelableExtra("");
                            awaitingAudio = false;
                        }
                        // fall through

                    case Stopped:
                    case Preparing:
                    case Playing:
                        break;
                    default:
                        return;
                }
            }
        }
    }

}
