// Stand-in for PermissionsDispatcher (permissions.dispatcher.OnShowRationale), whose served 4.x builds need androidx.
// Marks the method that explains why the permissions are needed before asking again.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    String[] value();
}
