package app.asset.download;

import coroutines.CheckedContinuationImpl;

import expo.modules.filesystem.Downloads;
import expo.modules.filesystem.UnableToDownloadException;

import java.io.IOException;

import kotlin.coroutines.Continuation;

// Continuation that keeps the suspended state of Downloads.downloadFile between resumptions.
public final class CoroutineStateMachine extends CheckedContinuationImpl {
    public int label;
    public Object result;
    public Object slot0;
    public Object slot1;
    public Object slot2;
    public Object slot3;
    public Object slot4;
    public Object slot5;

    public CoroutineStateMachine(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspendChecked(Object result) throws UnableToDownloadException, IOException {
        this.result = result;
        // Setting the sign bit marks this continuation as being resumed, so Downloads.downloadFile reuses it
        // instead of allocating a new one.
        this.label |= Integer.MIN_VALUE;
        return Downloads.downloadFile(null, null, null, null, null, null, this);
    }
}
