// Stand-in for PermissionsDispatcher (permissions.dispatcher.RuntimePermissions), whose served 4.x builds need androidx.
// Marks an activity or fragment whose permission checks go through a *PermissionsDispatcher class.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
