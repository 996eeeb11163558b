/*
 * Handles tuning messages for a TunerEngine on its own thread. Each message's what is a WorkType
 * ordinal, and its payload is the TuneState whose stopped and muted flags the cases set.
 */
package com.zalbenor.guitartuner.engine;

class TunerWorker extends MessageThread {
    TunerWorker(TunerEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void dispatch(int what, Payload payload) throws InterruptedException {
        TunerEngine.TuneState state = (TunerEngine.TuneState)payload;
        // what must be a valid WorkType ordinal. kMsgPauseAck matches no case here, so it does
        // nothing.
        TunerEngine.WorkType type = TunerEngine.WorkType.values()[what];
        switch(type) {
            case kMsgTunning:
                engine.processAudio(state, this);
              break;
            case kMsgTunningDone:
                state.stopped = true;
                break;
            case kMsgPause:
                state.muted = true;
                // cleanUp first clears queued work, such as a pending kMsgTunning.
                post(TunerEngine.WorkType.kMsgPauseAck.ordinal(), null, true);
              break;
            case kMsgResume:
                state.muted = false;
                state.stopped = false;
                post(TunerEngine.WorkType.kMsgTunning.ordinal(), state, false);
              break;
        }
    }

    final TunerEngine engine;
}
