package app.download;

import kotlin.ResultKt;
import kotlin.Unit;

import java.util.Map;

import kotlin.jvm.functions.Function2;

import p9.u_2;

/**
 * kind 0 runs cleanupFilesFor and any other kind runs processFilesFor, both on the same module and
 * file map.
 */
public final class CleanupLambda
    extends M7.i implements Function2
{
    public final int kind;
    public final DownloadModule module;
    public final Map files;

    public CleanupLambda(final DownloadModule downloadModule, final Map map, final K7.c_2 continuation, final int kind) {
        super(2, continuation);
        this.kind = kind;
        this.module = downloadModule;
        this.files = map;
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final u_2 scope = (u_2) o;
        final K7.c_2 continuation = (K7.c_2) o1;
        switch (this.kind) {
            case 0:
                return ((CleanupLambda)this.n(continuation, scope)).p(Unit.INSTANCE);
            default:
                return ((CleanupLambda)this.n(continuation, scope)).p(Unit.INSTANCE);
        }
    }

    @Override
    public final K7.c_2 n(final K7.c_2 continuation, final Object o) {
        switch (this.kind) {
            case 0:
                return new CleanupLambda(this.module, this.files, continuation, 0);
            default:
                return new CleanupLambda(this.module, this.files, continuation, 1);
        }
    }

    @Override
    public final Object p(final Object o) {
        switch (this.kind) {
            case 0: {
                final L7.a_2 coroutine_SUSPENDED = L7.a_2.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(o);
                return DownloadModule.cleanupFilesFor(this.module, this.files);
            }
            default: {
                final L7.a_2 coroutine_SUSPENDED = L7.a_2.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(o);
                return DownloadModule.processFilesFor(this.module, this.files);
            }
        }
    }
}
