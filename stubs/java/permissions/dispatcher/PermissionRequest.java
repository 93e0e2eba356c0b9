// Stand-in for PermissionsDispatcher (permissions.dispatcher.PermissionRequest), whose served 4.x builds need androidx.
// A pending request for permissions: go on and ask the system, or give up.
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
