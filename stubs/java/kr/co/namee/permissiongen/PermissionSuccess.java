// Stand-in for PermissionGen's kr.co.namee.permissiongen.PermissionSuccess: marks the no-argument
// method PermissionGen calls when every permission of requestCode is granted.
package kr.co.namee.permissiongen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionSuccess {
    int requestCode();
}
