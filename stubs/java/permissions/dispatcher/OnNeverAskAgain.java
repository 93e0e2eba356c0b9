// Stand-in for PermissionsDispatcher (permissions.dispatcher.OnNeverAskAgain), whose served 4.x builds need androidx.
// Marks the method called when the user chose not to be asked again.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnNeverAskAgain {
    String[] value();
}
