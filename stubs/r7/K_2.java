// Stands for Expo's class-level record marker annotation.
package r7;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface K_2 {
}
