package localmedia.scan;

import G7.q_2;

import V6.m_2;

import V7.g_2;

import kotlin.jvm.functions.Function1;

/**
 * Takes its inputs from args[0]. An empty array throws ArrayIndexOutOfBoundsException, and a wrong
 * element type throws ClassCastException.
 */
public final class SubscriptionHandler implements Function1 {
    public final int kind;
    public final LocalMediaScannerModule module;

    @Override
    public final Object d(Object obj) {
        switch (this.kind) {
            case 0: {
                Object[] args = (Object[]) obj;
                g_2.f("<destruct>", args);
                String scanId = (String) args[0];
                this.module.cancelledScans.add(scanId);
                // Kinds 0, 1 and default return TRUE, while kinds 2 and 3 return q_2.a.
                return Boolean.TRUE;
            }
            case 1: {
                Object[] args = (Object[]) obj;
                g_2.f("<destruct>", args);
                String scanId = (String) args[0];
                this.module.cancelledScans.remove(scanId);
                return Boolean.TRUE;
            }
            case 2: {
                Object[] args = (Object[]) obj;
                g_2.f("<destruct>", args);
                v6.c_2.j(this.module.c().e(), (m_2) args[0], LocalMediaScannerModule.getAudioReadPermission());
                return q_2.a;
            }
            case 3: {
                Object[] args = (Object[]) obj;
                g_2.f("<destruct>", args);
                v6.c_2.g(this.module.c().e(), (m_2) args[0], LocalMediaScannerModule.getAudioReadPermission());
                return q_2.a;
            }
            // Any kind other than 0, 2 or 3 behaves like kind 1.
            default: {
                Object[] args = (Object[]) obj;
                g_2.f("<destruct>", args);
                String scanId = (String) args[0];
                this.module.cancelledScans.remove(scanId);
                return Boolean.TRUE;
            }
        }
    }

    public SubscriptionHandler(LocalMediaScannerModule localMediaScannerModule, int kind) {
        this.kind = kind;
        this.module = localMediaScannerModule;
    }
}
