// Stand-in for PermissionsDispatcher (permissions.dispatcher.GrantableRequest), whose served 4.x builds need androidx.
// A pending request that also carries the call to make once the permissions are granted.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {

    void grant();
}
