// Stands for expo.modules.kotlin.records.Field (a record property exposed to JavaScript).
package k7;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface a_2 {
}
