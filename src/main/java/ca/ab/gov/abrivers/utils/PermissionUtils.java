/*
 * Checks that every permission in a required list is granted, either from a permission request's
 * result arrays or by asking the system about each one.
 */
package ca.ab.gov.abrivers.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * grantedPermissions and grantResults are parallel arrays, with grantResults[i] giving the
     * outcome for grantedPermissions[i]. For example, required {A, B} with A granted and B denied
     * counts 1 of 2 and returns false. An empty required list returns true.
     */
    public static boolean hasGrantedRequiredPermissions(String[] permissions, String[] grantedPermissions, int[] grantResults){
        int grantedPermissionsCount = 0;

        for(String permission: permissions){
            for(int i = 0; i < grantedPermissions.length; i++){
                if(permission.equals(grantedPermissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissionsCount++;
                }
            }
        }

        return grantedPermissionsCount == permissions.length;
    }

    /**
     * Counts the permissions the context currently holds and returns true only if all of them are
     * granted.
     */
    public static boolean hasGrantedRequiredPermissions(Context context, String[] permissions){
        int grantedPermissionsCount = 0;
        for(String permission: permissions){
            if(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED){
                grantedPermissionsCount++;
            }
        }

        return grantedPermissionsCount == permissions.length;
    }


}
