// Stand-in for PermissionsDispatcher (permissions.dispatcher.NeedsPermission), whose served 4.x builds need androidx.
// Marks the method that needs the permissions; the generated dispatcher calls it once they are granted.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
