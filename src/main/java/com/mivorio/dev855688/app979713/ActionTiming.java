package com.mivorio.dev855688.app979713;

/**
 * When InterstitialHelperBase runs the action handed to showAd.
 */
final class ActionTiming
{
    static final int IMMEDIATE = 0;
    static final int AFTER_SHOW_REQUEST = 1;
    static final int ON_CLOSE = 2;
    static final int ON_CLOSE_OR_FAILURE = 3;
}
