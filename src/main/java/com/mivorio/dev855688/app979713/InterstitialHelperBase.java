package com.mivorio.dev855688.app979713;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * Base for interstitial ads. A subclass reports its timing through getState(), which decides when
 * the action passed to showAd runs relative to the ad.
 */
public abstract class InterstitialHelperBase
{
    static LocalBroadcastManager broadcastManager;


    protected abstract boolean isAdEnabled();


    protected abstract boolean canShowAdFrom(Activity activity);


    /**
     * Removes audioReceiver by editing LocalBroadcastManager's internal maps directly, holding the
     * mReceivers lock as the manager itself does. Each record is flagged dead as well as removed,
     * so a broadcast already queued for it is not delivered.
     */
    static void unregisterAudioReceiver()
    {
        if (audioReceiver != null)
        {
            try
            {
                LocalBroadcastManager manager = broadcastManager;
                AudioServiceReceiver receiver = audioReceiver;

                // Remove the receiver and all of its action registrations from the broadcast manager
                synchronized (manager.mReceivers)
                {
                    ArrayList<LocalBroadcastManager.ReceiverRecord> records = manager.mReceivers.remove(receiver);
                    if (records != null)
                    {
                        for (int i = records.size() - 1; i >= 0; i--)
                        {
                            LocalBroadcastManager.ReceiverRecord record = records.get(i);
                            record.dead = true;
                            for (int j = 0; j < record.filter.countActions(); j++)
                            {
                                String action = record.filter.getAction(j);
                                ArrayList<LocalBroadcastManager.ReceiverRecord> actionRecords = manager.mActions.get(action);
                                if (actionRecords != null)
                                {
                                    for (int k = actionRecords.size() - 1; k >= 0; k--)
                                    {
                                        LocalBroadcastManager.ReceiverRecord actionRecord = actionRecords.get(k);
                                        if (actionRecord.receiver == receiver)
                                        {
                                            actionRecord.dead = true;
                                            actionRecords.remove(k);
                                        }
                                    }
                                    // Drops an action whose list became empty, so mActions holds
                                    // no empty entries.
                                    if (actionRecords.size() <= 0)
                                    {
                                        manager.mActions.remove(action);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (IllegalArgumentException e)
            {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }
            // Cleared even after an exception, so a second call does nothing.
            audioReceiver = null;
        }
    }


    private Runnable pendingAction = null;

    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }


    /**
     * Stores the action and may run it now: for IMMEDIATE, for AFTER_SHOW_REQUEST, or when no ad
     * can be shown. runPendingAction clears it, so it runs at most once even if several branches
     * match. A later call replaces an action that has not yet run.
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


    protected final void onAdClosed()
    {
        // ON_CLOSE_OR_FAILURE runs the action on either event. ON_CLOSE runs it only here.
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
     * While awaitingAudio is set, the first Paused state stores the broadcast's item in
     * currentAudio and clears the flag. The other listed states do nothing. valueOf throws for a
     * name that is not a PlayerState constant.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && "".equals(intent.getAction()))
            {
                PlayerService.PlayerState state = PlayerService.PlayerState.valueOf(intent.getStringExtra(""));

                switch (state)
                {
                    case Paused:
                        if (awaitingAudio)
                        {
                            currentAudio = (AudioItem) intent.getParcelableExtra("");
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
