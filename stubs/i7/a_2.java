// Stands for Expo's AppContextProvider: c() is getAppContext(), and c().b.f() is the app context's
// React context (null once it is lost). Every Module is one.
package i7;

import android.content.Context;

import expo.modules.kotlin.AppContext;

public interface a_2 {
    View c();

    /** The app context as seen through the provider. */
    final class View {
        public final ContextHolder b;

        public View(AppContext appContext) {
            this.b = new ContextHolder(appContext);
        }
    }

    /** Holds the app context's React context. */
    final class ContextHolder {
        private final AppContext appContext;

        ContextHolder(AppContext appContext) {
            this.appContext = appContext;
        }

        public Context f() {
            return appContext.getReactContext();
        }
    }
}
