/*
 * Names four player states: stopped, preparing, playing and paused.
 */
package com.mivorio.dev855688.app979713;

public final class PlaybackStates {

    enum PlayerState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
