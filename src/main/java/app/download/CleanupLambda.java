/*
 * Runs one of two DownloadModule file operations on a file map as a coroutine body. Coroutine
 * machinery calls create to bind a new continuation, which builds a fresh copy with the same
 * module, map and kind. invokeSuspend then checks the incoming result and calls the chosen helper.
 * The helper's return value becomes the coroutine's result.
 */
package app.download;

import kotlin.ResultKt;
import kotlin.Unit;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * kind 0 runs cleanupFilesFor and any other kind runs exportFilesFor, both on the same module and
 * file map.
 */
public final class CleanupLambda
    extends SuspendLambda implements Function2<Object, Object, Object>
{
    /**
     * Used by every method to choose between cleanup (0) and export (anything else).
     */
    public final int kind;
    public final DownloadModule module;
    public final Map files;

    public CleanupLambda(final DownloadModule downloadModule, final Map map, final Continuation continuation, final int kind) {
        super(2, continuation);
        this.kind = kind;
        this.module = downloadModule;
        this.files = map;
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        switch (this.kind) {
            case 0:
                // Both branches do the same thing: build a copy bound to the caller's continuation
                // and start it at once with Unit as the resume value.
                return ((CleanupLambda)this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((CleanupLambda)this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        switch (this.kind) {
            case 0:
                // The module and file map are shared by reference with the copy, not duplicated.
                return new CleanupLambda(this.module, this.files, continuation, 0);
            default:
                // Any kind other than 0 is stored as 1 in the copy, so a kind of 7 keeps its
                // export behavior.
                return new CleanupLambda(this.module, this.files, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        switch (this.kind) {
            case 0: {
                // If the coroutine resumed with a failure, this rethrows it before any cleanup
                // starts.
                ResultKt.throwOnFailure(result);
                return DownloadModule.cleanupFilesFor(this.module, this.files);
            }
            default: {
                ResultKt.throwOnFailure(result);
                return DownloadModule.exportFilesFor(this.module, this.files);
            }
        }
    }
}
